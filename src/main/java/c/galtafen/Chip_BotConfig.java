package c.galtafen;

/**
 * The auto settings. Every switch starts off, every range at -1 (no limit) and every list empty.
 */
public class Chip_BotConfig {
    static int pointIndex = -1;
    static int zoneIndex;
    static int huntRadius = -1;
    static int huntX;
    static int huntY;
    static int pickupRange = -1;
    static int[] zoneList = new int[0];
    static long startTime;
    static boolean useZoneList;
    static boolean usePoints;
    static boolean pkEnabled;
    static boolean cuusat;
    static boolean hideEffects;
    static boolean noPickup;
    static String leaderName;
    static String session;
    static Chip_Vector pointXs = new Chip_Vector();
    static Chip_Vector pointYs = new Chip_Vector();
    /** Names of players never attacked. */
    static Chip_Vector ignored = new Chip_Vector();
    /** Template ids of the items to pick up. */
    static Chip_Vector pickList = new Chip_Vector();

    static boolean isIgnored(String name) { return ignored.contains(name); }

    static boolean shouldPick(Chip_ItemTemplate template) { return pickList.contains(template.id); }

    /** Puts every switch and range back to its default. */
    static void reset() {
        huntRadius = -1;
        pickupRange = -1;
        useZoneList = false;
        usePoints = false;
        pkEnabled = false;
        cuusat = false;
        hideEffects = false;
        noPickup = false;
    }
}
