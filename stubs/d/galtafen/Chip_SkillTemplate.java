// Stand-in for the game client's skill template; the game client itself is not here.
package d.galtafen;

class Chip_SkillTemplate {
    /** Id, type and effect id. */
    int a;
    int d;
    int e;
}
