/*
 * Exercises Chip_Strategy and its mode classes through JUnit, rebuilding the static world with
 * World.reset before each test so no state carries over. A test builds mobs, players, items or
 * portals, drives a mode through calls such as resetTarget, travelTo, tick, selectZone or
 * findBestBoss, then compares the ordered command strings in Chip_Service.log and the shared lists
 * bossList, targetBosses and targetPlayers. The later tests fix the single rules the whole-job
 * tests rely on: canTarget pairings, tier flags, avoidance, zone stepping and pick filtering.
 */
package c.galtafen;

import static c.galtafen.Chip_Strategy.*;
import static org.junit.Assert.*;

import c.GaltaFen;
import c.Static;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** One test a job of build c, then the rules they rest on, through the mod's classes and the stand-ins. */
public class Chip_StrategyTest {
    /**
     * The player World.reset returns and installs as Chip_Char.mine; it stands at (100, 200) at
     * level 50, and the distances and moves expected below are measured from there.
     */
    private Chip_Char me;

    /**
     * All state under test is static, so resetting before each test is what keeps one test's mobs,
     * flags and log out of the next.
     */
    @Before
    public void setUp() { me = World.reset(); }

    /**
     * The ordered command strings every assertion compares against; World.reset empties it.
     */
    private static List<String> log() { return Chip_Service.log; }

    @Test
    public void startRefreshesTheMapAndRunsTheModeUntilStopped() throws Exception {
        // A boss tracked before start must be gone afterwards, so start rebuilds bossList from the
        // mobs on the map instead of adding to it.
        Chip_Mob stale = new Chip_Mob();
        stale.isBoss = true;
        trackBoss(stale);
        Chip_Mob elite = World.mob(5, 300, 200, 5000);
        Chip_DirectStrategy mode = new Chip_DirectStrategy();
        mode.resetTarget();
        mode.lastZone = 5;
        mode.currentZone = -2;
        // By the time start returns the worker thread, setup has already run once: initialized is
        // true, a single refresh is logged and only the 5000-hp mob is tracked.
        Thread runner = Chip_Auto.start(mode);
        assertTrue(initialized);
        assertEquals(List.of("refresh"), log());
        assertEquals(List.of(elite), bossList);
        // After 300 ms the thread must still be alive, so the mode keeps looping rather than
        // finishing one pass.
        Thread.sleep(300);
        assertTrue(runner.isAlive());
        // The join waits at most 2000 ms, so a loop that ignores stop fails the test instead of
        // hanging it.
        Chip_Auto.stop();
        runner.join(2000);
        assertFalse(runner.isAlive());
    }

    @Test
    public void tracksEliteLeaderAndBossMobsAsMapDataArrives() {
        // Max hp sets the tier: the 500- and plain 700-hp mobs stay untracked, 5000 gives rank 1,
        // 50000 gives rank 2, and templateId 89 lifts a 700-hp mob to rank 2.
        World.mob(3, 0, 0, 500);
        Chip_Mob elite = World.mob(5, 0, 0, 5000);
        Chip_Mob leader = World.mob(6, 0, 0, 50000);
        Chip_Mob named = World.mob(7, 0, 0, 700);
        named.templateId = 89;
        World.mob(8, 0, 0, 700);
        // A boss with status 0 is still tracked, but a 5000-hp mob with status 0 is not, and one
        // already at rank 3 is skipped.
        Chip_Mob boss = World.mob(9, 0, 0, 500);
        boss.isBoss = true;
        boss.status = 0;
        World.mob(10, 0, 0, 5000).status = 0;
        World.mob(11, 0, 0, 5000).rank = 3;
        // After two passes each mob still appears once, in the order the mobs were added, so
        // repeated map data adds no duplicates.
        Chip_TileMap.waitLoaded();
        Chip_TileMap.waitLoaded();
        assertEquals(List.of(elite, leader, named, boss), bossList);
        assertEquals(1, elite.rank);
        assertEquals(2, leader.rank);
        assertEquals(2, named.rank);
        // untrackBoss removes just that mob; clearBosses empties the list but leaves it non-null.
        untrackBoss(elite);
        assertEquals(List.of(leader, named, boss), bossList);
        clearBosses();
        assertTrue(bossList.isEmpty());
    }

