// Stand-in for the game client's skill effect message; the game client itself is not here.
package d.galtafen;

class Chip_de {
    /** 1-based index into Chip_dy.v. */
    int a;
}
