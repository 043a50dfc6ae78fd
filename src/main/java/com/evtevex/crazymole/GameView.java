/*
 * Runs the whack-a-mole play screen on a surface view. The constructor loads bitmaps, computes the
 * layout from the screen size, starts the music, builds the holes, hammer and score board, and
 * starts a drawing thread plus the mole and spawn threads. The inner drawing thread locks the
 * surface and calls onDraw about every 75 ms while startFlag is set, so frames are drawn off the
 * UI thread while touches arrive on it. A touch goes to one target in a fixed order: the result
 * dialog, the pause dialog, the pause button, the item icons, then the moles. Game over arrives as
 * a Handler message; restart or startNext then build fresh worker threads, and setLoading counts
 * frames until gameStart starts them.
 */
package com.evtevex.crazymole;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.evtevex.crazymole.data.ResourcesController;
import com.evtevex.crazymole.data.Tools;

import java.util.ArrayList;

public class GameView extends AbstractView {
	/**
	 * Static, and replaced by a newly started thread each time a GameView is constructed.
	 */
	static RandomThread randomThread;
	// 游戏数据
	public static GameView gv = null;
	// 左右树绘制点 默认为 采样坐标更为合适
	public int leftTreeX = 36;
	public int leftTreeY = 65;
	public int rightTreeX = 608;
	public int rightTreeY = 63;
	/**
	 * 当前对话框 0 为 不显示 1~2 为不同的对话框
	 */
	public int dialogState = 0;
	/**
	 * These values match what showGameOver copies from sBoard.getResult(): 1 draws the success
	 * dialog, 2 the failure dialog, and any other value draws neither.
	 */
	public final int DIALOG_INGAME = 0;
	public final int DIALOG_SUCCESS = 1;
	public final int DIALOG_FAIL = 2;
	/**
	 * Vertical inset trimmed from the top and bottom of a bomb mole's hit box; initConst raises it
	 * to 20 on screens taller than 320.
	 */
	private int mohuY = 10;
	// 对话框坐标位置
	private int popX = 0;
	private int popY = 0;
	private int popWidth = 0;
	private int popHeight = 0;
	private int buttonWidth = 0;
	private int buttonHeight = 0;
	private int popPauseMessageX = 0;
	private int popPauseMessageY = 0;
	private int popPauseButtonX = 0;
	private int popPauseButtonY = 0;
	private int popPauseButtonX2 = 0;
	private int popPauseButtonY2 = 0;
	private int popTitleX = 0;
	private int[] highScoreX = new int[10];
	private int popFailTitleX = 0;
	private int popTitleY = 0;
	private int popLineY = 0;
	private int popMessageY = 0;
	private int popButtonX = 0;
	private int popButtonY = 0;
	private int popButtonX2 = 0;
	private int popButtonY2 = 0;
	private int popButtonX3 = 0;
	private int popButtonY3 = 0;

	// 关卡坐标
	private int levelX = 0;
	private int levelY = 0;
	private int bigX = 0;
	private int gangX = 0;
	private int smallX = 0;

	// 得分坐标

	private int scoreNumWidth = 0;
	private int scoreNumHeight = 0;

	private int scoresY = 0;
	private int[] scoresX = new int[10];

	private int moneyY = 0;
	private int moneyPicY = 0;
	// 道具坐标
	private int props1X = 0;
	private int props1Y = 0;
	private int propsWidth = 0;
	private int propsHeight = 0;
	private int props2X = 0;
	private int props2Y = 0;

	// 生命坐标
	private int lifeX = 0;
	private int lifeY = 0;

	/**
	 * Volatile because UI-thread callbacks write it and the drawing thread reads it on every loop;
	 * false skips frames without ending the thread.
	 */
	private volatile boolean startFlag = false;
	private MediaPlayer mMediaPlayer;
	private Paint paint;
	private Paint loadingPaint;
	private Paint specialPaint;
	private float fadeIn;
	private float volume;
	private float streamVolumeCurrent;
	private float streamVolumeMax;
	// 云层移动计数
	private long cloudRun = 0;

	/**
	 * onDraw and onTouchEvent iterate this only inside synchronized (moles), so any code that
	 * changes the list needs the same lock to avoid a ConcurrentModificationException.
	 */
	public ArrayList<Mole> moles = new ArrayList<Mole>();
	public ArrayList<Hole> holes = new ArrayList<Hole>();
	public ArrayList<Cloud> clouds = new ArrayList<Cloud>();
	public Hammer hammer = null;
	public ScoreBoard sBoard = null;
	public Loading sLoad = null;
	public boolean isLoading = false;
	public int loadingStep = 0;

	/**
	 * Drawn as one icon per life; set back to Constants.USER_LIFE on restart, on the next level
	 * and when a first-aid box is used.
	 */
	public int life = Constants.USER_LIFE;
	/**
	 * Stage within a group of four, always 1 to 4: curLevel 3 gives (3 + 1) % 4 == 0, so 4;
	 * curLevel 4 gives 5 % 4, so 1.
	 */
	private int smallLevel = 1;

