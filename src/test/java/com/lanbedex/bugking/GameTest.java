package com.lanbedex.bugking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.StoreBillingService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the game in its host as a player would, and does the host's part between activities. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences userdata() {
		return app().getSharedPreferences("userdata", 0);
	}

	protected ActivityController<? extends Activity> controller(Activity activity) {
		for (ActivityController<? extends Activity> controller : opened) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		throw new AssertionError("not opened: " + activity);
	}

	/** Opens what an activity started, as the host would. */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		opened.add(controller);
		return controller.setup().get();
	}

	protected <T extends Activity> T openNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing was started", next != null);
		assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
		return open(type, next);
	}

	/** Waits for what the game's thread starts, then opens it as the host would. */
	protected <T extends Activity> T openWhenStarted(Activity from, Class<T> type) {
		await(type.getSimpleName() + " started", 5000, () -> shadowOf(from).peekNextStartedActivity() != null);
		return openNext(from, type);
	}

	/** The launcher's start up to the logo; the title screen opens as Logo opens it. */
	protected MainActivity title() {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", StoreBillingService.class.getName()), new StoreBillingService(app()));
		BugKingActivity launcher = open(BugKingActivity.class, new Intent(app(), BugKingActivity.class));
		Logo logo = openNext(launcher, Logo.class);
		MainActivity main = open(MainActivity.class, new Intent(logo, MainActivity.class));
		logo.onBackPressed();
		ShadowLooper.idleMainLooper();
		return main;
	}

	protected MainSurfaceView titleView(MainActivity main) {
		return (MainSurfaceView) main.findViewById(R.id.titleSurfaceView1);
	}

	protected GamePlaySurfaceView gameView(GamePlayActivity game) {
		return (GamePlaySurfaceView) game.findViewById(R.id.gamePlaySurfaceView1);
	}

	/** Saves a slot the way the game saves it; suffix "" (normal), "_easy" or "_hard". */
	protected void saveSlot(String suffix, int species, int level, int powerLv, int speedLv, int productionLv,
			float experience, int clearStage) {
		userdata().edit().putInt("playerSpecies" + suffix, species).putInt("playerLv" + suffix, level)
				.putInt("powerLv" + suffix, powerLv).putInt("speedLv" + suffix, speedLv)
				.putInt("productionLv" + suffix, productionLv).putFloat("experience" + suffix, experience)
				.putInt("clearStage" + suffix, clearStage).commit();
	}

	/** From the title screen through the menu and the normal difficulty to the saved slot's stage select. */
	protected MainActivity stageSelect() {
		MainActivity main = title();
		View view = titleView(main);
		tap(view, 480, 320);
		tap(view, 836, 282);
		tap(view, 640, 270);
		assertTrue(Data.status == Data.STATUS_STAGE_SELECT);
		return main;
	}

	/** Centre of stage slot i (0-9) of the stage select page, in touch coordinates. */
	protected static final int[][] SLOT = { { 254, 288 }, { 328, 150 }, { 328, 427 }, { 407, 288 }, { 481, 150 },
			{ 481, 427 }, { 560, 288 }, { 634, 150 }, { 634, 427 }, { 713, 288 } };

	/** Picks an open stage of the current page, starts it, and opens the game screen as the host would. */
	protected GamePlayActivity play(MainActivity main, int stage) {
		View view = titleView(main);
		tap(view, SLOT[stage % 10][0], SLOT[stage % 10][1]);
		assertTrue(Data.status == Data.STATUS_STAGE_SELECT2);
		tap(view, 370, 500);
		return openWhenStarted(main, GamePlayActivity.class);
	}

	/** Saves the slot, picks the stage on the stage select and opens the game screen. */
	protected GamePlayActivity stage(int stage, int species, int level, int powerLv, int speedLv, int productionLv,
			float experience) {
		saveSlot("", species, level, powerLv, speedLv, productionLv, experience, stage);
		GamePlayActivity game = play(stageSelect(), stage);
		assertTrue(Data.stage == stage);
		return game;
	}

	protected void awaitStatus(int status, long millis) {
		await("status " + status + " (now " + Data.status + ")", millis, () -> Data.status == status);
	}

	/** Plays as a player would: sends from each own base with units to each joined enemy base. */
	protected void attackUntil(GamePlaySurfaceView view, String what, long millis, BooleanSupplier done) {
		ArrayList<Pathway> roads = get(view, "pathwayList");
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: " + what + " (status " + Data.status + ")", System.currentTimeMillis() < end);
			for (Pathway road : roads) {
				if (Data.status == Data.STATUS_GAME_PLAY && road.base1.player != road.base2.player) {
					Base own = road.base1.player == 0 ? road.base1 : road.base2;
					Base enemy = own == road.base1 ? road.base2 : road.base1;
					if (own.player == 0 && own.number >= 4) {
						tapBase(view, own);
						tapBase(view, enemy);
					}
				}
			}
			sleep(300);
		}
	}

	/** Taps a base of the field where its sprite is drawn. */
	protected void tapBase(View view, Base base) {
		tap(view, base.x, base.y - 35);
	}

	/** Reads a private field of the game to check a result that nothing public shows. */
	@SuppressWarnings("unchecked")
	protected static <T> T get(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected void tap(View view, int x, int y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	protected void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Waits on real time for the game's threads. */
	protected void await(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out: " + what + " (status " + Data.status + ")", System.currentTimeMillis() < end);
			sleep(10);
		}
	}

	/** Real time passes for the game's threads while the main looper keeps running. */
	protected void sleep(long millis) {
		ShadowLooper.idleMainLooper();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Lets the render thread draw a few more frames. */
	protected void frames(int count) {
		int target = ShadowGameSurfaceView.frames + count;
		await(count + " frames", 5000, () -> ShadowGameSurfaceView.frames >= target);
	}

	@After
	public void closeActivities() {
		for (ActivityController<? extends Activity> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyPaused) {
				// the test or the game left it already
			}
		}
	}
}
