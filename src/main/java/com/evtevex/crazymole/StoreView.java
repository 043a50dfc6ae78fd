/*
 * A store screen drawn on a SurfaceView by its own background thread. The constructor decodes
 * every bitmap and starts TutorialThread. That thread redraws about every 100 ms while startFlag
 * is set (surfaceCreated sets it, surfaceDestroyed clears it) and loops until threadFlag is
 * cleared. onDraw lays the property list out on two shelf rows and writes each item's screen
 * position back into its Property. onTouchEvent hit-tests against those stored positions, so an
 * item can only be tapped after a frame has placed it. The back and go buttons switch views
 * through the CrazyMole singleton, and tapping an item opens the buy dialog.
 */
package com.evtevex.crazymole;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.evtevex.crazymole.data.Property;
import com.evtevex.crazymole.data.Tools;

import java.util.ArrayList;

public class StoreView extends AbstractView {

	private Bitmap storeBgSource;
	private Bitmap bg;
	private Bitmap store_ban, go, back, gold, price_num, hammer_bg, hammer_wood,
			hammer_iron, hammer_shichui, hammer_langya, props_firstaidbox, props_ratpoison;
	/**
	 * scores holds digit images indexed by digit value, 0 to 9; prices holds digit slices cut from
	 * a single strip in initBitmap.
	 */
	private Bitmap[] scores = new Bitmap[10];
	private Bitmap[] prices = new Bitmap[10];
	/**
	 * leftBlank centres the shelf image horizontally; firstY and secondY are the two shelf rows;
	 * propsY is per-item scratch set in onDraw.
	 */
	private float leftBlank, firstY, secondY, propsY;
	/**
	 * propsBlankX is the item's column within its row; propertyMarginLeft becomes 40 on screens
	 * 240 px high or less.
	 */
	private int propsBlankX, propertyMarginLeft = 30, propertyBlank = 10;
	private Paint paint;

	/**
	 * Volatile because the drawing thread reads these while the UI thread's surface callbacks and
	 * other code write them.
	 */
	private volatile boolean threadFlag = true, startFlag = false;
	public TutorialThread thread;

	private ArrayList<Property> properties;

