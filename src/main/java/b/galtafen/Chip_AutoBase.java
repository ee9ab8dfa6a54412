package b.galtafen;

import b.GaltaFen;
import b.Static;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Base for the automated modes. The static lists (targets, watched, the send buffers, itemsToPick)
 * are shared by every instance. They are null after clears() or _clears() until _cinitclone() runs
 * again, and any method that touches them throws NullPointerException in that state.
 */
public abstract class Chip_AutoBase {

    // --- Instance fields ---
    protected long lastAttackTime = 0;
    protected long lastCastTime = 0;
    protected long lastSkillTime = 0;
    protected boolean retreating = false;
    private int lastSkill = -1;
    private long lastSkillTick = 0;
    private long resetTime = 0;
    // Recorded position of a leader mob
    public int leaderX = 0;
    public int leaderY = 0;
    public int zone;
    public int targetMap;
    public boolean isRanged;
    public int lastX;
    public int lastY;
    private int savedX;
    private int savedY;
    public int mapId;
    public long startExp;
    public long lastTime;
    public Chip_AutoBase lastTarget;
    public boolean busy;

    // --- Static fields (shared across all instances) ---
    private static long lastZoneChangeTime;
    public static boolean enabled;
    public static Chip_Skill activeSkill;
    public static boolean changed;
    public static Chip_Vector targets;
    private static Chip_Vector watched;
    public static int defaultZone;
    private static boolean zoneLocked;
    private static long lastLockTime;
    public static Chip_Vector targetsToSend;
    public static Chip_Vector playersToSend;
    private static Chip_Vector itemsToPick;
    // Expected server host
    public static String lc;

    static {
        Static.regClass(55);
        cinitclone();
    }

    // --- Targeting methods ---
    public static void addTarget(Chip_Mob boss) {
        if (!boss.isBoss && (boss.status == 0 || boss.tier == 3 || boss.maxHp == boss.getTemplate().baseHp)) return;
        // Tier 0 non-boss mobs are classed by how their max HP relates to the template's base HP.
        // With base 500, maxHp 5000 gives tier 1 and 50000 gives tier 2. Template 89 always
        // becomes tier 2, and any other ratio is not tracked.
        if (!boss.isBoss && boss.tier == 0) {
            if (boss.maxHp == boss.getTemplate().baseHp * 10) boss.tier = 1;
            else if (boss.maxHp == boss.getTemplate().baseHp * 100 || boss.templateId == 89) boss.tier = 2;
            else return;
        }
        // Duplicates are ignored, so a mob is in targets at most once.
        if (!targets.contains(boss)) targets.addElement(boss);
    }

    public static void removeTarget(Chip_Mob boss) { targets.removeElement(boss); }

    public static void clearTargets() { targets.removeAllElements(); }

    public static void updateWatch(Chip_Char player) {
        // The own character is never put on the watch list.
        if (player == Chip_Char.me()) return;
        // A player stays watched only while in pkType 3 or while targeting this character. The
        // alert fires only when a player is added, and only if they are within 300 on both axes.
        if (watched.contains(player)) {
            if (player.pkType != 3 && player.killTarget != Chip_Char.me().id) watched.removeElement(player);
        } else {
            if (player.pkType == 3 || player.killTarget == Chip_Char.me().id) {
                watched.addElement(player);
                if (Chip_AutoState.alertEnabled && Chip_MathUtil.abs(Chip_Char.me().x - player.x) <= 300 && Chip_MathUtil.abs(Chip_Char.me().y - player.y) <= 300)
                    Chip_AutoState.alert();
            }
        }
    }

    public static void clearWatch() { watched.removeAllElements(); }

    // --- Lifecycle ---
    public void reset() {
        this.targetMap = -1;
        this.zone = -1;
        this.isRanged = false;
        this.lastTarget = null;
        this.mapId = Chip_Char.me().mapId;
        this.startExp = Chip_Char.me().exp;
        this.lastTime = System.currentTimeMillis();
        this.busy = false;
        Chip_Config.pointIndex = -1;
        Chip_Config.zoneIndex = 0;
        if (Chip_Char.me().level >= 100 && Chip_Char.me().getSkill(Chip_Char.me().info.skillIds[13]) != null)
            Chip_AutoBase.activeSkill = Chip_Char.me().getSkill(Chip_Char.me().info.skillIds[13]);
        else
            Chip_AutoBase.activeSkill = Chip_Char.me().defaultSkill;
        // Also clears changed and restarts Chip_Config.startTime.
        resetTimer();
    }

    // --- Timers ---
    protected void resetTimer() {
        Chip_AutoBase.changed = false;
        Chip_Config.startTime = System.currentTimeMillis();
    }

    // --- Idle detection ---
    protected static boolean isPlayerIdle(Chip_Char player) {
        // A player counts as idle if dead or in status 14 or 5. Idle players are never treated as
        // threats or attack targets.
        return player.hp <= 0 || player.status == 14 || player.status == 5;
    }

    protected final boolean isIdle() { return isPlayerIdle(Chip_Char.me()); }

    // --- Movement ---
    protected final void moveTo(int targetMapId, int zone, int x, int y) {
        // Travel happens only when the target map is in 139..148 or the current map is outside
        // that range. Leaving that range for a map outside it goes through moveToSafety instead.
        if (targetMapId >= 139 && targetMapId <= 148 || Chip_TileMap.mapId < 139 || Chip_TileMap.mapId > 148) {
            // With PK points, a special map is replaced by map 23 in defaultZone with no walk
            // target. pkType is set to 3 and retreating is flagged, so handleCombat sets pkType
            // back to 0 once no enemy is found.
            if (Chip_TileMap.isSpecialMap(targetMapId) && Chip_Char.me().pkPoints > 0) {
                targetMapId = 23;
                zone = Chip_AutoBase.defaultZone;
                y = -1;
                x = -1;
                if (Chip_Char.me().pkType != 3) {
                    this.retreating = true;
                    Chip_Service.instance().setPkType(3);
                }
            }
            if (Chip_TileMap.mapId != targetMapId) {
                // On a failed map change this returns and the next update retries. Special maps
                // get a 2 s pause first.
                if (!Chip_TileMap.goToMap(targetMapId)) {
                    if (Chip_TileMap.isSpecialMap(targetMapId)) Sleep(2000);
                    return;
                }
                // Arriving already in the wanted zone needs only 250 ms. Otherwise this waits 4 s
                // before any zone change.
                if (Chip_TileMap.zoneId == zone) Sleep(250);
                else Sleep(4000);
            }
            if (zone == -1) {
                if (Chip_Config.useZoneList) {
                    this.zone = Chip_Config.zoneList[Chip_Config.zoneIndex = 0];
                    changeZone(this.zone);
                } else {
                    // zone is -1 here, so switchZone wraps it to the last zone index and starts
                    // from there.
                    switchZone(zone);
                }
            } else if (zone >= 0) {
                changeZone(zone);
            }
            // Walks only once this.zone matches the loaded zone and the character is not already
            // on the point.
            if (Chip_TileMap.zoneId == this.zone && x > 0 && y > 0 && (Chip_Char.me().x != x || Chip_Char.me().y != y)) {
                // Move and travel modes walk to the exact point. Other modes approach the nearest
                // mob around it.
                if (this instanceof Chip_AutoMove || this instanceof Chip_AutoTravel)
                    Chip_Char.moveTo(x, y);
                else
                    moveToTarget(findNearestTarget(x, y));
            }
        } else {
            moveToSafety();
        }
    }