	/**
	 * While true, the pause dialog is drawn and touches reach only its two buttons.
	 */
	private boolean pause = false;

	public int screenWidth;
	public int screenHeight;

	private TutorialThread thread;
	// 地鼠生产控制线程
	private MoleThread moleThread;
	// 重生线程
	private BornThread bornThread;

	// 毒饵效果计时
	private long thisTime;
	/**
	 * lastTime is refreshed on every frame while the poison flag is off, so once the flag turns on
	 * it holds roughly the frame time when the effect began.
	 */
	private long lastTime;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the view; a game-over message sent from any thread runs showGameOver there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 游戏结束
			case Constants.MSG_FLAG_GAMEOVER:
				showGameOver();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters: bitmaps load before initConst because it reads bitmap sizes, and initConst
	 * runs before initObject because the hole rows use HOLE_BOTTOM and OFFSET_HOLELINE. The
	 * threads start last, after everything they use exists.
	 */
	public GameView(CrazyMole crazyMole) {
		super(crazyMole);
		gv = this;
		getHolder().addCallback(this);
		this.screenWidth = Constants.SCREEN_WIDTH;
		this.screenHeight = Constants.SCREEN_HEIGHT;
		// 图片读取
		ResourcesController.initBitmap(gv);
		initConst();
		// 初始画笔
		initPaint();
		// 声音初始化
		initSound();
		// 创建对象
		initObject();

		hammer.setHammerState(Hammer.HAMMER_STATE_HIDDEN);
		thread = new TutorialThread(getHolder(), this);
		thread.setFlag(true);
		thread.start();
		randomThread = new RandomThread();
		randomThread.start();
		moleThread = new MoleThread(this);
		moleThread.setPause(false);
		moleThread.start();
		bornThread = createBornThread(Tools.gametype);
		bornThread.setPause(false);
		bornThread.start();
	}

	/**
	 * Builds new mole and spawn threads but does not start them; setLoading, called right after,
	 * reaches gameStart, which starts them.
	 */
	public void restart() {
		dialogState = this.DIALOG_INGAME;
		if(moles != null && moles.size() != 0)
			moles.clear();
		Tools.instance.reInit();
		smallLevel = ((Tools.curLevel + 1) % 4) == 0 ? 4 : (Tools.curLevel + 1) % 4;
		sBoard.AllRecover();
		life = Constants.USER_LIFE;
		Constants.scoresEndless = 0;
		hammer.setHammerState(Hammer.HAMMER_STATE_HIDDEN);
		moleThread = new MoleThread(this);
		moleThread.setPause(false);

		// The ended game's spawner may not have seen the end yet, so it is told to stop here.
		bornThread.setThreadOver();
		bornThread = createBornThread(Tools.gametype);
		bornThread.setPause(false);
	}

	/**
	 * Once curLevel has reached 31, play moves to the win screen instead of advancing. Otherwise
	 * it advances, like restart, to unstarted threads for gameStart.
	 */
	public void startNext() {
		if (Tools.curLevel >= 31) {
			toWinView();
		} else {
			dialogState = this.DIALOG_INGAME;
			Tools.instance.AddLevel();
			smallLevel = ((Tools.curLevel + 1) % 4) == 0 ? 4 : (Tools.curLevel + 1) % 4;

			// smallLevel 4 is the same case as initSound's curLevel % 4 == 3, so the music
			// switches to the end track here and back to the casual track at stage 1. A swap
			// happens only while music is playing, so a paused or silent player is left alone.
			if (smallLevel == 4 && Constants.sound) {
				if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
					mMediaPlayer.release();
					mMediaPlayer = MediaPlayer.create(activity, R.raw.bg_end);
					mMediaPlayer.setLooping(true);
					mMediaPlayer.start();
				}
			}

			sBoard.AllRecover();
			life = Constants.USER_LIFE;
			if (smallLevel == 1) {
				// Entering stage 1 starts a new group; onDraw shows its number as
				// levelNum[bigLevel + 1].
				activity.bigLevel += 1;
				if (Constants.sound) {
					if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
						mMediaPlayer.release();
						mMediaPlayer = MediaPlayer.create(activity, R.raw.bg_casual);
						mMediaPlayer.setLooping(true);
						mMediaPlayer.start();
					}
				}
			}

