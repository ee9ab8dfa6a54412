package galtafen;

import static galtafen.Chip_AutoMode.*;
import static org.junit.Assert.*;

import unnamed.NHQuyet;
import unnamed.Static;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** One test a job of the root build, then the rules they rest on, through the mod's classes and the stand-ins. */
public class Chip_AutoModeTest {
    /**
     * Set by each reset to the player installed as Chip_Char.myChar; tests edit it to steer the
     * code under test.
     */
    private Chip_Char me;

    @Before
    public void setUp() { me = World.reset(); }

    private static List<String> log() { return Chip_Service.log; }

    @Test
    public void startRefreshesTheMapAndRunsTheModeUntilStopped() throws Exception {
        var stale = new Chip_Mob();
        stale.isBoss = true;
        // This stale boss must be gone after start, since the list then holds only the live elite.
        addBoss(stale);
        Chip_Mob elite = World.mob(5, 300, 200, 5000);
        var mode = new Chip_DirectMode();
        mode.resetState();
        mode.zoneIndex = 5;
        mode.currentZone = -2;
        // start must set running and log one refresh before it returns, and the thread must keep
        // looping until stopAll.
        Thread runner = Chip_AutoControl.start(mode);
        assertTrue(running);
        assertEquals(List.of("refresh"), log());
        assertEquals(List.of(elite), bossTargets);
        Thread.sleep(300);
        assertTrue(runner.isAlive());
        Chip_AutoControl.stopAll();
        // The two-second join bound turns a runner that ignores stopAll into a failed assertion
        // rather than a hang.
        runner.join(2000);
        assertFalse(runner.isAlive());
    }

    @Test
    public void tracksEliteLeaderAndBossMobsAsMapDataArrives() {
        // 500 hp here and 700 hp on mob 8 without template 89 keep both mobs untracked.
        World.mob(3, 0, 0, 500);
        Chip_Mob elite = World.mob(5, 0, 0, 5000);
        Chip_Mob leader = World.mob(6, 0, 0, 50000);
        Chip_Mob named = World.mob(7, 0, 0, 700);
        named.templateId = 89;
        World.mob(8, 0, 0, 700);
        Chip_Mob boss = World.mob(9, 0, 0, 500);
        boss.isBoss = true;
        boss.status = 0;
        // Status 0 excludes this 5000-hp mob although the boss is kept with the same status; a
        // preset rank 3 excludes mob 11.
        World.mob(10, 0, 0, 5000).status = 0;
        World.mob(11, 0, 0, 5000).rank = 3;
        Chip_MapInfo.resetPath();
        // Running the refresh twice must not duplicate entries; the list stays in spawn order.
        Chip_MapInfo.resetPath();
        assertEquals(List.of(elite, leader, named, boss), bossTargets);
        // 5000 hp earns rank 1, while 50000 hp or template 89 earns rank 2.
        assertEquals(1, elite.rank);
        assertEquals(2, leader.rank);
        assertEquals(2, named.rank);
        removeBoss(elite);
        assertEquals(List.of(leader, named, boss), bossTargets);
        clearBosses();
        assertTrue(bossTargets.isEmpty());
    }

    @Test
    public void watchedPlayersKeepTargetsAwayUntilTheyCalmDown() {
        Chip_Char.avoidPlayers = true;
        Chip_Mob near = World.mob(3, 400, 200, 500);
        Chip_Char pk = World.player(9, 420, 200, 3);
        var mode = new Chip_SupportMode();
        mode.resetState();
        me.pkType = 3;
        addPlayerTarget(me);
        addPlayerTarget(pk);
        // Both sides at pkType 3, with pk 20 units from the mob, leave nothing to pick.
        assertNull(mode.pickTarget(me, -1, 1, null, false));
        pk.pkType = 0;
        // Passing pk again with pkType 0 lets the mob be picked.
        addPlayerTarget(pk);
        assertSame(near, mode.pickTarget(me, -1, 1, null, false));
        // An enemy link naming me blocks it once more; clearing the watched players unblocks it.
        pk.enemyId = me.charId;
        addPlayerTarget(pk);
        assertNull(mode.pickTarget(me, -1, 1, null, false));
        clearPlayerTargets();
        assertSame(near, mode.pickTarget(me, -1, 1, null, false));
    }

