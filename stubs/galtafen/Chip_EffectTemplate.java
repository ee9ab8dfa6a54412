// Stand-in for the game client's effect template; the game client itself is not here.
package galtafen;

class Chip_EffectTemplate {
    int id;
    int type;
}
