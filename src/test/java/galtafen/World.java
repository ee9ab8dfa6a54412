/*
 * Rebuilds a small test world: reset() replaces the Chip_GameScreen lists, clears the Chip_Char
 * auto options and the Chip_Settings lists, and then installs a fresh own character in
 * Chip_Char.me. mob(), item() and portal() add what they build to those lists, while player(),
 * skill() and effect() only return theirs. reset() has to run first, because anything added before
 * it stays in lists that it throws away.
 */
package galtafen;

/** Puts the client stand-ins and the mod's shared state back to a small empty world. */
final class World {
    /**
     * Shared by every mob that mob() builds, so a change to it reaches all of them until reset()
     * sets baseHp again.
     */
    static Chip_MobTemplate template = new Chip_MobTemplate();

    static Chip_Char reset() {
        Chip_AutoMode.clears();
        Chip_AutoMode.cinitclone();
        // Emptying the log lets a case check only the actions that it caused.
        Chip_Service.log.clear();
        Chip_GameScreen.mobs = new Chip_List();
        Chip_GameScreen.chars = new Chip_List();
        Chip_GameScreen.items = new Chip_List();
        Chip_GameScreen.party = new Chip_List();
        Chip_GameScreen.npcs = new Chip_List();
        Chip_GameScreen.getInstance().zonePlayers = null;
        // Four zones, with a different player count in each.
        Chip_GameScreen.serverZoneCounts = new int[] {5, 2, 8, 1};
        var effect = new Chip_SkillEvent();
        effect.level = 1;
        Chip_GameScreen.hitEffects = new Object[] {"hit"};
        // Only index 2 is filled, which is the template id of the default skill made further down.
        Chip_GameScreen.skillEffects = new Object[68];
        Chip_GameScreen.skillEffects[2] = effect;
        // Chained assignments set every listed option to false, so a case has to switch on each
        // option that it needs.
        Chip_Char.flagNormal = Chip_Char.flagElite = Chip_Char.flagLeader = Chip_Char.avoidPlayers = false;
        Chip_Char.autoChangeZone = Chip_Char.autoRevive = Chip_Char.preferBoss = Chip_Char.autoBuff = false;
        Chip_Char.autoMount = Chip_Char.allowSkill31 = Chip_Char.saveHp = false;
        Chip_Char.bag = new Chip_List();
        Chip_Char.bagSlots = 20;
        Chip_Settings.clearAll();
        Chip_Settings.leaderName = null;
        Chip_Settings.pickList = new Chip_List();
        Chip_Settings.friends = new Chip_List();
        Chip_Settings.routeX = new Chip_List();
        Chip_Settings.routeY = new Chip_List();
        Chip_EnemyList.names = new Chip_List();
        Chip_MapInfo.mapId = 5;
        Chip_MapInfo.zoneId = 0;
        Chip_MapInfo.specialMaps.clear();
        Chip_AutoControl.alertOnThreat = false;
        template.baseHp = 500;

        // Through player(), the own character starts at (100, 200) with 1000 of 1000 hp and pkType
        // 0.
        Chip_Char me = player(1, 100, 200, 0);
        me.fighting = true;
        me.level = 50;
        me.mapId = 5;
        me.classInfo = new Chip_ClassInfo();
        me.classInfo.skillTemplates = new Chip_SkillTemplate[14];
        // Kept as defaultSkill and also added to skills, so a search of either finds the same
        // skill with id 2.
        me.defaultSkill = skill(2, 1);
        me.skills.addElement(me.defaultSkill);
        Chip_Char.me = me;
        return me;
    }

    static Chip_Mob mob(int id, int x, int y, int maxHp) {
        var mob = new Chip_Mob();
        mob.mobId = id;
        // A new mob stands at its home point: mob(3, 40, 60, 900) gives x = homeX = 40 and y =
        // homeY = 60.
        mob.x = mob.homeX = x;
        mob.y = mob.homeY = y;
        mob.hp = mob.maxHp = maxHp;
        mob.status = 5;
        mob.template = template;
        Chip_GameScreen.mobs.addElement(mob);
        return mob;
    }

    static Chip_Char player(int id, int x, int y, int pkType) {
        var player = new Chip_Char();
        player.charId = id;
        // The name comes from the id, so id 7 gives "p7".
        player.name = "p" + id;
        player.x = x;
        player.y = y;
        player.hp = player.maxHp = 1000;
        player.pkType = pkType;
        return player;
    }

    static Chip_Skill skill(int id, int type) {
        var skill = new Chip_Skill();
        skill.template = new Chip_SkillTemplate();
        skill.template.id = id;
        skill.template.type = type;
        skill.cooldown = 500;
        skill.rangeX = 100;
        skill.rangeY = 60;
        skill.maxTargets = 5;
        return skill;
    }

    static Chip_Effect effect(int id, int type) {
        var effect = new Chip_Effect();
        effect.template = new Chip_EffectTemplate();
        effect.template.id = id;
        effect.template.type = type;
        return effect;
    }

    static Chip_GroundItem item(int id, int templateId, int x, int y) {
        var item = new Chip_GroundItem();
        item.itemId = id;
        item.template = new Chip_ItemTemplate();
        item.template.id = templateId;
        // The origin matches the position when the item is made.
        item.x = item.originX = x;
        item.y = item.originY = y;
        Chip_GameScreen.items.addElement(item);
        return item;
    }

    static Chip_Npc portal(int x, int y) {
        var npc = new Chip_Npc();
        npc.templateId = 13;
        npc.x = x;
        npc.y = y;
        Chip_GameScreen.npcs.addElement(npc);
        return npc;
    }
}
