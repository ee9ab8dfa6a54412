// Stand-in for the game client's skill effect message; the game client itself is not here.
package e.galtafen;

class Chip_SkillPaint {
    /** 1-based index into Chip_GameScreen.effectPaints. */
    int id;
}