    /**
     * InterruptedException is swallowed and the thread's interrupt flag stays cleared, so an
     * interrupt cannot stop a caller's loop.
     */
    public static void Sleep(long ms) { try { Thread.sleep(ms); } catch (InterruptedException e) {} }

    /**
     * If item 37 or 35 is held, this drops to the map's ground row. Otherwise it steps 400 px away
     * from NPC 13 when within 400 (npc.x 300 leads to 700, npc.x 900 to 500) and requests the zone
     * list. It then blocks up to 5 s, but only while alive.
     */
    protected static void moveToSafety() {
        Chip_Char player = Chip_Char.me();
        if (Chip_Char.hasItem(37) || Chip_Char.hasItem(35)) {
            Chip_Char.moveTo(player.x, Chip_TileMap.groundY);
        } else {
            Chip_Npc npc = Chip_GameScr.findNpc(13);
            if (npc != null && Math.abs(npc.x - player.x) <= 400 && Math.abs(npc.y - player.y) <= 400)
                Chip_Char.moveTo(npc.x > 400 ? npc.x - 400 : npc.x + 400, npc.y);
            Chip_Service.instance().requestZones();
        }
        long startTime = System.currentTimeMillis();
        while (player.hp > 0 && System.currentTimeMillis() - startTime < 5000) Sleep(100);
    }

    protected static void refreshState(boolean force) {
        Chip_Char.me();
        // A forced refresh is skipped within 2 s of lastLockTime and unlocks afterwards. An
        // unforced refresh ignores the lock.
        if (force && Chip_AutoBase.zoneLocked) {
            if (System.currentTimeMillis() - Chip_AutoBase.lastLockTime < 2000) return;
            Chip_AutoBase.zoneLocked = false;
        }
        // targets is emptied before reloading, because tracked mobs from the old map state are no
        // longer valid.
        Chip_AutoBase.targets.removeAllElements();
        Chip_AutoBase.changed = false;
        Chip_AutoState.refreshing = true;
        Chip_Service.instance().refresh();
        Chip_TileMap.reload();
        Chip_AutoState.refreshing = false;
    }

    /**
     * Item 37 is preferred over 35. With either item, the cooldown is 5 s and no walk to the
     * portal is needed. Without one, the cooldown is 10 s. Inside the cooldown it returns after
     * 100 ms without changing zone, so callers retry on a later tick.
     */
    protected static void changeZone(int targetZone) {
        if (Chip_TileMap.zoneId == targetZone) return;
        int itemIndex = Chip_Char.findItemIndex(37);
        if (itemIndex == -1) itemIndex = Chip_Char.findItemIndex(35);
        long cooldown = itemIndex != -1 ? 5000 : 10000;
        if (System.currentTimeMillis() - Chip_AutoBase.lastZoneChangeTime <= cooldown) {
            Sleep(100);
            return;
        }
        Chip_Npc portal = Chip_GameScr.findNpc(13);
        // Without a usable NPC 13 (missing or in status 15), only maps 99, 103 and 134..137 go
        // ahead.
        if (portal == null || portal.status == 15) {
            if (Chip_TileMap.mapId != 99 && Chip_TileMap.mapId != 103 && Chip_TileMap.mapId != 134
                    && Chip_TileMap.mapId != 135 && Chip_TileMap.mapId != 136 && Chip_TileMap.mapId != 137)
                return;
        } else if (itemIndex == -1 && (Math.abs(portal.x - Chip_Char.me().x) > 22 || Math.abs(portal.y - Chip_Char.me().y) > 22)) {
            Chip_Char.moveTo(portal.x, portal.y);
            Sleep(250);
        }
        // -1 tells the service to use the portal instead of an inventory slot.
        Chip_Service.instance().changeZone(targetZone, itemIndex);
        Chip_TileMap.reload();
        // changeZone and switchZone share this timestamp, so either call starts the cooldown for
        // both.
        Chip_AutoBase.lastZoneChangeTime = System.currentTimeMillis();
        Sleep(500);
    }

    /**
     * fromZone is the reference index for choosing the next zone. Every early exit sets this.zone
     * to the loaded zone, so callers see the zone as unchanged.
     */
    protected final void switchZone(int fromZone) {
        // In a busy party with a leader name set, only the named leader switches zones.
        if (this.busy && Chip_Config.leaderName != null && !Chip_Char.me().name.equals(Chip_Config.leaderName)) return;

        int itemIndex = Chip_Char.findItemIndex(37);
        if (itemIndex == -1) itemIndex = Chip_Char.findItemIndex(35);
        long cooldown = itemIndex != -1 ? 5000 : 10000;
        if (System.currentTimeMillis() - Chip_AutoBase.lastZoneChangeTime <= cooldown) {
            this.zone = Chip_TileMap.zoneId;
            Sleep(100);
            return;
        }

        Chip_Npc portal = Chip_GameScr.findNpc(13);
        if (portal == null || portal.status == 15) {
            if (Chip_TileMap.mapId != 99 && Chip_TileMap.mapId != 103 && Chip_TileMap.mapId != 134
                    && Chip_TileMap.mapId != 135 && Chip_TileMap.mapId != 136 && Chip_TileMap.mapId != 137) {
                this.zone = Chip_TileMap.zoneId;
                return;
            }
        } else if (itemIndex == -1 && (Math.abs(portal.x - Chip_Char.me().x) > 22 || Math.abs(portal.y - Chip_Char.me().y) > 22)) {
            Chip_Char.moveTo(portal.x, portal.y);
            Sleep(250);
        }

        if (itemIndex != -1) {
            Chip_GameScr.instance().requestZonesByItem();
        } else {
            Chip_Service.instance().requestZones();
        }

        // Wait up to 5 seconds for the zone list
        for (int i = 0; i < 50; i++) {
            Sleep(100);
            if (Chip_GameScr.instance().zoneCounts != null) break;
        }
        if (Chip_GameScr.instance().zoneCounts == null) {
            this.zone = Chip_TileMap.zoneId;
            return;
        }

        int targetZone = -1;
        // Out-of-range values wrap: a negative value becomes the last index and one past the end
        // becomes 0.
        if (fromZone < 0) fromZone = Chip_GameScr.instance().zoneCounts.length - 1;
        else if (fromZone >= Chip_GameScr.instance().zoneCounts.length) fromZone = 0;

        if (this instanceof Chip_AutoBoss) {
            // Boss mode jumps to the start of the next block of five. With 30 zones, 7 goes to 10
            // and 27 goes to 30 % 30 = 0.
            targetZone = ((fromZone / 5) + 1) * 5 % Chip_GameScr.instance().zoneCounts.length;
        } else if (!Chip_Char.attackNormal) {
            // Steps one zone ahead with wrap. With 30 zones, 29 goes to 0.
            targetZone = (fromZone + 1) % Chip_GameScr.instance().zoneCounts.length;
        } else {
            // Pick the least crowded zone
            int lowestCount = -1;
            // Visits every zone except fromZone, starting just after it. Ties keep the first one
            // found. With a single zone the loop body never runs and fromZone stays the target.
            targetZone = fromZone;
            for (int i = (fromZone + 1) % Chip_GameScr.instance().zoneCounts.length; i != fromZone; i = (i + 1) % Chip_GameScr.instance().zoneCounts.length) {
                if (lowestCount == -1 || Chip_GameScr.instance().zoneCounts[i] < lowestCount) {
                    targetZone = i;
                    lowestCount = Chip_GameScr.instance().zoneCounts[i];
                }
            }
        }
        Chip_Service.instance().changeZone(targetZone, itemIndex);
        this.zone = targetZone;
        Chip_TileMap.reload();
        // Only the party's first member announces the new zone number in chat.
        if (isLeaderHere())
            Chip_Service.instance().chat("khu " + targetZone);
        Chip_AutoBase.lastZoneChangeTime = System.currentTimeMillis();
        Sleep(500);
    }