    @Test
    public void resetChoosesSkill13FromLevel100AndClearsCounters() {
        Chip_Skill top = World.skill(40, 1);
        me.skills.addElement(top);
        me.classInfo.skillTemplates[13] = top.template;
        me.expValue = 77;
        var mode = new Chip_EventMode();
        mode.zoneIndex = 7;
        mode.currentZone = 3;
        Chip_Settings.routeIndex = 4;
        Chip_Settings.zoneListIndex = 2;
        bossFlag = true;
        // At level 50 the default skill stays current. zoneIndex, currentZone and routeIndex
        // become -1 and zoneListIndex becomes 0, expValue 77 is saved as startValue and bossFlag
        // is cleared.
        mode.resetState();
        assertSame(me.defaultSkill, currentSkill);
        assertEquals(-1, mode.zoneIndex);
        assertEquals(-1, mode.currentZone);
        assertEquals(-1, Chip_Settings.routeIndex);
        assertEquals(0, Chip_Settings.zoneListIndex);
        assertEquals(77, mode.startValue);
        assertFalse(bossFlag);
        // From level 100 the skill in template slot 13 takes over.
        me.level = 100;
        mode.resetState();
        assertSame(top, currentSkill);
    }

    @Test
    public void travelToTravelsWithThePkDetourAndTheWayOut() {
        var mode = new Chip_DirectMode();
        mode.resetState();
        Chip_MapInfo.zoneId = mode.currentZone = 2;
        // A map change in the same zone logs goToMap 7 before the move; the repeat on map 7 logs
        // only the move.
        mode.travelTo(7, 2, 450, 300);
        assertEquals(List.of("goToMap 7", "move 450 300"), log());
        log().clear();
        mode.travelTo(7, 2, 450, 200);
        assertEquals(List.of("move 450 200"), log());

        log().clear();
        Chip_MapInfo.specialMaps.add(30);
        Chip_MapInfo.zoneId = 0;
        me.pkPoints = 5;
        // Map 30 is special and pkPoints is 5, so setPkType 3 is logged and the trip goes to map
        // 23.
        mode.travelTo(30, 2, 450, 300);
        assertEquals(List.of("setPkType 3", "goToMap 23"), log());
        // The following combat tick restores pkType 0.
        mode.runCombat(-1, 1);
        assertEquals(0, me.pkType);

        log().clear();
        Chip_MapInfo.mapId = 140;
        World.portal(300, 200);
        me.x = 100;
        me.y = 200;
        me.hp = 0;
        // Dead on map 140 with target map -1, the player is expected to walk to (700, 200) and
        // then request zones, not to the portal at (300, 200).
        mode.travelTo(5, -1, -1, -1);
        assertEquals(List.of("move 700 200", "requestZones"), log());
    }

    @Test
    public void changeZoneWalksToThePortalAndChooseZoneAnnouncesInChat() {
        World.portal(300, 200);
        // With no ticket the portal walk comes first, and -1 fills the bag-index slot; an
        // immediate second request leaves zoneId at 2.
        changeZone(2);
        assertEquals(List.of("move 300 200", "changeZone 2 -1"), log());
        changeZone(3);
        assertEquals(2, Chip_MapInfo.zoneId);

        World.reset();
        Chip_Char.flagNormal = true;
        World.portal(100, 200);
        var first = new Chip_PartyMember();
        first.charId = 1;
        Chip_GameScreen.party.addElement(first);
        var mode = new Chip_SupportMode();
        mode.resetState();
        mode.active = true;
        // Of {5, 2, 8, 1}, zone 3 holds the smallest count, and the choice is also announced in
        // chat as "khu 3".
        mode.chooseZone(0);
        assertEquals(List.of("requestZones", "changeZone 3 -1", "chat khu 3"), log());
        assertEquals(3, mode.currentZone);
    }

    @Test
    public void combatTickResetsSettingsThenAttacksTheBestTargetWithSplash() {
        Chip_Settings.pkMode = true;
        Chip_Settings.profile = "profile";
        running = true;
        World.mob(3, 300, 200, 500);
        Chip_Mob elite = World.mob(5, 340, 210, 5000);
        World.mob(7, 380, 200, 500);
        World.mob(8, 900, 200, 500);
        Chip_GameScreen.chars.addElement(World.player(9, 360, 200, 3));
        Chip_MapInfo.resetPath();
        var mode = new Chip_EventMode();
        mode.resetState();
        // pkMode, running and profile must all be reset by the tick. The elite is then walked to
        // and hit first alongside mobs 3 and 7 and player 9, while mob 8 at x 900 is left out.
        mode.runCombat(-1, 3);
        assertFalse(Chip_Settings.pkMode);
        assertFalse(running);
        assertNull(Chip_Settings.profile);
        assertEquals(List.of("move 340 210", "selectSkill 2", "attack mobs=[5, 3, 7] chars=[9] mode=1",
                "paint 340 210 others=[300 200, 380 200, 360 200] dir=1"), log());
        assertSame(elite, me.focusMob);
    }

