package b.galtafen;

/** Fights with skill switching, then picks up items. */
public class Chip_AutoSkill extends Chip_AutoBase {
    protected void update() {
        handleCombat(-1, buildFlags(Chip_Char.attackNormal, Chip_Char.attackElite, Chip_Char.attackLeader, false));
        pickItems(-1);
    }
}
