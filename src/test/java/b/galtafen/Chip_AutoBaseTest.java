package b.galtafen;

import static org.junit.Assert.*;

import b.GaltaFen;
import b.Static;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** One test a job of build b, then the rules they rest on, through the mod's classes and the stand-ins. */
public class Chip_AutoBaseTest {
    private Chip_Char me;

    @Before
    public void setUp() { me = World.reset(); }

    private static List<String> log() { return Chip_Service.log; }

    @Test
    public void startRefreshesTheMapAndRunsTheModeUntilStopped() throws Exception {
        Chip_Mob stale = new Chip_Mob();
        stale.isBoss = true;
        Chip_AutoBase.addTarget(stale);
        Chip_Mob elite = World.mob(5, 300, 200, 5000);
        Chip_AutoMove mode = new Chip_AutoMove();
        mode.reset();
        mode.targetMap = 5;
        mode.zone = -2;
        Thread runner = Chip_AutoState.start(mode);
        assertTrue(Chip_AutoBase.enabled);
        assertEquals(List.of("refresh"), log());
        assertEquals(List.of(elite), Chip_AutoBase.targets);
        Thread.sleep(300);
        assertTrue(runner.isAlive());
        Chip_AutoState.stop();
        runner.join(2000);
        assertFalse(runner.isAlive());
    }

    @Test
    public void tracksEliteLeaderAndBossMobsAsMapDataArrives() {
        World.mob(3, 0, 0, 500);
        Chip_Mob elite = World.mob(5, 0, 0, 5000);
        Chip_Mob leader = World.mob(6, 0, 0, 50000);
        Chip_Mob named = World.mob(7, 0, 0, 700);
        named.templateId = 89;
        World.mob(8, 0, 0, 700);
        Chip_Mob boss = World.mob(9, 0, 0, 500);
        boss.isBoss = true;
        boss.status = 0;
        World.mob(10, 0, 0, 5000).status = 0;
        World.mob(11, 0, 0, 5000).tier = 3;
        Chip_TileMap.reload();
        Chip_TileMap.reload();
        assertEquals(List.of(elite, leader, named, boss), Chip_AutoBase.targets);
        assertEquals(1, elite.tier);
        assertEquals(2, leader.tier);
        assertEquals(2, named.tier);
        Chip_AutoBase.removeTarget(elite);
        assertEquals(List.of(leader, named, boss), Chip_AutoBase.targets);
        Chip_AutoBase.clearTargets();
        assertTrue(Chip_AutoBase.targets.isEmpty());
    }

    @Test
    public void watchedPlayersKeepTargetsAwayUntilTheyCalmDown() {
        Chip_Char.avoidPlayers = true;
        Chip_Mob near = World.mob(3, 400, 200, 500);
        Chip_Char pk = World.player(9, 420, 200, 3);
        Chip_AutoSkill mode = new Chip_AutoSkill();
        mode.reset();
        me.pkType = 3;
        Chip_AutoBase.updateWatch(me);
        Chip_AutoBase.updateWatch(pk);
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        pk.pkType = 0;
        Chip_AutoBase.updateWatch(pk);
        assertSame(near, mode.chooseTarget(me, -1, 1, null, false));
        pk.killTarget = me.id;
        Chip_AutoBase.updateWatch(pk);
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        Chip_AutoBase.clearWatch();
        assertSame(near, mode.chooseTarget(me, -1, 1, null, false));
    }

    @Test
    public void resetChoosesSkill13FromLevel100AndClearsCounters() {
        Chip_Skill top = World.skill(40, 1);
        me.skills.addElement(top);
        me.info.skillIds[13] = 40;
        me.exp = 77;
        Chip_AutoBoss mode = new Chip_AutoBoss();
        mode.targetMap = 7;
        mode.zone = 3;
        Chip_Config.pointIndex = 4;
        Chip_Config.zoneIndex = 2;
        Chip_AutoBase.changed = true;
        mode.reset();
        assertSame(me.defaultSkill, Chip_AutoBase.activeSkill);
        assertEquals(-1, mode.targetMap);
        assertEquals(-1, mode.zone);
        assertEquals(-1, Chip_Config.pointIndex);
        assertEquals(0, Chip_Config.zoneIndex);
        assertEquals(77, mode.startExp);
        assertFalse(Chip_AutoBase.changed);
        me.level = 100;
        mode.reset();
        assertSame(top, Chip_AutoBase.activeSkill);
    }

