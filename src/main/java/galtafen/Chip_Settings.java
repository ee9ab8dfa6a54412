package galtafen;

/**
 * The auto settings. Every switch starts off, every range at -1 (no limit) and every list empty.
 */
public class Chip_Settings {
    static int routeIndex = -1;
    static int zoneListIndex;
    static int radius = -1;
    static int centerX;
    static int centerY;
    static int pickRadius = -1;
    static int[] zoneList = new int[0];
    static long startTime;
    static boolean useZoneList;
    static boolean routeMode;
    static boolean pkMode;
    static boolean cuusat;
    static boolean noEffects;
    static boolean noPickup;
    static String leaderName;
    static String profile;
    static Chip_List routeX = new Chip_List();
    static Chip_List routeY = new Chip_List();
    /** Names of players never attacked. */
    static Chip_List friends = new Chip_List();
    /** Template ids of the items to pick up. */
    static Chip_List pickList = new Chip_List();

    static boolean isFriend(String name) { return friends.contains(name); }

    static boolean shouldPick(Chip_ItemTemplate template) { return pickList.contains(template.id); }

    /** Puts every switch and range back to its default. */
    static void clearAll() {
        radius = -1;
        pickRadius = -1;
        useZoneList = false;
        routeMode = false;
        pkMode = false;
        cuusat = false;
        noEffects = false;
        noPickup = false;
    }
}
