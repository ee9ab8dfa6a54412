// Stand-in for the game client's NPC; the game client itself is not here.
package d.galtafen;

class Chip_ct {
    int templateId;
    /** Position. */
    int m;
    int n;
    /** Status. */
    int r;
}
