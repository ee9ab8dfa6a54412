// Stand-in for the game client's point; the game client itself is not here.
package d.galtafen;

class Chip_av {
    int x;
    int y;

    Chip_av() {}

    Chip_av(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
