/*
 * Plays stages and checks the battle itself. This covers the ready countdown, base production,
 * sending by taps and drags, fights and captures, the enemy AI, the boss, the skill gauge and the
 * level-up screen. Each test saves a slot, opens its stage through stage() and waits for play
 * status. It then drives the view with touches while the game's threads run in real time. Results
 * are read by reflection from private fields of GamePlaySurfaceView such as baseList, pathwayList
 * and the kill counters. Those threads change the bug lists while the test reads them, so the list
 * walks copy the list or retry on a failed read.
 */
package com.lanbedex.bugking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;

/** Jobs 15-20: stage start, orders, battle, boss, skill, level up. */
public class GamePlayTest extends GameTest {

	@Test
	public void stageLoadsCountsDownAndPlays() {
		GamePlayActivity game = stage(0, Data.SPECIES_BEE, 2, 1, 3, 1, 0f);
		GamePlaySurfaceView view = gameView(game);
		assertEquals(Data.STATUS_GAME_READY, Data.status);
		ArrayList<Base> bases = get(view, "baseList");
		assertEquals(2, bases.size());
		assertEquals(0, bases.get(0).player);
		assertEquals(Data.playerLifeMax, bases.get(0).lifeMax, 0f);
		assertEquals(Data.playerPower, bases.get(0).power, 0f);
		assertEquals(1, bases.get(1).player);
		assertEquals(1, ((ArrayList<?>) get(view, "pathwayList")).size());
		frames(5);
		assertEquals("ready shows for 50 frames", Data.STATUS_GAME_READY, Data.status);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		await("the clock runs", 3000, () -> (Long) get(view, "playTime") > 500);
	}

	@Test
	public void basesProduceUpToTheirCapAndSendHalfOnATapPair() {
		// At production level 20, the player base is expected to be at Data.BASE_MAX[1] by the
		// time the enemy base has made a unit.
		GamePlayActivity game = stage(0, Data.SPECIES_ANT, 1, 1, 1, 20, 0f);
		GamePlaySurfaceView view = gameView(game);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		ArrayList<Base> bases = get(view, "baseList");
		Base home = bases.get(0);
		await("the enemy base produces", 6000, () -> bases.get(1).number > 1);
		assertEquals("a full base stays at its cap", Data.BASE_MAX[1], home.number);

		tapBase(view, home);
		tapBase(view, bases.get(1));
		Pathway road = ((ArrayList<Pathway>) get(view, "pathwayList")).get(0);
		// Half of the base is sent. Units still queued plus units already walking add up to 15,
		// which is half of the cap.
		assertEquals(15, road.standby1 + road.bugs1.size());
		// Queued units move into bugs1 as they leave, and the home count drops below its cap.
		await("bugs leave the base", 3000, () -> road.bugs1.size() > 0);
		assertTrue(home.number < Data.BASE_MAX[1]);
	}

	@Test
	public void dragFromOwnBasesSendsAlongTheRoadsToTheBaseUnderTheFinger() {
		GamePlayActivity game = stage(2, Data.SPECIES_BEE, 1, 1, 3, 1, 0f);
		GamePlaySurfaceView view = gameView(game);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		ArrayList<Base> bases = get(view, "baseList");
		ArrayList<Pathway> roads = get(view, "pathwayList");
		// a pending tap on base 1 wins over the drag: base 1 and 2 have no road, so nothing goes
		tapBase(view, bases.get(0));
		// Touches land 35 px above a base's centre, the same spot tapBase uses.
		touch(view, MotionEvent.ACTION_DOWN, bases.get(1).x, bases.get(1).y - 35);
		touch(view, MotionEvent.ACTION_MOVE, bases.get(2).x, bases.get(2).y - 35);
		touch(view, MotionEvent.ACTION_UP, bases.get(2).x, bases.get(2).y - 35);
		assertEquals(0, roads.get(1).standby1 + roads.get(1).bugs1.size());

		int before0 = bases.get(0).number, before1 = bases.get(1).number;
		// The drag starts on base 0 and crosses base 1 before ending on base 2. Each of the first
		// two sends half its count, rounded down, along its own road to base 2, so 7 units would
		// send 3.
		touch(view, MotionEvent.ACTION_DOWN, bases.get(0).x, bases.get(0).y - 35);
		touch(view, MotionEvent.ACTION_MOVE, bases.get(1).x, bases.get(1).y - 35);
		touch(view, MotionEvent.ACTION_MOVE, bases.get(2).x, bases.get(2).y - 35);
		touch(view, MotionEvent.ACTION_UP, bases.get(2).x, bases.get(2).y - 35);
		// roads 1-3 and 2-3 of the stage file
		assertEquals(before0 / 2, roads.get(0).standby1 + roads.get(0).bugs1.size());
		assertEquals(before1 / 2, roads.get(1).standby1 + roads.get(1).bugs1.size());
		assertEquals("the road 1-4 is not on the course", 0, roads.get(3).standby1);
	}