    @Test
    public void watchedPlayersKeepTargetsAwayUntilTheyCalmDown() {
        // With avoidPlayers on, a targetable player at x 420 blocks the only mob, 20 units away at
        // x 400.
        Chip_Char.avoidPlayers = true;
        Chip_Mob near = World.mob(3, 400, 200, 500);
        Chip_Char pk = World.player(9, 420, 200, 3);
        Chip_BuffStrategy mode = new Chip_BuffStrategy();
        mode.resetTarget();
        me.typePk = 3;
        trackPlayer(me);
        trackPlayer(pk);
        assertNull(mode.findBestBoss(me, -1, 1, null, false));
        pk.typePk = 0;
        trackPlayer(pk);
        // me is still tracked here yet the mob comes back, so the player's own entry does not
        // block it; re-tracking pk with typePk 0 replaces its earlier entry.
        assertSame(near, mode.findBestBoss(me, -1, 1, null, false));
        // A duel aimed at me makes pk block the mob again even at typePk 0.
        pk.duelTargetId = me.charId;
        trackPlayer(pk);
        assertNull(mode.findBestBoss(me, -1, 1, null, false));
        // clearPlayers drops every tracked player, which frees the mob.
        clearPlayers();
        assertSame(near, mode.findBestBoss(me, -1, 1, null, false));
    }

    @Test
    public void resetChoosesSkill13FromLevel100AndClearsCounters() {
        // Skill 40 is both in the player's list and in class slot 13, the slot resetTarget uses
        // once the player reaches level 100.
        Chip_Skill top = World.skill(40, 1);
        me.skills.addElement(top);
        me.charClass.skillTemplates[13] = top.template;
        // exp 77 lets the test see resetTarget copy exp into lastTick.
        me.exp = 77;
        Chip_ZoneSweepStrategy mode = new Chip_ZoneSweepStrategy();
        mode.lastZone = 7;
        mode.currentZone = 3;
        Chip_BotConfig.pointIndex = 4;
        Chip_BotConfig.zoneIndex = 2;
        busy = true;
        mode.resetTarget();
        // At level 50 the default skill is chosen, lastZone, currentZone and pointIndex go to -1,
        // zoneIndex to 0, and busy is cleared.
        assertSame(me.defaultSkill, currentSkill);
        assertEquals(-1, mode.lastZone);
        assertEquals(-1, mode.currentZone);
        assertEquals(-1, Chip_BotConfig.pointIndex);
        assertEquals(0, Chip_BotConfig.zoneIndex);
        assertEquals(77, mode.lastTick);
        assertFalse(busy);
        me.level = 100;
        mode.resetTarget();
        assertSame(top, currentSkill);
    }

    @Test
    public void travelToTravelsWithThePkDetourAndTheWayOut() {
        Chip_DirectStrategy mode = new Chip_DirectStrategy();
        mode.resetTarget();
        // Tile map and mode both sit in zone 2, the zone asked for, so no zone change appears in
        // the log.
        Chip_TileMap.zoneId = mode.currentZone = 2;
        mode.travelTo(7, 2, 450, 300);
        assertEquals(List.of("goToMap 7", "move 450 300"), log());
        log().clear();
        // Once the first call has taken the player to map 7, the same request logs only the walk.
        mode.travelTo(7, 2, 450, 200);
        assertEquals(List.of("move 450 200"), log());

        log().clear();
        // Map 30 is marked special and the player carries 5 pk points, so the mode sets pk type 3
        // and heads to map 23 instead of 30.
        Chip_TileMap.specialMaps.add(30);
        Chip_TileMap.zoneId = 0;
        me.pkPoints = 5;
        mode.travelTo(30, 2, 450, 300);
        assertEquals(List.of("setPkType 3", "goToMap 23"), log());
        // The next tick puts typePk back to 0, undoing the detour setting.
        mode.tick(-1, 1);
        assertEquals(0, me.typePk);

        log().clear();
        // On map 140, with the player dead at (100, 200) and a portal at (300, 200), a request
        // with no zone or point walks to (700, 200) and asks for the zone list.
        Chip_TileMap.mapId = 140;
        World.portal(300, 200);
        me.x = 100;
        me.y = 200;
        me.hp = 0;
        mode.travelTo(5, -1, -1, -1);
        assertEquals(List.of("move 700 200", "requestZones"), log());
    }

