/*
 * A yes/no dialog whose text and yes-button action depend on the state code passed to a
 * constructor. onCreate fills the shared statedialog layout for that state. onClick sends the yes
 * button to a method on the running CrazyMole instance, then vibrates and dismisses; the no button
 * only cancels. The buy state reads the property list and index stored by the four-argument
 * constructor, so it must be built with that constructor. In the quit state the back key also
 * finishes the activity.
 */
package com.evtevex.crazymole;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevex.crazymole.data.Property;

import java.util.ArrayList;

public class StateDialog extends Dialog implements
		View.OnClickListener {
	// 属于主页的弹出对话框
	public static final int STATE_MESSAGE = 0;
	// 属于主页的退出对话框
	public static final int STATE_QUIT = 1;
	// 属于设置的关于对话框
	public static final int STATE_INFO = 2;
	// 属于设置的获取游戏对话框
	public static final int STATE_PROMO = 3;
	// 排行榜对话框
	public static final int STATE_RANK = 4;
	// buy on store
	public static final int STATE_BUY = 5;

	private Context context;
	private int state;
	/** Resources */
	private Resources res = null;
	/** 显示的内容 */
	private TextView tvScore = null;
	private ImageView iv_pass_or_not = null;
	private ImageView popYes = null;
	private ImageView popNo = null;
	/**
	 * Static, so each constructor call overwrites the picture for every dialog; the promo branch
	 * shows whatever was passed last.
	 */
	private static Bitmap bitmap;
	/**
	 * Set only by the four-argument constructor and read only in the buy branches of onCreate and
	 * onClick, where i indexes this list.
	 */
	private ArrayList<Property> properties;
	private int i;

	public StateDialog(Context context, int state, Bitmap bitmap) {
		super(context, R.style.dialog);
		this.context = context;
		this.state = state;
		StateDialog.bitmap = bitmap;
	}

	/**
	 * Passes a null bitmap, which also resets the shared static picture to null.
	 */
	public StateDialog(Context context, int state) {
		this(context, state, null);
	}

	public StateDialog(Context context, int state, ArrayList<Property> properties, int i) {
		this(context, state, null);
		this.properties = properties;
		this.i = i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statedialog);
		// Taken from the CrazyMole singleton rather than from the dialog's own context; the image
		// getter below reads it.
		res = CrazyMole.instance.getResources();
		// Treats each img src attribute as an integer drawable resource id, so a non-numeric src
		// throws NumberFormatException. It sets the bounds to the intrinsic size so the inline
		// image shows at its natural size.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = res.getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};

		iv_pass_or_not = (ImageView) findViewById(R.id.iv_pass_or_not);
		// The default title image; only the promo state hides it.
		iv_pass_or_not.setImageResource(R.drawable.str_message);

		tvScore = (TextView) findViewById(R.id.tv_score);
		tvScore.setTypeface(CrazyMole.instance.typeFace);

		// STATE_MESSAGE matches none of these branches, so it keeps the layout's own text under
		// the message title.
		if (state == STATE_QUIT) {
			tvScore.setTextSize(30);
			tvScore.setText("Want To Quit?");
		} else if (state == STATE_INFO) {
			tvScore.setGravity(Gravity.LEFT);
			tvScore.setTextSize(20);
			tvScore.setPadding(10, 0, 0, 0);
			tvScore.setText("Name: Crazy Mole\nVersion: 1.1\nProductor: Example Studio\nEmail:support@studio.example");
		} else if (state == STATE_PROMO) {
			// Promo hides the title image and divider and shows the constructor's bitmap in their
			// place.
			iv_pass_or_not.setVisibility(View.GONE);
			ImageView pop_line = (ImageView) findViewById(R.id.pop_line);
			pop_line.setVisibility(View.GONE);
			ImageView pic = (ImageView) findViewById(R.id.pop_pro_pic);
			pic.setImageBitmap(bitmap);
			pic.setVisibility(View.VISIBLE);
			tvScore.setGravity(Gravity.LEFT);
			tvScore.setTextSize(15);
			tvScore.setPadding(10, 0, 0, 0);
			// The three appends build forward text, an inline image, then end text, in that order.
			tvScore.append(context.getResources().getString(R.string.promo_forward));
			tvScore.append(Html.fromHtml("<img src='2130837533'/>", imageGetter, null));
			tvScore.append(context.getResources().getString(R.string.promo_end));
		} else if (state == STATE_RANK) {
			tvScore.setGravity(Gravity.LEFT);
			tvScore.setTextSize(15);
			tvScore.append(context.getResources().getString(R.string.rank_forward));
			tvScore.append(Html.fromHtml("<img src='2130837533'/>", imageGetter, null));
			tvScore.append(context.getResources().getString(R.string.rank_end));
		} else if (state == STATE_BUY) {
			tvScore.setGravity(Gravity.CENTER);
			tvScore.setTextSize(20);
			tvScore.setPadding(10, 0, 0, 0);
			// When the item has type 1 and a nonzero count, the select text is shown whatever the
			// money. Otherwise it shows buy if money covers the price and cannot-buy if not.
			// Example: price 300, money 200, type 1, count 0 gives cannot-buy; count 2 gives
			// select.
			if (Constants.money >= properties.get(i).getPrice()) {
				if (properties.get(i).getType() == 1 && properties.get(i).getCount() != 0) {
					tvScore.setText(R.string.store_dialog_select);
				} else {
					tvScore.setText(R.string.store_dialog_buy);
				}
			} else {
				if (properties.get(i).getType() == 1 && properties.get(i).getCount() != 0) {
					tvScore.setText(R.string.store_dialog_select);
				} else {
					tvScore.setText(R.string.store_dialog_canotbuy);
				}
			}
		}

		popYes = (ImageView) findViewById(R.id.pop_yes);
		popYes.setOnClickListener(this);
		popYes.setImageResource(R.drawable.yes);

		popNo = (ImageView) findViewById(R.id.pop_no);
		popNo.setOnClickListener(this);
		popNo.setImageResource(R.drawable.no);

	}

	@Override
	public void onClick(View v) {
		// The press sound plays for every click, even on views other than the two buttons.
		CrazyMole.instance.playSound(Constants.SOUND_PRESS, 0);
		switch (v.getId()) {
		case R.id.pop_yes:
			if (state == STATE_QUIT) {
				CrazyMole.instance.finish();
			} else if (state == STATE_PROMO) {
				CrazyMole.instance.clickPro();
			} else if(state == STATE_RANK) {
				CrazyMole.instance.rank();
			} else if (state == STATE_BUY) {
				CrazyMole.instance.buyProperty(properties, i);
			} else {
				// Message and info states have no action, so yes behaves like no.
				this.cancel();
			}
			CrazyMole.instance.vibratorIt(50);
			dismiss();
			break;
		case R.id.pop_no:
			// For every state the no button just cancels, then vibrates and dismisses.
			this.cancel();
			CrazyMole.instance.vibratorIt(50);
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts, not repeats. In the quit state it cancels and finishes
		// the activity, while other states fall through to the default Dialog handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (state == STATE_QUIT) {
				this.cancel();
				CrazyMole.instance.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
