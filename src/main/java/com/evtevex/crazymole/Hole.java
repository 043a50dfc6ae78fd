/*
 * A board hole holding its bitmap, its top-left position, a size that starts as the bitmap's but
 * can be overridden, and at most one mole: EndlessBornThread places a mole only when getSonMole()
 * is null and empties the hole with clearSonMole() at game end.
 */
package com.evtevex.crazymole;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Hole {
	public Mole curMole = null;
	public int x;
	public int y;
	public Bitmap holeBmp;
	private Paint paint;
	private int width;
	private int height;

	public Hole(int x, int y, Bitmap bmp) {
		this.x = x;
		this.y = y;
		this.holeBmp = bmp;
		this.width = this.holeBmp.getWidth();
		this.height = this.holeBmp.getHeight();
		this.paint = new Paint();
	}

	public void draw(Canvas c) {
		c.drawBitmap(this.holeBmp, this.x, this.y, this.paint);
	}

	public void setSonMole(Mole mo) {
		this.curMole = mo;
	}

	public Mole getSonMole() {
		return this.curMole;
	}

	public void clearSonMole() {
		this.curMole = null;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