    @Test
    public void moveToZoneWalksToThePortalAndSelectZoneAnnouncesInChat() {
        // With a portal at (300, 200) and no ticket in the bag, the player walks to the portal and
        // changes zone with -1 as the item index.
        World.portal(300, 200);
        moveToZone(2);
        assertEquals(List.of("move 300 200", "changeZone 2 -1"), log());
        // The later request for zone 3 leaves zoneId at 2; the first change is the one that
        // sticks.
        moveToZone(3);
        assertEquals(2, Chip_TileMap.zoneId);

        // The portal is placed where the player already stands, so no move appears; with
        // huntNormal on, a party and attacking set, selectZone asks for the list, picks zone 3,
        // whose count 1 is the lowest of World's 5, 2, 8, 1, and says it in chat.
        World.reset();
        Chip_Char.huntNormal = true;
        World.portal(100, 200);
        Chip_PartyMember first = new Chip_PartyMember();
        first.charId = 1;
        Chip_GameScreen.party.addElement(first);
        Chip_BuffStrategy mode = new Chip_BuffStrategy();
        mode.resetTarget();
        mode.attacking = true;
        mode.selectZone(0);
        assertEquals(List.of("requestZones", "changeZone 3 -1", "chat khu 3"), log());
        assertEquals(3, mode.currentZone);
    }

    @Test
    public void combatTickResetsSettingsThenAttacksTheBestTargetWithSplash() {
        // These three are switched on only so the test can see one tick switch each off again.
        Chip_BotConfig.pkEnabled = true;
        Chip_BotConfig.session = "session";
        initialized = true;
        // Mobs at x 300 and 380 and the pk player at 360 lie within 40 of the elite at 340; mob 8
        // at 900 lies 560 away and is left out of the hit.
        World.mob(3, 300, 200, 500);
        Chip_Mob elite = World.mob(5, 340, 210, 5000);
        World.mob(7, 380, 200, 500);
        World.mob(8, 900, 200, 500);
        Chip_GameScreen.chars.addElement(World.player(9, 360, 200, 3));
        Chip_TileMap.waitLoaded();
        Chip_ZoneSweepStrategy mode = new Chip_ZoneSweepStrategy();
        mode.resetTarget();
        // Flags 3 choose the 5000-hp elite over the nearer normal mob at 300; the attack lists it
        // first, then the other mobs, then the player, and the paint is centred on it.
        mode.tick(-1, 3);
        assertFalse(Chip_BotConfig.pkEnabled);
        assertFalse(initialized);
        assertNull(Chip_BotConfig.session);
        assertEquals(List.of("move 340 210", "selectSkill 2", "attack mobs=[5, 3, 7] chars=[9] mode=1",
                "paint 340 210 others=[300 200, 380 200, 360 200] dir=1"), log());
        // mobFocus is left on the chosen elite.
        assertSame(elite, me.mobFocus);
    }

    @Test
    public void hitListPutsMobsFirstAndPaintsOnlyForTwoOrMore() {
        // The attack effect World.reset put in skill-paint slot 2.
        Chip_AttackInfo effect = (Chip_AttackInfo) Chip_GameScreen.skillPaints[2];
        Chip_Char pk = World.player(9, 50, 60, 3);
        targetPlayers.addElement(pk);
        // One target paints nothing but still fills attackTargets.
        dispatchAttack(effect);
        assertTrue(log().isEmpty());
        assertSame(pk, me.attackTargets[0].character);
        // With seven mobs and one player, the paint starts at the first mob and lists the other
        // six; the player is last of eight entries and carries the string from attackEffects.
        for (int i = 0; i < 7; i++) targetBosses.addElement(World.mob(i, i, 10, 500));
        dispatchAttack(effect);
        assertEquals(List.of("paint 0 10 others=[1 10, 2 10, 3 10, 4 10, 5 10, 6 10] dir=1"), log());
        assertEquals(8, me.attackTargets.length);
        assertSame(pk, me.attackTargets[7].character);
        assertEquals("hit", me.attackTargets[7].effect);
    }

