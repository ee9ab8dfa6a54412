// Stand-in for the game client's list type; the game client itself is not here.
package galtafen;

class Chip_List extends java.util.Vector<Object> {
}
