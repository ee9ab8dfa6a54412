// Stand-in for the game client's hit-list entry; the game client itself is not here.
package galtafen;

class Chip_HitTarget {
    Object effect;
    Chip_Mob mob;
    Chip_Char character;
}