			hammer.setHammerState(Hammer.HAMMER_STATE_HIDDEN);
			moleThread = new MoleThread(this);
			moleThread.setPause(false);
			// 启动地鼠重生线程
			bornThread = createBornThread(Tools.gametype);
			bornThread.setPause(false);
		}
	}

	/**
	 * Thread.start throws IllegalThreadStateException on a thread that has already started, so
	 * this must follow restart or startNext, which create fresh threads.
	 */
	public void gameStart() {
		Tools.setStopBorn(false);
		moleThread.start();
		// 启动地鼠重生线程
		bornThread.start();
	}

	/**
	 * Called once per frame from onDraw while isLoading is set. After setLoading the first call
	 * plays the sound and makes the step 1; frames raise it to 26, and the next call (26 > 25)
	 * ends loading and starts the game, so it lasts about 27 frames.
	 */
	public void loading() {
		if (loadingStep == 0) {
			activity.playSound(Constants.SOUND_LOADING, 0);
		}
		if (loadingStep > 25) {
			isLoading = false;
			loadingStep = 0;
			gameStart();
		} else {
			loadingStep++;
		}
	}

	/**
	 * Works on the static gv instead of this, and runs the first step at once so the loading sound
	 * starts with the tap.
	 */
	public void setLoading() {
		gv.isLoading = true;
		gv.loadingStep = 0;
		gv.loading();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Drawing starts only here, once the surface exists for lockCanvas to use.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startFlag = true;

		Tools.setStopBorn(false);
	}

	// 初始化整合常量
	public void initConst() {
		// There are three height tiers: up to 240, 241 to 320, and above 320. Only the two smaller
		// tiers move the trees, and only the largest widens mohuY.
		if (this.screenHeight <= 240) {
			Constants.HOLE_XSIZE = 3;
			Constants.HOLE_YSIZE = 3;
			Constants.OFFSET_HOLELINE = 6; // 修改两排洞的偏移
			Constants.HOLE_BOTTOM = 15;

			leftTreeX = 20;
			leftTreeY = 32;
			rightTreeX = 240;
			rightTreeY = 26;

		} else if (this.screenHeight <= 320 && this.screenHeight > 240) {
			Constants.HOLE_XSIZE = 3;
			Constants.HOLE_YSIZE = 3;
			Constants.OFFSET_HOLELINE = 8;
			Constants.HOLE_BOTTOM = 30;

			leftTreeX = 36;
			leftTreeY = 42;
			rightTreeX = 360;
			rightTreeY = 39;

		} else if (this.screenHeight > 320) {
			Constants.HOLE_XSIZE = 3;
			Constants.HOLE_YSIZE = 3;
			Constants.OFFSET_HOLELINE = 10;
			Constants.HOLE_BOTTOM = 42;
			mohuY = 20;

		}


		propsWidth = ResourcesController.propsFirstaidbox.getWidth();
		propsHeight = ResourcesController.propsFirstaidbox.getHeight();
		// The two item icons sit on either side of the centre: with width 480 and icon 60, props1X
		// = (480 - 180) / 2 = 150 and props2X = (480 + 60) / 2 = 270, so their centres 180 and 300
		// are the same distance from 240.
		props1X = (Constants.SCREEN_WIDTH - propsWidth - (propsWidth * 2)) / 2;
		props1Y = Constants.SCREEN_HEIGHT - 10 - propsHeight;
		props2X = (Constants.SCREEN_WIDTH - propsWidth + (propsWidth * 2)) / 2;
		props2Y = Constants.SCREEN_HEIGHT - 10 - propsHeight;

		// 对话框坐标位置
		popWidth = ResourcesController.popBg.getWidth();
		popHeight = ResourcesController.popBg.getHeight();
		popX = (Constants.SCREEN_WIDTH - popWidth) / 2;
		popY = (Constants.SCREEN_HEIGHT - popHeight) / 2;

		buttonWidth = ResourcesController.popMain.getWidth();
		buttonHeight = ResourcesController.popMain.getHeight();
		popPauseMessageX = popX + (popWidth - ResourcesController.strPause.getWidth()) / 2;
		popPauseMessageY = popY + (popHeight * 2 / 3 - buttonHeight) / 2;
		// The free width is split into three equal gaps: with popWidth 300 and buttons 90 wide,
		// the gap is 40, so the buttons start at popX + 40 and popX + 170, leaving 40 on the
		// right.
		popPauseButtonX = popX + (popWidth - buttonWidth * 2) / 3;
		popPauseButtonY = popY + popHeight - buttonHeight - buttonHeight / 2;
		popPauseButtonX2 = popX + buttonWidth + (popWidth - buttonWidth * 2) * 2 / 3;
		popPauseButtonY2 = popY + popHeight - buttonHeight - buttonHeight / 2;

		popTitleX = popX + (popWidth - ResourcesController.levelClear.getWidth()) / 2;
		popFailTitleX = popX + (popWidth - ResourcesController.levelFail.getWidth()) / 2;
		popTitleY = popY + (popHeight / 3 - ResourcesController.levelClear.getHeight()) / 2;
		popLineY = popY + popHeight * 7 / 24;
		popMessageY = popY + popHeight / 3 + (popHeight / 3 - ResourcesController.scoreStr.getHeight()) / 2 - 10;
		// The three result buttons are inset half a button from the left edge, centred, and inset
		// half a button from the right edge, all on one row.
		popButtonX = popX + buttonWidth / 2;
		popButtonY = popY + popHeight - buttonHeight - buttonHeight / 3;
		popButtonX2 = popX + (popWidth - buttonWidth) / 2;
		popButtonY2 = popY + popHeight - buttonHeight - buttonHeight / 3;
		popButtonX3 = popX + popWidth - buttonWidth - buttonWidth / 2;
		popButtonY3 = popY + popHeight - buttonHeight - buttonHeight / 3;

		// 关卡坐标
		levelX = (Constants.SCREEN_WIDTH
				- ResourcesController.levelStr.getWidth() - ResourcesController.levelGang
				.getWidth()
				- ResourcesController.levelNum[0].getWidth()) / 2;
		levelY = 10;
		bigX = levelX + ResourcesController.levelStr.getWidth();
		gangX = bigX + ResourcesController.levelNum[0].getWidth();
		smallX = gangX + ResourcesController.levelGang.getWidth();


		// 得分坐标
		scoreNumWidth = ResourcesController.scores[0].getWidth();
		scoreNumHeight = ResourcesController.scores[0].getHeight();

		// scoresX[c] is the slot for the c-th digit from the right. With width 480 and 20-px
		// digits, slot 0 is 460 and slot 1 is 440, and onDraw puts the last character of a number
		// in slot 0. The ten slots allow up to ten digits.
		for (int c = 0; c < scoresX.length; c++) {
			this.scoresX[c] = Constants.SCREEN_WIDTH - scoreNumWidth * (c + 1);
		}

		// Left-to-right digit offsets after the score label, used by the result dialogs.
		for (int c = 0; c < highScoreX.length; c++) {
			this.highScoreX[c] = ResourcesController.scoreStr.getWidth() + scoreNumWidth * c;
		}

		scoresY = 5;
		moneyPicY = scoresY + scoreNumHeight;
		// Centres the money digits vertically against the gold icon on the row under the score.
		moneyY = moneyPicY
				+ (ResourcesController.gold.getHeight() - scoreNumHeight) / 2;

		// 生命坐标
		lifeX = ResourcesController.pause.getWidth();
		lifeY = (ResourcesController.pause.getHeight() - ResourcesController.Molelife2
				.getHeight()) / 2;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Pauses only if not already paused, so a repeated call does not redo the pause steps.
		Tools.setStopBorn(false);
		if (!pause)
			pause();
	}

	public void initPaint() {
		loadingPaint = new Paint();
		specialPaint = new Paint();
	}

	// 初始化
	private void initObject() {
		// 里外数量
		int xcount = 5;
		smallLevel = ((Tools.curLevel + 1) % 4) == 0 ? 4 : (Tools.curLevel + 1) % 4;

		// 里洞位置
		int xSize = ResourcesController.holebmp.getWidth();
		int ySize = ResourcesController.holebmp.getHeight();
		// The leftover width is split into six gaps for five holes. With width 480, holes 60 wide
		// and HOLE_LEFT 0, the gap is 30, giving x = 30, 120, 210, 300, 390.
		int offsetX = (this.screenWidth - xcount * xSize -Constants.HOLE_LEFT) / 6;
		int offsetY = this.screenHeight - Constants.HOLE_BOTTOM - ySize * 2
				- Constants.OFFSET_HOLELINE;
		for (int c = 0; c < xcount; c++) {
			Hole h = new Hole(xSize * c + Constants.HOLE_LEFT + (c + 1) * offsetX, offsetY,
					ResourcesController.holebmp);
			holes.add(h);
		}
		// 外洞位置
		xcount = xcount - 1;
		// Four holes share five gaps. With the same numbers the gap is (480 - 240) / 5 = 48,
		// giving x = 48, 156, 264, 372.
		offsetX = (this.screenWidth - xSize * 4 -Constants.HOLE_LEFT) / 5;
		for (int c = 0; c < xcount; c++) {
			Hole h = new Hole(xSize * c + Constants.HOLE_LEFT + (c + 1) * offsetX, offsetY
					+ ySize - 20, ResourcesController.holebmp);
			holes.add(h);
		}

		// 生成锤子
		hammer = new Hammer(Tools.getHammerType());
		// New记分板
		sBoard = new ScoreBoard(paint, paint);
		// load
		sLoad = new Loading(loadingPaint);
	}

	/**
	 * curLevel % 4 == 3 is the fourth stage of a group, the same stage that draws bgEnd. The
	 * player is always created and set to loop, but starts only when sound is on, so start() can
	 * resume it later.
	 */
	public void initSound() {
		if (Tools.gametype == 1) {
			if (Tools.curLevel % 4 == 3) {
				mMediaPlayer = MediaPlayer.create(activity, R.raw.bg_end);
			} else {
				mMediaPlayer = MediaPlayer.create(activity, R.raw.bg_casual);
			}
		} else {
			mMediaPlayer = MediaPlayer.create(activity, R.raw.endless);
		}
		mMediaPlayer.setLooping(true);
		if (Constants.sound) {
			mMediaPlayer.start();
		}
	}

	/**
	 * A result of 1 records the pass through activity.passLevel before dialogState is set, so the
	 * success dialog shows after the level is counted.
	 */
	public void showGameOver() {
		switch (sBoard.getResult()) {
			case 1:
				activity.passLevel();
				break;
			default:
				break;
		}
		dialogState = sBoard.getResult();

		CrazyMole.instance.showAd();
	}

	@Override
	public void release() {
		ResourcesController.releaseBitmap();
	}

	// 主要的绘画函数
	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until the bitmaps are loaded. The drawing order sets the layers:
		// background, score and money, level, holes, moles, lives, hammer, items, poison tint,
		// pause button, loading, then dialogs on top.
		if (ResourcesController.picInitStatus) {
			// 绘背景
			if (Tools.gametype == 1) {
				if (smallLevel == 4) {
					canvas.drawBitmap(ResourcesController.bgEnd, 0, 0, paint);
				} else {
					canvas.drawBitmap(ResourcesController.bg, 0, 0, paint);
				}
			} else {
				canvas.drawBitmap(ResourcesController.bg, 0, 0, paint);
			}
			// 绘分数
			String scores = "0";
			if (Tools.gametype == 1) {
				scores = Constants.scores + "";
			} else {
				scores = Constants.scoresEndless + "";
			}
			for (int c = 0; c < scores.length(); c++) {
				// Subtracting 48 turns the characters '0' to '9' into the indexes 0 to 9 of the
				// digit bitmaps.
				int tempScore = scores.charAt(c) - 48;
				// 绘分数
				canvas.drawBitmap(ResourcesController.scores[tempScore], this.scoresX[scores.length()
						- 1 - c], scoresY, paint);
			}

			String moneys = Constants.money + "";
			for (int c = 0; c < moneys.length(); c++) {
				int tempScore = moneys.charAt(c) - 48;
				// 绘金币
				canvas.drawBitmap(ResourcesController.scores[tempScore], this.scoresX[moneys.length()
						- 1 - c], moneyY, paint);
			}
			// The gold icon sits just left of the leftmost money digit, wherever the number's
			// length puts it.
			canvas.drawBitmap(ResourcesController.gold, this.scoresX[moneys.length() - 1]
					- ResourcesController.gold.getWidth(), moneyPicY, paint);

			if (Tools.gametype == 1) {
				// 绘关卡
				canvas.drawBitmap(ResourcesController.levelStr, levelX, levelY, paint);
				canvas.drawBitmap(ResourcesController.levelNum[this.activity.bigLevel + 1], bigX,
						levelY, paint);
				canvas.drawBitmap(ResourcesController.levelGang, gangX, levelY, paint);
				canvas.drawBitmap(ResourcesController.levelNum[smallLevel], smallX, levelY, paint);
			}
			// 绘画洞
			for (Hole h : holes) {
				h.draw(canvas);
			}
			// Moles are hidden during loading. Any exception from drawing them is dropped, so the
			// rest of the frame still draws.
			if (!isLoading) {
				try {
					// 绘画地鼠
					synchronized (moles) {
						for (Mole mole : moles) {
							mole.draw(canvas);
						}
					}
				} catch (Exception e) {
				}
			}

			// 绘画生命
			for (int c = 0; c < life; c++) {
				canvas.drawBitmap(ResourcesController.Molelife2,
						lifeX + ResourcesController.Molelife2.getWidth() * c + 5, lifeY, paint);

			}
			// 绘画锤子
			hammer.draw(canvas);

			// 绘画道具（急救包）
			canvas.drawBitmap(ResourcesController.propsFirstaidbox, props1X, props1Y, paint);
			String pc = Constants.PROPS_FIRSTAIDBOX_COUNT + "";

			for (int c = 0; c < pc.length(); c++) {
				int tempScore = pc.charAt(c) - 48;
				canvas.drawBitmap(ResourcesController.scores[tempScore], props1X
						+ ResourcesController.scores[0].getWidth() * c + propsWidth * 3 / 4, props1Y
						+ propsHeight * 3 / 4, paint);
			}

			// 绘画道具（毒饵）
			canvas.drawBitmap(ResourcesController.propsRatpoison, props2X, props2Y, paint);
			pc = Constants.PROPS_RATPOISON_COUNT + "";
			for (int c = 0; c < pc.length(); c++) {
				int tempScore = pc.charAt(c) - 48;
				canvas.drawBitmap(ResourcesController.scores[tempScore], props2X
						+ ResourcesController.scores[0].getWidth() * c + propsWidth * 3 / 4, props2Y
						+ propsHeight * 3 / 4, paint);
			}

			// 毒饵效果
			if (Constants.PROPS_RATPOISON_FLAG) {
				thisTime = System.currentTimeMillis();
				long dis = thisTime - lastTime;

				specialPaint.setStyle(Paint.Style.FILL);
				specialPaint.setColor(Color.GREEN);
				int alpha = 200 - (int) dis / 5;
				if (alpha <= 0)
					alpha = 0;
				specialPaint.setAlpha(alpha);

				canvas.drawRect(0, 0, screenWidth, screenHeight, specialPaint);
				if (dis > 1000) {
					Constants.PROPS_RATPOISON_FLAG = false;
				}
			} else {
				lastTime = System.currentTimeMillis();
			}

			// 绘画按钮
			if (!pause) {
				canvas.drawBitmap(ResourcesController.pause, 0, 0, paint);
			}

			// Loading progress is driven by frames, so each drawn frame is one loading step.
			if (this.isLoading) {
				sLoad.draw(canvas, loadingStep);
				this.loading();
			}

			// dialog
			if (pause) {
				canvas.drawBitmap(ResourcesController.popBg, popX, popY, paint);
				canvas.drawBitmap(ResourcesController.strPause, popPauseMessageX, popPauseMessageY,
						paint);
				canvas.drawBitmap(ResourcesController.popMain, popPauseButtonX, popPauseButtonY,
						paint);
				canvas.drawBitmap(ResourcesController.start, popPauseButtonX2, popPauseButtonY2,
						paint);
			}

			// The success dialog always shows Constants.scores, while the failure dialog chooses
			// the score by game mode.
			if (dialogState == DIALOG_SUCCESS) {
				canvas.drawBitmap(ResourcesController.popBg, popX, popY, paint);
				canvas.drawBitmap(ResourcesController.levelClear, popTitleX, popTitleY, paint);
				canvas.drawBitmap(ResourcesController.line, popX, popLineY, paint);
				canvas.drawBitmap(ResourcesController.scoreStr, popTitleX, popMessageY, paint);

				scores = Constants.scores + "";
				for (int c = 0; c < scores.length(); c++) {
					int tempScore = scores.charAt(c) - 48;
					canvas.drawBitmap(ResourcesController.scores[tempScore], popTitleX
							+ highScoreX[c], popMessageY, paint);
				}

				canvas.drawBitmap(ResourcesController.popMain, popButtonX, popButtonY, paint);
				canvas.drawBitmap(ResourcesController.popLeader, popButtonX2, popButtonY2, paint);
				canvas.drawBitmap(ResourcesController.popNext, popButtonX3, popButtonY3, paint);
			} else if (dialogState == DIALOG_FAIL) {
				canvas.drawBitmap(ResourcesController.popBg, popX, popY, paint);
				canvas.drawBitmap(ResourcesController.levelFail, popFailTitleX, popTitleY, paint);
				canvas.drawBitmap(ResourcesController.line, popX, popLineY, paint);
				canvas.drawBitmap(ResourcesController.scoreStr, popFailTitleX, popMessageY, paint);

				if (Tools.gametype == 1)
					scores = Constants.scores + "";
				else
					scores = Constants.scoresEndless + "";
				for (int c = 0; c < scores.length(); c++) {
					int tempScore = scores.charAt(c) - 48;
					canvas.drawBitmap(ResourcesController.scores[tempScore], popFailTitleX
							+ highScoreX[c], popMessageY, paint);
				}

				canvas.drawBitmap(ResourcesController.popMain, popButtonX, popButtonY, paint);
				canvas.drawBitmap(ResourcesController.popLeader, popButtonX2, popButtonY2, paint);
				canvas.drawBitmap(ResourcesController.popRetry, popButtonX3, popButtonY3, paint);
			}
		}
	}

	// 移动云层
	public void moveCloud() {
		// Only the first three clouds move, so the list must hold at least three. Every fifth call
		// moves each one 1 px left, and one that would reach minus twice the cloud width wraps to
		// the right edge. With a 100-px cloud, x falls to -199 and then jumps to SCREEN_WIDTH.
		if (smallLevel != 4) {
			cloudRun += 1;
			if (cloudRun % 5 == 0) {
				// 云坐标更新
				clouds.get(0).x = clouds.get(0).x - 1 > (-ResourcesController.cloud.getWidth() * 2) ? clouds
						.get(0).x - 1
						: Constants.SCREEN_WIDTH;
				clouds.get(1).x = clouds.get(1).x - 1 > (-ResourcesController.cloud.getWidth() * 2) ? clouds
						.get(1).x - 1
						: Constants.SCREEN_WIDTH;
				clouds.get(2).x = clouds.get(2).x - 1 > (-ResourcesController.cloud.getWidth() * 2) ? clouds
						.get(2).x - 1
						: Constants.SCREEN_WIDTH;
			}
		}
	}


	/**
	 * Unlike pause, this also stops frames from being drawn; pause keeps drawing so the pause
	 * dialog stays visible.
	 */
	public void appPause() {
		this.pause();
		startFlag = false;
	}

	/**
	 * Sets the flag that onDraw and onTouchEvent read, and halts both worker threads and the
	 * music.
	 */
	public void pause() {
		pause = true;
		moleThread.setPause(true);
		bornThread.setPause(true);
		if (Constants.sound && mMediaPlayer != null && mMediaPlayer.isPlaying())
			mMediaPlayer.pause();
		activity.showAd();
	}

	/**
	 * Clears the pause flag, resumes both worker threads and, when sound is on, the music.
	 */
	public void start() {
		pause = false;
		moleThread.setPause(false);
		bornThread.setPause(false);
		if (Constants.sound)
			mMediaPlayer.start();
		activity.hideAd();
	}

	/**
	 * Clearing the flag ends the drawing loop after its current sleep. The player is released, so
	 * this view's music cannot be used again.
	 */
	public void toMainView() {
		sBoard.AllRecover();
		startFlag = false;
		thread.setFlag(false);
		activity.toMainView();
		mMediaPlayer.stop();
		mMediaPlayer.release();
	}

	public void toWinView() {
		sBoard.AllRecover();
		startFlag = false;
		thread.setFlag(false);
		activity.toWinView();
		mMediaPlayer.stop();
		mMediaPlayer.release();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double x = event.getX();
		double y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The result-dialog buttons, left to right, are main menu, leaderboard and next
				// level.
				if (dialogState == DIALOG_SUCCESS) {
					if (x >= popButtonX && x <= popButtonX + buttonWidth && y >= popButtonY
							&& y <= popButtonY + buttonHeight) {
						activity.playSound(Constants.SOUND_PRESS, 0);
						toMainView();
						this.activity.vibratorIt(50);
					} else if (x >= popButtonX2 && x <= popButtonX2 + buttonWidth && y >= popButtonY2
							&& y <= popButtonY2 + buttonHeight) {
						activity.playSound(Constants.SOUND_PRESS, 0);
						if (Tools.gametype == 1) {
							CrazyMole.instance.submitScore(Constants.LEADERBOARD_ID, Constants.scores);
						} else {
							CrazyMole.instance.submitScore(Constants.LEADERBOARD_ENDLESS_ID, Constants.scoresEndless);
						}

						this.activity.vibratorIt(50);
						// 排行榜
					} else if (x >= popButtonX3 && x <= popButtonX3 + buttonWidth && y >= popButtonY3
							&& y <= popButtonY3 + buttonHeight) {
						activity.playSound(Constants.SOUND_PRESS, 0);
						// Unpausing first restores the worker threads and music before startNext
						// swaps the threads and setLoading begins the count.
						if (pause) {
							start();
						}
						CrazyMole.instance.hideAd();
						startNext();
						setLoading();
						this.activity.vibratorIt(50);
					}
				} else if (dialogState == DIALOG_FAIL) {
					if (x >= popButtonX && x <= popButtonX + buttonWidth && y >= popButtonY
							&& y <= popButtonY + buttonHeight) {
						activity.playSound(Constants.SOUND_PRESS, 0);
						toMainView();
						this.activity.vibratorIt(50);
					} else if (x >= popButtonX2 && x <= popButtonX2 + buttonWidth && y >= popButtonY2
							&& y <= popButtonY2 + buttonHeight) {
						activity.playSound(Constants.SOUND_PRESS, 0);
						if (Tools.gametype == 1) {
							CrazyMole.instance.submitScore(Constants.LEADERBOARD_ID, Constants.scores);
						} else {
							CrazyMole.instance.submitScore(Constants.LEADERBOARD_ENDLESS_ID, Constants.scoresEndless);
						}
						this.activity.vibratorIt(50);
						// 排行榜
					} else if (x >= popButtonX3 && x <= popButtonX3 + buttonWidth && y >= popButtonY3
							&& y <= popButtonY3 + buttonHeight) {
						activity.playSound(Constants.SOUND_PRESS, 0);
						// The retry button runs the same sequence as the next-level button, but
						// calls restart so the current level is replayed.
						if (pause) {
							start();
						}
						CrazyMole.instance.hideAd();
						restart();
						setLoading();
						this.activity.vibratorIt(50);
					}
				} else {

					// dialog
					if (pause) {
						if (x >= popPauseButtonX && x <= popPauseButtonX + buttonWidth && y >= popPauseButtonY
								&& y <= popPauseButtonY + buttonHeight) {
							activity.playSound(Constants.SOUND_PRESS, 0);
							toMainView();
							this.activity.vibratorIt(50);
						} else if (x >= popPauseButtonX2 && x <= popPauseButtonX2 + buttonWidth && y >= popPauseButtonY2
								&& y <= popPauseButtonY2 + buttonHeight) {
							activity.playSound(Constants.SOUND_PRESS, 0);
							start();
							this.activity.vibratorIt(50);
						}
					} else {
						// 点击暂停按钮

						if (!pause && x >= 0
								&& x <= ResourcesController.start
								.getWidth() && y >= 0
								&& y <= ResourcesController.start
								.getHeight()) {
							activity.playSound(Constants.SOUND_PRESS, 0);
							pause();
							this.activity
									.vibratorIt(50);
						} else {
							// 点击道具
							if (x >= props1X && x <= props1X + propsWidth && y >= props1Y
									&& y <= props1Y + propsHeight
									&& Constants.PROPS_FIRSTAIDBOX_COUNT > 0) {
								activity.playSound(Constants.SOUND_EMERGENCY, 0);
								life = Constants.USER_LIFE;
								Constants.PROPS_FIRSTAIDBOX_COUNT--;
								this.activity.vibratorIt(50);
							}

							if (x >= props2X && x <= props2X + propsWidth && y >= props2Y
									&& y <= props2Y + propsHeight && Constants.PROPS_RATPOISON_COUNT > 0) {
								activity.playSound(Constants.SOUND_POISON, 0);
								// The flag drives the green tint in onDraw; Tools.allkill is set
								// at the same moment.
								Constants.PROPS_RATPOISON_FLAG = true;
								Tools.allkill = true;
								Constants.PROPS_RATPOISON_COUNT--;
								this.activity.vibratorIt(50);
							}
							// 处理点击

							sBoard.getClick();
							synchronized (moles) {
								for (Mole mole : moles) {
									// 会爆炸的地鼠
									if (mole.getType() == Mole.MOLE_BOMB
											|| mole.getType() == Mole.MOLE_BABY_BOMB
											|| mole.getType() == Mole.MOLE_WOMAN_BOMB) {
										if (x >= mole.getX()
												&& x <= mole.getX() + mole.getWidth()
												&& y >= mole.getY() + mohuY
												&& y <= mole.getY()
												+ mole.getHeight() - mohuY) {
											mole.explode();
											this.activity.vibratorIt(200);
											activity.playSound(mole.getType(),0);
											// 设置锤子
											hammer.setHammerState(Hammer.HAMMER_STATE_NORMAL);
											hammer.setShowTime(0);
											hammer.setX(mole.getX());
											hammer.setY(mole.getY());
										}
									} else {
										// 打地鼠
										if (mole.getStatus() == Mole.STANDARD
												|| mole.getStatus() == Mole.HALFDISAPPER
												|| mole.getStatus() == Mole.LittleSAPPER
												|| mole.getStatus() == Mole.DISSAPPER) {
											if (x >= mole.getX()
													&& x <= mole.getX() + mole.getWidth()
													&& y >= mole.getY()
													&& y <= mole.getY() + mole.getHeight()) {
												// If hited returns 1, the mole's own sound plays;
												// any other return value plays the mallet sound.
												if (mole.hited(hammer.ATK) == 1) {
													activity.playSound(mole.getType(),0);
												} else {
													// 放打击声
													activity.playSound(Constants.SOUND_HIT_MALLET,0);
												}
												// 加分
												this.sBoard.getRightClick();
												this.activity.vibratorIt(50);
												// 设置锤子
												hammer.setHammerState(Hammer.HAMMER_STATE_NORMAL);
												hammer.setShowTime(0);
												hammer.setX(mole.getX()
														+ mole.getWidth() / 3);
												hammer.setY(mole.getY());
											}
										}
									}
								}
							}
						}
					}
				}
				break;
		}
		return true;
	}

	// 使用生成工厂模式，根据模式返回生产线程
	public BornThread createBornThread(int gametype) {
		if (gametype == 1) {
			return new StoryBornThread(this);
		} else {
			return new EndlessBornThread(this);
		}
	}

	/**
	 * Render loop: it keeps running while flag is set, draws only when startFlag is set, and
	 * sleeps 75 ms after each pass.
	 */
	class TutorialThread extends Thread {
		private SurfaceHolder surfaceHolder;
		private GameView gameView;
		private Canvas canvas;
		private int sleepSpan = 75;
		private volatile boolean flag = false;

		public TutorialThread(SurfaceHolder surfaceHolder, GameView gameView) {
			this.surfaceHolder = surfaceHolder;
			this.gameView = gameView;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			while (flag) {
				if (startFlag) {
					canvas = null;
					try {
						// The finally block posts the canvas even if onDraw throws; without it the
						// surface would stay locked and later lockCanvas calls would fail.
						canvas = this.surfaceHolder.lockCanvas(null);
						synchronized (this.surfaceHolder) {
							gameView.onDraw(canvas);
						}
					} finally {
						if (canvas != null) {
							this.surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
				try {
					// The sleep is fixed and comes on top of the drawing time, so frames arrive at
					// most about 13 times a second.
					Thread.sleep(sleepSpan);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
