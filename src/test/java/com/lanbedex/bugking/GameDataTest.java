/*
 * Checks the stage, level and experience tables that the GameDataManager singleton loads from the
 * app. Each test calls the load method on the application context and then reads the tables back.
 * The data depends on static Data fields, so tests set those fields before loading. The player's
 * life cap and the difficulty are two such fields.
 */
package com.lanbedex.bugking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stage, level and experience files as GameDataManager reads them. */
public class GameDataTest extends GameTest {

	/**
	 * The manager is one shared instance, so a table stays as the last load left it; each test
	 * reloads what it reads.
	 */
	private final GameDataManager data = GameDataManager.getInstance();

	@Test
	public void pathwayEndsAreOrderedByXThenYWithTheirIndexes() {
		data.loadStageData(app());
		// stage 1 names its road "2 1": the base further left becomes base1
		Pathway road = data.getStageData(0).getPathway(0);
		// The file's base ids are 1-based. "2 1" becomes indexes 1 and 0, and the left base (index
		// 0) is put first.
		assertEquals(0, road.baseIndex1);
		assertEquals(1, road.baseIndex2);
		// base1 is the stage's own Base object, not a copy of it.
		assertSame(data.getStageData(0).getBase(0), road.base1);
		assertEquals(360, road.length);
		// stage 2 names "3 2", both at x 490: the upper one (smaller y) becomes base1
		road = data.getStageData(1).getPathway(2);
		assertEquals(1, road.baseIndex1);
		assertEquals(2, road.baseIndex2);
		assertTrue(road.base1.y < road.base2.y);
	}

	@Test
	public void stagesScaleLifeAndSpeedAndKeepTheirOwnGrades() {
		// The player's own base takes its life cap from this field, and getBase(0) is checked
		// against it below.
		Data.playerLifeMax = 10;
		data.loadStageData(app());
		assertEquals(12, data.getStageCount());
		StageData first = data.getStageData(0);
		Player enemy = first.getPlayer(0);
		// Stat values in the file are multipliers. Life 1.8 is scaled by LIFE_MULTIPLE and speed
		// 0.8 by DEFAULT_SPEED.
		assertEquals(1.8f * Data.LIFE_MULTIPLE, enemy.lifeMax, 0.0001f);
		assertEquals(0.8f * Data.DEFAULT_SPEED, enemy.speed, 0.0001f);
		Base enemyBase = first.getBase(1);
		// An enemy base copies the life cap and power of the player that owns it, here player 1.
		assertEquals(1, enemyBase.player);
		assertEquals(enemy.lifeMax, enemyBase.lifeMax, 0f);
		assertEquals(enemy.power, enemyBase.power, 0f);
		assertEquals(10, first.getBase(0).lifeMax, 0f);
		// Each stage has its own five grade values; stages 1 and 2 differ.
		assertArrayEquals(new int[] { 30000, 15000, 6000, 0, 0 }, first.getGrade());
		assertArrayEquals(new int[] { 120000, 60000, 30000, 0, 0 }, data.getStageData(1).getGrade());
		assertFalse(first.getIsBoss());

		StageData bossStage = data.getStageData(4);
		assertTrue(bossStage.getIsBoss());
		Boss boss = bossStage.getBoss();
		assertEquals("baseID 3 is stored 0-based", 2, boss.base1);
		assertEquals(-1, boss.base2);
		assertEquals(40f * Data.LIFE_MULTIPLE, boss.lifeMax, 0.0001f);
		assertEquals(0.5f * Data.DEFAULT_SPEED, boss.speed, 0.0001f);
		assertEquals(1, data.getStageData(9).getBoss().species);
	}

	@Test
	public void difficultyPicksTheLevelFile() {
		float[] life = new float[3];
		// The level table is reloaded for each difficulty, and the life of level 0 is kept under
		// that difficulty's index.
		for (int difficulty = 0; difficulty < 3; difficulty++) {
			Data.difficulty = difficulty;
			data.loadLevelData(app());
			assertEquals(18, data.getLevelDataCount());
			life[difficulty] = data.getLevelData(0).life;
		}
		// The same base life of 2 multiples is scaled by 1.2 on easy and by 0.8 on hard. That
		// gives 2.4, 2 and 1.6 multiples.
		assertEquals(2f * 1.2f * Data.LIFE_MULTIPLE, life[Data.DIFFICULT_EASY], 0.0001f);
		assertEquals(2f * Data.LIFE_MULTIPLE, life[Data.DIFFICULT_NORMAL], 0.0001f);
		assertEquals(2f * 0.8f * Data.LIFE_MULTIPLE, life[Data.DIFFICULT_HARD], 0.0001f);
		data.loadExperienceData(app());
		// There is at least one experience entry for each level.
		assertTrue(data.getExperienceCount() >= data.getLevelDataCount());
	}
}
