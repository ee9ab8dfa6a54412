// Stand-in for the game client's hit-list entry; the game client itself is not here.
package e.galtafen;

class Chip_AttackTarget {
    Object effect;
    Chip_Mob mob;
    Chip_Char character;
}
