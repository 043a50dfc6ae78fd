/*
 * Stand-in for the ad SDK's AdSize (com.google.android.gms.ads), not the SDK itself: only the
 * banner size that the app asks for, which the stand-in's AdView does not use.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
