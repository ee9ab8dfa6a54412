// Stand-in for the game client's point; the game client itself is not here.
package galtafen;

class Chip_Point {
    int x;
    int y;

    Chip_Point() {}

    Chip_Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
