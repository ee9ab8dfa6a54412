package e.galtafen;

import static e.galtafen.Chip_AutoTask.*;
import static org.junit.Assert.*;

import e.GaltaFen;
import e.Static;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** One test a job of build e, then the rules they rest on, through the mod's classes and the stand-ins. */
public class Chip_AutoTaskTest {
    /**
     * Set by each reset to the player that World installs as Chip_Char.myChar; tests mutate it
     * directly to steer the code under test.
     */
    private Chip_Char me;

    @Before
    public void setUp() { me = World.reset(); }

    private static List<String> log() { return Chip_Service.log; }

    @Test
    public void startRefreshesTheMapAndRunsTheModeUntilStopped() throws Exception {
        // This stale boss is added before start, and afterwards the tracked list holds only the
        // live elite, so start must drop it while refreshing.
        Chip_Mob stale = new Chip_Mob();
        stale.isBoss = true;
        addTarget(stale);
        Chip_Mob elite = World.mob(5, 300, 200, 5000);
        Chip_MoveTask mode = new Chip_MoveTask();
        mode.resetState();
        mode.targetId = 5;
        mode.currentZone = -2;
        // start must set initialized and log exactly one refresh before it returns the runner
        // thread, which is still alive 300 ms later.
        Thread runner = Chip_AutoState.start(mode);
        assertTrue(initialized);
        assertEquals(List.of("refresh"), log());
        assertEquals(List.of(elite), targetList);
        Thread.sleep(300);
        assertTrue(runner.isAlive());
        Chip_AutoState.stopAll();
        // The two-second bound makes a runner that ignores stopAll fail the assertion rather than
        // hang the suite.
        runner.join(2000);
        assertFalse(runner.isAlive());
    }

    @Test
    public void tracksEliteLeaderAndBossMobsAsMapDataArrives() {
        // Mob 3 with 500 hp and mob 8 with 700 hp and no special template are both expected to
        // stay untracked.
        World.mob(3, 0, 0, 500);
        Chip_Mob elite = World.mob(5, 0, 0, 5000);
        Chip_Mob leader = World.mob(6, 0, 0, 50000);
        Chip_Mob named = World.mob(7, 0, 0, 700);
        named.templateId = 89;
        World.mob(8, 0, 0, 700);
        Chip_Mob boss = World.mob(9, 0, 0, 500);
        boss.isBoss = true;
        boss.status = 0;
        // Status 0 keeps this 5000-hp mob out, yet the boss above is tracked with the same status;
        // a preset rank 3 keeps mob 11 out.
        World.mob(10, 0, 0, 5000).status = 0;
        World.mob(11, 0, 0, 5000).rank = 3;
        Chip_TileMap.onMapChanged();
        // A second pass must add no duplicates: each mob still appears once, in spawn order.
        Chip_TileMap.onMapChanged();
        assertEquals(List.of(elite, leader, named, boss), targetList);
        // Tracking assigns the ranks: 5000 hp gives 1, while 50000 hp and template 89 both give 2.
        assertEquals(1, elite.rank);
        assertEquals(2, leader.rank);
        assertEquals(2, named.rank);
        removeTarget(elite);
        assertEquals(List.of(leader, named, boss), targetList);
        clearTargets();
        assertTrue(targetList.isEmpty());
    }

    @Test
    public void watchedPlayersKeepTargetsAwayUntilTheyCalmDown() {
        Chip_Char.avoidPlayers = true;
        Chip_Mob near = World.mob(3, 400, 200, 500);
        Chip_Char pk = World.player(9, 420, 200, 3);
        Chip_BuffTask mode = new Chip_BuffTask();
        mode.resetState();
        me.pkType = 3;
        addNearbyPlayer(me);
        addNearbyPlayer(pk);
        // Both me and pk have pkType 3, and pk stands 20 units from the only mob, so no target is
        // returned.
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        pk.pkType = 0;
        // After pk's pkType drops to 0 and it is passed in again, the mob becomes choosable.
        addNearbyPlayer(pk);
        assertSame(near, mode.chooseTarget(me, -1, 1, null, false));
        // A feud naming me blocks the target again even at pkType 0; emptying the watch list then
        // restores it.
        pk.feudTargetId = me.charId;
        addNearbyPlayer(pk);
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        clearNearbyPlayers();
        assertSame(near, mode.chooseTarget(me, -1, 1, null, false));
    }

