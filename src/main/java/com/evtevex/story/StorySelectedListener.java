/*
 * Callback that receives the level number of a tapped, unlocked story entry.
 */
package com.evtevex.story;

public interface StorySelectedListener {
	public void storySelected(int index);
}
