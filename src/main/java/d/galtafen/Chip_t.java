package d.galtafen;

import d.GaltaFen;
import d.Static;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class Chip_t {
	public int target;
	public int leaderX = 0, leaderY = 0;

	public long roomId;
	public long startTime;
	public boolean active;
	public int level;
	public int posX, posY;
	private int prevPosX, prevPosY;
	public int currentZone;
	private static long lastChangeZone;

	public boolean blocked;
	public Chip_t linked;

	public static boolean loaded;
	public static Chip_da currentSkill;
	public static boolean zoneLocked;
	public static Chip_e bossList;
	private static Chip_e playerList;
	public static int selectedZone;
	private static boolean cooldownActive;
	private static long cooldownStart;
	public static Chip_e bossTargets;
	public static Chip_e playerTargets;

	protected long lastAttackTime = 0L;
	protected long lastSkillTime = 0L;
	protected long lastCheckTime = 0L;
	protected boolean fleeing = false;

	private int lastSkill = -1;
	private long lastSkillTick = 0;
	private long timereset = 0;
	private static Chip_e candidates;
	public static void addBossTarget(Chip_en _e) {
		if ((_e.y) || ((_e.h != 0) && (_e.w != 3) && ( _e.d_3 != (_e.c()).f))) {
			if ((!_e.y) && (_e.w == 0)) {
				if (_e.d_3 == (10 * (_e.c()).f)) {
					_e.w = 1;
				} else if ((_e.d_3 == (100 * (_e.c()).f)) || (_e.s == 89)) {
					_e.w = 2;
				} else {
					return;
				}
			}
			if (!bossList.contains(_e)) {
				bossList.addElement(_e);
			}
		}
	}

	public static void removeBossTarget(Chip_en _e) {
		bossList.removeElement(_e);
	}

	public static void clearBossTargets() {
		bossList.removeAllElements();
	}

	public static void trackPlayer(Chip_ds _c) {
		if (_c != Chip_ds.i()) {
			if (!playerList.contains(_c)) {
				if ((_c.aM == 3) || (_c.ba == Chip_ds.i().t)) {
					playerList.addElement(_c);
					if (Chip_aj.b) {
						if ((Chip_eq.e(Chip_ds.i().m - _c.m) <= 300) && (Chip_eq.e(Chip_ds.i().n - _c.n) <= 300)) {
							Chip_aj.d();
						}
					}
				}
			} else if ((_c.aM != 3) && (_c.ba != Chip_ds.i().t)) {
				playerList.removeElement(_c);
			}
		}
	}

	public static void clearPlayerTargets() {
		playerList.removeAllElements();
	}

	public void resetState() {
		target = -1;
		currentZone = -1;
		blocked = false;
		linked = null;
		level = Chip_ds.i().at;
		roomId = Chip_ds.i().k;
		startTime = System.currentTimeMillis();
		active = false;
		Chip_y.r = -1;
		Chip_y.v = 0;
		if ((Chip_ds.i().z >= 100) && (Chip_ds.i().a(Chip_ds.i().av.c[13]) != null)) {
			currentSkill = Chip_ds.i().a(Chip_ds.i().av.c[13]);
		} else {
			currentSkill = Chip_ds.i().az;
		}
		markZoneChecked();
	}

	protected void markZoneChecked() {
		zoneLocked = false;
		Chip_y.B = System.currentTimeMillis();
	}

	protected static boolean isInvalid(Chip_ds _c) {
		return ((_c.C <= 0) || (_c.r == 14) || (_c.r == 5));
	}

	protected final boolean isSelfInvalid() {
		return isInvalid(Chip_ds.i());
	}

	protected final void travelTo(int _target, int _zone, int _targetX, int _targetY) {
		if (((_target >= 139) && (_target <= 148)) || (Chip_et.o < 139) || (Chip_et.o > 148)) {
			if (Chip_et.e(_target) && (Chip_ds.i().aL > 0)) {
				_target = 23;
				_zone = selectedZone;
				_targetX = -1;
				_targetY = -1;
				if (Chip_ds.i().aM != 3) {
					fleeing = true;
					Chip_dq.a().z(3);
				}
			}
			if (Chip_et.o != _target) {
				if (Chip_et.k(_target)) {
					if (Chip_et.l == _zone) {
						Sleep(250);
					} else {
						Sleep(4000);
					}
				} else {
					if (Chip_et.e(_target)) {
						Sleep(2000);
					}
					return;
				}
			}
			if (_zone == -1) {
				if (Chip_y.u) {
					int[] zones = Chip_y.w;
					Chip_y.v = 0;
					switchZone((this.currentZone = zones[0]));
				} else {
					selectZone(_zone);
				}
			} else if (_zone >= 0) {
				switchZone(_zone);
			}
			if ((Chip_et.l == this.currentZone) && (_targetX > 0) && (_targetY > 0)) {
				if ((Chip_ds.i().m != _targetX) || (Chip_ds.i().n != _targetY)) {
					if ((this instanceof Chip_ar)||(this instanceof Chip_ak)) {
						Chip_ds.c(_targetX, _targetY); // Walk onto the target position
					} else {
						Chip_en enemy = findNearestEnemy(_targetX, _targetY);
						chaseEnemy(enemy);
					}
				}
			}
		} else {
			moveToSafeSpot();
		}
	}


	public static void Sleep(long _timeOut) {
		try {
			Thread.sleep(_timeOut);
		} catch (InterruptedException localInterruptedException) {
		}
	}

	protected static void moveToSafeSpot() {
		Chip_ds me = Chip_ds.i();
		if ((!Chip_ds.j(37)) && (!Chip_ds.j(35))) {
			Chip_ct npc = Chip_dy.i(13);
			if ((npc != null) && (Math.abs(npc.m - me.m) <= 400) && (Math.abs(npc.n - me.n) <= 400)) {
				int setPositionX = npc.m > 400 ? npc.m - 400 : npc.m + 400;
				Chip_ds.c(setPositionX, npc.n);
			}
			Chip_dq.a().e();
		} else {
			Chip_ds.c(me.m, Chip_et.d_3);
		}
		long startTime = System.currentTimeMillis();
		while ((me.C > 0) && (System.currentTimeMillis() - startTime < 5000L)) {
			Sleep(100L);
		}
	}

	protected static void resetAll(boolean _delay) {
		Chip_ds me = Chip_ds.i();
		if ((_delay) && (cooldownActive)) {
			if (System.currentTimeMillis() - cooldownStart < 2000L) {
				return;
			}
			cooldownActive = false;
		}
		bossList.removeAllElements();
		zoneLocked = false;
		Chip_aj.a = true;
		Chip_dq.a().k();
		Chip_et.g();
		Chip_aj.a = false;
	}

	protected static void switchZone(int _zoneId) {
		if (Chip_et.l != _zoneId) {
			int itemIndex = Chip_ds.i(37);
			if (itemIndex == -1) {
				itemIndex = Chip_ds.i(35);
			}
			long delay = itemIndex != -1 ? 5000L : 10000L;
			if (System.currentTimeMillis() - lastChangeZone <= delay) {
				Sleep(100L);
				return;
			}
			Chip_ct portal = Chip_dy.i(13);
			if (((portal != null) && (portal.r != 15)) || (
					Chip_et.o == 99 || Chip_et.o == 103 ||
					Chip_et.o == 134 || Chip_et.o == 135 ||
					Chip_et.o == 136 || Chip_et.o == 137)) {
				if ((portal != null) && (portal.r != 15) && (itemIndex == -1)) {
					if ((Math.abs(portal.m - Chip_ds.i().m) > 22) || (Math.abs(portal.n - Chip_ds.i().n) > 22)) {
						Chip_ds.c(portal.m, portal.n);
						Sleep(250L);
					}
				}
			} else {
				return;
			}
			Chip_dq.a().a(_zoneId, itemIndex);
			Chip_et.g();
			lastChangeZone = System.currentTimeMillis();
			Sleep(500L);
		}
	}

	protected final void selectZone(int zone) {
		if ((active) && (Chip_y.g != null) && (!Chip_ds.i().ae.equals(Chip_y.g))) {
			return;
		}
		int itemIndex = Chip_ds.i(37);
		if (itemIndex == -1) {
			itemIndex = Chip_ds.i(35);
		}
		long delay = itemIndex != -1 ? 5000L : 10000L;
		if (System.currentTimeMillis() - lastChangeZone <= delay) {
			this.currentZone = Chip_et.l;
			Sleep(100L);
			return;
		}
		Chip_ct portal = Chip_dy.i(13);
		if (((portal != null) && (portal.r != 15)) || (
				Chip_et.o == 99 || Chip_et.o == 103 ||
				Chip_et.o == 134 || Chip_et.o == 135 ||
				Chip_et.o == 136 || Chip_et.o == 137)) {
			if ((portal != null) && (portal.r != 15) && (itemIndex == -1)) {
				if ((Math.abs(portal.m - Chip_ds.i().m) > 22) || (Math.abs(portal.n - Chip_ds.i().n) > 22)) {
					Chip_ds.c(portal.m, portal.n);
					Sleep(250L);
				}
			}
		} else {
			this.currentZone = Chip_et.l;
			return;
		}
		if (itemIndex != -1) {
			Chip_dy.m().cg();
		} else {
			Chip_dq.a().e();
		}
		for (int j = 0; j < 50; j++) {
			Sleep(100L);
			if (Chip_dy.m().aX != null) {
				break;
			}
		}
		if (Chip_dy.m().aX == null) {
			this.currentZone = Chip_et.l;
			return;
		}
		int selectZoneId = -1;
		if (zone < 0) {
			zone = Chip_dy.m().aX.length - 1;
		} else if (zone >= Chip_dy.m().aX.length) {
			zone = 0;
		}

		if ((this instanceof Chip_af)) {
			selectZoneId = (zone / 5 + 1) * 5 % Chip_dy.m().aX.length;
		} else if (!Chip_ds.bH) {
			selectZoneId = (zone + 1) % Chip_dy.m().aX.length;
		} else {
			int count = -1;
			selectZoneId = zone;
			for (int m = (zone + 1) % Chip_dy.m().aX.length; m != zone; m = (m + 1) % Chip_dy.m().aX.length) {
				if ((count == -1) || (Chip_dy.m().aX[m] < count)) {
					selectZoneId = m;
					count = Chip_dy.m().aX[m];
				}
			}
		}
		Chip_dq.a().a(selectZoneId, itemIndex);
		this.currentZone = selectZoneId;
		Chip_et.g();
		if (isLeaderHere()) {
			Chip_dq.a().j("khu " + selectZoneId);
		}
		lastChangeZone = System.currentTimeMillis();
		Sleep(500L);
	}

	private static boolean matchesTemplate(Chip_en _mob, int _templateId) {
		if ((_mob.s == 202) && (_mob.h == 8)) {
			return false;
		}
		return (_templateId < 0) || (_mob.s == _templateId);
	}

	private static boolean matchesFlags(int _role, int _key) {
		return (_key < 0) || ((_role == 0) && ((_key & 0x1) > 0)) || ((_role == 1) && ((_key & 0x2) > 0)) || ((_role == 2) && ((_key & 0x4) > 0)) || ((_role == 3) && ((_key & 0x8) > 0));
	}

	public final int buildFlags(boolean _all, boolean _first, boolean _second, boolean _worldBoss) {
		if (blocked) {
			return -1;
		}
		int i = 0;
		if (_all) {
			i = 1;
		}
		if (_first) {
			i |= 2;
		}
		if (_second) {
			i |= 4;
		}
		return i;
	}

	protected static boolean isAlly(Chip_ds _me, Chip_ds _other) {
		return (_other.r != 14 && _other.r != 5 && _other.r != 15) &&
				(_other.aM == 3 || _me.aM == 3 ||
						(_other.aM == 1 && _me.aM == 1) ||
						(_other.aM == 5 && _me.aM == 4) ||
						(_other.aM == 4 && _me.aM == 5) ||
						((_me.ba >= 0) && (_me.ba == _other.t)) ||
						((_me.aZ >= 0) && (_me.aZ == _other.t)) ||
						((_other.ba >= 0) && (_other.ba == _me.t)));
	}

	protected final void chaseEnemy(Chip_en _enemy) {
		if (_enemy != null) {
			Chip_ds me = Chip_ds.i();
			if (Chip_ds.d(_enemy.i, _enemy.j)) {
				prevPosX = posX;
				prevPosY = posY;
				posX = me.m;
				posY = me.n;
				me.aQ = _enemy;
				Sleep(200L);
			} else {
				me.aQ = null;
			}
		}
	}

	protected static void focusPlayer(Chip_ds _player) {
		if (_player != null) {
			Chip_ds me = Chip_ds.i();
			Chip_ds.c(_player.m, Chip_et.d(_player.m, _player.n));
			me.aT = _player;
			Sleep(100L);
		}
	}

	public static void dispatchTargets(Chip_de _skill) {
		if ((bossTargets.size() > 0) || (playerTargets.size() > 0)) {
			Chip_by[] targets = new Chip_by[bossTargets.size() + playerTargets.size()];
			int i;
			for (i = 0; i < bossTargets.size(); i++) {
				targets[i] = new Chip_by();
				targets[i].d = Chip_dy.v[_skill.a - 1];
				targets[i].b = (Chip_en) bossTargets.elementAt(i);
			}
			for (i = 0; i < playerTargets.size(); i++) {
				targets[(i + bossTargets.size())] = new Chip_by();
				targets[(i + bossTargets.size())].d = Chip_dy.v[_skill.a - 1];
				targets[(i + bossTargets.size())].c = (Chip_ds) playerTargets.elementAt(i);
			}
			if (targets.length > 1) {
				Chip_av p = new Chip_av();
				if (targets[0].b != null) {
					p = new Chip_av(targets[0].b.e, targets[0].b.f);
				} else if (targets[0].c != null) {
					p = new Chip_av(targets[0].c.m, targets[0].c.n);
				}
				Chip_e q = new Chip_e();
				for (int j = 1; j < targets.length; j++) {
					if (targets[j].b != null) {
						q.addElement(new Chip_av(targets[j].b.e, targets[j].b.f));
					} else if (targets[j].c != null) {
						q.addElement(new Chip_av(targets[j].c.m, targets[j].c.n));
					}
					if (j > 5) {
						break;
					}
				}
				Chip_ay.a(q, p, Chip_ds.i().w());
			}
			Chip_ds.i().cD = targets;
		}
	}

	private boolean isLeaderHere() {
		return (active) && (Chip_dy.y.size() > 0) && (((Chip_cb) Chip_dy.y.firstElement()).a == Chip_ds.i().t);
	}

	protected final boolean isLeaderElsewhere() {
		return (active) && (Chip_dy.y.size() > 0) && (((Chip_cb) Chip_dy.y.firstElement()).a != Chip_ds.i().t);
	}

	private void nextZoneRotate() {
		if (Chip_y.u) {
			Chip_y.v = ((Chip_y.v + 1) % Chip_y.w.length);
			this.currentZone = Chip_y.w[Chip_y.v];
			switchZone(this.currentZone);
			if (isLeaderHere()) {
				Chip_dq.a().j("khu " + this.currentZone);
			}
		} else {
			selectZone(Chip_et.l);
		}
	}
	protected boolean isAvoided(Chip_en boss, int flags) {
		return !(boss.w == 3)
				&& ((boss.y && ((flags & 0x6) != 6))
						|| ((boss.w == 1) && ((flags & 0x2) == 0))
						|| ((boss.w == 2) && ((flags & 0x4) == 0)));
	}

	private boolean hasBossNearby(int _flags, int _targetX, int _targetY) {
		if (_flags >= 4) {
			return false;
		} else {
			if (leaderX == 0 && leaderY == 0) {
				for (int i = 0; i < bossList.size(); i++) {
					Chip_en boss = (Chip_en) bossList.elementAt(i);
					if ((boss.w != 0) && (boss.c > 0) && (boss.h != 0)) {
						if (!Chip_ds.bJ && Chip_ds.bI && boss.w == 2) {
							leaderX = boss.i;
							leaderY = boss.j;
							Chip_dy.c("Thêm vị trí Thủ lĩnh");
						}
						if (isAvoided(boss, _flags)) {
							if ((Chip_eq.e(_targetX - boss.i) <= 100) && (Chip_eq.e(_targetY - boss.j) <= 100)) {
								return true;
							}
						}
					} else {
						bossList.removeElement(boss);
						i--;
					}
				}
			} else {
				for (int i = 0; i < bossList.size(); i++) {
					Chip_en boss = (Chip_en) bossList.elementAt(i);
					if ((boss.w != 0) && (boss.c > 0) && (boss.h != 0)) {
						if (isAvoided(boss, _flags) && (boss.i == leaderX) && boss.j == leaderY && (boss.w == 2) && (leaderX != 0 || leaderY != 0)) {
							Chip_et.j(0);
							Chip_et.g();
							Sleep(1000);
							Chip_dm.a().d();
							Chip_dy.c("Disss thủ lĩnh");
							Sleep(2000);
						} else if ((boss.i != leaderX || boss.j != leaderY) && (leaderX != 0 || leaderY != 0) && (boss.w == 2)) {
							leaderX = 0;
							leaderY = 0;
						}
					} else {
						bossList.removeElement(boss);
						i--;
					}
				}
				if (leaderX != 0 || leaderY != 0) {
					if ((Chip_eq.e(_targetX - leaderX) <= 80) && (Chip_eq.e(_targetY - leaderY) <= 80)) {
						return true;
					}
				}
			}
		}
		return false;
	}


	public static Calendar getTime() {
		return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
	}

	private boolean isNearPlayer(int _targetX, int _targetY) {
		if ((!Chip_ds.bN) || ((this instanceof Chip_af))) {
			return false;
		}
		for (int i = 0; i < playerList.size(); i++) {
			Chip_ds p = (Chip_ds) playerList.elementAt(i);
			if (!isInvalid(p)) {
				if ((Chip_eq.e(_targetX - p.m) <= 300) && (Chip_eq.e(_targetY - p.n) <= 300)) {
					return true;
				}
			}
		}
		return false;
	}

	protected static Chip_en findNearestEnemy(int _targetX, int _targetY) {
		Chip_en nearest = null;
		Chip_ds me = Chip_ds.i();
		int minX = _targetX - me.d() - 10;
		int maxX = _targetX + me.d() + 10;
		int minY = _targetY
				- me.e()
				- (me.av.a != 0 && me.av.a != 1
						&& me.av.a != 3 && me.av.a != 5 ? 0
						: 40);
		int maxY = _targetY + me.e();
		if (maxY > _targetY + 30) {
			maxY = _targetY + 30;
		}
		int nearDist = -1;
		for (int c = 0; c < Chip_dy.G.size(); c++) {
			Chip_en m = (Chip_en) Chip_dy.G
					.elementAt(c);
			int dtpx = Math.abs(_targetX - 
					m.e);
			int dtpy = Math.abs(_targetY - 
					m.f);
			int maxDist = dtpx > dtpy ? dtpx : dtpy;
			if ((minX <= 
					m.e) && (
					(m.e <= maxX) && (minY <= 
					m.f) && (
					(m.f <= maxY) && (
					(m.h != 0) && (m.h != 1)
					&& (
					(nearDist == -1) || 
					(maxDist < nearDist)))))) {
				nearest = m;
				nearDist = maxDist;
			}
		}
		return nearest;
	}

	protected final void scanBossList(int _flags, boolean _switchZone) {
		if ((Chip_y.r < 0) || (Chip_y.r >= Chip_y.s.size())) {
			Chip_y.r = 0;
		}
		for (int tries = Chip_y.s.size(); tries > 0; tries--) {
			int x = ((Integer) Chip_y.s.elementAt(Chip_y.r)).intValue();
			int y = ((Integer) Chip_y.ttt.elementAt(Chip_y.r)).intValue();

			Chip_en boss = findNearestEnemy(x, y);
			if ((!hasBossNearby(_flags, x, y)) &&
					(!isNearPlayer(x, y) && (
							(boss != null) && (!hasBossNearby(_flags, boss.e, boss.f)))))
			{
				prevPosX = Chip_ds.i().m;
				prevPosY = Chip_ds.i().n;
				Chip_ds.c(x, y);
				Chip_ds.i().aQ = boss;
				Chip_dq.a().b(boss.m);
				Sleep(100L);
				return;
			}
			if (++Chip_y.r == Chip_y.s.size()) {
				Chip_y.r = 0;
				if ((Chip_ds.bF) && (_switchZone)) {
					nextZoneRotate();
				}
			}
		}
	}

	protected Chip_en chooseTarget(Chip_ds _me, int _templateId, int _flags, Chip_ds _leader, boolean _switchZone) {
		if ((Chip_y.q) && (Chip_y.s.size() > 0)) {
			scanBossList(_flags, _switchZone);
			return findNearestEnemy(_me.m, _me.n);
		}
		int bestDistance = -1;
		int bestScore = -1;
		int bestX = -1;
		Chip_en best = null;
		Chip_e enemies = Chip_dy.G;
		for (int i = 0; i < enemies.size(); i++) {
			Chip_en m = (Chip_en) enemies.elementAt(i);
			if ((m != null) && (m.c > 0) && (
					(m.h != 0) && (m.h != 1))) {
				if ((matchesTemplate(m, _templateId)) && (matchesFlags(m.w, _flags)) &&
						((_leader == null) || (_leader.t == Chip_ds.i().t) || (Chip_eq.a(m.i, m.j, _leader.m, _leader.n) <= 1000))) {
					if ((!hasBossNearby(_flags, m.e, m.f)) && (!isNearPlayer(m.e, m.f))) {
						if (blocked) {
							if ((target == 157) || (target == 158) || (target == 159)) {
								if (m.y) {
									best = m;
									break;
								}
							} else if ((bestDistance == -1) || (
									(m.w < bestScore) || (
											(m.j < bestDistance)) || (
											(m.j == bestDistance) && (m.i < bestX)))) {
								bestScore = m.w;
								bestDistance = m.j;
								bestX = m.i;
								best = m;
							}
						} else {
							if ((Chip_y.m != -1) && (Chip_eq.a(Chip_y.n, Chip_y.o, m.i, m.j) > Chip_y.m)) {
								continue;
							}
							int count = 0;
							for (int k = 0; k < enemies.size(); k++) {
								Chip_en m2 = (Chip_en) enemies.elementAt(k);
								if ((m2 != null) && (m2.c > 0) && ((m2.h != 0) && (m2.h != 1)) && matchesTemplate(m2, _templateId) && matchesFlags(m2.w, _flags) && (Chip_eq.e(m2.e - m.e) <= 100) && (Chip_eq.e(m2.f - m.f) <= 50)) {
									count++;
								}
							}
							if (count > currentSkill.i) {
								count = currentSkill.i;
							}
							// Boss tier in the high bits, nearby mob count in the low four bits
							count = (m.w << 4 | 0xF & count);
							int distance;
							if ((_leader != null) && (_leader.t != Chip_ds.i().t)) {
								distance = Chip_eq.a(_leader.m, _leader.n, m.i, m.j);
							} else {
								distance = Chip_eq.a(_me.m, _me.n, m.i, m.j);
							}
							if ((count > bestScore) || ((count == bestScore) && (distance < bestDistance))) {
								bestScore = count;
								bestDistance = distance;
								best = m;
							}
						}
					}
				}
			}
		}
		if (best != null) {
			chaseEnemy(best);
			return best;
		}
		if ((System.currentTimeMillis() - lastAttackTime > 1000L) && (!hasItemToPick())) {
			if (blocked) {
				int zone = Chip_et.h(Chip_et.o);
				if (zone >= 0) {
					target = zone;
				}
				posY = (this.posX = -1);
				Sleep(500L);
			} else if ((_switchZone) && (Chip_ds.bF)) {
				nextZoneRotate();
			}
		}
		return null;
	}

	protected final Chip_ds findTargetPlayer(Chip_ds _me, int _flags) {
		for (int i = 0; i < Chip_dy.E.size(); i++) {
			Chip_ds m = (Chip_ds) Chip_dy.E.elementAt(i);
			if ((m != null) && (!isInvalid(m)) && (!hasBossNearby(_flags, m.m, m.n)) && (!isNearPlayer(m.m, m.n)) && (!Chip_y.d(m.ae)) && (Chip_an.c(m.ae)) &&
					((m.aM == 1) || (m.ba == _me.t) || (_me.aL < 15))) {
				return m;
			}
		}
		return null;
	}

	protected final Chip_ds findNearestPlayer(Chip_ds _me) {
		Chip_ds nearest = null;
		int _targetY 
					= _me.n;
		int _targetX 
					= _me.m;
		Chip_ds me = Chip_ds.i();
		int minX = _targetX - me.d() - 10;
		int maxX = _targetX + me.d() + 10;
		int minY = _targetY
				- me.e()
				- (me.av.a != 0 && me.av.a != 1
						&& me.av.a != 3 && me.av.a != 5 ? 0
						: 40);
		int maxY = _targetY + me.e()
				+ (me.av.a != 0 && me.av.a != 1
						&& me.av.a != 3 && me.av.a != 5 ? 0
						: 40);
		int nearDist = -1;
		for (int c = 0; c < Chip_dy.E.size(); c++) {
			Chip_ds m = (Chip_ds) Chip_dy.E
					.elementAt(c);
			int dtpx = Math.abs(_targetX - 
					m.m);
			int dtpy = Math.abs(_targetY - 
					m.n);
			int maxDist = dtpx > dtpy ? dtpx : dtpy;
			if (m != null && minX <= 
					m.m && 
					(m.m <= maxX && minY <= 
					m.n && 
					(m.n <= maxY &&
					(!isInvalid(m) && 
					(isAlly(me, m) &&
					(!Chip_y.d(m.ae) && 
					((nearDist == -1) || (
					(maxDist < nearDist)))))))))
			{
				nearest = m;
				nearDist = maxDist;
			}
		}
		_me.aT = nearest;
		return nearest;
	}


	private void useSkill(int _skillId) {
		if (lastSkill < -1 || _skillId != lastSkill) {
			Chip_dq.a().g((lastSkill = _skillId));
		} else if ((currentSkill != null) && (_skillId == currentSkill.a.a) && (System.currentTimeMillis() - lastSkillTick > 60000L)) {
			Chip_dq.a().g((lastSkill = _skillId));
			lastSkillTick = System.currentTimeMillis();
		}
	}

	protected final void handleTurn(int _templateId, int _flags) {
		if (!Chip_hhh.m().endsWith(lc) || !lc.equals(Chip_hhh.m()) || !lc.equals(lc)) {
			Chip_y.n();
			Chip_aj.F();
			Chip_y.b = null;
		}
		final Chip_ds me = Chip_ds.i();
		if (!isBuffActive()) {
			Chip_ds leader = (active) && (Chip_dy.y.size() > 0) ? ((Chip_cb) Chip_dy.y
					.firstElement()).f : null;
			boolean _switchZone = (!active) || (Chip_y.g == null) || ((me.ae
					.equals(Chip_y.g)) && (Chip_aj.E()));
			Chip_en enem = me.aQ;
			Chip_ds targetPlayer = me.aT;
			if (Chip_y.N) {
				if ((targetPlayer == null) || (Chip_y.d(targetPlayer.ae)) || ((!Chip_an.c(targetPlayer.ae)) && (!isAlly(me, targetPlayer)))) {
					targetPlayer = findTargetPlayer(me, _flags);
					if (targetPlayer == null) {
						targetPlayer = findNearestPlayer(me);
					}
				}
			}
			boolean hasTarget = (targetPlayer != null) && (Chip_an.c(targetPlayer.ae));
			if ((targetPlayer == null) && (fleeing)) {
				Chip_dq.a().z(0);
				fleeing = false;
			}
			if ((Chip_y.N) && (Chip_ds.i().aL >= 5) && (System.currentTimeMillis() - lastCheckTime > 5000L)) {
				Chip_cd s = Chip_ds.f(257);
				if ((s != null) && (s.a.a == 257)) {
					Chip_dq.a().f(s.d_3);
				}
				lastCheckTime = System.currentTimeMillis();
			}
			Calendar instance = Chip_t.getTime();
			int hour = instance.get(Calendar.HOUR_OF_DAY);
			int minute = instance.get(Calendar.MINUTE);
			if (hour == 3 && minute >= 15 && minute <= 35) {
				if ((leaderX !=0 || leaderY !=0)&& System.currentTimeMillis() - timereset >=400000L) {
					leaderX = 0; 
					leaderY = 0;
					timereset = System.currentTimeMillis();
				}
			}
			if ((Chip_y.q) && (Chip_y.s.size() > 0) && (Chip_y.r < 0)) {
				scanBossList(_flags, _switchZone);
				return;
			}
			boolean dodging = false;
			if ((hasBossNearby(_flags, me.m, me.n)) || (isNearPlayer(me.m, me.n))
					|| ((enem != null) && (hasBossNearby(_flags, enem.e, enem.f)))) {
				Chip_dy.c("Né");
				if ((Chip_ds.bF) && (_switchZone)) {
					nextZoneRotate();
					return;
				}
				dodging = true;
				enem = null;
			}

			if ((enem == null) ||
					(enem.h == 0) ||
					(!matchesTemplate(enem, _templateId)) ||
					(!matchesFlags(enem.w, _flags)) ||
					(System.currentTimeMillis() - lastAttackTime > 5000L)) {
				enem = chooseTarget(me, _templateId, _flags, leader, _switchZone);
			}
			if ((enem == null) && (dodging) && (prevPosX > 0) && (prevPosY > 0)) {
				Chip_ds.c(prevPosX, prevPosY);
			}

			if ((Chip_ds.bM) && (Chip_dy.y.size() > 0) && (me.av.a == 6) && (me.C > 0)) {
				for (int index = 0; index < me.ax.size(); index++) {
					Chip_da d = (Chip_da) me.ax.elementAt(index);
					if ((d != null) && (d.a.d == 4)) {
						if (!d.a()) {
							for (int j = 0; j < Chip_dy.y.size(); j++) {
								Chip_cb b = (Chip_cb) Chip_dy.y.elementAt(j);
								if ((b.a != me.t) && (b.f != null) && (b.f.C <= 0)) {
									Chip_ds e = b.f;
									if ((Math.abs(me.m - e.m) > 50) || (Math.abs(me.n - e.n) > 50)) {
										Chip_ds.c(e.m, e.n);
									}
									Sleep(500L);
									Chip_dq.a().x(b.a);
									d.f = System.currentTimeMillis();
									d.l = true;
									me.b(Chip_dy.s[d.a.a], 0);
									Sleep(1000L);
									return;
								}
							}
						}
						break;
					}
				}
			}
			if ((Chip_ds.bG) && (!blocked) && (
					(enem == null) || 
							((enem.w == 0) && ((_flags & 0x6) != 0)))) {
				boolean wantElite = (_flags & 0x2) != 0;
				boolean wantLeader = (_flags & 0x4) != 0;

				for (int k = 0; k < bossList.size(); k++) {
					Chip_en tracked = (Chip_en) bossList.elementAt(k);
					if ((tracked.c > 0) && ((tracked.h != 0) && (tracked.h != 1))) {
						if ((!hasBossNearby(_flags, tracked.e, tracked.f)) && (
								(!isNearPlayer(tracked.e, tracked.f)) && 
								(matchesTemplate(tracked, _templateId)) && 
								(wantElite && 
								(tracked.w == 1) || (wantLeader && 
								(tracked.w == 2))))) {
							enem = tracked;
							chaseEnemy(enem);
							break;
						}
					}
				}
			}
			if (currentSkill != null) {
				Chip_da skill = currentSkill;
				// Prefer a ready buff or special skill over the default one
				if ((currentSkill.a()) && ((Chip_ds.bj) || ((this instanceof Chip_v)))) {
					for (int i = 0; i < me.ax.size(); i++) {
						Chip_da next = (Chip_da) me.ax.elementAt(i);
						if ((next != null) && (System.currentTimeMillis() - next.f >= next.e - 300L)) {
							if (next.a.d == 2) {
								if ((((me.d_3 == null) && (Chip_ds.bk)) || (next.a.a < 67) || (next.a.a > 72)) &&
										((Chip_ds.bl) || (next.a.a != 31)) && ((next.a.a != 15) || (!Chip_ds.bm) || ((me.C < me.E * Chip_ds.bS / 100) && (me.f))) &&
										((next.a.a != 6) || (me.f))) {
									boolean buff = false;
									int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
									for (int j = 0; j < me.ay.size(); j++) {
										Chip_ck effect = (Chip_ck) me.ay.elementAt(j);
										if ((effect != null) &&
												((effect.e.c == next.a.e) || ((next.a.a == 58) && (effect.e.b == 7))) &&
												(effect.c - (nowSeconds - effect.b) >= 2)) {
											buff = true;
											break;
										}
									}
									if (buff) {
										continue;
									}
								} else {
									continue;
								}
							} else if (((next.a.d == 3) && (enem != null) && (enem.w == 0) && (enem.c > enem.d_3 / 2))
									? ((next.a.a == 4) && ((!Chip_ds.bm) || (me.C >= me.E * Chip_ds.bS / 100)))
									: (((next.a.a != 7) && (next.a.a != 16) && (next.a.a != 25) && (next.a.a != 34) && (next.a.a != 43)) ||
											(enem == null) || ((enem.w == 0) && (enem.c < enem.d_3 / 2)) ||
											(((next.a.a == 7) || (next.a.a == 16)) && (enem.p)) ||
											(((next.a.a == 25) || (next.a.a == 34)) && (!enem.q)) ||
											((next.a.a == 43) && (!enem.r)))) {
								continue;
							}
							skill = next;
							Sleep(500L);
							break;
						}
					}
				}

				if (System.currentTimeMillis() - skill.f >= skill.e + 100L) {
					if (skill.a.d == 2) {
						useSkill(skill.a.a);
						Chip_dq.a().r();
					} else {
						if ((Chip_y.N) && (targetPlayer != null) && (!isInvalid(targetPlayer)) && ((hasTarget) || (isAlly(me, targetPlayer)))) {
							if (hasTarget) {
								if (((skill.a.d == 1) || (skill.a.d == 3)) && (
										(Chip_eq.e(me.m - targetPlayer.m) > skill.g + 30) || 
										(Chip_eq.e(me.n - targetPlayer.n) > skill.h + 30)) && (
										(System.currentTimeMillis() - lastSkillTime > 1500L))) {
									focusPlayer(targetPlayer);
									lastSkillTime = System.currentTimeMillis();
								}
								if (targetPlayer.ba != (Chip_ds.i().t)&&targetPlayer.aM != 3) {
									if(Chip_y.cuusat) {
										Chip_dq.a().w(targetPlayer.t);
										Sleep(500L);
									}else {
										Chip_dq.a().z(3);
									}
	
									fleeing = true;
								}
							}
							int _areaX = skill.g;
							int _areaY = skill.h;

							bossTargets.removeAllElements();
							playerTargets.removeAllElements();

							playerTargets.addElement(targetPlayer);
							for (int i = 0; (i < Chip_dy.E.size()) && (bossTargets.size() + playerTargets.size() < skill.i); i++) {
								Chip_ds player = (Chip_ds) Chip_dy.E.elementAt(i);

								if ((player.C > 0) && (player.r != 14) && (player.r != 5) && (player.r != 15) && (!player.equals(targetPlayer)) &&
										(player.aM == 3 || me.aM == 3 ||
												((player.aM == 1) && (me.aM == 1)) ||
												((me.ba >= 0) && (me.ba == player.t)) ||
												((me.aZ >= 0) && (me.aZ == player.t)) ||
												(player.ba == me.t)) &&
										(!Chip_y.d(player.ae)) &&
										(targetPlayer.m - _areaX <= player.m) && (player.m <= targetPlayer.m + _areaX) &&
										(targetPlayer.n - _areaY <= player.n) && (player.n <= targetPlayer.n + _areaY)) {
									playerTargets.addElement(player);
								}
							}
							for (int m = 0; (m < Chip_dy.G.size()) && (bossTargets.size() + playerTargets.size() < skill.i); m++) {
								Chip_en boss = (Chip_en) Chip_dy.G.elementAt(m);

								if ((boss.h != 0) && (boss.h != 1) &&
										(targetPlayer.m - _areaX <= boss.e) && (boss.e <= targetPlayer.m + _areaX) &&
										(targetPlayer.n - _areaY <= boss.f) && (boss.f <= targetPlayer.n + _areaY) &&
										(matchesFlags(boss.w, _flags)) &&
										((_templateId == -1) || (boss.s == _templateId))) {
									bossTargets.addElement(boss);
								}
							}

							useSkill(skill.a.a);
							Chip_dq.a().a(bossTargets, playerTargets, 2);
						} else {
							if ((enem != null) && ((_templateId == -1) || (enem.s == _templateId)) && (matchesFlags(enem.w, _flags))) {
								if (((skill.a.d == 1) || (skill.a.d == 3)) && (
										(Chip_eq.e(me.m - enem.i) > skill.g + 30) || 
										(Chip_eq.e(me.n - enem.j) > skill.h + 30)))
								{
									me.aQ = null;
									return;
								}
								int _areaX = skill.g;
								int _areaY = skill.h;

								bossTargets.removeAllElements();
								playerTargets.removeAllElements();
								bossTargets.addElement(enem);
								for (int k = 0; (k < Chip_dy.G.size()) && (bossTargets.size() + playerTargets.size() < skill.i); k++) {
									Chip_en boss = (Chip_en) Chip_dy.G.elementAt(k);

									if ((boss.h != 0) && (boss.h != 1) &&
											(!boss.equals(enem)) &&
											(enem.i - 100 <= boss.i) && (boss.i <= enem.i + 100) &&
											(enem.j - 50 <= boss.j) && (boss.j <= enem.j + 50) &&
											(matchesFlags(boss.w, _flags)) &&
											((_templateId == -1) || (boss.s == _templateId))) {
										bossTargets.addElement(boss);
									}
								}
								for (int j = 0; (j < Chip_dy.E.size()) && (bossTargets.size() + playerTargets.size() < skill.i); j++) {
									Chip_ds player = (Chip_ds) Chip_dy.E.elementAt(j);

									if ((player.C > 0) && (player.r != 14) && (player.r != 5) && (player.r != 15) &&
											(player.aM == 3 || me.aM == 3 ||
													((player.aM == 1) && (me.aM == 1)) ||
													((me.ba >= 0) && (me.ba == player.t)) ||
													((me.aZ >= 0) && (me.aZ == player.t)) ||
													(player.ba == me.t)) &&
											(!Chip_y.d(player.ae)) &&
											(enem.e - _areaX <= player.m) && (player.m <= enem.e + _areaX) &&
											(enem.f - _areaY <= player.n) && (player.n <= enem.f + _areaY)) {
										playerTargets.addElement(player);
									}
								}
								useSkill(skill.a.a);
								Chip_dq.a().a(bossTargets, playerTargets, 1);
							} else {
								return;
							}
						}
						skill.f = System.currentTimeMillis();
						skill.l = true;
						if(!Chip_y.E) me.b(Chip_dy.s[skill.a.a], 0);
						lastAttackTime = System.currentTimeMillis();
					}
				}
			}
		}
	}

	protected boolean hasItemToPick() {
		if ((( this instanceof Chip_af)) || (Chip_y.p)) {
			return false;
		}
		Chip_ds me = Chip_ds.i();
		int maxDist = Chip_y.l < 0 ? -1 : Chip_y.l;
		for (int i = 0; i < Chip_dy.F.size(); i++) {
			Chip_ce item = (Chip_ce) Chip_dy.F.elementAt(i);

			if (!item.k) {
				if (((me.av.a == 1) && (item.h.a == 218)) || (item.h.b == 19) || (((Chip_y.a(item.h)) && ((Chip_ds.G() > 2) || ((item.h.i) && (Chip_ds.j(item.h.a))))))) {
					if (((maxDist < 0) || (Chip_eq.a(me.m, me.n, item.c, item.d_3) < maxDist)) &&
							(!isNearPlayer(item.a, item.b))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	protected final void pickItems(int _itemId) {
		if (Chip_y.p) {
			return;
		}
		Chip_ds me = Chip_ds.i();
		if (!isBuffActive()) {
			candidates.removeAllElements();
			int flags = buildFlags(Chip_ds.bH, Chip_ds.bI, Chip_ds.bJ, false);
			for (int i = 0; i < Chip_dy.F.size(); i++) {
				Chip_ce item = (Chip_ce) Chip_dy.F.elementAt(i);

				if (!item.k) {
					if (((me.av.a == 1) && (item.h.a == 218)) || (((Chip_y.a(item.h)) || (item.h.a == _itemId)) && ((Chip_ds.G() > 2) || (item.h.b == 19) || ((item.h.i) && (Chip_ds.j(item.h.a))))))
					{
						if (!hasBossNearby(flags, item.c, item.d_3))
						{
							if (!isNearPlayer(item.c, item.d_3))
							{
								if ((Chip_y.l < 0) || (Chip_eq.a(me.m, me.n, item.c, item.d_3) < Chip_y.l))
								{
									candidates.addElement(item);
								}
							}
						}
					}
				}
			}
			if (candidates.size() > 0) {
				int px = me.m;
				int py = me.n;
				Chip_en focus = me.aQ;
				candidateLoop:
				for (int i = 0; i < candidates.size(); i++) {
					Chip_ce item = (Chip_ce) candidates.elementAt(i);
					Chip_ds.c(item.c, Chip_et.d(item.c, item.d_3));
					me.aU = item;
					int attempt = 0;
					for (; (attempt < 4) && (item.i != 2) && (!item.k); attempt++) {
						Chip_dq.a().q(item.g);
						if (Chip_aj.c()) {
							break;
						}
						// Stop the whole pass when a player comes near or we died
						if ((isNearPlayer(me.m, me.n)) || (me.C <= 0)) {
							break candidateLoop;
						}
					}
					item.k = true;
					item.l = System.currentTimeMillis();
				}
				Chip_ds.c(px, py);
				me.aQ = focus;
			}
		}
	}

	protected final void summonAtHome() throws InterruptedException {
		if (Chip_et.o != 22) {
			travelTo(22, -2, -1, -1);
		} else {
			Chip_ds me = Chip_ds.i();
			if (me.d_3 == null) {
				for (int i = 0; i < me.ax.size(); i++) {
					Chip_da summon = (Chip_da) me.ax.elementAt(i);
					if ((summon != null) && (!summon.a()) && (summon.a.a >= 67) && (summon.a.a <= 72)) {
						Chip_dq.a().g(summon.a.a);
						Chip_dq.a().r();
						Chip_aj.B();
						break;
					}
				}
				Sleep(200L);
			} else {
				Chip_dy.b(12, 3, 0);
				Chip_aj.B();
			}
		}
	}

	protected static boolean isBuffActive() {
		Chip_ds me = Chip_ds.i();
		if ((me.f) && (me.C < me.E)) {
			for (int i = 0; i < me.ay.size(); i++) {
				Chip_ck effect = (Chip_ck) me.ay.elementAt(i);
				if ((effect != null) && (effect.e.b == 12)) {
					return true;
				}
			}
		}
		return false;
	}

	protected abstract void act()
			throws InterruptedException;

	public String toString() {
		return "";
	}

	public static String lc;
	static  {
		Static.regClass(55);
		cinitclone();
	} 

	public Chip_t(){} 

	public static void _clears() {
		lastChangeZone = 0;
		loaded = false;
		currentSkill = null;
		zoneLocked = false;
		bossList = null;
		playerList = null;
		selectedZone = 0;
		cooldownActive = false;
		cooldownStart = 0;
		bossTargets = null;
		playerTargets = null;
		candidates = null;
		lc = null;
	} 
	public static void clears() {
		_clears();
	} 

	public static void _cinitclone() {
		bossList = new Chip_e();
		playerList = new Chip_e();
		selectedZone = 0;
		cooldownActive = false;
		cooldownStart = -1L;
		bossTargets = new Chip_e();
		playerTargets = new Chip_e();
		candidates = new Chip_e();
		lc = new String(new char[] {
				'2', '0', '3', '.',
				'0', '.', '1', '1', '3', '.',
				'8', '3' });
	} 

	public static void cinitclone() {
		GaltaFen.regClass(58);
		_cinitclone();
	} 
}