    @Test
    public void resetChoosesSkill13FromLevel100AndClearsCounters() {
        Chip_Skill top = World.skill(40, 1);
        me.skills.addElement(top);
        me.charClass.skillTemplates[13] = top.template;
        me.exp = 77;
        Chip_ZoneSweepTask mode = new Chip_ZoneSweepTask();
        mode.targetId = 7;
        mode.currentZone = 3;
        Chip_AutoSettings.routeIndex = 4;
        Chip_AutoSettings.zoneListIndex = 2;
        pendingMove = true;
        // At power level 50 this keeps the default skill. It sets targetId, currentZone and
        // routeIndex to -1 and zoneListIndex to 0, copies exp 77 into savedCounter and clears
        // pendingMove.
        mode.resetState();
        assertSame(me.mySkill, activeSkill);
        assertEquals(-1, mode.targetId);
        assertEquals(-1, mode.currentZone);
        assertEquals(-1, Chip_AutoSettings.routeIndex);
        assertEquals(0, Chip_AutoSettings.zoneListIndex);
        assertEquals(77, mode.savedCounter);
        assertFalse(pendingMove);
        // At power level 100 the skill whose template sits in slot 13 becomes active.
        me.powerLevel = 100;
        mode.resetState();
        assertSame(top, activeSkill);
    }

    @Test
    public void navigateToTravelsWithThePkDetourAndTheWayOut() {
        Chip_MoveTask mode = new Chip_MoveTask();
        mode.resetState();
        Chip_TileMap.zoneId = mode.currentZone = 2;
        // Same zone but another map, so goToMap 7 precedes the walk; the next call on map 7 only
        // walks.
        mode.navigateTo(7, 2, 450, 300);
        assertEquals(List.of("goToMap 7", "move 450 300"), log());
        log().clear();
        mode.navigateTo(7, 2, 450, 200);
        assertEquals(List.of("move 450 200"), log());

        log().clear();
        Chip_TileMap.specialMaps.add(30);
        Chip_TileMap.zoneId = 0;
        me.pkPoint = 5;
        // Map 30 is listed as special and pkPoint is 5, so the trip logs setPkType 3 and heads to
        // map 23 instead of 30; the next combat tick puts pkType back to 0.
        mode.navigateTo(30, 2, 450, 300);
        assertEquals(List.of("setPkType 3", "goToMap 23"), log());
        mode.attack(-1, 1);
        assertEquals(0, me.pkType);

        log().clear();
        Chip_TileMap.mapId = 140;
        World.portal(300, 200);
        me.x = 100;
        me.y = 200;
        me.hp = 0;
        // On map 140 with hp 0 and map -1, the expected walk is to (700, 200), not to the portal
        // at (300, 200), followed by requestZones.
        mode.navigateTo(5, -1, -1, -1);
        assertEquals(List.of("move 700 200", "requestZones"), log());
    }

