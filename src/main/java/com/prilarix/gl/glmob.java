/*
 * Shows AdMob ads only once the current time is past a start time from mysettime.getsettime,
 * parsed with the pattern yyyy-MM-dd HH:mm:ss; if that value cannot be parsed, the ParseException
 * is swallowed and no ad appears. interfaceGlMob leads to setgoogleInter, which loads a fresh
 * interstitial and shows it when loading completes. interfaceGlMobBN leads to setadview, which
 * adds a banner to the activity's content. Ad unit ids come from allcode.
 */
package com.prilarix.gl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilarix.events.FloatingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pro.keycode.allcode;

import isTop.isTop_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import time.mysettime;


public class glmob
{
	
	/**
	 * Overwritten on each interfaceGlMob call, even when the time gate then skips the ad;
	 * interfaceGlMobBN does not set it.
	 */
	public static Activity gc=null;
	private InterstitialAd interstitial;
	public void interfaceGlMob(InterstitialAd cinterstitial,Activity context)
	{
		gc=context;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        try
        {
        	mysettime my=new mysettime();
        	Date startTime = sDateFormat.parse(my.getsettime());
        	Date time=new Date(); 
        	// Date.after is strict, so a current time exactly equal to the start time still skips
        	// the ad.
        	if (time.after(startTime))
        	{
        		setgoogleInter(cinterstitial,context);
        	}
		} catch (ParseException e)
		{
		}
	}
	/**
	 * Uses the same time gate as interfaceGlMob but places a banner; a true result from
	 * isTop_2.GetisTop puts it at the top, false at the bottom.
	 */
	public void interfaceGlMobBN(Activity context)
	{
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        try
        {
        	mysettime my=new mysettime();
        	Date startTime = sDateFormat.parse(my.getsettime());
        	Date time=new Date(); 
        	if (time.after(startTime))
        	{
				isTop_2  gisTop=new isTop_2();
        		setadview(context,gisTop.GetisTop());
        	}
		} catch (ParseException e)
		{
		}
	}
	private void setgoogleInter(InterstitialAd cinterstitial,Activity context)
	{
		
		// The passed-in ad is not used: a new instance is loaded and shown.
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(	allcode.getadmobinterstitialkey());
		// Requests from emulators and from the listed device id are marked as test requests, so
		// those devices receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
			    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // 所有模拟器
			    .addTestDevice("DFD058612B819E4771198FD342256470")  // 设备id
				.build();
		interstitial.loadAd(adRequest);
		// onAdLoaded shows the interstitial at once, so it appears over whatever the activity is
		// doing when loading finishes.
		interstitial.setAdListener(new AdListener() 
		{
			    @Override
			    public void onAdLoaded() 
			    {
			    		Log.v("isLoaded前：isLoaded前：isLoaded前：" ,"isLoaded前：isLoaded前：isLoaded前：");
			    		if (interstitial.isLoaded()) 
			    	    {
			    	      interstitial.show();
			    	      Log.v("isLoaded后：isLoaded后：isLoaded后：" ,"isLoaded后：isLoaded后：isLoaded后：");
			    	    } 
			     }
			    
			    @Override
			    public void onAdFailedToLoad(int errorCode) 
			    {
			        // A failed load is only logged and is not retried.
			        String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
			        Log.v("onAdFailedToLoad" + message,"onAdFailedToLoad" + message);
			    }
		});
	}
	private void setadview(Activity context,boolean isTop)
	{
		AdView adView = new AdView(context);
		adView.setAdUnitId(allcode.getadmobkey());
		adView.setAdSize(AdSize.BANNER);
		
		LinearLayout layout = new LinearLayout(context);
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Both margins are set to 0, which is already the default, so only the gravity differs
		// between the two branches.
		if (isTop)
		{
			params.topMargin = 0;
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		}
		else
		{
			params.bottomMargin = 0;
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; 
		}
		// addContentView places the layout in the activity's content FrameLayout, where this
		// gravity pins the banner to the top or bottom centre.
		context.addContentView(layout, params);
	}
	/**
	 * Maps the four AdRequest error codes to text; any other code gives an empty string.
	 */
	private String getErrorReason(int errorCode) 
	{
    String errorReason = "";
    switch(errorCode) 
    {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            errorReason = "Internal error";
            break;
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
            errorReason = "Invalid request";
            break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
            errorReason = "Network Error";
            break;
        case AdRequest.ERROR_CODE_NO_FILL:
            errorReason = "No fill";
            break;
    }
    return errorReason;
}
	
	private void setFloatService(Activity context)
	{
    context.startService(new Intent(context, 
            FloatingService.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
