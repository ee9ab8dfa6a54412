/*
 * Exercises Chip_t and its mode classes through JUnit, rebuilding the static world with
 * World.reset before each test. A test builds mobs, players, items or portals, drives a mode with
 * resetState, travelTo, handleTurn, selectZone or chooseTarget, then compares the ordered command
 * strings in Chip_dq.log and Chip_t's shared lists. The later tests fix the single rules the
 * whole-job tests rest on: isAlly pairings, tier flags, avoidance, the recorded leader spot, zone
 * stepping and pick filtering.
 */
package d.galtafen;

import static org.junit.Assert.*;

import d.GaltaFen;
import d.Static;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** One test a job of build d, then the rules they rest on, through the mod's classes and the stand-ins. */
public class Chip_tTest {
    /**
     * The player World.reset returns for the current test.
     */
    private Chip_ds me;

    /**
     * All state under test is static, so resetting before each test keeps one test's entries and
     * flags out of the next.
     */
    @Before
    public void setUp() { me = World.reset(); }

    /**
     * The ordered command strings every assertion compares against.
     */
    private static List<String> log() { return Chip_dq.log; }

    @Test
    public void startRefreshesTheMapAndRunsTheModeUntilStopped() throws Exception {
        // A mob added before start is missing from bossList afterwards, so start rebuilds the list
        // from the mobs present.
        Chip_en stale = new Chip_en();
        stale.y = true;
        Chip_t.addBossTarget(stale);
        Chip_en elite = World.mob(5, 300, 200, 5000);
        Chip_ar mode = new Chip_ar();
        mode.resetState();
        mode.target = 5;
        mode.currentZone = -2;
        // Once start returns, loaded is true, one refresh is logged and only the 5000-hp mob is
        // listed.
        Thread runner = Chip_aj.start(mode);
        assertTrue(Chip_t.loaded);
        assertEquals(List.of("refresh"), log());
        assertEquals(List.of(elite), Chip_t.bossList);
        // The thread must still run after 300 ms and must end within 2000 ms of the call that
        // follows.
        Thread.sleep(300);
        assertTrue(runner.isAlive());
        Chip_aj.F();
        runner.join(2000);
        assertFalse(runner.isAlive());
    }

    @Test
    public void tracksEliteLeaderAndBossMobsAsMapDataArrives() {
        // Max hp sets the expected w: 5000 gives 1, 50000 gives 2, and a 700-hp mob with s 89 also
        // gets 2, while the 500- and plain 700-hp mobs stay out.
        World.mob(3, 0, 0, 500);
        Chip_en elite = World.mob(5, 0, 0, 5000);
        Chip_en leader = World.mob(6, 0, 0, 50000);
        Chip_en named = World.mob(7, 0, 0, 700);
        named.s = 89;
        World.mob(8, 0, 0, 700);
        // Mob 9 with y set and h 0 is listed; mob 10 with only h 0 and mob 11 with w preset to 3
        // are not.
        Chip_en boss = World.mob(9, 0, 0, 500);
        boss.y = true;
        boss.h = 0;
        World.mob(10, 0, 0, 5000).h = 0;
        World.mob(11, 0, 0, 5000).w = 3;
        // After two calls each listed mob appears once, in the order the mobs were added.
        Chip_et.g();
        Chip_et.g();
        assertEquals(List.of(elite, leader, named, boss), Chip_t.bossList);
        assertEquals(1, elite.w);
        assertEquals(2, leader.w);
        assertEquals(2, named.w);
        // removeBossTarget drops just that mob; clearBossTargets empties the list but leaves it
        // non-null.
        Chip_t.removeBossTarget(elite);
        assertEquals(List.of(leader, named, boss), Chip_t.bossList);
        Chip_t.clearBossTargets();
        assertTrue(Chip_t.bossList.isEmpty());
    }

