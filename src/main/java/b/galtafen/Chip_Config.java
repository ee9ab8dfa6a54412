package b.galtafen;

/**
 * The auto settings. Every switch starts off, every range at -1 (no limit) and every list empty.
 */
public class Chip_Config {
    static int pointIndex = -1;
    static int zoneIndex;
    static int maxRange = -1;
    static int centerX;
    static int centerY;
    static int pickRange = -1;
    static int[] zoneList = new int[0];
    static long startTime;
    static boolean useZoneList;
    static boolean usePoints;
    static boolean attackPlayers;
    static boolean cuusat;
    static boolean noEffects;
    static boolean noPick;
    static String leaderName;
    static String account;
    static Chip_Vector pointXs = new Chip_Vector();
    static Chip_Vector pointYs = new Chip_Vector();
    /** Names of players never attacked. */
    static Chip_Vector friends = new Chip_Vector();
    /** Template ids of the items to pick up. */
    static Chip_Vector pickList = new Chip_Vector();

    static boolean isFriend(String name) { return friends.contains(name); }

    static boolean shouldPick(Chip_ItemTemplate template) { return pickList.contains(template.id); }

    /** Puts every switch and range back to its default. */
    static void disable() {
        maxRange = -1;
        pickRange = -1;
        useZoneList = false;
        usePoints = false;
        attackPlayers = false;
        cuusat = false;
        noEffects = false;
        noPick = false;
    }
}
