package b.galtafen;

import java.awt.Toolkit;

/** Starts and stops a mode, and answers the waits the modes make. */
public class Chip_AutoState {
    static boolean alertEnabled;
    static boolean refreshing;

    /**
     * Refreshes the map state and runs the mode's tick on its own thread while enabled holds.
     * Returns that thread.
     */
    public static Thread start(Chip_AutoBase mode) {
        Chip_AutoBase.refreshState(false);
        Chip_AutoBase.enabled = true;
        Thread runner = new Thread(() -> {
            try {
                while (Chip_AutoBase.enabled) {
                    mode.update();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Chip_AutoBase.enabled = false;
            }
        }, "auto");
        runner.setDaemon(true);
        runner.start();
        return runner;
    }

    public static void stop() { Chip_AutoBase.enabled = false; }

    static void alert() { Toolkit.getDefaultToolkit().beep(); }

    /** True when every party member's character is on this map. */
    static boolean isReady() {
        for (Object o : Chip_GameScr.party) {
            Chip_Char member = ((Chip_PartyMember) o).character;
            if (member == null || member.mapId != Chip_TileMap.mapId) return false;
        }
        return true;
    }

    /** Waits up to about a second for the focused ground item to leave the map; true when it did. */
    static boolean isPicked() {
        long end = System.currentTimeMillis() + 1000;
        while (Chip_GameScr.items.contains(Chip_Char.me().itemFocus)) {
            if (System.currentTimeMillis() > end) return false;
            Chip_AutoBase.Sleep(50);
        }
        return true;
    }

    /** The summon was the task's last step. */
    static void endTask() { stop(); }
}
