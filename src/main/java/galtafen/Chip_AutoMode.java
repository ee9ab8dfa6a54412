package galtafen;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.NHQuyet;
import unnamed.Static;

public abstract class Chip_AutoMode {
    private static long lastChangeZone;
    public boolean active;
    public int zoneIndex;
    public int currentZone;
    public boolean locked;
    public int lastX;
    public int lastY;
    private int saveX;
    private int saveY;
    public int charClass;
    public int leaderX = 0;
    public int leaderY = 0;
    public long startValue;
    public long startMillis;
    public Chip_AutoMode pending;
    public static boolean running;
    public static Chip_Skill currentSkill;
    public static boolean bossFlag;
    public static Chip_List bossTargets;
    private static Chip_List playerTargets;
    public static int lastMap;
    private static boolean waitingRetry;
    private static long lastRetryTime;
    public static Chip_List batchMonsters;
    public static Chip_List batchPlayers;
    
    protected long lastTargetTime = 0;
    protected long lastMoveTime = 0;
    protected long lastSpecialTime = 0;
    protected boolean pkSwitched = false;
    private int lastSkill = -1;
    private long lastSkillTick = 0;
    private long timereset = 0;
    private static Chip_List candidatesList;
    public static String lc;

    static {
        Static.regClass(55);
        cinitclone();
    }
    
    public static void addBoss(Chip_Mob mob) {
        if (mob.isBoss || mob.status != 0 && mob.rank != 3 && mob.maxHp != mob.getTemplate().baseHp) {
            if (!mob.isBoss && mob.rank == 0) {
                if (mob.maxHp == 10 * mob.getTemplate().baseHp) {
                    mob.rank = 1;
                } else if (mob.maxHp == 100 * mob.getTemplate().baseHp || mob.templateId == 89) {
                    mob.rank = 2;
                } else {
                    return;
                }
            }
            if (!bossTargets.contains(mob)) {
                bossTargets.addElement(mob);
            }
        }
    }
    
    public static void removeBoss(Chip_Mob mob) {
        bossTargets.removeElement(mob);
    }
    
    public static void clearBosses() {
        bossTargets.removeAllElements();
    }
    
    public static void addPlayerTarget(Chip_Char character) {
        if (character == Chip_Char.getMe()) {
            return;
        }
        if (playerTargets.contains(character)) {
            if (character.pkType == 3 || character.enemyId == Chip_Char.getMe().charId) {
                return;
            }
            playerTargets.removeElement(character);
        } else if (character.pkType == 3 || character.enemyId == Chip_Char.getMe().charId) {
            playerTargets.addElement(character);
            if (Chip_AutoControl.alertOnThreat && Chip_MathUtil.abs(Chip_Char.getMe().x - character.x) <= 300 && Chip_MathUtil.abs(Chip_Char.getMe().y - character.y) <= 300) {
                Chip_AutoControl.playAlert();
            }
        }
    }
    
    public static void clearPlayerTargets() {
        playerTargets.removeAllElements();
    }
    
    public void resetState() {
        this.zoneIndex = -1;
        this.currentZone = -1;
        this.locked = false;
        this.pending = null;
        this.charClass = Chip_Char.getMe().classId;
        this.startValue = Chip_Char.getMe().expValue;
        this.startMillis = System.currentTimeMillis();
        this.active = false;
        Chip_Settings.routeIndex = -1;
        Chip_Settings.zoneListIndex = 0;
        if (Chip_Char.getMe().level >= 100 && Chip_Char.getMe().getSkill(Chip_Char.getMe().classInfo.skillTemplates[13]) != null) {
            currentSkill = Chip_Char.getMe().getSkill(Chip_Char.getMe().classInfo.skillTemplates[13]);
        } else {
            currentSkill = Chip_Char.getMe().defaultSkill;
        }
        this.onReset();
    }
    
    protected void onReset() {
        bossFlag = false;
        Chip_Settings.startTime = System.currentTimeMillis();
    }

    protected abstract void run() throws InterruptedException;
    
    protected static Chip_Mob findNearestBoss(int x, int y) {
        Chip_Mob nearest = null;
        final Chip_Char me = Chip_Char.getMe();
        final int minX = x - me.getRangeX() - 10;
        final int maxX = x + me.getRangeX() + 10;
        final int minY = y - me.getRangeY() - (me.classInfo.id != 0 && me.classInfo.id != 1 && me.classInfo.id != 3 && me.classInfo.id != 5 ? 0 : 40);
        int maxY = y + me.getRangeY();
        if (maxY > y + 30) {
            maxY = y + 30;
        }
        int bestDistance = -1;
        for (int index = 0; index < Chip_GameScreen.mobs.size(); ++index) {
            final Chip_Mob mob = (Chip_Mob)Chip_GameScreen.mobs.elementAt(index);
            final int dx = Math.abs(x - mob.x);
            final int dy = Math.abs(y - mob.y);
            final int distance = dx > dy ? dx : dy;
            if (minX <= mob.x && mob.x <= maxX && minY <= mob.y && mob.y <= maxY && mob.status != 0 && mob.status != 1 && (bestDistance == -1 || distance < bestDistance)) {
                nearest = mob;
                bestDistance = distance;
            }
        }
        return nearest;
    }
    
    protected static boolean isInactive(final Chip_Char character) {
        return character.hp <= 0 || character.state == 14 || character.state == 5;
    }

    protected final boolean isPlayerInactive() {
        return isInactive(Chip_Char.getMe());
    }
    
    protected boolean isAvoided(Chip_Mob boss, int flags) {
        return boss.rank == 3 ? false
                : boss.isBoss && (flags & 6) != 6 || boss.rank == 1 && (flags & 2) == 0 || boss.rank == 2 && (flags & 4) == 0;
    }
    