    @Test
    public void pickItemsWalksToEachWantedItemAndBack() {
        // Only template 120 is on the pick list, so item 11 is wanted and item 12 is not.
        Chip_BotConfig.pickList.addElement(120);
        Chip_ItemMap wanted = World.item(11, 120, 150, 200);
        Chip_ItemMap other = World.item(12, 121, 160, 200);
        Chip_BuffStrategy mode = new Chip_BuffStrategy();
        mode.resetTarget();
        assertTrue(mode.hasItemToPick());
        // A fresh ZoneSweepStrategy reports nothing to pick even with the wanted item on the
        // ground.
        assertFalse(new Chip_ZoneSweepStrategy().hasItemToPick());
        // The player walks from (100, 200) to the item, picks it and returns to where it started,
        // and only the picked item leaves itemMaps.
        mode.pickItems(-1);
        assertEquals(List.of("move 150 200", "pickItem 11", "move 100 200"), log());
        assertTrue(wanted.picked);
        assertFalse(other.picked);
        assertEquals(List.of(other), Chip_GameScreen.itemMaps);
    }

    @Test
    public void summonAtHomeSummonsOnMap22AndStopsTheController() throws Exception {
        // On map 22 with skill 67 known and no mount, summonAtHome selects that skill and casts it
        // on the player.
        Chip_TileMap.mapId = 22;
        me.skills.addElement(World.skill(67, 2));
        initialized = true;
        new Chip_DirectMoveStrategy().summonAtHome();
        assertEquals(List.of("selectSkill 67", "castSelf"), log());
        assertFalse(initialized);
        log().clear();
        // With a mount set it sends command 12 3 0 instead; both paths clear initialized.
        me.mount = "mount";
        initialized = true;
        new Chip_DirectMoveStrategy().summonAtHome();
        assertEquals(List.of("command 12 3 0"), log());
        assertFalse(initialized);
    }

    @Test
    public void clearsDropTheSharedStateAndCinitcloneRegistersAndRebuildsIt() {
        // Static.registered already holds 55 when the test body starts.
        assertTrue(Static.registered.contains(55));
        // clears nulls bossList and lc; _cinitclone rebuilds targetBosses and _clears nulls
        // targetPlayers.
        clears();
        assertNull(bossList);
        assertNull(lc);
        _cinitclone();
        assertNotNull(targetBosses);
        _clears();
        assertNull(targetPlayers);
        // cinitclone appends 58 to GaltaFen.registered and rebuilds bossList and lc.
        cinitclone();
        assertEquals(Integer.valueOf(58), GaltaFen.registered.get(GaltaFen.registered.size() - 1));
        assertNotNull(bossList);
        assertNotNull(lc);
    }

    // --- The rules the jobs rest on ---

    @Test
    public void canTargetNeedsAPkPairingOrALink() {
        // Two players both at typePk 0 with no link cannot target each other.
        Chip_Char other = World.player(9, 0, 0, 0);
        assertFalse(canTarget(me, other));
        // typePk 3 on the other side is enough, unless its state is 14.
        other.typePk = 3;
        assertTrue(canTarget(me, other));
        other.state = 14;
        assertFalse(canTarget(me, other));
        other.state = 0;
        // typePk 1 works only when both sides are at 1.
        other.typePk = 1;
        assertFalse(canTarget(me, other));
        me.typePk = 1;
        assertTrue(canTarget(me, other));
        // 4 against 5 matches; 4 against 4 does not.
        me.typePk = 4;
        other.typePk = 5;
        assertTrue(canTarget(me, other));
        other.typePk = 4;
        assertFalse(canTarget(me, other));
        // Either link overrides the pk values: me challenging id 9, or the other duelling me.
        me.challengeTargetId = 9;
        assertTrue(canTarget(me, other));
        me.challengeTargetId = -1;
        other.duelTargetId = me.charId;
        assertTrue(canTarget(me, other));
    }

