package com.evtevex.crazymole;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evtevex.crazymole.data.ResourcesController;

public class Loading {

	private Resources res = null;
	private Paint paint;
	private int x = 0;
	private int y = 0;
	private int width;
	private int height;
	private int numwidth;
	private int numheight;
	double bigscale = 1.25;
	double smallscale = 0.4;
	Bitmap num1, num2, num3, num3small,num;
	Bitmap bgImg;

	/**
	 * num321 holds three frames of equal width: 3, 2 and 1 from left to right. Example: a 300 px
	 * strip gives 100 px digits centred at x=(800-100)/2=350.
	 */
	Loading(Paint p) {
		paint = p;
		bgImg = ResourcesController.bg;
		width = Constants.SCREEN_WIDTH;
		height = Constants.SCREEN_HEIGHT;
		numwidth = ResourcesController.num321.getWidth()/3;
		numheight = ResourcesController.num321.getHeight();
		x = (width - numwidth)/2;
		y = (height - numheight)/2;
		num3 =  Bitmap.createBitmap(ResourcesController.num321, 0, 0, numwidth, numheight);
		num2 =  Bitmap.createBitmap(ResourcesController.num321, numwidth, 0, numwidth, numheight);
		num1 =  Bitmap.createBitmap(ResourcesController.num321, numwidth*2, 0, numwidth, numheight);
	}

	/**
	 * step 0 to 9 shows "1", 10 to 16 shows "2", and 17 or more shows "3".
	 */
	public void draw(Canvas c, int step) {
		//draw background first
		drawShadowBackground(c, 0, 0, width, height);

		//draw "123"
		if (step < 10)
			num = num1;
		else if (step < 17)
			num = num2;
		else
			num = num3;
		c.drawBitmap(num, x, y, paint);
	}
	// tiles the shadow bitmap from the top-left corner; sx and sy are not used
	public void drawShadowBackground(Canvas c, int sx, int sy, int width, int height) {
		// Tiles cover the whole area. The last row and column can spill past width and height.
		for (int i=0; i<height; i+=ResourcesController.shadow.getHeight()) {
			for (int j=0; j<width; j+=ResourcesController.shadow.getWidth()) {
				c.drawBitmap(ResourcesController.shadow, j, i, paint);
			}
		}
	}

	
}
