package e.galtafen;

import java.awt.Toolkit;

/** Starts and stops a task, and answers the waits the tasks make. */
public class Chip_AutoState {
    static boolean alertOnEnemy;
    static boolean reloading;

    /**
     * Reloads the map state and runs the task's tick on its own thread while initialized holds.
     * Returns that thread.
     */
    public static Thread start(Chip_AutoTask task) {
        Chip_AutoTask.reloadMap(false);
        Chip_AutoTask.initialized = true;
        Thread runner = new Thread(() -> {
            try {
                while (Chip_AutoTask.initialized) {
                    task.execute();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Chip_AutoTask.initialized = false;
            }
        }, "auto");
        runner.setDaemon(true);
        runner.start();
        return runner;
    }

    public static void stopAll() { Chip_AutoTask.initialized = false; }

    static void alert() { Toolkit.getDefaultToolkit().beep(); }

    /** True when every party member's character is on this map. */
    static boolean canMove() {
        for (Object o : Chip_GameScreen.party) {
            Chip_Char member = ((Chip_PartyMember) o).character;
            if (member == null || member.mapId != Chip_TileMap.mapId) return false;
        }
        return true;
    }

    /** Waits up to about a second for the focused ground item to leave the map; true when it did. */
    static boolean isPickDone() {
        long end = System.currentTimeMillis() + 1000;
        while (Chip_GameScreen.items.contains(Chip_Char.getMyChar().itemFocus)) {
            if (System.currentTimeMillis() > end) return false;
            Chip_AutoTask.Sleep(50);
        }
        return true;
    }

    /** The summon was the task's last step. */
    static void endTask() { stopAll(); }
}
