/*
 * Models the player's hammer, whose type selects an attack value and, for some codes, a pair of
 * frames. The hState field decides which frame draw() paints at the stored x and y. A new hammer
 * starts hidden, so nothing is drawn until setHammerState() changes it.
 */
package com.evtevex.crazymole;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evtevex.crazymole.data.ResourcesController;

public class Hammer {
	//左右偏移
	public static final int HAMMER_OFFSET_X = 100;
	//上下偏移
	public static final int HAMMER_OFFSET_Y = 50;
	public static final int HAMMER_STATE_NORMAL = 0;
	public static final int HAMMER_STATE_FALL = 1;
	public static final int HAMMER_STATE_HIDDEN = 2;
	public static final int HAMMER_MUCHUI = 1;
	public static final int HAMMER_SHICHUI = 2;
	public static final int HAMMER_TIECHUI = 3;
	public static final int HAMMER_LANGYA = 4;

	public static final int Hammer_KanDao = 5;
	public static final int Hammer_DaTieChui = 6;
	public static final int Hammer_DianJu = 7;

	/**
	 * Attack rises with the type code: 100, 150, 200 and 300 for codes 1–4, then 300, 400 and 500
	 * for codes 5–7. KanDao therefore equals LANGYA.
	 */
	public static final int HAMMER_MUCHUI_ATK = 100;
	public static final int HAMMER_SHICHUI_ATK = 150;
	public static final int HAMMER_TIECHUI_ATK = 200;
	public static final int HAMMER_LANGYA_ATK = 300;

	public static final int Hammer_KanDao_ATK = 300;
	public static final int Hammer_DaTieChui_ATK = 400;
	public static final int Hammer_DianJu_ATK = 500;

	/**
	 * Counts the type codes 1 to 7 defined above.
	 */
	public static int HammerTypeTotal = 7;
	private Paint paint;
	private int x;
	private int y;
	private int width;
	private int height;
	private int hState;
	private int showTime;
	public int ATK;
	private Bitmap[] hammerBmp;
	private int HammerType;

	public Hammer(int HammerType) {
		this.HammerType = HammerType;
		this.hammerBmp = new Bitmap[2];

		// Every case sets ATK from its matching constant, and codes 1–4 also take their two frames
		// from ResourcesController.
		switch (this.HammerType) {

		case HAMMER_MUCHUI:
			this.hammerBmp[0] = ResourcesController.hammerWood0;
			this.hammerBmp[1] = ResourcesController.hammerWood1;
			ATK = HAMMER_MUCHUI_ATK;
			break;

		case HAMMER_SHICHUI:
			this.hammerBmp[0] = ResourcesController.hammerShichui0;
			this.hammerBmp[1] = ResourcesController.hammerShichui1;
			ATK = HAMMER_SHICHUI_ATK;
			break;

		case HAMMER_TIECHUI:
			this.hammerBmp[0] = ResourcesController.hammerIron0;
			this.hammerBmp[1] = ResourcesController.hammerIron1;
			ATK = HAMMER_TIECHUI_ATK;
			break;

		case HAMMER_LANGYA:
			this.hammerBmp[0] = ResourcesController.hammerLangya0;
			this.hammerBmp[1] = ResourcesController.hammerLangya1;
			ATK = HAMMER_LANGYA_ATK;
			break;

		case Hammer_KanDao:
			ATK = Hammer_KanDao_ATK;
			break;

		case Hammer_DaTieChui:
			ATK = Hammer_DaTieChui_ATK;
			break;

		case Hammer_DianJu:
			ATK = Hammer_DianJu_ATK;		
		}

		// Width and height are read from frame 0, and frame 1 is drawn at the same x and y.
		this.width = this.hammerBmp[0].getWidth();
		this.height = this.hammerBmp[0].getHeight();
		this.hState = HAMMER_STATE_HIDDEN;
		this.paint = new Paint();
	}

	public void setHammerState(int hammerState) {
		this.hState = hammerState;
	}

	public int getHammerState() {
		return this.hState;
	}

	public void draw(Canvas c) {
		// Frame 0 is drawn for NORMAL and frame 1 for FALL. HIDDEN, and any other value, draws
		// nothing.
		switch (this.hState) {

		case HAMMER_STATE_NORMAL:
			c.drawBitmap(this.hammerBmp[0], this.x, this.y, this.paint);
			break;

		case HAMMER_STATE_FALL:
			c.drawBitmap(this.hammerBmp[1], this.x, this.y, this.paint);
		}
	}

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

	public int getShowTime() {
		return this.showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}
}