    // --- Target filtering ---
    private static boolean isTargetAllowed(Chip_Mob monster, int templateId) {
        // Template 202 in status 8 is never a target.
        if (monster.templateId == 202 && monster.status == 8) return false;
        // A negative templateId accepts every template.
        return templateId < 0 || monster.templateId == templateId;
    }

    /**
     * Bits 1, 2, 4 and 8 allow tiers 0..3, and negative flags allow every tier. For example, flags
     * 5 allows tiers 0 and 2.
     */
    private static boolean matchesFlags(int tier, int flags) {
        if (flags < 0) return true;
        if (tier == 0 && (flags & 1) > 0) return true;
        if (tier == 1 && (flags & 2) > 0) return true;
        if (tier == 2 && (flags & 4) > 0) return true;
        if (tier == 3 && (flags & 8) > 0) return true;
        return false;
    }

    public final int buildFlags(boolean normal, boolean elite, boolean leader, boolean extra) {
        // Ranged modes return -1, which matches every tier and avoids none. The extra argument
        // sets no bit. For example, normal plus leader gives 5.
        if (this.isRanged) return -1;
        int result = normal ? 1 : 0;
        if (elite) result |= 2;
        if (leader) result |= 4;
        return result;
    }

    // --- PK targeting ---
    protected static boolean canAttack(Chip_Char attacker, Chip_Char target) {
        // Targets in status 14, 5 or 15 are never attackable. Otherwise it needs pkType 3 on
        // either side, both at pkType 1, a 4/5 pairing, or a kill or duel link. Negative
        // killTarget or duelTarget means none.
        if (target.status == 14 || target.status == 5 || target.status == 15) return false;
        return target.pkType == 3 || attacker.pkType == 3
                || (target.pkType == 1 && attacker.pkType == 1)
                || (target.pkType == 5 && attacker.pkType == 4)
                || (target.pkType == 4 && attacker.pkType == 5)
                || (attacker.killTarget >= 0 && attacker.killTarget == target.id)
                || (attacker.duelTarget >= 0 && attacker.duelTarget == target.id)
                || (target.killTarget >= 0 && target.killTarget == attacker.id);
    }

    /**
     * On a successful move the previous lastX/lastY shift into savedX/savedY and the current
     * position is recorded. On failure, mobFocus is cleared so the next tick picks again.
     */
    protected final void moveToTarget(Chip_Mob monster) {
        if (monster == null) return;
        Chip_Char player = Chip_Char.me();
        if (Chip_Char.tryMoveTo(monster.homeX, monster.homeY)) {
            this.savedX = this.lastX;
            this.savedY = this.lastY;
            this.lastX = player.x;
            this.lastY = player.y;
            player.mobFocus = monster;
            Sleep(200);
        } else {
            player.mobFocus = null;
        }
    }

    protected static void selectTarget(Chip_Char target) {
        if (target == null) return;
        Chip_Char player = Chip_Char.me();
        Chip_Char.moveTo(target.x, Chip_TileMap.findGroundY(target.x, target.y));
        player.charFocus = target;
        Sleep(100);
    }

    // --- Broadcasting ---
    public static void broadcastTargets(Chip_Packet packet) {
        // Builds the hit list with mobs first, then players. entries[0] therefore supplies the
        // main effect point. packet.type must be at least 1 and within hitEffects.
        if (Chip_AutoBase.targetsToSend.size() <= 0 && Chip_AutoBase.playersToSend.size() <= 0) return;
        Chip_HitTarget[] entries = new Chip_HitTarget[Chip_AutoBase.targetsToSend.size() + Chip_AutoBase.playersToSend.size()];
        for (int i = 0; i < Chip_AutoBase.targetsToSend.size(); i++) {
            entries[i] = new Chip_HitTarget();
            entries[i].effect = Chip_GameScr.hitEffects[packet.type - 1];
            entries[i].mob = (Chip_Mob) Chip_AutoBase.targetsToSend.elementAt(i);
        }
        for (int i = 0; i < Chip_AutoBase.playersToSend.size(); i++) {
            entries[i + Chip_AutoBase.targetsToSend.size()] = new Chip_HitTarget();
            entries[i + Chip_AutoBase.targetsToSend.size()].effect = Chip_GameScr.hitEffects[packet.type - 1];
            entries[i + Chip_AutoBase.targetsToSend.size()].character = (Chip_Char) Chip_AutoBase.playersToSend.elementAt(i);
        }
        // Painting needs two or more entries. The break after index 6 caps the other points at
        // six.
        if (entries.length > 1) {
            Chip_Point mainPoint = new Chip_Point();
            if (entries[0].mob != null) mainPoint = new Chip_Point(entries[0].mob.x, entries[0].mob.y);
            else if (entries[0].character != null) mainPoint = new Chip_Point(entries[0].character.x, entries[0].character.y);
            Chip_Vector others = new Chip_Vector();
            for (int i = 1; i < entries.length; i++) {
                if (entries[i].mob != null) others.addElement(new Chip_Point(entries[i].mob.x, entries[i].mob.y));
                else if (entries[i].character != null) others.addElement(new Chip_Point(entries[i].character.x, entries[i].character.y));
                if (i > 5) break;
            }
            Chip_EffectPainter.paint(others, mainPoint, Chip_Char.me().direction());
        }
        Chip_Char.me().hitTargets = entries;
    }

    // --- Leader helpers ---
    private boolean isLeaderHere() {
        return this.busy
                && Chip_GameScr.party.size() > 0
                && ((Chip_PartyMember) Chip_GameScr.party.firstElement()).charId == Chip_Char.me().id;
    }

    protected final boolean isLeaderElsewhere() {
        return this.busy
                && Chip_GameScr.party.size() > 0
                && ((Chip_PartyMember) Chip_GameScr.party.firstElement()).charId != Chip_Char.me().id;
    }

    private void cycleZone() {
        if (Chip_Config.useZoneList) {
            // Advances the zone list with wrap: index 2 of 3 goes to 0.
            this.zone = Chip_Config.zoneList[Chip_Config.zoneIndex = (Chip_Config.zoneIndex + 1) % Chip_Config.zoneList.length];
            changeZone(this.zone);
            if (isLeaderHere())
                Chip_Service.instance().chat("khu " + this.zone);
        } else {
            switchZone(Chip_TileMap.zoneId);
        }
    }

    // --- Target blocking ---
    protected boolean isAvoided(Chip_Mob boss, int flags) {
        // flags is the block-flag set. Tier 3 is never avoided. Bosses are avoided unless both
        // the elite and leader bits are set, tier 1 unless bit 2 is set, and tier 2 unless bit 4
        // is set. flags 1 avoids bosses, tier 1 and tier 2.
        if (boss.tier == 3) return false;
        if (boss.isBoss && (flags & 6) != 6) return true;
        if (boss.tier == 1 && (flags & 2) == 0) return true;
        return boss.tier == 2 && (flags & 4) == 0;
    }

