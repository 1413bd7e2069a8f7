/*
 * Checks the title activity's menu, difficulty, species, stage select and stage detail screens by
 * tapping screen coordinates and reading Data and the saved user data. Picking a difficulty either
 * loads that difficulty's saved slot or, if there is none, opens the species select, whose choice
 * is saved per difficulty. The stage screens open only cleared stages and the next one, and
 * starting a stage finishes the title activity in favour of GamePlayActivity.
 */
package com.lanbedex.bugking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

/** Jobs 4-8: main menu, difficulty select, species select, stage select, stage detail. */
public class TitleScreensTest extends GameTest {

	@Test
	public void mainMenuOpensEachScreenAndMoreGames() {
		MainActivity main = title();
		View view = titleView(main);
		tap(view, 480, 320);
		// Each row holds a button's x, y and the status it must open; Back from each must return
		// to the main menu.
		int[][] buttons = { { 836, 282, Data.STATUS_DIFFICULTY_SELECT }, { 784, 377, Data.STATUS_HELP },
				{ 888, 377, Data.STATUS_OPTION }, { 836, 468, Data.STATUS_CREDITS } };
		for (int[] button : buttons) {
			tap(view, button[0], button[1]);
			assertEquals(button[2], Data.status);
			back(main);
			assertEquals(Data.STATUS_MAIN_MENU, Data.status);
			frames(2);
		}
		// A tap on empty space changes nothing and starts no activity.
		tap(view, 480, 600);
		assertEquals(Data.STATUS_MAIN_MENU, Data.status);
		assertNull(shadowOf(main).peekNextStartedActivity());

		tap(view, 82, 84);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		assertTrue(market.getData().toString().contains("search"));
	}

	@Test
	public void difficultyLoadsItsSavedSlotOrAsksForSpecies() {
		saveSlot("_hard", Data.SPECIES_SPIDER, 4, 3, 2, 1, 7.5f, 6);
		userdata().edit().putInt("starPoint_hard0", 3).putInt("starPoint1", 2).commit();
		MainActivity main = title();
		View view = titleView(main);
		tap(view, 480, 320);
		tap(view, 836, 282);
		// A tap outside the three difficulty buttons keeps the select open.
		tap(view, 300, 600);
		assertEquals(Data.STATUS_DIFFICULTY_SELECT, Data.status);

		// Hard has a saved slot, so it goes straight to the stage select with that slot's values,
		// and only its own star points: starPoint1 is kept under the normal key.
		tap(view, 570, 393);
		assertEquals(Data.STATUS_STAGE_SELECT, Data.status);
		assertEquals(Data.DIFFICULT_HARD, Data.difficulty);
		assertEquals(Data.SPECIES_SPIDER, Data.playerSpecies);
		assertEquals(4, Data.playerLv);
		assertEquals(3, Data.playerPowerLv);
		assertEquals(2, Data.playerSpeedLv);
		assertEquals(7.5f, Data.playerExperience, 0f);
		assertEquals(6, Data.clearStage);
		assertEquals(3, Data.starPoint[0]);
		assertEquals(0, Data.starPoint[1]);
		GameDataManager data = GameDataManager.getInstance();
		// Stats come from the level tables at level minus one: power level 3 reads entry 2, speed
		// level 2 reads entry 1 times 5, and player level 4 reads entry 3 for life.
		assertEquals(data.getLevelData(2).power, Data.playerPower, 0f);
		assertEquals(5f * data.getLevelData(1).speed, Data.playerSpeed, 0.0001f);
		assertEquals(data.getLevelData(3).life, Data.playerLifeMax, 0f);

		back(main);
		tap(view, 836, 282);
		// Easy has no saved slot, so it asks for a species.
		tap(view, 570, 145);
		assertEquals(Data.STATUS_SPECIES_SELECT, Data.status);
		assertEquals(Data.DIFFICULT_EASY, Data.difficulty);
	}