    @Test
    public void watchedPlayersKeepTargetsAwayUntilTheyCalmDown() {
        Chip_ds.bN = true;
        Chip_en near = World.mob(3, 400, 200, 500);
        Chip_ds pk = World.player(9, 420, 200, 3);
        Chip_v mode = new Chip_v();
        mode.resetState();
        me.aM = 3;
        Chip_t.trackPlayer(me);
        Chip_t.trackPlayer(pk);
        // A tracked player 20 units from the only mob leaves chooseTarget with nothing.
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        pk.aM = 0;
        Chip_t.trackPlayer(pk);
        // me stays tracked, yet with pk's aM back at 0 and re-tracked the mob comes back, so me's
        // own entry does not block it.
        assertSame(near, mode.chooseTarget(me, -1, 1, null, false));
        // Setting pk's ba to me's t blocks the mob again.
        pk.ba = me.t;
        Chip_t.trackPlayer(pk);
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        // Clearing the tracked players frees the mob.
        Chip_t.clearPlayerTargets();
        assertSame(near, mode.chooseTarget(me, -1, 1, null, false));
    }

    @Test
    public void resetChoosesSkill13FromLevel100AndClearsCounters() {
        // Skill 40 is in me's list and its id is in slot 13 of me.av.c; with me.z at 100
        // resetState selects it.
        Chip_da top = World.skill(40, 1);
        me.ax.addElement(top);
        me.av.c[13] = 40;
        // k 77 is expected to reappear as roomId.
        me.k = 77;
        Chip_af mode = new Chip_af();
        mode.target = 7;
        mode.currentZone = 3;
        Chip_y.r = 4;
        Chip_y.v = 2;
        Chip_t.zoneLocked = true;
        mode.resetState();
        // Before that, me.az is the current skill, target, currentZone and Chip_y.r become -1,
        // Chip_y.v 0, and zoneLocked false.
        assertSame(me.az, Chip_t.currentSkill);
        assertEquals(-1, mode.target);
        assertEquals(-1, mode.currentZone);
        assertEquals(-1, Chip_y.r);
        assertEquals(0, Chip_y.v);
        assertEquals(77, mode.roomId);
        assertFalse(Chip_t.zoneLocked);
        me.z = 100;
        mode.resetState();
        assertSame(top, Chip_t.currentSkill);
    }

    @Test
    public void travelToTravelsWithThePkDetourAndTheWayOut() {
        Chip_ar mode = new Chip_ar();
        mode.resetState();
        // Chip_et.l and the mode both read 2, the zone asked for, so no zone change is logged.
        Chip_et.l = mode.currentZone = 2;
        mode.travelTo(7, 2, 450, 300);
        assertEquals(List.of("goToMap 7", "move 450 300"), log());
        log().clear();
        // After the first call reached map 7, the same request logs only the walk.
        mode.travelTo(7, 2, 450, 200);
        assertEquals(List.of("move 450 200"), log());

        log().clear();
        // Map 30 is marked special and me.aL is 5, so travelTo sets pk type 3 and heads to map 23
        // instead.
        Chip_et.specialMaps.add(30);
        Chip_et.l = 0;
        me.aL = 5;
        mode.travelTo(30, 2, 450, 300);
        assertEquals(List.of("setPkType 3", "goToMap 23"), log());
        // The next handleTurn puts me.aM back to 0.
        mode.handleTurn(-1, 1);
        assertEquals(0, me.aM);

        log().clear();
        // With Chip_et.o 140, a portal at (300, 200) and me's m, n and C at 100, 200 and 0, a
        // request with no zone or point walks to (700, 200) and asks for the zone list.
        Chip_et.o = 140;
        World.portal(300, 200);
        me.m = 100;
        me.n = 200;
        me.C = 0;
        mode.travelTo(5, -1, -1, -1);
        assertEquals(List.of("move 700 200", "requestZones"), log());
    }

    @Test
    public void switchZoneWalksToThePortalAndSelectZoneAnnouncesInChat() {
        // With a portal at (300, 200) and no ticket, the player walks to it and changes zone with
        // -1 as the item index.
        World.portal(300, 200);
        Chip_t.switchZone(2);
        assertEquals(List.of("move 300 200", "changeZone 2 -1"), log());
        // The later request for zone 3 leaves Chip_et.l at 2.
        Chip_t.switchZone(3);
        assertEquals(2, Chip_et.l);

        // The portal sits at (100, 200), and no move is logged; selectZone asks for the list,
        // picks zone 3, whose count is the lowest of 5, 2, 8, 1, and says it in chat.
        World.reset();
        Chip_ds.bH = true;
        World.portal(100, 200);
        Chip_cb first = new Chip_cb();
        first.a = 1;
        Chip_dy.y.addElement(first);
        Chip_v mode = new Chip_v();
        mode.resetState();
        mode.active = true;
        mode.selectZone(0);
        assertEquals(List.of("requestZones", "changeZone 3 -1", "chat khu 3"), log());
        assertEquals(3, mode.currentZone);
    }

