package com.evtevex.crazymole;

import android.view.ViewGroup;

import com.evtevex.crazymole.data.Tools;

import java.util.function.BooleanSupplier;

/**
 * Starts and waits on games, whose threads move the moles in real time, with the main looper idled
 * in between.
 */
final class Games {

	/** Endless → store → Go, as a player does. */
	static GameView endless(CrazyMole app) {
		app.findViewById(R.id.menu_endless).performClick();
		return go(app);
	}

	/** Adventure → the chapter's entry on the chapters screen, which leads to the store. */
	static void chapter(CrazyMole app, int chapter) {
		app.findViewById(R.id.menu_adventure).performClick();
		((ViewGroup) app.findViewById(R.id.storyLayout)).getChildAt(chapter - 1).performClick();
	}

	/** The store's Go, tapped once a frame has placed its items. */
	static GameView go(CrazyMole app) {
		// The store places its items when it draws, so a tap before a frame would miss Go.
		Host.frame(app.shopView);
		Host.tap(app.shopView, 750, 450);
		return app.gameView;
	}

	/** An endless game whose spawner is held back, with moles placed by hand. */
	static GameView quiet(CrazyMole app) {
		GameView game = endless(app);
		// A pace of 0 stops the spawner from adding moles.
		Tools.meantimeMoleCount = 0;
		return game;
	}

	/** Taps every risen mole but bombs until the game's dialog shows. */
	static void play(GameView game) throws InterruptedException {
		until(() -> {
			// game.moles is locked because the game's threads change it.
			synchronized (game.moles) {
				for (Mole mole : game.moles) {
					boolean bomb = mole.getType() == Mole.MOLE_BOMB || mole.getType() == Mole.MOLE_BABY_BOMB
							|| mole.getType() == Mole.MOLE_WOMAN_BOMB;
					// Bombs are skipped so they never explode. This relies on the hittable
					// statuses lying between STANDARD and DISSAPPER.
					if (!bomb && mole.getStatus() >= Mole.STANDARD && mole.getStatus() <= Mole.DISSAPPER) {
						hit(game, mole);
					}
				}
			}
			return game.dialogState != 0;
		});
	}

	static Mole put(GameView game, int type, int hole, int status) {
		Mole mole = new Mole(type);
		mole.intoRandomHole(game.holes.get(hole));
		mole.setStatus(status);
		synchronized (game.moles) {
			game.moles.add(mole);
		}
		return mole;
	}

	static void hit(GameView game, Mole mole) {
		Host.tap(game, mole.getX() + mole.getWidth() / 2, mole.getY() + mole.getHeight() / 2);
	}

	static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 600 tries of 50 ms, about 30 s. The main looper is idled each time so that
		// posted UI work runs.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			Host.idle(10);
		}
		// Checked once more, so a condition met on the last try still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	static Mole waitForRisenMole(GameView game) throws InterruptedException {
		final Mole[] risen = new Mole[1];
		until(() -> {
			synchronized (game.moles) {
				for (Mole mole : game.moles) {
					// The last standing mole in the list is returned.
					if (mole.getStatus() == Mole.STANDARD) {
						risen[0] = mole;
					}
				}
			}
			return risen[0] != null;
		});
		return risen[0];
	}

	/** Draws the frames of the 3-2-1 loading, after which the game's threads start. */
	static void loading(GameView game) {
		// Each drawn frame moves the loading on, so frames are drawn for as long as isLoading is
		// true.
		while (game.isLoading) {
			Host.frame(game);
		}
	}
}
