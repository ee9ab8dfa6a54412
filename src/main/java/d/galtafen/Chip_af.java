package d.galtafen;

/** Sweeps the map's mobs of every template with the tiers the options allow. */
public class Chip_af extends Chip_t {
    protected void act() { handleTurn(-1, buildFlags(Chip_ds.bH, Chip_ds.bI, Chip_ds.bJ, false)); }
}
