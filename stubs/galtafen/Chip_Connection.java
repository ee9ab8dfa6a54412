// Stand-in for the game client's network connection; the game client itself is not here.
package galtafen;

class Chip_Connection {
    /** The connection is always to this machine. */
    static String getHost() { return java.net.InetAddress.getLoopbackAddress().getHostAddress(); }
}
