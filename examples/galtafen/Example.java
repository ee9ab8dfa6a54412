/*
 * Builds a fixed scene in static client state, then hands one mode to Chip_AutoControl.start. It
 * joins the thread that start returns twice: first for at most ten seconds and then, after
 * stopAll, with no limit. The scene, options and pick list are set up before start, so the mode's
 * first tick finds them. The log and final position are printed only once that thread has ended.
 */
package galtafen;

/**
 * Does the host's part for the root build: fills the client stand-ins with a small world, sets a few
 * options, runs the mode named by the first argument for up to ten seconds and prints what the
 * client did.
 */
public class Example {
    public static void main(String[] args) throws InterruptedException {
        Chip_AutoMode mode = null;
        // With no argument the name is the empty string, which matches no mode and reaches the
        // usage message.
        String name = args.length > 0 ? args[0] : "";
        if (name.equals("boss")) mode = new Chip_EventMode();
        else if (name.equals("skill")) mode = new Chip_SupportMode();
        else if (name.equals("move")) mode = new Chip_DirectMode();
        else if (name.equals("travel")) mode = new Chip_WalkMode();
        if (mode == null) {
            System.out.println("usage: java -cp target/classes galtafen.Example boss|skill|move|travel");
            return;
        }
        buildWorld();
        Chip_Char.flagNormal = true;
        Chip_Char.flagElite = true;
        Chip_Char.autoChangeZone = true;
        // Id 120 equals the template id of the ground item built in buildWorld.
        Chip_Settings.pickList.addElement(120);

        mode.resetState();
        // Only the direct mode gets these four values. They are written after resetState, so they
        // are what its first tick sees.
        if (mode instanceof Chip_DirectMode) {
            mode.zoneIndex = 7;
            mode.currentZone = 2;
            mode.lastX = 450;
            mode.lastY = 300;
        }
        Thread runner = Chip_AutoControl.start(mode);
        // This wait is capped at ten seconds, whatever the mode is doing.
        runner.join(10000);
        Chip_AutoControl.stopAll();
        // This join has no limit and returns only when the thread has finished, which the printing
        // below depends on.
        runner.join();

        for (String line : Chip_Service.log) System.out.println(line);
        Chip_Char me = Chip_Char.getMe();
        System.out.println("map " + Chip_MapInfo.mapId + " zone " + Chip_MapInfo.zoneId + " at " + me.x + " " + me.y);
    }

    private static void buildWorld() {
        Chip_Char me = Chip_Char.getMe();
        me.charId = 1;
        me.name = "me";
        me.x = 100;
        me.y = 200;
        me.hp = me.maxHp = 1000;
        me.fighting = true;
        me.level = 50;
        // The chained assignment sets both the character's map id and Chip_MapInfo.mapId to 5.
        me.mapId = Chip_MapInfo.mapId = 5;
        me.classInfo = new Chip_ClassInfo();
        me.classInfo.skillTemplates = new Chip_SkillTemplate[14];
        me.defaultSkill = skill(2, 1, 100, 60, 5);
        me.skills.addElement(me.defaultSkill);
        me.skills.addElement(skill(67, 2, 0, 0, 1));
        // Slot 0 of the 14 holds the default skill's own template object, not a copy, and the
        // remaining 13 stay null.
        me.classInfo.skillTemplates[0] = me.defaultSkill.template;

        Chip_MobTemplate template = new Chip_MobTemplate();
        template.baseHp = 500;
        Chip_GameScreen.mobs.addElement(mob(3, 300, 200, 500, template));
        // Mob 5 has 5000 hp, ten times the shared template's baseHp of 500, while mobs 3 and 7
        // match it.
        Chip_GameScreen.mobs.addElement(mob(5, 340, 210, 5000, template));
        Chip_GameScreen.mobs.addElement(mob(7, 380, 200, 500, template));

        Chip_Char hostile = new Chip_Char();
        hostile.charId = 9;
        hostile.name = "pk";
        hostile.x = 360;
        hostile.y = 200;
        hostile.hp = hostile.maxHp = 800;
        hostile.pkType = 3;
        Chip_GameScreen.chars.addElement(hostile);

        Chip_GroundItem item = new Chip_GroundItem();
        item.itemId = 11;
        item.template = new Chip_ItemTemplate();
        item.template.id = 120;
        item.x = item.originX = 150;
        item.y = item.originY = 200;
        Chip_GameScreen.items.addElement(item);

        Chip_Npc portal = new Chip_Npc();
        portal.templateId = 13;
        portal.x = 600;
        portal.y = 200;
        Chip_GameScreen.npcs.addElement(portal);
        Chip_GameScreen.serverZoneCounts = new int[] {5, 2, 8, 1};

        Chip_SkillEvent effect = new Chip_SkillEvent();
        effect.level = 1;
        Chip_GameScreen.hitEffects = new Object[] {"hit"};
        // The 68 slots cover indexes 0 to 67, so skill ids 2 and 67 both fall inside the array.
        // Only slot 2 holds an effect.
        Chip_GameScreen.skillEffects = new Object[68];
        Chip_GameScreen.skillEffects[2] = effect;
        Chip_AutoControl.alertOnThreat = true;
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

    /**
     * Home and current positions start equal, and hp starts at maxHp. All three mobs share one
     * template object, so a change to it reaches each of them.
     */
    private static Chip_Mob mob(int id, int x, int y, int maxHp, Chip_MobTemplate template) {
        Chip_Mob mob = new Chip_Mob();
        mob.mobId = id;
        mob.x = mob.homeX = x;
        mob.y = mob.homeY = y;
        mob.hp = mob.maxHp = maxHp;
        mob.status = 5;
        mob.template = template;
        return mob;
    }
}
