/*
 * Runs the game logic in a loop of roughly 50 ms passes until setMoleThreadOver is called. While
 * not paused, each pass walks every mole in gameview.moles under that list's lock and advances its
 * status. Moles that finish are removed, player life is charged and scores or money are added, and
 * the hammer's animation state is stepped. Once the game ends it saves money and scores, empties
 * the mole list, stops the loop and posts MSG_FLAG_GAMEOVER to gameview.handler.
 */
package com.evtevex.crazymole;

import android.os.Message;

import com.evtevex.crazymole.data.Tools;

import java.util.Iterator;

public class MoleThread extends Thread {

  private GameView gameview;

  /**
   * Set to true by setMoleThreadOver; volatile so a write from another thread ends the loop at its
   * next check.
   */
  private volatile boolean flag = false;

  /**
   * Starts paused: until setPause(false) the loop only sleeps, while bornTimer keeps growing.
   */
  private volatile boolean pause = true;

  /**
   * Also the amount added to each mole's showTimes and hitTimes per pass, so mole time limits
   * count in steps of 50.
   */
  private int sleepSpan = 50; // 休眠时长

  private int idx;

  private long bornTimer = 0;

  // 相隔休眠时间
  long thisTime;
  long lastTime = System.currentTimeMillis();


	public MoleThread(GameView gameview) {
		this.gameview = gameview;
	}

  /**
   * 结束地鼠线程
   * 
   */
  public void setMoleThreadOver() {
    this.flag = true;
  }

