package b.galtafen;

/** Puts the client stand-ins and the mod's shared state back to a small empty world. */
final class World {
    static Chip_MobTemplate template = new Chip_MobTemplate();

    static Chip_Char reset() {
        Chip_AutoBase.clears();
        Chip_AutoBase.cinitclone();
        Chip_Service.log.clear();
        Chip_GameScr.mobs = new Chip_Vector();
        Chip_GameScr.chars = new Chip_Vector();
        Chip_GameScr.items = new Chip_Vector();
        Chip_GameScr.party = new Chip_Vector();
        Chip_GameScr.npcs = new Chip_Vector();
        Chip_GameScr.instance().zoneCounts = null;
        Chip_GameScr.serverZoneCounts = new int[] {5, 2, 8, 1};
        Chip_Packet effect = new Chip_Packet();
        effect.type = 1;
        Chip_GameScr.hitEffects = new Object[] {"hit"};
        Chip_GameScr.skillEffects = new Object[68];
        Chip_GameScr.skillEffects[2] = effect;
        Chip_Char.attackNormal = Chip_Char.attackElite = Chip_Char.attackLeader = Chip_Char.avoidPlayers = false;
        Chip_Char.autoZone = Chip_Char.reviveParty = Chip_Char.huntTracked = Chip_Char.autoSwitchSkill = false;
        Chip_Char.useSummon = Chip_Char.allowSkill31 = Chip_Char.saveHp = false;
        Chip_Char.bag = new Chip_Vector();
        Chip_Char.bagSlots = 20;
        Chip_Config.disable();
        Chip_Config.leaderName = null;
        Chip_Config.pickList = new Chip_Vector();
        Chip_Config.friends = new Chip_Vector();
        Chip_Config.pointXs = new Chip_Vector();
        Chip_Config.pointYs = new Chip_Vector();
        Chip_EnemyList.names = new Chip_Vector();
        Chip_TileMap.mapId = 5;
        Chip_TileMap.zoneId = 0;
        Chip_TileMap.specialMaps.clear();
        Chip_AutoState.alertEnabled = false;
        template.baseHp = 500;

        Chip_Char me = player(1, 100, 200, 0);
        me.healable = true;
        me.level = 50;
        me.mapId = 5;
        me.info = new Chip_CharInfo();
        me.info.skillIds = new int[14];
        me.defaultSkill = skill(2, 1);
        me.skills.addElement(me.defaultSkill);
        Chip_Char.myChar = me;
        return me;
    }

    static Chip_Mob mob(int id, int x, int y, int maxHp) {
        Chip_Mob mob = new Chip_Mob();
        mob.id = id;
        mob.x = mob.homeX = x;
        mob.y = mob.homeY = y;
        mob.hp = mob.maxHp = maxHp;
        mob.status = 5;
        mob.template = template;
        Chip_GameScr.mobs.addElement(mob);
        return mob;
    }

    static Chip_Char player(int id, int x, int y, int pkType) {
        Chip_Char player = new Chip_Char();
        player.id = id;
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
        skill.cooldown = 500;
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
        item.id = id;
        item.template = new Chip_ItemTemplate();
        item.template.id = templateId;
        item.x = item.startX = x;
        item.y = item.startY = y;
        Chip_GameScr.items.addElement(item);
        return item;
    }

    static Chip_Npc portal(int x, int y) {
        Chip_Npc npc = new Chip_Npc();
        npc.templateId = 13;
        npc.x = x;
        npc.y = y;
        Chip_GameScr.npcs.addElement(npc);
        return npc;
    }
}
