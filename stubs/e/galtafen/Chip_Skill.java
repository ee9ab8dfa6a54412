// Stand-in for the game client's skill; the game client itself is not here.
package e.galtafen;

class Chip_Skill {
    Chip_SkillTemplate template;
    long lastUseTime;
    boolean used;
    int coolDown;
    int rangeX;
    int rangeY;
    int maxTargets;

    boolean isCoolingDown() { return System.currentTimeMillis() - lastUseTime < coolDown; }
}
