package galtafen;

import java.awt.Toolkit;

/** Starts and stops a mode, and answers the waits the modes make. */
public class Chip_AutoControl {
    static boolean alertOnThreat;
    static boolean reloading;

    /**
     * Restarts the map search and runs the mode's tick on its own thread while running holds.
     * Returns that thread.
     */
    public static Thread start(Chip_AutoMode mode) {
        Chip_AutoMode.restartSearch(false);
        Chip_AutoMode.running = true;
        Thread runner = new Thread(() -> {
            try {
                while (Chip_AutoMode.running) {
                    mode.run();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Chip_AutoMode.running = false;
            }
        }, "auto");
        runner.setDaemon(true);
        runner.start();
        return runner;
    }

    public static void stopAll() { Chip_AutoMode.running = false; }

    static void playAlert() { Toolkit.getDefaultToolkit().beep(); }

    /** True when every party member's character is on this map. */
    static boolean isLeaderReady() {
        for (Object o : Chip_GameScreen.party) {
            Chip_Char member = ((Chip_PartyMember) o).character;
            if (member == null || member.mapId != Chip_MapInfo.mapId) return false;
        }
        return true;
    }

    /** Waits up to about a second for the focused ground item to leave the map; true when it did. */
    static boolean waitForPickup() {
        long end = System.currentTimeMillis() + 1000;
        while (Chip_GameScreen.items.contains(Chip_Char.getMe().focusItem)) {
            if (System.currentTimeMillis() > end) return false;
            Chip_AutoMode.Sleep(50);
        }
        return true;
    }

    /** The summon was the task's last step. */
    static void afterMount() { stopAll(); }
}
