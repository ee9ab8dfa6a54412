/*
 * Builds a fixed scene in static client state, then runs one auto mode on the daemon thread that
 * Chip_AutoState.start creates. That thread calls update with a 100 ms sleep between calls for as
 * long as Chip_AutoBase.enabled is true. The scene and options are set before start, because start
 * refreshes the map state and the first tick reads them. After the timed wait, stop clears
 * enabled, and a second join waits for the loop to end before the log is read.
 */
package b.galtafen;

/**
 * Does the host's part for build b: fills the client stand-ins with a small world, sets a few
 * options, runs the mode named by the first argument for up to ten seconds and prints what the
 * client did.
 */
public class Example {
    public static void main(String[] args) throws InterruptedException {
        Chip_AutoBase mode = null;
        // With no argument the name is the empty string, which matches no mode and reaches the
        // usage message.
        String name = args.length > 0 ? args[0] : "";
        if (name.equals("boss")) mode = new Chip_AutoBoss();
        else if (name.equals("skill")) mode = new Chip_AutoSkill();
        else if (name.equals("move")) mode = new Chip_AutoMove();
        else if (name.equals("travel")) mode = new Chip_AutoTravel();
        if (mode == null) {
            System.out.println("usage: java -cp target/classes b.galtafen.Example boss|skill|move|travel");
            return;
        }
        buildWorld();
        // The boss and skill modes pass these two tiers to buildFlags, while attackLeader keeps
        // its default.
        Chip_Char.attackNormal = true;
        Chip_Char.attackElite = true;
        Chip_Char.autoZone = true;
        // Id 120 is the template id of the ground item built in buildWorld, so
        // Chip_Config.shouldPick accepts that item.
        Chip_Config.pickList.addElement(120);

        mode.reset();
        // Chip_AutoMove.update passes these fields to moveTo: map 7, zone 2 and point (450, 300).
        // They are assigned after reset, so the first tick uses them.
        if (mode instanceof Chip_AutoMove) {
            mode.targetMap = 7;
            mode.zone = 2;
            mode.lastX = 450;
            mode.lastY = 300;
        }
        Thread runner = Chip_AutoState.start(mode);
        runner.join(10000);
        Chip_AutoState.stop();
        // This join has no limit. It returns once the loop sees enabled as false, which happens
        // after at most one more update and a 100 ms sleep, so the mode's thread has ended when
        // the log is printed.
        runner.join();

        for (String line : Chip_Service.log) System.out.println(line);
        Chip_Char me = Chip_Char.me();
        System.out.println("map " + Chip_TileMap.mapId + " zone " + Chip_TileMap.zoneId + " at " + me.x + " " + me.y);
    }

    private static void buildWorld() {
        Chip_Char me = Chip_Char.me();
        me.id = 1;
        me.name = "me";
        me.x = 100;
        me.y = 200;
        me.hp = me.maxHp = 1000;
        me.healable = true;
        me.level = 50;
        // The two stay equal because Chip_AutoState.isReady compares a character's mapId with
        // Chip_TileMap.mapId.
        me.mapId = Chip_TileMap.mapId = 5;
        me.info = new Chip_CharInfo();
        me.info.skillIds = new int[] {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        me.defaultSkill = skill(2, 1, 100, 60, 5);
        me.skills.addElement(me.defaultSkill);
        me.skills.addElement(skill(67, 2, 0, 0, 1));

        Chip_MobTemplate template = new Chip_MobTemplate();
        template.baseHp = 500;
        Chip_GameScr.mobs.addElement(mob(3, 300, 200, 500, template));
        // Mob 5 has 5000 hp, ten times the shared template's baseHp of 500, while mobs 3 and 7
        // match it.
        Chip_GameScr.mobs.addElement(mob(5, 340, 210, 5000, template));
        Chip_GameScr.mobs.addElement(mob(7, 380, 200, 500, template));

        Chip_Char hostile = new Chip_Char();
        hostile.id = 9;
        hostile.name = "pk";
        hostile.x = 360;
        hostile.y = 200;
        hostile.hp = hostile.maxHp = 800;
        hostile.pkType = 3;
        Chip_GameScr.chars.addElement(hostile);

        Chip_ItemMap item = new Chip_ItemMap();
        item.id = 11;
        item.template = new Chip_ItemTemplate();
        item.template.id = 120;
        item.x = item.startX = 150;
        item.y = item.startY = 200;
        Chip_GameScr.items.addElement(item);

        Chip_Npc portal = new Chip_Npc();
        portal.templateId = 13;
        portal.x = 600;
        portal.y = 200;
        Chip_GameScr.npcs.addElement(portal);
        Chip_GameScr.serverZoneCounts = new int[] {5, 2, 8, 1};

        Chip_Packet effect = new Chip_Packet();
        effect.type = 1;
        Chip_GameScr.hitEffects = new Object[] {"hit"};
        // The 68 slots cover indexes 0 to 67, so both skill ids built above, 2 and 67, fall inside
        // the array. Only slot 2 holds an effect.
        Chip_GameScr.skillEffects = new Object[68];
        Chip_GameScr.skillEffects[2] = effect;
        Chip_AutoState.alertEnabled = true;
    }

    private static Chip_Skill skill(int id, int type, int rangeX, int rangeY, int maxTargets) {
        Chip_Skill skill = new Chip_Skill();
        skill.template = new Chip_SkillTemplate();
        skill.template.id = id;
        skill.template.type = type;
        skill.cooldown = 500;
        skill.rangeX = rangeX;
        skill.rangeY = rangeY;
        skill.maxTargets = maxTargets;
        return skill;
    }

    private static Chip_Mob mob(int id, int x, int y, int maxHp, Chip_MobTemplate template) {
        Chip_Mob mob = new Chip_Mob();
        mob.id = id;
        mob.x = mob.homeX = x;
        mob.y = mob.homeY = y;
        mob.hp = mob.maxHp = maxHp;
        mob.status = 5;
        mob.template = template;
        return mob;
    }
}