    @Test
    public void hitListPutsMobsFirstAndPaintsOnlyForTwoOrMore() {
        var effect = (Chip_SkillEvent) Chip_GameScreen.skillEffects[2];
        Chip_Char pk = World.player(9, 50, 60, 3);
        batchPlayers.addElement(pk);
        // One player alone paints nothing, yet still fills hitTargets[0].
        dispatchBatch(effect);
        assertTrue(log().isEmpty());
        assertSame(pk, me.hitTargets[0].character);
        for (int i = 0; i < 7; i++) batchMonsters.addElement(World.mob(i, i, 10, 500));
        // Seven mobs then the player give eight entries. The paint centres on mob 0 and lists the
        // other six, and the player's entry carries the "hit" string.
        dispatchBatch(effect);
        assertEquals(List.of("paint 0 10 others=[1 10, 2 10, 3 10, 4 10, 5 10, 6 10] dir=1"), log());
        assertEquals(8, me.hitTargets.length);
        assertSame(pk, me.hitTargets[7].character);
        assertEquals("hit", me.hitTargets[7].effect);
    }

    @Test
    public void pickItemsWalksToEachWantedItemAndBack() {
        Chip_Settings.pickList.addElement(120);
        Chip_GroundItem wanted = World.item(11, 120, 150, 200);
        Chip_GroundItem other = World.item(12, 121, 160, 200);
        var mode = new Chip_SupportMode();
        mode.resetState();
        // Template 120 is the only wanted id; a fresh EventMode is expected to want nothing.
        assertTrue(mode.hasItemToPick());
        assertFalse(new Chip_EventMode().hasItemToPick());
        // The player walks to the item, picks it and walks back to (100, 200), and only that item
        // leaves the ground list.
        mode.pickItems(-1);
        assertEquals(List.of("move 150 200", "pickItem 11", "move 100 200"), log());
        assertTrue(wanted.picked);
        assertFalse(other.picked);
        assertEquals(List.of(other), Chip_GameScreen.items);
    }

    @Test
    public void summonAtHomeSummonsOnMap22AndStopsTheController() throws Exception {
        Chip_MapInfo.mapId = 22;
        me.skills.addElement(World.skill(67, 2));
        running = true;
        // Map 22 with skill 67 known: cast on self, then running is cleared.
        new Chip_WalkMode().summonAtHome();
        assertEquals(List.of("selectSkill 67", "castSelf"), log());
        assertFalse(running);
        log().clear();
        me.mount = "mount";
        running = true;
        // A mount swaps the cast for one command 12 3 0.
        new Chip_WalkMode().summonAtHome();
        assertEquals(List.of("command 12 3 0"), log());
        assertFalse(running);
    }

    @Test
    public void clearsDropTheSharedStateAndCinitcloneRegistersAndRebuildsIt() {
        assertTrue(Static.registered.contains(55));
        clears();
        assertNull(bossTargets);
        assertNull(lc);
        // _cinitclone must restore batchMonsters and _clears must null batchPlayers, while clears
        // nulls bossTargets and lc.
        _cinitclone();
        assertNotNull(batchMonsters);
        _clears();
        assertNull(batchPlayers);
        cinitclone();
        // cinitclone must leave 58 last in NHQuyet.registered and rebuild bossTargets and lc.
        assertEquals(Integer.valueOf(58), NHQuyet.registered.get(NHQuyet.registered.size() - 1));
        assertNotNull(bossTargets);
        assertNotNull(lc);
    }

    // --- The rules the jobs rest on ---

    @Test
    public void canTargetNeedsAPkPairingOrALink() {
        // The pairing table traced: 0/0 no, 0/3 yes unless state is 14, 0/1 no, 1/1 yes, 4/5 yes
        // and 4/4 no. rivalId matching the other's id, or the other's enemyId naming me, allows it
        // anyway.
        Chip_Char other = World.player(9, 0, 0, 0);
        assertFalse(canTarget(me, other));
        other.pkType = 3;
        assertTrue(canTarget(me, other));
        other.state = 14;
        assertFalse(canTarget(me, other));
        other.state = 0;
        other.pkType = 1;
        assertFalse(canTarget(me, other));
        me.pkType = 1;
        assertTrue(canTarget(me, other));
        me.pkType = 4;
        other.pkType = 5;
        assertTrue(canTarget(me, other));
        other.pkType = 4;
        assertFalse(canTarget(me, other));
        me.rivalId = 9;
        assertTrue(canTarget(me, other));
        me.rivalId = -1;
        other.enemyId = me.charId;
        assertTrue(canTarget(me, other));
    }

