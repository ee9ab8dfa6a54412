// Stand-in for the game client's skill; the game client itself is not here.
package galtafen;

class Chip_Skill {
    Chip_SkillTemplate template;
    int rangeX;
    int rangeY;
    int maxTargets;
    int cooldown;
    long lastUse;
    boolean used;

    /** True while the skill still cools down. */
    boolean isUnavailable() { return System.currentTimeMillis() - lastUse < cooldown; }
}
