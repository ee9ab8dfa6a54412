package galtafen;

/** Travels to its target map and zone, then walks to its point. */
public class Chip_DirectMode extends Chip_AutoMode {
    protected void run() { travelTo(zoneIndex, currentZone, lastX, lastY); }
}
