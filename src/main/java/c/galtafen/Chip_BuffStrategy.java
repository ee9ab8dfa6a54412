package c.galtafen;

/** Fights with skill switching, then picks up items. */
public class Chip_BuffStrategy extends Chip_Strategy {
    protected void runStrategy() {
        tick(-1, buildFlags(Chip_Char.huntNormal, Chip_Char.huntElite, Chip_Char.huntLeader, false));
        pickItems(-1);
    }
}
