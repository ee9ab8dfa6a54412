// Stand-in for the game client's character class info; the game client itself is not here.
package galtafen;

class Chip_ClassInfo {
    int id;
    /** Skill templates of the class, by slot. */
    Chip_SkillTemplate[] skillTemplates;
}
