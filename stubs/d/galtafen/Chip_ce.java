// Stand-in for the game client's item lying on the map; the game client itself is not here.
package d.galtafen;

class Chip_ce {
    /** Picked. */
    boolean k;
    Chip_ItemTemplate h;
    /** Drop position. */
    int a;
    int b;
    /** Position. */
    int c;
    int d_3;
    /** Id. */
    int g;
    /** State. */
    int i;
    /** Pick time. */
    long l;
}
