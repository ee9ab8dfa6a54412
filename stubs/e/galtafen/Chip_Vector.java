// Stand-in for the game client's list type; the game client itself is not here.
package e.galtafen;

class Chip_Vector extends java.util.Vector<Object> {
}
