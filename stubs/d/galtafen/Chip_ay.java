// Stand-in for the game client's effect painter; the game client itself is not here.
package d.galtafen;

class Chip_ay {
    static void a(Chip_e others, Chip_av main, int direction) {
        StringBuilder line = new StringBuilder("paint ").append(main.x).append(' ').append(main.y).append(" others=[");
        for (int i = 0; i < others.size(); i++) {
            Chip_av p = (Chip_av) others.elementAt(i);
            line.append(i > 0 ? ", " : "").append(p.x).append(' ').append(p.y);
        }
        Chip_dq.log.add(line.append("] dir=").append(direction).toString());
    }
}
