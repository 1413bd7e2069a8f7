/*
 * Checks the launch sequence. The launcher sets the screen metrics and finishes, and Logo starts
 * MainActivity after a delay. A tap on the title then leaves the intro. Each next activity is
 * opened by hand from the shadow's started intents.
 */
package com.lanbedex.bugking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

/** The start (the README's start command): launcher, logo, title screen. */
public class StartTest extends GameTest {

	@Test
	public void launcherOpensLogoThenTitleScreen() {
		BugKingActivity launcher = open(BugKingActivity.class, new Intent(app(), BugKingActivity.class));
		// The fixed tap coordinates in these tests assume this 960 width and scale 1.
		assertEquals(960, Data.screenWidth);
		assertEquals(1.0f, Data.scale, 0f);
		assertTrue(launcher.isFinishing());
		Logo logo = openNext(launcher, Logo.class);
		assertEquals(Data.STATUS_LOGO, Data.status);

		// The logo's start is polled in real time, for up to twice its 3 s delay.
		await("logo's 3 s", 6000, () -> shadowOf(logo).peekNextStartedActivity() != null);
		assertTrue(logo.isFinishing());
		MainActivity main = openNext(logo, MainActivity.class);
		assertEquals(Data.STATUS_INTRO, Data.status);
		assertNotNull(((AdView) main.findViewById(R.id.adView)).getBackground());
		frames(3);

		tap(main.findViewById(R.id.titleSurfaceView1), 480, 320);
		assertEquals(Data.STATUS_MAIN_MENU, Data.status);
	}

	@Test
	public void backOnLogoLeavesWithoutOpeningTitle() throws Exception {
		BugKingActivity launcher = open(BugKingActivity.class, new Intent(app(), BugKingActivity.class));
		Logo logo = openNext(launcher, Logo.class);
		back(logo);
		assertTrue(logo.isFinishing());
		// 3.3 s is longer than the logo's delay, so a delayed start would have shown up by now.
		Thread.sleep(3300);
		assertNull(shadowOf(logo).peekNextStartedActivity());
	}
}
