/*
 * Stand-in for the ad SDK's AdView (com.google.android.gms.ads), not the SDK itself: a plain view
 * that shows nothing, as there are no ads to serve.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * This loads nothing, unlike the SDK's, which requests a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