    private boolean isBlockedAt(int flags, int x, int y) {
        // Any value of 4 or more has the leader bit set, so nothing is blocked.
        if (flags >= 4) return false;
        // With no recorded leader position, a point counts as blocked when it lies within 100 of
        // an avoided tracked mob's home.
        if (leaderX == 0 && leaderY == 0) {
            for (int i = 0; i < targets.size(); i++) {
                Chip_Mob monster = (Chip_Mob) targets.elementAt(i);
                // Drops tier 0, dead or status-0 entries. The i-- keeps the next element from
                // being skipped after the removal.
                if (monster.tier == 0 || monster.hp <= 0 || monster.status == 0) {
                    targets.removeElement(monster);
                    i--;
                    continue;
                }
                // When elites are hunted but leaders are not, a tier 2 mob's home is recorded as
                // the leader position.
                if (!Chip_Char.attackLeader && Chip_Char.attackElite && monster.tier == 2) {
                    leaderX = monster.homeX;
                    leaderY = monster.homeY;
                    Chip_GameScr.showInfo("Th\u00eam v\u1ecb tr\u00ed Th\u1ee7 l\u0129nh");
                }
                if (isAvoided(monster, flags)
                        && Chip_MathUtil.abs(x - monster.homeX) <= 100
                        && Chip_MathUtil.abs(y - monster.homeY) <= 100)
                    return true;
            }
        } else {
            for (int i = 0; i < targets.size(); i++) {
                Chip_Mob monster = (Chip_Mob) targets.elementAt(i);
                if (monster.tier == 0 || monster.hp <= 0 || monster.status == 0) {
                    targets.removeElement(monster);
                    i--;
                    continue;
                }
                if (isAvoided(monster, flags)
                        && monster.homeX == leaderX && monster.homeY == leaderY
                        && monster.tier == 2
                        && (leaderX != 0 || leaderY != 0)) {
                    Chip_TileMap.setZone(0);
                    Chip_TileMap.reload();
                    Sleep(1000);
                    Chip_Dialog.instance().close();
                    Chip_GameScr.showInfo("Disss th\u1ee7 l\u0129nh");
                    Sleep(2000);
                    continue;
                }
                // A tier 2 mob living anywhere other than the recorded spot clears the recorded
                // position.
                if ((monster.homeX != leaderX || monster.homeY != leaderY)
                        && (leaderX != 0 || leaderY != 0)
                        && monster.tier == 2) {
                    leaderX = 0;
                    leaderY = 0;
                }
            }
            // With a recorded position, only points within 80 of it are blocked.
            return (leaderX != 0 || leaderY != 0)
                    && Chip_MathUtil.abs(x - leaderX) <= 80
                    && Chip_MathUtil.abs(y - leaderY) <= 80;
        }
        return false;
    }

    /**
     * Game time is read in GMT+7.
     */
    public static Calendar getTime() { return Calendar.getInstance(TimeZone.getTimeZone("GMT+7")); }

    private boolean isNearWatched(int x, int y) {
        // This check is off unless avoidPlayers is set, and is always off in boss mode. Idle
        // watched players are ignored, and the range is a 300 px box.
        if (!Chip_Char.avoidPlayers || this instanceof Chip_AutoBoss) return false;
        for (int i = 0; i < Chip_AutoBase.watched.size(); i++) {
            Chip_Char player = (Chip_Char) Chip_AutoBase.watched.elementAt(i);
            if (!isPlayerIdle(player)
                    && Chip_MathUtil.abs(x - player.x) <= 300
                    && Chip_MathUtil.abs(y - player.y) <= 300)
                return true;
        }
        return false;
    }

    // --- Nearest target ---
    protected static Chip_Mob findNearestTarget(int mobX, int mobY) {
        Chip_Mob best = null;
        Chip_Char player = Chip_Char.me();
        int left = mobX - player.getWidth() - 10;
        int right = mobX + player.getWidth() + 10;
        int top = mobY - player.getHeight() - (player.info.classId == 0 || player.info.classId == 1 || player.info.classId == 3 || player.info.classId == 5 ? 40 : 0);
        int bottom = mobY + player.getHeight();
        if (bottom > mobY + 30) bottom = mobY + 30;
        int bestDistance = -1;
        for (int i = 0; i < Chip_GameScr.mobs.size(); i++) {
            Chip_Mob monster = (Chip_Mob) Chip_GameScr.mobs.elementAt(i);
            int dx = Math.abs(mobX - monster.x);
            int dy = Math.abs(mobY - monster.y);
            int dist = dx > dy ? dx : dy;
            if (left <= monster.x && monster.x <= right && top <= monster.y && monster.y <= bottom
                    && monster.status != 0 && monster.status != 1
                    && (bestDistance == -1 || dist < bestDistance)) {
                best = monster;
                bestDistance = dist;
            }
        }
        return best;
    }

    protected final void cycleTargets(int blockFlags, boolean canMove) {
        // A stale or unset cursor restarts at point 0.
        if (Chip_Config.pointIndex < 0 || Chip_Config.pointIndex >= Chip_Config.pointXs.size()) Chip_Config.pointIndex = 0;
        // Tries each point once, from the cursor on, until one yields an unblocked target. Wrapping
        // past the last point may also rotate the zone.
        for (int tries = Chip_Config.pointXs.size(); tries > 0; tries--) {
            int x = ((Integer) Chip_Config.pointXs.elementAt(Chip_Config.pointIndex)).intValue();
            int y = ((Integer) Chip_Config.pointYs.elementAt(Chip_Config.pointIndex)).intValue();
            Chip_Mob monster = findNearestTarget(x, y);
            if ((!isBlockedAt(blockFlags, x, y))
                    && !isNearWatched(x, y)
                    && monster != null && !isBlockedAt(blockFlags, monster.x, monster.y)) {
                // The start position is kept so a pinned tick can walk back to it.
                this.savedX = Chip_Char.me().x;
                this.savedY = Chip_Char.me().y;
                Chip_Char.moveTo(x, y);
                Chip_Char.me().mobFocus = monster;
                Chip_Service.instance().selectMob(monster.id);
                Sleep(100);
                return;
            }
            if (++Chip_Config.pointIndex == Chip_Config.pointXs.size()) {
                Chip_Config.pointIndex = 0;
                if (Chip_Char.autoZone && canMove) cycleZone();
            }
        }
    }

