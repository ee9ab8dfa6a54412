// Stand-in for the game client's skill; the game client itself is not here.
package b.galtafen;

class Chip_Skill {
    Chip_SkillTemplate template;
    int cooldown;
    int rangeX;
    int rangeY;
    int maxTargets;
    long lastUseTime;
    boolean used;

    boolean isCoolingDown() { return System.currentTimeMillis() - lastUseTime < cooldown; }
}
