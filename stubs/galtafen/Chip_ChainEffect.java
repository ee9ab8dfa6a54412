// Stand-in for the game client's effect painter; the game client itself is not here.
package galtafen;

class Chip_ChainEffect {
    static void create(Chip_List others, Chip_Point main, int direction) {
        StringBuilder line = new StringBuilder("paint ").append(main.x).append(' ').append(main.y).append(" others=[");
        for (int i = 0; i < others.size(); i++) {
            Chip_Point p = (Chip_Point) others.elementAt(i);
            line.append(i > 0 ? ", " : "").append(p.x).append(' ').append(p.y);
        }
        Chip_Service.log.add(line.append("] dir=").append(direction).toString());
    }
}
