/*
 * Drives an endless game through its real spawner and threads. It checks that a tap damages or
 * explodes a mole, that the game ends in the failure dialog, and what that dialog's buttons do. It
 * also checks pausing from the button, the Back key and the main menu.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EndlessGameTest {

	@Test
	public void endlessGameRunsToTheFailedDialogAndRetryStartsANewOne() throws Exception {
		CrazyMole app = Host.launch().get();
		GameView game = Games.endless(app);
		assertTrue(Host.music(R.raw.endless).isPlaying());

		Mole mole = Games.waitForRisenMole(game);
		int life = mole.getLife();
		Host.tap(game, mole.getX() + mole.getWidth() / 2, mole.getY() + mole.getHeight() / 2);
		// A tapped bomb explodes instead of losing life; other moles lose the hammer's attack,
		// floored at 0.
		if (mole.getType() == Mole.MOLE_BOMB) {
			assertEquals(Mole.Explode, mole.getStatus());
		} else {
			assertEquals(Math.max(0, life - game.hammer.ATK), mole.getLife());
		}

		Games.until(() -> game.dialogState != 0);
		assertEquals(2, game.dialogState);
		// The leaderboard button here only shows a waiting toast.
		Host.tap(game, 400, 350); // Leaderboard
		assertEquals("Waiting for submit scores...", ShadowToast.getTextOfLatestToast());

		// Retry clears the dialog, restores 5 lives and zeroes the endless score before the new
		// loading countdown.
		Host.tap(game, 500, 350); // Retry
		assertEquals(0, game.dialogState);
		assertEquals(5, game.life);
		assertEquals(0, Constants.scoresEndless);
		Games.loading(game);
		assertNotNull(Games.waitForRisenMole(game));
		game.pause();
	}

	@Test
	public void pauseButtonAndBackKeyPauseTheGameAndMainMenuLeavesIt() throws Exception {
		CrazyMole app = Host.launch().get();
		GameView game = Games.endless(app);

		Host.tap(game, 10, 10); // pause button
		assertFalse(Host.music(R.raw.endless).isPlaying());
		Thread.sleep(1000);
		// A paused game clears its moles within the second slept.
		assertTrue(game.moles.isEmpty());
		Host.tap(game, 480, 340); // Resume
		assertTrue(Host.music(R.raw.endless).isPlaying());
		assertNotNull(Games.waitForRisenMole(game));

		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(Host.music(R.raw.endless).isPlaying());
		Host.tap(game, 300, 340); // Main menu
		assertNotNull(app.findViewById(R.id.menu_endless));
		assertTrue(Host.music(R.raw.bg_menu).isPlaying());
	}
}
