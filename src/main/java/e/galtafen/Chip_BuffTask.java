package e.galtafen;

/** Fights with skill switching, then picks up items. */
public class Chip_BuffTask extends Chip_AutoTask {
    protected void execute() {
        attack(-1, buildFlags(Chip_Char.flagNormal, Chip_Char.flagElite, Chip_Char.flagLeader, false));
        pickUpItems(-1);
    }
}
