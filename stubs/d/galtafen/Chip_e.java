// Stand-in for the game client's list type; the game client itself is not here.
package d.galtafen;

class Chip_e extends java.util.Vector<Object> {
}
