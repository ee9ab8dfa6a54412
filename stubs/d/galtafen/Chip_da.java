// Stand-in for the game client's skill; the game client itself is not here.
package d.galtafen;

class Chip_da {
    Chip_SkillTemplate a;
    /** Last use. */
    long f;
    /** Cooldown. */
    int e;
    /** Range. */
    int g;
    int h;
    /** Most targets. */
    int i;
    /** Used. */
    boolean l;

    /** True while the skill still cools down. */
    boolean a() { return System.currentTimeMillis() - f < e; }
}
