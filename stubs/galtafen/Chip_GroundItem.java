// Stand-in for the game client's item lying on the map; the game client itself is not here.
package galtafen;

class Chip_GroundItem {
    Chip_ItemTemplate template;
    boolean picked;
    int itemId;
    int x;
    int y;
    int originX;
    int originY;
    int state;
    long pickTime;
}
