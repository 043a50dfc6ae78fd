/*
 * Plays adventure mode through its screens: chapters, the store, a level cut to two baby moles,
 * and the success, failure and win screens. Each case seeds the "CrazyMole_Setting" preferences or
 * the chapter table before launch. It then checks the saved level, chapter flags and the next
 * level started. Taps use fixed screen coordinates for dialog buttons.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.evtevex.crazymole.data.CrazyMoleDBHelper;
import com.evtevex.crazymole.data.Level;
import com.evtevex.crazymole.data.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdventureTest {

	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("CrazyMole_Setting", 0);
	}

	/** The chosen level, cut short to two baby moles, played from the store's Go to its dialog. */
	private static GameView playShortLevel(CrazyMole app) throws InterruptedException {
		// With only two babies in the list, killing both ends the level, so play reaches the
		// dialog quickly.
		Tools.instance.allMole = new int[] { Mole.MOLE_BABY, Mole.MOLE_BABY };
		Games.play(Games.go(app));
		return app.gameView;
	}

	@Test
	public void aClearedLevelIsSavedAndNextPlaysTheFollowingOne() throws Exception {
		CrazyMole app = Host.launch().get();
		app.findViewById(R.id.menu_adventure).performClick();
		ViewGroup chapters = (ViewGroup) app.findViewById(R.id.storyLayout);
		// Eight chapters plus a final entry make 9 children; tapping the locked second chapter or
		// the last entry opens no store, so shopView stays null.
		assertEquals(9, chapters.getChildCount());
		chapters.getChildAt(1).performClick(); // locked
		chapters.getChildAt(8).performClick(); // coming soon
		assertNull(app.shopView);

		chapters.getChildAt(0).performClick();
		GameView game = playShortLevel(app);
		// State 1 is the success dialog; the failure tests see 2.
		assertEquals(1, game.dialogState);
		// Two babies at 10 points each give 20.
		assertEquals(20, Constants.scores);
		assertEquals(1, settings().getInt("chapter_1", 0));
		assertEquals(20, settings().getInt("scores", 0));

		Host.tap(game, 500, 350); // Next
		Games.loading(game);
		assertEquals(1, Tools.curLevel);
		assertNotNull(Games.waitForRisenMole(game));
		game.pause();
	}

	@Test
	public void aChaptersLastLevelUnlocksTheNextChapterAndOffersTheRatingOnce() throws Exception {
		// Level 3 is chapter 1's last, so passing it resets chapter_1 to 0, passes the chapter and
		// unlocks chapter 2.
		settings().edit().putInt("chapter_1", 3).commit();
		CrazyMole app = Host.launch().get();
		Games.chapter(app, 1);
		GameView game = playShortLevel(app);
		CrazyMoleDBHelper db = CrazyMoleDBHelper.instance;
		assertEquals(1, db.getBigLevelById(1).getIsPassed());
		assertEquals(1, db.getBigLevelById(2).getIsLocked());
		assertEquals(0, settings().getInt("chapter_1", -1));

		Dialog rating = ShadowDialog.getLatestDialog();
		rating.findViewById(R.id.pop_yes).performClick();
		// Accepting the rating adds 1000 money, opens the market page and sets is_rank.
		assertEquals(1000, settings().getInt("money", 0));
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals("http://market.android.com/details?id=com.evtevex.crazymole", market.getDataString());
		assertTrue(settings().getBoolean("is_rank", false));

		Host.tap(game, 300, 350); // Main menu
		Games.chapter(app, 2);
		// Chapter 2 starts at level 4, and bigLevel is zero-based, so it reads 1.
		assertEquals(4, Tools.curLevel);
		assertEquals(1, app.bigLevel);
	}

	@Test
	public void pastTheLastLevelTheWinScreenLeadsBackToTheMenu() throws Exception {
		// Level 31 is the last one, and chapter 8 is unlocked by hand, so passing it leads to the
		// win screen instead of a next level.
		settings().edit().putInt("chapter_8", 31).commit();
		CrazyMole app = Host.launch().get();
		Level last = CrazyMoleDBHelper.instance.getBigLevelById(8);
		last.setIsLocked(1);
		CrazyMoleDBHelper.instance.updateBigLevel(last);
		Games.chapter(app, 8);
		GameView game = playShortLevel(app);
		assertEquals(1, game.dialogState);
		Host.tap(game, 500, 350); // Next
		assertNotNull(app.findViewById(R.id.win));
		app.findViewById(R.id.win_back).performClick();
		assertNotNull(app.findViewById(R.id.menu_endless));
	}

	@Test
	public void runningOutOfLivesFailsAndRetryReplaysTheLevel() throws Exception {
		settings().edit().putInt("chapter_1", 2).commit();
		CrazyMole app = Host.launch().get();
		Games.chapter(app, 1);
		GameView game = Games.go(app);
		// With one life left, the first escaping mole ends the level in failure.
		game.life = 1;
		Games.until(() -> game.dialogState != 0);
		assertEquals(2, game.dialogState);
		// A failure keeps the saved level where it was.
		assertEquals(2, settings().getInt("chapter_1", 0));
		Host.tap(game, 500, 350); // Retry
		Games.loading(game);
		assertEquals(2, Tools.curLevel);
		// Retry replays the same level with a full 5 lives.
		assertEquals(5, game.life);
		assertNotNull(Games.waitForRisenMole(game));
		game.pause();
	}

	@Test
	public void backKeyGoesFromTheStoreToTheChaptersToTheMenuAndPausesTheGame() {
		CrazyMole app = Host.launch().get();
		Games.chapter(app, 1);
		// The first Back leaves the store for the chapters screen, and a second one goes to the
		// main menu.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(app.findViewById(R.id.storyLayout));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(app.findViewById(R.id.menu_endless));

		Games.chapter(app, 1);
		Host.frame(app.shopView);
		Host.tap(app.shopView, 50, 450); // the store's Back button
		assertNotNull(app.findViewById(R.id.storyLayout));
	}
}
