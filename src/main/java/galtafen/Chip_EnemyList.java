package galtafen;

/** Names of the players to hunt. */
public class Chip_EnemyList {
    static Chip_List names = new Chip_List();

    static boolean contains(String name) { return names.contains(name); }
}
