// Stand-in for the game client's party member; the game client itself is not here.
package d.galtafen;

class Chip_cb {
    /** Character id. */
    int a;
    Chip_ds f;
}