    @Test
    public void combatTickResetsSettingsThenAttacksTheBestTargetWithSplash() {
        // Set only so the turn can be seen to reset all three.
        Chip_y.N = true;
        Chip_y.b = "account";
        Chip_t.loaded = true;
        // Mobs at x 300 and 380 and the player at 360 lie within 40 of the elite at 340; mob 8 at
        // 900 lies 560 away and is left out.
        World.mob(3, 300, 200, 500);
        Chip_en elite = World.mob(5, 340, 210, 5000);
        World.mob(7, 380, 200, 500);
        World.mob(8, 900, 200, 500);
        Chip_dy.E.addElement(World.player(9, 360, 200, 3));
        Chip_et.g();
        Chip_af mode = new Chip_af();
        mode.resetState();
        // Flags 3 pick the 5000-hp elite; the attack lists it first, then the other two mobs, then
        // the player, with the paint centred on it, and me.aQ ends on the elite.
        mode.handleTurn(-1, 3);
        assertFalse(Chip_y.N);
        assertFalse(Chip_t.loaded);
        assertNull(Chip_y.b);
        assertEquals(List.of("move 340 210", "selectSkill 2", "attack mobs=[5, 3, 7] chars=[9] mode=1",
                "paint 340 210 others=[300 200, 380 200, 360 200] dir=1"), log());
        assertSame(elite, me.aQ);
    }

    @Test
    public void hitListPutsMobsFirstAndPaintsOnlyForTwoOrMore() {
        // Slot 2 of Chip_dy.s holds the effect used below.
        Chip_de effect = (Chip_de) Chip_dy.s[2];
        Chip_ds pk = World.player(9, 50, 60, 3);
        Chip_t.playerTargets.addElement(pk);
        // One target paints nothing but still fills me.cD.
        Chip_t.dispatchTargets(effect);
        assertTrue(log().isEmpty());
        assertSame(pk, me.cD[0].c);
        // With seven mobs and one player, the paint starts at the first mob and lists the other
        // six; the player is last of eight entries and carries "hit".
        for (int i = 0; i < 7; i++) Chip_t.bossTargets.addElement(World.mob(i, i, 10, 500));
        Chip_t.dispatchTargets(effect);
        assertEquals(List.of("paint 0 10 others=[1 10, 2 10, 3 10, 4 10, 5 10, 6 10] dir=1"), log());
        assertEquals(8, me.cD.length);
        assertSame(pk, me.cD[7].c);
        assertEquals("hit", me.cD[7].d);
    }

    @Test
    public void pickItemsWalksToEachWantedItemAndBack() {
        // Only template 120 is on the pick list, so item 11 is wanted and item 12 is not.
        Chip_y.pickList.addElement(120);
        Chip_ce wanted = World.item(11, 120, 150, 200);
        Chip_ce other = World.item(12, 121, 160, 200);
        Chip_v mode = new Chip_v();
        mode.resetState();
        assertTrue(mode.hasItemToPick());
        // A fresh Chip_af reports nothing to pick even with the wanted item on the ground.
        assertFalse(new Chip_af().hasItemToPick());
        // The player walks to the item, picks it and walks back to (100, 200), and only the picked
        // item leaves Chip_dy.F.
        mode.pickItems(-1);
        assertEquals(List.of("move 150 200", "pickItem 11", "move 100 200"), log());
        assertTrue(wanted.k);
        assertFalse(other.k);
        assertEquals(List.of(other), Chip_dy.F);
    }

