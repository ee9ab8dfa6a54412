package b.galtafen;

import static org.junit.Assert.*;

import b.GaltaFen;
import b.Static;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** One test a job of build b, through the mod's own classes and the client stand-ins. */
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
        Chip_Mob odd = World.mob(8, 0, 0, 700);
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
        assertEquals(0, odd.tier);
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
        assertEquals(140, Chip_TileMap.mapId);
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
        assertEquals(4, me.hitTargets.length);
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
    public void restSummonsOnMap22AndStopsTheController() throws Exception {
        Chip_TileMap.mapId = 22;
        me.skills.addElement(World.skill(67, 2));
        Chip_AutoBase.enabled = true;
        new Chip_AutoTravel().rest();
        assertEquals(List.of("selectSkill 67", "castSelf"), log());
        assertFalse(Chip_AutoBase.enabled);
        log().clear();
        me.pet = "pet";
        Chip_AutoBase.enabled = true;
        new Chip_AutoTravel().rest();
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
}
