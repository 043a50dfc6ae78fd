/*
 * Holds one mole's kind, health, screen position and timing, and draws it. The constructor picks
 * three head frames (little, half, standard) and a starting life for the kind. For the three bomb
 * kinds it also picks seven explosion frames, all from ResourcesController. It then reads four
 * timing values from Tools.MOLE_RATE_ARRAY and draws a random start delay. MoleThread advances
 * status and the showTimes and hitTimes counters through the setters, and draw picks the frame and
 * health bar for the current status.
 */
package com.evtevex.crazymole;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.evtevex.crazymole.data.ResourcesController;
import com.evtevex.crazymole.data.Tools;

public class Mole {

	private Paint paint;
	private int status;
	private int x;
	private int y;
	private int width;
	private int height;
	private int life;
	/**
	 * Replaced in the constructor by the little-head bitmap's width, so every kind's health bar
	 * has that width.
	 */
	private int bloodwidth = 100;
	private int moleType;
	private Bitmap[] bitmap = new Bitmap[4];
	/**
	 * Only the three bomb kinds fill this with real frames; draw indexes it with BombRateCount,
	 * which MoleThread stops at BombRateCountMax (6), so indexes 0 to 6 match the seven frames.
	 */
	private Bitmap[] explodeMap = new Bitmap[7];
	// 地鼠脑袋所在洞(Hole)
	public Hole curHole;
	private int showTimes; // 地鼠出洞入洞时间
	private int hitTimes; // 地鼠摇头晃脑时间
	private int startLife; // 地鼠初始血量
	/**
	 * Indexed by the timeHiddenMin..timeStart constants below and compared against counters that
	 * MoleThread raises by 50 on each pass.
	 */
	private int[] time; // 不同类型的地鼠需要的时间参数
	// 血条右端X坐标
	private int x2;
	private int y2;
	private int BombRateCount;
	/**
	 * MoleThread removes a KILLED mole only once more than 100 ms have passed since this time.
	 */
	public long killtime;

	public static final int MOLE_BABY = 0;
	public static final int MOLE_WOMAN = 1;
	public static final int MOLE_MAN = 2;
	public static final int MOLE_SHIELD = 3;
	public static final int MOLE_BOMB = 4;
	/**
	 * Kind codes also index Tools.MOLE_RATE_ARRAY in the constructor, so that table needs a row
	 * for every code used, up to 9 for the ninja.
	 */
	public static final int MOLE_NINJA = 9;

	public static final int MOLE_MONEY = 6;
	/**
	 * Not a kind: the amount MoleThread adds to Constants.money when a money mole is killed.
	 */
	public static final int MOLE_MONEY_AWARD = 10;

	public static final int MOLE_WOMAN_SMALL = 7;
	

	public static final int MOLE_BABY_LIFE = 100;
	public static final int MOLE_WOMAN_LIFE = 150;
	public static final int MOLE_MAN_LIFE = 200;
	public static final int MOLE_SHIELD_LIFE = 300;
	public static final int MOLE_NINJA_LIFE = 400;
	public static final int MOLE_WOMAN_SMALL_LIFE = 100;
	
	public static final int MOLE_BABY_BOMB = 5;
	public static final int MOLE_WOMAN_BOMB = 8;
	
	// 需要时间的数组索引
	public static final int timeHiddenMin = 0;
	public static final int timeHiddenMax = 1;
	public static final int timeMormal = 2;
	public static final int timeWait = 3;
	public static final int timeStart = 4;

	// 地鼠的状态
	public static final int HIDDEN = 0; // 头完全躲在洞口之下
	public static final int LittleHIDDEN = 1; // 头小部分躲在洞口之下
	public static final int HALFHIDDEN = 2; // 头半躲在洞口之下
	public static final int STANDARD = 3; // 头标准出现
	public static final int HALFDISAPPER = 4; // 头半躲在洞口之上
	public static final int LittleSAPPER = 5; // 头小部分标准在外
	public static final int DISSAPPER = 6; // 头完全躲在洞口之上
	public static final int Explode = 7;
	public static  final int KILLED = 8; // 地鼠被杀
	public static final int LoseALife = -1; // 被击中
	
	public static final int BombRateCountMax = 6; // 地鼠最多旋转次数 死亡 （爆炸地鼠）


