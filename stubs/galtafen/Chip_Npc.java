// Stand-in for the game client's NPC; the game client itself is not here.
package galtafen;

class Chip_Npc {
    int templateId;
    int x;
    int y;
    int state;
}
