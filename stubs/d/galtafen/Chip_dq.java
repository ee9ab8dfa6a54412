// Stand-in for the game client's network service; the game client itself is not here.
package d.galtafen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Chip_dq {
    private static final Chip_dq INSTANCE = new Chip_dq();
    /** What the client did, one line a request or action. */
    static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    static Chip_dq a() { return INSTANCE; }

    /** Sets the own PK type. */
    void z(int type) {
        log.add("setPkType " + type);
        Chip_ds.i().aM = type;
    }

    /** Requests the zone list. */
    void e() {
        log.add("requestZones");
        Chip_dy.m().aX = Chip_dy.serverZoneCounts;
    }

    /** Refresh. */
    void k() { log.add("refresh"); }

    /** Changes zone, through the bag item at that index or -1 for the portal. */
    void a(int zone, int itemIndex) {
        log.add("changeZone " + zone + " " + itemIndex);
        Chip_et.l = zone;
    }

    void j(String text) { log.add("chat " + text); }

    void b(int id) { log.add("selectMob " + id); }

    void g(int id) { log.add("selectSkill " + id); }

    /** Casts the selected skill on the own character. */
    void r() { log.add("castSelf"); }

    void a(Chip_e mobs, Chip_e chars, int mode) {
        List<Integer> mobIds = new ArrayList<>();
        for (Object m : mobs) mobIds.add(((Chip_en) m).m);
        List<Integer> charIds = new ArrayList<>();
        for (Object c : chars) charIds.add(((Chip_ds) c).t);
        log.add("attack mobs=" + mobIds + " chars=" + charIds + " mode=" + mode);
    }

    void w(int charId) { log.add("vendetta " + charId); }

    void x(int charId) { log.add("buffPlayer " + charId); }

    void f(int index) { log.add("useItem " + index); }

    /** The server answers at once: the item leaves the map. */
    void q(int id) {
        log.add("pickItem " + id);
        Chip_dy.F.removeIf(item -> ((Chip_ce) item).g == id);
    }
}