    @Test
    public void summonAtHomeSummonsOnMap22AndStopsTheController() throws Exception {
        // With Chip_et.o at 22 and skill 67 known, summonAtHome selects that skill and casts it.
        Chip_et.o = 22;
        me.ax.addElement(World.skill(67, 2));
        Chip_t.loaded = true;
        new Chip_ak().summonAtHome();
        assertEquals(List.of("selectSkill 67", "castSelf"), log());
        assertFalse(Chip_t.loaded);
        log().clear();
        // With me.d_3 set it sends command 12 3 0 instead; both paths clear loaded.
        me.d_3 = "pet";
        Chip_t.loaded = true;
        new Chip_ak().summonAtHome();
        assertEquals(List.of("command 12 3 0"), log());
        assertFalse(Chip_t.loaded);
    }

    @Test
    public void clearsDropTheSharedStateAndCinitcloneRegistersAndRebuildsIt() {
        // Static.registered already holds 55 when the test body starts.
        assertTrue(Static.registered.contains(55));
        // clears nulls bossList and lc; _cinitclone rebuilds bossTargets and _clears nulls
        // playerTargets.
        Chip_t.clears();
        assertNull(Chip_t.bossList);
        assertNull(Chip_t.lc);
        Chip_t._cinitclone();
        assertNotNull(Chip_t.bossTargets);
        Chip_t._clears();
        assertNull(Chip_t.playerTargets);
        // cinitclone appends 58 to GaltaFen.registered and rebuilds bossList and lc.
        Chip_t.cinitclone();
        assertEquals(Integer.valueOf(58), GaltaFen.registered.get(GaltaFen.registered.size() - 1));
        assertNotNull(Chip_t.bossList);
        assertNotNull(Chip_t.lc);
    }

    // --- The rules the jobs rest on ---

    @Test
    public void isAllyNeedsAPkPairingOrALink() {
        // Two players both at aM 0 with no link are not allies; aM 3 on the other side is enough,
        // unless its r is 14.
        Chip_ds other = World.player(9, 0, 0, 0);
        assertFalse(Chip_t.isAlly(me, other));
        other.aM = 3;
        assertTrue(Chip_t.isAlly(me, other));
        other.r = 14;
        assertFalse(Chip_t.isAlly(me, other));
        other.r = 0;
        // aM 1 works only when both sides are at 1, and 4 against 5 matches while 4 against 4 does
        // not.
        other.aM = 1;
        assertFalse(Chip_t.isAlly(me, other));
        me.aM = 1;
        assertTrue(Chip_t.isAlly(me, other));
        me.aM = 4;
        other.aM = 5;
        assertTrue(Chip_t.isAlly(me, other));
        other.aM = 4;
        assertFalse(Chip_t.isAlly(me, other));
        // Either link overrides the aM values: me's aZ at 9, or the other's ba equal to me's t.
        me.aZ = 9;
        assertTrue(Chip_t.isAlly(me, other));
        me.aZ = -1;
        other.ba = me.t;
        assertTrue(Chip_t.isAlly(me, other));
    }

    @Test
    public void flagsChooseTheTiersAndTheScorePrefersTierThenCrowdThenDistance() {
        Chip_v mode = new Chip_v();
        mode.resetState();
        // Unblocked, these four booleans give 5; blocked, buildFlags gives -1 whatever the
        // booleans.
        assertEquals(5, mode.buildFlags(true, false, true, true));
        Chip_en lone = World.mob(3, 150, 200, 500);
        Chip_en crowd = World.mob(4, 600, 200, 500);
        Chip_en partner = World.mob(5, 580, 200, 500);
        Chip_en elite = World.mob(6, 900, 200, 5000);
        Chip_et.g();
        // Flags 3 and 2 pick the 5000-hp mob, while flags 1 pick crowd, one of the pair 20 apart,
        // over lone.
        assertSame(elite, mode.chooseTarget(me, -1, 3, null, false));
        assertSame(crowd, mode.chooseTarget(me, -1, 1, null, false));
        assertSame(elite, mode.chooseTarget(me, -1, 2, null, false));
        // Once the pair carry s 2, a second argument of 0 returns lone instead.
        crowd.s = partner.s = 2;
        assertSame(lone, mode.chooseTarget(me, 0, 1, null, false));
        // Giving lone s 202 and h 8 keeps it from being picked.
        lone.s = 202;
        lone.h = 8;
        assertNotSame(lone, mode.chooseTarget(me, 0, 1, null, false));
        // With Chip_y.m, n and o at 100, 900 and 200, flags 1 find nothing.
        Chip_y.m = 100;
        Chip_y.n = 900;
        Chip_y.o = 200;
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        mode.blocked = true;
        assertEquals(-1, mode.buildFlags(true, false, false, false));
    }