    @Test
    public void changeZoneWalksToThePortalAndSwitchZoneAnnouncesInChat() {
        World.portal(300, 200);
        // Without a ticket the player walks to the portal first, and the trailing -1 is the bag
        // index that the ticket test replaces with 4. A second call right after leaves zoneId at
        // 2.
        changeZone(2);
        assertEquals(List.of("move 300 200", "changeZone 2 -1"), log());
        changeZone(3);
        assertEquals(2, Chip_TileMap.zoneId);

        World.reset();
        Chip_Char.flagNormal = true;
        World.portal(100, 200);
        Chip_PartyMember first = new Chip_PartyMember();
        first.charId = 1;
        Chip_GameScreen.party.addElement(first);
        Chip_BuffTask mode = new Chip_BuffTask();
        mode.resetState();
        mode.active = true;
        // The counts {5, 2, 8, 1} have their smallest value at index 3, and the switch both moves
        // there and announces "khu 3" in chat.
        mode.switchZone(0);
        assertEquals(List.of("requestZones", "changeZone 3 -1", "chat khu 3"), log());
        assertEquals(3, mode.currentZone);
    }

    @Test
    public void combatTickResetsSettingsThenAttacksTheBestTargetWithSplash() {
        Chip_AutoSettings.attackPlayers = true;
        Chip_AutoSettings.task = new Chip_BuffTask();
        initialized = true;
        World.mob(3, 300, 200, 500);
        Chip_Mob elite = World.mob(5, 340, 210, 5000);
        World.mob(7, 380, 200, 500);
        World.mob(8, 900, 200, 500);
        Chip_GameScreen.chars.addElement(World.player(9, 360, 200, 3));
        Chip_TileMap.onMapChanged();
        Chip_ZoneSweepTask mode = new Chip_ZoneSweepTask();
        mode.resetState();
        // The tick must first reset attackPlayers, initialized and task. It then walks to the
        // 5000-hp mob and hits it first with mobs 3 and 7 and player 9 nearby, leaving out mob 8
        // at x 900.
        mode.attack(-1, 3);
        assertFalse(Chip_AutoSettings.attackPlayers);
        assertFalse(initialized);
        assertNull(Chip_AutoSettings.task);
        assertEquals(List.of("move 340 210", "selectSkill 2", "attack mobs=[5, 3, 7] chars=[9] mode=1",
                "paint 340 210 others=[300 200, 380 200, 360 200] dir=1"), log());
        assertSame(elite, me.mobFocus);
    }

    @Test
    public void hitListPutsMobsFirstAndPaintsOnlyForTwoOrMore() {
        Chip_SkillPaint effect = Chip_GameScreen.skillPaints[2];
        Chip_Char pk = World.player(9, 50, 60, 3);
        targetPlayers.addElement(pk);
        // A single target paints nothing, but the player still fills slot 0.
        buildAttackTargets(effect);
        assertTrue(log().isEmpty());
        assertSame(pk, me.attackTargets[0].character);
        for (int i = 0; i < 7; i++) targetMonsters.addElement(World.mob(i, i, 10, 500));
        // Seven mobs plus the player make eight entries, mobs first and the player last. The paint
        // is centred on the first mob and lists the other six.
        buildAttackTargets(effect);
        assertEquals(List.of("paint 0 10 others=[1 10, 2 10, 3 10, 4 10, 5 10, 6 10] dir=1"), log());
        assertEquals(8, me.attackTargets.length);
        assertSame(pk, me.attackTargets[7].character);
        assertEquals("hit", me.attackTargets[7].effect);
    }

    @Test
    public void pickUpItemsWalksToEachWantedItemAndBack() {
        Chip_AutoSettings.pickList.addElement(120);
        Chip_ItemMap wanted = World.item(11, 120, 150, 200);
        Chip_ItemMap other = World.item(12, 121, 160, 200);
        Chip_BuffTask mode = new Chip_BuffTask();
        mode.resetState();
        assertTrue(mode.hasItemToPick());
        // Only template 120 is on the pick list, and a fresh ZoneSweepTask is expected to want
        // nothing.
        assertFalse(new Chip_ZoneSweepTask().hasItemToPick());
        mode.pickUpItems(-1);
        // The walk goes to the item, picks it and returns to the player's start at (100, 200);
        // only the picked item leaves the ground list.
        assertEquals(List.of("move 150 200", "pickItem 11", "move 100 200"), log());
        assertTrue(wanted.picked);
        assertFalse(other.picked);
        assertEquals(List.of(other), Chip_GameScreen.items);
    }

