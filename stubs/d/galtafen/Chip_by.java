// Stand-in for the game client's hit-list entry; the game client itself is not here.
package d.galtafen;

class Chip_by {
    /** Effect, mob and character. */
    Object d;
    Chip_en b;
    Chip_ds c;
}
