// Stand-in for the game client's skill effect message; the game client itself is not here.
package c.galtafen;

class Chip_AttackInfo {
    /** 1-based index into Chip_GameScreen.attackEffects. */
    int skillId;
}
