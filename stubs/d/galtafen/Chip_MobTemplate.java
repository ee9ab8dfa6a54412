// Stand-in for the game client's mob template; the game client itself is not here.
package d.galtafen;

class Chip_MobTemplate {
    /** Base HP. */
    int f;
}
