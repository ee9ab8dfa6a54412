/*
 * Builds the small world that each e-build test starts from. reset drops and rebuilds
 * Chip_AutoTask's shared lists with clears followed by cinitclone, and empties the service log. It
 * then gives each Chip_GameScreen vector a fresh instance, sets the listed Chip_Char flags to
 * false and stops Chip_AutoSettings. Last, it installs player 1 at (100, 200), at power level 50
 * on map 5, as Chip_Char.myChar. mob, item and portal append what they build to those
 * Chip_GameScreen vectors, so they only take effect if called after reset has replaced them.
 */
package e.galtafen;

/** Puts the client stand-ins and the mod's shared state back to a small empty world. */
final class World {
    /**
     * Every mob shares this one template, so the hp that reset writes into it reaches them all.
     */
    static Chip_MobTemplate template = new Chip_MobTemplate();

    static Chip_Char reset() {
        Chip_AutoTask.clears();
        Chip_AutoTask.cinitclone();
        Chip_Service.log.clear();
        Chip_GameScreen.mobs = new Chip_Vector();
        Chip_GameScreen.chars = new Chip_Vector();
        Chip_GameScreen.items = new Chip_Vector();
        Chip_GameScreen.party = new Chip_Vector();
        Chip_GameScreen.npcs = new Chip_Vector();
        Chip_GameScreen.getInstance().zonePlayerCounts = null;
        // Index 3 holds the smallest count, 1, and the zone-switch test that keeps these values
        // expects a move to zone 3.
        Chip_GameScreen.serverZoneCounts = new int[] {5, 2, 8, 1};
        Chip_SkillPaint effect = new Chip_SkillPaint();
        effect.id = 1;
        Chip_GameScreen.effectPaints = new Object[] {"hit"};
        Chip_GameScreen.skillPaints = new Chip_SkillPaint[68];
        // Slot 2 is the entry the hit-list test reads. effectPaints holds only the "hit" string,
        // which that test later finds on each hit target.
        Chip_GameScreen.skillPaints[2] = effect;
        Chip_Char.flagNormal = Chip_Char.flagElite = Chip_Char.flagLeader = Chip_Char.avoidPlayers = false;
        Chip_Char.autoChangeZone = Chip_Char.autoReviveParty = Chip_Char.preferRareMobs = Chip_Char.autoBuff = false;
        Chip_Char.autoSummon = Chip_Char.useProtectBuff = Chip_Char.healOnLowHp = false;
        Chip_Char.bag = new Chip_Vector();
        Chip_Char.bagSlots = 20;
        Chip_AutoSettings.stop();
        Chip_AutoSettings.leaderName = null;
        Chip_AutoSettings.pickList = new Chip_Vector();
        Chip_AutoSettings.ignored = new Chip_Vector();
        Chip_AutoSettings.routeX = new Chip_Vector();
        Chip_AutoSettings.routeY = new Chip_Vector();
        Chip_EnemyList.names = new Chip_Vector();
        Chip_TileMap.mapId = 5;
        Chip_TileMap.zoneId = 0;
        Chip_TileMap.specialMaps.clear();
        Chip_AutoState.alertOnEnemy = false;
        template.hp = 500;

        Chip_Char me = player(1, 100, 200, 0);
        me.isReady = true;
        me.powerLevel = 50;
        me.mapId = 5;
        me.charClass = new Chip_CharClass();
        me.charClass.skillTemplates = new Chip_SkillTemplate[14];
        // The default skill is id 2 of type 1, with cooldown 500, range 100 by 60 and 5 targets;
        // the combat tests expect selectSkill 2 from it.
        me.mySkill = skill(2, 1);
        me.skills.addElement(me.mySkill);
        Chip_Char.myChar = me;
        return me;
    }

    static Chip_Mob mob(int id, int x, int y, int maxHp) {
        Chip_Mob mob = new Chip_Mob();
        mob.mobId = id;
        // The start position and the live position both get the same x and y, so a mob begins
        // where it was spawned.
        mob.xFirst = mob.posX = x;
        mob.yFirst = mob.posY = y;
        mob.hp = mob.maxHp = maxHp;
        mob.status = 5;
        mob.template = template;
        Chip_GameScreen.mobs.addElement(mob);
        return mob;
    }

    static Chip_Char player(int id, int x, int y, int pkType) {
        Chip_Char player = new Chip_Char();
        player.charId = id;
        player.name = "p" + id;
        player.x = x;
        player.y = y;
        player.hp = player.maxHp = 1000;
        player.pkType = pkType;
        return player;
    }

    static Chip_Skill skill(int id, int type) {
        Chip_Skill skill = new Chip_Skill();
        skill.template = new Chip_SkillTemplate();
        skill.template.id = id;
        skill.template.type = type;
        skill.coolDown = 500;
        skill.rangeX = 100;
        skill.rangeY = 60;
        skill.maxTargets = 5;
        return skill;
    }

    static Chip_Effect effect(int id, int type) {
        Chip_Effect effect = new Chip_Effect();
        effect.template = new Chip_EffectTemplate();
        effect.template.id = id;
        effect.template.type = type;
        return effect;
    }

    static Chip_ItemMap item(int id, int templateId, int x, int y) {
        Chip_ItemMap item = new Chip_ItemMap();
        item.itemMapId = id;
        item.template = new Chip_ItemTemplate();
        item.template.id = templateId;
        item.x = item.dropX = x;
        item.y = item.dropY = y;
        Chip_GameScreen.items.addElement(item);
        return item;
    }

    static Chip_Npc portal(int x, int y) {
        Chip_Npc npc = new Chip_Npc();
        npc.templateId = 13;
        npc.x = x;
        npc.y = y;
        Chip_GameScreen.npcs.addElement(npc);
        return npc;
    }
}
