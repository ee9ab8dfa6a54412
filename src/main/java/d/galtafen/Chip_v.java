package d.galtafen;

/** Fights with skill switching, then picks up items. */
public class Chip_v extends Chip_t {
    protected void act() {
        handleTurn(-1, buildFlags(Chip_ds.bH, Chip_ds.bI, Chip_ds.bJ, false));
        pickItems(-1);
    }
}
