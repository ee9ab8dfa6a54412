// Stand-in for the game client's character class; the game client itself is not here.
package e.galtafen;

class Chip_CharClass {
    int id;
    /** Skill templates of the class, by slot. */
    Chip_SkillTemplate[] skillTemplates;
}