    @Test
    public void flagsChooseTheTiersAndTheScorePrefersTierThenCrowdThenDistance() {
        Chip_BuffStrategy mode = new Chip_BuffStrategy();
        mode.resetTarget();
        // Unpaused, these four booleans give 5; paused, buildFlags gives -1 whatever the booleans.
        assertEquals(5, mode.buildFlags(true, false, true, true));
        // From x 100, lone is 50 away, crowd and partner are 500 and 480 away and 20 apart, and
        // the elite is 800 away.
        Chip_Mob lone = World.mob(3, 150, 200, 500);
        Chip_Mob crowd = World.mob(4, 600, 200, 500);
        Chip_Mob partner = World.mob(5, 580, 200, 500);
        Chip_Mob elite = World.mob(6, 900, 200, 5000);
        Chip_TileMap.waitLoaded();
        // Flags 3 and 2 reach the distant elite; flags 1 pass over it and take crowd rather than
        // lone, the nearest mob.
        assertSame(elite, mode.findBestBoss(me, -1, 3, null, false));
        assertSame(crowd, mode.findBestBoss(me, -1, 1, null, false));
        assertSame(elite, mode.findBestBoss(me, -1, 2, null, false));
        // Once the pair carry templateId 2, a second argument of 0 returns lone instead.
        crowd.templateId = partner.templateId = 2;
        assertSame(lone, mode.findBestBoss(me, 0, 1, null, false));
        // Giving lone templateId 202 and status 8 keeps it from being picked.
        lone.templateId = 202;
        lone.status = 8;
        assertNotSame(lone, mode.findBestBoss(me, 0, 1, null, false));
        // A hunt circle of radius 100 around (900, 200) holds only the elite, which flags 1 did
        // not pick above, so nothing is found.
        Chip_BotConfig.huntRadius = 100;
        Chip_BotConfig.huntX = 900;
        Chip_BotConfig.huntY = 200;
        assertNull(mode.findBestBoss(me, -1, 1, null, false));
        mode.paused = true;
        assertEquals(-1, mode.buildFlags(true, false, false, false));
    }

    @Test
    public void trackedElitesAndBossesTheFlagsDoNotHuntAreAvoided() {
        Chip_BuffStrategy mode = new Chip_BuffStrategy();
        mode.resetTarget();
        // A 5000-hp mob with templateId 1 at x 300 is tracked once the map loads.
        World.mob(5, 300, 200, 5000).templateId = 1;
        Chip_Mob nearElite = World.mob(3, 350, 200, 500);
        Chip_Mob far = World.mob(7, 700, 200, 500);
        Chip_TileMap.waitLoaded();
        // Under flags 1 the normal mob 50 from that elite is passed over for the one at 700.
        assertSame(far, mode.findBestBoss(me, -1, 1, null, false));
        me.x = 100;
        // With flags 3 and a second argument of 0 the same nearby mob is picked.
        assertSame(nearElite, mode.findBestBoss(me, 0, 3, null, false));

        // A boss is avoided under flags 2 but not 6, a rank 2 mob under 3, and a rank 3 mob not
        // under 0.
        Chip_Mob boss = new Chip_Mob();
        boss.isBoss = true;
        assertTrue(mode.isAvoided(boss, 2));
        assertFalse(mode.isAvoided(boss, 6));
        boss.isBoss = false;
        boss.rank = 2;
        assertTrue(mode.isAvoided(boss, 3));
        boss.rank = 3;
        assertFalse(mode.isAvoided(boss, 0));
    }

    /**
     * The timeout makes a point loop that never gives up fail instead of hang: one point at (300,
     * 200) and no mob must return null within five seconds.
     */
    @Test(timeout = 5000)
    public void pointsWithNoTargetGiveUpAfterOnePass() {
        Chip_BotConfig.usePoints = true;
        Chip_BotConfig.pointXs.addElement(300);
        Chip_BotConfig.pointYs.addElement(200);
        Chip_BuffStrategy mode = new Chip_BuffStrategy();
        mode.resetTarget();
        assertNull(mode.findBestBoss(me, -1, 1, null, false));
    }

    @Test
    public void selectZoneStepsByModeAndWraps() {
        // A BuffStrategy given 3 with World's four counts leaves the zone at 0.
        World.portal(100, 200);
        Chip_BuffStrategy skill = new Chip_BuffStrategy();
        skill.selectZone(3);
        assertEquals(0, Chip_TileMap.zoneId);

        World.reset();
        World.portal(100, 200);
        // A ZoneSweepStrategy over 30 empty zones goes from 7 to zone 10.
        Chip_GameScreen.serverZoneCounts = new int[30];
        Chip_ZoneSweepStrategy boss = new Chip_ZoneSweepStrategy();
        boss.selectZone(7);
        assertEquals(10, Chip_TileMap.zoneId);

        World.reset();
        World.portal(100, 200);
        Chip_GameScreen.serverZoneCounts = new int[30];
        // From -1 it lands on zone 0; no move is logged because the player stands on the portal.
        boss.selectZone(-1);
        assertEquals(0, boss.currentZone);
        assertEquals(List.of("requestZones", "changeZone 0 -1"), log());
    }

