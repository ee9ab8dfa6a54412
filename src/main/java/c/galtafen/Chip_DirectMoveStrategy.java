package c.galtafen;

/** Goes home to map 22 and summons. */
public class Chip_DirectMoveStrategy extends Chip_Strategy {
    protected void runStrategy() throws InterruptedException { summonAtHome(); }
}
