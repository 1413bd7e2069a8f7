/*
 * Plays stages through to their end and checks what follows. This covers the pause menu, the
 * victory and defeat results, and the stats saved to the userdata prefs. It also covers the stage
 * select that comes next and the sound and vibration options. The helpers chain together: clear
 * sends bugs from base 0 to base 1 and waits for the clear banner, and win then waits for victory.
 * continueToStageSelect then taps the result screen and opens the MainActivity that the game
 * starts.
 */
package com.lanbedex.bugking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;

/** Jobs 21-25: pause, victory, defeat, leaving the app, sound and vibration. */
public class GameEndTest extends GameTest {

	/**
	 * This assumes a two-base stage with the player's base first, and allows up to 8 s for the
	 * capture.
	 */
	private void clear(GamePlaySurfaceView view) {
		ArrayList<Base> bases = get(view, "baseList");
		tapBase(view, bases.get(0));
		tapBase(view, bases.get(1));
		awaitStatus(Data.STATUS_GAME_CLEAR, 8000);
	}

	private void win(GamePlaySurfaceView view) {
		clear(view);
		// Victory follows clear on its own, so the wait for it starts only after clear is seen.
		awaitStatus(Data.STATUS_GAME_VICTORY, 5000);
	}

	private MainActivity continueToStageSelect(GamePlayActivity game) {
		// The game's thread starts MainActivity after this tap, so the test waits for the start
		// before opening it.
		tap(gameView(game), 480, 564);
		MainActivity main = openWhenStarted(game, MainActivity.class);
		assertTrue(game.isFinishing());
		assertEquals(Data.STATUS_STAGE_SELECT, Data.status);
		return main;
	}

	/**
	 * The played list is cleared, so later checks only see sounds played after this call.
	 */
	private ShadowSoundPool effects() {
		ShadowSoundPool pool = shadowOf((SoundPool) get(Sound.getInstance(), "soundpool"));
		pool.clearPlayed();
		return pool;
	}

	private long vibrated(GamePlayActivity game) {
		// The shadow Vibrator records the duration of the last vibrate call, or 0 if there was
		// none.
		return shadowOf((Vibrator) game.getSystemService(Vibrator.class)).getMilliseconds();
	}

	@Test
	public void pauseResumesWithoutCountingThePauseRestartsAndQuits() {
		GamePlayActivity game = stage(0, Data.SPECIES_BEE, 1, 1, 3, 1, 0f);
		GamePlaySurfaceView view = gameView(game);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		// Back toggles between pause and play in both directions.
		back(game);
		assertEquals(Data.STATUS_GAME_PAUSE, Data.status);
		back(game);
		assertEquals(Data.STATUS_GAME_PLAY, Data.status);

		// This tap during play opens the pause menu. The tap at 280 below resumes the game.
		tap(view, 480, 592);
		assertEquals(Data.STATUS_GAME_PAUSE, Data.status);
		long paused = System.currentTimeMillis();
		// The 6.5 s sleep is longer than the 6 s playTime bound checked after the win, so that
		// bound holds only if paused time is left out.
		sleep(6500);
		tap(view, 480, 280);
		assertEquals(Data.STATUS_GAME_PLAY, Data.status);
		assertTrue("the AI clock skips the pause", (Long) get(view, "enemyCheckTime") > paused + 5000);
		win(view);
		assertTrue((Long) get(view, "playTime") < 6000);
		assertEquals("the pause is not play time", 3, Data.starPoint[0]);

		GamePlayActivity again = play(continueToStageSelect(game), 0);
		view = gameView(again);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		// The choice at 365 in the pause menu restarts the stage at the ready countdown.
		tap(view, 480, 592);
		tap(view, 480, 365);
		assertEquals(Data.STATUS_GAME_READY, Data.status);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		tap(view, 480, 592);
		// The choice at 450 quits, and the game starts MainActivity on the stage select.
		tap(view, 480, 450);
		openWhenStarted(again, MainActivity.class);
		assertEquals(Data.STATUS_STAGE_SELECT, Data.status);
	}

	@Test
	public void victoryOpensTheNextStageAndSavesStarsAndStats() {
		GamePlayActivity game = stage(0, Data.SPECIES_BEE, 1, 1, 3, 1, 0f);
		GamePlaySurfaceView view = gameView(game);
		ShadowSoundPool sounds = effects();
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		win(view);
		// The slot started with clearStage 0, so winning stage 0 raises it to 1 both in Data and
		// in prefs.
		assertEquals(1, Data.clearStage);
		assertEquals(1, userdata().getInt("clearStage", 0));
		assertEquals(3, userdata().getInt("starPoint0", 0));
		int kills = get(view, "unitKill");
		assertEquals(kills, userdata().getInt("unitKill", -1));
		// No vibration option was stored, and no vibration is recorded.
		assertEquals(0, vibrated(game));
		assertTrue(sounds.wasResourcePlayed(R.raw.clear));

		MainActivity main = continueToStageSelect(game);
		assertEquals(3, Data.starPoint[0]);
		assertEquals(kills, Data.playerUnitKill);
		// Stage slot 1 now opens its detail state instead of staying locked.
		tap(titleView(main), SLOT[1][0], SLOT[1][1]);
		assertEquals("stage 2 is open", Data.STATUS_STAGE_SELECT2, Data.status);
	}

