/*
 * Builds a fixed scene in static client state, then runs one mode on the daemon thread that
 * Chip_aj.start creates. That thread calls act with a 100 ms sleep between calls for as long as
 * Chip_t.loaded is true. The scene comes first, because start resets state through Chip_t.resetAll
 * and the first tick reads it. Chip_aj.F clears loaded, and the second join waits for the loop to
 * end before the log is read.
 */
package d.galtafen;

/**
 * Does the host's part for build d: fills the client stand-ins with a small world, sets a few
 * options, runs the mode named by the first argument for up to ten seconds and prints what the
 * client did.
 */
public class Example {
    public static void main(String[] args) throws InterruptedException {
        Chip_t mode = null;
        // With no argument the name is the empty string, which matches no mode and reaches the
        // usage message.
        String name = args.length > 0 ? args[0] : "";
        if (name.equals("boss")) mode = new Chip_af();
        else if (name.equals("skill")) mode = new Chip_v();
        else if (name.equals("move")) mode = new Chip_ar();
        else if (name.equals("travel")) mode = new Chip_ak();
        if (mode == null) {
            System.out.println("usage: java -cp target/classes d.galtafen.Example boss|skill|move|travel");
            return;
        }
        buildWorld();
        // Chip_af.act passes bH and bI to buildFlags, leaving bJ at its default.
        Chip_ds.bH = true;
        Chip_ds.bI = true;
        Chip_ds.bF = true;
        // Id 120 is the same value that buildWorld puts in item.h.a.
        Chip_y.pickList.addElement(120);

        mode.resetState();
        if (mode instanceof Chip_ar) {
            mode.target = 7;
            mode.currentZone = 2;
            mode.posX = 450;
            mode.posY = 300;
        }
        Thread runner = Chip_aj.start(mode);
        runner.join(10000);
        Chip_aj.F();
        // This join has no limit. It returns once the loop sees loaded as false, after at most one
        // more act and a 100 ms sleep, so the mode thread has stopped before the log is read.
        runner.join();

        for (String line : Chip_dq.log) System.out.println(line);
        Chip_ds me = Chip_ds.i();
        System.out.println("map " + Chip_et.o + " zone " + Chip_et.l + " at " + me.m + " " + me.n);
    }

    private static void buildWorld() {
        Chip_ds me = Chip_ds.i();
        me.t = 1;
        me.ae = "me";
        me.m = 100;
        me.n = 200;
        me.C = me.E = 1000;
        me.f = true;
        me.z = 50;
        // The chained assignment keeps the two equal, because Chip_aj.E compares each party
        // member's at with Chip_et.o.
        me.at = Chip_et.o = 5;
        me.av = new Chip_CharInfo();
        // Of the fourteen entries only the first is set, to 2, the id given to the skill built
        // next.
        me.av.c = new int[] {2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        me.az = skill(2, 1, 100, 60, 5);
        me.ax.addElement(me.az);
        me.ax.addElement(skill(67, 2, 0, 0, 1));

        Chip_MobTemplate template = new Chip_MobTemplate();
        template.f = 500;
        Chip_dy.G.addElement(mob(3, 300, 200, 500, template));
        Chip_dy.G.addElement(mob(5, 340, 210, 5000, template));
        Chip_dy.G.addElement(mob(7, 380, 200, 500, template));

        Chip_ds hostile = new Chip_ds();
        hostile.t = 9;
        hostile.ae = "pk";
        hostile.m = 360;
        hostile.n = 200;
        hostile.C = hostile.E = 800;
        hostile.aM = 3;
        Chip_dy.E.addElement(hostile);

        Chip_ce item = new Chip_ce();
        item.g = 11;
        item.h = new Chip_ItemTemplate();
        item.h.a = 120;
        item.c = item.a = 150;
        item.d_3 = item.b = 200;
        // Chip_aj.c polls this collection, waiting for the focused ground item to leave it.
        Chip_dy.F.addElement(item);

        Chip_ct portal = new Chip_ct();
        portal.templateId = 13;
        portal.m = 600;
        portal.n = 200;
        Chip_dy.npcs.addElement(portal);
        Chip_dy.serverZoneCounts = new int[] {5, 2, 8, 1};

        Chip_de effect = new Chip_de();
        effect.a = 1;
        Chip_dy.v = new Object[] {"hit"};
        // The 68 slots cover indexes 0 to 67, so the ids 2 and 67 passed to skill fall inside the
        // array. Only slot 2 is filled.
        Chip_dy.s = new Object[68];
        Chip_dy.s[2] = effect;
        Chip_aj.b = true;
    }

    private static Chip_da skill(int id, int type, int rangeX, int rangeY, int maxTargets) {
        Chip_da skill = new Chip_da();
        skill.a = new Chip_SkillTemplate();
        skill.a.a = id;
        skill.a.d = type;
        skill.e = 500;
        skill.g = rangeX;
        skill.h = rangeY;
        skill.i = maxTargets;
        return skill;
    }

    private static Chip_en mob(int id, int x, int y, int maxHp, Chip_MobTemplate template) {
        Chip_en mob = new Chip_en();
        mob.m = id;
        mob.e = mob.i = x;
        mob.f = mob.j = y;
        mob.c = mob.d_3 = maxHp;
        mob.h = 5;
        mob.template = template;
        return mob;
    }
}
