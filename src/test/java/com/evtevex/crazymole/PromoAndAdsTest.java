/*
 * Drives the promotion screen and the ad setup of CrazyMole under Robolectric. The first test
 * follows the promo flow: app.promo() records a flag in CrazyMole_Setting and starts
 * PromoActivity, whose download button opens a market link and whose second button finishes the
 * activity. The second test checks the banner placed in the content view and the interstitial's
 * failure, which arrives as a callback posted to the main looper.
 */
package com.evtevex.crazymole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PromoAndAdsTest {

	@Test
	public void promoPageShowsItsPictureAndTextAndDownloadOpensTheMarket() {
		CrazyMole app = Host.launch().get();
		app.promo();
		// promo() must set is_promo before the intent is read, since the started activity is taken
		// from the app's queue right after.
		assertTrue(app.getSharedPreferences("CrazyMole_Setting", 0).getBoolean("is_promo", false));
		Intent intent = shadowOf(app).getNextStartedActivity();
		PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, promo.getRequestedOrientation());
		// The picture is checked through the background drawable's source resource id, not through
		// any ImageView content.
		assertEquals(R.drawable.promo, shadowOf(promo.findViewById(R.id.promo_image).getBackground()).getCreatedFromResId());
		assertEquals(promo.getString(R.string.promo_textpre), ((TextView) promo.findViewById(R.id.promo_text)).getText().toString());

		Button download = (Button) promo.findViewById(R.id.button1);
		assertEquals("Download", download.getText().toString());
		download.performClick();
		assertEquals("market://details?id=com.m3java.wizard", shadowOf(promo).getNextStartedActivity().getDataString());
		// With checkActivities(true), a startActivity that nothing resolves throws. The second
		// click therefore reaches the app's failure path, and the activity must still not finish.
		shadowOf(promo.getApplication()).checkActivities(true); // no app takes market links
		download.performClick();
		assertFalse(promo.isFinishing());
		promo.findViewById(R.id.button2).performClick();
		assertTrue(promo.isFinishing());
	}

	@Test
	public void launchRequestsAnInterstitialThatIsNotFilledAndAddsTheBannerAtTheBottom() {
		CrazyMole app = Host.create().get();
		ViewGroup content = (ViewGroup) app.findViewById(android.R.id.content);
		// The banner is expected as the last child added to android.R.id.content, wrapping the
		// AdView as its first child.
		ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		// InterstitialAd.loadAd only posts its no-fill result to the main looper, so the looper is
		// idled before the logs are searched.
		Host.idle(10);
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// The log tag is matched exactly as the app writes it, repeated method name included.
			logged |= item.tag.equals("onAdFailedToLoadonAdFailedToLoad (No fill)");
		}
		assertTrue(logged);
	}
}