    @Test
    public void summonAtHomeSummonsOnMap22AndStopsTheController() throws Exception {
        Chip_TileMap.mapId = 22;
        me.skills.addElement(World.skill(67, 2));
        initialized = true;
        // On map 22 with skill 67 known, the skill is cast on self and the controller stops; with
        // a mount set, one command 12 3 0 replaces the cast.
        new Chip_TravelTask().summonAtHome();
        assertEquals(List.of("selectSkill 67", "castSelf"), log());
        assertFalse(initialized);
        log().clear();
        me.mount = "mount";
        initialized = true;
        new Chip_TravelTask().summonAtHome();
        assertEquals(List.of("command 12 3 0"), log());
        assertFalse(initialized);
    }

    @Test
    public void clearsDropTheSharedStateAndCinitcloneRegistersAndRebuildsIt() {
        assertTrue(Static.registered.contains(55));
        clears();
        assertNull(targetList);
        assertNull(lc);
        // _cinitclone is expected to rebuild targetMonsters and _clears to null targetPlayers,
        // while clears nulls targetList and lc.
        _cinitclone();
        assertNotNull(targetMonsters);
        _clears();
        assertNull(targetPlayers);
        cinitclone();
        // cinitclone must append 58 as the last registered value and rebuild targetList and lc.
        assertEquals(Integer.valueOf(58), GaltaFen.registered.get(GaltaFen.registered.size() - 1));
        assertNotNull(targetList);
        assertNotNull(lc);
    }

    // --- The rules the jobs rest on ---

    @Test
    public void canAttackPlayerNeedsAPkPairingOrALink() {
        // PK pairing, traced case by case: 0 with 0 fails and 0 with 3 passes unless the other's
        // status is 14. 0 with 1 fails but 1 with 1 passes, 4 with 5 passes and 4 with 4 fails. A
        // duel id or a feud naming me overrides the table.
        Chip_Char other = World.player(9, 0, 0, 0);
        assertFalse(canAttackPlayer(me, other));
        other.pkType = 3;
        assertTrue(canAttackPlayer(me, other));
        other.status = 14;
        assertFalse(canAttackPlayer(me, other));
        other.status = 0;
        other.pkType = 1;
        assertFalse(canAttackPlayer(me, other));
        me.pkType = 1;
        assertTrue(canAttackPlayer(me, other));
        me.pkType = 4;
        other.pkType = 5;
        assertTrue(canAttackPlayer(me, other));
        other.pkType = 4;
        assertFalse(canAttackPlayer(me, other));
        me.duelTargetId = 9;
        assertTrue(canAttackPlayer(me, other));
        me.duelTargetId = -1;
        other.feudTargetId = me.charId;
        assertTrue(canAttackPlayer(me, other));
    }

    @Test
    public void flagsChooseTheTiersAndTheScorePrefersTierThenCrowdThenDistance() {
        Chip_BuffTask mode = new Chip_BuffTask();
        mode.resetState();
        assertEquals(5, mode.buildFlags(true, false, true, true));
        Chip_Mob lone = World.mob(3, 150, 200, 500);
        Chip_Mob crowd = World.mob(4, 600, 200, 500);
        Chip_Mob partner = World.mob(5, 580, 200, 500);
        Chip_Mob elite = World.mob(6, 900, 200, 5000);
        Chip_TileMap.onMapChanged();
        // With me at x 100, tiers 3 and 2 both pick the 5000-hp mob at 900. Tier 1 picks crowd,
        // which has a partner 20 units away, over lone, which is only 50 from me.
        assertSame(elite, mode.chooseTarget(me, -1, 3, null, false));
        assertSame(crowd, mode.chooseTarget(me, -1, 1, null, false));
        assertSame(elite, mode.chooseTarget(me, -1, 2, null, false));
        crowd.templateId = partner.templateId = 2;
        // With 0 as the second argument, the two mobs retagged as template 2 lose to lone, and
        // template 202 with status 8 then rules lone out.
        assertSame(lone, mode.chooseTarget(me, 0, 1, null, false));
        lone.templateId = 202;
        lone.status = 8;
        assertNotSame(lone, mode.chooseTarget(me, 0, 1, null, false));
        Chip_AutoSettings.huntRadius = 100;
        Chip_AutoSettings.huntCenterX = 900;
        Chip_AutoSettings.huntCenterY = 200;
        // Within 100 of (900, 200) lies only the elite, which tier 1 does not take, so nothing is
        // returned.
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        mode.stopped = true;
        assertEquals(-1, mode.buildFlags(true, false, false, false));
    }