    @Test
    public void flagsChooseTheTiersAndTheScorePrefersTierThenCrowdThenDistance() {
        var mode = new Chip_SupportMode();
        mode.resetState();
        assertEquals(5, mode.buildFlags(true, false, true, true));
        Chip_Mob lone = World.mob(3, 150, 200, 500);
        Chip_Mob crowd = World.mob(4, 600, 200, 500);
        Chip_Mob partner = World.mob(5, 580, 200, 500);
        Chip_Mob elite = World.mob(6, 900, 200, 5000);
        Chip_MapInfo.resetPath();
        // Me at x 100: tiers 3 and 2 pick the 5000-hp mob at 900, and tier 1 picks crowd, which
        // has a partner 20 away, over lone at only 50 away.
        assertSame(elite, mode.pickTarget(me, -1, 3, null, false));
        assertSame(crowd, mode.pickTarget(me, -1, 1, null, false));
        assertSame(elite, mode.pickTarget(me, -1, 2, null, false));
        crowd.templateId = partner.templateId = 2;
        // With 0 as the second argument, lone beats the two mobs moved to template 2; template 202
        // with status 8 then removes lone.
        assertSame(lone, mode.pickTarget(me, 0, 1, null, false));
        lone.templateId = 202;
        lone.status = 8;
        assertNotSame(lone, mode.pickTarget(me, 0, 1, null, false));
        Chip_Settings.radius = 100;
        Chip_Settings.centerX = 900;
        Chip_Settings.centerY = 200;
        // The radius-100 circle at (900, 200) holds only the elite, which tier 1 skips, so the
        // result is null.
        assertNull(mode.pickTarget(me, -1, 1, null, false));
        mode.locked = true;
        assertEquals(-1, mode.buildFlags(true, false, false, false));
    }

    @Test
    public void trackedElitesAndBossesTheFlagsDoNotHuntAreAvoided() {
        var mode = new Chip_SupportMode();
        mode.resetState();
        World.mob(5, 300, 200, 5000).templateId = 1;
        Chip_Mob nearElite = World.mob(3, 350, 200, 500);
        Chip_Mob far = World.mob(7, 700, 200, 500);
        Chip_MapInfo.resetPath();
        // The tracked elite at x 300 keeps tier 1 off the mob at 350, so the one at 700 is picked;
        // from x 100 with 0 and tier 3 the near one is picked.
        assertSame(far, mode.pickTarget(me, -1, 1, null, false));
        me.x = 100;
        assertSame(nearElite, mode.pickTarget(me, 0, 3, null, false));

        var boss = new Chip_Mob();
        boss.isBoss = true;
        // Boss under 2 avoided, under 6 not; rank 2 under 3 avoided, rank 3 under 0 not.
        assertTrue(mode.isAvoided(boss, 2));
        assertFalse(mode.isAvoided(boss, 6));
        boss.isBoss = false;
        boss.rank = 2;
        assertTrue(mode.isAvoided(boss, 3));
        boss.rank = 3;
        assertFalse(mode.isAvoided(boss, 0));
    }

    @Test
    public void aLeaderAtTheRecordedSpotKeepsItAndOneElsewhereClearsIt() {
        var mode = new Chip_SupportMode();
        mode.resetState();
        Chip_Mob leader = World.mob(6, 300, 200, 50000);
        Chip_MapInfo.resetPath();
        mode.leaderX = 300;
        mode.leaderY = 200;
        // A leader still at the recorded (300, 200) is not picked and the record stays.
        assertNull(mode.pickTarget(me, -1, -1, null, false));
        assertEquals(300, mode.leaderX);
        assertEquals(200, mode.leaderY);
        leader.homeX = 500;
        // Once its homeX reads 500, the leader is picked and the record resets to (0, 0).
        assertSame(leader, mode.pickTarget(me, -1, -1, null, false));
        assertEquals(0, mode.leaderX);
        assertEquals(0, mode.leaderY);
    }

    /**
     * The timeout makes a never-ending route pass fail: one route point and no target must give
     * null.
     */
    @Test(timeout = 5000)
    public void routeWithNoTargetGivesUpAfterOnePass() {
        Chip_Settings.routeMode = true;
        Chip_Settings.routeX.addElement(300);
        Chip_Settings.routeY.addElement(200);
        var mode = new Chip_SupportMode();
        mode.resetState();
        assertNull(mode.pickTarget(me, -1, 1, null, false));
    }

