package e.galtafen;

/** Names of the players to hunt. */
public class Chip_EnemyList {
    static Chip_Vector names = new Chip_Vector();

    static boolean contains(String name) { return names.contains(name); }
}
