// Stand-in for the game client's mob; the game client itself is not here.
package c.galtafen;

class Chip_Mob {
    boolean isBoss;
    boolean debuffed;
    boolean canSlow;
    boolean canStun;
    int mobId;
    int templateId;
    int status;
    int rank;
    int hp;
    int maxHp;
    int x;
    int y;
    int spawnX;
    int spawnY;
    Chip_MobTemplate template;

    Chip_MobTemplate getTemplate() { return template; }
}
