// Stand-in for the game client's effect on a character; the game client itself is not here.
package c.galtafen;

class Chip_Effect {
    Chip_EffectTemplate template;
    /** Seconds since the epoch. */
    int timeStart;
    /** Seconds. */
    int timeLength;
}
