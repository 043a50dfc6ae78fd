/*
 * Builds a horizontal row of level entries from a StoryAdapter, with one child view per item. A
 * tap on an unlocked entry vibrates, plays the press sound and reports the item's level number to
 * a StorySelectedListener.
 */
package com.evtevex.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtevex.crazymole.Constants;
import com.evtevex.crazymole.CrazyMole;
import com.evtevex.crazymole.data.Level;

import java.util.Map;

public class StoryLayout extends LinearLayout {
	private StoryAdapter adapter;
	private StorySelectedListener listener;
	private Context context;

	public StoryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Views are appended without removing earlier ones, so calling this twice shows every item
	 * twice. The click handler reads the listener field at tap time, so the listener from the
	 * latest call receives every tap.
	 */
	public void setAdapter(StoryAdapter adapter,
			final StorySelectedListener storyListener) {
		this.listener = storyListener;
		this.adapter = adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			final Map<String,Object> map = adapter.getItem(i);
			View v = adapter.getView(i,null,null);
			if(Constants.SCREEN_WIDTH >= 800){
				v.setPadding(40, 0, 40, 0);
			}else{
				v.setPadding(20, 0, 20, 0);
			}
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Values are read through toString and parseInt, so each item needs "ISLOCKED"
					// and "CURRENTLEVEL" entries holding integer text. A tap on a locked item does
					// nothing.
					if(Integer.parseInt(map.get("ISLOCKED").toString()) == Level.STATE_UNLOCKED){
						CrazyMole.instance.vibratorIt(50);
						CrazyMole.instance.playSound(Constants.SOUND_PRESS, 0);
						listener.storySelected(Integer.parseInt(map.get("CURRENTLEVEL").toString()));
					}
					
				}
			});
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.addView(v, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
	}
}