    @Test
    public void trackedElitesAndBossesTheFlagsDoNotHuntAreAvoided() {
        Chip_BuffTask mode = new Chip_BuffTask();
        mode.resetState();
        World.mob(5, 300, 200, 5000).templateId = 1;
        Chip_Mob nearElite = World.mob(3, 350, 200, 500);
        Chip_Mob far = World.mob(7, 700, 200, 500);
        Chip_TileMap.onMapChanged();
        // The tracked elite at x 300 keeps tier 1 away from the mob at 350, so the mob at 700 is
        // chosen; with the second argument 0 and tier 3 the nearer one wins.
        assertSame(far, mode.chooseTarget(me, -1, 1, null, false));
        me.x = 100;
        assertSame(nearElite, mode.chooseTarget(me, 0, 3, null, false));

        Chip_Mob boss = new Chip_Mob();
        boss.isBoss = true;
        // A boss is avoided under 2 but not under 6; rank 2 is avoided under 3 and rank 3 is not
        // avoided under 0.
        assertTrue(mode.isAvoided(boss, 2));
        assertFalse(mode.isAvoided(boss, 6));
        boss.isBoss = false;
        boss.rank = 2;
        assertTrue(mode.isAvoided(boss, 3));
        boss.rank = 3;
        assertFalse(mode.isAvoided(boss, 0));
    }

    /**
     * The timeout turns an endless route loop into a failure: one route point and no target must
     * end in null.
     */
    @Test(timeout = 5000)
    public void routeWithNoTargetGivesUpAfterOnePass() {
        Chip_AutoSettings.useRoute = true;
        Chip_AutoSettings.routeX.addElement(300);
        Chip_AutoSettings.routeY.addElement(200);
        Chip_BuffTask mode = new Chip_BuffTask();
        mode.resetState();
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
    }

    @Test
    public void switchZoneStepsByModeAndWraps() {
        World.portal(100, 200);
        Chip_BuffTask skill = new Chip_BuffTask();
        skill.switchZone(3);
        assertEquals(0, Chip_TileMap.zoneId);

        World.reset();
        World.portal(100, 200);
        Chip_GameScreen.serverZoneCounts = new int[30];
        Chip_ZoneSweepTask boss = new Chip_ZoneSweepTask();
        // With thirty zero counts, a ZoneSweepTask switching from 7 lands on 10, and from -1 it
        // wraps to 0 after logging requestZones.
        boss.switchZone(7);
        assertEquals(10, Chip_TileMap.zoneId);

        World.reset();
        World.portal(100, 200);
        Chip_GameScreen.serverZoneCounts = new int[30];
        boss.switchZone(-1);
        assertEquals(0, boss.currentZone);
        assertEquals(List.of("requestZones", "changeZone 0 -1"), log());
    }

