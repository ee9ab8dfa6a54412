/*
 * Builds the small fixed world that each build-d test starts from. reset first calls Chip_t.clears
 * and then Chip_t.cinitclone, and empties Chip_dq.log. It then gives each static vector on Chip_dy
 * a fresh instance, sets the listed Chip_ds flags to false, and makes a new player 1 the static
 * Chip_ds.myChar. The mob, item and portal factories append what they build to those Chip_dy
 * vectors, so they only take effect if called after reset has replaced the vectors. player, skill
 * and effect only build and return an object.
 */
package d.galtafen;

/** Puts the client stand-ins and the mod's shared state back to a small empty world. */
final class World {
    /**
     * One template object is shared by every mob that mob() makes, so the value reset writes into
     * its f reaches all of them at once.
     */
    static Chip_MobTemplate template = new Chip_MobTemplate();

    static Chip_ds reset() {
        Chip_t.clears();
        Chip_t.cinitclone();
        Chip_dq.log.clear();
        Chip_dy.G = new Chip_e();
        Chip_dy.E = new Chip_e();
        Chip_dy.F = new Chip_e();
        Chip_dy.y = new Chip_e();
        Chip_dy.npcs = new Chip_e();
        Chip_dy.m().aX = null;
        // These are the same four counts the e build's reset installs, and a fresh array each
        // time, so a test that edits them cannot leak into the next.
        Chip_dy.serverZoneCounts = new int[] {5, 2, 8, 1};
        Chip_de effect = new Chip_de();
        effect.a = 1;
        Chip_dy.v = new Object[] {"hit"};
        Chip_dy.s = new Object[68];
        // Only slot 2 of the 68-slot array is filled; every other slot stays null.
        Chip_dy.s[2] = effect;
        Chip_ds.bH = Chip_ds.bI = Chip_ds.bJ = Chip_ds.bN = false;
        Chip_ds.bF = Chip_ds.bM = Chip_ds.bG = Chip_ds.bj = false;
        Chip_ds.bk = Chip_ds.bl = Chip_ds.bm = false;
        Chip_ds.bag = new Chip_e();
        Chip_ds.bagSlots = 20;
        Chip_y.n();
        Chip_y.g = null;
        Chip_y.pickList = new Chip_e();
        Chip_y.friends = new Chip_e();
        Chip_y.s = new Chip_e();
        Chip_y.ttt = new Chip_e();
        Chip_an.names = new Chip_e();
        Chip_et.o = 5;
        Chip_et.l = 0;
        Chip_et.specialMaps.clear();
        Chip_aj.b = false;
        template.f = 500;

        Chip_ds me = player(1, 100, 200, 0);
        me.f = true;
        me.z = 50;
        me.at = 5;
        me.av = new Chip_CharInfo();
        me.av.c = new int[14];
        // The same skill object is stored in az and appended to ax, so right after reset both
        // refer to one instance.
        me.az = skill(2, 1);
        me.ax.addElement(me.az);
        Chip_ds.myChar = me;
        return me;
    }

    static Chip_en mob(int id, int x, int y, int maxHp) {
        Chip_en mob = new Chip_en();
        mob.m = id;
        mob.e = mob.i = x;
        mob.f = mob.j = y;
        mob.c = mob.d_3 = maxHp;
        mob.h = 5;
        mob.template = template;
        Chip_dy.G.addElement(mob);
        return mob;
    }

    static Chip_ds player(int id, int x, int y, int pkType) {
        Chip_ds player = new Chip_ds();
        player.t = id;
        player.ae = "p" + id;
        player.m = x;
        player.n = y;
        player.C = player.E = 1000;
        player.aM = pkType;
        return player;
    }

    static Chip_da skill(int id, int type) {
        Chip_da skill = new Chip_da();
        skill.a = new Chip_SkillTemplate();
        skill.a.a = id;
        skill.a.d = type;
        skill.e = 500;
        skill.g = 100;
        skill.h = 60;
        skill.i = 5;
        return skill;
    }

    static Chip_ck effect(int id, int type) {
        Chip_ck effect = new Chip_ck();
        effect.e = new Chip_EffectTemplate();
        effect.e.c = id;
        effect.e.b = type;
        return effect;
    }

    static Chip_ce item(int id, int templateId, int x, int y) {
        Chip_ce item = new Chip_ce();
        item.g = id;
        item.h = new Chip_ItemTemplate();
        item.h.a = templateId;
        item.c = item.a = x;
        item.d_3 = item.b = y;
        Chip_dy.F.addElement(item);
        return item;
    }

    static Chip_ct portal(int x, int y) {
        Chip_ct npc = new Chip_ct();
        npc.templateId = 13;
        npc.m = x;
        npc.n = y;
        Chip_dy.npcs.addElement(npc);
        return npc;
    }
}
