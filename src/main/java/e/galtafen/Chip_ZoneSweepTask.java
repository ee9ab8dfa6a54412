package e.galtafen;

/** Sweeps the map's mobs of every template with the tiers the options allow. */
public class Chip_ZoneSweepTask extends Chip_AutoTask {
    protected void execute() {
        attack(-1, buildFlags(Chip_Char.flagNormal, Chip_Char.flagElite, Chip_Char.flagLeader, false));
    }
}
