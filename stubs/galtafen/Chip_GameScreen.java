// Stand-in for the game client's game screen; the game client itself is not here.
package galtafen;

class Chip_GameScreen {
    private static final Chip_GameScreen INSTANCE = new Chip_GameScreen();

    static Chip_List mobs = new Chip_List();
    static Chip_List chars = new Chip_List();
    static Chip_List items = new Chip_List();
    static Chip_List party = new Chip_List();
    static Chip_List npcs = new Chip_List();
    static Object[] hitEffects = new Object[0];
    static Object[] skillEffects = new Object[0];
    /** Players in each zone, as the server would send them. */
    static int[] serverZoneCounts;

    int[] zonePlayers;

    static Chip_GameScreen getInstance() { return INSTANCE; }

    static Chip_Npc findNpc(int templateId) {
        for (Object o : npcs) if (((Chip_Npc) o).templateId == templateId) return (Chip_Npc) o;
        return null;
    }

    static void showInfo(String text) { Chip_Service.log.add("info " + text); }

    static void doMenu(int menu, int item, int option) {
        Chip_Service.log.add("command " + menu + " " + item + " " + option);
    }

    void openZoneMenu() {
        Chip_Service.log.add("requestZonesByItem");
        zonePlayers = serverZoneCounts;
    }
}