	@Test
	public void bugsFightAndTakeABaseCountingKillsAndExperience() {
		GamePlayActivity game = stage(0, Data.SPECIES_BEE, 1, 1, 3, 1, 0f);
		GamePlaySurfaceView view = gameView(game);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		ArrayList<Base> bases = get(view, "baseList");
		tapBase(view, bases.get(0));
		tapBase(view, bases.get(1));
		// The capture sets the base's player to 0 and, as checked below, its species to the
		// player's.
		await("enemy base taken", 8000, () -> bases.get(1).player == 0);
		int kills = get(view, "unitKill");
		assertTrue(kills >= 2);
		assertEquals("a kill of an enemy of the player's level gives 1", kills, Data.playerExperience, 0.001f);
		assertEquals(Data.SPECIES_BEE, bases.get(1).species);
	}

	/**
	 * Checks every road end: a base owned by the given player must have no queued units. It is
	 * used for player 0 while the AI plays and for the boss side after a capture.
	 */
	private static void assertNoOrderFrom(ArrayList<Pathway> roads, int player) {
		for (Pathway road : roads) {
			assertTrue("no bugs queued at a base of player " + player, road.standby1 == 0 || road.base1.player != player);
			assertTrue("no bugs queued at a base of player " + player, road.standby2 == 0 || road.base2.player != player);
		}
	}

