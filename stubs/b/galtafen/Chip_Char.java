// Stand-in for the game client's character (the own one and other players) with the auto options it holds; the game client itself is not here.
package b.galtafen;

class Chip_Char {
    static boolean attackNormal;
    static boolean attackElite;
    static boolean attackLeader;
    static boolean avoidPlayers;
    static boolean autoZone;
    static boolean reviveParty;
    static boolean huntTracked;
    static boolean autoSwitchSkill;
    static boolean useSummon;
    static boolean allowSkill31;
    static boolean saveHp;
    static int hpPercent;

    /** The own character. */
    static Chip_Char myChar = new Chip_Char();
    /** The own bag: Chip_Item entries. */
    static Chip_Vector bag = new Chip_Vector();
    static int bagSlots = 20;

    int id;
    int x;
    int y;
    int hp;
    int maxHp;
    int status;
    int pkType;
    int pkPoints;
    int killTarget = -1;
    int duelTarget = -1;
    int level;
    int mapId;
    long exp;
    boolean healable;
    String name;
    Object pet;
    Chip_CharInfo info;
    Chip_Skill defaultSkill;
    Chip_Mob mobFocus;
    Chip_Char charFocus;
    Chip_ItemMap itemFocus;
    Chip_HitTarget[] hitTargets;
    Chip_Vector skills = new Chip_Vector();
    Chip_Vector effects = new Chip_Vector();

    static Chip_Char me() { return myChar; }

    static void moveTo(int x, int y) {
        myChar.x = x;
        myChar.y = y;
        Chip_Service.log.add("move " + x + " " + y);
    }

    static boolean tryMoveTo(int x, int y) {
        moveTo(x, y);
        return true;
    }

    static boolean hasItem(int templateId) { return findItem(templateId) != null; }

    static int findItemIndex(int templateId) {
        Chip_Item item = findItem(templateId);
        return item == null ? -1 : item.index;
    }

    static Chip_Item findItem(int templateId) {
        for (Object o : bag) if (((Chip_Item) o).template.id == templateId) return (Chip_Item) o;
        return null;
    }

    static int freeSlots() { return bagSlots - bag.size(); }

    Chip_Skill getSkill(int templateId) {
        for (Object o : skills) if (((Chip_Skill) o).template.id == templateId) return (Chip_Skill) o;
        return null;
    }

    int getWidth() { return 24; }

    int getHeight() { return 48; }

    int direction() { return 1; }

    /** The painter hands a skill effect on the own character to the mod's hit-list builder. */
    void addEffect(Object effect, int loop) {
        if (this == myChar && effect instanceof Chip_Packet) Chip_AutoBase.broadcastTargets((Chip_Packet) effect);
    }
}
