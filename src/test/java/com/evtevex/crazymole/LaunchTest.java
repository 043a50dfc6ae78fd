/*
 * Follows a fresh start from the logo through the jingle to the main menu, checking its buttons,
 * the menu music and the stored launch count.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void afterTheLogoAndTheJingleTheMainMenuShowsItsButtonsWithItsMusic() {
		CrazyMole app = Host.create().get();
		assertNull(app.findViewById(R.id.menu_endless));
		// The jingle is playing 600 ms in; by 2600 ms the menu is up.
		Host.idle(600);
		assertTrue(Host.music(R.raw.evtevex).isPlaying());
		Host.idle(2000);

		for (int id : new int[] { R.id.menu_endless, R.id.menu_adventure, R.id.menu_openfeint, R.id.menu_quit,
				R.id.button_sound, R.id.button_vibra, R.id.button_about }) {
			assertNotNull(app.findViewById(id));
		}
		assertTrue(Host.music(R.raw.bg_menu).isPlaying());
		// The first launch stores a count of 1.
		assertEquals(1, app.getSharedPreferences("CrazyMole_Setting", 0).getInt("launch_times", 0));
	}
}
