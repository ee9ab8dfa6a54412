// Stand-in for the game client's mob; the game client itself is not here.
package d.galtafen;

class Chip_en {
    /** Boss, frozen, stunnable, poisonable. */
    boolean y;
    boolean p;
    boolean q;
    boolean r;
    /** HP and max HP. */
    int c;
    int d_3;
    /** Position and home position. */
    int e;
    int f;
    int i;
    int j;
    /** Status. */
    int h;
    /** Id. */
    int m;
    /** Template id. */
    int s;
    /** Tier. */
    int w;
    Chip_MobTemplate template;

    Chip_MobTemplate c() { return template; }
}
