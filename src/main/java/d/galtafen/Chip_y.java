package d.galtafen;

/**
 * The auto settings. Every switch starts off, every range at -1 (no limit) and every list empty.
 */
public class Chip_y {
    /** The point cursor. */
    static int r = -1;
    /** The zone-list cursor. */
    static int v;
    /** Pick-up range. */
    static int l = -1;
    /** Hunt range around (n, o). */
    static int m = -1;
    static int n;
    static int o;
    static long B;
    /** The zone list. */
    static int[] w = new int[0];
    /** Use the zone list. */
    static boolean u;
    /** Attack players. */
    static boolean N;
    static boolean cuusat;
    /** No item pick-up. */
    static boolean p;
    /** Use the points (s, ttt). */
    static boolean q;
    /** No skill effects. */
    static boolean E;
    /** The leader's name. */
    static String g;
    static Object b;
    static Chip_e s = new Chip_e();
    static Chip_e ttt = new Chip_e();
    /** Names of players never attacked. */
    static Chip_e friends = new Chip_e();
    /** Template ids of the items to pick up. */
    static Chip_e pickList = new Chip_e();

    /** A friend: never attacked. */
    static boolean d(String name) { return friends.contains(name); }

    /** The item is on the pick list. */
    static boolean a(Chip_ItemTemplate template) { return pickList.contains(template.a); }

    /** Puts every switch and range back to its default. */
    static void n() {
        m = -1;
        l = -1;
        u = false;
        q = false;
        N = false;
        cuusat = false;
        E = false;
        p = false;
    }
}
