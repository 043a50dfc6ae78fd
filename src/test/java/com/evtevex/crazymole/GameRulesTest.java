/*
 * Checks single rules of play in a quiet endless game, with moles placed in chosen holes and
 * states. It covers the hammer's damage, scoring by mole type, which escapes cost lives, the
 * explosion penalty, money moles, and the rat poison and first-aid box props.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Test
	public void hitsTakeTheHammersAttackAndAKilledMoleScoresByItsType() throws Exception {
		GameView game = Games.quiet(Host.launch().get());
		Mole man = Games.put(game, Mole.MOLE_MAN, 0, Mole.STANDARD);
		Games.hit(game, man);
		// The man survives the default hammer's first hit with his life reduced by its attack and
		// scores nothing until the second hit kills him, for 20.
		assertEquals(Mole.MOLE_MAN_LIFE - Hammer.HAMMER_MUCHUI_ATK, man.getLife());
		Games.until(() -> man.getStatus() == Mole.STANDARD);
		assertEquals(0, Constants.scoresEndless);
		Games.hit(game, man);
		Games.until(() -> game.moles.isEmpty());
		assertEquals(20, Constants.scoresEndless);

		game.hammer = new Hammer(Hammer.HAMMER_TIECHUI);
		Mole ninja = Games.put(game, Mole.MOLE_NINJA, 1, Mole.STANDARD);
		Games.hit(game, ninja);
		assertEquals(Mole.MOLE_NINJA_LIFE - Hammer.HAMMER_TIECHUI_ATK, ninja.getLife());
		Mole woman = Games.put(game, Mole.MOLE_WOMAN, 2, Mole.STANDARD);
		Games.hit(game, woman);
		Games.until(() -> game.moles.size() == 1);
		// The iron hammer kills the woman in one hit for 15, while the ninja survives, so one mole
		// is left.
		assertEquals(20 + 15, Constants.scoresEndless);
		assertEquals(5, game.life);
		game.pause();
	}

	@Test
	public void escapesCostALifeExceptMoneyAndBombMolesAndAnExplosionCostsFive() throws Exception {
		GameView game = Games.quiet(Host.launch().get());
		Games.put(game, Mole.MOLE_BABY, 0, Mole.LittleSAPPER);
		Games.put(game, Mole.MOLE_MONEY, 1, Mole.LittleSAPPER);
		Games.put(game, Mole.MOLE_BOMB, 2, Mole.LittleSAPPER);
		Games.until(() -> game.moles.isEmpty());
		// Of the three escapes only the baby costs a life, 5 to 4.
		assertEquals(4, game.life);

		Mole bomb = Games.put(game, Mole.MOLE_BABY_BOMB, 3, Mole.STANDARD);
		Games.hit(game, bomb);
		assertEquals(Mole.Explode, bomb.getStatus());
		Games.until(() -> game.dialogState != 0);
		// An exploding bomb costs five lives, 4 to -1, which opens the failure dialog, state 2.
		assertEquals(-1, game.life);
		assertEquals(2, game.dialogState);
	}

	@Test
	public void aMoleLeavingItsHoleDoesNotHoldUpTheMolesAfterIt() throws Exception {
		GameView game = Games.quiet(Host.launch().get());
		// The game is paused so its threads stay idle and logicChange can be run once by hand on a
		// fixed set of moles.
		game.pause();
		Thread.sleep(200);
		Games.put(game, Mole.MOLE_BABY, 0, Mole.DISSAPPER);
		Mole next = Games.put(game, Mole.MOLE_BABY, 1, Mole.HIDDEN);
		new MoleThread(game).logicChange();
		// The hidden mole still gets a show time although the mole before it is leaving its hole.
		assertTrue(next.getShowTime() > 0);
	}

	@Test
	public void aMoneyMoleGivesTenGold() throws Exception {
		GameView game = Games.quiet(Host.launch().get());
		Games.hit(game, Games.put(game, Mole.MOLE_MONEY, 4, Mole.STANDARD));
		Games.until(() -> game.moles.isEmpty());
		assertEquals(Mole.MOLE_MONEY_AWARD, Constants.money);
		game.pause();
	}

	@Test
	public void ratPoisonKillsAllButMoneyMolesAndTheFirstAidBoxGivesBackFiveLives() throws Exception {
		GameView game = Games.quiet(Host.launch().get());
		Constants.PROPS_RATPOISON_COUNT = 1;
		Constants.PROPS_FIRSTAIDBOX_COUNT = 1;
		Games.put(game, Mole.MOLE_BABY, 0, Mole.STANDARD);
		Games.put(game, Mole.MOLE_SHIELD, 1, Mole.STANDARD);
		Mole money = Games.put(game, Mole.MOLE_MONEY, 2, Mole.STANDARD);
		// Rat poison kills the baby for 10 and the shield mole for 30, and leaves only the money
		// mole.
		Host.tap(game, 460, 440); // rat poison
		Games.until(() -> game.moles.size() == 1);
		assertTrue(game.moles.contains(money));
		assertTrue(Constants.PROPS_RATPOISON_FLAG);
		assertEquals(0, Constants.PROPS_RATPOISON_COUNT);
		assertEquals(10 + 30, Constants.scoresEndless);

		game.life = 2;
		Host.tap(game, 340, 440); // first-aid box
		assertEquals(5, game.life);
		assertEquals(0, Constants.PROPS_FIRSTAIDBOX_COUNT);
		game.life = 2;
		// With no first-aid boxes left, the tap changes nothing, and the count does not go below
		// 0.
		Host.tap(game, 340, 440);
		assertEquals(2, game.life);
		assertFalse(Constants.PROPS_FIRSTAIDBOX_COUNT < 0);
		game.pause();
	}
}
