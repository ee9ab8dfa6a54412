package d.galtafen;

/** Travels to its target map and zone, then walks to its point. */
public class Chip_ar extends Chip_t {
    protected void act() { travelTo(target, currentZone, posX, posY); }
}
