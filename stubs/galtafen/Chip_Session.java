// Stand-in for the game client's session; the game client itself is not here.
package galtafen;

class Chip_Session {
    private static final Chip_Session INSTANCE = new Chip_Session();

    static Chip_Session getInstance() { return INSTANCE; }

    void disconnect() { Chip_Service.log.add("disconnect"); }
}