    @Test
    public void moveToTravelsWithThePkDetourAndTheWayOut() {
        Chip_AutoMove mode = new Chip_AutoMove();
        mode.reset();
        Chip_TileMap.zoneId = mode.zone = 2;
        mode.moveTo(7, 2, 450, 300);
        assertEquals(List.of("goToMap 7", "move 450 300"), log());
        log().clear();
        mode.moveTo(7, 2, 450, 200);
        assertEquals(List.of("move 450 200"), log());

        log().clear();
        Chip_TileMap.specialMaps.add(30);
        Chip_TileMap.zoneId = 0;
        me.pkPoints = 5;
        mode.moveTo(30, 2, 450, 300);
        assertEquals(List.of("setPkType 3", "goToMap 23"), log());
        mode.handleCombat(-1, 1);
        assertEquals(0, me.pkType);

        log().clear();
        Chip_TileMap.mapId = 140;
        World.portal(300, 200);
        me.x = 100;
        me.y = 200;
        me.hp = 0;
        mode.moveTo(5, -1, -1, -1);
        assertEquals(List.of("move 700 200", "requestZones"), log());
    }

    @Test
    public void changeZoneWalksToThePortalAndAnnouncesInChat() {
        World.portal(300, 200);
        Chip_AutoBase.changeZone(2);
        assertEquals(List.of("move 300 200", "changeZone 2 -1"), log());
        Chip_AutoBase.changeZone(3);
        assertEquals(2, Chip_TileMap.zoneId);

        World.reset();
        Chip_Char.attackNormal = true;
        World.portal(100, 200);
        Chip_PartyMember first = new Chip_PartyMember();
        first.charId = 1;
        Chip_GameScr.party.addElement(first);
        Chip_AutoSkill mode = new Chip_AutoSkill();
        mode.reset();
        mode.busy = true;
        mode.switchZone(0);
        assertEquals(List.of("requestZones", "changeZone 3 -1", "chat khu 3"), log());
        assertEquals(3, mode.zone);
    }

    @Test
    public void combatTickResetsSettingsThenAttacksTheBestTargetWithSplash() {
        Chip_Config.attackPlayers = true;
        Chip_Config.account = "account";
        Chip_AutoBase.enabled = true;
        World.mob(3, 300, 200, 500);
        Chip_Mob elite = World.mob(5, 340, 210, 5000);
        World.mob(7, 380, 200, 500);
        World.mob(8, 900, 200, 500);
        Chip_GameScr.chars.addElement(World.player(9, 360, 200, 3));
        Chip_TileMap.reload();
        Chip_AutoBoss mode = new Chip_AutoBoss();
        mode.reset();
        mode.handleCombat(-1, 3);
        assertFalse(Chip_Config.attackPlayers);
        assertFalse(Chip_AutoBase.enabled);
        assertNull(Chip_Config.account);
        assertEquals(List.of("move 340 210", "selectSkill 2", "attack mobs=[5, 3, 7] chars=[9] mode=1",
                "paint 340 210 others=[300 200, 380 200, 360 200] dir=1"), log());
        assertSame(elite, me.mobFocus);
    }

    @Test
    public void hitListPutsMobsFirstAndPaintsOnlyForTwoOrMore() {
        Chip_Packet effect = (Chip_Packet) Chip_GameScr.skillEffects[2];
        Chip_Char pk = World.player(9, 50, 60, 3);
        Chip_AutoBase.playersToSend.addElement(pk);
        Chip_AutoBase.broadcastTargets(effect);
        assertTrue(log().isEmpty());
        assertSame(pk, me.hitTargets[0].character);
        for (int i = 0; i < 7; i++) Chip_AutoBase.targetsToSend.addElement(World.mob(i, i, 10, 500));
        Chip_AutoBase.broadcastTargets(effect);
        assertEquals(List.of("paint 0 10 others=[1 10, 2 10, 3 10, 4 10, 5 10, 6 10] dir=1"), log());
        assertEquals(8, me.hitTargets.length);
        assertSame(pk, me.hitTargets[7].character);
        assertEquals("hit", me.hitTargets[7].effect);
    }

    @Test
    public void pickItemsWalksToEachWantedItemAndBack() {
        Chip_Config.pickList.addElement(120);
        Chip_ItemMap wanted = World.item(11, 120, 150, 200);
        Chip_ItemMap other = World.item(12, 121, 160, 200);
        Chip_AutoSkill mode = new Chip_AutoSkill();
        mode.reset();
        assertTrue(mode.hasItemToPick());
        assertFalse(new Chip_AutoBoss().hasItemToPick());
        mode.pickItems(-1);
        assertEquals(List.of("move 150 200", "pickItem 11", "move 100 200"), log());
        assertTrue(wanted.picked);
        assertFalse(other.picked);
        assertEquals(List.of(other), Chip_GameScr.items);
    }