	/**
	 * The raw list is stored as ArrayList<Property>, so any element that is not a Property fails
	 * with ClassCastException at draw or touch time.
	 */
	public StoreView(CrazyMole activity, ArrayList properties) {
		super(activity);
		getHolder().addCallback(this);
		this.properties = properties;
		// init
		initBitmap();
		if (Constants.SCREEN_HEIGHT <= 240) {
			propertyMarginLeft = 40;
		}
		// The thread starts at once but draws nothing until surfaceCreated sets startFlag.
		thread = new TutorialThread(getHolder(), this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startFlag = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		startFlag = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bg, 0, 0, paint);
		canvas.drawBitmap(store_ban, leftBlank, firstY, paint);
		canvas.drawBitmap(store_ban, leftBlank, secondY, paint);
		canvas.drawBitmap(back, 10, Constants.SCREEN_HEIGHT - 10 - go.getHeight(), paint);
		canvas.drawBitmap(go, Constants.SCREEN_WIDTH - 10 - go.getWidth(), Constants.SCREEN_HEIGHT - 10
				- go.getHeight(), paint);

		if (properties != null) {
			// Row capacity is written to a shared Constants field on every frame: 4 items per row
			// on short screens, otherwise 5. With 5 per row, index 6 lands on the second row in
			// column 1.
			if (Constants.SCREEN_HEIGHT <= 240) {
				Constants.STORE_ROW_NUM = 4;
			} else {
				Constants.STORE_ROW_NUM = 5;
			}
			for (int i = 0; i < properties.size(); i++) {
				if (i < Constants.STORE_ROW_NUM) {
					propsY = firstY;
					propsBlankX = i;
				} else {
					propsY = secondY;
					propsBlankX = i - Constants.STORE_ROW_NUM;
				}
				// Every case uses the same x, leftBlank + margin + column * (gap + wood hammer
				// width), so the wood hammer width is the slot width. The y lifts the picture so
				// its bottom sits a quarter of the shelf height below the shelf top. Example:
				// shelf at 100, image 60 high, shelf 80 high gives y = 100 - (60 - 20) = 60.
				switch (properties.get(i).getId()) {
				case Constants.PROPERTY_ID_HAMMER_WOOD:
					properties.get(i).setX(
							leftBlank + propertyMarginLeft + propertyBlank * propsBlankX
									+ hammer_wood.getWidth() * propsBlankX);
					properties.get(i).setY(
							propsY
									- (hammer_wood.getHeight() - store_ban.getHeight() / 4));
					// The highlight background for a property in use is drawn first so the hammer
					// appears on top of it.
					if (properties.get(i).getUse() == 1) {
						canvas.drawBitmap(hammer_bg, properties.get(i).getX(), properties.get(i).getY(),
								paint);
					}
					canvas.drawBitmap(hammer_wood, properties.get(i).getX(), properties.get(i).getY(),
							paint);
					break;
				case Constants.PROPERTY_ID_HAMMER_SHICHUI:
					properties.get(i).setX(
							leftBlank + propertyMarginLeft + propertyBlank * propsBlankX
									+ hammer_wood.getWidth() * propsBlankX);
					// Unlike the other hammers, this one's y uses the iron hammer's height rather
					// than its own.
					properties.get(i).setY(
							propsY
									- (hammer_iron.getHeight() - store_ban.getHeight() / 4));
					if (properties.get(i).getUse() == 1) {
						canvas.drawBitmap(hammer_bg, properties.get(i).getX(), properties.get(i).getY(),
								paint);
					}
					canvas.drawBitmap(hammer_shichui, properties.get(i).getX(), properties.get(i).getY(),
							paint);
					break;
				case Constants.PROPERTY_ID_HAMMER_IRON:
					properties.get(i).setX(
							leftBlank + propertyMarginLeft + propertyBlank * propsBlankX
									+ hammer_wood.getWidth() * propsBlankX);
					properties.get(i).setY(
							propsY
									- (hammer_iron.getHeight() - store_ban.getHeight() / 4));
					if (properties.get(i).getUse() == 1) {
						canvas.drawBitmap(hammer_bg, properties.get(i).getX(), properties.get(i).getY(),
								paint);
					}
					canvas.drawBitmap(hammer_iron, properties.get(i).getX(), properties.get(i).getY(),
							paint);
					break;
				case Constants.PROPERTY_ID_HAMMER_LANGYA:
					properties.get(i).setX(
							leftBlank + propertyMarginLeft + propertyBlank * propsBlankX
									+ hammer_wood.getWidth() * propsBlankX);
					properties.get(i).setY(
							propsY
									- (hammer_iron.getHeight() - store_ban.getHeight() / 4));
					if (properties.get(i).getUse() == 1) {
						canvas.drawBitmap(hammer_bg, properties.get(i).getX(), properties.get(i).getY(),
								paint);
					}
					canvas.drawBitmap(hammer_langya, properties.get(i).getX(), properties.get(i).getY(),
							paint);
					break;
				case Constants.PROPERTY_ID_PROPS_FIRSTAIDBOX:
					properties.get(i).setX(
							leftBlank + propertyMarginLeft + propertyBlank * propsBlankX
									+ hammer_wood.getWidth() * propsBlankX);
					properties.get(i).setY(
							propsY
									- (props_firstaidbox.getHeight() - store_ban.getHeight() / 4));
					// The first-aid box and rat poison counts are copied into Constants each
					// frame, but only while such an item is in the list and drawn.
					Constants.PROPS_FIRSTAIDBOX_COUNT = properties.get(i).getCount();
					canvas.drawBitmap(props_firstaidbox, properties.get(i).getX(), properties.get(i)
							.getY(), paint);
					break;
				case Constants.PROPERTY_ID_PROPS_RATPOISON:
					properties.get(i).setX(
							leftBlank + propertyMarginLeft + propertyBlank * propsBlankX
									+ hammer_wood.getWidth() * propsBlankX);
					properties.get(i).setY(
							propsY
									- (props_ratpoison.getHeight() - store_ban.getHeight() / 4));
					Constants.PROPS_RATPOISON_COUNT = properties.get(i).getCount();
					canvas.drawBitmap(props_ratpoison, properties.get(i).getX(), properties.get(i).getY(),
							paint);
					break;
				}

				// The count is written digit by digit: each decimal character minus 48 ('0')
				// indexes scores. Example: count 12 draws scores[1] at x and scores[2] one
				// digit-width to the right, three quarters of a hammer height below y.
				String pc = properties.get(i).getCount() + "";
				for (int c = 0; c < pc.length(); c++) {
					int tempScore = pc.charAt(c) - 48;
					Bitmap bitmap = scores[tempScore];
					float x = properties.get(i).getX();
					canvas.drawBitmap(bitmap, (scores[0].getWidth()) * c + x, properties.get(i)
							.getY()
							+ hammer_wood.getHeight() * 3 / 4, paint);
				}
				// The gold coin sits at the slot's x, 3/10 of the shelf height below the row top.
				// The price digits follow to its right, vertically centred on the coin.
				canvas.drawBitmap(gold, leftBlank + propertyMarginLeft + propertyBlank * propsBlankX
						+ hammer_wood.getWidth() * propsBlankX, propsY + store_ban.getHeight() * 3
						/ 10, paint);
				String price = properties.get(i).getPrice() + "";
				for (int c = 0; c < price.length(); c++) {
					int tempScore = price.charAt(c) - 48;
					canvas.drawBitmap(prices[tempScore], leftBlank + propertyMarginLeft + propertyBlank
							* propsBlankX + hammer_wood.getWidth() * propsBlankX + gold.getWidth()
							+ prices[0].getWidth() * c, propsY + store_ban.getHeight() * 3 / 10
							+ (gold.getHeight() - prices[0].getHeight()) / 2, paint);
				}
			}
		}

		// The coin plus all digits are centred horizontally. Example: width 480, coin 30, digit
		// 20, money 150 gives the coin at (480 - 30 - 60) / 2 = 195 and the digits at 225, 245 and
		// 265, all centred on the back/go button row.
		String moneyStr = Constants.money + "";
		canvas.drawBitmap(gold, (Constants.SCREEN_WIDTH - gold.getWidth() - moneyStr.length()
				* scores[0].getWidth())
				/ 2, Constants.SCREEN_HEIGHT - 10 - go.getHeight()
				+ (go.getHeight() - scores[0].getHeight()) / 2, paint);

		for (int c = 0; c < moneyStr.length(); c++) {
			int tempScore = moneyStr.charAt(c) - 48;
			canvas.drawBitmap(scores[tempScore], (Constants.SCREEN_WIDTH - gold.getWidth() - moneyStr
					.length()
					* scores[0].getWidth())
					/ 2
					+ gold.getWidth()
					+ scores[0].getWidth()
					* c, Constants.SCREEN_HEIGHT - 10 - go.getHeight()
					+ (go.getHeight() - scores[0].getHeight()) / 2
					+ (gold.getHeight() - scores[0].getHeight()) / 2, paint);
		}
	}

