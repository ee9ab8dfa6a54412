// Stand-in for the game client's effect on a character; the game client itself is not here.
package galtafen;

class Chip_Effect {
    Chip_EffectTemplate template;
    /** Seconds. */
    int duration;
    /** Seconds since the epoch. */
    int startTime;
}
