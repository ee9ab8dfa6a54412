// Stand-in for the game client's game screen; the game client itself is not here.
package b.galtafen;

class Chip_GameScr {
    private static final Chip_GameScr INSTANCE = new Chip_GameScr();

    static Chip_Vector mobs = new Chip_Vector();
    static Chip_Vector chars = new Chip_Vector();
    static Chip_Vector items = new Chip_Vector();
    static Chip_Vector party = new Chip_Vector();
    static Chip_Vector npcs = new Chip_Vector();
    static Object[] hitEffects = new Object[0];
    static Object[] skillEffects = new Object[0];
    /** Players in each zone, as the server would send them. */
    static int[] serverZoneCounts;

    int[] zoneCounts;

    static Chip_GameScr instance() { return INSTANCE; }

    static Chip_Npc findNpc(int templateId) {
        for (Object o : npcs) if (((Chip_Npc) o).templateId == templateId) return (Chip_Npc) o;
        return null;
    }

    static void showInfo(String text) { Chip_Service.log.add("info " + text); }

    static void sendCommand(int menu, int item, int option) {
        Chip_Service.log.add("command " + menu + " " + item + " " + option);
    }

    void requestZonesByItem() {
        Chip_Service.log.add("requestZonesByItem");
        zoneCounts = serverZoneCounts;
    }
}
