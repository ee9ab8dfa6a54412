// Stand-in for the game client's character (the own one and other players) with the auto options it holds; the game client itself is not here.
package c.galtafen;

class Chip_Char {
    static boolean huntNormal;
    static boolean huntElite;
    static boolean huntLeader;
    static boolean avoidPlayers;
    static boolean autoChangeZone;
    static boolean autoRevive;
    static boolean preferElite;
    static boolean autoBuff;
    static boolean autoMount;
    static boolean useSpecialBuff;
    static boolean buffByHp;
    static int hpPercent;

    /** The own character. */
    static Chip_Char mine = new Chip_Char();
    /** The own bag: Chip_Item entries. */
    static Chip_Vector bag = new Chip_Vector();
    static int bagSlots = 20;

    int charId;
    int x;
    int y;
    int hp;
    int maxHp;
    int state;
    int typePk;
    int duelTargetId = -1;
    int challengeTargetId = -1;
    int pkPoints;
    int level;
    int expLevel;
    int mapId;
    long exp;
    boolean inCombat;
    String name;
    Object mount;
    Chip_CharClass charClass;
    Chip_Skill defaultSkill;
    Chip_Vector skills = new Chip_Vector();
    Chip_Vector effects = new Chip_Vector();
    Chip_Mob mobFocus;
    Chip_Char charFocus;
    Chip_ItemMap itemFocus;
    Chip_AttackTarget[] attackTargets;

    static Chip_Char getMine() { return mine; }

    static void moveTo(int x, int y) {
        mine.x = x;
        mine.y = y;
        Chip_Service.log.add("move " + x + " " + y);
    }

    static boolean tryMoveTo(int x, int y) {
        moveTo(x, y);
        return true;
    }

    static boolean hasItem(int templateId) { return findItem(templateId) != null; }

    static int getItemIndex(int templateId) {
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

    int getDir() { return 1; }

    int getRangeX() { return 24; }

    int getRangeY() { return 48; }

    /** The painter hands a skill effect on the own character to the mod's hit-list builder. */
    void setSkillPaint(Object effect, int loop) {
        if (this == mine && effect instanceof Chip_AttackInfo) Chip_Strategy.dispatchAttack((Chip_AttackInfo) effect);
    }
}
