// Stand-in for the game client's math helpers; the game client itself is not here.
package galtafen;

class Chip_MathUtil {
    static int abs(int value) { return Math.abs(value); }

    /** Rounded-down Euclidean distance. */
    static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }
}
