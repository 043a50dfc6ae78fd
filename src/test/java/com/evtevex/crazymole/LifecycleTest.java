/*
 * Checks how the activity's lifecycle and the screen-unlock broadcast act on music, a running
 * game, the store's drawing and the resources the app holds.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void pauseAndResumeStopAndRestartTheMenuMusicAndPauseTheGame() throws Exception {
		ActivityController<CrazyMole> controller = Host.launch();
		controller.pause();
		assertFalse(Host.music(R.raw.bg_menu).isPlaying());
		controller.resume();
		assertTrue(Host.music(R.raw.bg_menu).isPlaying());

		GameView game = Games.endless(controller.get());
		controller.pause();
		assertFalse(Host.music(R.raw.endless).isPlaying());
		Thread.sleep(1000);
		assertTrue(game.moles.isEmpty());
		controller.resume();
		// Resuming does not restart the game's music, because the game stays paused until the
		// player resumes it.
		assertFalse(Host.music(R.raw.endless).isPlaying());
	}

	@Test
	public void screenUnlockSetsTheStoreDrawingAgain() {
		CrazyMole app = Host.launch().get();
		app.findViewById(R.id.menu_endless).performClick();
		app.shopView.surfaceDestroyed(app.shopView.getHolder());
		app.shopView.setThreadFlag(false); // its surface gives no canvas to draw on here
		// The unlock broadcast reaching the registered receiver sets the store's start flag again.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Host.idle(10);
		assertTrue(app.shopView.isStartFlag());
	}

	@Test
	public void leavingFreesThePlayersAndTheScreenReceiver() {
		ActivityController<CrazyMole> controller = Host.launch();
		controller.pause().stop().destroy();
		// Destroying the activity releases both players to the END state and unregisters the
		// unlock receiver.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Host.music(R.raw.bg_menu)).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Host.music(R.raw.evtevex)).getState());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).isEmpty());
	}
}
