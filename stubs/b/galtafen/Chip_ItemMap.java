// Stand-in for the game client's item lying on the map; the game client itself is not here.
package b.galtafen;

class Chip_ItemMap {
    Chip_ItemTemplate template;
    int id;
    int x;
    int y;
    int startX;
    int startY;
    int state;
    boolean picked;
    long pickTime;
}
