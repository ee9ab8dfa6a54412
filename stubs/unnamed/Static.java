// Stand-in for the game client's class registry (Static); the game client itself is not here.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Static {
    /** The ids registered so far, in order. */
    public static final List<Integer> registered = new ArrayList<>();

    public static void regClass(int id) { registered.add(id); }
}
