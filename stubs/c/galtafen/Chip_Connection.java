// Stand-in for the game client's connection; the game client itself is not here.
package c.galtafen;

class Chip_Connection {
    private static final Chip_Connection INSTANCE = new Chip_Connection();

    static Chip_Connection getInstance() { return INSTANCE; }

    void disconnect() { Chip_Service.log.add("disconnect"); }
}
