/*
 * Stand-in for a third-party entry point (a.aext), not that library: only the member that
 * CrazyMole's unused setgv calls, with nothing behind it.
 */
package a;

import android.app.Activity;

public class aext {
	public void setpage(Activity activity) {
	}
}
