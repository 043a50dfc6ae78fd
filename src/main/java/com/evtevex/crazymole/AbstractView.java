/*
 * Base for the game's surface views that keeps the owning CrazyMole activity and makes every
 * subclass supply release().
 */
package com.evtevex.crazymole;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class AbstractView extends SurfaceView implements
		SurfaceHolder.Callback {

	public AbstractView(CrazyMole activity) {
		super(activity);
		 this.activity = activity;
	}
	
	public abstract void release();
	
	public CrazyMole activity;
}
