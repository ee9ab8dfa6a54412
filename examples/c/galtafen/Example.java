/*
 * Builds a fixed scene in static client state, then runs one strategy on the daemon thread that
 * Chip_Auto.start creates. That thread calls runStrategy with a 100 ms sleep between calls for as
 * long as Chip_Strategy.initialized is true. The scene and options come first, because start
 * clears the targets and the first tick reads them. After the timed wait, stop clears initialized,
 * and a second join waits for the loop to end before the log is read.
 */
package c.galtafen;

/**
 * Does the host's part for build c: fills the client stand-ins with a small world, sets a few
 * options, runs the mode named by the first argument for up to ten seconds and prints what the
 * client did.
 */
public class Example {
    public static void main(String[] args) throws InterruptedException {
        Chip_Strategy mode = null;
        // With no argument the name is the empty string, which matches no strategy and reaches the
        // usage message.
        String name = args.length > 0 ? args[0] : "";
        if (name.equals("boss")) mode = new Chip_ZoneSweepStrategy();
        else if (name.equals("skill")) mode = new Chip_BuffStrategy();
        else if (name.equals("move")) mode = new Chip_DirectStrategy();
        else if (name.equals("travel")) mode = new Chip_DirectMoveStrategy();
        if (mode == null) {
            System.out.println("usage: java -cp target/classes c.galtafen.Example boss|skill|move|travel");
            return;
        }
        buildWorld();
        // The boss and skill strategies pass these two flags to buildFlags, while huntLeader keeps
        // its default.
        Chip_Char.huntNormal = true;
        Chip_Char.huntElite = true;
        Chip_Char.autoChangeZone = true;
        // This matches item.template.id 120 set below, so Chip_BotConfig.shouldPick accepts that
        // item.
        Chip_BotConfig.pickList.addElement(120);

        mode.resetTarget();
        // Chip_DirectStrategy calls travelTo(lastZone, currentZone, backX, backY), so it receives
        // 7, 2, 450 and 300 in that order. The values are assigned after resetTarget, so the first
        // tick uses them.
        if (mode instanceof Chip_DirectStrategy) {
            mode.lastZone = 7;
            mode.currentZone = 2;
            mode.backX = 450;
            mode.backY = 300;
        }
        Thread runner = Chip_Auto.start(mode);
        runner.join(10000);
        Chip_Auto.stop();
        // This join has no limit. It returns once the loop sees initialized as false, after at
        // most one more runStrategy and a 100 ms sleep, so the strategy's thread has ended before
        // the log is printed.
        runner.join();

        for (String line : Chip_Service.log) System.out.println(line);
        Chip_Char me = Chip_Char.getMine();
        System.out.println("map " + Chip_TileMap.mapId + " zone " + Chip_TileMap.zoneId + " at " + me.x + " " + me.y);
    }

    private static void buildWorld() {
        Chip_Char me = Chip_Char.getMine();
        me.charId = 1;
        me.name = "me";
        me.x = 100;
        me.y = 200;
        me.hp = me.maxHp = 1000;
        me.inCombat = true;
        me.level = 50;
        // The two stay equal because Chip_Auto.isReady compares a character's mapId with
        // Chip_TileMap.mapId.
        me.mapId = Chip_TileMap.mapId = 5;
        me.charClass = new Chip_CharClass();
        me.charClass.skillTemplates = new Chip_SkillTemplate[14];
        me.defaultSkill = skill(2, 1, 100, 60, 5);
        me.skills.addElement(me.defaultSkill);
        me.skills.addElement(skill(67, 2, 0, 0, 1));
        // Slot 0 of the 14 holds the default skill's own template object, not a copy, and the
        // other 13 stay null.
        me.charClass.skillTemplates[0] = me.defaultSkill.template;

        Chip_MobTemplate template = new Chip_MobTemplate();
        template.hp = 500;
        Chip_GameScreen.mobs.addElement(mob(3, 300, 200, 500, template));
        // Mob 5 has 5000 hp, ten times the shared template's hp of 500, while mobs 3 and 7 match
        // it.
        Chip_GameScreen.mobs.addElement(mob(5, 340, 210, 5000, template));
        Chip_GameScreen.mobs.addElement(mob(7, 380, 200, 500, template));

        Chip_Char hostile = new Chip_Char();
        hostile.charId = 9;
        hostile.name = "pk";
        hostile.x = 360;
        hostile.y = 200;
        hostile.hp = hostile.maxHp = 800;
        hostile.typePk = 3;
        Chip_GameScreen.chars.addElement(hostile);

        Chip_ItemMap item = new Chip_ItemMap();
        item.itemMapId = 11;
        item.template = new Chip_ItemTemplate();
        item.template.id = 120;
        item.x = item.dropX = 150;
        item.y = item.dropY = 200;
        Chip_GameScreen.itemMaps.addElement(item);

        Chip_Npc portal = new Chip_Npc();
        portal.templateId = 13;
        portal.x = 600;
        portal.y = 200;
        Chip_GameScreen.npcs.addElement(portal);
        Chip_GameScreen.serverZoneCounts = new int[] {5, 2, 8, 1};

        Chip_AttackInfo effect = new Chip_AttackInfo();
        effect.skillId = 1;
        Chip_GameScreen.attackEffects = new Object[] {"hit"};
        // The 68 slots cover indexes 0 to 67, enough for skill ids 2 and 67, and only slot 2 is
        // filled.
        Chip_GameScreen.skillPaints = new Object[68];
        Chip_GameScreen.skillPaints[2] = effect;
        Chip_Auto.alertEnabled = true;
    }

    private static Chip_Skill skill(int id, int type, int rangeX, int rangeY, int maxTargets) {
        Chip_Skill skill = new Chip_Skill();
        skill.template = new Chip_SkillTemplate();
        skill.template.id = id;
        skill.template.type = type;
        skill.coolDown = 500;
        skill.dx = rangeX;
        skill.dy = rangeY;
        skill.maxFight = maxTargets;
        return skill;
    }

    private static Chip_Mob mob(int id, int x, int y, int maxHp, Chip_MobTemplate template) {
        Chip_Mob mob = new Chip_Mob();
        mob.mobId = id;
        mob.x = mob.spawnX = x;
        mob.y = mob.spawnY = y;
        mob.hp = mob.maxHp = maxHp;
        mob.status = 5;
        mob.template = template;
        return mob;
    }
}
