// Stand-in for the game client's skill effect message; the game client itself is not here.
package b.galtafen;

class Chip_Packet {
    /** 1-based index into Chip_GameScr.hitEffects. */
    int type;
}
