// Stand-in for the game client's map state; the game client itself is not here.
package galtafen;

class Chip_MapInfo {
    static int mapId;
    static int zoneId;
    static int bottomY;
    /** Maps that a character with PK points may not enter. */
    static java.util.Set<Integer> specialMaps = new java.util.HashSet<>();

    static boolean isRestricted(int id) { return specialMaps.contains(id); }

    /** Travel is answered at once; a negative id fails. */
    static boolean travelToMap(int id) {
        Chip_Service.log.add("goToMap " + id);
        if (id < 0) return false;
        mapId = id;
        Chip_Char.getMe().mapId = id;
        return true;
    }

    /** This world links no maps. */
    static int getTargetMap(int id) { return -1; }

    /** The map is flat: every point stands on the ground. */
    static int findGroundY(int x, int y) { return y; }

    static void setMode(int zone) {
        Chip_Service.log.add("setZone " + zone);
        zoneId = zone;
    }

    /** Map data arrives: each mob goes to the mod's tracking, each other player to its watch. */
    static void resetPath() {
        for (Object mob : Chip_GameScreen.mobs) Chip_AutoMode.addBoss((Chip_Mob) mob);
        for (Object player : Chip_GameScreen.chars) Chip_AutoMode.addPlayerTarget((Chip_Char) player);
    }
}
