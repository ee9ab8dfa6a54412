// Stand-in for the game client's character (the own one and other players) with the auto options it holds; the game client itself is not here.
package galtafen;

class Chip_Char {
    static boolean flagNormal;
    static boolean flagElite;
    static boolean flagLeader;
    static boolean avoidPlayers;
    static boolean autoChangeZone;
    static boolean autoRevive;
    static boolean preferBoss;
    static boolean autoBuff;
    static boolean autoMount;
    static boolean allowSkill31;
    static boolean saveHp;
    static int hpPercent;

    /** The own character. */
    static Chip_Char me = new Chip_Char();
    /** The own bag: Chip_Item entries. */
    static Chip_List bag = new Chip_List();
    static int bagSlots = 20;

    int charId;
    int x;
    int y;
    int hp;
    int maxHp;
    int state;
    int pkType;
    int pkPoints;
    /** Kill target. */
    int enemyId = -1;
    /** Duel target. */
    int rivalId = -1;
    int level;
    int classId;
    int mapId;
    long expValue;
    /** Can be healed. */
    boolean fighting;
    String name;
    Object mount;
    Chip_ClassInfo classInfo;
    Chip_Skill defaultSkill;
    Chip_List skills = new Chip_List();
    Chip_List effects = new Chip_List();
    Chip_Mob focusMob;
    Chip_Char focusChar;
    Chip_GroundItem focusItem;
    Chip_HitTarget[] hitTargets;

    static Chip_Char getMe() { return me; }

    static void moveTo(int x, int y) {
        me.x = x;
        me.y = y;
        Chip_Service.log.add("move " + x + " " + y);
    }

    static boolean walkTo(int x, int y) {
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

    static int getFreeSlots() { return bagSlots - bag.size(); }

    Chip_Skill getSkill(Chip_SkillTemplate template) {
        for (Object o : skills) if (((Chip_Skill) o).template == template) return (Chip_Skill) o;
        return null;
    }

    int getRangeX() { return 24; }

    int getRangeY() { return 48; }

    int getView() { return 1; }

    /** The painter hands a skill effect on the own character to the mod's hit-list builder. */
    void showSkillEffect(Object effect, int loop) {
        if (this == me && effect instanceof Chip_SkillEvent) Chip_AutoMode.dispatchBatch((Chip_SkillEvent) effect);
    }
}