	/**
	 * ResourcesController's bitmaps and GameView.randomThread are dereferenced here, so they must
	 * exist before any mole is built.
	 */
	public Mole(int type) {
		this.moleType = type;
		bloodwidth = ResourcesController.moleAlittlehead.getWidth();
		switch (moleType) {
		case MOLE_BABY:
			life = MOLE_BABY_LIFE;
			bitmap = new Bitmap[] {
					ResourcesController.moleAlittlehead,
					ResourcesController.moleAhalfhead,
					ResourcesController.moleAstandard };
			break;
		case MOLE_WOMAN:
			life = MOLE_WOMAN_LIFE;
			bitmap = new Bitmap[] {
					ResourcesController.moleBlittlehead,
					ResourcesController.moleBhalfhead,
					ResourcesController.moleBstandard };
			break;
		case MOLE_MAN:
			life = MOLE_MAN_LIFE;
			bitmap = new Bitmap[] {
					ResourcesController.moleClittlehead,
					ResourcesController.moleChalfhead,
					ResourcesController.moleCstandard };
			break;
		case MOLE_SHIELD:
			life = MOLE_SHIELD_LIFE;
			bitmap = new Bitmap[] {
					ResourcesController.moleDlittlehead,
					ResourcesController.moleDhalfhead,
					ResourcesController.moleDstandard };
			break;
		case MOLE_BOMB:
			life = 1;
			bitmap = new Bitmap[] {
					ResourcesController.moleElittlehead,
					ResourcesController.moleEhalfhead,
					ResourcesController.moleEstandard };
			explodeMap = new Bitmap[] {
					ResourcesController.moleEex1,
					ResourcesController.moleEex2,
					ResourcesController.moleEex3,
					ResourcesController.moleEex4,
					ResourcesController.moleEex5,
					ResourcesController.moleEex6,
					ResourcesController.moleEex7
			};
			break;
		case MOLE_BABY_BOMB:
			life = 1;
			bitmap = new Bitmap[] {
					ResourcesController.moleFlittlehead,
					ResourcesController.moleFhalfhead,
					ResourcesController.moleFstandard };
			explodeMap = new Bitmap[] {
					ResourcesController.moleEex1,
					ResourcesController.moleEex2,
					ResourcesController.moleEex3,
					ResourcesController.moleEex4,
					ResourcesController.moleEex5,
					ResourcesController.moleEex6,
					ResourcesController.moleEex7
			};
			break;
		case MOLE_MONEY:
			life = 100;
			bitmap = new Bitmap[] {
					ResourcesController.moleGlittlehead,
					ResourcesController.moleGhalfhead,
					ResourcesController.moleGstandard };
			break;
		case MOLE_WOMAN_SMALL:
			life = MOLE_WOMAN_SMALL_LIFE;
			bitmap = new Bitmap[] {
					ResourcesController.moleHlittlehead,
					ResourcesController.moleHhalfhead,
					ResourcesController.moleHstandard };
			break;
		case MOLE_WOMAN_BOMB:
			life = 1;
			bitmap = new Bitmap[] {
					ResourcesController.moleIlittlehead,
					ResourcesController.moleIhalfhead,
					ResourcesController.moleIstandard };
			explodeMap = new Bitmap[] {
					ResourcesController.moleEex1,
					ResourcesController.moleEex2,
					ResourcesController.moleEex3,
					ResourcesController.moleEex4,
					ResourcesController.moleEex5,
					ResourcesController.moleEex6,
					ResourcesController.moleEex7
			};
			break;
		case MOLE_NINJA:
			life = MOLE_NINJA_LIFE;
			bitmap = new Bitmap[] {
					ResourcesController.moleJlittlehead,
					ResourcesController.moleJhalfhead,
					ResourcesController.moleJstandard };
			break;
		}
		// Kept so draw can show remaining life as a fraction of the starting value.
		startLife = life;
		time = new int[5];
		time[timeHiddenMin] = Tools.MOLE_RATE_ARRAY[moleType][0];
		time[timeHiddenMax] = Tools.MOLE_RATE_ARRAY[moleType][1];
		time[timeMormal] = Tools.MOLE_RATE_ARRAY[moleType][2];
		time[timeWait] = Tools.MOLE_RATE_ARRAY[moleType][3];
		// Start delay for HIDDEN: getRandomTime returns min + (max - min) * r / 100 with r in
		// 0..99, so min 1000, max 3000 and r 50 give 2000.
		time[timeStart] = GameView.randomThread.getRandomTime(
				time[timeHiddenMin], time[timeHiddenMax]);
		paint = new Paint();
	}

