// Stand-in for the game client's game screen; the game client itself is not here.
package d.galtafen;

class Chip_dy {
    private static final Chip_dy INSTANCE = new Chip_dy();

    /** Party, players, items on the map and mobs. */
    static Chip_e y = new Chip_e();
    static Chip_e E = new Chip_e();
    static Chip_e F = new Chip_e();
    static Chip_e G = new Chip_e();
    static Chip_e npcs = new Chip_e();
    /** Skill effects by skill id, and hit effects. */
    static Object[] s = new Object[0];
    static Object[] v = new Object[0];
    /** Players in each zone, as the server would send them. */
    static int[] serverZoneCounts;

    /** Players in each zone. */
    int[] aX;

    static Chip_dy m() { return INSTANCE; }

    /** The NPC of that template. */
    static Chip_ct i(int templateId) {
        for (Object o : npcs) if (((Chip_ct) o).templateId == templateId) return (Chip_ct) o;
        return null;
    }

    static void c(String text) { Chip_dq.log.add("info " + text); }

    static void b(int menu, int item, int option) {
        Chip_dq.log.add("command " + menu + " " + item + " " + option);
    }

    /** Requests the zone list through the bag item. */
    void cg() {
        Chip_dq.log.add("requestZonesByItem");
        aX = serverZoneCounts;
    }
}