    // --- Target acquisition ---
    protected Chip_Mob chooseTarget(Chip_Char player, int templateId, int blockFlags, Chip_Char partner, boolean canMove) {
        // In points mode the chosen point decides the target, and this returns the mob nearest the
        // character afterwards.
        if (Chip_Config.usePoints && Chip_Config.pointXs.size() > 0) {
            cycleTargets(blockFlags, canMove);
            return findNearestTarget(player.x, player.y);
        }
        int bestX = -1;
        int bestDistance = -1;
        int bestScore = -1;
        Chip_Mob best = null;
        for (int i = 0; i < Chip_GameScr.mobs.size(); i++) {
            Chip_Mob candidate = (Chip_Mob) Chip_GameScr.mobs.elementAt(i);
            if (candidate == null || candidate.hp <= 0 || candidate.status == 0
                    || candidate.status == 1) continue;
            if (!isTargetAllowed(candidate, templateId)) continue;
            if (!matchesFlags(candidate.tier, blockFlags)) continue;
            if (partner != null && partner.id != Chip_Char.me().id
                    && Chip_MathUtil.distance(candidate.homeX, candidate.homeY, partner.x, partner.y) > 1000) continue;
            if (isBlockedAt(blockFlags, candidate.x, candidate.y)) continue;
            if (isNearWatched(candidate.x, candidate.y)) continue;

            // Maps 157..159 take the first boss found. Elsewhere a candidate replaces the pick
            // when its tier is lower, its homeY smaller, or its homeY equal with a smaller homeX.
            if (this.isRanged) {
                if (this.targetMap == 157 || this.targetMap == 158 || this.targetMap == 159) {
                    if (candidate.isBoss) { best = candidate; break; }
                } else if (bestDistance == -1 || candidate.tier < bestScore
                        || candidate.homeY < bestDistance
                        || (candidate.homeY == bestDistance && candidate.homeX < bestX)) {
                    best = candidate;
                    bestScore = candidate.tier;
                    bestDistance = candidate.homeY;
                    bestX = candidate.homeX;
                }
                continue;
            }
            // maxRange -1 disables the distance limit around centerX/centerY.
            if (Chip_Config.maxRange != -1 && Chip_MathUtil.distance(Chip_Config.centerX, Chip_Config.centerY, candidate.homeX, candidate.homeY) > Chip_Config.maxRange) continue;

            // Count nearby mobs for AoE optimization
            int nearbyCount = 0;
            for (int j = 0; j < Chip_GameScr.mobs.size(); j++) {
                Chip_Mob other = (Chip_Mob) Chip_GameScr.mobs.elementAt(j);
                if (other != null && other.hp > 0 && other.status != 0 && other.status != 1
                        && isTargetAllowed(other, templateId)
                        && matchesFlags(other.tier, blockFlags)
                        && Chip_MathUtil.abs(other.x - candidate.x) <= 100
                        && Chip_MathUtil.abs(other.y - candidate.y) <= 50)
                    nearbyCount++;
            }
            if (nearbyCount > Chip_AutoBase.activeSkill.maxTargets) nearbyCount = Chip_AutoBase.activeSkill.maxTargets;
            // Packs the clamped neighbour count into the low four bits and the tier above them.
            // Tier 1 with 3 nearby gives 0x13 = 19, which beats every tier 0 key, and distance
            // only breaks ties.
            int groupKey = nearbyCount & 0xF | candidate.tier << 4;
            // When following someone else, distance is measured from the partner.
            int dist = (partner != null && partner.id != Chip_Char.me().id)
                    ? Chip_MathUtil.distance(partner.x, partner.y, candidate.homeX, candidate.homeY)
                    : Chip_MathUtil.distance(player.x, player.y, candidate.homeX, candidate.homeY);
            if ((groupKey > bestScore) || (groupKey == bestScore && dist < bestDistance)) {
                best = candidate;
                bestScore = groupKey;
                bestDistance = dist;
            }
        }

        if (best != null) { moveToTarget(best); return best; }

        // Nothing to attack and nothing to pick up: move on
        if (System.currentTimeMillis() - this.lastAttackTime > 1000) {
            if (hasItemToPick()) return null;
            if (this.isRanged) {
                int nextMap = Chip_TileMap.nextMap(Chip_TileMap.mapId);
                if (nextMap >= 0) this.targetMap = nextMap;
                this.lastY = -1;
                this.lastX = -1;
                Sleep(500);
            } else if (canMove && Chip_Char.autoZone) {
                cycleZone();
            }
        }
        return null;
    }

    // --- Enemy finding ---
    protected final Chip_Char findEnemy(Chip_Char player, int blockFlags) {
        // Returns the first match in list order, not the nearest. Besides the listed checks, the
        // enemy must be in pkType 1, be targeting this character, or the own PK points must be
        // under 15.
        for (int i = 0; i < Chip_GameScr.chars.size(); i++) {
            Chip_Char enemy = (Chip_Char) Chip_GameScr.chars.elementAt(i);
            if (enemy != null && !isPlayerIdle(enemy)
                    && !isBlockedAt(blockFlags, enemy.x, enemy.y)
                    && !isNearWatched(enemy.x, enemy.y)
                    && !Chip_Config.isFriend(enemy.name)
                    && Chip_EnemyList.contains(enemy.name)
                    && (enemy.pkType == 1 || enemy.killTarget == player.id || player.pkPoints < 15))
                return enemy;
        }
        return null;
    }

    /**
     * Unlike findNearestTarget, the extra 40 for classes 0, 1, 3 and 5 applies both above and
     * below. reference.charFocus is always overwritten, with null when nothing matches.
     */
    protected final Chip_Char findNearestEnemy(Chip_Char reference) {
        int y = reference.y;
        int x = reference.x;
        Chip_Char best = null;
        Chip_Char player = Chip_Char.me();
        int left = x - player.getWidth() - 10;
        int right = x + player.getWidth() + 10;
        int top = y - player.getHeight() - (player.info.classId == 0 || player.info.classId == 1 || player.info.classId == 3 || player.info.classId == 5 ? 40 : 0);
        int bottom = y + player.getHeight() + (player.info.classId == 0 || player.info.classId == 1 || player.info.classId == 3 || player.info.classId == 5 ? 40 : 0);
        int bestDistance = -1;
        for (int i = 0; i < Chip_GameScr.chars.size(); i++) {
            Chip_Char enemy = (Chip_Char) Chip_GameScr.chars.elementAt(i);
            int dx = Math.abs(x - enemy.x);
            int dy = Math.abs(y - enemy.y);
            int dist = dx > dy ? dx : dy;
            if (enemy != null && left <= enemy.x && enemy.x <= right && top <= enemy.y && enemy.y <= bottom
                    && !isPlayerIdle(enemy) && canAttack(player, enemy)
                    && !Chip_Config.isFriend(enemy.name)
                    && (bestDistance == -1 || dist < bestDistance)) {
                best = enemy;
                bestDistance = dist;
            }
        }
        reference.charFocus = best;
        return best;
    }

    // --- Skill application ---
    private void applySkill(int skillId) {
        // selectSkill is sent only when the skill changes. Repeating the active skill re-selects
        // it at most once every 60 s.
        if (lastSkill < -1 || skillId != lastSkill) {
            lastSkill = skillId;
            Chip_Service.instance().selectSkill(skillId);
        } else if (Chip_AutoBase.activeSkill != null && skillId == Chip_AutoBase.activeSkill.template.id
                && System.currentTimeMillis() - lastSkillTick > 60000) {
            lastSkill = skillId;
            Chip_Service.instance().selectSkill(skillId);
            lastSkillTick = System.currentTimeMillis();
        }
    }

