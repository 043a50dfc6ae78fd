/*
 * Spawns moles for a story level into the game view's shared mole list on a background loop and
 * ends the round. On each pass that is not paused, it adds one mole when fewer than
 * Tools.meantimeMoleCount are alive, more than 400 ms have built up and spawning is not stopped.
 * checkThread then ends the loop once the level is finished, an explosion happened or the user
 * died. Passes are paced to at least 50 ms each.
 */
package com.evtevex.crazymole;

import com.evtevex.crazymole.data.Tools;

public class StoryBornThread extends BornThread {
	private GameView gameview;
	private int idx;
	private volatile boolean flag = false;
	private volatile boolean pause = false;
	private int sleepSpan = 50;
	private long bornTimer = 0;
	long lastTime = System.currentTimeMillis(), thisTime;

	public StoryBornThread(GameView gameview) {
		this.gameview = gameview;
	}

	@Override
	public void setThreadOver() {
		flag = true;
	}

	@Override
	public void run() {
		while (!flag) {
			if (!pause) {
				if (gameview.moles.size() < Tools.meantimeMoleCount && bornTimer > 400 && !Tools.getStopBorn()) {
					bornTimer = 0;
					bornMole();
				}
				checkThread();
			}
			thisTime = System.currentTimeMillis();
			long dis = thisTime - lastTime;
			// A pass shorter than 50 ms sleeps the rest and adds 50; a longer pass adds its real
			// length. At 50 ms per pass, a spawn follows roughly every 450 ms, since 400 is not
			// above 400.
			if (dis < sleepSpan) {
				try {
					Thread.sleep(sleepSpan - dis);
				} catch (Exception e) {
				}
				bornTimer += sleepSpan;
			} else {
				bornTimer += dis;
			}
			lastTime = System.currentTimeMillis();
		}
	}

	@Override
	public void bornMole() {
		int bornSize = Tools.meantimeMoleCount - gameview.moles.size();
		if (bornSize > 0) {
			int type = Tools.instance.getMoleType();
			Mole m = new Mole(type);
			idx = GameView.randomThread.getRandomHoleNum();
			// If the randomly chosen hole is occupied, the attempt is skipped without retry, and
			// bornTimer was already reset. Spawning stops once the appear count equals the length
			// of Tools.instance.allMole.
			if (gameview.holes.get(idx).getSonMole() == null) {
				m.intoRandomHole(gameview.holes.get(idx));
				synchronized (gameview.moles) {
					gameview.moles.add(m);
				}
				gameview.sBoard.appearMole();
				Tools.instance.IdxAdd();
				if (gameview.sBoard.getAppear() == Tools.instance.allMole.length) {
					Tools.setStopBorn(true);
				}
			}
		}
	}

	public void checkThread() {
		if ((gameview.moles.size() == 0 && Tools.getStopBorn()) || Tools.instance.ExplodeToDie
				|| Tools.instance.userDead) {
			// When the round ends early, each remaining mole's hole is cleared before the list is
			// emptied.
			if (gameview.moles.size() != 0) {
				synchronized (gameview.moles) {
					for (Mole mole : gameview.moles) {
						mole.curHole.clearSonMole();
					}
					gameview.moles.clear();
				}
			}
			setThreadOver();
		}
	}

	public boolean isPause() {
		return pause;
	}

	@Override
	public void setPause(boolean pause) {
		this.pause = pause;
	}

}
