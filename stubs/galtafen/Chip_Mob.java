// Stand-in for the game client's mob; the game client itself is not here.
package galtafen;

class Chip_Mob {
    boolean isBoss;
    boolean debuffed;
    boolean pullable;
    boolean bindable;
    int mobId;
    int templateId;
    int status;
    int rank;
    int hp;
    int maxHp;
    int x;
    int y;
    int homeX;
    int homeY;
    Chip_MobTemplate template;

    Chip_MobTemplate getTemplate() { return template; }
}