    @Test
    public void changeZoneUsesTheTicketOrNeedsAPortal() {
        changeZone(2);
        assertTrue(log().isEmpty());
        Chip_Item ticket = new Chip_Item();
        ticket.template = new Chip_ItemTemplate();
        ticket.template.id = 37;
        ticket.index = 4;
        Chip_Char.bag.addElement(ticket);
        Chip_TileMap.mapId = 99;
        // With no portal in the npc list, nothing is sent; a template-37 item at bag index 4 lets
        // the change go through on map 99 without a walk.
        changeZone(2);
        assertEquals(List.of("changeZone 2 4"), log());
    }

    @Test
    public void pickFilterNeedsRoomOrAStackAndKeepsToTheRange() {
        Chip_BuffTask mode = new Chip_BuffTask();
        Chip_AutoSettings.pickList.addElement(120);
        Chip_ItemMap wanted = World.item(11, 120, 150, 200);
        Chip_Char.bagSlots = 2;
        // With bagSlots 2 the item is refused; a stackable template already held makes it
        // acceptable again.
        assertFalse(mode.hasItemToPick());
        wanted.template.stackable = true;
        Chip_Item held = new Chip_Item();
        held.template = wanted.template;
        Chip_Char.bag.addElement(held);
        assertTrue(mode.hasItemToPick());
        Chip_AutoSettings.pickupRange = 50;
        // A range of 50 rules out the item at x 150 for the player at x 100, and disablePickup
        // also keeps pickUpItems silent.
        assertFalse(mode.hasItemToPick());
        Chip_AutoSettings.pickupRange = -1;
        Chip_AutoSettings.disablePickup = true;
        assertFalse(mode.hasItemToPick());
        mode.pickUpItems(-1);
        assertTrue(log().isEmpty());
    }

    @Test
    public void combatTickStopsWhenStunnedAndSwitchesToAReadyBuff() {
        World.mob(3, 120, 200, 500);
        Chip_BuffTask mode = new Chip_BuffTask();
        mode.resetState();
        me.hp = 500;
        me.effects.addElement(World.effect(0, 12));
        // A type-12 effect at 500 of 1000 hp makes the tick log nothing.
        mode.attack(-1, 1);
        assertTrue(log().isEmpty());

        me.effects.clear();
        me.hp = me.maxHp;
        me.mySkill.lastUseTime = System.currentTimeMillis();
        me.skills.addElement(World.skill(67, 2));
        Chip_Skill buff = World.skill(20, 2);
        buff.template.effectId = 8;
        me.skills.addElement(buff);
        Chip_Effect lasting = World.effect(8, 0);
        lasting.duration = 60;
        lasting.startTime = (int) (System.currentTimeMillis() / 1000);
        me.effects.addElement(lasting);
        // Effect 8 still has 60 seconds to run, so the buff is not recast; once it is gone, skill
        // 20 is cast even though skill 67 is also known.
        mode.attack(-1, 1);
        assertFalse(log().contains("castSelf"));
        me.effects.clear();
        mode.attack(-1, 1);
        assertEquals(List.of("selectSkill 20", "castSelf"), log().subList(log().size() - 2, log().size()));
    }

    @Test
    public void combatTickRevivesADeadPartyMember() {
        Chip_Char.autoReviveParty = true;
        me.charClass.id = 6;
        me.skills.addElement(World.skill(30, 4));
        Chip_PartyMember self = new Chip_PartyMember();
        self.charId = me.charId;
        self.character = me;
        Chip_PartyMember dead = new Chip_PartyMember();
        dead.charId = 9;
        dead.character = World.player(9, 400, 200, 0);
        dead.character.hp = 0;
        Chip_GameScreen.party.addElement(self);
        Chip_GameScreen.party.addElement(dead);
        Chip_ZoneSweepTask mode = new Chip_ZoneSweepTask();
        mode.resetState();
        // Class id 6, skill 30 of type 4 and autoReviveParty send the player to the dead member at
        // (400, 200) before buffing it.
        mode.attack(-1, 1);
        assertEquals(List.of("move 400 200", "buffPlayer 9"), log());
    }
}
