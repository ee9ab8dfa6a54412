// Stand-in for the game client's party member; the game client itself is not here.
package galtafen;

class Chip_PartyMember {
    int charId;
    Chip_Char character;
}
