package c.galtafen;

/** Sweeps the map's mobs of every template with the tiers the options allow. */
public class Chip_ZoneSweepStrategy extends Chip_Strategy {
    protected void runStrategy() {
        tick(-1, buildFlags(Chip_Char.huntNormal, Chip_Char.huntElite, Chip_Char.huntLeader, false));
    }
}
