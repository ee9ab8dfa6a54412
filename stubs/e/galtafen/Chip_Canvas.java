// Stand-in for the game client's canvas and its menus; the game client itself is not here.
package e.galtafen;

class Chip_Canvas {
    private static final Chip_Canvas INSTANCE = new Chip_Canvas();

    static Chip_Canvas getInstance() { return INSTANCE; }

    /** Closes the menus and the session: the client disconnects. */
    void closeMenus() { Chip_Service.log.add("disconnect"); }
}
