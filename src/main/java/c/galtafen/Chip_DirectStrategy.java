package c.galtafen;

/** Travels to its target map and zone, then walks to its point. */
public class Chip_DirectStrategy extends Chip_Strategy {
    protected void runStrategy() { travelTo(lastZone, currentZone, backX, backY); }
}
