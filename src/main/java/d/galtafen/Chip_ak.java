package d.galtafen;

/** Goes home to map 22 and summons. */
public class Chip_ak extends Chip_t {
    protected void act() throws InterruptedException { summonAtHome(); }
}
