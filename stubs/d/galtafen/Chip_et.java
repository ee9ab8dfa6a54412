// Stand-in for the game client's map state; the game client itself is not here.
package d.galtafen;

class Chip_et {
    /** Map id, zone and ground row. */
    static int o;
    static int l;
    static int d_3;
    /** Maps that a character with PK points may not enter. */
    static java.util.Set<Integer> specialMaps = new java.util.HashSet<>();

    static boolean e(int id) { return specialMaps.contains(id); }

    /** Travel is answered at once; a negative id fails. */
    static boolean k(int id) {
        Chip_dq.log.add("goToMap " + id);
        if (id < 0) return false;
        o = id;
        Chip_ds.i().at = id;
        return true;
    }

    /** This world links no maps. */
    static int h(int id) { return -1; }

    /** The map is flat: every point stands on the ground. */
    static int d(int x, int y) { return y; }

    static void j(int zone) {
        Chip_dq.log.add("setZone " + zone);
        l = zone;
    }

    /** Map data arrives: each mob goes to the mod's tracking, each other player to its watch. */
    static void g() {
        for (Object mob : Chip_dy.G) Chip_t.addBossTarget((Chip_en) mob);
        for (Object player : Chip_dy.E) Chip_t.trackPlayer((Chip_ds) player);
    }
}
