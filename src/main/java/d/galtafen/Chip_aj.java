package d.galtafen;

import java.awt.Toolkit;

/** Starts and stops a mode, and answers the waits the modes make. */
public class Chip_aj {
    /** The map is refreshing. */
    static boolean a;
    /** Alert on a hostile player. */
    static boolean b;

    /**
     * Refreshes the map state and runs the mode's tick on its own thread while loaded holds.
     * Returns that thread.
     */
    public static Thread start(Chip_t mode) {
        Chip_t.resetAll(false);
        Chip_t.loaded = true;
        Thread runner = new Thread(() -> {
            try {
                while (Chip_t.loaded) {
                    mode.act();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Chip_t.loaded = false;
            }
        }, "auto");
        runner.setDaemon(true);
        runner.start();
        return runner;
    }

    /** Stops the running mode. */
    public static void F() { Chip_t.loaded = false; }

    /** The alert. */
    static void d() { Toolkit.getDefaultToolkit().beep(); }

    /** True when every party member's character is on this map. */
    static boolean E() {
        for (Object o : Chip_dy.y) {
            Chip_ds member = ((Chip_cb) o).f;
            if (member == null || member.at != Chip_et.o) return false;
        }
        return true;
    }

    /** Waits up to about a second for the focused ground item to leave the map; true when it did. */
    static boolean c() {
        long end = System.currentTimeMillis() + 1000;
        while (Chip_dy.F.contains(Chip_ds.i().aU)) {
            if (System.currentTimeMillis() > end) return false;
            Chip_t.Sleep(50);
        }
        return true;
    }

    /** The summon was the task's last step. */
    static void B() { F(); }
}