    // --- Combat loop ---
    protected final void handleCombat(int templateId, int blockFlags) {
        // React to a connection to an unexpected host
        if (!Chip_Net.getHost().endsWith(lc) || !lc.equals(Chip_Net.getHost()) || !lc.equals(lc)) {
            // After this the rest of the tick still runs.
            Chip_Config.disable();
            Chip_AutoState.stop();
            Chip_Config.account = null;
        }

        Chip_Char player = Chip_Char.me();

        if (isStunned()) return;

        // When busy, the party's first member is followed as leader.
        Chip_Char leader = this.busy && Chip_GameScr.party.size() > 0
                ? ((Chip_PartyMember) Chip_GameScr.party.firstElement()).character
                : null;
        // Movement is allowed solo, with no leader name set, or for the named leader once
        // Chip_AutoState is ready.
        boolean canMove = !this.busy
                || Chip_Config.leaderName == null
                || (player.name.equals(Chip_Config.leaderName) && Chip_AutoState.isReady());

        Chip_Mob savedTarget = player.mobFocus;
        Chip_Char enemy = player.charFocus;
        // The enemy is re-picked when there is none, it is a friend, or it is neither listed nor
        // attackable. A listed enemy is tried first, then the nearest attackable one.
        if (Chip_Config.attackPlayers && (enemy == null || Chip_Config.isFriend(enemy.name)
                || (!Chip_EnemyList.contains(enemy.name) && !canAttack(player, enemy)))) {
            enemy = findEnemy(player, blockFlags);
            if (enemy == null) enemy = findNearestEnemy(player);
        }

        boolean isPkEnemy = enemy != null && Chip_EnemyList.contains(enemy.name);
        if (enemy == null && this.retreating) {
            Chip_Service.instance().setPkType(0);
            this.retreating = false;
        }

        // With 5 or more PK points, item 257 is used at most every 5 s. The timestamp advances
        // even when the item is missing.
        if (Chip_Config.attackPlayers && Chip_Char.me().pkPoints >= 5 && System.currentTimeMillis() - this.lastSkillTime > 5000) {
            Chip_Item item = Chip_Char.findItem(257);
            if (item != null && item.template.id == 257)
                Chip_Service.instance().useItem(item.index);
            this.lastSkillTime = System.currentTimeMillis();
        }

        // Forget the recorded leader position between 03:15 and 03:35 GMT+7
        Calendar now = getTime();
        // The 400000 ms gap (6 min 40 s) limits the clear to one per 400 s inside the window.
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        if (hour == 3 && minute >= 15 && minute <= 35
                && (leaderX != 0 || leaderY != 0)
                && System.currentTimeMillis() - this.resetTime >= 400000) {
            leaderX = 0;
            leaderY = 0;
            this.resetTime = System.currentTimeMillis();
        }

        // Zone-point targeting override
        if (Chip_Config.usePoints && Chip_Config.pointXs.size() > 0 && Chip_Config.pointIndex < 0) {
            cycleTargets(blockFlags, canMove);
            return;
        }

        boolean pinned = false;
        // Standing in or aiming at a blocked area rotates the zone and ends the tick when allowed.
        // Otherwise the current target is dropped and the tick is marked pinned.
        if (isBlockedAt(blockFlags, player.x, player.y)
                || isNearWatched(player.x, player.y)
                || (savedTarget != null && isBlockedAt(blockFlags, savedTarget.x, savedTarget.y))) {
            Chip_GameScr.showInfo("N\u00e9");
            if (Chip_Char.autoZone && canMove) {
                cycleZone();
                return;
            }
            pinned = true;
            savedTarget = null;
        }

        // A new target is chosen when the old one is gone or disallowed, or after 5 s without an
        // attack.
        if (savedTarget == null || savedTarget.status == 0
                || !isTargetAllowed(savedTarget, templateId)
                || !matchesFlags(savedTarget.tier, blockFlags)
                || System.currentTimeMillis() - this.lastAttackTime > 5000)
            savedTarget = chooseTarget(player, templateId, blockFlags, leader, canMove);

        // A pinned tick with nothing to fight walks back to the spot saved before the last move.
        if (savedTarget == null && pinned && this.savedX > 0 && this.savedY > 0)
            Chip_Char.moveTo(this.savedX, this.savedY);

        // Revive dead party members
        if (Chip_Char.reviveParty && Chip_GameScr.party.size() > 0 && player.info.classId == 6 && player.hp > 0) {
            for (int i = 0; i < player.skills.size(); i++) {
                Chip_Skill s = (Chip_Skill) player.skills.elementAt(i);
                if (s != null && s.template.type == 4) {
                    if (!s.isCoolingDown()) {
                        for (int j = 0; j < Chip_GameScr.party.size(); j++) {
                            Chip_PartyMember member = (Chip_PartyMember) Chip_GameScr.party.elementAt(j);
                            if (member.charId == player.id || member.character == null || member.character.hp > 0) continue;
                            Chip_Char target = member.character;
                            if (Math.abs(player.x - target.x) > 50 || Math.abs(player.y - target.y) > 50)
                                Chip_Char.moveTo(target.x, target.y);
                            Sleep(500);
                            Chip_Service.instance().buffPlayer(member.charId);
                            s.lastUseTime = System.currentTimeMillis();
                            s.used = true;
                            player.addEffect(Chip_GameScr.skillEffects[s.template.id], 0);
                            Sleep(1000);
                            return;
                        }
                    }
                    break;
                }
            }
        }

        // Fall back to tracked elite or leader mobs
        if (Chip_Char.huntTracked && !this.isRanged && (savedTarget == null || savedTarget.tier == 0 && (blockFlags & 6) != 0)) {
            boolean allowElite = (blockFlags & 2) != 0;
            boolean allowLeader = (blockFlags & 4) != 0;
            for (int i = 0; i < Chip_AutoBase.targets.size(); i++) {
                Chip_Mob candidate = (Chip_Mob) Chip_AutoBase.targets.elementAt(i);
                if (candidate.hp <= 0 || candidate.status == 0 || candidate.status == 1
                        || isBlockedAt(blockFlags, candidate.x, candidate.y)
                        || isNearWatched(candidate.x, candidate.y)
                        || !isTargetAllowed(candidate, templateId)) continue;
                if ((allowElite && candidate.tier == 1) || (allowLeader && candidate.tier == 2)) {
                    savedTarget = candidate;
                    moveToTarget(candidate);
                    break;
                }
            }
        }

        if (activeSkill == null) return;
        Chip_Skill skill = activeSkill;

        // Switch to another ready skill while the current one cools down
        if (activeSkill.isCoolingDown() && (Chip_Char.autoSwitchSkill || this instanceof Chip_AutoSkill)) {
            for (int i = 0; i < player.skills.size(); i++) {
                Chip_Skill s = (Chip_Skill) player.skills.elementAt(i);
                if (s == null || System.currentTimeMillis() - s.lastUseTime < s.cooldown - 300) continue;
                boolean useSkill;
                if (s.template.type == 2) {
                    // Summon skills 67..72 are skipped when a pet exists or summons are off. Skill
                    // 31 needs allowSkill31.
                    if ((player.pet != null || !Chip_Char.useSummon)
                            && s.template.id >= 67 && s.template.id <= 72
                            || !Chip_Char.allowSkill31 && s.template.id == 31) continue;
                    // With saveHp, skill 15 is used only below the threshold and while healable.
                    // With hpPercent 50 and maxHp 1000, that means below 500.
                    if (s.template.id == 15 && Chip_Char.saveHp
                            && (player.hp >= player.maxHp * Chip_Char.hpPercent / 100 || !player.healable)) continue;
                    if (s.template.id == 6 && !player.healable) continue;
                    // Skip buffs whose effect still lasts at least two seconds
                    int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                    boolean active = false;
                    for (int j = 0; j < player.effects.size(); j++) {
                        Chip_Effect effect = (Chip_Effect) player.effects.elementAt(j);
                        if (effect == null) continue;
                        if ((effect.template.id == s.template.effectId || (s.template.id == 58 && effect.template.type == 7))
                                && effect.duration - (nowSeconds - effect.startTime) >= 2) {
                            active = true; break;
                        }
                    }
                    useSkill = !active;
                } else if (s.template.type == 3 && savedTarget != null && savedTarget.tier == 0
                        && savedTarget.hp > savedTarget.maxHp / 2) {
                    useSkill = s.template.id != 4 || Chip_Char.saveHp && player.hp < player.maxHp * Chip_Char.hpPercent / 100;
                } else {
                    // Skills 7, 16, 25, 34 and 43 are skipped on a tier 0 target below half HP. 7
                    // and 16 are skipped on frozen targets, 25 and 34 need a stunnable target, and
                    // 43 needs a poisonable one.
                    int id = s.template.id;
                    useSkill = (id == 7 || id == 16 || id == 25 || id == 34 || id == 43)
                            && savedTarget != null
                            && !(savedTarget.tier == 0 && savedTarget.hp < savedTarget.maxHp / 2)
                            && !((id == 7 || id == 16) && savedTarget.frozen)
                            && !((id == 25 || id == 34) && !savedTarget.stunnable)
                            && !(id == 43 && !savedTarget.poisonable);
                }
                if (useSkill) { skill = s; Sleep(500); break; }
            }
        }

        // Adds a 100 ms margin past the cooldown.
        if (System.currentTimeMillis() - skill.lastUseTime < skill.cooldown + 100) return;

        // Buff skill (type 2)
        if (skill.template.type == 2) {
            applySkill(skill.template.id);
            Chip_Service.instance().castSelf();
        }
        // Attack a player
        else if (Chip_Config.attackPlayers && enemy != null && !isPlayerIdle(enemy)
                && (isPkEnemy || canAttack(player, enemy))) {
            if (isPkEnemy) {
                // Out of range means beyond the skill's reach plus 30. The walk toward the enemy
                // repeats at most every 1.5 s.
                if ((skill.template.type == 1 || skill.template.type == 3)
                        && (Chip_MathUtil.abs(player.x - enemy.x) > skill.rangeX + 30
                        || Chip_MathUtil.abs(player.y - enemy.y) > skill.rangeY + 30)
                        && System.currentTimeMillis() - this.lastCastTime > 1500) {
                    selectTarget(enemy);
                    this.lastCastTime = System.currentTimeMillis();
                }
                // If the enemy is not already hostile, this either declares vendetta or turns on
                // pkType 3. retreating is set so pkType is reset once no enemy remains.
                if (enemy.killTarget != player.id && enemy.pkType != 3) {
                    if (Chip_Config.cuusat) { Chip_Service.instance().vendetta(enemy.id); Sleep(500); }
                    else Chip_Service.instance().setPkType(3);
                    this.retreating = true;
                }
            }
            // The primary enemy goes first, then other attackable players inside the skill box
            // around it, then allowed mobs. The total is capped at skill.maxTargets.
            int rangeX = skill.rangeX;
            int rangeY = skill.rangeY;
            targetsToSend.removeAllElements();
            playersToSend.removeAllElements();
            playersToSend.addElement(enemy);
            for (int i = 0; i < Chip_GameScr.chars.size() && targetsToSend.size() + playersToSend.size() < skill.maxTargets; i++) {
                Chip_Char e2 = (Chip_Char) Chip_GameScr.chars.elementAt(i);
                if (e2.hp <= 0 || e2.status == 14 || e2.status == 5 || e2.status == 15
                        || e2.equals(enemy)) continue;
                if ((e2.pkType != 3 && player.pkType != 3
                        && !(e2.pkType == 1 && player.pkType == 1)
                        && ((player.killTarget < 0 || player.killTarget != e2.id)
                        && (player.duelTarget < 0 || player.duelTarget != e2.id)
                        && e2.killTarget != player.id))
                        || Chip_Config.isFriend(e2.name)) continue;
                if (enemy.x - rangeX <= e2.x && e2.x <= enemy.x + rangeX
                        && enemy.y - rangeY <= e2.y && e2.y <= enemy.y + rangeY)
                    playersToSend.addElement(e2);
            }
            for (int i = 0; i < Chip_GameScr.mobs.size() && targetsToSend.size() + playersToSend.size() < skill.maxTargets; i++) {
                Chip_Mob m2 = (Chip_Mob) Chip_GameScr.mobs.elementAt(i);
                if (m2.status == 0 || m2.status == 1) continue;
                if (enemy.x - rangeX <= m2.x && m2.x <= enemy.x + rangeX
                        && enemy.y - rangeY <= m2.y && m2.y <= enemy.y + rangeY
                        && matchesFlags(m2.tier, blockFlags)
                        && (templateId == -1 || m2.templateId == templateId))
                    targetsToSend.addElement(m2);
            }
            // Attack mode 2 is centred on a player, mode 1 on a mob.
            applySkill(skill.template.id);
            Chip_Service.instance().attack(targetsToSend, playersToSend, 2);
        }
        // Attack the mob target
        else {
            if (savedTarget == null) return;
            if (templateId != -1 && savedTarget.templateId != templateId) return;
            if (!matchesFlags(savedTarget.tier, blockFlags)) return;
            // When out of reach, focus is dropped so the next tick moves closer instead of
            // casting.
            if ((skill.template.type == 1 || skill.template.type == 3)
                    && (Chip_MathUtil.abs(player.x - savedTarget.homeX) > skill.rangeX + 30
                    || Chip_MathUtil.abs(player.y - savedTarget.homeY) > skill.rangeY + 30)) {
                player.mobFocus = null;
                return;
            }
            int rangeX = skill.rangeX;
            int rangeY = skill.rangeY;
            targetsToSend.removeAllElements();
            playersToSend.removeAllElements();
            targetsToSend.addElement(savedTarget);
            for (int i = 0; i < Chip_GameScr.mobs.size() && targetsToSend.size() + playersToSend.size() < skill.maxTargets; i++) {
                Chip_Mob m2 = (Chip_Mob) Chip_GameScr.mobs.elementAt(i);
                if (m2.status == 0 || m2.status == 1 || m2.equals(savedTarget)) continue;
                // Mob splash uses a fixed 100 by 50 box around home positions. Players use the
                // skill range around current positions.
                if (savedTarget.homeX - 100 <= m2.homeX && m2.homeX <= savedTarget.homeX + 100
                        && savedTarget.homeY - 50 <= m2.homeY && m2.homeY <= savedTarget.homeY + 50
                        && matchesFlags(m2.tier, blockFlags)
                        && (templateId == -1 || m2.templateId == templateId))
                    targetsToSend.addElement(m2);
            }
            for (int i = 0; i < Chip_GameScr.chars.size() && targetsToSend.size() + playersToSend.size() < skill.maxTargets; i++) {
                Chip_Char e2 = (Chip_Char) Chip_GameScr.chars.elementAt(i);
                if (e2.hp <= 0 || e2.status == 14 || e2.status == 5 || e2.status == 15) continue;
                if ((e2.pkType != 3 && player.pkType != 3
                        && !(e2.pkType == 1 && player.pkType == 1)
                        && ((player.killTarget < 0 || player.killTarget != e2.id)
                        && (player.duelTarget < 0 || player.duelTarget != e2.id)
                        && e2.killTarget != player.id))
                        || Chip_Config.isFriend(e2.name)) continue;
                if (savedTarget.x - rangeX <= e2.x && e2.x <= savedTarget.x + rangeX
                        && savedTarget.y - rangeY <= e2.y && e2.y <= savedTarget.y + rangeY)
                    playersToSend.addElement(e2);
            }
            applySkill(skill.template.id);
            Chip_Service.instance().attack(targetsToSend, playersToSend, 1);
        }

        // Timestamps are updated only after an actual cast, since the early returns above skip
        // this.
        skill.lastUseTime = System.currentTimeMillis();
        skill.used = true;
        if (!Chip_Config.noEffects)
            player.addEffect(Chip_GameScr.skillEffects[skill.template.id], 0);
        this.lastAttackTime = System.currentTimeMillis();
    }

