/*
 * Exercises the main menu's buttons and the Back key. It covers the sound and vibration toggles
 * with their pictures and saved settings, the About dialog, and the game-centre page gated by
 * launch count. It also covers Quit and the quit dialog. picture reports the resource a button's
 * drawable was created from, and settings opens the same "CrazyMole_Setting" preferences the app
 * writes.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static int picture(CrazyMole app, int id) {
		return shadowOf(((ImageView) app.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static SharedPreferences settings(CrazyMole app) {
		return app.getSharedPreferences("CrazyMole_Setting", 0);
	}

	@Test
	public void soundButtonTogglesTheMusicItsPictureAndTheSavedSetting() {
		CrazyMole app = Host.launch().get();
		MediaPlayer first = Host.music(R.raw.bg_menu);
		app.findViewById(R.id.button_sound).performClick();
		// Turning sound off stops the menu music and saves "sound" as false.
		assertFalse(first.isPlaying());
		assertEquals(R.drawable.button_sound_off, picture(app, R.id.button_sound));
		assertFalse(settings(app).getBoolean("sound", true));

		app.findViewById(R.id.button_sound).performClick();
		// Turning sound back on creates a new menu player and releases the old one to END, so
		// music returns the newer player.
		assertTrue(Host.music(R.raw.bg_menu).isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.drawable.button_sound_on, picture(app, R.id.button_sound));
		assertTrue(settings(app).getBoolean("sound", false));
	}

	@Test
	public void vibrationButtonTogglesVibratingItsPictureAndTheSavedSetting() {
		CrazyMole app = Host.launch().get();
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE));
		app.findViewById(R.id.button_vibra).performClick();
		assertEquals(R.drawable.button_vibra_off, picture(app, R.id.button_vibra));
		assertFalse(settings(app).getBoolean("vibra", true));
		// With vibration off, a button click does not vibrate.
		app.findViewById(R.id.button_about).performClick();
		assertFalse(vibrator.isVibrating());

		app.findViewById(R.id.button_vibra).performClick();
		assertEquals(R.drawable.button_vibra_on, picture(app, R.id.button_vibra));
		assertTrue(settings(app).getBoolean("vibra", false));
		// Turning vibration back on saves the setting and vibrates on that click.
		assertTrue(vibrator.isVibrating());
	}

	@Test
	public void aboutShowsTheNameVersionAndContact() {
		CrazyMole app = Host.launch().get();
		app.findViewById(R.id.button_about).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.tv_score)).getText().toString();
		assertTrue(text, text.contains("Crazy Mole") && text.contains("Version") && text.contains("Email"));
	}

	@Test
	public void gameCentreOpensItsPageOnlyAfterMoreThanFiveLaunches() {
		CrazyMole first = Host.launch().get();
		first.findViewById(R.id.menu_openfeint).performClick();
		// On the first launch the count is 1, so the game-centre button opens nothing.
		assertNull(shadowOf(first).getNextStartedActivity());

		// Storing 5 makes the next launch the sixth, which is more than five, so the page opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("CrazyMole_Setting", 0).edit()
				.putInt("launch_times", 5).commit();
		CrazyMole sixth = Host.launch().get();
		sixth.findViewById(R.id.menu_openfeint).performClick();
		Intent page = shadowOf(sixth).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://gamecenter.example/mygamecenter.php", page.getDataString());
	}

	@Test
	public void quitClosesTheApp() {
		CrazyMole app = Host.launch().get();
		app.findViewById(R.id.menu_quit).performClick();
		assertTrue(app.isFinishing());
	}

	@Test
	public void backKeyAsksToQuitAndYesClosesWhileNoStays() {
		CrazyMole app = Host.launch().get();
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Want To Quit?", ((TextView) dialog.findViewById(R.id.tv_score)).getText().toString());
		// No only dismisses the dialog, and the app keeps running.
		dialog.findViewById(R.id.pop_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(app.isFinishing());

		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second Back shows the dialog again, and Yes finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_yes).performClick();
		assertTrue(app.isFinishing());
	}
}
