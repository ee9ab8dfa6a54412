package galtafen;

/** Goes home to map 22 and summons. */
public class Chip_WalkMode extends Chip_AutoMode {
    protected void run() throws InterruptedException { summonAtHome(); }
}
