/*
 * Rebuilds a small, empty test world: it resets the mod's static state, replaces the client
 * collections, switches every hunt and behaviour flag off and installs one player, then offers
 * builders that add mobs, items and portals straight into Chip_GameScreen's lists. Builders must
 * run after reset, which replaces the vectors they add to.
 */
package c.galtafen;

/** Puts the client stand-ins and the mod's shared state back to a small empty world. */
final class World {
    /**
     * One mob template shared by every mob built here; reset puts its hp back to 500.
     */
    static Chip_MobTemplate template = new Chip_MobTemplate();

    static Chip_Char reset() {
        // Order matters: clears nulls the shared lists and cinitclone rebuilds them empty, also
        // appending to GaltaFen.registered on each reset.
        Chip_Strategy.clears();
        Chip_Strategy.cinitclone();
        Chip_Service.log.clear();
        Chip_GameScreen.mobs = new Chip_Vector();
        Chip_GameScreen.chars = new Chip_Vector();
        Chip_GameScreen.itemMaps = new Chip_Vector();
        Chip_GameScreen.party = new Chip_Vector();
        Chip_GameScreen.npcs = new Chip_Vector();
        Chip_GameScreen.getInstance().zonePlayerCounts = null;
        // Four zone counts whose lowest entry, 1, sits at index 3, the zone selection tests
        // expect.
        Chip_GameScreen.serverZoneCounts = new int[] {5, 2, 8, 1};
        // The attack effect with skillId 1 goes into slot 2 of a 68-entry array, and attackEffects
        // holds the single string the hit list attaches to player targets.
        Chip_AttackInfo effect = new Chip_AttackInfo();
        effect.skillId = 1;
        Chip_GameScreen.attackEffects = new Object[] {"hit"};
        Chip_GameScreen.skillPaints = new Object[68];
        Chip_GameScreen.skillPaints[2] = effect;
        Chip_Char.huntNormal = Chip_Char.huntElite = Chip_Char.huntLeader = Chip_Char.avoidPlayers = false;
        Chip_Char.autoChangeZone = Chip_Char.autoRevive = Chip_Char.preferElite = Chip_Char.autoBuff = false;
        Chip_Char.autoMount = Chip_Char.useSpecialBuff = Chip_Char.buffByHp = false;
        Chip_Char.bag = new Chip_Vector();
        Chip_Char.bagSlots = 20;
        Chip_BotConfig.reset();
        // New empty vectors so entries added in one test cannot reach the next.
        Chip_BotConfig.leaderName = null;
        Chip_BotConfig.pickList = new Chip_Vector();
        Chip_BotConfig.ignored = new Chip_Vector();
        Chip_BotConfig.pointXs = new Chip_Vector();
        Chip_BotConfig.pointYs = new Chip_Vector();
        Chip_EnemyList.names = new Chip_Vector();
        Chip_TileMap.mapId = 5;
        Chip_TileMap.zoneId = 0;
        Chip_TileMap.specialMaps.clear();
        Chip_Auto.alertEnabled = false;
        template.hp = 500;

        // The player: id 1 at (100, 200), level 50 so the slot 13 skill is not chosen, on map 5
        // like the tile map, with 14 class slots so index 13 exists and default skill 2 also in
        // its list.
        Chip_Char me = player(1, 100, 200, 0);
        me.inCombat = true;
        me.level = 50;
        me.mapId = 5;
        me.charClass = new Chip_CharClass();
        me.charClass.skillTemplates = new Chip_SkillTemplate[14];
        me.defaultSkill = skill(2, 1);
        me.skills.addElement(me.defaultSkill);
        Chip_Char.mine = me;
        return me;
    }

    /**
     * Adds a mob standing on its spawn point at full hp with status 5 to Chip_GameScreen.mobs.
     */
    static Chip_Mob mob(int id, int x, int y, int maxHp) {
        Chip_Mob mob = new Chip_Mob();
        mob.mobId = id;
        mob.x = mob.spawnX = x;
        mob.y = mob.spawnY = y;
        mob.hp = mob.maxHp = maxHp;
        mob.status = 5;
        mob.template = template;
        Chip_GameScreen.mobs.addElement(mob);
        return mob;
    }

    /**
     * Builds a player at full 1000 hp but adds it nowhere; callers put it in chars, party or the
     * target lists themselves.
     */
    static Chip_Char player(int id, int x, int y, int typePk) {
        Chip_Char player = new Chip_Char();
        player.charId = id;
        player.name = "p" + id;
        player.x = x;
        player.y = y;
        player.hp = player.maxHp = 1000;
        player.typePk = typePk;
        return player;
    }

    /**
     * Each skill gets its own template and the same cooldown 500, dx 100, dy 60 and maxFight 5.
     */
    static Chip_Skill skill(int id, int type) {
        Chip_Skill skill = new Chip_Skill();
        skill.template = new Chip_SkillTemplate();
        skill.template.id = id;
        skill.template.type = type;
        skill.coolDown = 500;
        skill.dx = 100;
        skill.dy = 60;
        skill.maxFight = 5;
        return skill;
    }

    static Chip_Effect effect(int id, int type) {
        Chip_Effect effect = new Chip_Effect();
        effect.template = new Chip_EffectTemplate();
        effect.template.id = id;
        effect.template.type = type;
        return effect;
    }

    /**
     * Each item gets its own template, so a flag set on it reaches only items holding that same
     * template; the drop point equals the position.
     */
    static Chip_ItemMap item(int id, int templateId, int x, int y) {
        Chip_ItemMap item = new Chip_ItemMap();
        item.itemMapId = id;
        item.template = new Chip_ItemTemplate();
        item.template.id = templateId;
        item.x = item.dropX = x;
        item.y = item.dropY = y;
        Chip_GameScreen.itemMaps.addElement(item);
        return item;
    }

    /**
     * Adds an npc with templateId 13 at (x, y); zone changes without a ticket need one present.
     */
    static Chip_Npc portal(int x, int y) {
        Chip_Npc npc = new Chip_Npc();
        npc.templateId = 13;
        npc.x = x;
        npc.y = y;
        Chip_GameScreen.npcs.addElement(npc);
        return npc;
    }
}
