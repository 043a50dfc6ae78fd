/*
 * Stand-in for the ad SDK's AdListener (com.google.android.gms.ads), not the SDK itself: the two
 * callbacks that the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
