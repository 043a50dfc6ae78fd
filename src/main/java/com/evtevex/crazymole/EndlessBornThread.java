/*
 * Spawns moles for endless mode on a background thread. Each pass of run() lasts about 50 ms and
 * adds the elapsed time to bornTimer. When the board holds fewer moles than
 * Tools.meantimeMoleCount and bornTimer exceeds Tools.bornFramTimeEndless, bornMole() resets both
 * limits from the number of moles that have appeared so far, picks a type and a random hole, and
 * places at most one mole. checkThread() stops the loop at game end, emptying the holes and the
 * shared moles list under that list's lock.
 */
package com.evtevex.crazymole;

import android.util.Log;

import com.evtevex.crazymole.data.Tools;

public class EndlessBornThread extends BornThread {
	long thisTime;
	long lastTime = System.currentTimeMillis();
	private GameView gameview;
	private int idx;
	/**
	 * Both flags are volatile, so a setThreadOver() or setPause() call from another thread is seen
	 * by the loop on its next pass.
	 */
	private volatile boolean flag = false;
	private volatile boolean pause = false;
	private int sleepSpan = 50;
	private long bornTimer = 0;

	public EndlessBornThread(GameView gameview) {
		this.gameview = gameview;
	}

	public void setThreadOver() {
		this.flag = true;
	}

	public void run() {
		while (!this.flag) {


			// While paused, nothing spawns and checkThread() does not run, but the timing code
			// below still adds to bornTimer.
			if (!this.pause) {
				Log.d("EndlessBornThread", "gameview.moles.size()=="
						+ gameview.moles.size() + "bornTimer=="+bornTimer + "bornFramTimeEndless=="+Tools.bornFramTimeEndless);

				// Both limits hold the values written by the previous bornMole() call, because
				// bornMole() updates them only after this check has passed.
				if ((gameview.moles.size() < Tools.meantimeMoleCount)
						&& (bornTimer > Tools.bornFramTimeEndless)) {
					bornTimer=0;
					bornMole();
				}
				checkThread();
			}

			thisTime = System.currentTimeMillis();
			long dis = thisTime - lastTime;

			// Example: a pass that took 20 ms sleeps for 30 ms and adds 50 to bornTimer, while a
			// pass that took 80 ms skips the sleep and adds 80.
			if (dis < sleepSpan) {
				try {
					Thread.sleep(sleepSpan - dis);
				} catch (Exception localException) {
				}
					bornTimer+=sleepSpan;
			} else {
					bornTimer+=dis;
			}
			lastTime = System.currentTimeMillis();
		} 
	}

