// Stand-in for the game client's session window; the game client itself is not here.
package d.galtafen;

class Chip_dm {
    private static final Chip_dm INSTANCE = new Chip_dm();

    static Chip_dm a() { return INSTANCE; }

    /** Closes the session: the client disconnects. */
    void d() { Chip_dq.log.add("disconnect"); }
}