	@Test
	public void slowerClearsEarnFewerStarsAndReplaysOpenNoStage() {
		// clearStage is 3, so stage 0 is a replay, and winning it must leave the count at 3.
		saveSlot("", Data.SPECIES_BEE, 1, 1, 3, 1, 0f, 3);
		GamePlayActivity game = play(stageSelect(), 0);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		// 6.5 s of play puts playTime past the time that earned 3 stars in the pause test, so the
		// win gives 2.
		sleep(6500);
		win(gameView(game));
		assertEquals(2, Data.starPoint[0]);
		assertEquals(3, Data.clearStage);
		assertEquals(3, userdata().getInt("clearStage", 0));
	}

	@Test
	public void defeatShowsTheResultSavesStatsAndVibrates() {
		userdata().edit().putBoolean("vibration", true).commit();
		// This is stage 8 with a level-1 spider and level 1 stats, and the slot starts with
		// clearStage 8.
		GamePlayActivity game = stage(8, Data.SPECIES_SPIDER, 1, 1, 1, 1, 0f);
		GamePlaySurfaceView view = gameView(game);
		ShadowSoundPool sounds = effects();
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		// A level-up screen can open during the fight. Two taps on the same stat close it so
		// attacks can go on.
		attackUntil(view, "game over", 180000, () -> {
			if (Data.status == Data.STATUS_GAME_LEVEL_UP) {
				tap(view, 710, 370);
				tap(view, 710, 370);
			}
			return Data.status == Data.STATUS_GAME_OVER;
		});
		assertTrue(sounds.wasResourcePlayed(R.raw.gameover));
		// The last vibration lasted 2000 ms, against 500 ms for a capture in the options test.
		assertEquals(2000, vibrated(game));
		awaitStatus(Data.STATUS_GAME_DEFEAT, 5000);
		assertEquals((int) (Integer) get(view, "unitLost"), userdata().getInt("unitLost", -1));
		// A defeat leaves the saved clearStage at the 8 the slot started with.
		assertEquals(0, userdata().getInt("clearStage", -1) - 8);
		continueToStageSelect(game);
		assertEquals(8, Data.clearStage);
	}

	@Test
	public void leavingTheAppStopsTheRenderThreadsAndComesBackPaused() {
		GamePlayActivity game = stage(0, Data.SPECIES_BEE, 1, 1, 3, 1, 0f);
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		// onPause pauses the surface view, which switches the status to pause and stops the
		// frames.
		controller(game).pause();
		assertEquals(Data.STATUS_GAME_PAUSE, Data.status);
		int frames = ShadowGameSurfaceView.frames;
		sleep(300);
		assertEquals("no frames while away", frames, ShadowGameSurfaceView.frames);
		controller(game).resume();
		// Frames are drawn again after resume, but the game stays on the pause menu.
		frames(3);
		assertEquals(Data.STATUS_GAME_PAUSE, Data.status);

		// leaving on the clear banner comes back to it, not to the pause menu
		GamePlaySurfaceView view = gameView(game);
		// This tap resumes from the pause menu before the stage is cleared.
		tap(view, 480, 280);
		clear(view);
		controller(game).pause();
		assertTrue(Data.status == Data.STATUS_GAME_CLEAR || Data.status == Data.STATUS_GAME_VICTORY);
		controller(game).resume();
		awaitStatus(Data.STATUS_GAME_VICTORY, 5000);

		controller(game).pause();
		// The game is left paused while the title screen opens anew. Pausing the title also stops
		// frames, and its resume returns to the intro.
		MainActivity main = title();
		controller(main).pause();
		frames = ShadowGameSurfaceView.frames;
		sleep(300);
		assertEquals(frames, ShadowGameSurfaceView.frames);
		controller(main).resume();
		frames(3);
		assertEquals(Data.STATUS_INTRO, Data.status);
	}

	@Test
	public void effectsAndVibrationFollowTheOptions() {
		// Sound is off and vibration is on. The capture vibrates for 500 ms, and neither move nor
		// clear is played.
		userdata().edit().putBoolean("sound", false).putBoolean("vibration", true).commit();
		GamePlayActivity game = stage(0, Data.SPECIES_BEE, 1, 1, 3, 1, 0f);
		ShadowSoundPool sounds = effects();
		awaitStatus(Data.STATUS_GAME_PLAY, 5000);
		win(gameView(game));
		assertEquals("vibrates on the capture", 500, vibrated(game));
		assertFalse(sounds.wasResourcePlayed(R.raw.move));
		assertFalse(sounds.wasResourcePlayed(R.raw.clear));
	}
}