    @Test
    public void trackedElitesAndBossesTheFlagsDoNotHuntAreAvoided() {
        Chip_v mode = new Chip_v();
        mode.resetState();
        // A 5000-hp mob with s 1 at x 300 is tracked once loading runs.
        World.mob(5, 300, 200, 5000).s = 1;
        Chip_en nearElite = World.mob(3, 350, 200, 500);
        Chip_en far = World.mob(7, 700, 200, 500);
        Chip_et.g();
        // Under flags 1 the normal mob 50 from it is passed over for the one at 700.
        assertSame(far, mode.chooseTarget(me, -1, 1, null, false));
        me.m = 100;
        // With me.m at 100, flags 3 and a second argument of 0, the same nearby mob is picked.
        assertSame(nearElite, mode.chooseTarget(me, 0, 3, null, false));

        // A mob with y set is avoided under flags 2 but not 6; with w 2 it is avoided under 3, and
        // with w 3 not under 0.
        Chip_en boss = new Chip_en();
        boss.y = true;
        assertTrue(mode.isAvoided(boss, 2));
        assertFalse(mode.isAvoided(boss, 6));
        boss.y = false;
        boss.w = 2;
        assertTrue(mode.isAvoided(boss, 3));
        boss.w = 3;
        assertFalse(mode.isAvoided(boss, 0));
    }

    @Test
    public void aLeaderAtTheRecordedSpotKeepsItAndOneElsewhereClearsIt() {
        Chip_v mode = new Chip_v();
        mode.resetState();
        // A 50000-hp mob stands exactly on the recorded leaderX and leaderY; with flags -1 it is
        // not chosen and the record stays.
        Chip_en leader = World.mob(6, 300, 200, 50000);
        Chip_et.g();
        mode.leaderX = 300;
        mode.leaderY = 200;
        assertNull(mode.chooseTarget(me, -1, -1, null, false));
        assertEquals(300, mode.leaderX);
        assertEquals(200, mode.leaderY);
        // Once its i is 500 it is chosen and the record drops to 0, 0.
        leader.i = 500;
        assertSame(leader, mode.chooseTarget(me, -1, -1, null, false));
        assertEquals(0, mode.leaderX);
        assertEquals(0, mode.leaderY);
    }

    /**
     * The timeout makes an endless loop fail instead of hang: with Chip_y.q set and one entry each
     * in s and ttt, the call must return null within five seconds.
     */
    @Test(timeout = 5000)
    public void pointsWithNoTargetGiveUpAfterOnePass() {
        Chip_y.q = true;
        Chip_y.s.addElement(300);
        Chip_y.ttt.addElement(200);
        Chip_v mode = new Chip_v();
        mode.resetState();
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
    }

    @Test
    public void selectZoneStepsByModeAndWraps() {
        // A Chip_v given 3 with World's counts leaves Chip_et.l at 0.
        World.portal(100, 200);
        Chip_v skill = new Chip_v();
        skill.selectZone(3);
        assertEquals(0, Chip_et.l);

        World.reset();
        World.portal(100, 200);
        // A Chip_af over 30 empty zones goes from 7 to zone 10.
        Chip_dy.serverZoneCounts = new int[30];
        Chip_af boss = new Chip_af();
        boss.selectZone(7);
        assertEquals(10, Chip_et.l);

        World.reset();
        World.portal(100, 200);
        Chip_dy.serverZoneCounts = new int[30];
        // From -1 it lands on zone 0 and logs the request and the change.
        boss.selectZone(-1);
        assertEquals(0, boss.currentZone);
        assertEquals(List.of("requestZones", "changeZone 0 -1"), log());
    }

