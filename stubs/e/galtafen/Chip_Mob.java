// Stand-in for the game client's mob; the game client itself is not here.
package e.galtafen;

class Chip_Mob {
    int hp;
    int maxHp;
    int status;
    int rank;
    /** Home position. */
    int posX;
    int posY;
    /** Current position. */
    int xFirst;
    int yFirst;
    int templateId;
    int mobId;
    boolean isBoss;
    boolean isDebuffed;
    boolean isStunnable;
    boolean isSleepable;
    Chip_MobTemplate template;

    Chip_MobTemplate getTemplate() { return template; }
}
