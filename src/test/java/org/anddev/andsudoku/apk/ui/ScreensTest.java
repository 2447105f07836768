/*
 * Robolectric tests of the screens around the game: the splash with its licence dialog, the main
 * menu, the credits list and the difficulty settings. Each test builds an activity, drives it by
 * clicks and checks which intents it starts through the shadow's next started activity. The main
 * looper is advanced by hand, so delayed posts run only when a test idles it.
 */
package org.anddev.andsudoku.apk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.anddev.andsudoku.apk.R;
import org.anddev.andsudoku.apk.Splash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static <T extends Activity> T start(final Class<T> pClass) {
		return Robolectric.buildActivity(pClass).setup().get();
	}

	/**
	 * Moves the main looper's clock forward by pMillis and runs every posted task that falls due
	 * within that time.
	 */
	private static void idle(final long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	/**
	 * Returns the intent of the next activity started after the click, or null if the click
	 * started none.
	 */
	private static Intent clicked(final Activity pActivity, final int pViewId) {
		pActivity.findViewById(pViewId).performClick();
		return shadowOf(pActivity).getNextStartedActivity();
	}

	@Test
	public void eulaAcceptedOpensMenuAfterTwoSecondsAndIsNotAskedAgain() {
		final Splash splash = start(Splash.class);
		final AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(eula.isShowing());
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// At 1900 ms no menu has started yet, and by 2100 ms it has, which pins the splash delay
		// near two seconds.
		idle(1900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(200);
		assertEquals(Menu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		final Splash again = start(Splash.class);
		// The same dialog instance is still the latest one, so the second splash opened no new
		// licence dialog after the licence was accepted.
		assertSame(eula, ShadowAlertDialog.getLatestAlertDialog());
		idle(2000);
		assertEquals(Menu.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eulaDeclinedClosesAndAsksAgain() {
		final Splash splash = start(Splash.class);
		final AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		eula.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle(0) runs whatever the decline posted; three more seconds of idling then show that no
		// menu start is still pending.
		idle(0);
		assertTrue(splash.isFinishing());
		idle(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());

		start(Splash.class);
		// A new dialog instance means the decline was not remembered, so the licence is asked
		// again.
		assertNotSame(eula, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void menuOpensGameSettingsPartnerPageAboutAndExits() {
		final Menu menu = start(Menu.class);
		assertEquals(GameSettings.class.getName(), clicked(menu, R.id.btn_game_new).getComponent().getClassName());
		// The partner image and its button must both open the same web page with ACTION_VIEW.
		for (final int id : new int[] { R.id.iv_anddev_coop, R.id.btn_anddev_coop }) {
			final Intent partner = clicked(menu, id);
			assertEquals(Intent.ACTION_VIEW, partner.getAction());
			assertEquals("http://www.partner.example", partner.getDataString());
		}
		assertEquals("http://ads.example/ads/234x60.html", shadowOf((WebView)menu.findViewById(R.id.menu_adview_234x60)).getLastLoadedUrl());
		assertEquals("http://ads.example/ads/120x240.html", shadowOf((WebView)menu.findViewById(R.id.menu_adview_120x240)).getLastLoadedUrl());

		// onCreateOptionsMenu fills a RoboMenu; choosing its first item through the options panel
		// feature must start About.
		final RoboMenu options = new RoboMenu(menu);
		assertTrue(menu.onCreateOptionsMenu(options));
		assertEquals("About", options.getItem(0).getTitle());
		menu.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, options.getItem(0));
		assertEquals(About.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		menu.findViewById(R.id.btn_exit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutItemOpensTheLinkAtItsPosition() {
		final About about = start(About.class);
		final String[] names = about.getResources().getStringArray(R.array.aboutcreditsnames);
		final String[] links = about.getResources().getStringArray(R.array.aboutcreditslinks);
		assertEquals(names.length, about.getListView().getCount());
		// Clicking position 1 must open the entry at the same index of the links array, so the
		// names and links arrays have to stay aligned.
		shadowOf(about.getListView()).performItemClick(1);
		final Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(links[1], web.getDataString());
	}

	@Test
	public void gameSettingsPicksDifficultyStartsGameAndClosesAfterIt() {
		final GameSettings settings = start(GameSettings.class);
		final TextView label = (TextView)settings.findViewById(R.id.tv_width_slider_value);
		final SeekBar bar = (SeekBar)settings.findViewById(R.id.gamesettings_width_slider);
		// The slider starts at step 1, Medium; at its maximum it shows Very hard, and the OK
		// intent then carries step 3 as difficulty_id.
		assertEquals(1, bar.getProgress());
		assertEquals("Medium", label.getText().toString());
		bar.setProgress(bar.getMax());
		assertEquals("Very hard", label.getText().toString());

		final Intent game = clicked(settings, R.id.btn_gamesettings_ok);
		assertEquals(AndSudoku.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("difficulty_id", -1));
		assertFalse(settings.isFinishing());
		// The settings screen stays open while the game runs, and it finishes when the game's
		// result comes back, here RESULT_CANCELED.
		shadowOf(settings).receiveResult(game, Activity.RESULT_CANCELED, null);
		assertTrue(settings.isFinishing());

		final GameSettings other = start(GameSettings.class);
		other.findViewById(R.id.btn_gamesettings_cancel).performClick();
		assertTrue(other.isFinishing());
	}
}