    @Test
    public void summonAtHomeSummonsOnMap22AndStopsTheController() throws Exception {
        Chip_TileMap.mapId = 22;
        me.skills.addElement(World.skill(67, 2));
        Chip_AutoBase.enabled = true;
        new Chip_AutoTravel().summonAtHome();
        assertEquals(List.of("selectSkill 67", "castSelf"), log());
        assertFalse(Chip_AutoBase.enabled);
        log().clear();
        me.pet = "pet";
        Chip_AutoBase.enabled = true;
        new Chip_AutoTravel().summonAtHome();
        assertEquals(List.of("command 12 3 0"), log());
        assertFalse(Chip_AutoBase.enabled);
    }

    @Test
    public void clearsDropTheSharedStateAndCinitcloneRegistersAndRebuildsIt() {
        assertTrue(Static.registered.contains(55));
        Chip_AutoBase.clears();
        assertNull(Chip_AutoBase.targets);
        assertNull(Chip_AutoBase.lc);
        Chip_AutoBase._cinitclone();
        assertNotNull(Chip_AutoBase.targetsToSend);
        Chip_AutoBase._clears();
        assertNull(Chip_AutoBase.playersToSend);
        Chip_AutoBase.cinitclone();
        assertEquals(Integer.valueOf(58), GaltaFen.registered.get(GaltaFen.registered.size() - 1));
        assertNotNull(Chip_AutoBase.targets);
        assertNotNull(Chip_AutoBase.lc);
    }

    // --- The rules the jobs rest on ---

    @Test
    public void canAttackNeedsAPkPairingOrALink() {
        Chip_Char other = World.player(9, 0, 0, 0);
        assertFalse(Chip_AutoBase.canAttack(me, other));
        other.pkType = 3;
        assertTrue(Chip_AutoBase.canAttack(me, other));
        other.status = 14;
        assertFalse(Chip_AutoBase.canAttack(me, other));
        other.status = 0;
        other.pkType = 1;
        assertFalse(Chip_AutoBase.canAttack(me, other));
        me.pkType = 1;
        assertTrue(Chip_AutoBase.canAttack(me, other));
        me.pkType = 4;
        other.pkType = 5;
        assertTrue(Chip_AutoBase.canAttack(me, other));
        other.pkType = 4;
        assertFalse(Chip_AutoBase.canAttack(me, other));
        me.duelTarget = 9;
        assertTrue(Chip_AutoBase.canAttack(me, other));
        me.duelTarget = -1;
        other.killTarget = me.id;
        assertTrue(Chip_AutoBase.canAttack(me, other));
    }

    @Test
    public void flagsChooseTheTiersAndTheScorePrefersTierThenCrowdThenDistance() {
        Chip_AutoSkill mode = new Chip_AutoSkill();
        mode.reset();
        assertEquals(5, mode.buildFlags(true, false, true, true));
        Chip_Mob lone = World.mob(3, 150, 200, 500);
        Chip_Mob crowd = World.mob(4, 600, 200, 500);
        Chip_Mob partner = World.mob(5, 580, 200, 500);
        Chip_Mob elite = World.mob(6, 900, 200, 5000);
        Chip_TileMap.reload();
        assertSame(elite, mode.chooseTarget(me, -1, 3, null, false));
        assertSame(crowd, mode.chooseTarget(me, -1, 1, null, false));
        assertSame(elite, mode.chooseTarget(me, -1, 2, null, false));
        crowd.templateId = partner.templateId = 2;
        assertSame(lone, mode.chooseTarget(me, 0, 1, null, false));
        lone.templateId = 202;
        lone.status = 8;
        assertNotSame(lone, mode.chooseTarget(me, 0, 1, null, false));
        Chip_Config.maxRange = 100;
        Chip_Config.centerX = 900;
        Chip_Config.centerY = 200;
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
        mode.isRanged = true;
        assertEquals(-1, mode.buildFlags(true, false, false, false));
    }

    @Test
    public void trackedElitesAndBossesTheFlagsDoNotHuntAreAvoided() {
        Chip_AutoSkill mode = new Chip_AutoSkill();
        mode.reset();
        World.mob(5, 300, 200, 5000).templateId = 1;
        Chip_Mob nearElite = World.mob(3, 350, 200, 500);
        Chip_Mob far = World.mob(7, 700, 200, 500);
        Chip_TileMap.reload();
        assertSame(far, mode.chooseTarget(me, -1, 1, null, false));
        me.x = 100;
        assertSame(nearElite, mode.chooseTarget(me, 0, 3, null, false));

        Chip_Mob boss = new Chip_Mob();
        boss.isBoss = true;
        assertTrue(mode.isAvoided(boss, 2));
        assertFalse(mode.isAvoided(boss, 6));
        boss.isBoss = false;
        boss.tier = 2;
        assertTrue(mode.isAvoided(boss, 3));
        boss.tier = 3;
        assertFalse(mode.isAvoided(boss, 0));
    }

