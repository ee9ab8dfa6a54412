package galtafen;

/** Fights with skill switching, then picks up items. */
public class Chip_SupportMode extends Chip_AutoMode {
    protected void run() {
        runCombat(-1, buildFlags(Chip_Char.flagNormal, Chip_Char.flagElite, Chip_Char.flagLeader, false));
        pickItems(-1);
    }
}
