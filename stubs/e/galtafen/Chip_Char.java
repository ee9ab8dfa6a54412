// Stand-in for the game client's character (the own one and other players) with the auto options it holds; the game client itself is not here.
package e.galtafen;

class Chip_Char {
    static boolean flagNormal;
    static boolean flagElite;
    static boolean flagLeader;
    static boolean avoidPlayers;
    static boolean autoChangeZone;
    static boolean autoReviveParty;
    static boolean preferRareMobs;
    static boolean autoBuff;
    static boolean autoSummon;
    static boolean useProtectBuff;
    static boolean healOnLowHp;
    static int lowHpPercent;

    /** The own character. */
    static Chip_Char myChar = new Chip_Char();
    /** The own bag: Chip_Item entries. */
    static Chip_Vector bag = new Chip_Vector();
    static int bagSlots = 20;

    int charId;
    int x;
    int y;
    int hp;
    int maxHp;
    int status;
    int pkType;
    int pkPoint;
    int feudTargetId = -1;
    int duelTargetId = -1;
    int level;
    int powerLevel;
    int mapId;
    long exp;
    /** Can be healed. */
    boolean isReady;
    String name;
    Object mount;
    Chip_CharClass charClass;
    Chip_Skill mySkill;
    Chip_Vector skills = new Chip_Vector();
    Chip_Vector effects = new Chip_Vector();
    Chip_Mob mobFocus;
    Chip_Char charFocus;
    Chip_ItemMap itemFocus;
    Chip_AttackTarget[] attackTargets;

    static Chip_Char getMyChar() { return myChar; }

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

    static int getEmptyBagCount() { return bagSlots - bag.size(); }

    Chip_Skill getSkill(Chip_SkillTemplate template) {
        for (Object o : skills) if (((Chip_Skill) o).template == template) return (Chip_Skill) o;
        return null;
    }

    int getRangeX() { return 24; }

    int getRangeY() { return 48; }

    int getDir() { return 1; }

    /** The painter hands a skill effect on the own character to the mod's hit-list builder. */
    void setSkillPaint(Chip_SkillPaint paint, int loop) {
        if (this == myChar && paint != null) Chip_AutoTask.buildAttackTargets(paint);
    }
}
