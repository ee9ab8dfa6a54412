// Stand-in for the game client's mob; the game client itself is not here.
package b.galtafen;

class Chip_Mob {
    int id;
    int templateId;
    int x;
    int y;
    int homeX;
    int homeY;
    int hp;
    int maxHp;
    int status;
    int tier;
    boolean isBoss;
    boolean frozen;
    boolean stunnable;
    boolean poisonable;
    Chip_MobTemplate template;

    Chip_MobTemplate getTemplate() { return template; }
}
