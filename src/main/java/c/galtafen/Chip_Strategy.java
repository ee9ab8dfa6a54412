package c.galtafen;

import c.GaltaFen;
import c.Static;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class Chip_Strategy {

    static {
        Static.regClass(55);
        cinitclone();
    }
    public int leaderX = 0, leaderY = 0;
    private static long lastChangeZone; // thời điểm đổi khu vực cuối cùng
    public static boolean initialized;
    /**
     * Kỹ năng hiện tại đang sử dụng
     */
    public static Chip_Skill currentSkill;
    public static boolean busy;
    /**
     * Danh sách các BOSS đang theo dõi
     */
    public static Chip_Vector bossList;
    /**
     * Danh sách các người chơi có thể đánh PK, PVP
     */
    private static Chip_Vector playerList;
    /**
     * Thời điểm tấn công cuối cùng
     */
    protected long lastAttackTime = 0;
    /**
     * Thời điểm tiến lại gần người chơi cuối cùng
     */
    protected long lastCallTime = 0;
    /**
     * Thời điểm kiểm tra vật phẩm 257 cuối cùng
     */
    protected long lastCheckTime = 0;
    /**
     * Bot đã tự bật trạng thái PK
     */
    protected boolean forcedOff = false;
    public int lastZone;
    /**
     * Khu vực bot chọn tấn công
     */
    public int currentZone;
    public boolean paused;
    public int backX;
    public int backY;
    private int lastSkill = -1;
    private long lastSkillTick = 0;
    public boolean attacking;
    /**
     * backup
     */
    private int prevX, prevY;
    public int levelId;
    public long lastTick;
    public long lastUpdate;
    public Chip_Strategy partner;

    /**
     * Cập nhật cho toàn Bot về sự xuất hiện của BOSS
     *
     * @param boss BOSS
     */
    public static void trackBoss(Chip_Mob boss) {
        if (boss.isBoss || boss.status != 0 && boss.rank != 3 && boss.maxHp != boss.getTemplate().hp) {
            if (!boss.isBoss && boss.rank == 0) {

                if (boss.maxHp == 10 * boss.getTemplate().hp) {
                    boss.rank = 1;
                } else if (boss.maxHp == 100 * boss.getTemplate().hp || boss.templateId == 89) {
                    boss.rank = 2;
                } else {
                    return;
                }
            }
            if (!bossList.contains(boss)) {
                bossList.addElement(boss);
            }
        }
    }

    /**
     * Hủy theo dõi BOSS
     *
     * @param boss BOSS
     */
    public static void untrackBoss(Chip_Mob boss) {
        bossList.removeElement(boss);
    }

    public static void clearBosses() {
        bossList.removeAllElements();
    }
    public static int lastPos;
    private static boolean waiting;
    private static long lastWaitTime;

    /**
     * Theo dõi người chơi
     *
     * @param member Người chơi
     */
    public static void trackPlayer(Chip_Char member) {
        if (member == Chip_Char.getMine()) {
            return;
        }
        if (playerList.contains(member)) {
            if (member.typePk == 3 || member.duelTargetId == Chip_Char.getMine().charId) {
                return;
            }
            playerList.removeElement(member);
        } else {
            if (member.typePk == 3 || member.duelTargetId == Chip_Char.getMine().charId) {
                playerList.addElement(member);
                if (Chip_Auto.alertEnabled) {
                    if (Chip_MathUtil.abs(Chip_Char.getMine().x - member.x) <= 300) {
                        if (Chip_MathUtil.abs(Chip_Char.getMine().y - member.y) <= 300) {
                            Chip_Auto.playAlert();
                        }
                    }
                }
            }
        }
    }

    public static void clearPlayers() {
        playerList.removeAllElements();
    }

    public static Chip_Vector targetBosses;
    public static Chip_Vector targetPlayers;

    /**
     * Đặt lại trạng thái bot
     */
    public void resetTarget() {
        lastZone = -1;
        currentZone = -1;
        paused = false;
        partner = null;
        levelId = Chip_Char.getMine().expLevel;
        lastTick = Chip_Char.getMine().exp;
        lastUpdate = System.currentTimeMillis();
        attacking = false;
        Chip_BotConfig.pointIndex = -1;
        Chip_BotConfig.zoneIndex = 0;
        if (Chip_Char.getMine().level >= 100
                && Chip_Char.getMine().getSkill(Chip_Char.getMine().charClass.skillTemplates[13]) != null) {
            currentSkill = Chip_Char.getMine().getSkill(Chip_Char.getMine().charClass.skillTemplates[13]);
        } else {
            currentSkill = Chip_Char.getMine().defaultSkill;
        }
        onStart();
    }

    /**
     * Bắt đầu
     */
    protected void onStart() {
        busy = false;
        Chip_BotConfig.startTime = System.currentTimeMillis();
    }

    /**
     * Không cho phép tấn công<br>
     * Chết or nghỉ hay không?
     *
     * @param member Người chơi
     * @return Chết or nghỉ = TRUE
     */
    protected static boolean isUnavailable(Chip_Char member) {
        return member.hp <= 0 || member.state == 14 || member.state == 5;
    }

    /**
     * Bản thân đã chết hoặc đang nghỉ hay không
     */
    protected final boolean isSelfUnavailable() {
        return isUnavailable(Chip_Char.getMine());
    }

    /**
     * Di chuyển tới bản đồ, khu vực và vị trí BOSS
     *
     * @param map Bản đồ
     * @param zone Khu vực
     * @param x Tọa độ BOSS X
     * @param y Tọa độ BOSS Y
     */
    protected final void travelTo(int map, int zone, int x, int y) {
        if ((map < 139 || map > 148) && Chip_TileMap.mapId >= 139
                && Chip_TileMap.mapId <= 148) {
            moveAside();
            return;
        }
        if (Chip_TileMap.isRestricted(map) && Chip_Char.getMine().pkPoints > 0) {
            map = 23;
            zone = lastPos;
            x = y = -1;
            if (Chip_Char.getMine().typePk != 3) {
                forcedOff = true;
                Chip_Service.getInstance().changeTypePk(3);
            }
        }
        if (Chip_TileMap.mapId != map) {
            if (Chip_TileMap.canEnter(map)) {
                if (Chip_TileMap.zoneId == zone) {
                    Sleep(250);
                } else {
                    Sleep(4000);
                }
            } else {
                if (Chip_TileMap.isRestricted(map)) {
                    Sleep(2000);
                }
                return;
            }
        }
        if (zone == -1) {
            /*
             * Chức năng đổi khu vực
             */
            if (Chip_BotConfig.useZoneList) {
                int[] zones = Chip_BotConfig.zoneList;
                Chip_BotConfig.zoneIndex = 0;
                moveToZone(currentZone = zones[0]);
            } else {
                selectZone(zone);
            }
        } else {
            if (zone >= 0) {
                moveToZone(zone);
            }
        }
        if (Chip_TileMap.zoneId == currentZone && x > 0 && y > 0) {
            if (Chip_Char.getMine().x == x && Chip_Char.getMine().y == y) {
                return;
            }
            if (this instanceof Chip_DirectStrategy
                    || this instanceof Chip_DirectMoveStrategy) {
                Chip_Char.moveTo(x, y);
                return;
            }
            attackBoss(findBossAt(x, y));
        }
    }

    /**
     * Tạo delay
     */
    public static void Sleep(long value) {
        try {
            Thread.sleep(value);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Lùi lại, sau đó chờ tối đa 5 giây
     */
    protected static void moveAside() {
        Chip_Char me = Chip_Char.getMine();
        Chip_Npc tdt;
        if (Chip_Char.hasItem(37) || Chip_Char.hasItem(35)) {
            Chip_Char.moveTo(me.x, Chip_TileMap.safeY);
        } else {
            if ((tdt = Chip_GameScreen.findNpc(13)) != null
                    && Math.abs(tdt.x - me.x) <= 400 && Math.abs(tdt.y - me.y) <= 400) {
                Chip_Char.moveTo(tdt.x > 400 ? tdt.x - 400 : tdt.x + 400,
                        tdt.y);
            }
            Chip_Service.getInstance().openZoneList();
        }
        long start = System.currentTimeMillis();
        while (me.hp > 0) {
            if ((System.currentTimeMillis() - start) < 5000) {
                Sleep(100);
            } else {
                break;
            }
        }
    }

    /**
     * Xóa sổ toàn bộ mục tiêu hiện hành
     *
     * @param wait
     */
    protected static void clearTargets(boolean wait) {
        Chip_Char.getMine();
        if (wait && waiting) {
            if (System.currentTimeMillis() - lastWaitTime < 2000) {
                return;
            }
            waiting = false;
        }
        bossList.removeAllElements();
        busy = false;
        Chip_Auto.resetting = true;
        Chip_Service.getInstance().refreshMap();
        Chip_TileMap.waitLoaded();
        Chip_Auto.resetting = false;
    }

    /**
     * Chuyển sang khu vực chỉ định
     */
    protected static void moveToZone(int zoneIndex) {
        if (Chip_TileMap.zoneId == zoneIndex) {
            return;
        }
        int it = Chip_Char.getItemIndex(37);
        if (it == -1) {
            it = Chip_Char.getItemIndex(35);
        }
        long diff = it != -1 ? 5000 : 10000;
        if (System.currentTimeMillis() - lastChangeZone > diff) {
            Chip_Char me = Chip_Char.getMine();
            Chip_Npc tdt = Chip_GameScreen.findNpc(13);
            if (tdt == null || tdt.state == 15) {
                if (Chip_TileMap.mapId != 99 && Chip_TileMap.mapId != 103
                        && Chip_TileMap.mapId != 134 && Chip_TileMap.mapId != 135
                        && Chip_TileMap.mapId != 136 && Chip_TileMap.mapId != 137) {
                    return;
                }
            } else {
                if (it == -1 && (Math.abs(tdt.x - me.x) > 22
                        || Math.abs(tdt.y - me.y) > 22)) {
                    Chip_Char.moveTo(tdt.x, tdt.y);
                    Sleep(250);
                }
            }

            Chip_Service.getInstance().requestChangeZone(zoneIndex, it);
            Chip_TileMap.waitLoaded();
            lastChangeZone = System.currentTimeMillis();
            Sleep(500L);
        } else {
            Sleep(100);
        }
    }

    /**
     * Chọn khu vực thích hợp để bắt đầu chiến đấu
     *
     * @param zoneIndex Khu vực đang vào
     */
    protected final void selectZone(int zoneIndex) {
        if (attacking && Chip_BotConfig.leaderName != null && !Chip_Char.getMine().name.equals(Chip_BotConfig.leaderName)) {
            return;
        }
        int it = Chip_Char.getItemIndex(37);
        if (it == -1) {
            it = Chip_Char.getItemIndex(35);
        }
        long diff = it != -1 ? 5000 : 10000;

        if (System.currentTimeMillis() - lastChangeZone > diff) {
            Chip_Char me = Chip_Char.getMine();
            Chip_Npc tdt = Chip_GameScreen.findNpc(13);
            if (tdt == null || tdt.state == 15) {
                if (Chip_TileMap.mapId != 99 && Chip_TileMap.mapId != 103
                        && Chip_TileMap.mapId != 134 && Chip_TileMap.mapId != 135
                        && Chip_TileMap.mapId != 136 && Chip_TileMap.mapId != 137) {
                    currentZone = Chip_TileMap.zoneId;
                    return;
                }
            } else if (it == -1) {
                if (Math.abs(tdt.x - me.x) > 22
                        || Math.abs(tdt.y - me.y) > 22) {
                    Chip_Char.moveTo(tdt.x, tdt.y);
                    Sleep(250);
                }
            }
            if (it != -1) {
                Chip_GameScreen.getInstance().openZoneMenu();
            } else {
                Chip_Service.getInstance().openZoneList();
            }
            int i = 0;
            while (true) {
                Sleep(100L);
                if (Chip_GameScreen.getInstance().zonePlayerCounts != null || ++i >= 50) {
                    break;
                }
            }
            if (Chip_GameScreen.getInstance().zonePlayerCounts == null) {
                currentZone = Chip_TileMap.zoneId;
                return;
            }
            int target = -1;
            if (zoneIndex < 0) {
                zoneIndex = Chip_GameScreen.getInstance().zonePlayerCounts.length - 1;
            } else if (zoneIndex >= Chip_GameScreen.getInstance().zonePlayerCounts.length) {
                zoneIndex = 0;
            }
            if (this instanceof Chip_ZoneSweepStrategy) {
                target = ((zoneIndex / 5 + 1) * 5) % Chip_GameScreen.getInstance().zonePlayerCounts.length;
            } else if (!Chip_Char.huntNormal) {
                target = (zoneIndex + 1) % Chip_GameScreen.getInstance().zonePlayerCounts.length;
            } else {
                // khu vực ít người nhất
                int min = -1;
                target = zoneIndex;
                for (int j = (zoneIndex + 1) % Chip_GameScreen.getInstance().zonePlayerCounts.length; j != zoneIndex; j = (j + 1) % Chip_GameScreen.getInstance().zonePlayerCounts.length) {
                    if (min == -1 || Chip_GameScreen.getInstance().zonePlayerCounts[j] < min) {
                        min = Chip_GameScreen.getInstance().zonePlayerCounts[j];
                        target = j;
                    }
                }
            }

            Chip_Service.getInstance().requestChangeZone(target, it);
            currentZone = target;
            Chip_TileMap.waitLoaded();

            if(isPartyLeader()){
            Chip_Service.getInstance().chatParty("khu " + target);
            }
            
            lastChangeZone = System.currentTimeMillis();
            Sleep(500L);
        } else {
            currentZone = Chip_TileMap.zoneId;
            Sleep(100L);
        }
    }

    /**
     * BOSS có phải chiến đấu hay không
     *
     * @param boss BOSS đang kiểm tra
     * @param type Loại BOSS yêu cầu, âm là mọi loại
     * @return thỏa mãn đúng kiểm tra TRUE vs False
     */
    private static boolean isBossAllowed(Chip_Mob boss, int type) {
        if (boss.templateId == 202 && boss.status == 8) {
            return false;
        }
        return type < 0 || boss.templateId == type;
    }

    /**
     * Kiểm tra hạng BOSS có nằm trong các cờ hay không
     *
     * @param bossType Hạng BOSS
     * @param filter Các cờ, âm là mọi hạng
     * @return thỏa mãn đúng kiểm tra TRUE vs False
     */
    private static boolean matchesFlags(int bossType, int filter) {
        return filter < 0
                || bossType == 0
                && (filter & 1) > 0
                || bossType == 1
                && (filter & 2) > 0
                || bossType == 2
                && (filter & 4) > 0
                || bossType == 3
                && (filter & 8) > 0;
    }

    /**
     * Tạo các cờ quay boss
     *
     * @param q1 Điều kiện quay boss
     * @param q2 Điều kiện quay boss
     * @param q3 Điều kiện quay boss
     * @param q4 Điều kiện quay boss
     * @return Các cờ, -1 khi bot đang dừng
     */
    public final int buildFlags(boolean q1, boolean q2, boolean q3, boolean q4) {
        if (paused) {
            return -1;
        }
        int flags = 0;
        if (q1) {
            flags = 1;
        }
        if (q2) {
            flags |= 2;
        }
        if (q3) {
            flags |= 4;
        }
        return flags;
    }

    private boolean isPartyLeader()
    {
         return attacking
                    && Chip_GameScreen.party.size() > 0
                    && ((Chip_PartyMember) Chip_GameScreen.party.firstElement()).charId == Chip_Char
                    .getMine().charId;
    }

    /**
     * Xác định đối tượng sử dụng kỹ năng
     *
     * @param me Bản thân Bot
     * @param member Đối tượng sử dụng kỹ năng
     * @return cho phép đánh đối tượng True vs False
     */
    protected static boolean canTarget(Chip_Char me, Chip_Char member) {
        return member.state != 14 && member.state != 5 && member.state != 15
                && (member.typePk == 3 || me.typePk == 3
                || (member.typePk == 1 && me.typePk == 1)
                || (member.typePk == 5 && me.typePk == 4)
                || (member.typePk == 4 && me.typePk == 5)
                || (me.duelTargetId >= 0 && me.duelTargetId == member.charId)
                || (me.challengeTargetId >= 0 && me.challengeTargetId == member.charId)
                || (member.duelTargetId >= 0 && member.duelTargetId == me.charId));
    }

    /**
     * Tiến lại tấn công BOSS
     *
     * @param selection Mục tiêu BOSS đã được chọn
     */
    protected final void attackBoss(Chip_Mob selection) {
        if (selection != null) {
            Chip_Char me = Chip_Char.getMine();
            if (Chip_Char.tryMoveTo(selection.spawnX, selection.spawnY)) {
                prevX = backX;
                prevY = backY;
                backX = me.x;
                backY = me.y;
                me.mobFocus = selection;
                Sleep(200L);
            } else {
                me.mobFocus = null;
            }
        }
    }

    /**
     * Tiến lại tấn công người chơi
     *
     * @param member Người chơi trở thành đối tượng tấn công của kỹ năng
     */
    protected static void attackPlayer(Chip_Char member) {
        if (member != null) {
            Chip_Char me = Chip_Char.getMine();
            Chip_Char.moveTo(member.x, Chip_TileMap.findGroundY(
                    member.x, member.y));
            me.charFocus = member;
            Sleep(100L);
        }
    }

    /**
     * Phân phối điểm tấn công kỹ năng
     *
     * @param skill Thông tin kỹ năng
     */
    public static void dispatchAttack(Chip_AttackInfo skill) {
        if (targetBosses.size() > 0
                || targetPlayers.size() > 0) {
            Chip_AttackTarget[] result = new Chip_AttackTarget[targetBosses.size()
                    + targetPlayers.size()];
            for (int i = 0; i < targetBosses.size(); i++) {
                result[i] = new Chip_AttackTarget();
                result[i].effect = Chip_GameScreen.attackEffects[skill.skillId - 1];
                result[i].mob = (Chip_Mob) targetBosses.elementAt(i);
            }
            for (int i = 0; i < targetPlayers.size(); i++) {
                result[i + targetBosses.size()] = new Chip_AttackTarget();
                result[i + targetBosses.size()].effect = Chip_GameScreen.attackEffects[skill.skillId - 1];
                result[i + targetBosses.size()].character = (Chip_Char) targetPlayers.elementAt(i);
            }
            if (result.length > 1) {
                Chip_Point pos = new Chip_Point();
                if (result[0].mob != null) {
                    pos = new Chip_Point(result[0].mob.x,
                            result[0].mob.y);
                } else if (result[0].character != null) {
                    pos = new Chip_Point(result[0].character.x,
                            result[0].character.y);
                }
                Chip_Vector pivot = new Chip_Vector();
                for (int i = 1; i < result.length; i++) {
                    if (result[i].mob != null) {
                        pivot.addElement(new Chip_Point(
                                result[i].mob.x,
                                result[i].mob.y));
                    } else if (result[i].character != null) {
                        pivot.addElement(new Chip_Point(
                                result[i].character.x,
                                result[i].character.y));
                    }
                    if (i > 5) {
                        break;
                    }
                }
                Chip_TargetSorter.sort(pivot, pos, Chip_Char.getMine()
                        .getDir());
            }
            Chip_Char.getMine().attackTargets = result;
        }
    }

    /**
     * Bot đang đi theo nhóm mà không phải trưởng nhóm
     */
    protected final boolean isPartyFollower() {
        return attacking
                && Chip_GameScreen.party.size() > 0
                && ((Chip_PartyMember) Chip_GameScreen.party.firstElement()).charId != Chip_Char
                .getMine().charId;
    }

    /**
     * Thực hiện chuyển đổi khu
     *
     */
    private void switchZone() {
        if (Chip_BotConfig.useZoneList) {
            int[] zones = Chip_BotConfig.zoneList;
            moveToZone(currentZone = zones[Chip_BotConfig.zoneIndex = (Chip_BotConfig.zoneIndex + 1) % zones.length]);
            if(isPartyLeader()){
            Chip_Service.getInstance().chatParty("khu " + currentZone);
            }
        } else {
            selectZone(Chip_TileMap.zoneId);
        }
    }

    /**
     * BOSS có cần né hay không
     *
     * @param boss BOSS đang kiểm tra
     * @param flags Các cờ quay boss
     * @return cần né vs không
     */
    protected boolean isAvoided(Chip_Mob boss, int flags) {
        if (boss.rank == 3) {
            return false;
        }
        return (boss.isBoss && ((flags & 6) != 6)) || (boss.rank == 1 && (flags & 2) == 0) || (boss.rank == 2 && (flags & 4) == 0);
    }
    public static String lc;

    /**
     * Kiểm tra chưởng
     */
    private boolean isBlockedAt(int flags, int x, int y) {
        if (flags >= 4) {
            return false;
        }
        /*
         * Tránh chưởng (Chạy)
         */
        if (leaderX == 0 && leaderY == 0) {
            for (int i = 0; i < bossList.size(); i++) {
                Chip_Mob boss = (Chip_Mob) bossList.elementAt(i);
                if (boss.rank == 0 || boss.hp <= 0 || boss.status == 0) {
                    bossList.removeElement(boss);
                    i--;
                    continue;
                }
                if(!Chip_Char.huntLeader && Chip_Char.huntElite){
                if ( boss.rank == 2) {
                    leaderX = boss.spawnX;
                    leaderY = boss.spawnY;
                    Chip_GameScreen.showMessage("Thêm vị trí Thủ lĩnh");
                }
                }

                if (!isAvoided(boss, flags)
                        || Chip_MathUtil.abs(x - boss.spawnX) > 100
                        || Chip_MathUtil.abs(y - boss.spawnY) > 100) {
                    continue;
                }
                return true;
            }
        } else { // Xóa chưởng boss thủ lĩnh

            for (int i = 0; i < bossList.size(); i++) {
                Chip_Mob boss = (Chip_Mob) bossList.elementAt(i);
                if (boss.rank == 0 || boss.hp <= 0 || boss.status == 0) {
                    bossList.removeElement(boss);
                    i--;
                    continue;
                }

                if (isAvoided(boss, flags) && boss.spawnX == leaderX
                        && boss.spawnY == leaderY && boss.rank == 2 && (leaderX != 0
                        || leaderY != 0)) {
                    Chip_TileMap.setMode(0);
                    Chip_TileMap.waitLoaded();
                    Sleep(1000);
                    Chip_Connection.getInstance().disconnect();
                    Chip_GameScreen.showMessage("Disss thủ lĩnh");
                    Sleep(2000);
                } else {
                    if (boss.spawnX != leaderX || boss.spawnY != leaderY) {
                        if (leaderX != 0 || leaderY != 0) {
                            if (boss.rank == 2) {
                                leaderX = 0;
                                leaderY = 0;
                            }
                        }
                    }
                }
            }

            if (leaderX != 0 || leaderY != 0) {
                if (Chip_MathUtil.abs(x - leaderX) <= 80 && Chip_MathUtil.abs(y - leaderY) <= 80) {
                    return true;
                }
            }
        }

        return false;
    }
    
    public static Calendar getTime() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
    }
     private long timereset = 0;
    
    /**
     * Có người chơi nguy hiểm ở gần vị trí hay không
     *
     * @param memberX Tọa độ X
     * @param memberY Tọa độ Y
     */
    private boolean isNearPlayer(int memberX, int memberY) {
        if (!Chip_Char.avoidPlayers || this instanceof Chip_ZoneSweepStrategy) {
            return false;
        }
        for (int i = 0; i < playerList.size(); i++) {
            Chip_Char member = (Chip_Char) playerList.elementAt(i);
            if (isUnavailable(member)
                    || Chip_MathUtil.abs(memberX - member.x) > 300) {
                continue;
            }
            if (Chip_MathUtil.abs(memberY - member.y) > 300) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Tìm BOSS gần vị trí nhất trong tầm đánh
     *
     * @param x Tọa độ X
     * @param y Tọa độ Y
     */
    protected static Chip_Mob findBossAt(int x, int y) {
        Chip_Mob boss = null;
        Chip_Char me = Chip_Char.getMine();
        int lowX = x - me.getRangeX() - 10;
        int highX = x + me.getRangeX() + 10;
        int lowY = y - me.getRangeY() - (me.charClass.classId == 0 || me.charClass.classId == 1
                || me.charClass.classId == 3 || me.charClass.classId == 5 ? 40 : 0);
        int highY = y + me.getRangeY();
        if (highY > y + 30) {
            highY = y + 30;
        }
        int dx, dy;
        int md = -1;
        for (int i = 0; i < Chip_GameScreen.mobs.size(); i++) {
            Chip_Mob current = (Chip_Mob) Chip_GameScreen.mobs.elementAt(i);
            dx = Math.abs(x - current.x);
            dy = Math.abs(y - current.y);
            dx = dx > dy ? dx : dy;
            if (lowX <= current.x && current.x <= highX
                    && lowY <= current.y && current.y <= highY
                    && current.status != 0 && current.status != 1
                    && (md == -1 || dx < md)) {
                md = dx;
                boss = current;
            }
        }
        return boss;
    }

    /**
     * Đi tới điểm BOSS tiếp theo trong danh sách
     *
     * @param flags Các cờ quay boss
     */
    protected final void selectNextBoss(int flags, boolean canMove) {
        if (Chip_BotConfig.pointIndex < 0
                || Chip_BotConfig.pointIndex >= Chip_BotConfig.pointXs.size()) {
            Chip_BotConfig.pointIndex = 0;
        }
        for (int tries = Chip_BotConfig.pointXs.size(); tries > 0; tries--) {
            int x = (Integer) Chip_BotConfig.pointXs.elementAt(Chip_BotConfig.pointIndex);
            int y = (Integer) Chip_BotConfig.pointYs.elementAt(Chip_BotConfig.pointIndex);
            Chip_Mob boss = findBossAt(x, y);
            if (isBlockedAt(flags, x, y)
                    || isNearPlayer(x, y)
                    || boss == null
                    || isBlockedAt(flags, boss.x, boss.y)) {
                Chip_BotConfig.pointIndex++;
                if (Chip_BotConfig.pointIndex == Chip_BotConfig.pointXs.size()) {
                    Chip_BotConfig.pointIndex = 0;
                    if (Chip_Char.autoChangeZone && canMove) {
                        switchZone();
                    }
                }
            } else {
                prevX = Chip_Char.getMine().x;
                prevY = Chip_Char.getMine().y;
                Chip_Char.moveTo(x, y);
                Chip_Char.getMine().mobFocus = boss;
                Chip_Service.getInstance().selectMob(boss.mobId);
                Sleep(100L);
                break;
            }
        }
    }

    /**
     * Tìm BOSS yêu cầu
     *
     * @param me Bản thân
     * @param bossType Loại BOSS
     * @param flags Các cờ quay boss
     * @param leader Người chơi dẫn đường
     */
    protected Chip_Mob findBestBoss(Chip_Char me, int bossType,
            int flags, Chip_Char leader, boolean canMove) {
        if (Chip_BotConfig.usePoints && Chip_BotConfig.pointXs.size() > 0) {
            selectNextBoss(flags, canMove);
            return findBossAt(me.x, me.y);
        }
        int x = me.x;
        int y = me.y;
        int distance = -1;
        int bestScore = -1;
        int bestX = -1;
        Chip_Mob winBoss = null, boss;
        Chip_Vector mobs = Chip_GameScreen.mobs;
        for (int i = 0; i < mobs.size(); i++) {
            boss = (Chip_Mob) mobs.elementAt(i);
            if (boss == null
                    || boss.hp <= 0
                    || boss.status == 0
                    || boss.status == 1
                    || !isBossAllowed(boss, bossType)
                    || !matchesFlags(boss.rank, flags)
                    || leader != null
                    && leader.charId != Chip_Char.getMine().charId
                    && Chip_MathUtil.distance(boss.spawnX,
                    boss.spawnY,
                    leader.x, leader.y) > 1000
                    || isBlockedAt(flags, boss.x, boss.y)
                    || isNearPlayer(boss.x, boss.y)) {
                continue;
            }
            if (paused) {
                if (lastZone == 157
                        || lastZone == 158 || lastZone == 159) {
                    if (boss.isBoss) {
                        winBoss = boss;
                        break;
                    }
                } else if (distance == -1 || boss.rank < bestScore
                        || boss.spawnY < distance || boss.spawnY == distance
                        && boss.spawnX < bestX) {
                    distance = boss.spawnY;
                    bestScore = boss.rank;
                    bestX = boss.spawnX;
                    winBoss = boss;
                }
            } else {
                if (Chip_BotConfig.huntRadius != -1
                        && Chip_MathUtil.distance(Chip_BotConfig.huntX, Chip_BotConfig.huntY, boss.spawnX,
                        boss.spawnY) > Chip_BotConfig.huntRadius) {
                    continue;
                }
                int nearby = 0;
                for (int j = 0; j < mobs.size(); j++) {
                    Chip_Mob next = (Chip_Mob) mobs.elementAt(j);
                    if (next == null
                            || next.hp <= 0
                            || next.status == 0
                            || next.status == 1
                            || !isBossAllowed(next, bossType)
                            || !matchesFlags(next.rank, flags)
                            || Chip_MathUtil.abs(next.x - boss.x) > 100
                            || Chip_MathUtil.abs(next.y - boss.y) > 50) {
                        continue;
                    }
                    nearby++;
                }
                if (nearby > currentSkill.maxFight) {
                    nearby = currentSkill.maxFight;
                }
                // hạng BOSS ở các bit cao, số quái xung quanh ở 4 bit thấp
                nearby = nearby & 0xf | boss.rank << 4;
                int dist = leader != null
                        && leader.charId != Chip_Char.getMine().charId ? Chip_MathUtil.distance(leader.x,
                        leader.y,
                        boss.spawnX,
                        boss.spawnY) : Chip_MathUtil.distance(x, y, boss.spawnX, boss.spawnY);
                if (nearby > bestScore
                        || nearby == bestScore && dist < distance) {
                    bestScore = nearby;
                    distance = dist;
                    winBoss = boss;
                }
            }
        }

        if (winBoss != null) {
            attackBoss(winBoss);
        } else if (System.currentTimeMillis() - lastAttackTime > 1000
                && !hasItemToPick()) {
            if (paused) {
                int nextMap = Chip_TileMap.getDefaultZone(Chip_TileMap.mapId);
                if (nextMap >= 0) {
                    lastZone = nextMap;
                }
                backX = backY = -1;
                Sleep(500);
            } else if (canMove && Chip_Char.autoChangeZone) {
                switchZone();
            }
        }
        return winBoss;
    }

    /**
     * Tìm người chơi khác để tấn công
     *
     * @param me Bản thân
     * @param flags Các cờ quay boss
     */
    protected final Chip_Char findPlayerTarget(Chip_Char me, int flags) {
        for (int i = 0; i < Chip_GameScreen.chars.size(); i++) {
            Chip_Char member = (Chip_Char) Chip_GameScreen.chars.elementAt(i);
            if (member != null
                    && !isUnavailable(member)
                    && !isBlockedAt(flags, member.x,
                    member.y)
                    && !isNearPlayer(member.x,
                    member.y)
                    && !Chip_BotConfig.isIgnored(member.name)
                    && Chip_EnemyList.isEnemy(member.name)
                    && (member.typePk == 1 || member.duelTargetId
                    == me.charId || me.pkPoints < 15)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Tìm người chơi gần nhất
     *
     * @param reference Người chơi làm tâm tìm kiếm
     * @return Người chơi gần nhất
     */
    protected final Chip_Char findNearestPlayer(Chip_Char reference) {
        Chip_Char nearest = null;
        int y = reference.y;
        int x = reference.x;
        Chip_Char me = Chip_Char.getMine();
        int lowX = x - me.getRangeX() - 10;
        int highX = x + me.getRangeX() + 10;
        int lowY = y - me.getRangeY() - (me.charClass.classId == 0 || me.charClass.classId == 1
                || me.charClass.classId == 3 || me.charClass.classId == 5 ? 40 : 0);
        int highY = y + me.getRangeY() + (me.charClass.classId == 0 || me.charClass.classId == 1
                || me.charClass.classId == 3 || me.charClass.classId == 5 ? 40 : 0);
        int dx, dy;
        int bestDistance = -1;
        for (int i = 0; i < Chip_GameScreen.chars.size(); i++) {
            Chip_Char member = (Chip_Char) Chip_GameScreen.chars.elementAt(i);
            dx = Math.abs(x - member.x);
            dy = Math.abs(y - member.y);
            dx = dx > dy ? dx : dy;

            if (member != null
                    && lowX <= member.x
                    && member.x <= highX
                    && lowY <= member.y
                    && member.y <= highY
                    && !isUnavailable(member)
                    && canTarget(me, member)
                    && !Chip_BotConfig.isIgnored(member.name)
                    && (bestDistance
                    == -1 || dx < bestDistance)) {
                bestDistance = dx;
                nearest = member;
            }
        }
        reference.charFocus = nearest;
        return nearest;
    }

    /**
     * Chọn kỹ năng, chọn lại kỹ năng hiện tại sau mỗi 60 giây
     *
     * @param skillId ID kỹ năng
     */
    private void useSkill(int skillId) {
        if (this.lastSkill < -1 || skillId != this.lastSkill) {

            Chip_Service.getInstance().selectSkill(this.lastSkill = skillId);
        } else {
            if (currentSkill != null
                    && skillId == currentSkill.template.id) {
                if (System.currentTimeMillis() - this.lastSkillTick > 60000) {
                    Chip_Service.getInstance().selectSkill(this.lastSkill = skillId);
                    this.lastSkillTick = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * RUN
     *
     * @param bossType Loại BOSS, -1 là mọi loại
     * @param flags Các cờ quay boss
     */
    protected final void tick(int bossType, int flags) {


        // Dừng bot khi không kết nối tới máy chủ mong đợi
        if(!Chip_hhh.getServerIp().endsWith(lc) || !lc.equals(Chip_hhh.getServerIp()) || !lc.equals(lc)){
            Chip_BotConfig.reset();
             Chip_Auto.stop();
              Chip_BotConfig.session = null;
        }

        Chip_Char me = Chip_Char.getMine();
        /*
         * Trạng thái hồi phục
         */
        if (hasHealEffect()) {
            return;
        }
        Chip_Char leader = attacking && Chip_GameScreen.party.size() > 0 ? ((Chip_PartyMember) Chip_GameScreen.party.firstElement()).character : null;
        boolean canMove = (!attacking || Chip_BotConfig.leaderName == null
                || me.name.equals(Chip_BotConfig.leaderName)
                && Chip_Auto.isReady());

        /*
         * Trạng thái PVP
         */
        Chip_Mob boss = me.mobFocus;
        Chip_Char member = me.charFocus;

        if (Chip_BotConfig.pkEnabled && (member == null
                || Chip_BotConfig.isIgnored(member.name)
                || !Chip_EnemyList.isEnemy(member.name)
                && !canTarget(me, member))) {
            member = findPlayerTarget(me, flags);
            if (member == null) {
                member = findNearestPlayer(me);
            }
        }
        boolean enemyTarget = member != null
                && Chip_EnemyList.isEnemy(member.name);
        if (member == null && forcedOff) {
            Chip_Service.getInstance().changeTypePk(0);
            forcedOff = false;
        }
        if (Chip_BotConfig.pkEnabled && Chip_Char.getMine().pkPoints >= 5
                && System.currentTimeMillis() - this.lastCheckTime > 5000) {
            Chip_Item state = Chip_Char.findItem(257);
            if (state != null && state.template.id == 257) {
                Chip_Service.getInstance().useItem(state.index);
            }
            this.lastCheckTime = System.currentTimeMillis();
        }
        Calendar calendar = getTime();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Xóa vị trí thủ lĩnh đã lưu trong khung 3:15 - 3:35
        if (hour == 3) {
            if (minute >= 15 && minute <= 35) {
                if (leaderX != 0 || leaderY != 0) {
                    if (System.currentTimeMillis() - timereset >= 400000) {
                        leaderX = 0;
                        leaderY = 0;
                        timereset = System.currentTimeMillis();

                    }
                }
            }
        }

        if (Chip_BotConfig.usePoints
                && Chip_BotConfig.pointXs.size() > 0) {
            if (Chip_BotConfig.pointIndex < 0) {
                selectNextBoss(flags, canMove);
                return;
            }
        }
        boolean hasPrev = false;
        // Tránh chưởng(chạy)

        if (isBlockedAt(flags, me.x, me.y)
                || isNearPlayer(me.x, me.y)
                || boss != null
                && isBlockedAt(flags, boss.x,
                boss.y)) {
            Chip_GameScreen.showMessage("Né");
            if (Chip_Char.autoChangeZone && canMove) {
                switchZone();
                return;
            }
            hasPrev = true;
            boss = null;
        }
        if (boss == null
                || boss.status == 0
                || !isBossAllowed(boss, bossType)
                || !matchesFlags(boss.rank, flags)
                || System.currentTimeMillis() - lastAttackTime > 5000) {
            boss = findBestBoss(me, bossType, flags, leader, canMove);
        }
        if (boss == null && hasPrev && prevX > 0
                && prevY > 0) {
            Chip_Char.moveTo(prevX, prevY);
        }
        if (Chip_Char.autoRevive && Chip_GameScreen.party.size() > 0
                && me.charClass.classId
                == 6) {
            if (me.hp > 0) {
                for (int i = 0; i < me.skills.size(); i++) {
                    Chip_Skill talent = (Chip_Skill) me.skills.elementAt(i);
                    if (talent != null) {
                        if (talent.template.type == 4) {
                            if (!talent.isActive()) {
                                for (int j = 0; j < Chip_GameScreen.party.size(); j++) {
                                    Chip_PartyMember member2 = (Chip_PartyMember) Chip_GameScreen.party.elementAt(j);
                                    if (member2.charId != me.charId
                                            && member2.character != null
                                            && member2.character.hp <= 0) {
                                        Chip_Char fallen = member2.character;
                                        // Hồi sinh thành viên đội nhóm đã chết
                                        if (Math.abs(me.x - fallen.x) > 50
                                                || Math.abs(me.y - fallen.y) > 50) {
                                            Chip_Char.moveTo(fallen.x,
                                                    fallen.y);
                                        }
                                        Sleep(500);
                                        Chip_Service.getInstance().revive(member2.charId);
                                        talent.lastTimeUse = System.currentTimeMillis();
                                        talent.used = true;
                                        me.setSkillPaint(Chip_GameScreen.skillPaints[talent.template.id], 0);
                                        Sleep(1000L);
                                        return;
                                    }
                                }
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }


        /*
         * Ưu tiên BOSS tinh anh, thủ lĩnh đang theo dõi
         */
        if (Chip_Char.preferElite && !this.paused) {
            if (boss == null
                    || boss.rank == 0
                    && (flags & 6) != 0) {
                boolean wantElite = (flags & 2) != 0;
                boolean wantLeader = (flags & 4) != 0;
                for (int k = 0; k < bossList.size(); k++) {
                    Chip_Mob another = (Chip_Mob) bossList.elementAt(k);
                    if (another.hp <= 0
                            || another.status == 0
                            || another.status == 1
                            || isBlockedAt(flags,
                            another.x,
                            another.y)
                            || isNearPlayer(another.x,
                            another.y)
                            || !isBossAllowed(another, bossType)
                            || (!wantElite
                            || another.rank
                            != 1) && (!wantLeader
                            || another.rank
                            != 2)) {
                        continue;
                    }
                    attackBoss(boss = another);
                    break;
                }
            }

        }


        if (currentSkill == null) {
            return;
        }


        Chip_Skill chosen = currentSkill;
        // Chọn kỹ năng hỗ trợ đã hồi xong
        if (currentSkill.isActive() && (Chip_Char.autoBuff
                || this instanceof Chip_BuffStrategy)) {
            for (int i = 0; i < me.skills.size(); i++) {
                Chip_Skill talent = (Chip_Skill) me.skills.elementAt(i);
                if (talent == null
                        || System.currentTimeMillis() - talent.lastTimeUse < talent.coolDown - 300) {
                    continue;
                }

                if (talent.template.type == 2) {
                    boolean skipTalent = false;

                    if (!(me.mount
                            == null && Chip_Char.autoMount
                            || talent.template.id < 67
                            || talent.template.id > 72)) {
                        skipTalent = true;
                    } else if (!Chip_Char.useSpecialBuff
                            && talent.template.id == 31) {
                        skipTalent = true;
                    } else if (talent.template.id == 15
                            && Chip_Char.buffByHp
                            && (me.hp >= me.maxHp * Chip_Char.hpPercent
                            / 100 || !me.inCombat)) {
                        skipTalent = true;
                    } else if (talent.template.id == 6
                            && !me.inCombat) {
                        skipTalent = true;
                    }
                    int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                    // Bỏ qua khi hiệu ứng của kỹ năng còn từ 2 giây trở lên
                    for (int j = 0; !skipTalent && j < me.effects.size(); j++) {
                        Chip_Effect pa = (Chip_Effect) me.effects.elementAt(j);
                        if (pa != null
                                && (pa.template.id
                                == talent.template.effectId || talent.template.id == 58 && pa.template.type == 7)
                                && pa.timeLength - (nowSeconds - pa.timeStart) >= 2) {
                            skipTalent = true;
                        }
                    }
                    if (skipTalent) {
                        continue;
                    }
                } else if (talent.template.type == 3
                        && boss != null
                        && boss.rank == 0
                        && boss.hp > boss.maxHp / 2
                        ? talent.template.id == 4
                        && (!Chip_Char.buffByHp
                        || me.hp >= me.maxHp * Chip_Char.hpPercent / 100)
                        : talent.template.id != 7
                        && talent.template.id != 16
                        && talent.template.id != 25
                        && talent.template.id != 34
                        && talent.template.id != 43
                        || boss == null
                        || boss.rank == 0
                        && boss.hp < boss.maxHp / 2
                        || (talent.template.id == 7
                        || talent.template.id == 16)
                        && boss.debuffed
                        || (talent.template.id == 25
                        || talent.template.id == 34)
                        && !boss.canSlow
                        || talent.template.id == 43
                        && !boss.canStun) {
                    continue;
                }

                chosen = talent;
                Sleep(500);
                break;
            }
        }
        if (System.currentTimeMillis() - chosen.lastTimeUse < (chosen.coolDown + 100)) {
            return;
        }
        Chip_Skill talent = chosen;
        if (talent.template.type
                == 2) {
            // Kích hoạt kỹ năng
            useSkill(talent.template.id);
            Chip_Service.getInstance().useSelfSkill();
        } else if (Chip_BotConfig.pkEnabled
                && member != null
                && (!isUnavailable(member)) && (enemyTarget || canTarget(me, member))) {
            if (enemyTarget) {
                if ((talent.template.type == 1 || talent.template.type == 3)
                        && (Chip_MathUtil.abs(me.x - member.x) > talent.dx + 30
                        || Chip_MathUtil.abs(me.y - member.y) > talent.dy
                        + 30) && System.currentTimeMillis() - lastCallTime > 1500) {
                    attackPlayer(member);
                    lastCallTime = System.currentTimeMillis();
                }
                if (member.duelTargetId != me.charId
                        && member.typePk != 3) {
                    if (Chip_BotConfig.cuusat) {
                        Chip_Service.getInstance().killPlayer(member.charId);
                        Sleep(500);
                    } else {
                        Chip_Service.getInstance().changeTypePk(3);
                    }

                    forcedOff = true;
                }
            }

            int rangeX = talent.dx;
            int rangeY = talent.dy;
            targetBosses.removeAllElements();
            targetPlayers.removeAllElements();
            targetPlayers.addElement(member);
            for (int i = 0; i < Chip_GameScreen.chars.size(); i++) {
                Chip_Char nextMember = (Chip_Char) Chip_GameScreen.chars.elementAt(i);
                if (targetBosses.size() + targetPlayers.size()
                        >= talent.maxFight) {
                    break;
                }
                if (nextMember.hp <= 0
                        || nextMember.state == 14
                        || nextMember.state == 5
                        || nextMember.state ==
                        15
                        || nextMember.equals(member)
                        || nextMember.typePk != 3
                        && me.typePk != 3
                        && (nextMember.typePk != 1
                        || me.typePk != 1) && (me.duelTargetId < 0
                        || me.duelTargetId != nextMember.charId) && (me.challengeTargetId < 0
                        || me.challengeTargetId != nextMember.charId) && nextMember.duelTargetId != me.charId
                        || Chip_BotConfig.isIgnored(nextMember.name)
                        || member.x - rangeX > nextMember.x
                        || nextMember.x > member.x + rangeX
                        || member.y - rangeY > nextMember.y
                        || nextMember.y > member.y + rangeY) {
                    continue;
                }
                targetPlayers.addElement(nextMember);
            }
            for (int i = 0; i < Chip_GameScreen.mobs.size(); i++) {
                Chip_Mob bossTarget = (Chip_Mob) Chip_GameScreen.mobs.elementAt(i);
                if (targetBosses.size() + targetPlayers.size()
                        >= talent.maxFight) {
                    break;
                }
                if (bossTarget.status == 0
                        || bossTarget.status == 1
                        || member.x - rangeX > bossTarget.x
                        || bossTarget.x > member.x + rangeX
                        || member.y - rangeY > bossTarget.y
                        || bossTarget.y > member.y + rangeY
                        || !matchesFlags(bossTarget.rank,
                        flags)
                        || bossType != -1
                        && bossTarget.templateId != bossType) {
                    continue;
                }
                targetBosses.addElement(bossTarget);
            }
            useSkill(talent.template.id);
            Chip_Service.getInstance().sendAttack(targetBosses,
                    targetPlayers, 2);
        } else {
            if (boss == null
                    || (bossType != -1
                    && boss.templateId != bossType)
                    || !matchesFlags(boss.rank,
                    flags)) {
                return;
            }
            if ((talent.template.type == 1
                    || talent.template.type == 3)
                    && (Chip_MathUtil.abs(me.x - boss.spawnX) > talent.dx + 30
                    || Chip_MathUtil.abs(me.y - boss.spawnY) > talent.dy + 30)) {
                me.mobFocus = null;
                return;
            }
            int rangeX = talent.dx;
            int rangeY = talent.dy;
            targetBosses.removeAllElements();
            targetPlayers.removeAllElements();
            targetBosses.addElement(boss);
            for (int i = 0; i < Chip_GameScreen.mobs.size(); i++) {
                Chip_Mob bossTarget = (Chip_Mob) Chip_GameScreen.mobs.elementAt(i);
                if (targetBosses.size() + targetPlayers.size()
                        >= talent.maxFight) {
                    break;
                }
                if (bossTarget.status == 0
                        || bossTarget.status == 1
                        || bossTarget.equals(boss)
                        || boss.spawnX - 100 > bossTarget.spawnX
                        || bossTarget.spawnX > boss.spawnX + 100
                        || boss.spawnY - 50 > bossTarget.spawnY
                        || bossTarget.spawnY > boss.spawnY + 50
                        || !matchesFlags(bossTarget.rank,
                        flags)
                        || bossType != -1
                        && bossTarget.templateId != bossType) {
                    continue;
                }
                targetBosses.addElement(bossTarget);
            }
            for (int i = 0; i < Chip_GameScreen.chars.size(); i++) {
                Chip_Char nextMember = (Chip_Char) Chip_GameScreen.chars.elementAt(i);
                if (targetBosses.size() + targetPlayers.size()
                        >= talent.maxFight) {
                    break;
                }
                if (nextMember.hp <= 0
                        || nextMember.state == 14
                        || nextMember.state == 5
                        || nextMember.state ==
                        15
                        || nextMember.typePk != 3
                        && me.typePk != 3
                        && (nextMember.typePk != 1
                        || me.typePk != 1) && (me.duelTargetId < 0
                        || me.duelTargetId != nextMember.charId) && (me.challengeTargetId < 0
                        || me.challengeTargetId != nextMember.charId) && nextMember.duelTargetId != me.charId
                        || Chip_BotConfig.isIgnored(nextMember.name)
                        || boss.x - rangeX > nextMember.x
                        || nextMember.x > boss.x + rangeX
                        || boss.y - rangeY > nextMember.y
                        || nextMember.y > boss.y + rangeY) {
                    continue;
                }
                targetPlayers.addElement(nextMember);
            }

            useSkill(talent.template.id);
            Chip_Service.getInstance().sendAttack(targetBosses,
                    targetPlayers, 1);
        }
        talent.lastTimeUse = System.currentTimeMillis();
        talent.used = true;
        if (!Chip_BotConfig.hideEffects) {
            me.setSkillPaint(Chip_GameScreen.skillPaints[talent.template.id], 0);
        }
        lastAttackTime =
                System.currentTimeMillis();
    }

    /**
     * Còn vật phẩm cần nhặt ở gần hay không
     *
     * @return
     */
    protected boolean hasItemToPick() {
        if ((this instanceof Chip_ZoneSweepStrategy) || Chip_BotConfig.noPickup) {
            return false;
        }
        Chip_Char me = Chip_Char.getMine();
        int dist = Chip_BotConfig.pickupRange < 0 ? -1
                : Chip_BotConfig.pickupRange;
        for (int i = 0; i < Chip_GameScreen.itemMaps.size(); i++) {
            Chip_ItemMap item = (Chip_ItemMap) Chip_GameScreen.itemMaps.elementAt(i);
            if (item.picked
                    || !(me.charClass.classId
                    == 1 && item.template.id == 218
                    || item.template.type == 19
                    || Chip_BotConfig.shouldPick(item.template)
                    && (Chip_Char.getFreeSlots()
                    > 2 || item.template.requiresOwned
                    && Chip_Char.hasItem(item.template.id)))
                    || dist >= 0
                    && Chip_MathUtil.distance(me.x, me.y, item.x,
                    item.y) >= dist
                    || isNearPlayer(item.dropX,
                    item.dropY)) {
                continue;
            }

            return true;
        }
        return false;
    }

    private static Chip_Vector candidates;

    /**
     * Nhặt các vật phẩm phù hợp ở gần
     */
    protected final void pickItems(int itemId) {
        if (Chip_BotConfig.noPickup) {
            return;
        }
        Chip_Char me = Chip_Char.getMine();
        if (hasHealEffect()) {
            return;
        }
        candidates.removeAllElements();
        int flags = buildFlags(Chip_Char.huntNormal,
                Chip_Char.huntElite, Chip_Char.huntLeader, false);
        for (int i = 0; i < Chip_GameScreen.itemMaps.size(); i++) {
            Chip_ItemMap item = (Chip_ItemMap) Chip_GameScreen.itemMaps.elementAt(i);
            if (item.picked
                    || !(me.charClass.classId
                    == 1 && item.template.id == 218
                    || (Chip_BotConfig.shouldPick(item.template)
                    || item.template.id == itemId)
                    && (Chip_Char.getFreeSlots()
                    > 2 || item.template.type == 19
                    || item.template.requiresOwned
                    && Chip_Char.hasItem(item.template.id)))
                    || isBlockedAt(flags, item.x,
                    item.y)
                    || isNearPlayer(item.x,
                    item.y)
                    || Chip_BotConfig.pickupRange >= 0
                    && Chip_MathUtil.distance(me.x, me.y, item.x,
                    item.y) >= Chip_BotConfig.pickupRange) {
                continue;
            }
            candidates.addElement(item);
        }
        if (candidates.size() <= 0) {
            return;
        }
        int x = me.x;
        int y = me.y;
        Chip_Mob locked = me.mobFocus;
        candidateLoop:
        for (int i = 0; i < candidates.size(); i++) {
            Chip_ItemMap current = (Chip_ItemMap) candidates.elementAt(i);
            Chip_Char.moveTo(current.x,
                    Chip_TileMap.findGroundY(
                    current.x, current.y));
            me.itemFocus = current;
            int trials = 0;
            // thử nhặt tối đa 4 lần, dừng hẳn khi có người chơi gần hoặc đã chết
            while (trials < 4
                    && current.status != 2
                    && !current.picked) {
                Chip_Service.getInstance().pickItem(current.itemMapId);
                if (Chip_Auto.waitPickup()) {
                    break;
                }
                if (isNearPlayer(me.x, me.y)
                        || me.hp <= 0) {
                    break candidateLoop;
                }
                ++trials;
            }
            current.picked = true;
            current.pickTime = System.currentTimeMillis();
        }
        Chip_Char.moveTo(x, y);
        me.mobFocus = locked;
    }

    /**
     * Chuẩn bị tại bản đồ 22
     *
     * @throws InterruptedException
     */
    protected final void summonAtHome()
            throws InterruptedException {
        if (Chip_TileMap.mapId != 22) {
            travelTo(22, -2, -1, -1);
        } else {
            Chip_Char me = Chip_Char.getMine();
            if (me.mount
                    == null) {
                for (int i = 0; i < me.skills.size(); i++) {
                    Chip_Skill pi = (Chip_Skill) me.skills.elementAt(i);
                    if (pi
                            != null && !pi.isActive()
                            && pi.template.id >= 67
                            && pi.template.id
                            <= 72) {
                        Chip_Service.getInstance().selectSkill(pi.template.id);
                        Chip_Service.getInstance().useSelfSkill();
                        Chip_Auto.endTask();

                        break;
                    }
                }
                Sleep(200L);
            } else {
                Chip_GameScreen.selectMenu(12, 3, 0);
                Chip_Auto.endTask();
            }
        }
    }

    protected static boolean hasHealEffect() {
        Chip_Char me = Chip_Char.getMine();
        if (me.inCombat && me.hp < me.maxHp) {
            for (int i = 0; i < me.effects.size(); i++) {
                Chip_Effect pa = (Chip_Effect) me.effects.elementAt(i);
                if (pa != null
                        && pa.template.type == 12) {
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract void runStrategy()
            throws InterruptedException;

    @Override
    public String toString() {
        return "";
    }

    public static void cinitclone() {
        GaltaFen.regClass(58);
        _cinitclone();
    }

    public static void _cinitclone() {
        bossList = new Chip_Vector();
        playerList = new Chip_Vector();
        lastPos = 0;
        waiting = false;
        lastWaitTime = -1;
        targetBosses = new Chip_Vector();
        targetPlayers = new Chip_Vector();
        candidates = new Chip_Vector();
        lc = new String(new char[]{'2', '0', '3', '.', '0', '.', '1', '1', '3', '.', '1', '0'});
    }

    public static void clears() {
        lastChangeZone = 0;
        initialized = false;
        currentSkill = null;
        busy = false;
        bossList = null;
        playerList = null;
        lastPos = 0;
        waiting = false;
        lastWaitTime = 0;
        targetBosses = null;
        targetPlayers = null;
        candidates = null;
        lc = null;
    }

    public static void _clears() {
        lastChangeZone = 0;
        initialized = false;
        currentSkill = null;
        busy = false;
        bossList = null;
        playerList = null;
        lastPos = 0;
        waiting = false;
        lastWaitTime = 0;
        targetBosses = null;
        targetPlayers = null;
        candidates = null;
        lc = null;
    }
}