    private boolean isBlocked(final int flags, final int x, final int y) {
        if (flags >= 4) {
            return false;
        }
        if (leaderX == 0 && leaderY == 0) {
            for (int index = 0; index < bossTargets.size(); ++index) {
                final Chip_Mob boss = (Chip_Mob)bossTargets.elementAt(index);
                if (boss.rank == 0 || boss.hp <= 0 || boss.status == 0) {
                    bossTargets.removeElement(boss);
                    --index;
                }
                else {
                    // Remember where the leader monster stands
                    if (!Chip_Char.flagLeader && Chip_Char.flagElite && boss.rank == 2) {
                        leaderX = boss.homeX;
                        leaderY = boss.homeY;
                        Chip_GameScreen.showInfo("Th\u00eam v\u1ecb tr\u00ed Th\u1ee7 l\u0129nh");
                    }
                    if (this.isAvoided(boss, flags) && Chip_MathUtil.abs(x - boss.homeX) <= 100 && Chip_MathUtil.abs(y - boss.homeY) <= 100) {
                        return true;
                    }
                }
            }
        }
        else {
            for (int index = 0; index < bossTargets.size(); ++index) {
                final Chip_Mob boss = (Chip_Mob)bossTargets.elementAt(index);
                if (boss.rank == 0 || boss.hp <= 0 || boss.status == 0) {
                    bossTargets.removeElement(boss);
                    --index;
                }
                else {
                    if (this.isAvoided(boss, flags) && boss.homeX == leaderX && boss.homeY == leaderY && boss.rank == 2 && (leaderX != 0 || leaderY != 0)) {
                        Chip_MapInfo.setMode(0);
                        Chip_MapInfo.resetPath();
                        Sleep(1000L);
                        Chip_Session.getInstance().disconnect();
                        Chip_GameScreen.showInfo("Disss th\u1ee7 l\u0129nh");
                        Sleep(2000L);
                    }
                    else if ((boss.homeX != leaderX || boss.homeY != leaderY) && (leaderX != 0 || leaderY != 0) && boss.rank == 2) {
                        leaderX = 0;
                        leaderY = 0;
                    }
                }
            }
            if ((leaderX != 0 || leaderY != 0) && Chip_MathUtil.abs(x - leaderX) <= 80 && Chip_MathUtil.abs(y - leaderY) <= 80) {
                return true;
            }
        }
        return false;
    }
    
