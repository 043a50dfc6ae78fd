/*
 * Stand-in for a third-party entry point (com.crforme.myinterface.mcinterface), not that library:
 * only the member that CrazyMole's unused setmenulogo calls, with nothing behind it.
 */
package com.crforme.myinterface;

import android.app.Activity;

public class mcinterface {
	public void setmyinterfaceP3(Activity activity, int type) {
	}
}
