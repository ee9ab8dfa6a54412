// Stand-in for the game client's effect on a character; the game client itself is not here.
package d.galtafen;

class Chip_ck {
    Chip_EffectTemplate e;
    /** Start, in seconds since the epoch. */
    int b;
    /** Duration in seconds. */
    int c;
}