	/**
	 * 画地鼠
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		// Rising and sinking share frames: states 1 and 5 use the little head, 2 and 4 the half
		// head; HIDDEN and KILLED draw nothing.
		switch (status) {
		case KILLED:
		case HIDDEN: // 0
			break;
		case LittleHIDDEN: // 1
		case LittleSAPPER: // 5
			canvas.drawBitmap(bitmap[0], x, y, paint);
			break;
		case HALFHIDDEN: // 2
		case HALFDISAPPER: // 4
			canvas.drawBitmap(bitmap[1], x, y, paint);
			break;
		case STANDARD: // 3
			canvas.drawBitmap(bitmap[2], x, y, paint);
			break;
		case LoseALife:
			canvas.drawBitmap(bitmap[2], x, y, paint);
			// A hit shows the full head with the boom image drawn over it.
			canvas.drawBitmap(ResourcesController.boom, x, y, paint);
			break;
		case Explode:
			canvas.drawBitmap(explodeMap[BombRateCount], x, y, paint);
			break;
		}
		// 血条
		switch (status) {
		case HIDDEN:
		case KILLED:
		case Explode:
			break;
		default:
			paint.setStyle(Paint.Style.FILL);
			// MOLE_BOMB shows no bar; the baby and woman bombs still show one.
			if (moleType != MOLE_BOMB) {
				// Float math keeps the fraction from truncating to 0: life 75 of 150 with
				// bloodwidth 100 gives x2 = x + 50.
				x2 = x + Math.round((1.0f * life / startLife) * bloodwidth);
				paint.setColor(Color.RED);
				canvas.drawRect(x, y - 5, x + bloodwidth, y, paint);
				paint.setColor(Color.GREEN);
				canvas.drawRect(x, y - 5, x2, y, paint);
			}
			break;
		}
	}

	void intoRandomHole(Hole hole) {		
		// The hole records this mole too, and its coordinates become the drawing origin.
		hole.setSonMole(this);
		curHole = hole;
		this.x = hole.x;
		this.y = hole.y;
	}

	public void explode() {
		if (moleType == MOLE_BOMB || moleType == MOLE_BABY_BOMB || moleType == MOLE_WOMAN_BOMB)
			setStatus(Mole.Explode);
	}
	
	public void explodeCountAdd() {
		this.BombRateCount++;
	}

	public int getExplodeCount () {
		return this.BombRateCount;
	}
	/**
	 * 锤子点击地鼠使其减血
	 * 
	 */
	public int hited(int LoseALifeNum) {
		// Every hit switches to LoseALife, even when life is already 0. Life is clamped at 0 and
		// the result is 1 whenever life is 0 afterwards: life 100 hit for 30 leaves 70 and returns
		// 0, a hit for 120 leaves 0 and returns 1.
		int result = 0;
		setStatus(LoseALife);

		life = life - LoseALifeNum >= 0 ? life - LoseALifeNum : 0;

		if (life <= 0) {
			result = 1;
		}
		return result;
	}

	// ////////////////////////////////////////get/set/////////////////////////////////////
	public int getX() {
		return this.x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return this.y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return bitmap[0].getWidth();
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return bitmap[0].getHeight();
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLife() {
		return this.life;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public int getType() {
		return this.moleType;
	}
	
	public int getShowTime () {
		return this.showTimes;
	}
	
	public void setShowTime (int showTime) {
		this.showTimes = showTime;
	}
	
	public int getHitTime () {
		return this.hitTimes;
	}
	
	public void setHitTime(int hitTime) {
		this.hitTimes = hitTime;
	}
	
	public int getNeedTime(int type) {
		// type must be one of timeHiddenMin..timeStart (0 to 4); other values throw
		// ArrayIndexOutOfBoundsException.
		return this.time[type];
	}
	
	public int getScores () {
		// Kinds not listed, such as baby, the bombs, money and small woman, score 10.
		int score = 10;
		switch (moleType) {
			case MOLE_WOMAN:
				score = 15;
				break;
			case MOLE_MAN:
				score = 20;
				break;
			case MOLE_SHIELD:
				score = 30;
				break;
			case MOLE_NINJA:
				score = 40;
				break;
	    }
		return score;
	}
}
