// Stand-in for the game client's item template; the game client itself is not here.
package galtafen;

class Chip_ItemTemplate {
    int id;
    int type;
    boolean stackable;
}
