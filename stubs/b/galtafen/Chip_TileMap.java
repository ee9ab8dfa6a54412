// Stand-in for the game client's map state; the game client itself is not here.
package b.galtafen;

class Chip_TileMap {
    static int mapId;
    static int zoneId;
    static int groundY;
    /** Maps that a character with PK points may not enter. */
    static java.util.Set<Integer> specialMaps = new java.util.HashSet<>();

    static boolean isSpecialMap(int id) { return specialMaps.contains(id); }

    /** Travel is answered at once; a negative id fails. */
    static boolean goToMap(int id) {
        Chip_Service.log.add("goToMap " + id);
        if (id < 0) return false;
        mapId = id;
        Chip_Char.me().mapId = id;
        return true;
    }

    /** This world links no maps. */
    static int nextMap(int id) { return -1; }

    /** The map is flat: every point stands on the ground. */
    static int findGroundY(int x, int y) { return y; }

    static void setZone(int zone) {
        Chip_Service.log.add("setZone " + zone);
        zoneId = zone;
    }

    /** Map data arrives: each mob goes to the mod's tracking, each other player to its watch. */
    static void reload() {
        for (Object mob : Chip_GameScr.mobs) Chip_AutoBase.addTarget((Chip_Mob) mob);
        for (Object player : Chip_GameScr.chars) Chip_AutoBase.updateWatch((Chip_Char) player);
    }
}
