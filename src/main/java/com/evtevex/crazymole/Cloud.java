package com.evtevex.crazymole;

/**
 * One cloud of the game's sky; GameView.moveCloud moves it left along x.
 */
public class Cloud {
	/**
	 * Only x is kept, since a cloud moves only along x.
	 */
	public int x;
}
