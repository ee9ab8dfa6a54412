package e.galtafen;

/** Goes home to map 22 and summons. */
public class Chip_TravelTask extends Chip_AutoTask {
    protected void execute() throws InterruptedException { summonAtHome(); }
}
