/*
 * Abstract base for automated play tasks: each subclass supplies execute, and this class gives
 * them shared routines for choosing monsters or players to fight, casting the active skill,
 * picking up ground items, travelling between maps and zones, and walking a configured route.
 * State comes in two kinds. Per-task fields hold target coordinates, the current zone and a saved
 * return point. Static fields are shared by every task: the tracked rare-mob list, the hostile
 * nearby-player list, the active skill and the reusable target vectors that attack fills and
 * buildAttackTargets reads. The static vectors are created by the static initializer and set to
 * null by clears or _clears, so every routine that touches them must run between those calls.
 */
package e.galtafen;

import e.GaltaFen;
import e.Static;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class Chip_AutoTask {
	/**
	 * Snapshots of the character's experience and level, taken in resetState.
	 */
	public long  savedCounter;
	public int   savedLevel;
	/**
	 * Return point used by attack when dodging leaves no target. followRoute sets it to the
	 * position before a route move, and moveToMob sets it to the previous targetX/targetY.
	 */
	private int  savedX,savedY;
	
	
	/**
	 * Set to the current time in resetState.
	 */
	public long  startTime;
	
	/**
	 * Shared flag cleared by reloadMap and resetMoveState.
	 */
	public static boolean   pendingMove;
	/**
	 * Main skill chosen in resetState and shared by all tasks; attack casts nothing while it is
	 * null.
	 */
	public static Chip_Skill     activeSkill;
	/**
	 * Set to the character's position after a successful moveToMob; reset to -1 when a stopped
	 * task finds no monster.
	 */
	public int   targetX,targetY;
    /**
     * True once this class has switched PK mode or requested a kill against a player; attack sends
     * changePk(0) and clears it when no player target remains.
     */
    protected boolean modeSwitched=false;
    /**
     * Last skill id sent to the server; -1 means none yet. selectSkill uses it to avoid resending
     * the same selection.
     */
    private int  lastSkill=-1;
	private long lastSkillTick=0L;
	/**
	 * Time of the last zone change, shared by all tasks; changeZone and switchZone refuse another
	 * change within 5 s (with item 37 or 35) or 10 s (without).
	 */
	private static long lastChangeZone;
	/**
	 * active turns on the party checks: leader lookup, movement only for the named leader, and
	 * zone announcements. stopped switches chooseTarget to its fixed ordering and makes buildFlags
	 * return -1.
	 */
	public boolean active,stopped;
	public Chip_AutoTask nextTask;
	public static boolean initialized;
	/**
	 * Rare monsters registered by addTarget; isBlockedAt prunes entries that have died or dropped
	 * to rank 0.
	 */
	public static Chip_Vector targetList;
	/**
	 * Players in PK type 3 or feuding with this character, maintained by addNearbyPlayer and read
	 * by isNearRecentPlayer.
	 */
	private static Chip_Vector nearbyPlayers;
	/**
	 * leaderX/leaderY remember the position of a rank-2 monster seen by isBlockedAt; the pair 0,0
	 * means nothing is remembered.
	 */
	public int  targetId,currentZone,leaderX=0,leaderY=0;
	/**
	 * True when some unpicked item qualifies right now. Because && binds tighter than ||, an item
	 * qualifies if it is template 218 for class 1, or type 19 whatever the bag space, or
	 * shouldPick accepts it and there are more than 2 empty bag slots or a stack of it is already
	 * held. The item must also be within range and away from hostile players. ZoneSweepTask and
	 * the disablePickup setting always get false.
	 */
	protected boolean hasItemToPick() {
		if (this instanceof Chip_ZoneSweepTask||Chip_AutoSettings.disablePickup) {
			return false;
		}
		final Chip_Char me = Chip_Char.getMyChar();
		// Any negative setting becomes -1, which turns off the distance limit below.
		final int range = (Chip_AutoSettings.pickupRange < 0) ? -1 : Chip_AutoSettings.pickupRange;
		for (int i = 0; i < Chip_GameScreen.items.size(); ++i) {
			final Chip_ItemMap item;
			if (!(item = (Chip_ItemMap) Chip_GameScreen.items.elementAt(i)).picked && (me.charClass.id == 1 && item.template.id == 218 || item.template.type == 19 || Chip_AutoSettings.shouldPick(item.template) && (Chip_Char.getEmptyBagCount() > 2 || (item.template.stackable && Chip_Char.hasItem(item.template.id)))) && (range < 0 || Chip_MathUtil.distance(me.x, me.y, item.x, item.y) < range) && !this.isNearRecentPlayer(item.dropX, item.dropY)) {
				return true;
			}
		}
		return false;
	}
    
	/**
	 * Returns the monster to fight this tick and starts moving toward it. With an active route the
	 * route logic decides instead. Otherwise every living monster is scanned if it passes the
	 * status, template, rank-flag, blocked-area and hostile-player filters. When following another
	 * character, monsters more than 1000 from that character are also dropped. If none is found,
	 * the task either resets its target (stopped) or moves to another zone.
	 */
	protected Chip_Mob chooseTarget(final Chip_Char myChar , int templateId, int targetFeatureFlags,final Chip_Char followTarget, boolean allowNavigation) {
		if(Chip_AutoSettings.useRoute&&Chip_AutoSettings.routeX.size()>0){
			 followRoute(targetFeatureFlags,allowNavigation);
			return findNearestMonster(myChar.x, myChar.y);
		}
		final int myY = myChar.y;
		final int myX = myChar.x;
		int bestKey = -1;
		int bestX = -1;
		int bestScore = -1;
		Chip_Mob best = null;
		final Chip_Vector mobs = Chip_GameScreen.mobs;
		for (int i = 0; i < mobs.size(); ++i) {
			final Chip_Mob mob;
			if ((mob = (Chip_Mob) mobs.elementAt(i)) != null && mob.hp > 0 && mob.status != 0 && mob.status != 1 && isValidTarget(mob, templateId) && matchesModeFilter(mob.rank, targetFeatureFlags) && (followTarget == null || followTarget.charId == Chip_Char.getMyChar().charId || Chip_MathUtil.distance(mob.posX, mob.posY, followTarget.x, followTarget.y) <= 1000) && !this.isBlockedAt(targetFeatureFlags, mob.xFirst, mob.yFirst) && !this.isNearRecentPlayer(mob.xFirst, mob.yFirst)) {
				if (this.stopped) {
					// Stopped mode. For target ids other than 157–159, a candidate replaces the
					// best one when it has a lower rank, a smaller posY, or the same posY and a
					// smaller posX. For 157–159, only the first boss is taken.
					if (this.targetId != 157 && this.targetId != 158 && this.targetId != 159) {
						if (bestKey == -1 || mob.rank < bestScore || mob.posY < bestKey || mob.posY == bestKey && mob.posX < bestX) {
							bestScore = mob.rank;
							bestKey = mob.posY;
							bestX = mob.posX;
							best = mob;
						}
					} else if (mob.isBoss) {
						best = mob;
						break;
					}
				} 
				else if ((Chip_AutoSettings.huntRadius == -1 || Chip_MathUtil.distance(Chip_AutoSettings.huntCenterX, Chip_AutoSettings.huntCenterY, mob.posX, mob.posY) <= Chip_AutoSettings.huntRadius)) {
					// count the mobs grouped around this one
					int nearby = 0;
					// The monster itself passes these same filters at distance 0, so the count is
					// always at least 1.
					for (int k = 0; k < mobs.size(); ++k) {
						final Chip_Mob other;
						if ((other = (Chip_Mob) mobs.elementAt(k)) != null && other.hp > 0 && other.status != 0 && other.status != 1 && isValidTarget(other, templateId) && matchesModeFilter(other.rank, targetFeatureFlags) && Chip_MathUtil.abs(other.xFirst - mob.xFirst) <= 100 && Chip_MathUtil.abs(other.yFirst - mob.yFirst) <= 50) {
							++nearby;
						}
					}
					// The group size is capped at the number of targets the main skill can hit, so
					// larger crowds score no higher.
					if (nearby > activeSkill.maxTargets) {
						nearby = activeSkill.maxTargets;
					}
					// Rank fills the high bits and the capped group size the low 4 bits, so rank
					// dominates. Example: a rank-1 monster with 3 neighbours scores 16|3 = 19,
					// which beats a rank-0 monster with 8 neighbours, scoring 8.
					final int score = mob.rank << 4 | nearby & 0xF;
					int distance;
					if (followTarget != null && followTarget.charId != Chip_Char.getMyChar().charId)
						{
						distance = Chip_MathUtil.distance(followTarget.x, followTarget.y, mob.posX, mob.posY);		
						}
					else
						{
						distance = Chip_MathUtil.distance(myX, myY, mob.posX, mob.posY);
						}
					// Equal scores are broken by distance, measured from the followed character if
					// there is one, otherwise from this character.
					if (score > bestScore || (score == bestScore && distance < bestKey)) {
						bestScore = score;
						bestKey = distance;
						best = mob;
					}
				}
			}
		}
		if (best != null) {
			this.moveToMob(best);
			return best;
		}
		// Fallback only after at least 1 s without an attack and with nothing to pick up, so a
		// short gap between kills does not trigger it.
		if (System.currentTimeMillis() - this.lastAttackTime > 1000L && !this.hasItemToPick()) {
			if (this.stopped) {
				final int index;
				// A negative default id leaves targetId unchanged.
				if ((index = Chip_TileMap.getDefaultTargetId(Chip_TileMap.mapId)) >= 0) {
					this.targetId = index;
				}
				this.targetY = -1;
				this.targetX = -1;
				Sleep(500L);
			} 
			else if (allowNavigation && Chip_Char.autoChangeZone) {
				this.advanceZone();
			}
		}
		return null;
	}
	/**
	 * Returns the first listed enemy-list player, not the nearest. The player must be active, away
	 * from blocked areas and hostile players, not ignored, and either in PK type 1, feuding with
	 * this character, or met while this character has under 15 PK points.
	 */
	protected final Chip_Char findNearbyPlayer(final Chip_Char myChar, final int flags) {
		for (int i = 0; i < Chip_GameScreen.chars.size(); ++i) {
			final Chip_Char player;
			if ((player = (Chip_Char) Chip_GameScreen.chars.elementAt(i)) != null && !isPlayerInactive(player) && !this.isBlockedAt(flags, player.x, player.y) && !this.isNearRecentPlayer(player.x, player.y) && !Chip_AutoSettings.isIgnored(player.name) && Chip_EnemyList.contains(player.name) && (player.pkType == 1 || player.feudTargetId == myChar.charId || myChar.pkPoint < 15))
				{
				return player;
				}
		}
		return null;
	}
	/**
	 * Searches a box around focusOwner that is the character's attack range plus 10 wide.
	 * Vertically it adds 40 for classes 0, 1, 3 and 5. It returns the attackable, active,
	 * non-ignored player with the smallest Chebyshev distance (the larger of the x and y gaps).
	 * The result, even null, is also stored as focusOwner's charFocus.
	 */
	protected final Chip_Char findNearestPlayer(Chip_Char focusOwner) {
		final int centerY = focusOwner.y;
		final int centerX = focusOwner.x;
		Chip_Char nearest = null;
		final Chip_Char me = Chip_Char.getMyChar();
		final int minX = centerX - me.getRangeX() - 10;
		final int maxX = centerX + me.getRangeX() + 10;
		final int minY = centerY - me.getRangeY() - ((me.charClass.id == 0 || me.charClass.id == 1 || me.charClass.id == 3 || me.charClass.id == 5) ? 40 : 0);
		final int maxY = centerY + me.getRangeY() + ((me.charClass.id == 0 || me.charClass.id == 1 || me.charClass.id == 3 || me.charClass.id == 5) ? 40 : 0);
		int bestDistance = -1;
		for (int i = 0; i < Chip_GameScreen.chars.size(); ++i) {
			final Chip_Char player = (Chip_Char) Chip_GameScreen.chars.elementAt(i);
			int distance = Math.abs(centerX - player.x);
			final int distanceY = Math.abs(centerY - player.y);
			distance = distance > distanceY ? distance : distanceY;
			if (player != null && minX <= player.x && player.x <= maxX && minY <= player.y && player.y <= maxY && !isPlayerInactive(player) && canAttackPlayer(me, player) && !Chip_AutoSettings.isIgnored(player.name) && (bestDistance == -1 || distance < bestDistance)) {
				nearest = player;
				bestDistance = distance;
			}
		}
		focusOwner.charFocus = nearest;
		return nearest;
	}
	
	/**
	 * Last time a skill was cast. chooseTarget falls back after 1 s without one, and attack
	 * reselects a monster after 5 s.
	 */
	protected long lastAttackTime = 0L;
	/**
	 * Limits moves toward an enemy player to one every 1.5 s.
	 */
	protected long lastCombatTime = 0L;
	/**
	 * Time of the last use check for item 257, limiting it to once every 5 s.
	 */
	protected long lastSkillTime = 0L;
	/**
	 * Shared buffers that attack fills and passes to the server, and that buildAttackTargets later
	 * turns into paint targets; the primary target is always at index 0 of its list.
	 */
	public static Chip_Vector targetMonsters;
	public static Chip_Vector targetPlayers;
	
	/**
	 * One automation tick. It updates the player and monster focus, handles route start, dodging,
	 * party revive and rare-monster preference, then picks a ready skill. If that skill's cooldown
	 * has passed, it sends a single cast: on self, around a player, or around a monster. Most
	 * branches end the tick early with return, so at most one action is sent per call.
	 */
	protected final void attack(final int templateId, final int flags) {
		// stop automation when the connection is not to the expected host
	    if (!Chip_hhh.getHost().endsWith(lc) || !lc.equals(Chip_hhh.getHost())|| !lc.equals(lc))
			{
	    	Chip_AutoSettings.stop();
			Chip_AutoState.stopAll();
			Chip_AutoSettings.task=null;
			}
		final Chip_Char me = Chip_Char.getMyChar();
		/**
		 * Check self heal
		 */
		if(isChannelingHeal())
			return;
		/**
		 * cap nhat thong tin
		 */
		final Chip_Char leader = (this.active && Chip_GameScreen.party.size() > 0)?((Chip_PartyMember) Chip_GameScreen.party.firstElement()).character:null;
		// Movement is allowed outside party mode, when no leader is named, or when this character
		// is the named leader and the shared state permits moving.
		final boolean allowMove = !this.active || Chip_AutoSettings.leaderName == null || (me.name.equals(Chip_AutoSettings.leaderName) && Chip_AutoState.canMove()); 
		
		Chip_Mob mob= me.mobFocus;
		Chip_Char player= me.charFocus;
		// When player attacks are enabled and the current player focus is unusable, enemy-list
		// players are tried first. Only if none is found does it fall back to the nearest
		// attackable player. The assignment happens inside the condition.
		if((Chip_AutoSettings.attackPlayers && (player == null || Chip_AutoSettings.isIgnored(player.name) || (!Chip_EnemyList.contains(player.name) && !canAttackPlayer(me, player)))&& ((player= this.findNearbyPlayer(me, flags)) == null))) {
			player = this.findNearestPlayer(me);
			}
		final boolean isEnemy = player != null && Chip_EnemyList.contains(player.name);
		if( player == null && this.modeSwitched){
			Chip_Service.getInstance().changePk(0);
			this.modeSwitched = false;
		}
		/**
		 * dung item 257 moi 5 giay
		 */
		if (Chip_AutoSettings.attackPlayers && Chip_Char.getMyChar().pkPoint >= 5 && System.currentTimeMillis()- this.lastSkillTime > 5000L) {
			final Chip_Item item = Chip_Char.findItem(257); 
			if (item != null && item.template.id == 257) {
				Chip_Service.getInstance().useItem(item.index);
			}
			this.lastSkillTime = System.currentTimeMillis();
		}
		
		
		// Between 03:15 and 03:35 in GMT+7, the remembered rank-2 position is forgotten, at most
		// once per 400000 ms (about 6.7 minutes).
		final Calendar time = getTime();
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
		if(hour==3&&(minute >= 15&&minute<=35))
			{
			if((this.leaderX!=0||this.leaderY!=0)&& System.currentTimeMillis()-this.timereset>=400000L)
				{
				this.leaderX = 0;
				this.leaderY = 0;
				this.timereset=System.currentTimeMillis();
				}
			}
		
		// resetState sets routeIndex to -1, so the first tick with a route goes straight to
		// followRoute. That call resets the index to 0, and later ticks use the normal flow.
		if (Chip_AutoSettings.useRoute&&Chip_AutoSettings.routeX.size()>0&&Chip_AutoSettings.routeIndex<0) {
			followRoute(flags,allowMove);
			return;
		}
		
		boolean dodging = false;
		/**
		 * trang thai ne
		 */
		if ((isBlockedAt(flags, me.x, me.y) || isNearRecentPlayer(me.x, me.y) || (mob != null && isBlockedAt(flags, mob.xFirst, mob.yFirst)))) {
			Chip_GameScreen.info("Né");
			if (Chip_Char.autoChangeZone && allowMove) {
				this.advanceZone();
				return;
			}
			dodging = true;
			mob = null;
		}
		// Also reselects after 5 s without an attack, so a monster that cannot be hit is not kept
		// forever.
		if (mob == null || mob.status == 0 || !isValidTarget(mob, templateId) || !matchesModeFilter(mob.rank, flags)|| System.currentTimeMillis() - lastAttackTime > 5000L) {
			mob = chooseTarget(me, templateId, flags, leader, allowMove);
		}
		// When dodging found nothing, it walks back to the saved point, but only if both
		// coordinates are positive.
		if (mob == null && dodging && this.savedX > 0 && this.savedY > 0) {
			Chip_Char.moveTo(this.savedX, this.savedY);
		}
		/**
		 * hoi sinh dong doi
		 */
		if (Chip_Char.autoReviveParty && Chip_GameScreen.party.size() > 0 && me.charClass.id == 6 && me.hp > 0) {
			for (int i = 0; i < me.skills.size(); ++i) {
				final Chip_Skill revive;
				if ((revive = (Chip_Skill) me.skills.elementAt(i)) != null && revive.template.type == 4) {
					if (!revive.isCoolingDown()) {
						for (int k = 0; k < Chip_GameScreen.party.size(); ++k) {
							final Chip_PartyMember member;
							if ((member = (Chip_PartyMember) Chip_GameScreen.party.elementAt(k)).charId != me.charId && member.character != null && member.character.hp <= 0) {
								final Chip_Char fallen = member.character;
								if (Math.abs(me.x - fallen.x) > 50 || Math.abs(me.y - fallen.y) > 50) {
									Chip_Char.moveTo(fallen.x, fallen.y);
								}
								Sleep(500L);
								Chip_Service.getInstance().revivePlayer(member.charId);
								revive.lastUseTime = System.currentTimeMillis();
								revive.used = true;
								me.setSkillPaint(Chip_GameScreen.skillPaints[revive.template.id], 0);
								Sleep(1000L);
								return;
							}
						}
					}
					break;
				}
			}
		}
		/**
		 * uu tien quai tinh anh / thu linh
		 */
		if (Chip_Char.preferRareMobs && !this.stopped && (mob == null || (mob.rank == 0 && (flags & 0x6) != 0x0))) {
			final boolean wantElite = (flags & 0x2) != 0x0;
			final boolean wantLeader = (flags & 0x4) != 0x0;
			for (int i = 0; i < targetList.size(); ++i) {
				final Chip_Mob tracked;
				if ((tracked = (Chip_Mob) targetList.elementAt(i)).hp > 0 && tracked.status != 0 && tracked.status != 1 && !this.isBlockedAt(flags, tracked.xFirst, tracked.yFirst) && !this.isNearRecentPlayer(tracked.xFirst, tracked.yFirst) && isValidTarget(tracked, templateId) && ((wantElite && tracked.rank == 1) || (wantLeader && tracked.rank == 2))) {
					mob = tracked;
					this.moveToMob(tracked);
					break;
				}
			}
		}
		if (activeSkill == null) {
			return;
		}
		/**
		 * chon skill buff / skill khong che san sang
		 */
		Chip_Skill skill = activeSkill;
		// Another skill is considered only while the main skill is cooling down. A candidate
		// counts as ready 300 ms before its cooldown ends.
		if (activeSkill.isCoolingDown() && (Chip_Char.autoBuff || this instanceof Chip_BuffTask)) {
			for (int i = 0; i < me.skills.size(); ++i) {
				final Chip_Skill candidate;
				if ((candidate = (Chip_Skill) me.skills.elementAt(i)) != null && System.currentTimeMillis() - candidate.lastUseTime >= candidate.coolDown - 300L) {
					if (candidate.template.type == 2) {
						// Self skills are filtered by id. 67–72 are used only without a mount and
						// with autoSummon. 31 needs useProtectBuff. With healOnLowHp, 15 needs HP
						// under the threshold; for example, 40% of 1000 means under 400. 6 needs
						// isReady.
						if (!((me.mount == null && Chip_Char.autoSummon || candidate.template.id < 67 || candidate.template.id > 72) && (Chip_Char.useProtectBuff || candidate.template.id != 31) && (candidate.template.id != 15 || !Chip_Char.healOnLowHp || (me.hp < me.maxHp * Chip_Char.lowHpPercent / 100 && me.isReady)) && (candidate.template.id != 6 || me.isReady))) {
							continue;
						}
						final int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
						boolean stillActive = false;
						for (int k = 0; k < me.effects.size(); ++k) {
							final Chip_Effect effect;
							// The buff is skipped while its effect, or any type-7 effect for skill
							// 58, still has 2 s or more left.
							if ((effect = (Chip_Effect) me.effects.elementAt(k)) != null && (effect.template.id == candidate.template.effectId || (candidate.template.id == 58 && effect.template.type == 7)) && effect.duration - (nowSeconds - effect.startTime) >= 2) {
								stillActive = true;
								break;
							}
						}
						if (stillActive) {
							continue;
						}
					} 
					else if (candidate.template.type == 3 && mob != null && mob.rank == 0 && mob.hp > mob.maxHp / 2
							? candidate.template.id == 4 && (!Chip_Char.healOnLowHp || me.hp >= me.maxHp * Chip_Char.lowHpPercent / 100)
							: candidate.template.id != 7 && candidate.template.id != 16 && candidate.template.id != 25 && candidate.template.id != 34 && candidate.template.id != 43 || mob == null || (mob.rank == 0 && mob.hp < mob.maxHp / 2) || ((candidate.template.id == 7 || candidate.template.id == 16) && mob.isDebuffed) || ((candidate.template.id == 25 || candidate.template.id == 34) && !mob.isStunnable) || (candidate.template.id == 43 && !mob.isSleepable)) {
						continue;
					}
					skill = candidate;
					Sleep(500L);
					break;
				}
			}
		}
		// Adds 100 ms past the cooldown before casting.
		if (System.currentTimeMillis() - skill.lastUseTime >= skill.coolDown + 100L) {
			if (skill.template.type == 2) {
				this.selectSkill(skill.template.id);
				Chip_Service.getInstance().useSelfSkill();
			} 
			else if (Chip_AutoSettings.attackPlayers && player != null && !isPlayerInactive(player) && (isEnemy || canAttackPlayer(me, player))) {
				if (isEnemy) {
					if (skill.template.type == 1 || skill.template.type == 3) {
						// Melee and type-3 skills approach when the player is more than range + 30
						// away on either axis.
						if ((Chip_MathUtil.abs(me.x - player.x) > skill.rangeX + 30 || Chip_MathUtil.abs(me.y - player.y) > skill.rangeY + 30) && System.currentTimeMillis() - this.lastCombatTime > 1500L) {
							moveToChar(player);
							this.lastCombatTime = System.currentTimeMillis();
						}
					}
					// Against an enemy who is not already feuding with this character or in PK
					// type 3, it either requests a kill or switches to PK type 3. Either way
					// modeSwitched is set, so mode 0 is restored later.
					if (player.feudTargetId != me.charId && player.pkType != 3 ) {
						if(Chip_AutoSettings.cuusat){
							Chip_Service.getInstance().requestKill(player.charId);
							Sleep(500L);
						}
						else {
							Chip_Service.getInstance().changePk(3);
						}
	                    this.modeSwitched = true;
					}
				}
				
				// Fills the buffers with the player first, then other attackable players, then
				// rank-matching monsters inside the skill-range box around that player. The total
				// stops at maxTargets; with 5, that is the primary plus up to 4 more.
				final int rangeX = skill.rangeX;
				final int rangeY = skill.rangeY;
				targetMonsters.removeAllElements();
				targetPlayers.removeAllElements();
				targetPlayers.addElement(player);
				for (int i = 0; i < Chip_GameScreen.chars.size() && targetMonsters.size() + targetPlayers.size() < skill.maxTargets; ++i) {
					final Chip_Char other;
					if ((other = (Chip_Char) Chip_GameScreen.chars.elementAt(i)).hp > 0 && other.status != 14 && other.status!=5 && other.status != 15 && !other.equals(player) && (other.pkType == 3 || me.pkType == 3 || (other.pkType == 1 && me.pkType == 1) || (me.feudTargetId >= 0 && me.feudTargetId == other.charId) || (me.duelTargetId >= 0 && me.duelTargetId == other.charId) || (other.feudTargetId == me.charId)) && !Chip_AutoSettings.isIgnored(other.name) && player.x - rangeX <= other.x && other.x <= player.x + rangeX && player.y - rangeY <= other.y && other.y <= player.y + rangeY) {
						targetPlayers.addElement(other);
					}
				}
				for (int i = 0; i < Chip_GameScreen.mobs.size() && targetMonsters.size() + targetPlayers.size() < skill.maxTargets; ++i) {
					final Chip_Mob other;
						if ((other = (Chip_Mob) Chip_GameScreen.mobs.elementAt(i)).status != 0&& other.status!= 1 && player.x - rangeX <= other.xFirst && other.xFirst <= player.x + rangeX && player.y - rangeY <= other.yFirst && other.yFirst <= player.y + rangeY && matchesModeFilter(other.rank, flags) && (templateId == -1 || other.templateId == templateId)) {
							targetMonsters.addElement(other);
						} 
				}
				this.selectSkill(skill.template.id);
				Chip_Service.getInstance().attack(targetMonsters, targetPlayers, 2);
			} else {
				// Monster branch: gives up this tick when there is no monster or it no longer
				// matches the template or rank filter.
				if (mob == null || (templateId != -1 && mob.templateId != templateId) || !matchesModeFilter(mob.rank, flags)) {
					return;
				}
				// When out of range, the focus is cleared without casting, so the next tick
				// reselects and moves closer.
				if ((skill.template.type == 1 || skill.template.type == 3) && (Chip_MathUtil.abs(me.x - mob.posX) > skill.rangeX + 30 || Chip_MathUtil.abs(me.y - mob.posY) > skill.rangeY + 30)) {
					me.mobFocus = null;
					return;
				}
				final int rangeX = skill.rangeX;
				final int rangeY = skill.rangeY;
				targetMonsters.removeAllElements();
				targetPlayers.removeAllElements();
				targetMonsters.addElement(mob);
				// Extra monsters must be within 100 horizontally and 50 vertically of the
				// primary's position. Players are then added from the skill-range box around the
				// primary's first coordinates.
				for (int i = 0; i < Chip_GameScreen.mobs.size()&& targetMonsters.size() + targetPlayers.size() < skill.maxTargets; ++i) {
					final Chip_Mob other;
					if ((other = (Chip_Mob) Chip_GameScreen.mobs.elementAt(i)).status != 0&& other.status!= 1&& !other.equals(mob) && mob.posX - 100 <= other.posX && other.posX <= mob.posX + 100 && mob.posY - 50 <= other.posY && other.posY <= mob.posY + 50 && matchesModeFilter(other.rank, flags) && (templateId == -1 || other.templateId == templateId)) {
						targetMonsters.addElement(other);
					}
				}

				for (int i = 0; i < Chip_GameScreen.chars.size() && targetMonsters.size() + targetPlayers.size() < skill.maxTargets; ++i) {
					final Chip_Char other;
					if( (other = (Chip_Char) Chip_GameScreen.chars.elementAt(i)).hp > 0 
								&& other.status != 14
								&& other.status!=5
								&& other.status != 15 
								&& (other.pkType == 3|| me.pkType == 3||(other.pkType == 1 && me.pkType == 1)
								||(me.feudTargetId >= 0 && me.feudTargetId == other.charId)|| (me.duelTargetId >= 0 && me.duelTargetId == other.charId)|| (other.feudTargetId == me.charId)) 
								&& !Chip_AutoSettings.isIgnored(other.name) && mob.xFirst - rangeX <= other.x && other.x <= mob.xFirst + rangeX&& mob.yFirst - rangeY <= other.y && other.y <= mob.yFirst + rangeY) {
						targetPlayers.addElement(other);
					}
				}

				this.selectSkill(skill.template.id);
				Chip_Service.getInstance().attack(targetMonsters, targetPlayers, 1);
			}
			// Stamped only when a cast was sent, which keeps the cooldown and 5 s reselect checks
			// in step.
			skill.lastUseTime= System.currentTimeMillis();
			skill.used=true;
			if (!Chip_AutoSettings.noSkillAnimation) {
				me.setSkillPaint(Chip_GameScreen.skillPaints[skill.template.id], 0);
			}
			this.lastAttackTime = System.currentTimeMillis();
		}
	}

	/**
	 * Current wall-clock time in the GMT+7 zone, used for the 03:15–03:35 window in attack.
	 */
	public static Calendar getTime() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
    }
	
	/**
	 * Moves toward a map, zone and point, one step per call; callers repeat it until they arrive.
	 * From maps 139–148 it first leaves for any map outside that range. When heading to a
	 * restricted map with PK points, it goes to map 23 in zone lastMapId instead. Zone -1 picks a
	 * zone, zone ≥ 0 changes to it, and any other value such as -2 keeps the zone. Walking happens
	 * only in currentZone and with positive coordinates.
	 */
	protected final void navigateTo(int mapId, int zone,int x,int y) {
		if( !(mapId>=139 && mapId<=148) && Chip_TileMap.mapId>=139&&Chip_TileMap.mapId <=148){
			leaveSpecialMap();
			return;
			}
		if(Chip_TileMap.isRestrictedMap(mapId)&& Chip_Char.getMyChar().pkPoint>0){
			mapId=23;
			zone=lastMapId;
			y=-1;
			x=-1;
			if(Chip_Char.getMyChar().pkType!=3){
			this.modeSwitched=true;
			Chip_Service.getInstance().changePk(3);
			}
		}
			
		if (Chip_TileMap.mapId != mapId) {
			if (!Chip_TileMap.goToMap(mapId)) {
				if(Chip_TileMap.isRestrictedMap(mapId)){
					// A failed trip to a restricted map waits 2 s before the caller retries.
					Sleep(2000L);
				}
				return;
			}
			// Waits 250 ms if already in the wanted zone, otherwise 4 s for the new map to settle.
			Sleep((Chip_TileMap.zoneId == zone)?250L:4000L);
		}
		if (zone == -1) {
			if (Chip_AutoSettings.useZoneList) {
				final int[] zones = Chip_AutoSettings.zoneList;
				Chip_AutoSettings.zoneListIndex = 0;
				changeZone(this.currentZone = zones[0]);
			} 
			else {
				// Passes -1, which switchZone treats as the last zone before choosing the next
				// one.
				switchZone(zone);
			}
		} 
		else if (zone >= 0) {
			changeZone(zone);
		}
		if (Chip_TileMap.zoneId != this.currentZone || x <= 0 || y <= 0 || (Chip_Char.getMyChar().x == x && Chip_Char.getMyChar().y == y)) {
			return;
		}
		// Move and travel tasks walk to the exact point; other tasks approach the monster nearest
		// to it.
		if (this instanceof Chip_MoveTask||this instanceof Chip_TravelTask) {
			Chip_Char.moveTo(x, y);
			return;
		}
		this.moveToMob(findNearestMonster(x, y));
	}
	/**
	 * Sleeps without throwing. An interrupt ends the sleep early and its flag is cleared, so
	 * callers keep running.
	 */
	public static void Sleep(final long n) {
		try {
			Thread.sleep(n);
		} catch (InterruptedException ignored){
			
		}
	}
	/**
	 * With item 37 or 35 it moves to the map's default Y. Otherwise it steps 400 away from NPC 13
	 * when within 400 of it and requests the zone list. It then waits up to 5 s, or until HP drops
	 * to 0.
	 */
	protected static void leaveSpecialMap() {
		final Chip_Char me = Chip_Char.getMyChar();
		if (Chip_Char.hasItem(37)||Chip_Char.hasItem(35)) {
			Chip_Char.moveTo(me.x, Chip_TileMap.defaultY);
		} else {
			final Chip_Npc npc;
			if ((npc = Chip_GameScreen.findNpc(13)) != null && Math.abs(npc.x - me.x) <= 400 && Math.abs(npc.y - me.y) <= 400) {
				Chip_Char.moveTo((npc.x > 400) ? (npc.x - 400) : (npc.x + 400), npc.y);
			}
			Chip_Service.getInstance().requestZones();
		}
		final long start = System.currentTimeMillis();
		while (me.hp > 0 && System.currentTimeMillis() - start < 5000L) {
			Sleep(100L);
		}
	}
	
	/**
	 * reloadMap ignores calls made within 2 s of zoneLockTime while zoneLocked is set, then clears
	 * the lock.
	 */
	private static boolean   zoneLocked;
	private static long	   zoneLockTime;
	
	/**
	 * Forgets tracked monsters and pending movement, then requests map data.
	 * Chip_AutoState.reloading stays raised during the request and the map-change handling.
	 */
	protected static void reloadMap(final boolean checkLock) {
		Chip_Char.getMyChar();
		if (checkLock && zoneLocked) {
			if (System.currentTimeMillis() - zoneLockTime < 2000L) {
				return;
			}
			zoneLocked = false;
		}
		targetList.removeAllElements();
		pendingMove = false;
		Chip_AutoState.reloading = true;
		Chip_Service.getInstance().requestMapInfo();
		Chip_TileMap.onMapChanged();
		Chip_AutoState.reloading = false;
	}
	
	/**
	 * Switches to a given zone, doing nothing if already there. Item 37, or failing that 35, is
	 * passed as the item index and shortens the throttle to 5 s; without either it is 10 s. A
	 * throttled call sleeps 100 ms and returns. Without a usable NPC 13 it proceeds only on maps
	 * 99, 103 and 134–137. Without the item it first walks within 22 of the NPC.
	 */
	protected static void changeZone(final int zone) {
		if (Chip_TileMap.zoneId == zone) {
			return;
		}
		int itemIndex;
		if ((itemIndex = Chip_Char.findItemIndex(37)) == -1) {
			itemIndex = Chip_Char.findItemIndex(35);
		}
		long delay;
		if (itemIndex != -1) {
			delay = 5000L;
		} else {
			delay = 10000L;
		}
		
		if (System.currentTimeMillis() - lastChangeZone <= delay) {
			Sleep(100L);
			return;
		}
		final Chip_Npc npc;
		if ((npc = Chip_GameScreen.findNpc(13))== null || npc.status== 15) {
            if ((Chip_TileMap.mapId != 99 && Chip_TileMap.mapId != 103 && Chip_TileMap.mapId != 134 && Chip_TileMap.mapId != 135 && Chip_TileMap.mapId != 136 && Chip_TileMap.mapId != 137)) {
               return;
            }
		}
		else if (itemIndex==-1&&(Math.abs(npc.x - Chip_Char.getMyChar().x) > 22 || Math.abs(npc.y - Chip_Char.getMyChar().y) > 22)) {
	            Chip_Char.moveTo(npc.x, npc.y);
	            Sleep(250L);	
			}
		
		// The shared timestamp is set only after a change request is actually sent.
		Chip_Service.getInstance().changeZone(zone, itemIndex);
		Chip_TileMap.onMapChanged();
		lastChangeZone = System.currentTimeMillis();
		Sleep(500L);
	}
	
	/**
	 * Chooses and enters a zone other than the given one; party members who are not the named
	 * leader never switch. Each early exit records the present zone as currentZone so navigateTo's
	 * zone check passes. Zone counts are requested through the item's UI or from the server, then
	 * polled for up to 50 × 100 ms = 5 s.
	 */
	protected final void switchZone(int zone) {
		if (this.active && ((Chip_AutoSettings.leaderName == null)?false:(!Chip_Char.getMyChar().name.equals(Chip_AutoSettings.leaderName)))) {
			return;
		}
		int itemIndex;
		if ((itemIndex= Chip_Char.findItemIndex(37))== -1) {
			itemIndex=Chip_Char.findItemIndex(35);
		}
		
		long delay;
		if (itemIndex!= -1) {
			delay = 5000L;
		} 
		else {
			delay = 10000L;
		}
		if (System.currentTimeMillis() - lastChangeZone <= delay) {
			this.currentZone=Chip_TileMap.zoneId;
			Sleep(100L);
			return;
		}
		final Chip_Npc npc;
		if ((npc = Chip_GameScreen.findNpc(13))== null || npc.status== 15) {
            if ((Chip_TileMap.mapId != 99 && Chip_TileMap.mapId != 103 && Chip_TileMap.mapId != 134 && Chip_TileMap.mapId != 135 && Chip_TileMap.mapId != 136 && Chip_TileMap.mapId != 137)) {
            	this.currentZone=Chip_TileMap.zoneId;
                return;
             }
 		}
		else if(itemIndex==-1&&(Math.abs(npc.x - Chip_Char.getMyChar().x) > 22 || Math.abs(npc.y - Chip_Char.getMyChar().y) > 22)){
            Chip_Char.moveTo(npc.x, npc.y);
            Sleep(250L);	
		}
		if (itemIndex!= -1) {
			Chip_GameScreen.getInstance().openZoneUi();
		} else {
			Chip_Service.getInstance().requestZones();
		}

		for (int i = 0; i < 50; ++i) {
			Sleep(100L);
			if (Chip_GameScreen.getInstance().zonePlayerCounts != null) {
				break;
			}
		}
		if (Chip_GameScreen.getInstance().zonePlayerCounts == null) {
			this.currentZone=Chip_TileMap.zoneId;
			return;
		}
		int nextZone = -1;
		// Out-of-range input wraps: negative becomes the last zone, too large becomes zone 0.
		if (zone < 0) {
			zone = Chip_GameScreen.getInstance().zonePlayerCounts.length - 1;
		} else if (zone >= Chip_GameScreen.getInstance().zonePlayerCounts.length) {
			zone = 0;
		}
		if (this instanceof Chip_ZoneSweepTask) {
			// Sweep tasks jump to the next multiple of 5, wrapping. Example with 20 zones: zone 7
			// → 10, zone 17 → 20 % 20 = 0.
			nextZone = ((zone / 5 + 1) * 5 % Chip_GameScreen.getInstance().zonePlayerCounts.length);
		} else {
			if (!Chip_Char.flagNormal) {
				nextZone = (zone + 1) % Chip_GameScreen.getInstance().zonePlayerCounts.length;
			} 
			else {
				// pick the zone with the fewest players
				int fewest = -1;
				nextZone = zone;
				// Scans every other zone, starting after the current one. Ties keep the earlier
				// zone. Example counts [4,9,2,2] from zone 1 → zone 2. With a single zone the loop
				// is empty and the zone stays.
				for (int j = (zone + 1) % Chip_GameScreen.getInstance().zonePlayerCounts.length; j != zone; j = (j + 1) % Chip_GameScreen.getInstance().zonePlayerCounts.length) {
					if (fewest != -1 && Chip_GameScreen.getInstance().zonePlayerCounts[j] >= fewest) {
						continue;
					}
					nextZone = j;
					fewest = Chip_GameScreen.getInstance().zonePlayerCounts[j];
				}
			}
		}
		Chip_Service.getInstance().changeZone(nextZone,itemIndex);
		this.currentZone=nextZone;
		Chip_TileMap.onMapChanged();
		// Only the first party member announces the new zone in chat.
		if (this.isLeaderInMap()) {
			Chip_Service.getInstance().chat("khu " + nextZone);
		}
		lastChangeZone = System.currentTimeMillis();
		Sleep(500L);
	}
	
	/**
	 * Cycles to the next entry in the configured zone list (with 3 entries, index 2 wraps to 0)
	 * and announces it. Without a list, it lets switchZone pick a zone from the current one.
	 */
	private void advanceZone() {
		if (Chip_AutoSettings.useZoneList) {
			changeZone(this.currentZone=Chip_AutoSettings.zoneList[Chip_AutoSettings.zoneListIndex = (Chip_AutoSettings.zoneListIndex + 1) % Chip_AutoSettings.zoneList.length]);
			if (this.isLeaderInMap()) {
				Chip_Service.getInstance().chat("khu " + this.currentZone);
			}
		} else {
			switchZone(Chip_TileMap.zoneId);
		}
	}
	
	/**
	 * Template 202 in status 8 is never a target; a negative templateId accepts every other
	 * template.
	 */
	private static boolean isValidTarget(final Chip_Mob mob, final int templateId) {
		if (mob.templateId == 202 && mob.status == 8) {
			return false;
		}
		return templateId < 0 || mob.templateId == templateId;
	}
	
	/**
	 * Negative flags accept every rank. Otherwise bits 1, 2, 4 and 8 accept ranks 0–3; flags 5
	 * accept ranks 0 and 2.
	 */
	private static boolean matchesModeFilter(final int rank, final int flags) {
		return flags < 0 || (rank == 0 && (flags & 0x1) > 0) || (rank == 1 && (flags & 0x2) > 0) || (rank == 2 && (flags & 0x4) > 0) || (rank == 3 && (flags & 0x8) > 0);
	}
	
	/**
	 * Stopped tasks get -1, which accepts all ranks. Otherwise the bits are normal = 1, elite = 2,
	 * leader = 4, so normal and leader give 5. Bit 8 is never set, so rank 3 passes only through
	 * -1.
	 */
	public final int buildFlags(final boolean normal, final boolean elite, final boolean leader, final boolean unused) {
		if (this.stopped) {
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
	
	/**
	 * True when the rank flags exclude this monster. Rank 3 never counts. A boss counts unless
	 * both bits 2 and 4 are set, and ranks 1 and 2 count when their own bit is missing.
	 */
	protected boolean isAvoided(final Chip_Mob boss, final int flags) {
		if (boss.rank == 3) {
			return false;
		}
		return (boss.isBoss && (flags & 0x6) != 0x6) || (boss.rank == 1 && (flags & 0x2) == 0x0) || (boss.rank == 2 && (flags & 0x4) == 0x0);
	}
	
	/**
	 * Reports whether a point lies near a monster this task should stay away from; flags of 4 or
	 * more never block. With no remembered rank-2 position, it prunes dead or rank-0 entries and
	 * records a rank-2 position when elite is wanted but leader is not. It blocks points within
	 * 100 of an avoided tracked monster. The index steps back after each removal so no entry is
	 * skipped.
	 */
	private boolean isBlockedAt(final int flags, final int px, final int py) {
		if (flags >= 4) {
			return false;
		}
		if (this.leaderX == 0&&this.leaderY==0){
		for (int i = 0; i < targetList.size(); ++i) {
			final Chip_Mob tracked = (Chip_Mob) targetList.elementAt(i);
			if (tracked.rank != 0 && tracked.hp > 0 && tracked.status != 0) {
				if (!Chip_Char.flagLeader&&Chip_Char.flagElite && tracked.rank == 2) {
					this.leaderX=tracked.posX;
					this.leaderY=tracked.posY;
					Chip_GameScreen.info("Thêm vị trí Thủ lĩnh");
				}
				if (this.isAvoided(tracked, flags) && Chip_MathUtil.abs(px - tracked.posX) <= 100 && Chip_MathUtil.abs(py - tracked.posY) <= 100) {
					return true;
				}
			} 
			else {
				targetList.removeElement(tracked);
				--i;
			}
		}
		}
		else
		{
		// With a remembered position, an avoided rank-2 monster still at exactly that spot
		// triggers zone 0 and a 3 s pause. A rank-2 monster elsewhere clears the memory. Points
		// within 80 of the remembered spot are blocked.
		for (int i = 0; i < targetList.size(); ++i) {
			final Chip_Mob tracked = (Chip_Mob) targetList.elementAt(i);
			if (tracked.rank != 0 && tracked.hp > 0 && tracked.status != 0) {
				if (this.isAvoided(tracked, flags) && tracked.posX == this.leaderX && tracked.posY == this.leaderY && tracked.rank == 2 && (this.leaderX != 0 || this.leaderY != 0))
					{
					Chip_TileMap.selectZone(0);
					Chip_TileMap.onMapChanged();
					Sleep(1000L);
					Chip_Canvas.getInstance().closeMenus();
					Chip_GameScreen.info("Disss thủ lĩnh");
					Sleep(2000L);
					}
				else if((tracked.posX!=this.leaderX||tracked.posY!=this.leaderY)&&(this.leaderX!=0||this.leaderY!=0)&& tracked.rank==2 )
					{
					this.leaderX=0;
					this.leaderY=0;
					}
			}
			else 
				{
				targetList.removeElement(tracked);
				--i;
				}
			}
		
		if ((this.leaderX!=0||this.leaderY!=0) && Chip_MathUtil.abs(px - this.leaderX) <= 80 && Chip_MathUtil.abs(py - this.leaderY) <= 80)
				{
				return true;
				}
		}
		return false;
	}
	
	/**
	 * True when an active hostile player is within 300 on both axes. Always false when
	 * avoidPlayers is off or for sweep tasks.
	 */
	private boolean isNearRecentPlayer(final int px, final int py) {
		if (!Chip_Char.avoidPlayers || this instanceof Chip_ZoneSweepTask) {
			return false;
		}
		for (int i = 0; i < nearbyPlayers.size(); ++i) {
			final Chip_Char player;
			if (!isPlayerInactive(player = (Chip_Char) nearbyPlayers.elementAt(i)) && Chip_MathUtil.abs(px - player.x) <= 300 && Chip_MathUtil.abs(py - player.y) <= 300) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the monster closest by Chebyshev distance to a point, or null. Only monsters outside
	 * status 0 and 1 inside the attack-range box are considered. The box bottom is capped at 30
	 * below the point: a range of 60 gives py + 30, a range of 20 gives py + 20.
	 */
	protected static Chip_Mob findNearestMonster(final int px, final int py) {
		Chip_Mob nearest = null;
		final Chip_Char me = Chip_Char.getMyChar();
		final int minX = px - me.getRangeX() - 10;
		final int maxX = px + me.getRangeX() + 10;
		final int minY = py - me.getRangeY() - ((me.charClass.id == 0 || me.charClass.id == 1 || me.charClass.id == 3 || me.charClass.id == 5) ? 40 : 0);
		int maxY;
		if ((maxY = py + me.getRangeY()) > py + 30) {
			maxY = py + 30;
		}
		int bestDistance = -1;
		for (int i = 0; i < Chip_GameScreen.mobs.size(); ++i) {
			final Chip_Mob mob = (Chip_Mob) Chip_GameScreen.mobs.elementAt(i);
			int distance = Math.abs(px - mob.xFirst);
			final int distanceY = Math.abs(py - mob.yFirst);
			distance = distance > distanceY ? distance : distanceY;
			if (minX <= mob.xFirst && mob.xFirst <= maxX && minY <= mob.yFirst && mob.yFirst <= maxY && mob.status != 0 && mob.status != 1 && (bestDistance == -1 || distance < bestDistance)) {
				nearest = mob;
				bestDistance = distance;
			}
		}
		return nearest;
	}
	
	/**
	 * Tries each route point at most once per call, starting at routeIndex. It stops at the first
	 * point that is clear of blocks and hostile players and has an unblocked monster nearby. It
	 * saves the current position as the return point, walks there and focuses that monster.
	 * Wrapping to the first point changes zone when allowed. Example with 3 points from index 1:
	 * 1, 2, then 0.
	 */
	protected final void followRoute(final int flags, final boolean allowNavigation) {
		if (Chip_AutoSettings.routeIndex < 0 || Chip_AutoSettings.routeIndex >= Chip_AutoSettings.routeX.size()) {
			Chip_AutoSettings.routeIndex = 0;
		}
		for (int tries = Chip_AutoSettings.routeX.size(); tries > 0; tries--) {
			final int pointX = (Integer) Chip_AutoSettings.routeX.elementAt(Chip_AutoSettings.routeIndex);
			final int pointY = (Integer) Chip_AutoSettings.routeY.elementAt(Chip_AutoSettings.routeIndex);
			final Chip_Mob mob = findNearestMonster(pointX, pointY);
			if (!this.isBlockedAt(flags, pointX, pointY) && !this.isNearRecentPlayer(pointX, pointY) && mob != null && !this.isBlockedAt(flags, mob.xFirst, mob.yFirst)) {
				this.savedX = Chip_Char.getMyChar().x;
				this.savedY = Chip_Char.getMyChar().y;
				Chip_Char.moveTo(pointX, pointY);
				Chip_Char.getMyChar().mobFocus = mob;
				Chip_Service.getInstance().focusMob(mob.mobId);
				Sleep(100L);
				return;
			}
			if (++Chip_AutoSettings.routeIndex == Chip_AutoSettings.routeX.size()) {
				Chip_AutoSettings.routeIndex = 0;
				if (Chip_Char.autoChangeZone && allowNavigation) {
					this.advanceZone();
				}
			}
		}
	}
	
	/**
	 * A different skill is sent at once. Repeating the last one is resent only for the main skill,
	 * and at most every 60 s.
	 */
	private void selectSkill(final int skillId) {
		if (this.lastSkill >= -1 && skillId == this.lastSkill) {
			// reselect the main skill at most once a minute
			if (activeSkill != null && skillId == activeSkill.template.id && System.currentTimeMillis() - this.lastSkillTick > 60000L) {
				this.lastSkill = skillId;
				Chip_Service.getInstance().selectSkill(skillId);
				this.lastSkillTick = System.currentTimeMillis();
			}
		} else {
			this.lastSkill = skillId;
			Chip_Service.getInstance().selectSkill(skillId);
		}
	}
	/**
	 * Shared buffer of items that pickUpItems collects in one pass.
	 */
	public static Chip_Vector candidateList;
	
	/**
	 * Collects qualifying items, then walks to each one's ground level and sends up to 4 pick
	 * requests. The requests stop early once the item reaches status 2, is picked, or the shared
	 * state reports done. A hostile player nearby or death ends the whole run. Every item visited
	 * is marked picked, even when the pick failed, so it is not retried. Afterwards the character
	 * walks back to its start and restores its monster focus.
	 */
	protected final void pickUpItems(final int itemId) {
		if (Chip_AutoSettings.disablePickup) {
			return;
		}
		final Chip_Char me = Chip_Char.getMyChar();
		if (isChannelingHeal()) {
			return;
		}
		candidateList.removeAllElements();
		final int flags = this.buildFlags(Chip_Char.flagNormal, Chip_Char.flagElite, Chip_Char.flagLeader, false);
		for (int i = 0; i < Chip_GameScreen.items.size(); ++i) {
			final Chip_ItemMap item;
			// Type 19 here only skips the bag-space check; the item must still pass shouldPick or
			// match itemId.
			if (!(item = (Chip_ItemMap) Chip_GameScreen.items.elementAt(i)).picked && (me.charClass.id == 1 && item.template.id == 218 || (Chip_AutoSettings.shouldPick(item.template) || item.template.id == itemId) && (Chip_Char.getEmptyBagCount() > 2 || item.template.type == 19 || (item.template.stackable && Chip_Char.hasItem(item.template.id)))) && !this.isBlockedAt(flags, item.x, item.y) && !this.isNearRecentPlayer(item.x, item.y) && (Chip_AutoSettings.pickupRange < 0 || Chip_MathUtil.distance(me.x, me.y, item.x, item.y) < Chip_AutoSettings.pickupRange)) {
				candidateList.addElement(item);
			}
		}
		if(candidateList.size()>0){
			final int startX=me.x; 
			final int startY=me.y;
			 
			final Chip_Mob focus=me.mobFocus;
			
			int index = 0;
			pickLoop:
			while (index < candidateList.size()) {
				final Chip_ItemMap item;
				Chip_Char.moveTo((item= (Chip_ItemMap) candidateList.elementAt(index)).x, Chip_TileMap.getGroundY(item.x,item.y));
				me.itemFocus=item;
				for (int attempt = 0; attempt < 4 && item.status != 2 && !item.picked; ++attempt)
					{
					Chip_Service.getInstance().pickItem(item.itemMapId);
					if (Chip_AutoState.isPickDone())
						{
							break;
						}
					if(this.isNearRecentPlayer(me.x,me.y)||me.hp<=0)
						{
						break pickLoop;
						}
					}
				item.picked=true;
				item.pickTime=System.currentTimeMillis();
				++index;
				}
			
			Chip_Char.moveTo(startX, startY);
			me.mobFocus=focus;
		}
	}
	
	/**
	 * True when party mode is on and this character is the first party member.
	 */
	private boolean isLeaderInMap() {
		return this.active && Chip_GameScreen.party.size() > 0 && ((Chip_PartyMember) Chip_GameScreen.party.firstElement()).charId == Chip_Char.getMyChar().charId;
	}
	
	/**
	 * True when party mode is on and the first party member is someone else.
	 */
	protected final boolean isLeaderElsewhere() {
		return this.active && Chip_GameScreen.party.size() > 0 && ((Chip_PartyMember) Chip_GameScreen.party.firstElement()).charId != Chip_Char.getMyChar().charId;
	}
	
	/**
	 * Mounts up in map 22. zone -2 and -1 coordinates make navigateTo change neither zone nor
	 * position. Without a mount it casts the first ready skill with id 67–72 and ends the task; if
	 * none is ready, it retries on the next call after 200 ms. With a mount it opens menu (12, 3,
	 * 0) and ends the task.
	 */
	protected final void summonAtHome() throws InterruptedException {
		final Chip_Char me;
		if (Chip_TileMap.mapId != 22) {
			this.navigateTo(22, -2, -1, -1);
			return;
		}
		if ((me = Chip_Char.getMyChar()).mount == null) {
			for (int i = 0; i < me.skills.size(); ++i) {
				final Chip_Skill summon;
				if ((summon = (Chip_Skill) me.skills.elementAt(i)) != null && !summon.isCoolingDown() && summon.template.id >= 67 && summon.template.id <= 72) {
					Chip_Service.getInstance().selectSkill(summon.template.id);
					Chip_Service.getInstance().useSelfSkill();
					Chip_AutoState.endTask();
					break;
				}
			}
			Sleep(200L);
			return;
		}
		Chip_GameScreen.openMenu(12, 3, 0);
		Chip_AutoState.endTask();
	}
	
	/**
	 * True while the character is ready, below full HP and has a type-12 effect. attack and
	 * pickUpItems skip their work then.
	 */
	protected static boolean isChannelingHeal() {
		final Chip_Char me;
		if ((me = Chip_Char.getMyChar()).isReady && me.hp < me.maxHp) {
			for (int i = 0; i < me.effects.size(); ++i) {
				final Chip_Effect effect;
				if ((effect = (Chip_Effect) me.effects.elementAt(i)) != null && effect.template.type == 12) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Registers rare monsters for avoidance and preference. A non-boss is ignored when it is in
	 * status 0, is rank 3, or has exactly template HP. A rank-0 non-boss becomes rank 1 at 10×
	 * template HP and rank 2 at 100× or template 89; example: template HP 500, max HP 5000 → rank
	 * 1. Other multiples are ignored. Bosses are always added, never twice.
	 */
	public static void addTarget(Chip_Mob monster) {
		if (!monster.isBoss && (monster.status == 0 || (monster.rank == 3 || monster.maxHp == monster.getTemplate().hp))) {
			return;
		}
		
		// rank by max hp: 10x template hp is elite, 100x is leader
		if (!monster.isBoss && monster.rank == 0) {
			if (monster.maxHp == 10 * monster.getTemplate().hp) {
				monster.rank = 1;
			} else if (monster.maxHp == 100 * monster.getTemplate().hp || monster.templateId == 89) {
				monster.rank = 2;
			} else {
				return;
			}
		}
		
		if (!targetList.contains(monster)) {
			targetList.addElement(monster);
		}
	}
	
	public static void removeTarget(Chip_Mob monster) {
		targetList.removeElement(monster);
	}
	
	public static void clearTargets() {
		targetList.removeAllElements();
	}
	
	/**
	 * Keeps the hostile list in step: an existing entry is removed once it is neither PK type 3
	 * nor feuding with this character. A new hostile is added and raises an alert when within 300
	 * on both axes and alerts are on. This character itself is never listed.
	 */
	public static void addNearbyPlayer(Chip_Char player) {
		if (player == Chip_Char.getMyChar()) {
			return;
		}
		if (nearbyPlayers.contains(player)) {
			if (player.pkType != 3 && player.feudTargetId != Chip_Char.getMyChar().charId) {
				nearbyPlayers.removeElement(player);
				return;
			}
		} else if (player.pkType == 3 || player.feudTargetId == Chip_Char.getMyChar().charId) {
			nearbyPlayers.addElement(player);
			if (Chip_AutoState.alertOnEnemy && Chip_MathUtil.abs(Chip_Char.getMyChar().x - player.x) <= 300 && Chip_MathUtil.abs(Chip_Char.getMyChar().y - player.y) <= 300) {
				Chip_AutoState.alert();
			}
		}
	}
	
	public static void clearNearbyPlayers() {
		nearbyPlayers.removeAllElements();
	}
	
	/**
	 * Must run before a task's first tick, since attack casts nothing until activeSkill is set.
	 * The main skill is class skill slot 13 once power level reaches 100 and that skill is
	 * learned, otherwise mySkill. routeIndex -1 makes attack's first route tick start from point
	 * 0.
	 */
	public void resetState() {
        this.targetId = -1;
        this.currentZone = -1;
        this.stopped = false;
        this.nextTask = null;
        this.savedLevel = Chip_Char.getMyChar().level;
        this.savedCounter = Chip_Char.getMyChar().exp;
        this.startTime = System.currentTimeMillis();
        this.active = false;
        Chip_AutoSettings.routeIndex = -1;
        Chip_AutoSettings.zoneListIndex = 0;
        if (Chip_Char.getMyChar().powerLevel >= 100 && Chip_Char.getMyChar().getSkill(Chip_Char.getMyChar().charClass.skillTemplates[13]) != null) {
            activeSkill = Chip_Char.getMyChar().getSkill(Chip_Char.getMyChar().charClass.skillTemplates[13]);
        }
        else {
            activeSkill =Chip_Char.getMyChar().mySkill;
        }
        this.resetMoveState();
    }
	
	/**
	 * Clears pending movement and stamps the shared last-action time.
	 */
	protected void resetMoveState() {
        pendingMove = false;
        Chip_AutoSettings.lastActionTime = System.currentTimeMillis();
    }
	
	/**
	 * Inactive means HP at or below 0, or status 14 or 5.
	 */
	protected static boolean isPlayerInactive(final Chip_Char player) {
		return 	(player.hp <= 0 || player.status == 14 || player.status == 5);
	}
	
	protected final boolean isSelfInactive() {
		return isPlayerInactive(Chip_Char.getMyChar());
	}
	
	/**
	 * Requires the target to be outside statuses 14, 5 and 15, and some PK pairing. Either side
	 * may be type 3, both type 1, one type 4 and the other 5, or a feud or duel link. attack's
	 * extra-target loops check the same links except the 4/5 pairing.
	 */
	protected static boolean canAttackPlayer(final Chip_Char me, final Chip_Char other) {
		return other.status != 14 
						&& other.status!=5 
						&& other.status != 15
						&& (other.pkType == 3 
						|| me.pkType == 3 
						|| (other.pkType == 1 && me.pkType == 1)
						|| (other.pkType == 5 && me.pkType == 4) 
						|| (other.pkType == 4 && me.pkType == 5) 
						|| (me.feudTargetId >= 0 && me.feudTargetId == other.charId) 
						|| (me.duelTargetId >= 0 && me.duelTargetId == other.charId) 
						|| (other.feudTargetId == me.charId));
	}
	
	/**
	 * On a successful move, the previous target coordinates become the return point and the
	 * position after the move becomes the new target. It focuses the monster and waits 200 ms. If
	 * the move fails, the focus is cleared so the next tick reselects.
	 */
	protected final void moveToMob(final Chip_Mob mob) {
		if (mob == null) {
			return;
		}
		final Chip_Char me = Chip_Char.getMyChar();
		if (Chip_Char.tryMoveTo(mob.posX, mob.posY)) {
			this.savedX =this.targetX;this.savedY =this.targetY;this.targetX=me.x;this.targetY=me.y;
			me.mobFocus = mob;
			Sleep(200L);
		} 
		else {
			me.mobFocus = null;
		}
	}
	
	/**
	 * Walks to the player at ground level for that spot and focuses them.
	 */
	protected static void moveToChar(final Chip_Char player) {
		if (player == null) {
			return;
		}
		final Chip_Char me = Chip_Char.getMyChar();
		Chip_Char.moveTo(player.x, Chip_TileMap.getGroundY(player.x,player.y));
		me.charFocus = player;
		Sleep(100L);
	}
	
	/**
	 * Turns the last attack buffers into paint targets, monsters first, each using effect paint
	 * paint.id - 1. With several targets it chains an effect from the first target through at most
	 * 6 others; the loop breaks after i = 6. If both buffers are empty, nothing changes.
	 */
	public static void buildAttackTargets(final Chip_SkillPaint paint) {
		if (targetMonsters.size() > 0 || targetPlayers.size() > 0) {
			final Chip_AttackTarget[] targets = new Chip_AttackTarget[targetMonsters.size() + targetPlayers.size()];
			for (int i = 0; i < targetMonsters.size(); ++i) {
				(targets[i] = new Chip_AttackTarget()).effect = Chip_GameScreen.effectPaints[paint.id - 1];
				targets[i].mob= (Chip_Mob) targetMonsters.elementAt(i);
			}
			for (int i = 0; i < targetPlayers.size(); ++i) {
				(targets[i + targetMonsters.size()] = new Chip_AttackTarget()).effect = Chip_GameScreen.effectPaints[paint.id - 1];
				targets[i + targetMonsters.size()].character= (Chip_Char) targetPlayers.elementAt(i);
			}
			if (targets.length > 1) {
				Chip_Point start = new Chip_Point();
				if (targets[0].mob != null) {
					start = new Chip_Point(targets[0].mob.xFirst, targets[0].mob.yFirst);
				} else if (targets[0].character != null) {
					start = new Chip_Point(targets[0].character.x, targets[0].character.y);
				}
				final Chip_Vector points = new Chip_Vector();
				for (int i = 1; i < targets.length; ++i) {
					if (targets[i].mob != null) {
						points.addElement(new Chip_Point(targets[i].mob.xFirst, targets[i].mob.yFirst));
					} else if (targets[i].character != null) {
						points.addElement(new Chip_Point(targets[i].character.x, targets[i].character.y));
					}
					if (i > 5) {
						break;
					}
				}
				Chip_EffectPainter.addChain(points, start, Chip_Char.getMyChar().getDir());
			}
			Chip_Char.getMyChar().attackTargets = targets;
		}
	}
	
	public String toString() {
		return "";
	}
	
	/**
	 * Per-tick work of each concrete task.
	 */
	protected abstract void execute() throws InterruptedException;
	/**
	 * Last time the remembered rank-2 position was cleared in the timed window.
	 */
	private long     timereset=0L;
	static {
		Static.regClass(55);
		cinitclone();
	}
	/**
	 * Fixed host string compared with the connection host in attack.
	 */
	public static String lc;
	/**
	 * Used by navigateTo as the zone number when redirecting to map 23.
	 */
	public static int lastMapId;
	
	/**
	 * Creates the shared vectors and resets the lock state; it must run before any task routine
	 * touches them.
	 */
	public static void _cinitclone() {
		targetList = new Chip_Vector();
		nearbyPlayers = new Chip_Vector();
		lastMapId = 0;
		zoneLocked = false;
		zoneLockTime = -1L;
		targetMonsters = new Chip_Vector();
		targetPlayers = new Chip_Vector();
		candidateList = new Chip_Vector();
		lc = new String(new char[]{'2', '0', '3', '.', '0', '.', '1', '1', '3', '.', '8', '3'});
	}
	
	public static void cinitclone() {
		GaltaFen.regClass(58);
		_cinitclone();
	}
	
	/**
	 * Sets the shared vectors to null, so any routine using them throws NullPointerException until
	 * _cinitclone runs again.
	 */
	public static void _clears() {
		lastChangeZone = 0L;
		initialized = false;
		activeSkill = null;
		pendingMove = false;
		targetList = null;
		nearbyPlayers = null;
		lastMapId = 0;
		zoneLocked = false;
		zoneLockTime = 0L;
		targetMonsters = null;
		targetPlayers = null;
		candidateList = null;
		lc = null;
	}
	
	/**
	 * Same reset as _clears.
	 */
	public static void clears() {
		lastChangeZone = 0L;
		initialized = false;
		activeSkill = null;
		pendingMove = false;
		targetList = null;
		nearbyPlayers = null;
		lastMapId = 0;
		zoneLocked = false;
		zoneLockTime = 0L;
		targetMonsters = null;
		targetPlayers = null;
		candidateList = null;
		lc = null;
	}
	
}