	@Test
	public void enemyPlayersMoveAndAttackOnTheirOwnButNeverFromPlayerBases() {
		GamePlayActivity game = stage(3, Data.SPECIES_BEE, 1, 1, 3, 1, 0f);
		GamePlaySurfaceView view = gameView(game);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		ArrayList<Pathway> roads = get(view, "pathwayList");
		// The player never acts here, so any queued or walking bug comes from an AI order. Every
		// poll also checks that none came from a player base.
		await("an AI player sends bugs", 20000, () -> {
			assertNoOrderFrom(roads, 0);
			for (Pathway road : roads) {
				if (road.standby1 + road.standby2 + road.bugs1.size() + road.bugs2.size() > 0) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void bossParksMovesFightsAndTakesPlayerBases() {
		GamePlayActivity game = stage(4, Data.SPECIES_BEE, 10, 1, 12, 1, 0f);
		GamePlaySurfaceView view = gameView(game);
		Boss boss = get(view, "boss");
		// The boss starts parked on base index 2, as in the stage data test.
		assertEquals(2, boss.base1);
		assertEquals(Data.BOSS_STAY, boss.status);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		await("the boss walks a road", 10000, () -> boss.status == Data.BOSS_MOVE);
		ArrayList<Base> bases = get(view, "baseList");
		await("the boss takes a player base", 180000, () -> {
			for (Base base : bases) {
				if (base.player == 4) {
					return true;
				}
			}
			return false;
		});
		// A base the boss takes gets owner 4, and it copies the stats of the stage's player at
		// index 3.
		Player bossSide = GameDataManager.getInstance().getStageData(4).getPlayer(3);
		for (Base base : bases) {
			if (base.player == 4) {
				assertEquals(bossSide.power, base.power, 0f);
				assertEquals(bossSide.lifeMax, base.lifeMax, 0f);
			}
		}
		assertTrue("its gauge shows the life it lost", boss.life < boss.lifeMax);
		ArrayList<Pathway> roads = get(view, "pathwayList");
		// For 3 s, no base owned by the boss side queues bugs, and play goes on.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			assertNoOrderFrom(roads, 4);
			sleep(20);
		}
		assertEquals(Data.STATUS_GAME_PLAY, Data.status);
	}

	/**
	 * Each list is copied before it is walked. A read that still fails is skipped, and null means
	 * no enemy bug was seen this time.
	 */
	private Bug enemyBugOnARoad(ArrayList<Pathway> roads) {
		for (Pathway road : roads) {
			try {
				for (Bug bug : new ArrayList<>(road.bugs1)) {
					if (bug.player != 0) {
						return bug;
					}
				}
				for (Bug bug : new ArrayList<>(road.bugs2)) {
					if (bug.player != 0) {
						return bug;
					}
				}
			} catch (RuntimeException changedWhileRead) {
				// the game thread moved the bugs; look again next time
			}
		}
		return null;
	}

	/**
	 * This is used after the strike to see whether the target has left every road.
	 */
	private boolean onARoad(ArrayList<Pathway> roads, Bug target) {
		for (Pathway road : roads) {
			if (road.bugs1.contains(target) || road.bugs2.contains(target)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void fullSkillGaugeArmsCancelsAndStrikesEnemyBugs() {
		GamePlayActivity game = stage(11, Data.SPECIES_SPIDER, 18, 17, 3, 2, 0f);
		GamePlaySurfaceView view = gameView(game);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		// This tap comes before any kill, so it must not arm the skill.
		tap(view, 879, 557);
		assertFalse("an empty gauge does not arm", (Boolean) get(view, "isSkillReady"));
		// The gauge fills from kills, and it reads 100 only once at least 100 kills are counted.
		attackUntil(view, "100 kills", 60000, () -> (Integer) get(view, "skillPoint") == 100);
		assertTrue((Integer) get(view, "unitKill") >= 100);

		// The press arms the skill and the release on the gauge cancels it, leaving the 100 points
		// unspent.
		tap(view, 879, 557);
		assertFalse("a release on the gauge cancels", (Boolean) get(view, "isSkillReady"));
		assertEquals(100, (int) (Integer) get(view, "skillPoint"));

		ArrayList<Pathway> roads = get(view, "pathwayList");
		Bug[] target = new Bug[1];
		await("an enemy bug on a road", 90000, () -> (target[0] = enemyBugOnARoad(roads)) != null);
		// Pressing the gauge arms it. Releasing over the enemy bug strikes it and spends all 100
		// points.
		touch(view, MotionEvent.ACTION_DOWN, 879, 557);
		assertTrue((Boolean) get(view, "isSkillReady"));
		touch(view, MotionEvent.ACTION_MOVE, target[0].x, target[0].y);
		touch(view, MotionEvent.ACTION_UP, target[0].x, target[0].y);
		assertEquals(0, (int) (Integer) get(view, "skillPoint"));
		await("the struck bug is cleared", 2000, () -> !onARoad(roads, target[0]));
	}

	@Test
	public void levelUpRaisesTheStatTouchedTwiceAndSavesIt() {
		// The saved experience is chosen so that the kills from this capture raise a level.
		GamePlayActivity game = stage(1, Data.SPECIES_SPIDER, 15, 13, 4, 2, 732.9f);
		GamePlaySurfaceView view = gameView(game);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		ArrayList<Base> bases = get(view, "baseList");
		tapBase(view, bases.get(0));
		tapBase(view, bases.get(1));
		awaitStatus(Data.STATUS_GAME_LEVEL_UP, 10000);
		// A stat is raised only on a second tap at the same spot. The taps at 250 and then 480
		// differ, so nothing is confirmed yet.
		tap(view, 250, 370);
		tap(view, 480, 370);
		assertEquals(Data.STATUS_GAME_LEVEL_UP, Data.status);
		assertEquals(15, Data.playerLv);
		tap(view, 480, 370);
		assertEquals(Data.STATUS_GAME_PLAY, Data.status);
		// speedLv went from 4 to 5, so the column at 480 raises speed; power stays at 13.
		assertEquals(16, Data.playerLv);
		assertEquals(5, Data.playerSpeedLv);
		assertEquals(13, Data.playerPowerLv);
		assertEquals(16, userdata().getInt("playerLv", 0));
		assertEquals(5, userdata().getInt("speedLv", 0));
		GameDataManager data = GameDataManager.getInstance();
		// Base speed is the speed level times the speed of level entry 4 (speed level minus one).
		// Life comes from entry 15 (player level minus one).
		assertEquals(5f * data.getLevelData(4).speed, bases.get(0).speed, 0.0001f);
		assertEquals(data.getLevelData(15).life, bases.get(0).lifeMax, 0.0001f);

		// the kills before the level up are counted once in the saved total
		attackUntil(view, "victory", 30000, () -> Data.status == Data.STATUS_GAME_VICTORY);
		assertEquals((int) (Integer) get(view, "unitKill"), userdata().getInt("unitKill", -1));
	}
}
