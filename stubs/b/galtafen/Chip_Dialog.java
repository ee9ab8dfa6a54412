// Stand-in for the game client's dialog and session window; the game client itself is not here.
package b.galtafen;

class Chip_Dialog {
    private static final Chip_Dialog INSTANCE = new Chip_Dialog();

    static Chip_Dialog instance() { return INSTANCE; }

    /** Closes the session: the client disconnects. */
    void close() { Chip_Service.log.add("disconnect"); }
}
