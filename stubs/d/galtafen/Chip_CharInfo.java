// Stand-in for the game client's character class info; the game client itself is not here.
package d.galtafen;

class Chip_CharInfo {
    /** Class id. */
    int a;
    /** Skill template ids of the class, by slot. */
    int[] c;
}
