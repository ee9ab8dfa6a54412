// Stand-in for the game client's skill template; the game client itself is not here.
package galtafen;

class Chip_SkillTemplate {
    int id;
    int type;
    int effectId;
}