	@Test
	public void speciesIsSavedPerDifficultyWithItsStartingLevels() {
		MainActivity main = title();
		View view = titleView(main);
		tap(view, 480, 320);
		// difficulty button, species panel, the saved key, and the level that starts at 3
		Object[][] picks = { { 570, 145, 725, "playerSpecies_easy", Data.SPECIES_SPIDER },
				{ 640, 270, 265, "playerSpecies", Data.SPECIES_BEE }, { 570, 393, 495, "playerSpecies_hard", Data.SPECIES_ANT } };
		// Each pass opens one difficulty, taps outside the panels (nothing happens), then picks
		// the species panel. The pick must be saved under that difficulty's key with level 1, no
		// cleared stage, and level 3 in only the species' own stat.
		for (Object[] pick : picks) {
			tap(view, 836, 282);
			tap(view, (Integer) pick[0], (Integer) pick[1]);
			assertEquals(Data.STATUS_SPECIES_SELECT, Data.status);
			tap(view, 480, 100);
			assertEquals(Data.STATUS_SPECIES_SELECT, Data.status);
			tap(view, (Integer) pick[2], 364);
			assertEquals(Data.STATUS_STAGE_SELECT, Data.status);
			int species = (Integer) pick[4];
			assertEquals(species, userdata().getInt((String) pick[3], -1));
			assertEquals(species, Data.playerSpecies);
			assertEquals(1, Data.playerLv);
			assertEquals(species == Data.SPECIES_SPIDER ? 3 : 1, Data.playerPowerLv);
			assertEquals(species == Data.SPECIES_BEE ? 3 : 1, Data.playerSpeedLv);
			assertEquals(species == Data.SPECIES_ANT ? 3 : 1, Data.playerProductionLv);
			assertEquals(0, Data.clearStage);
			back(main);
		}
	}

	@Test
	public void stageSelectPagesAndOpensOnlyClearedAndNextStages() {
		// With 10 cleared stages there are two pages (pageMax 1), and the select opens on the last
		// one.
		saveSlot("", Data.SPECIES_BEE, 2, 1, 3, 1, 0f, 10);
		MainActivity main = stageSelect();
		View view = titleView(main);
		assertEquals(1, Data.pageMax);
		assertEquals(1, Data.page);
		// Going right from the last page stays put, and going left stops at page 0.
		tap(view, 890, 290);
		assertEquals(1, Data.page);
		tap(view, SLOT[1][0], SLOT[1][1]);
		assertEquals("stage 12 is locked", Data.STATUS_STAGE_SELECT, Data.status);
		tap(view, 70, 290);
		assertEquals(0, Data.page);
		tap(view, 70, 290);
		assertEquals(0, Data.page);
		tap(view, SLOT[9][0], SLOT[9][1]);
		assertEquals(Data.STATUS_STAGE_SELECT2, Data.status);
		// Back is ignored on the stage detail; only its button at 590,500 closes it.
		back(main);
		assertEquals(Data.STATUS_STAGE_SELECT2, Data.status);
		tap(view, 590, 500);
		assertEquals(Data.STATUS_STAGE_SELECT, Data.status);
		frames(2);
		tap(view, 883, 562);
		assertEquals(Data.STATUS_MAIN_MENU, Data.status);
	}

	@Test
	public void stageDetailShowsTheStageAndStartsIt() {
		// With 4 stages cleared, stage 5 (slot 4) is the next one and opens, while stage 6 stays
		// locked.
		saveSlot("", Data.SPECIES_ANT, 1, 1, 1, 3, 0f, 4);
		MainActivity main = stageSelect();
		View view = titleView(main);
		tap(view, SLOT[5][0], SLOT[5][1]);
		assertEquals("stage 6 is locked", Data.STATUS_STAGE_SELECT, Data.status);
		tap(view, SLOT[4][0], SLOT[4][1]);
		assertEquals(Data.STATUS_STAGE_SELECT2, Data.status);
		assertTrue(Image.getInstance().preview_stage != null);
		frames(2);
		tap(view, 370, 500);
		// The game screen starts asynchronously, so the test polls for the started intent; its
		// stage extra is the zero-based index 4.
		await("game screen", 5000, () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(GamePlayActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(4, game.getIntExtra("stage", -1));
		assertTrue(main.isFinishing());
		assertNull(Image.getInstance().intro);
	}
}
