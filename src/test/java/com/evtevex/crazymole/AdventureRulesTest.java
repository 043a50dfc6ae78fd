/*
 * Checks the adventure rules on the game's shared static state. It covers level clamping and the
 * mole list each level builds, and how passing a level saves progress and passes or unlocks
 * chapters. It also covers a kill scoring half on a passed chapter and the score board's fail
 * states. count tallies one mole type in Tools.instance.allMole.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.evtevex.crazymole.data.CrazyMoleDBHelper;
import com.evtevex.crazymole.data.Level;
import com.evtevex.crazymole.data.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdventureRulesTest {

	private static int count(int type) {
		int n = 0;
		for (int mole : Tools.instance.allMole) {
			if (mole == type) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void levelsAreClampedAndGetTheirMoleCountsMixesAndPace() {
		Host.launch();
		// -5 clamps to level 0, which builds 105 moles: 45 babies, 50 small women and 10 of other
		// types.
		Tools.instance.setLevel(-5);
		assertEquals(0, Tools.curLevel);
		assertEquals(2, Tools.meantimeMoleCount);
		assertEquals(105, Tools.instance.allMole.length);
		assertEquals(45, count(Mole.MOLE_BABY));
		assertEquals(50, count(Mole.MOLE_WOMAN_SMALL));
		assertEquals(0, count(Mole.MOLE_WOMAN));

		// every fourth level has 150 moles, and 20 money moles more while its chapter is unpassed
		Tools.instance.setLevel(3);
		assertEquals(166 + 20, Tools.instance.allMole.length);
		assertEquals(15 + 20, count(Mole.MOLE_MONEY));
		Tools.instance.setLevel(10);
		assertEquals(4, Tools.meantimeMoleCount);
		assertEquals(115, Tools.instance.allMole.length);
		Tools.instance.setLevel(29);
		assertEquals(6, Tools.meantimeMoleCount);
		assertEquals(240, Tools.instance.allMole.length);

		// 99 clamps to 31, the last level, and AddLevel cannot pass it; that level has 360 moles
		// plus the 20 money moles of an unpassed chapter.
		Tools.instance.setLevel(99);
		assertEquals(31, Tools.curLevel);
		Tools.instance.AddLevel();
		assertEquals(31, Tools.curLevel);
		assertEquals(360 + 20, Tools.instance.allMole.length);
		// getMoleType reads allMole at the current index, and IdxAdd advances it by one.
		assertEquals(Tools.instance.allMole[0], Tools.instance.getMoleType());
		Tools.instance.IdxAdd();
		assertEquals(Tools.instance.allMole[1], Tools.instance.getMoleType());
	}

	@Test
	public void passingALevelSavesTheNextOneAndAChaptersEndPassesItAndUnlocksTheNext() {
		CrazyMole app = Host.launch().get();
		SharedPreferences settings = app.getSharedPreferences("CrazyMole_Setting", 0);
		CrazyMoleDBHelper db = CrazyMoleDBHelper.instance;
		// bigLevel is zero-based, so 2 saves under "chapter_3". Level 9 is not the chapter's last,
		// so the next level, 10, is saved.
		app.bigLevel = 2;
		Tools.curLevel = 9;
		app.passLevel();
		assertEquals(10, settings.getInt("chapter_3", -1));
		assertEquals(0, db.getBigLevelById(3).getIsPassed());
		assertTrue(Constants.LEVEL_ISPASSED_FIRST);

		// Level 11 ends chapter 3, which spans 8 to 11. The saved level goes back to the chapter's
		// first, 8, the chapter is marked passed and chapter 4 is unlocked.
		Tools.curLevel = 11;
		app.passLevel();
		assertEquals(8, settings.getInt("chapter_3", -1));
		assertEquals(1, db.getBigLevelById(3).getIsPassed());
		assertEquals(1, db.getBigLevelById(4).getIsLocked());
		// Only accepting the rating dialog sets is_rank, and nothing is clicked here.
		assertFalse(settings.getBoolean("is_rank", false));
		app.passLevel();
		assertFalse(Constants.LEVEL_ISPASSED_FIRST);

		app.bigLevel = 7;
		Tools.curLevel = 31;
		app.passLevel();
		assertEquals(28, settings.getInt("chapter_8", -1));
		assertEquals(1, db.getBigLevelById(8).getIsPassed());
	}

	@Test
	public void aKillScoresFullOnALevelsFirstPassAndHalfOnReplays() throws Exception {
		// The woman scores 15 on a first pass and 15 / 2 = 7 in integer division once chapter 1 is
		// passed.
		assertEquals(15, storyKillOfAWoman(false));
		assertEquals(7, storyKillOfAWoman(true));
	}

	private static int storyKillOfAWoman(boolean chapterPassed) throws InterruptedException {
		CrazyMole app = Host.launch().get();
		if (chapterPassed) {
			Level first = CrazyMoleDBHelper.instance.getBigLevelById(1);
			first.setIsPassed(1);
			CrazyMoleDBHelper.instance.updateBigLevel(first);
		}
		Games.chapter(app, 1);
		GameView game = Games.go(app);
		// Setting this to 0 keeps the spawner idle, so the only mole in play is the one placed by
		// hand.
		Tools.meantimeMoleCount = 0;
		game.hammer = new Hammer(Hammer.HAMMER_TIECHUI);
		Games.hit(game, Games.put(game, Mole.MOLE_WOMAN, 0, Mole.STANDARD));
		Games.until(() -> game.moles.isEmpty());
		game.pause();
		return Constants.scores;
	}

	@Test
	public void theScoreBoardsResultIsFailedAfterADeathUntilRecovered() {
		// ScoreBoard is built with null arguments and no launch, so only the static flags decide
		// its result.
		Tools.gametype = 0;
		ScoreBoard board = new ScoreBoard(null, null);
		assertEquals(Tools.STATE_SUCCESS, board.getResult());
		Tools.instance.ExplodeToDie = true;
		assertEquals(Tools.STATE_FAIL, board.getResult());
		board.appearMole();
		board.AllRecover();
		assertEquals(Tools.STATE_SUCCESS, board.getResult());
		assertEquals(0, board.getAppear());
		Tools.instance.userDead = true;
		assertEquals(Tools.STATE_FAIL, board.getResult());
		// userDead is static and survives into later tests, so it is cleared here.
		Tools.instance.userDead = false;
	}
}