    @Test
    public void moveToZoneUsesTheTicketOrNeedsAPortal() {
        // With no portal and no ticket nothing is sent.
        moveToZone(2);
        assertTrue(log().isEmpty());
        // A bag item of template 37 lets the change go through on map 99 without a portal, passing
        // the item's index 4.
        Chip_Item ticket = new Chip_Item();
        ticket.template = new Chip_ItemTemplate();
        ticket.template.id = 37;
        ticket.index = 4;
        Chip_Char.bag.addElement(ticket);
        Chip_TileMap.mapId = 99;
        moveToZone(2);
        assertEquals(List.of("changeZone 2 4"), log());
    }

    @Test
    public void pickFilterNeedsRoomOrAStackAndKeepsToTheRange() {
        Chip_BuffStrategy mode = new Chip_BuffStrategy();
        Chip_BotConfig.pickList.addElement(120);
        Chip_ItemMap wanted = World.item(11, 120, 150, 200);
        // With bagSlots 2 and an empty bag, the wanted item is refused.
        Chip_Char.bagSlots = 2;
        assertFalse(mode.hasItemToPick());
        // Once its template is marked requiresOwned and the bag holds an item of that template, it
        // becomes pickable.
        wanted.template.requiresOwned = true;
        Chip_Item held = new Chip_Item();
        held.template = wanted.template;
        Chip_Char.bag.addElement(held);
        assertTrue(mode.hasItemToPick());
        // The item lies exactly 50 from the player's x 100, and a range of 50 still excludes it.
        Chip_BotConfig.pickupRange = 50;
        assertFalse(mode.hasItemToPick());
        Chip_BotConfig.pickupRange = -1;
        // noPickup refuses everything, and pickItems then sends nothing.
        Chip_BotConfig.noPickup = true;
        assertFalse(mode.hasItemToPick());
        mode.pickItems(-1);
        assertTrue(log().isEmpty());
    }

    @Test
    public void combatTickStopsWhenStunnedAndSwitchesToAReadyBuff() {
        // An effect of type 12 with hp below max stops the tick before any command.
        World.mob(3, 120, 200, 500);
        Chip_BuffStrategy mode = new Chip_BuffStrategy();
        mode.resetTarget();
        me.hp = 500;
        me.effects.addElement(World.effect(0, 12));
        mode.tick(-1, 1);
        assertTrue(log().isEmpty());

        // Full hp, the default skill just used, and buff 20 whose effect 8 started now with length
        // 60.
        me.effects.clear();
        me.hp = me.maxHp;
        me.defaultSkill.lastTimeUse = System.currentTimeMillis();
        me.skills.addElement(World.skill(67, 2));
        Chip_Skill buff = World.skill(20, 2);
        buff.template.effectId = 8;
        me.skills.addElement(buff);
        Chip_Effect lasting = World.effect(8, 0);
        lasting.timeLength = 60;
        lasting.timeStart = (int) (System.currentTimeMillis() / 1000);
        me.effects.addElement(lasting);
        // While that effect runs the buff is not cast.
        mode.tick(-1, 1);
        assertFalse(log().contains("castSelf"));
        // With the effect gone, the tick ends by selecting skill 20 and casting it on the player.
        me.effects.clear();
        mode.tick(-1, 1);
        assertEquals(List.of("selectSkill 20", "castSelf"), log().subList(log().size() - 2, log().size()));
    }

    @Test
    public void combatTickRevivesADeadPartyMember() {
        // With autoRevive, class 6 and skill 30 of type 4, a party member at (400, 200) with 0 hp
        // draws the player there and a buffPlayer on id 9.
        Chip_Char.autoRevive = true;
        me.charClass.classId = 6;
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
        Chip_ZoneSweepStrategy mode = new Chip_ZoneSweepStrategy();
        mode.resetTarget();
        mode.tick(-1, 1);
        assertEquals(List.of("move 400 200", "buffPlayer 9"), log());
    }
}