    @Test
    public void chooseZoneStepsByModeAndWraps() {
        World.portal(100, 200);
        var skill = new Chip_SupportMode();
        skill.chooseZone(3);
        assertEquals(0, Chip_MapInfo.zoneId);

        World.reset();
        World.portal(100, 200);
        Chip_GameScreen.serverZoneCounts = new int[30];
        var boss = new Chip_EventMode();
        // With thirty zero counts an EventMode at 7 moves to 10, and from -1 it wraps to 0 after
        // requestZones.
        boss.chooseZone(7);
        assertEquals(10, Chip_MapInfo.zoneId);

        World.reset();
        World.portal(100, 200);
        Chip_GameScreen.serverZoneCounts = new int[30];
        boss.chooseZone(-1);
        assertEquals(0, boss.currentZone);
        assertEquals(List.of("requestZones", "changeZone 0 -1"), log());
    }

    @Test
    public void changeZoneUsesTheTicketOrNeedsAPortal() {
        changeZone(2);
        assertTrue(log().isEmpty());
        var ticket = new Chip_Item();
        ticket.template = new Chip_ItemTemplate();
        ticket.template.id = 37;
        ticket.index = 4;
        Chip_Char.bag.addElement(ticket);
        Chip_MapInfo.mapId = 99;
        // Without portal or ticket nothing is sent; template 37 at bag index 4 sends the change on
        // map 99 with no walk.
        changeZone(2);
        assertEquals(List.of("changeZone 2 4"), log());
    }

    @Test
    public void pickFilterNeedsRoomOrAStackAndKeepsToTheRange() {
        var mode = new Chip_SupportMode();
        Chip_Settings.pickList.addElement(120);
        Chip_GroundItem wanted = World.item(11, 120, 150, 200);
        Chip_Char.bagSlots = 2;
        // With bagSlots 2 the item is refused; a stackable template already in the bag allows it.
        assertFalse(mode.hasItemToPick());
        wanted.template.stackable = true;
        var held = new Chip_Item();
        held.template = wanted.template;
        Chip_Char.bag.addElement(held);
        assertTrue(mode.hasItemToPick());
        // Radius 50 excludes the item at x 150 for the player at x 100, and noPickup silences
        // pickItems.
        Chip_Settings.pickRadius = 50;
        assertFalse(mode.hasItemToPick());
        Chip_Settings.pickRadius = -1;
        Chip_Settings.noPickup = true;
        assertFalse(mode.hasItemToPick());
        mode.pickItems(-1);
        assertTrue(log().isEmpty());
    }

    @Test
    public void combatTickStopsWhenStunnedAndSwitchesToAReadyBuff() {
        World.mob(3, 120, 200, 500);
        var mode = new Chip_SupportMode();
        mode.resetState();
        me.hp = 500;
        me.effects.addElement(World.effect(0, 12));
        // A type-12 effect at 500 hp stops the tick from logging anything.
        mode.runCombat(-1, 1);
        assertTrue(log().isEmpty());

        me.effects.clear();
        me.hp = me.maxHp;
        me.defaultSkill.lastUse = System.currentTimeMillis();
        me.skills.addElement(World.skill(67, 2));
        Chip_Skill buff = World.skill(20, 2);
        buff.template.effectId = 8;
        me.skills.addElement(buff);
        Chip_Effect lasting = World.effect(8, 0);
        lasting.duration = 60;
        lasting.startTime = (int) (System.currentTimeMillis() / 1000);
        me.effects.addElement(lasting);
        // Effect 8 has 60 seconds left, so no recast; after clearing, skill 20 is cast although
        // skill 67 is known.
        mode.runCombat(-1, 1);
        assertFalse(log().contains("castSelf"));
        me.effects.clear();
        mode.runCombat(-1, 1);
        assertEquals(List.of("selectSkill 20", "castSelf"), log().subList(log().size() - 2, log().size()));
    }

    @Test
    public void combatTickRevivesADeadPartyMember() {
        Chip_Char.autoRevive = true;
        me.classInfo.id = 6;
        me.skills.addElement(World.skill(30, 4));
        var self = new Chip_PartyMember();
        self.charId = me.charId;
        self.character = me;
        var dead = new Chip_PartyMember();
        dead.charId = 9;
        dead.character = World.player(9, 400, 200, 0);
        dead.character.hp = 0;
        Chip_GameScreen.party.addElement(self);
        Chip_GameScreen.party.addElement(dead);
        var mode = new Chip_EventMode();
        mode.resetState();
        // With autoRevive, class id 6 and skill 30 of type 4, the player walks to the dead member
        // at (400, 200) and then buffs it.
        mode.runCombat(-1, 1);
        assertEquals(List.of("move 400 200", "buffPlayer 9"), log());
    }
}