    public static Calendar getTime() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
    }
    
    private boolean isDanger(final int x, final int y) {
        if (!Chip_Char.avoidPlayers || this instanceof Chip_EventMode) {
            return false;
        }
        for (int index = 0; index < playerTargets.size(); ++index) {
            final Chip_Char threat = (Chip_Char)playerTargets.elementAt(index);
            if (!isInactive(threat) && Chip_MathUtil.abs(x - threat.x) <= 300 && Chip_MathUtil.abs(y - threat.y) <= 300) {
                return true;
            }
        }
        return false;
    }
    
    public final int buildFlags(final boolean normal, final boolean elite, final boolean leader, final boolean unused) {
        if (this.locked) {
            return -1;
        }
        int flags = 0;
        if (normal) {
            flags = 1;
        }
        if (elite) {
            flags |= 2;
        }
        if (leader) {
            flags |= 4;
        }
        return flags;
    }

    protected static boolean canTarget(final Chip_Char self, final Chip_Char other) {
        return other.state != 14 && other.state != 5 && other.state != 15 && (other.pkType == 3 || self.pkType == 3 || (other.pkType == 1 && self.pkType == 1) || (other.pkType == 5 && self.pkType == 4) || (other.pkType == 4 && self.pkType == 5) || (self.enemyId >= 0 && self.enemyId == other.charId) || (self.rivalId >= 0 && self.rivalId == other.charId) || (other.enemyId >= 0 && other.enemyId == self.charId));
    }
    
    protected final void travelTo(int map, int zone, int x, int y) {
        if ((map >= 139 && map <= 148) || Chip_MapInfo.mapId < 139 || Chip_MapInfo.mapId > 148) {
            if (Chip_MapInfo.isRestricted(map) && Chip_Char.getMe().pkPoints > 0) {
                map = 23;
                zone = lastMap;
                y = (x = -1);
                if (Chip_Char.getMe().pkType != 3) {
                    this.pkSwitched = true;
                    Chip_Service.getInstance().setPkType(3);
                }
            }
            if (Chip_MapInfo.mapId != map) {
                if (!Chip_MapInfo.travelToMap(map)) {
                    if (Chip_MapInfo.isRestricted(map)) {
                        Sleep(2000L);
                    }
                    return;
                }
                if (Chip_MapInfo.zoneId == zone) {
                    Sleep(250L);
                }
                else {
                    Sleep(4000L);
                }
            }
            if (zone == -1) {
                if (Chip_Settings.useZoneList) {
                    final int[] zones = Chip_Settings.zoneList;
                    Chip_Settings.zoneListIndex = 0;
                    this.currentZone = zones[0];
                    changeZone(this.currentZone);
                }
                else {
                    this.chooseZone(zone);
                }
            }
            else if (zone >= 0) {
                changeZone(zone);
            }
            if (Chip_MapInfo.zoneId == this.currentZone && x > 0 && y > 0 && (Chip_Char.getMe().x != x || Chip_Char.getMe().y != y)) {
                if (this instanceof Chip_DirectMode || this instanceof Chip_WalkMode) {
                    Chip_Char.moveTo(x, y);
                }
                else {
                    this.goToBoss(findNearestBoss(x, y));
                }
            }
        }
        else {
            moveToSafety();
        }
    }
    
    protected final void goToBoss(final Chip_Mob mob) {
        if (mob != null) {
            final Chip_Char me = Chip_Char.getMe();
            if (Chip_Char.walkTo(mob.homeX, mob.homeY)) {
                this.saveX = this.lastX;
                this.saveY = this.lastY;
                this.lastX = me.x;
                this.lastY = me.y;
                me.focusMob = mob;
                Sleep(200L);
            }
            else {
                me.focusMob = null;
            }
        }
    }
    
    protected static void moveToSafety() {
        final Chip_Char me = Chip_Char.getMe();
        if (!Chip_Char.hasItem(37) && !Chip_Char.hasItem(35)) {
            final Chip_Npc npc = Chip_GameScreen.findNpc(13);
            if (npc != null && Math.abs(npc.x - me.x) <= 400 && Math.abs(npc.y - me.y) <= 400) {
                int targetX = npc.x;
                if (targetX > 400) {
                    targetX -= 400;
                }
                else {
                    targetX += 400;
                }
                Chip_Char.moveTo(targetX, npc.y);
            }
            Chip_Service.getInstance().requestZones();
        }
        else {
            Chip_Char.moveTo(me.x, Chip_MapInfo.bottomY);
        }
        final long start = System.currentTimeMillis();
        while (me.hp > 0 && System.currentTimeMillis() - start < 5000L) {
            Sleep(100L);
        }
    }

    protected static void restartSearch(final boolean throttled) {
        Chip_Char.getMe();
        if (throttled && waitingRetry) {
            if (System.currentTimeMillis() - lastRetryTime < 2000L) {
                return;
            }
            waitingRetry = false;
        }
        bossTargets.removeAllElements();
        bossFlag = false;
        Chip_AutoControl.reloading = true;
        Chip_Service.getInstance().requestReload();
        Chip_MapInfo.resetPath();
        Chip_AutoControl.reloading = false;
    }
    
    protected static void goToPlayer(final Chip_Char character) {
        if (character != null) {
            final Chip_Char me = Chip_Char.getMe();
            final int x = character.x;
            Chip_Char.moveTo(x, Chip_MapInfo.findGroundY(x, character.y));
            me.focusChar = character;
            Sleep(100L);
        }
    }
    
    public static void dispatchBatch(final Chip_SkillEvent event) {
        if (batchMonsters.size() <= 0 && batchPlayers.size() <= 0) {
            return;
        }
        final Chip_HitTarget[] targets = new Chip_HitTarget[batchMonsters.size() + batchPlayers.size()];
        for (int index = 0; index < batchMonsters.size(); ++index) {
            targets[index] = new Chip_HitTarget();
            targets[index].effect = Chip_GameScreen.hitEffects[event.level - 1];
            targets[index].mob = (Chip_Mob)batchMonsters.elementAt(index);
        }
        for (int index = 0; index < batchPlayers.size(); ++index) {
            targets[index + batchMonsters.size()] = new Chip_HitTarget();
            targets[index + batchMonsters.size()].effect = Chip_GameScreen.hitEffects[event.level - 1];
            targets[index + batchMonsters.size()].character = (Chip_Char)batchPlayers.elementAt(index);
        }
        if (targets.length > 1) {
            Chip_Point start = new Chip_Point();
            if (targets[0].mob != null) {
                start = new Chip_Point(targets[0].mob.x, targets[0].mob.y);
            }
            else if (targets[0].character != null) {
                start = new Chip_Point(targets[0].character.x, targets[0].character.y);
            }
            final Chip_List points = new Chip_List();
            for (int index = 1; index < targets.length; ++index) {
                if (targets[index].mob != null) {
                    points.addElement(new Chip_Point(targets[index].mob.x, targets[index].mob.y));
                }
                else if (targets[index].character != null) {
                    points.addElement(new Chip_Point(targets[index].character.x, targets[index].character.y));
                }
                if (index > 5) {
                    break;
                }
            }
            Chip_ChainEffect.create(points, start, Chip_Char.getMe().getView());
        }
        Chip_Char.getMe().hitTargets = targets;
    }
    
    private boolean isLeaderHere() {
        return this.active && Chip_GameScreen.party.size() > 0 && ((Chip_PartyMember)Chip_GameScreen.party.firstElement()).charId == Chip_Char.getMe().charId;
    }
    
    protected final boolean isLeaderAway() {
        return this.active && Chip_GameScreen.party.size() > 0 && ((Chip_PartyMember)Chip_GameScreen.party.firstElement()).charId != Chip_Char.getMe().charId;
    }
    
    private void cycleZone() {
        if (Chip_Settings.useZoneList) {
            Chip_Settings.zoneListIndex = (Chip_Settings.zoneListIndex + 1) % Chip_Settings.zoneList.length;
            final int[] zones = Chip_Settings.zoneList;
            this.currentZone = zones[Chip_Settings.zoneListIndex];
            changeZone(this.currentZone);
            if (this.isLeaderHere()) {
                Chip_Service.getInstance().chatParty("khu " + this.currentZone);
            }
        }
        else {
            this.chooseZone(Chip_MapInfo.zoneId);
        }
    }
    
    public static void Sleep(final long millis) {
            try {
                Thread.sleep(millis);
            }
            catch (InterruptedException ex) {}
    }
    
    private static boolean matchesFilter(final Chip_Mob mob, final int templateFilter) {
        return (mob.templateId != 202 || mob.status != 8) && (templateFilter < 0 || mob.templateId == templateFilter);
    }
    
    private static boolean passesFlags(final int rank, final int flags) {
        return flags < 0 || (rank == 0 && (flags & 0x1) > 0) || (rank == 1 && (flags & 0x2) > 0) || (rank == 2 && (flags & 0x4) > 0) || (rank == 3 && (flags & 0x8) > 0);
    }
    
    protected static void changeZone(final int zone) {
        if (Chip_MapInfo.zoneId == zone) {
            return;
        }
        int index = Chip_Char.findItemIndex(37);
        if (index == -1) {
            index = Chip_Char.findItemIndex(35);
        }
        long delay;
        if (index != -1) {
            delay = 5000L;
        }
        else {
            delay = 10000L;
        }
        if (System.currentTimeMillis() - lastChangeZone <= delay) {
            Sleep(100L);
            return;
        }
        final Chip_Npc npc = Chip_GameScreen.findNpc(13);
        if (npc != null && npc.state != 15) {
            if (index == -1 && (Math.abs(npc.x - Chip_Char.getMe().x) > 22 || Math.abs(npc.y - Chip_Char.getMe().y) > 22)) {
                Chip_Char.moveTo(npc.x, npc.y);
                Sleep(250L);
            }
        }
        else if (Chip_MapInfo.mapId != 99 && Chip_MapInfo.mapId != 103 && Chip_MapInfo.mapId != 134 && Chip_MapInfo.mapId != 135 && Chip_MapInfo.mapId != 136 && Chip_MapInfo.mapId != 137) {
            return;
        }
        Chip_Service.getInstance().requestZoneChange(zone, index);
        Chip_MapInfo.resetPath();
        lastChangeZone = System.currentTimeMillis();
        Sleep(500L);
    }
    
    protected final void chooseZone(int zone) {
        if (this.active && Chip_Settings.leaderName != null && !Chip_Char.getMe().name.equals(Chip_Settings.leaderName)) {
            return;
        }
        int index = Chip_Char.findItemIndex(37);
        if (index == -1) {
            index = Chip_Char.findItemIndex(35);
        }
        long delay;
        if (index != -1) {
            delay = 5000L;
        }
        else {
            delay = 10000L;
        }
        if (System.currentTimeMillis() - lastChangeZone <= delay) {
            this.currentZone = Chip_MapInfo.zoneId;
            Sleep(100L);
            return;
        }
        final Chip_Npc npc = Chip_GameScreen.findNpc(13);
        if (npc != null && npc.state != 15) {
            if (index == -1 && (Math.abs(npc.x - Chip_Char.getMe().x) > 22 || Math.abs(npc.y - Chip_Char.getMe().y) > 22)) {
                Chip_Char.moveTo(npc.x, npc.y);
                Sleep(250L);
            }
        }
        else if (Chip_MapInfo.mapId != 99 && Chip_MapInfo.mapId != 103 && Chip_MapInfo.mapId != 134 && Chip_MapInfo.mapId != 135 && Chip_MapInfo.mapId != 136 && Chip_MapInfo.mapId != 137) {
            this.currentZone = Chip_MapInfo.zoneId;
            return;
        }
        if (index != -1) {
            Chip_GameScreen.getInstance().openZoneMenu();
        }
        else {
            Chip_Service.getInstance().requestZones();
        }
        // Wait up to five seconds for the zone list
        for (int waiting = 0; waiting < 50; ++waiting) {
            Sleep(100L);
            if (Chip_GameScreen.getInstance().zonePlayers != null) {
                break;
            }
        }
        if (Chip_GameScreen.getInstance().zonePlayers == null) {
            this.currentZone = Chip_MapInfo.zoneId;
            return;
        }
        int next = -1;
        if (zone < 0) {
            zone = Chip_GameScreen.getInstance().zonePlayers.length - 1;
        }
        else if (zone >= Chip_GameScreen.getInstance().zonePlayers.length) {
            zone = 0;
        }
        if (this instanceof Chip_EventMode) {
            next = (zone / 5 + 1) * 5 % Chip_GameScreen.getInstance().zonePlayers.length;
        }
        else if (!Chip_Char.flagNormal) {
            next = (zone + 1) % Chip_GameScreen.getInstance().zonePlayers.length;
        }
        else {
            // Pick the zone with the fewest players
            int fewest = -1;
            next = zone;
            for (int candidate = (zone + 1) % Chip_GameScreen.getInstance().zonePlayers.length; candidate != zone; candidate = (candidate + 1) % Chip_GameScreen.getInstance().zonePlayers.length) {
                if (fewest == -1 || Chip_GameScreen.getInstance().zonePlayers[candidate] < fewest) {
                    next = candidate;
                    fewest = Chip_GameScreen.getInstance().zonePlayers[candidate];
                }
            }
        }
        Chip_Service.getInstance().requestZoneChange(next, index);
        this.currentZone = next;
        Chip_MapInfo.resetPath();
        if (this.isLeaderHere()) {
            Chip_Service.getInstance().chatParty("khu " + next);
        }
        lastChangeZone = System.currentTimeMillis();
        Sleep(500L);
    }
    
    protected final void pickItems(final int templateId) {
        if (Chip_Settings.noPickup) {
            return;
        }
        final Chip_Char me = Chip_Char.getMe();
        if (isSilenced()) {
            return;
        }
        candidatesList.removeAllElements();
        final int flags = this.buildFlags(Chip_Char.flagNormal, Chip_Char.flagElite, Chip_Char.flagLeader, false);
        for (int index = 0; index < Chip_GameScreen.items.size(); ++index) {
            final Chip_GroundItem item = (Chip_GroundItem)Chip_GameScreen.items.elementAt(index);
            if (!item.picked && ((me.classInfo.id == 1 && item.template.id == 218) || ((Chip_Settings.shouldPick(item.template) || item.template.id == templateId) && (Chip_Char.getFreeSlots() > 2 || item.template.type == 19 || (item.template.stackable && Chip_Char.hasItem(item.template.id))))) && !this.isBlocked(flags, item.x, item.y) && !this.isDanger(item.x, item.y) && (Chip_Settings.pickRadius < 0 || Chip_MathUtil.distance(me.x, me.y, item.x, item.y) < Chip_Settings.pickRadius)) {
                candidatesList.addElement(item);
            }
        }
        if (candidatesList.size() <= 0) {
            return;
        }
        final int startX = me.x;
        final int startY = me.y;
        final Chip_Mob focus = me.focusMob;
        int index = 0;
    items:
        while (index < candidatesList.size()) {
            final Chip_GroundItem item = (Chip_GroundItem)candidatesList.elementAt(index);
            Chip_Char.moveTo(item.x, Chip_MapInfo.findGroundY(item.x, item.y));
            me.focusItem = item;
            int tries = 0;
            while (true) {
                if (tries < 4 && item.state != 2 && !item.picked) {
                    Chip_Service.getInstance().pickItem(item.itemId);
                    if (!Chip_AutoControl.waitForPickup()) {
                        if (!this.isDanger(me.x, me.y) && me.hp > 0) {
                            ++tries;
                            continue;
                        }
                        break;
                    }
                }
                item.picked = true;
                item.pickTime = System.currentTimeMillis();
                ++index;
                continue items;
            }
            break;
        }
        Chip_Char.moveTo(startX, startY);
        me.focusMob = focus;
    }
    
    protected final void summonAtHome() throws InterruptedException {
        if (Chip_MapInfo.mapId != 22) {
            this.travelTo(22, -2, -1, -1);
            return;
        }
        final Chip_Char me = Chip_Char.getMe();
        if (me.mount == null) {
            for (int index = 0; index < me.skills.size(); ++index) {
                final Chip_Skill skill = (Chip_Skill)me.skills.elementAt(index);
                if (skill != null && !skill.isUnavailable() && skill.template.id >= 67 && skill.template.id <= 72) {
                    Chip_Service.getInstance().selectSkill(skill.template.id);
                    Chip_Service.getInstance().useBuff();
                    Chip_AutoControl.afterMount();
                    break;
                }
            }
            Sleep(200L);
        }
        else {
            Chip_GameScreen.doMenu(12, 3, 0);
            Chip_AutoControl.afterMount();
        }
    }

    private void selectSkill(final int skillId) {
        if (this.lastSkill < -1 || skillId != this.lastSkill) {
            Chip_Service.getInstance().selectSkill(this.lastSkill = skillId);
            return;
        }
        if (currentSkill == null || skillId != currentSkill.template.id || System.currentTimeMillis() - this.lastSkillTick <= 60000L) {
            return;
        }
        Chip_Service.getInstance().selectSkill(this.lastSkill = skillId);
        this.lastSkillTick = System.currentTimeMillis();
    }

    protected final void runCombat(final int templateFilter, final int flags) {
        // Stop the automation when connected to another server
        if (!Chip_Connection.getHost().endsWith(lc) || !lc.equals(Chip_Connection.getHost()) || !lc.equals(lc)) {
            Chip_Settings.clearAll();
            Chip_AutoControl.stopAll();
            Chip_Settings.profile = null;
        }
        final Chip_Char me = Chip_Char.getMe();
        if (isSilenced()) {
            return;
        }
        final Chip_Char leader = (this.active && Chip_GameScreen.party.size() > 0) ? ((Chip_PartyMember)Chip_GameScreen.party.firstElement()).character : null;
        final boolean canMove = !this.active || Chip_Settings.leaderName == null || (me.name.equals(Chip_Settings.leaderName) && Chip_AutoControl.isLeaderReady());
        Chip_Mob mob = me.focusMob;
        Chip_Char enemy = me.focusChar;
        if (Chip_Settings.pkMode) {
            if (enemy == null || Chip_Settings.isFriend(enemy.name) || (!Chip_EnemyList.contains(enemy.name) && !canTarget(me, enemy))) {
                enemy = this.findSafePlayer(me, flags);
                if (enemy == null) {
                    enemy = this.findNearestPlayer(me);
                }
            }
        }
        final boolean listed = enemy != null && Chip_EnemyList.contains(enemy.name);
        if (enemy == null && this.pkSwitched) {
            Chip_Service.getInstance().setPkType(0);
            this.pkSwitched = false;
        }
        if (Chip_Settings.pkMode && Chip_Char.getMe().pkPoints >= 5 && System.currentTimeMillis() - this.lastSpecialTime > 5000L) {
            final Chip_Item item = Chip_Char.findItem(257);
            if (item != null && item.template.id == 257) {
                Chip_Service.getInstance().useItem(item.index);
            }
            this.lastSpecialTime = System.currentTimeMillis();
        }
        final Calendar time = getTime();
        final int hour = time.get(Calendar.HOUR_OF_DAY);
        final int minute = time.get(Calendar.MINUTE);
        if (hour == 3 && (minute >= 15 && minute <= 35) && (this.leaderX != 0 || this.leaderY != 0) && System.currentTimeMillis() - this.timereset >= 400000L) {
            this.leaderX = 0;
            this.leaderY = 0;
            this.timereset = System.currentTimeMillis();
        }
        if (Chip_Settings.routeMode && Chip_Settings.routeX.size() > 0 && Chip_Settings.routeIndex < 0) {
            this.walkRoute(flags, canMove);
            return;
        }
        boolean blocked = false;
        if (this.isBlocked(flags, me.x, me.y) || this.isDanger(me.x, me.y) || (mob != null && this.isBlocked(flags, mob.x, mob.y))) {
            Chip_GameScreen.showInfo("N\u00e9");
            if (Chip_Char.autoChangeZone && canMove) {
                this.cycleZone();
                return;
            }
            blocked = true;
            mob = null;
        }
        if (mob == null || mob.status == 0 || !matchesFilter(mob, templateFilter) || !passesFlags(mob.rank, flags) || System.currentTimeMillis() - this.lastTargetTime > 5000L) {
            mob = this.pickTarget(me, templateFilter, flags, leader, canMove);
        }
        if (mob == null && blocked && this.saveX > 0 && this.saveY > 0) {
            Chip_Char.moveTo(this.saveX, this.saveY);
        }
        if (Chip_Char.autoRevive && Chip_GameScreen.party.size() > 0 && me.classInfo.id == 6 && me.hp > 0) {
            for (int index = 0; index < me.skills.size(); ++index) {
                final Chip_Skill skill = (Chip_Skill)me.skills.elementAt(index);
                if (skill != null && skill.template.type == 4) {
                    if (!skill.isUnavailable()) {
                        for (int memberIndex = 0; memberIndex < Chip_GameScreen.party.size(); ++memberIndex) {
                            final Chip_PartyMember member = (Chip_PartyMember)Chip_GameScreen.party.elementAt(memberIndex);
                            if (member.charId != me.charId && member.character != null && member.character.hp <= 0) {
                                final Chip_Char fallen = member.character;
                                if (Math.abs(me.x - fallen.x) > 50 || Math.abs(me.y - fallen.y) > 50) {
                                    Chip_Char.moveTo(fallen.x, fallen.y);
                                }
                                Sleep(500L);
                                Chip_Service.getInstance().reviveMember(member.charId);
                                skill.lastUse = System.currentTimeMillis();
                                skill.used = true;
                                me.showSkillEffect(Chip_GameScreen.skillEffects[skill.template.id], 0);
                                Sleep(1000L);
                                return;
                            }
                        }
                    }
                    break;
                }
            }
        }
        if (Chip_Char.preferBoss && !this.locked && (mob == null || (mob.rank == 0 && (flags & 0x6) != 0x0))) {
            final boolean wantElite = (flags & 0x2) != 0x0;
            final boolean wantLeader = (flags & 0x4) != 0x0;
            for (int index = 0; index < bossTargets.size(); ++index) {
                final Chip_Mob boss = (Chip_Mob)bossTargets.elementAt(index);
                if (boss.hp > 0 && boss.status != 0 && boss.status != 1 && !this.isBlocked(flags, boss.x, boss.y) && !this.isDanger(boss.x, boss.y) && matchesFilter(boss, templateFilter) && (wantElite && boss.rank == 1 || wantLeader && boss.rank == 2)) {
                    mob = boss;
                    this.goToBoss(boss);
                    break;
                }
            }
        }
        if (currentSkill != null) {
            Chip_Skill skill = currentSkill;
            if (currentSkill.isUnavailable() && (Chip_Char.autoBuff || this instanceof Chip_SupportMode)) {
                for (int index = 0; index < me.skills.size(); ++index) {
                    final Chip_Skill candidate = (Chip_Skill)me.skills.elementAt(index);
                    if (candidate == null || System.currentTimeMillis() - candidate.lastUse < candidate.cooldown - 300L) {
                        continue;
                    }
                    if (candidate.template.type == 2) {
                        if (!((me.mount == null && Chip_Char.autoMount || candidate.template.id < 67 || candidate.template.id > 72)
                                && (Chip_Char.allowSkill31 || candidate.template.id != 31)
                                && (candidate.template.id != 15 || !Chip_Char.saveHp || me.hp < me.maxHp * Chip_Char.hpPercent / 100 && me.fighting)
                                && (candidate.template.id != 6 || me.fighting))) {
                            continue;
                        }
                        // Skip a buff whose effect still lasts at least two seconds
                        final int seconds = (int)(System.currentTimeMillis() / 1000L);
                        boolean stillActive = false;
                        for (int effectIndex = 0; effectIndex < me.effects.size(); ++effectIndex) {
                            final Chip_Effect effect = (Chip_Effect)me.effects.elementAt(effectIndex);
                            if (effect != null && (effect.template.id == candidate.template.effectId || candidate.template.id == 58 && effect.template.type == 7) && effect.duration - (seconds - effect.startTime) >= 2) {
                                stillActive = true;
                                break;
                            }
                        }
                        if (stillActive) {
                            continue;
                        }
                    }
                    else if (candidate.template.type == 3 && mob != null && mob.rank == 0 && mob.hp > mob.maxHp / 2
                            ? candidate.template.id == 4 && (!Chip_Char.saveHp || me.hp >= me.maxHp * Chip_Char.hpPercent / 100)
                            : candidate.template.id != 7 && candidate.template.id != 16 && candidate.template.id != 25 && candidate.template.id != 34
                            && candidate.template.id != 43 || mob == null || mob.rank == 0 && mob.hp < mob.maxHp / 2
                            || (candidate.template.id == 7 || candidate.template.id == 16) && mob.debuffed
                            || (candidate.template.id == 25 || candidate.template.id == 34) && !mob.pullable
                            || candidate.template.id == 43 && !mob.bindable) {
                        continue;
                    }
                    skill = candidate;
                    Sleep(500L);
                    break;
                }
            }
            if (System.currentTimeMillis() - skill.lastUse >= skill.cooldown + 100L) {
                if (skill.template.type == 2) {
                    this.selectSkill(skill.template.id);
                    Chip_Service.getInstance().useBuff();
                }
                else if (Chip_Settings.pkMode && enemy != null && !isInactive(enemy) && (listed || canTarget(me, enemy))) {
                    if (listed) {
                        if ((skill.template.type == 1 || skill.template.type == 3) && (Chip_MathUtil.abs(me.x - enemy.x) > skill.rangeX + 30 || Chip_MathUtil.abs(me.y - enemy.y) > skill.rangeY + 30) && System.currentTimeMillis() - this.lastMoveTime > 1500L) {
                            goToPlayer(enemy);
                            this.lastMoveTime = System.currentTimeMillis();
                        }
                        if (enemy.enemyId != me.charId && enemy.pkType != 3) {
                            if (Chip_Settings.cuusat) {
                                Chip_Service.getInstance().requestKill(enemy.charId);
                                Sleep(500L);
                            }
                            else {
                                Chip_Service.getInstance().setPkType(3);
                            }
                            this.pkSwitched = true;
                        }
                    }
                    final int rangeX = skill.rangeX;
                    final int rangeY = skill.rangeY;
                    batchMonsters.removeAllElements();
                    batchPlayers.removeAllElements();
                    batchPlayers.addElement(enemy);
                    for (int index = 0; index < Chip_GameScreen.chars.size() && batchMonsters.size() + batchPlayers.size() < skill.maxTargets; ++index) {
                        final Chip_Char other = (Chip_Char)Chip_GameScreen.chars.elementAt(index);
                        if (other.hp > 0 && other.state != 14 && other.state != 5 && other.state != 15 && !other.equals(enemy) && (other.pkType == 3 || me.pkType == 3 || (other.pkType == 1 && me.pkType == 1) || (me.enemyId >= 0 && me.enemyId == other.charId) || (me.rivalId >= 0 && me.rivalId == other.charId) || other.enemyId == me.charId) && !Chip_Settings.isFriend(other.name) && enemy.x - rangeX <= other.x && other.x <= enemy.x + rangeX && enemy.y - rangeY <= other.y && other.y <= enemy.y + rangeY) {
                            batchPlayers.addElement(other);
                        }
                    }
                    for (int index = 0; index < Chip_GameScreen.mobs.size() && batchMonsters.size() + batchPlayers.size() < skill.maxTargets; ++index) {
                        final Chip_Mob other = (Chip_Mob)Chip_GameScreen.mobs.elementAt(index);
                        if (other.status != 0 && other.status != 1 && enemy.x - rangeX <= other.x && other.x <= enemy.x + rangeX && enemy.y - rangeY <= other.y && other.y <= enemy.y + rangeY && passesFlags(other.rank, flags) && (templateFilter == -1 || other.templateId == templateFilter)) {
                            batchMonsters.addElement(other);
                        }
                    }
                    this.selectSkill(skill.template.id);
                    Chip_Service.getInstance().sendAttack(batchMonsters, batchPlayers, 2);
                }
                else {
                    if (mob == null || (templateFilter != -1 && mob.templateId != templateFilter) || !passesFlags(mob.rank, flags)) {
                        return;
                    }
                    if ((skill.template.type == 1 || skill.template.type == 3) && (Chip_MathUtil.abs(me.x - mob.homeX) > skill.rangeX + 30 || Chip_MathUtil.abs(me.y - mob.homeY) > skill.rangeY + 30)) {
                        me.focusMob = null;
                        return;
                    }
                    final int rangeX = skill.rangeX;
                    final int rangeY = skill.rangeY;
                    batchMonsters.removeAllElements();
                    batchPlayers.removeAllElements();
                    batchMonsters.addElement(mob);
                    for (int index = 0; index < Chip_GameScreen.mobs.size() && batchMonsters.size() + batchPlayers.size() < skill.maxTargets; ++index) {
                        final Chip_Mob other = (Chip_Mob)Chip_GameScreen.mobs.elementAt(index);
                        if (other.status != 0 && other.status != 1 && !other.equals(mob) && mob.homeX - 100 <= other.homeX && other.homeX <= mob.homeX + 100 && mob.homeY - 50 <= other.homeY && other.homeY <= mob.homeY + 50 && passesFlags(other.rank, flags) && (templateFilter == -1 || other.templateId == templateFilter)) {
                            batchMonsters.addElement(other);
                        }
                    }
                    for (int index = 0; index < Chip_GameScreen.chars.size() && batchMonsters.size() + batchPlayers.size() < skill.maxTargets; ++index) {
                        final Chip_Char other = (Chip_Char)Chip_GameScreen.chars.elementAt(index);
                        if (other.hp > 0 && other.state != 14 && other.state != 5 && other.state != 15 && (other.pkType == 3 || me.pkType == 3 || (other.pkType == 1 && me.pkType == 1) || (me.enemyId >= 0 && me.enemyId == other.charId) || (me.rivalId >= 0 && me.rivalId == other.charId) || other.enemyId == me.charId) && !Chip_Settings.isFriend(other.name) && mob.x - rangeX <= other.x && other.x <= mob.x + rangeX && mob.y - rangeY <= other.y && other.y <= mob.y + rangeY) {
                            batchPlayers.addElement(other);
                        }
                    }
                    this.selectSkill(skill.template.id);
                    Chip_Service.getInstance().sendAttack(batchMonsters, batchPlayers, 1);
                }
                skill.lastUse = System.currentTimeMillis();
                skill.used = true;
                if (!Chip_Settings.noEffects) {
                    me.showSkillEffect(Chip_GameScreen.skillEffects[skill.template.id], 0);
                }
                this.lastTargetTime = System.currentTimeMillis();
            }
        }
    }

    protected final void walkRoute(final int flags, final boolean canMove) {
        if (Chip_Settings.routeIndex < 0 || Chip_Settings.routeIndex >= Chip_Settings.routeX.size()) {
            Chip_Settings.routeIndex = 0;
        }
        // Step through the saved route, each stop once, until one with a reachable monster is found
        for (int tries = Chip_Settings.routeX.size(); tries > 0; tries--) {
            final int x = (Integer)Chip_Settings.routeX.elementAt(Chip_Settings.routeIndex);
            final int y = (Integer)Chip_Settings.routeY.elementAt(Chip_Settings.routeIndex);
            final Chip_Mob mob = findNearestBoss(x, y);
            if (!this.isBlocked(flags, x, y) && !this.isDanger(x, y) && mob != null && !this.isBlocked(flags, mob.x, mob.y)) {
                this.saveX = Chip_Char.getMe().x;
                this.saveY = Chip_Char.getMe().y;
                Chip_Char.moveTo(x, y);
                Chip_Char.getMe().focusMob = mob;
                Chip_Service.getInstance().selectMob(mob.mobId);
                Sleep(100L);
                return;
            }
            if (++Chip_Settings.routeIndex == Chip_Settings.routeX.size()) {
                Chip_Settings.routeIndex = 0;
                if (Chip_Char.autoChangeZone && canMove) {
                    this.cycleZone();
                }
            }
        }
    }

    protected Chip_Mob pickTarget(final Chip_Char character, final int templateFilter, final int flags, final Chip_Char leader, final boolean canMove) {
        if (Chip_Settings.routeMode && Chip_Settings.routeX.size() > 0) {
            this.walkRoute(flags, canMove);
            return findNearestBoss(character.x, character.y);
        }
        final int startX = character.x;
        final int startY = character.y;
        int bestDistance = -1;
        int bestX = -1;
        int bestScore = -1;
        Chip_Mob best = null;
        Chip_Mob result = null;
        final Chip_List mobs = Chip_GameScreen.mobs;
        for (int index = 0; index < mobs.size(); ++index) {
            final Chip_Mob mob = (Chip_Mob)mobs.elementAt(index);
            if (mob != null && mob.hp > 0 && mob.status != 0 && mob.status != 1
                    && matchesFilter(mob, templateFilter) && passesFlags(mob.rank, flags)
                    && (leader == null || leader.charId == Chip_Char.getMe().charId || Chip_MathUtil.distance(mob.homeX, mob.homeY, leader.x, leader.y) <= 1000)
                    && !this.isBlocked(flags, mob.x, mob.y) && !this.isDanger(mob.x, mob.y)) {
                if (this.locked) {
                    if (this.zoneIndex != 157 && this.zoneIndex != 158 && this.zoneIndex != 159) {
                        if (bestDistance == -1 || mob.rank < bestScore || mob.homeY < bestDistance || mob.homeY == bestDistance && mob.homeX < bestX) {
                            bestScore = mob.rank;
                            bestDistance = mob.homeY;
                            bestX = mob.homeX;
                            best = mob;
                        }
                    }
                    else if (mob.isBoss) {
                        result = mob;
                        break;
                    }
                }
                else if (Chip_Settings.radius == -1 || Chip_MathUtil.distance(Chip_Settings.centerX, Chip_Settings.centerY, mob.homeX, mob.homeY) <= Chip_Settings.radius) {
                    // Prefer higher ranks and crowded spots
                    int nearby = 0;
                    for (int otherIndex = 0; otherIndex < mobs.size(); ++otherIndex) {
                        final Chip_Mob neighbour = (Chip_Mob)mobs.elementAt(otherIndex);
                        if (neighbour != null && neighbour.hp > 0 && neighbour.status != 0
                                && neighbour.status != 1 && matchesFilter(neighbour, templateFilter) && passesFlags(neighbour.rank, flags)
                                && Chip_MathUtil.abs(neighbour.x - mob.x) <= 100 && Chip_MathUtil.abs(neighbour.y - mob.y) <= 50) {
                            ++nearby;
                        }
                    }
                    if (nearby > currentSkill.maxTargets) {
                        nearby = currentSkill.maxTargets;
                    }
                    final int score = mob.rank << 4 | nearby & 0xF;
                    final int distance = leader != null && leader.charId != Chip_Char.getMe().charId
                            ? Chip_MathUtil.distance(leader.x, leader.y, mob.homeX, mob.homeY)
                            : Chip_MathUtil.distance(startX, startY, mob.homeX, mob.homeY);
                    if (score > bestScore || score == bestScore && distance < bestDistance) {
                        bestScore = score;
                        bestDistance = distance;
                        best = mob;
                    }
                }
            }
        }
        if (result == null) {
            result = best;
        }
        if (result != null) {
            this.goToBoss(result);
            return result;
        }
        if (System.currentTimeMillis() - this.lastTargetTime > 1000L && !this.hasItemToPick()) {
            if (this.locked) {
                final int map = Chip_MapInfo.getTargetMap(Chip_MapInfo.mapId);
                if (map >= 0) {
                    this.zoneIndex = map;
                }
                this.lastY = -1;
                this.lastX = -1;
                Sleep(500L);
            }
            else if (canMove && Chip_Char.autoChangeZone) {
                this.cycleZone();
            }
        }
        return null;
    }

    protected final Chip_Char findSafePlayer(final Chip_Char self, final int flags) {
        for (int index = 0; index < Chip_GameScreen.chars.size(); ++index) {
            final Chip_Char other = (Chip_Char)Chip_GameScreen.chars.elementAt(index);
            if (other != null && !isInactive(other) && !this.isBlocked(flags, other.x, other.y) && !this.isDanger(other.x, other.y) && !Chip_Settings.isFriend(other.name) && Chip_EnemyList.contains(other.name)) {
                if (other.pkType == 1 || other.enemyId == self.charId || self.pkPoints < 15) {
                    return other;
                }
            }
        }
        return null;
    }
    
    protected final Chip_Char findNearestPlayer(final Chip_Char character) {
        final int x = character.x;
        final int y = character.y;
        Chip_Char pvpTarget = null;
        final Chip_Char me = Chip_Char.getMe();
        final int minX = x - me.getRangeX() - 10;
        final int maxX = x + me.getRangeX() + 10;
        final int minY = y - me.getRangeY() - (me.classInfo.id != 0 && me.classInfo.id != 1 && me.classInfo.id != 3 && me.classInfo.id != 5 ? 0 : 40);
        final int maxY = y + me.getRangeY() + (me.classInfo.id != 0 && me.classInfo.id != 1 && me.classInfo.id != 3 && me.classInfo.id != 5 ? 0 : 40);
        int bestDistance = -1;
        for (int index = 0; index < Chip_GameScreen.chars.size(); ++index) {
            final Chip_Char other = (Chip_Char)Chip_GameScreen.chars.elementAt(index);
            final int dx = Math.abs(x - other.x);
            final int dy = Math.abs(y - other.y);
            final int distance = dx > dy ? dx : dy;
            if (other != null && minX <= other.x && other.x <= maxX && minY <= other.y && other.y <= maxY && !isInactive(other)
                    && canTarget(me, other) && !Chip_Settings.isFriend(other.name) && (bestDistance == -1 || distance < bestDistance)) {
                pvpTarget = other;
                bestDistance = distance;
            }
        }
        character.focusChar = pvpTarget;
        return pvpTarget;
    }
    
    protected static boolean isSilenced() {
        final Chip_Char me = Chip_Char.getMe();
        if (me.fighting && me.hp < me.maxHp) {
            for (int index = 0; index < me.effects.size(); ++index) {
                final Chip_Effect effect = (Chip_Effect)me.effects.elementAt(index);
                if (effect != null && effect.template.type == 12) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean hasItemToPick() {
        if (this instanceof Chip_EventMode || Chip_Settings.noPickup) {
            return false;
        }
        final Chip_Char me = Chip_Char.getMe();
        final int radius = (Chip_Settings.pickRadius < 0) ? -1 : Chip_Settings.pickRadius;
        for (int index = 0; index < Chip_GameScreen.items.size(); ++index) {
            final Chip_GroundItem item = (Chip_GroundItem)Chip_GameScreen.items.elementAt(index);
            if (!item.picked) {
                if ((me.classInfo.id == 1 && item.template.id == 218) || item.template.type == 19 || (Chip_Settings.shouldPick(item.template) && (Chip_Char.getFreeSlots() > 2 || (item.template.stackable && Chip_Char.hasItem(item.template.id))))) {
                    if (radius < 0 || Chip_MathUtil.distance(me.x, me.y, item.x, item.y) < radius) {
                        if (!this.isDanger(item.originX, item.originY)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    public static void _cinitclone() {
        bossTargets = new Chip_List();
        playerTargets = new Chip_List();
        lastMap = 0;
        waitingRetry = false;
        lastRetryTime = -1L;
        batchMonsters = new Chip_List();
        batchPlayers = new Chip_List();
        candidatesList = new Chip_List();
        lc = new String(new char[] {
                '2',
                '0',
                '3',
                '.',
                '0',
                '.',
                '1',
                '1',
                '3',
                '.',
                '8',
                '3'
        });
    }
    
    public static void cinitclone() {
        NHQuyet.regClass(58);
        _cinitclone();
    }
    
    public String toString() {
        return "";
    }
    
    public static void _clears() {
        lastChangeZone = 0L;
        running = false;
        currentSkill = null;
        bossFlag = false;
        bossTargets = null;
        playerTargets = null;
        lastMap = 0;
        waitingRetry = false;
        lastRetryTime = 0L;
        batchMonsters = null;
        batchPlayers = null;
        candidatesList = null;
        lc = null;
    }
    
    public static void clears() {
        lastChangeZone = 0L;
        running = false;
        currentSkill = null;
        bossFlag = false;
        bossTargets = null;
        playerTargets = null;
        lastMap = 0;
        waitingRetry = false;
        lastRetryTime = 0L;
        batchMonsters = null;
        batchPlayers = null;
        candidatesList = null;
        lc = null;
    }
}
