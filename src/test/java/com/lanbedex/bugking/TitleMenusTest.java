package com.lanbedex.bugking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.PurchaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-14: statistics, option, credits, help, the Back key, buying experience. */
public class TitleMenusTest extends GameTest {

	/**
	 * Shared Image singleton, read to see whether a screen's images are loaded or already
	 * released.
	 */
	private final Image img = Image.getInstance();

	@Test
	public void statisticsShowTheSlotAndSurviveTwoVisits() {
		// The stored kill and loss counts must already be in Data once the stage select opens,
		// before any tap.
		saveSlot("", Data.SPECIES_ANT, 5, 2, 1, 4, 3f, 2);
		userdata().edit().putInt("unitKill", 321).putInt("unitLost", 45).commit();
		MainActivity main = stageSelect();
		View view = titleView(main);
		assertEquals(321, Data.playerUnitKill);
		assertEquals(45, Data.playerUnitLost);
		// The first visit leaves through the close button and the second through Back; both must
		// return to the stage select and release the images.
		for (int visit = 0; visit < 2; visit++) {
			tap(view, 79, 570);
			assertEquals(Data.STATUS_STATISTICS, Data.status);
			assertNotNull(img.text_statistics);
			frames(2);
			if (visit == 0) {
				tap(view, 883, 562);
			} else {
				back(main);
			}
			assertEquals(Data.STATUS_STAGE_SELECT, Data.status);
			// Release happens after the status change, so it is polled rather than asserted at
			// once.
			await("statistics images released", 3000, () -> img.text_statistics == null);
		}
		frames(2);
	}

