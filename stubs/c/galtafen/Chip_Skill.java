// Stand-in for the game client's skill; the game client itself is not here.
package c.galtafen;

class Chip_Skill {
    Chip_SkillTemplate template;
    int maxFight;
    int coolDown;
    int dx;
    int dy;
    long lastTimeUse;
    boolean used;

    /** True while the skill still cools down. */
    boolean isActive() { return System.currentTimeMillis() - lastTimeUse < coolDown; }
}
