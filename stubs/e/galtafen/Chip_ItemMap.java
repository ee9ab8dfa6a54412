// Stand-in for the game client's item lying on the map; the game client itself is not here.
package e.galtafen;

class Chip_ItemMap {
    Chip_ItemTemplate template;
    int itemMapId;
    int x;
    int y;
    int dropX;
    int dropY;
    int status;
    boolean picked;
    long pickTime;
}
