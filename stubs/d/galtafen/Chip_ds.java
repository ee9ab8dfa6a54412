// Stand-in for the game client's character (the own one and other players) with the auto options it holds; the game client itself is not here.
package d.galtafen;

class Chip_ds {
    /** Change zone on its own. */
    static boolean bF;
    /** Hunt tracked elites and leaders. */
    static boolean bG;
    /** Attack normal mobs. */
    static boolean bH;
    /** Attack elites. */
    static boolean bI;
    /** Attack leaders. */
    static boolean bJ;
    /** Revive the party. */
    static boolean bM;
    /** Avoid hostile players. */
    static boolean bN;
    /** Switch skills. */
    static boolean bj;
    /** Use summon skills. */
    static boolean bk;
    /** Allow skill 31. */
    static boolean bl;
    /** Save HP: skill 15 only below bS percent. */
    static boolean bm;
    static int bS;

    /** The own character. */
    static Chip_ds myChar = new Chip_ds();
    /** The own bag: Chip_cd entries. */
    static Chip_e bag = new Chip_e();
    static int bagSlots = 20;

    /** Position. */
    int m;
    int n;
    /** Id. */
    int t;
    /** Status. */
    int r;
    /** HP and max HP. */
    int C;
    int E;
    /** Level. */
    int z;
    /** The map the character is on. */
    int at;
    /** PK points and PK type. */
    int aL;
    int aM;
    /** Duel and kill targets. */
    int aZ = -1;
    int ba = -1;
    /** Experience. */
    long k;
    /** Healable. */
    boolean f;
    /** Name. */
    String ae;
    Chip_CharInfo av;
    /** Default skill. */
    Chip_da az;
    /** Focused mob, player and ground item. */
    Chip_en aQ;
    Chip_ds aT;
    Chip_ce aU;
    /** Skills and effects. */
    Chip_e ax = new Chip_e();
    Chip_e ay = new Chip_e();
    /** The hit list. */
    Chip_by[] cD;
    /** Pet. */
    Object d_3;

    /** The own character. */
    static Chip_ds i() { return myChar; }

    /** Walks. */
    static void c(int x, int y) {
        myChar.m = x;
        myChar.n = y;
        Chip_dq.log.add("move " + x + " " + y);
    }

    /** Tries to walk. */
    static boolean d(int x, int y) {
        c(x, y);
        return true;
    }

    /** Holds the item. */
    static boolean j(int templateId) { return f(templateId) != null; }

    /** Bag index of the item, -1 when not held. */
    static int i(int templateId) {
        Chip_cd item = f(templateId);
        return item == null ? -1 : item.d_3;
    }

    static Chip_cd f(int templateId) {
        for (Object o : bag) if (((Chip_cd) o).a.a == templateId) return (Chip_cd) o;
        return null;
    }

    /** Free bag slots. */
    static int G() { return bagSlots - bag.size(); }

    /** The skill of that template id. */
    Chip_da a(int templateId) {
        for (Object o : ax) if (((Chip_da) o).a.a == templateId) return (Chip_da) o;
        return null;
    }

    /** Width, height and direction. */
    int d() { return 24; }

    int e() { return 48; }

    int w() { return 1; }

    /** The painter hands a skill effect on the own character to the mod's hit-list builder. */
    void b(Object effect, int loop) {
        if (this == myChar && effect instanceof Chip_de) Chip_t.dispatchTargets((Chip_de) effect);
    }
}
