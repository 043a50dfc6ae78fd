/*
 * Holds one static WindowManager.LayoutParams created at class load; every caller of
 * getWindowParams gets that same instance.
 */
package com.prilarix.events;

import android.view.WindowManager;

public class FloatApplication {
	private static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	public static WindowManager.LayoutParams getWindowParams()
	{
	    return windowParams;
	}
}
