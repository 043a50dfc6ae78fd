/*
 * Shows a portrait promotion screen with an image, text and two buttons: Cancel closes the
 * activity and Download asks Android to view a store details page.
 */
package com.evtevex.crazymole;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PromoActivity extends Activity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.promo);

		ImageView image = (ImageView) findViewById(R.id.promo_image);
		TextView tv = (TextView) findViewById(R.id.promo_text);
		Button yes = (Button) findViewById(R.id.button1);
		// Button labels are set in code, replacing whatever the layout gives them.
		yes.setText("Download");
		Button no = (Button) findViewById(R.id.button2);
		no.setText("Cancel");
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		image.setBackgroundResource(R.drawable.promo);

		
		tv.setText(R.string.promo_textpre);

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				// A market: link opens only if an installed app handles that scheme; otherwise
				// startActivity throws ActivityNotFoundException, which is caught below.
				it.setData(Uri.parse("market://details?id=com.m3java.wizard"));
				try {
					PromoActivity.this.startActivity(it);
				} catch (ActivityNotFoundException e) {
					// no app takes market links here: the page stays
				}
			}
		});
	}

}
