package d.galtafen;

/** Names of the players to hunt. */
public class Chip_an {
    static Chip_e names = new Chip_e();

    static boolean c(String name) { return names.contains(name); }
}
