// Stand-in for the game client's character class info; the game client itself is not here.
package b.galtafen;

class Chip_CharInfo {
    int classId;
    /** Skill template ids of the class, by slot. */
    int[] skillIds;
}
