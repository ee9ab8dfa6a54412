// Stand-in for the game client's network service; the game client itself is not here.
package galtafen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Chip_Service {
    private static final Chip_Service INSTANCE = new Chip_Service();
    /** What the client did, one line a request or action. */
    static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    static Chip_Service getInstance() { return INSTANCE; }

    void setPkType(int type) {
        log.add("setPkType " + type);
        Chip_Char.getMe().pkType = type;
    }

    void requestZones() {
        log.add("requestZones");
        Chip_GameScreen.getInstance().zonePlayers = Chip_GameScreen.serverZoneCounts;
    }

    void requestReload() { log.add("refresh"); }

    void requestZoneChange(int zone, int itemIndex) {
        log.add("changeZone " + zone + " " + itemIndex);
        Chip_MapInfo.zoneId = zone;
    }

    void chatParty(String text) { log.add("chat " + text); }

    void selectMob(int id) { log.add("selectMob " + id); }

    void selectSkill(int id) { log.add("selectSkill " + id); }

    void useBuff() { log.add("castSelf"); }

    void sendAttack(Chip_List mobs, Chip_List chars, int mode) {
        List<Integer> mobIds = new ArrayList<>();
        for (Object m : mobs) mobIds.add(((Chip_Mob) m).mobId);
        List<Integer> charIds = new ArrayList<>();
        for (Object c : chars) charIds.add(((Chip_Char) c).charId);
        log.add("attack mobs=" + mobIds + " chars=" + charIds + " mode=" + mode);
    }

    void requestKill(int charId) { log.add("vendetta " + charId); }

    void reviveMember(int charId) { log.add("buffPlayer " + charId); }

    void useItem(int index) { log.add("useItem " + index); }

    /** The server answers at once: the item leaves the map. */
    void pickItem(int id) {
        log.add("pickItem " + id);
        Chip_GameScreen.items.removeIf(item -> ((Chip_GroundItem) item).itemId == id);
    }
}