  @Override
  public void run() {
    while (!this.flag) {
        if (!pause) {
        	// This block only resets bornTimer, once it passes 400 ms with fewer moles than
        	// Tools.meantimeMoleCount and births not stopped.
        	if (gameview.moles.size() < Tools.meantimeMoleCount && bornTimer > 400
			  && !Tools.getStopBorn()) {
				// 重置出生计时
				bornTimer = 0;
			}
			// 地鼠逻辑改变
			logicChange();

			// 锤子动画交替
			if (gameview.hammer.getHammerState() == Hammer.HAMMER_STATE_NORMAL
					|| gameview.hammer.getHammerState() == Hammer.HAMMER_STATE_FALL) {
				// In NORMAL or FALL the hammer moves to the next state value on the third pass:
				// showTime goes 0, 1, 2 and the advance fires once it exceeds 1.
				if (gameview.hammer.getShowTime() > 1) {
					gameview.hammer.setHammerState(gameview.hammer.getHammerState() + 1);
					gameview.hammer.setShowTime(0);
				} else {
					gameview.hammer.setShowTime(gameview.hammer.getShowTime() + 1);
				}

			}
		}

		thisTime = System.currentTimeMillis();
		// dis is the time since the last pass ended, i.e. this pass's work. Work of 12 ms sleeps
		// 38 ms and credits 50 to bornTimer; work of 70 ms skips the sleep and credits 70.
		long dis = thisTime - lastTime; // 计算逻辑判断所用时间
		if (dis < sleepSpan) { // 若占用时间 < 休眠时间(sleepSpan)
			try {
				Thread.sleep(sleepSpan - dis); // 则线程需休眠(sleepSpan - 逻辑占用)
			} catch (Exception ex) {
			}
			bornTimer = bornTimer + sleepSpan; // lastTime~thisTime
			// , 以max(dis, sleepSpan)计
		} else {
			bornTimer = bornTimer + dis; // 占用大于休眠 以逻辑时间计
		}
		lastTime = System.currentTimeMillis(); // 计时起点
	}
}

//地鼠的逻辑变化
  public void logicChange() {
	  long nowTime;
		// The list stays locked for the whole pass, and removals go through the Iterator, so
		// removing during the walk is allowed.
		synchronized (gameview.moles) {
			// Non-money moles are marked KILLED before the walk, so this same pass handles them in
			// the KILLED branch; their removal then waits on whatever killtime holds.
			if (Tools.allkill) {
				for (Mole temp : gameview.moles) {
					if (temp.getType() != Mole.MOLE_MONEY)
						temp.setStatus(Mole.KILLED);
				}
				// 不在后面kill的原因是当全部杀死时 防止遍历Moles时数组改变而出错 故放在这里
				Tools.allkill = false;
			}
			Iterator<Mole> ite = gameview.moles.iterator();
			while (ite.hasNext()) {
				Mole mole = ite.next();
				switch (mole.getStatus()) {
				// A hit mole shakes until hitTime exceeds timeMormal, then dies if life is 0 or
				// returns to STANDARD; showTime keeps counting meanwhile, so time spent shaking
				// uses up the STANDARD wait.
				case Mole.LoseALife:
					if (mole.getHitTime() > mole
							.getNeedTime(Mole.timeMormal)) {
						if (mole.getLife() <= 0) {
							mole.setStatus(Mole.KILLED);
						} else {
							mole.setStatus(Mole.STANDARD); // 回到标准位置
						}
						mole.setHitTime(0);
					} else {	// 摇头晃脑时间累加(头半还是标准位置)
						mole.setHitTime(mole.getHitTime() + sleepSpan);
					}
					mole.setShowTime(mole.getShowTime() + sleepSpan); // 地鼠显示累加
					break;
				// Each phase ends on the first pass where its counter is already past the limit:
				// with a limit of 200 the counter goes 0, 50, ... 250 and the change happens on
				// the sixth pass.
				case Mole.HIDDEN:
					// 地鼠已完全隐藏 经过一定时间后准备出洞
					if (mole.getShowTime() > mole
							.getNeedTime(Mole.timeStart)) {
						mole
								.setStatus(Mole.LittleHIDDEN); // 头小部分露出
						mole.setShowTime(0); // 地鼠显示累计置0
					} else {
						mole.setShowTime(mole.getShowTime() + sleepSpan); // 地鼠显示累加
					}
					break;
				case Mole.LittleHIDDEN:
					// 地鼠逐渐显现
					if (mole.getShowTime() > mole
							.getNeedTime(Mole.timeMormal)) {
						mole.setStatus(Mole.HALFHIDDEN); // 正逐渐出现洞 未出完一半
						mole.setShowTime(0); // 地鼠显示累计置0
					} else {
						mole.setShowTime(mole.getShowTime() + sleepSpan); // 地鼠显示累加
					}	
					break;					
				case Mole.HALFHIDDEN:
					// 地鼠逐渐显现
					if (mole.getShowTime() > mole
							.getNeedTime(Mole.timeMormal)) {
						mole.setStatus(Mole.STANDARD); // 正逐渐出现洞 已出完一半
						mole.setShowTime(0); // 地鼠显示累计置0
					} else {
						mole.setShowTime(mole.getShowTime() + sleepSpan); // 地鼠显示累加
					}
					break;
				case Mole.STANDARD:
					// 地鼠标准出现在洞口了
					if (mole.getShowTime() > mole
							.getNeedTime(Mole.timeWait)) {
						mole.setStatus(Mole.HALFDISAPPER); // 正逐渐入洞
						mole.setShowTime(0);
					} else {
						mole.setShowTime(mole.getShowTime() + sleepSpan);
					}
					break;
				case Mole.HALFDISAPPER:
					// 地鼠开始入洞
					if (mole.getShowTime() > mole
							.getNeedTime(Mole.timeMormal)) {
						mole.setStatus(Mole.LittleSAPPER); // 刚入洞 头小部分露出
						mole.setShowTime(0); // 地鼠显示累计清0
					} else {
						mole.setShowTime(mole.getShowTime() + sleepSpan); // 地鼠显示累加
					}
					break;
				case Mole.LittleSAPPER:
					// 地鼠刚入洞
					if (mole.getShowTime() > mole
							.getNeedTime(Mole.timeMormal)) {
						mole.setStatus(Mole.DISSAPPER); // 头完全入洞
						mole.setShowTime(0); // 地鼠显示累计清0
					} else {
						mole.setShowTime(mole.getShowTime() + sleepSpan); // 地鼠显示累加
					}
					break;
				case Mole.DISSAPPER:
					// 地鼠已经完全入洞
					if (mole.getShowTime() > mole
							.getNeedTime(Mole.timeMormal)) {
						// A mole that sank back escaped: its hole is freed, and the player loses
						// one life unless it was a money or bomb kind.
						mole.curHole.clearSonMole(); // 洞口清除儿子
						ite.remove(); // 方便移除item
						// 如果入洞的地鼠不是money或炸弹地鼠 则玩家生命 --
						if (mole.getType() != Mole.MOLE_MONEY && mole.getType() != Mole.MOLE_BOMB && mole.getType() != Mole.MOLE_BABY_BOMB && mole.getType() != Mole.MOLE_WOMAN_BOMB)
							gameview.life--;
						// 玩家生命为 0 游戏结束
						if (gameview.life <= 0) {
							Tools.instance.userDead = true;
						}
					} else {
						mole.setShowTime(mole.getShowTime() + sleepSpan); // 地鼠显示累加
					}
					break;
				case Mole.Explode:
					// Each explosion frame stays until showTime exceeds 100, four passes; after
					// frame 6 the mole is removed, the bomb flag clears and the player loses 5
					// lives.
					if (mole.getShowTime() > 100) {
						if (mole.getExplodeCount() == Mole.BombRateCountMax) {
							mole.curHole.clearSonMole();
							ite.remove();
							Tools.BOMB_EXPLODING = false;
							gameview.life = gameview.life - 5;
							if (gameview.life <= 0) {
								Tools.instance.userDead = true;
							}
						} else { // 旋转次数未达到上限
							mole.setShowTime(0); // 地鼠显示累计置0
							mole.explodeCountAdd();
						}
					} else {
						mole.setShowTime(mole.getShowTime() + sleepSpan); // 地鼠显示累加
					}
					break;
				case Mole.KILLED:
					// 地鼠被杀
					nowTime = System.currentTimeMillis();
					// Money moles pay MOLE_MONEY_AWARD; every kind except MOLE_BOMB and
					// MOLE_BABY_BOMB scores, into level scores when Tools.gametype is 1 and
					// endless scores otherwise.
					if (nowTime - mole.killtime > 100) {
						gameview.sBoard.getKill(mole.getType());
						mole.curHole.clearSonMole(); // 随机洞口 置儿子地鼠为null
						ite.remove(); // 方便移除item
						if (mole.getType() == Mole.MOLE_MONEY) {
							Constants.money += Mole.MOLE_MONEY_AWARD;
						}
						if (mole.getType() != Mole.MOLE_BABY_BOMB && mole.getType() != Mole.MOLE_BOMB) {
							if (Tools.gametype == 1) {
								if (Constants.LEVEL_ISPASSED_FIRST) {
									Constants.scores += mole.getScores();
								} else {
									// Once the chapter has been passed, a replayed level's kill
									// adds half score with integer division, so 15 becomes 7.
									Constants.scores += mole.getScores() / 2;
								}
							} else {
								Constants.scoresEndless += mole.getScores();
							}
						}
					}
					break;
				}
			}
		}
		// 判断游戏结束
		if ((gameview.moles.size() == 0 && Tools.getStopBorn())
				|| Tools.instance.ExplodeToDie || Tools.instance.userDead) {
			// The game ends when births are stopped and no moles remain, or when either death flag
			// is set. Results are saved first, then leftover moles free their holes and the list
			// is emptied under the lock.
			gameview.activity.saveMoney();
			gameview.activity.saveScores(); // 保存成绩&选项
			if (gameview.moles.size() != 0) {
				synchronized (gameview.moles) {
					for (Mole temp : gameview.moles) {
						temp.curHole.clearSonMole();
					}

					gameview.moles.clear();
				}
			}
			// The loop is told to stop before the game-over message is posted, so no logic tick runs
			// after the end is reported.
			setMoleThreadOver();

			Message message = new Message();
			message.what = Constants.MSG_FLAG_GAMEOVER;
			// The game-over handling is handed to gameview.handler rather than done on this
			// thread.
			gameview.handler.sendMessage(message);
		}
	}
  
  public boolean isPause () {
    return this.pause;
  }
  
  public void setPause (boolean pause) {
    this.pause = pause;
  }
}