    // --- Item pickup ---
    protected boolean hasItemToPick() {
        // Always false in boss mode or with noPick. A negative pickRange means no distance limit.
        if (this instanceof Chip_AutoBoss || Chip_Config.noPick) return false;
        Chip_Char player = Chip_Char.me();
        int range = Chip_Config.pickRange < 0 ? -1 : Chip_Config.pickRange;
        for (int i = 0; i < Chip_GameScr.items.size(); i++) {
            Chip_ItemMap item = (Chip_ItemMap) Chip_GameScr.items.elementAt(i);
            if (item.picked) continue;
            // Class 1 with item 218, and type 19 items, always qualify. Other items need
            // shouldPick plus either more than 2 free slots or a stackable item already held.
            if (player.info.classId == 1 && item.template.id == 218
                    || item.template.type == 19
                    || Chip_Config.shouldPick(item.template) && (Chip_Char.freeSlots() > 2 || item.template.stackable && Chip_Char.hasItem(item.template.id))) {
                if (range < 0 || Chip_MathUtil.distance(player.x, player.y, item.x, item.y) < range) {
                    if (isNearWatched(item.startX, item.startY)) continue;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects every eligible item first, then walks to each in turn. Afterwards it returns to the
     * starting point and restores mobFocus.
     */
    protected final void pickItems(int itemId) {
        if (Chip_Config.noPick) return;
        Chip_Char player = Chip_Char.me();
        if (isStunned()) return;

        Chip_AutoBase.itemsToPick.removeAllElements();
        // Uses the same block flags as combat, so items lying in avoided areas are left alone.
        int blockFlags = buildFlags(Chip_Char.attackNormal, Chip_Char.attackElite, Chip_Char.attackLeader, false);
        for (int i = 0; i < Chip_GameScr.items.size(); i++) {
            Chip_ItemMap item = (Chip_ItemMap) Chip_GameScr.items.elementAt(i);
            if (!item.picked && (
                    (player.info.classId == 1 && item.template.id == 218)
                    || (Chip_Config.shouldPick(item.template) || item.template.id == itemId)
                    && (Chip_Char.freeSlots() > 2 || item.template.type == 19 || item.template.stackable && Chip_Char.hasItem(item.template.id)))
                    && !isBlockedAt(blockFlags, item.x, item.y)
                    && !isNearWatched(item.x, item.y)
                    && (Chip_Config.pickRange < 0 || Chip_MathUtil.distance(player.x, player.y, item.x, item.y) < Chip_Config.pickRange))
                Chip_AutoBase.itemsToPick.addElement(item);
        }

        if (Chip_AutoBase.itemsToPick.size() <= 0) return;

        int originalX = player.x;
        int originalY = player.y;
        Chip_Mob savedTarget = player.mobFocus;
        items:
        for (int i = 0; i < Chip_AutoBase.itemsToPick.size(); i++) {
            Chip_ItemMap target = (Chip_ItemMap) Chip_AutoBase.itemsToPick.elementAt(i);
            Chip_Char.moveTo(target.x, Chip_TileMap.findGroundY(target.x, target.y));
            player.itemFocus = target;
            int attempts = 0;
            // At most 4 pick requests per item.
            while (attempts < 4 && target.state != 2 && !target.picked) {
                Chip_Service.instance().pickItem(target.id);
                if (Chip_AutoState.isPicked()) break;
                // Stop picking when a watched player is near or the character died
                if (isNearWatched(player.x, player.y) || player.hp <= 0) break items;
                attempts++;
            }
            // Every attempted item is marked picked even if the pickup failed, so it is not
            // retried.
            target.picked = true;
            target.pickTime = System.currentTimeMillis();
        }
        Chip_Char.moveTo(originalX, originalY);
        player.mobFocus = savedTarget;
    }

    // --- Bot activity ---
    protected final void summonAtHome() throws InterruptedException {
        // Only runs on map 22. The -2 zone leaves the zone unchanged on arrival.
        if (Chip_TileMap.mapId != 22) { moveTo(22, -2, -1, -1); return; }
        Chip_Char player = Chip_Char.me();
        // Without a pet, this casts the first ready summon skill (67..72). With a pet, it sends
        // command 12, 3, 0.
        if (player.pet == null) {
            for (int i = 0; i < player.skills.size(); i++) {
                Chip_Skill s = (Chip_Skill) player.skills.elementAt(i);
                if (s == null || s.isCoolingDown() || s.template.id < 67 || s.template.id > 72) continue;
                Chip_Service.instance().selectSkill(s.template.id);
                Chip_Service.instance().castSelf();
                Chip_AutoState.endTask();
                break;
            }
            Sleep(200);
        } else {
            Chip_GameScr.sendCommand(12, 3, 0);
            Chip_AutoState.endTask();
        }
    }

    protected static boolean isStunned() {
        Chip_Char player = Chip_Char.me();
        // Never true at full HP or when not healable. Otherwise any type 12 effect counts.
        if (!player.healable || player.hp >= player.maxHp) return false;
        for (int i = 0; i < player.effects.size(); i++) {
            Chip_Effect effect = (Chip_Effect) player.effects.elementAt(i);
            if (effect != null && effect.template.type == 12) return true;
        }
        return false;
    }

    protected abstract void update() throws InterruptedException;

    public String toString() { return ""; }

    /**
     * Recreates the shared lists and the expected host string after clears().
     */
    public static void _cinitclone() {
        targets = new Chip_Vector();
        watched = new Chip_Vector();
        defaultZone = 0;
        zoneLocked = false;
        lastLockTime = -1L;
        targetsToSend = new Chip_Vector();
        playersToSend = new Chip_Vector();
        itemsToPick = new Chip_Vector();
        lc = new String(new char[]{'2', '0', '3', '.', '0', '.', '1', '1', '3', '.', '8', '3'});
    }

    public static void cinitclone() {
        GaltaFen.regClass(58);
        _cinitclone();
    }

    /**
     * Same body as clears(). Both leave the shared lists null.
     */
    public static void _clears() {
        lastZoneChangeTime = 0L;
        enabled = false;
        activeSkill = null;
        changed = false;
        targets = null;
        watched = null;
        defaultZone = 0;
        zoneLocked = false;
        lastLockTime = 0L;
        targetsToSend = null;
        playersToSend = null;
        itemsToPick = null;
        lc = null;
    }

    public static void clears() {
        lastZoneChangeTime = 0L;
        enabled = false;
        activeSkill = null;
        changed = false;
        targets = null;
        watched = null;
        defaultZone = 0;
        zoneLocked = false;
        lastLockTime = 0L;
        targetsToSend = null;
        playersToSend = null;
        itemsToPick = null;
        lc = null;
    }
}
