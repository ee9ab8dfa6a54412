// Stand-in for the game client's skill effect message; the game client itself is not here.
package galtafen;

class Chip_SkillEvent {
    /** 1-based index into Chip_GameScreen.hitEffects. */
    int level;
}