	@Test
	public void optionTogglesAreSavedOnBackAndResetClearsAllProgress() {
		saveSlot("", Data.SPECIES_BEE, 3, 1, 3, 2, 4f, 3);
		saveSlot("_easy", Data.SPECIES_ANT, 2, 1, 1, 4, 1f, 1);
		saveSlot("_hard", Data.SPECIES_SPIDER, 2, 4, 1, 1, 1f, 1);
		userdata().edit().putInt("starPoint0", 3).putInt("starPoint_hard0", 1).commit();
		MainActivity main = title();
		View view = titleView(main);
		// The first tap leaves the intro for the main menu; the second opens the option screen.
		tap(view, 480, 320);
		tap(view, 888, 377);
		assertEquals(Data.STATUS_OPTION, Data.status);
		// These taps turn BGM and sound off and vibration on, flipping each default the asserts
		// below rely on.
		tap(view, 277, 329);
		tap(view, 407, 329);
		tap(view, 537, 329);
		assertFalse(Data.isBGM);
		assertFalse(Data.isSound);
		assertTrue(Data.isVibration);
		// Toggles change only Data; nothing is written until the screen is left.
		assertFalse(userdata().contains("bgm"));
		tap(view, 883, 562);
		assertEquals(Data.STATUS_MAIN_MENU, Data.status);
		assertFalse(userdata().getBoolean("bgm", true));
		assertFalse(userdata().getBoolean("sound", true));
		assertTrue(userdata().getBoolean("vibration", false));
		await("option images released", 3000, () -> img.option_window == null);
		tap(view, 888, 377);
		// Turning BGM back on and leaving by Back checks that Back saves the options just as the
		// close button does.
		tap(view, 277, 329);
		back(main);
		assertEquals(Data.STATUS_MAIN_MENU, Data.status);
		assertTrue("saved on the Back key too", userdata().getBoolean("bgm", false));
		await("option images released", 3000, () -> img.option_window == null);

		tap(view, 888, 377);
		tap(view, 667, 329);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the reset dialog must leave the slot untouched, so the level of 3 saved above
		// is still there.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3, userdata().getInt("playerLv", -1));
		tap(view, 667, 329);
		// Confirming removes every slot's keys for all three difficulties, the star points and the
		// option keys; afterwards BGM is back on and no stage is cleared.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		for (String key : new String[] { "playerSpecies", "playerLv", "clearStage", "experience", "starPoint0",
				"playerSpecies_easy", "powerLv_easy", "clearStage_easy", "playerSpecies_hard", "starPoint_hard0",
				"bgm", "sound", "vibration" }) {
			assertFalse(key, userdata().contains(key));
		}
		assertTrue(Data.isBGM);
		assertEquals(0, Data.clearStage);
	}

	@Test
	public void creditsLinkOpensBrowserAndBackReturns() {
		MainActivity main = title();
		View view = titleView(main);
		tap(view, 480, 320);
		tap(view, 836, 468);
		// Credits draw for two frames before the link area at 729,492 responds.
		assertEquals(Data.STATUS_CREDITS, Data.status);
		frames(2);
		tap(view, 729, 492);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getData().getScheme().startsWith("http"));
		tap(view, 883, 562);
		assertEquals(Data.STATUS_MAIN_MENU, Data.status);
		await("credits images released", 3000, () -> img.text_credits == null);
	}

	@Test
	public void helpPagesThroughFourAnimatedPages() {
		MainActivity main = title();
		View view = titleView(main);
		tap(view, 480, 320);
		for (int visit = 0; visit < 2; visit++) {
			tap(view, 784, 377);
			assertEquals(Data.STATUS_HELP, Data.status);
			// Going left from page 0 stays at 0.
			tap(view, 70, 323);
			assertEquals(0, Data.page);
			// Four right taps over three later pages stop at page 3, and one left tap then gives
			// 2; 25 frames let each page animation finish before the next tap.
			for (int page = 1; page <= 4; page++) {
				frames(25);
				tap(view, 890, 323);
				assertEquals(Math.min(page, 3), Data.page);
			}
			tap(view, 70, 323);
			assertEquals(2, Data.page);
			tap(view, 883, 562);
			assertEquals(Data.STATUS_MAIN_MENU, Data.status);
			await("help images released", 3000, () -> img.help_background == null);
		}
	}

	@Test
	public void backLeavesFromIntroMenuAndSpeciesSelectAndReturnsElsewhere() {
		saveSlot("", Data.SPECIES_BEE, 1, 1, 3, 1, 0f, 0);
		// Screen 0 is the intro, 1 the main menu and 2 the species select; Back on any of them
		// finishes the activity and releases the intro image.
		for (int screen = 0; screen < 3; screen++) {
			MainActivity main = title();
			View view = titleView(main);
			if (screen > 0) {
				tap(view, 480, 320);
			}
			if (screen == 2) {
				tap(view, 836, 282);
				tap(view, 570, 145);
				assertEquals(Data.STATUS_SPECIES_SELECT, Data.status);
			}
			frames(2);
			back(main);
			await("title screen left", 3000, main::isFinishing);
			assertNull(img.intro);
		}

		// On other screens Back goes up a level instead: statistics to the stage select, the stage
		// select to the main menu, and the difficulty select to the main menu, with the activity
		// left running.
		MainActivity main = stageSelect();
		View view = titleView(main);
		tap(view, 79, 570);
		back(main);
		assertEquals(Data.STATUS_STAGE_SELECT, Data.status);
		back(main);
		assertEquals(Data.STATUS_MAIN_MENU, Data.status);
		tap(view, 836, 282);
		back(main);
		assertEquals(Data.STATUS_MAIN_MENU, Data.status);
		frames(2);
		assertFalse(main.isFinishing());
	}

	/**
	 * Taps the buy button, fires the captured intent sender and returns the purchase screen's
	 * intent, which must ask for "lv_up".
	 */
	private Intent buyExperience(MainActivity main) {
		tap(titleView(main), 883, 105);
		shadowOf(main).getLastIntentSenderRequest().send();
		Intent purchase = shadowOf(app()).getNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
		assertEquals("lv_up", purchase.getStringExtra("productId"));
		return purchase;
	}

	@Test
	public void buyingExperienceGrantsNothingUnpaidAndThreeHundredWhenPaid() {
		// The hard slot starts at 6 experience, and the hard difficulty is picked before the
		// purchase.
		saveSlot("_hard", Data.SPECIES_BEE, 2, 1, 4, 1, 6f, 1);
		MainActivity main = title();
		View view = titleView(main);
		tap(view, 480, 320);
		tap(view, 836, 282);
		tap(view, 570, 393);

		Activity store = open(PurchaseActivity.class, buyExperience(main));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
		// An unpaid result leaves the experience at 6 in memory and on disk.
		shadowOf(main).callOnActivityResult(1001, Activity.RESULT_CANCELED, shadowOf(store).getResultIntent());
		assertEquals(6f, Data.playerExperience, 0f);
		assertEquals(6f, userdata().getFloat("experience_hard", 0), 0f);

		store = open(PaidPurchaseActivity.class, buyExperience(main));
		assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
		shadowOf(main).callOnActivityResult(1001, Activity.RESULT_OK, shadowOf(store).getResultIntent());
		// A paid result adds 300 (6 + 300 = 306) and saves it only under the hard key, since the
		// plain key stays absent.
		assertEquals(306f, Data.playerExperience, 0f);
		assertEquals(306f, userdata().getFloat("experience_hard", 0), 0f);
		assertFalse(userdata().contains("experience"));
		assertEquals(main.getString(R.string.purchase_complete), ShadowToast.getTextOfLatestToast());
	}
}
