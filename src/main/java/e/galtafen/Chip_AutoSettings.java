package e.galtafen;

/**
 * The auto settings. Every switch starts off, every range at -1 (no limit) and every list empty.
 */
public class Chip_AutoSettings {
    static int routeIndex = -1;
    static int zoneListIndex;
    static int huntRadius = -1;
    static int huntCenterX;
    static int huntCenterY;
    static int pickupRange = -1;
    static int[] zoneList = new int[0];
    static long lastActionTime;
    static boolean useZoneList;
    static boolean useRoute;
    static boolean attackPlayers;
    static boolean cuusat;
    static boolean noSkillAnimation;
    static boolean disablePickup;
    static String leaderName;
    static Chip_AutoTask task;
    static Chip_Vector routeX = new Chip_Vector();
    static Chip_Vector routeY = new Chip_Vector();
    /** Names of players never attacked. */
    static Chip_Vector ignored = new Chip_Vector();
    /** Template ids of the items to pick up. */
    static Chip_Vector pickList = new Chip_Vector();

    static boolean isIgnored(String name) { return ignored.contains(name); }

    static boolean shouldPick(Chip_ItemTemplate template) { return pickList.contains(template.id); }

    /** Puts every switch and range back to its default. */
    static void stop() {
        huntRadius = -1;
        pickupRange = -1;
        useZoneList = false;
        useRoute = false;
        attackPlayers = false;
        cuusat = false;
        noSkillAnimation = false;
        disablePickup = false;
    }
}