	@Override
	public void release() {
		// Any exception, such as a bitmap that was never decoded, is swallowed and stops the
		// remaining recycles. storeBgSource and price_num were already recycled in initBitmap.
		try {
			bg.recycle();
			store_ban.recycle();
			go.recycle();
			back.recycle();
			gold.recycle();
			hammer_bg.recycle();
			hammer_wood.recycle();
			hammer_iron.recycle();
			hammer_shichui.recycle();
			hammer_langya.recycle();
			props_firstaidbox.recycle();
			props_ratpoison.recycle();
			for (Bitmap score : scores) {
				score.recycle();
			}
			for (Bitmap price : prices) {
				price.recycle();
			}
		} catch (Exception e) {

		}
	}

	private void initBitmap() {
		storeBgSource = BitmapFactory.decodeResource(getResources(), R.drawable.store_bg);
		// Only the copy scaled to the full screen is kept, so the decoded source is recycled right
		// away.
		bg = Bitmap.createScaledBitmap(storeBgSource, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
		storeBgSource.recycle();
		store_ban = BitmapFactory.decodeResource(getResources(), R.drawable.store_ban);
		// The subtraction and halving are integer arithmetic before the result is stored as float.
		// The shelves sit at 7/20 and 2/3 of the height, so a height of 480 gives 168 and 320.
		leftBlank = (Constants.SCREEN_WIDTH - store_ban.getWidth()) / 2;
		firstY = Constants.SCREEN_HEIGHT * 7 / 20;
		secondY = Constants.SCREEN_HEIGHT * 2 / 3;
		go = BitmapFactory.decodeResource(getResources(), R.drawable.go);
		back = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		gold = BitmapFactory.decodeResource(getResources(), R.drawable.gold);
		price_num = BitmapFactory.decodeResource(getResources(), R.drawable.store_num);
		hammer_bg = BitmapFactory.decodeResource(getResources(), R.drawable.hammer_bg);
		hammer_wood = BitmapFactory.decodeResource(getResources(), R.drawable.hammer_wood);
		hammer_iron = BitmapFactory.decodeResource(getResources(), R.drawable.hammer_iron);
		hammer_shichui = BitmapFactory.decodeResource(getResources(), R.drawable.hammer_shichui);
		hammer_langya = BitmapFactory.decodeResource(getResources(), R.drawable.hammer_langya);
		props_firstaidbox = BitmapFactory.decodeResource(getResources(), R.drawable.props_firstaidbox_store);
		props_ratpoison = BitmapFactory.decodeResource(getResources(), R.drawable.props_ratpoison_store);
		// The ten checks load score_0 to score_9 into the slot matching each digit.
		for (int i = 0; i < 10; i++) {
			if (i == 0) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_0);
			}
			if (i == 1) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_1);
			}
			if (i == 2) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_2);
			}
			if (i == 3) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_3);
			}
			if (i == 4) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_4);
			}
			if (i == 5) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_5);
			}
			if (i == 6) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_6);
			}
			if (i == 7) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_7);
			}
			if (i == 8) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_8);
			}
			if (i == 9) {
				scores[i] = BitmapFactory.decodeResource(getResources(), R.drawable.score_9);
			}
		}
		for (int i = 0; i < 10; i++) {
			// Slice i of the strip is digit i. Width / 10 is integer division, so any leftover
			// pixels at the right edge are dropped; the strip is recycled after slicing.
			prices[i] = Bitmap.createBitmap(price_num, price_num.getWidth() / 10 * i, 0,
					price_num.getWidth() / 10, price_num.getHeight());
		}
		price_num.recycle();
		paint = new Paint();
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is handled. The back box is bottom-left and returns to the story view
		// when Tools.gametype is 1, otherwise to the main view. The go box is bottom-right and
		// opens the game view. Both use go's height for their vertical extent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			double x = event.getX();
			double y = event.getY();
			if (x >= 10 && x <= back.getWidth() + 10 && y >= Constants.SCREEN_HEIGHT - 10 - go.getHeight()
					&& y <= Constants.SCREEN_HEIGHT - 10) {
				activity.playSound(Constants.SOUND_PRESS, 0);
				CrazyMole.instance.vibratorIt(50);
				if (Tools.gametype == 1) {
					CrazyMole.instance.toStoryView();
				} else {
					CrazyMole.instance.toMainView();
				}
			} else if (x >= Constants.SCREEN_WIDTH - 10 - go.getWidth()
					&& x <= Constants.SCREEN_WIDTH - 10
					&& y >= Constants.SCREEN_HEIGHT - 10 - go.getHeight()
					&& y <= Constants.SCREEN_HEIGHT - 10) {
				activity.playSound(Constants.SOUND_PRESS, 0);
				CrazyMole.instance.toGameView();
				CrazyMole.instance.vibratorIt(50);
			} else {
				// Each item's box is its stored x and y plus the wood hammer size; the first hit
				// opens the buy dialog for that index and stops the search.
				for (int i = 0; i < properties.size(); i++) {
					if (x >= properties.get(i).getX()
							&& x <= properties.get(i).getX() + hammer_wood.getWidth()
							&& y >= properties.get(i).getY()
							&& y <= properties.get(i).getY() + hammer_wood.getHeight()) {
						CrazyMole.instance.vibratorIt(50);
						CrazyMole.instance.buyDialog(properties, i);
						break;
					}
				}
			}
		}
		// Every event is still passed to the superclass, and its result is returned.
		return super.onTouchEvent(event);
	}

	public boolean isThreadFlag() {
		return threadFlag;
	}

	public void setThreadFlag(boolean threadFlag) {
		this.threadFlag = threadFlag;
	}

	public boolean isStartFlag() {
		return startFlag;
	}

	public void setStartFlag(boolean startFlag) {
		this.startFlag = startFlag;
	}

	class TutorialThread extends Thread {
		private SurfaceHolder surfaceHolder;
		private StoreView storeView;
		private Canvas canvas;

		public TutorialThread(SurfaceHolder surfaceHolder, StoreView storeView) {
			this.surfaceHolder = surfaceHolder;
			this.storeView = storeView;
		}

		public void run() {
			// The loop sleeps 100 ms on every pass, drawing or not, and ends once threadFlag is
			// false.
			while (threadFlag) {
				// 判断是否进行绘制
				if (startFlag) {
					canvas = null;
					try {
						// 锁定整个画布并得到,开始绘制
						canvas = this.surfaceHolder.lockCanvas(null);
						// Drawing holds the holder's lock and calls onDraw directly on the locked
						// canvas; unlockCanvasAndPost runs in finally, so a throwing draw still
						// releases the canvas.
						synchronized (this.surfaceHolder) {
							this.storeView.onDraw(canvas);
						}
					} finally {
						if (canvas != null) {
							// 绘制结束后解锁显示在屏幕上
							this.surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		}
	}

}
