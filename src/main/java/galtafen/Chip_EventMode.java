package galtafen;

/** Sweeps the map's mobs of every template with the tiers the options allow. */
public class Chip_EventMode extends Chip_AutoMode {
    protected void run() {
        runCombat(-1, buildFlags(Chip_Char.flagNormal, Chip_Char.flagElite, Chip_Char.flagLeader, false));
    }
}
