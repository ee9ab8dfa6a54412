// Stand-in for the game client's mob template; the game client itself is not here.
package galtafen;

class Chip_MobTemplate {
    int baseHp;
}
