package com.pro.keycode;

/**
 * Only static accessors returning fixed AdMob ad unit ID strings.
 */
public class allcode {
    public static String getadmobkey(){ return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; } //admob ad unit id to pull ads
    /**
     * Separate unit from the banner key, used for interstitial ads.
     */
    public static String getadmobinterstitialkey(){ return "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY"; } //admob interstitial ad unit id to pull ads
}
