package b.galtafen;

/** Travels to its target map and zone, then walks to its point. */
public class Chip_AutoMove extends Chip_AutoBase {
    protected void update() { moveTo(targetMap, zone, lastX, lastY); }
}
