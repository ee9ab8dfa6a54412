package e.galtafen;

/** Travels to its target map and zone, then walks to its point. */
public class Chip_MoveTask extends Chip_AutoTask {
    protected void execute() { navigateTo(targetId, currentZone, targetX, targetY); }
}
