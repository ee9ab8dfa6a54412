package b.galtafen;

/** Goes home to map 22 and summons. */
public class Chip_AutoTravel extends Chip_AutoBase {
    protected void update() throws InterruptedException { summonAtHome(); }
}