    @Test(timeout = 5000)
    public void pointsWithNoTargetGiveUpAfterOnePass() {
        Chip_Config.usePoints = true;
        Chip_Config.pointXs.addElement(300);
        Chip_Config.pointYs.addElement(200);
        Chip_AutoSkill mode = new Chip_AutoSkill();
        mode.reset();
        assertNull(mode.chooseTarget(me, -1, 1, null, false));
    }

    @Test
    public void switchZoneStepsByModeAndWraps() {
        World.portal(100, 200);
        Chip_AutoSkill skill = new Chip_AutoSkill();
        skill.switchZone(3);
        assertEquals(0, Chip_TileMap.zoneId);

        World.reset();
        World.portal(100, 200);
        Chip_GameScr.serverZoneCounts = new int[30];
        Chip_AutoBoss boss = new Chip_AutoBoss();
        boss.switchZone(7);
        assertEquals(10, Chip_TileMap.zoneId);

        World.reset();
        World.portal(100, 200);
        Chip_GameScr.serverZoneCounts = new int[30];
        boss.switchZone(-1);
        assertEquals(0, boss.zone);
        assertEquals(List.of("requestZones", "changeZone 0 -1"), log());
    }

    @Test
    public void changeZoneUsesTheTicketOrNeedsAPortal() {
        Chip_AutoBase.changeZone(2);
        assertTrue(log().isEmpty());
        Chip_Item ticket = new Chip_Item();
        ticket.template = new Chip_ItemTemplate();
        ticket.template.id = 37;
        ticket.index = 4;
        Chip_Char.bag.addElement(ticket);
        Chip_TileMap.mapId = 99;
        Chip_AutoBase.changeZone(2);
        assertEquals(List.of("changeZone 2 4"), log());
    }

    @Test
    public void pickFilterNeedsRoomOrAStackAndKeepsToTheRange() {
        Chip_AutoSkill mode = new Chip_AutoSkill();
        Chip_Config.pickList.addElement(120);
        Chip_ItemMap wanted = World.item(11, 120, 150, 200);
        Chip_Char.bagSlots = 2;
        assertFalse(mode.hasItemToPick());
        wanted.template.stackable = true;
        Chip_Item held = new Chip_Item();
        held.template = wanted.template;
        Chip_Char.bag.addElement(held);
        assertTrue(mode.hasItemToPick());
        Chip_Config.pickRange = 50;
        assertFalse(mode.hasItemToPick());
        Chip_Config.pickRange = -1;
        Chip_Config.noPick = true;
        assertFalse(mode.hasItemToPick());
        mode.pickItems(-1);
        assertTrue(log().isEmpty());
    }

    @Test
    public void combatTickStopsWhenStunnedAndSwitchesToAReadyBuff() {
        World.mob(3, 120, 200, 500);
        Chip_AutoSkill mode = new Chip_AutoSkill();
        mode.reset();
        me.hp = 500;
        me.effects.addElement(World.effect(0, 12));
        mode.handleCombat(-1, 1);
        assertTrue(log().isEmpty());

        me.effects.clear();
        me.hp = me.maxHp;
        me.defaultSkill.lastUseTime = System.currentTimeMillis();
        me.skills.addElement(World.skill(67, 2));
        Chip_Skill buff = World.skill(20, 2);
        buff.template.effectId = 8;
        me.skills.addElement(buff);
        Chip_Effect lasting = World.effect(8, 0);
        lasting.duration = 60;
        lasting.startTime = (int) (System.currentTimeMillis() / 1000);
        me.effects.addElement(lasting);
        mode.handleCombat(-1, 1);
        assertFalse(log().contains("castSelf"));
        me.effects.clear();
        mode.handleCombat(-1, 1);
        assertEquals(List.of("selectSkill 20", "castSelf"), log().subList(log().size() - 2, log().size()));
    }

    @Test
    public void combatTickRevivesADeadPartyMember() {
        Chip_Char.reviveParty = true;
        me.info.classId = 6;
        me.skills.addElement(World.skill(30, 4));
        Chip_PartyMember self = new Chip_PartyMember();
        self.charId = me.id;
        self.character = me;
        Chip_PartyMember dead = new Chip_PartyMember();
        dead.charId = 9;
        dead.character = World.player(9, 400, 200, 0);
        dead.character.hp = 0;
        Chip_GameScr.party.addElement(self);
        Chip_GameScr.party.addElement(dead);
        Chip_AutoBoss mode = new Chip_AutoBoss();
        mode.reset();
        mode.handleCombat(-1, 1);
        assertEquals(List.of("move 400 200", "buffPlayer 9"), log());
    }
}