	public void bornMole() {
		// The tiers step every 50 appearances. Up to 50 appearances allows 2 moles at 400 ms, and
		// each later tier allows one more mole. The interval drops by 100 every two tiers and
		// falls to 50 above 400 appearances. Example: getAppear() of 120 gives 4 moles and 300 ms.
		if (gameview.sBoard.getAppear() <= 50) {
			Tools.meantimeMoleCount=2;
			Tools.bornFramTimeEndless = 400;
		} else if (gameview.sBoard.getAppear() <= 100) {
			Tools.meantimeMoleCount = 3;
			Tools.bornFramTimeEndless = 400;
		} else if (gameview.sBoard.getAppear() <= 150) {
			Tools.meantimeMoleCount = 4;
			Tools.bornFramTimeEndless = 300;
		} else if (gameview.sBoard.getAppear() <= 200) {
			Tools.meantimeMoleCount = 5;
			Tools.bornFramTimeEndless = 300;
		} else if (gameview.sBoard.getAppear() <= 250) {
			Tools.meantimeMoleCount = 6;
			Tools.bornFramTimeEndless = 200;
		} else if (gameview.sBoard.getAppear() <= 300) {
			Tools.meantimeMoleCount = 7;
			Tools.bornFramTimeEndless = 200;
		} else if (gameview.sBoard.getAppear() <= 350) {
			Tools.meantimeMoleCount = 8;	
			Tools.bornFramTimeEndless = 100;
		} else if (gameview.sBoard.getAppear() <= 400) {
			Tools.meantimeMoleCount = 9;
			Tools.bornFramTimeEndless = 100;
		} else {
			Tools.meantimeMoleCount = 10;
			Tools.bornFramTimeEndless = 50;
		} 

		int moleType = 0;
		// count is the number of free slots. Example: a target of 4 with 3 moles out gives 1. At 0
		// or below, nothing is created, and even a larger count still creates only one mole.
		int count = Tools.meantimeMoleCount - gameview.moles.size();
		
		Log.d("EndlessBornThread", "bornSize==" + count);
		if (count > 0) {
			// Later tiers add type codes: 2 and 5 appear above 100 appearances, 8 above 150, 3
			// above 300 and 9 above 350.
			if (gameview.sBoard.getAppear() <= 50) {
				Integer[] typelist = { 0, 0, 7, 7, 4, 1 };
				moleType = RandomThread
						.getRandomType(typelist);
			} else if (gameview.sBoard.getAppear() <= 100) {
				Integer[] typelist = { 0, 7, 1, 4, 6 };
				moleType = RandomThread
						.getRandomType(typelist);
			} else if (gameview.sBoard.getAppear() <= 150) {
				Integer[] typelist = { 0, 7, 1, 2, 4, 5, 6 };
				moleType = RandomThread
						.getRandomType(typelist);
			} else if (gameview.sBoard.getAppear() <= 200) {
				Integer[] typelist = { 0, 7, 1, 2, 4, 5, 8, 6 };
				moleType = RandomThread
						.getRandomType(typelist);
			} else if (gameview.sBoard.getAppear() <= 250) {
				Integer[] typelist = { 0, 1, 1, 2, 4, 5, 8, 6 };
				moleType = RandomThread
						.getRandomType(typelist);
			} else if (gameview.sBoard.getAppear() <= 300) {
				Integer[] typelist = { 2, 1, 1, 2, 4, 5, 6, 8 };
				moleType = RandomThread
						.getRandomType(typelist);
			} else if (gameview.sBoard.getAppear() <= 350) {
				Integer[] typelist = { 2, 1, 1, 2, 3, 4, 5, 6, 8 };
				moleType = RandomThread
						.getRandomType(typelist);
			} else if (gameview.sBoard.getAppear() <= 400) {
				Integer[] typelist = { 2, 1, 1, 2, 3, 4, 5, 6, 8, 9 };
				moleType = RandomThread
						.getRandomType(typelist);
			} else {
				Integer[] typelist = { 3, 9, 1, 2, 3, 4, 5, 6, 8, 9};
				moleType = RandomThread
						.getRandomType(typelist);
			}
			
			Mole m = new Mole(moleType);
			idx = GameView.randomThread.getRandomHoleNum();
			// If the chosen hole already holds a mole, this call places nothing. bornTimer has
			// already been reset, so the next attempt waits a full interval.
			if (gameview.holes.get(idx).getSonMole() == null) {
				m.intoRandomHole(gameview.holes.get(idx));
				synchronized (gameview.moles) {
					gameview.moles.add(m);
				}
				gameview.sBoard.appearMole();
			}
		}
	}

	public void checkThread() {
		// The loop stops once it is paused with no moles left, or when Tools reports ExplodeToDie
		// or userDead.
		if (((gameview.moles.size() == 0) && (this.pause))
				|| (Tools.instance.ExplodeToDie)
				|| (Tools.instance.userDead)) {
			// Each remaining mole's hole is cleared before the list is emptied, so no hole keeps a
			// removed mole. The lock stops other code that also locks on the list from changing it
			// during the loop.
			if (gameview.moles.size() != 0) {
				synchronized (gameview.moles) {
					for (Mole mole : gameview.moles) 
						mole.curHole.clearSonMole();
					gameview.moles.clear();
				}
			}
			setThreadOver();
		}
	}

	public boolean isPause() {
		return this.pause;
	}

	public void setPause(boolean flag) {
		this.pause = flag;
	}

}