    @Test
    public void switchZoneUsesTheTicketOrNeedsAPortal() {
        // With no portal and no ticket nothing is sent.
        Chip_t.switchZone(2);
        assertTrue(log().isEmpty());
        // A bag item whose a.a is 37 lets the change go through with Chip_et.o at 99 and no
        // portal, passing its d_3 value 4.
        Chip_cd ticket = new Chip_cd();
        ticket.a = new Chip_ItemTemplate();
        ticket.a.a = 37;
        ticket.d_3 = 4;
        Chip_ds.bag.addElement(ticket);
        Chip_et.o = 99;
        Chip_t.switchZone(2);
        assertEquals(List.of("changeZone 2 4"), log());
    }

    @Test
    public void pickFilterNeedsRoomOrAStackAndKeepsToTheRange() {
        Chip_v mode = new Chip_v();
        Chip_y.pickList.addElement(120);
        Chip_ce wanted = World.item(11, 120, 150, 200);
        // With bagSlots 2 and an empty bag, the wanted item is refused.
        Chip_ds.bagSlots = 2;
        assertFalse(mode.hasItemToPick());
        // Once i is set on the item's template and the bag holds an item sharing it, the item
        // becomes pickable.
        wanted.h.i = true;
        Chip_cd held = new Chip_cd();
        held.a = wanted.h;
        Chip_ds.bag.addElement(held);
        assertTrue(mode.hasItemToPick());
        // Chip_y.l at 50 refuses it again; with l back at -1, Chip_y.p refuses it too, and
        // pickItems then sends nothing.
        Chip_y.l = 50;
        assertFalse(mode.hasItemToPick());
        Chip_y.l = -1;
        Chip_y.p = true;
        assertFalse(mode.hasItemToPick());
        mode.pickItems(-1);
        assertTrue(log().isEmpty());
    }

    @Test
    public void combatTickStopsWhenStunnedAndSwitchesToAReadyBuff() {
        // An effect built from (0, 12) in me.ay with me.C at 500 leaves the turn silent.
        World.mob(3, 120, 200, 500);
        Chip_v mode = new Chip_v();
        mode.resetState();
        me.C = 500;
        me.ay.addElement(World.effect(0, 12));
        mode.handleTurn(-1, 1);
        assertTrue(log().isEmpty());

        // me.C back at me.E, the default skill just used, and skill 20 with a.e 8 whose effect 8
        // started now with length 60.
        me.ay.clear();
        me.C = me.E;
        me.az.f = System.currentTimeMillis();
        me.ax.addElement(World.skill(67, 2));
        Chip_da buff = World.skill(20, 2);
        buff.a.e = 8;
        me.ax.addElement(buff);
        Chip_ck lasting = World.effect(8, 0);
        lasting.c = 60;
        lasting.b = (int) (System.currentTimeMillis() / 1000);
        me.ay.addElement(lasting);
        // While that effect runs the buff is not cast; once it is gone the turn ends by selecting
        // skill 20 and casting it.
        mode.handleTurn(-1, 1);
        assertFalse(log().contains("castSelf"));
        me.ay.clear();
        mode.handleTurn(-1, 1);
        assertEquals(List.of("selectSkill 20", "castSelf"), log().subList(log().size() - 2, log().size()));
    }

    @Test
    public void combatTickRevivesADeadPartyMember() {
        // With Chip_ds.bM set, me.av.a at 6 and skill 30 of type 4, a listed member at (400, 200)
        // with C 0 draws the player there and a buffPlayer on id 9.
        Chip_ds.bM = true;
        me.av.a = 6;
        me.ax.addElement(World.skill(30, 4));
        Chip_cb self = new Chip_cb();
        self.a = me.t;
        self.f = me;
        Chip_cb dead = new Chip_cb();
        dead.a = 9;
        dead.f = World.player(9, 400, 200, 0);
        dead.f.C = 0;
        Chip_dy.y.addElement(self);
        Chip_dy.y.addElement(dead);
        Chip_af mode = new Chip_af();
        mode.resetState();
        mode.handleTurn(-1, 1);
        assertEquals(List.of("move 400 200", "buffPlayer 9"), log());
    }
}
