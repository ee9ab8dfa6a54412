// Stand-in for the game client's item template; the game client itself is not here.
package d.galtafen;

class Chip_ItemTemplate {
    /** Id and type. */
    int a;
    int b;
    /** Stackable. */
    boolean i;
}
