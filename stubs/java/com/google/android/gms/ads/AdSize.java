/*
 * Stand-in for the ad SDK's AdSize (com.google.android.gms.ads), not the SDK itself: the banner
 * size that the app asks for, 320 x 50 dp.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
