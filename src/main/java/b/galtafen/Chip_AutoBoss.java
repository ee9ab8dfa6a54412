package b.galtafen;

/** Sweeps the map's mobs of every template with the tiers the options allow. */
public class Chip_AutoBoss extends Chip_AutoBase {
    protected void update() {
        handleCombat(-1, buildFlags(Chip_Char.attackNormal, Chip_Char.attackElite, Chip_Char.attackLeader, false));
    }
}
