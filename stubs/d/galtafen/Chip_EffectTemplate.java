// Stand-in for the game client's effect template; the game client itself is not here.
package d.galtafen;

class Chip_EffectTemplate {
    /** Id and type. */
    int c;
    int b;
}
