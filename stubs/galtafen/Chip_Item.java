// Stand-in for the game client's bag item; the game client itself is not here.
package galtafen;

class Chip_Item {
    Chip_ItemTemplate template;
    int index;
}
