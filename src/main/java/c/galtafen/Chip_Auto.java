package c.galtafen;

import java.awt.Toolkit;

/** Starts and stops a mode, and answers the waits the modes make. */
public class Chip_Auto {
    static boolean alertEnabled;
    static boolean resetting;

    /**
     * Refreshes the map state and runs the mode's tick on its own thread while initialized holds.
     * Returns that thread.
     */
    public static Thread start(Chip_Strategy mode) {
        Chip_Strategy.clearTargets(false);
        Chip_Strategy.initialized = true;
        Thread runner = new Thread(() -> {
            try {
                while (Chip_Strategy.initialized) {
                    mode.runStrategy();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Chip_Strategy.initialized = false;
            }
        }, "auto");
        runner.setDaemon(true);
        runner.start();
        return runner;
    }

    public static void stop() { Chip_Strategy.initialized = false; }

    static void playAlert() { Toolkit.getDefaultToolkit().beep(); }

    /** True when every party member's character is on this map. */
    static boolean isReady() {
        for (Object o : Chip_GameScreen.party) {
            Chip_Char member = ((Chip_PartyMember) o).character;
            if (member == null || member.mapId != Chip_TileMap.mapId) return false;
        }
        return true;
    }

    /** Waits up to about a second for the focused ground item to leave the map; true when it did. */
    static boolean waitPickup() {
        long end = System.currentTimeMillis() + 1000;
        while (Chip_GameScreen.itemMaps.contains(Chip_Char.getMine().itemFocus)) {
            if (System.currentTimeMillis() > end) return false;
            Chip_Strategy.Sleep(50);
        }
        return true;
    }

    /** The summon was the task's last step. */
    static void endTask() { stop(); }
}
