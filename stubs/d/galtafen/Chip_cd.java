// Stand-in for the game client's bag item; the game client itself is not here.
package d.galtafen;

class Chip_cd {
    Chip_ItemTemplate a;
    /** Bag index. */
    int d_3;
}
