// Stand-in for the game client's game screen; the game client itself is not here.
package e.galtafen;

class Chip_GameScreen {
    private static final Chip_GameScreen INSTANCE = new Chip_GameScreen();

    static Chip_Vector party = new Chip_Vector();
    static Chip_Vector mobs = new Chip_Vector();
    static Chip_Vector chars = new Chip_Vector();
    static Chip_Vector items = new Chip_Vector();
    static Chip_Vector npcs = new Chip_Vector();
    static Object[] effectPaints = new Object[0];
    static Chip_SkillPaint[] skillPaints = new Chip_SkillPaint[0];
    /** Players in each zone, as the server would send them. */
    static int[] serverZoneCounts;

    int[] zonePlayerCounts;

    static Chip_GameScreen getInstance() { return INSTANCE; }

    static Chip_Npc findNpc(int templateId) {
        for (Object o : npcs) if (((Chip_Npc) o).templateId == templateId) return (Chip_Npc) o;
        return null;
    }

    static void info(String text) { Chip_Service.log.add("info " + text); }

    static void openMenu(int menu, int item, int option) {
        Chip_Service.log.add("command " + menu + " " + item + " " + option);
    }

    void openZoneUi() {
        Chip_Service.log.add("requestZonesByItem");
        zonePlayerCounts = serverZoneCounts;
    }
}
