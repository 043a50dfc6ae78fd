/*
 * Adapts a list of chapter maps to list rows. addObject appends in display order, and getView
 * builds each row from R.layout.story, filling a border image and, when present, a title, a
 * picture or lock, and a name.
 */
package com.evtevex.story;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevex.crazymole.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The chapters for StoryLayout, one map each: "background", "title" and "image" drawables, the
 * "NAME" text and the "ISLOCKED" flag; an entry with only a background shows just that.
 */
public class StoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public StoryAdapter(Context context) {
		this.context = context;
	}

	public void addObject(Map<String, Object> map) {
		list.add(map);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position, so ids change if entries are ever reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = getItem(position);
		// convertView is not reused, so every call inflates a fresh row.
		View v = LayoutInflater.from(context).inflate(R.layout.story, parent, false);
		ImageView border = (ImageView) v.findViewById(R.id.story_border);
		ImageView title = (ImageView) v.findViewById(R.id.story_title);
		ImageView image = (ImageView) v.findViewById(R.id.story_image);
		TextView text = (TextView) v.findViewById(R.id.story_text);
		border.setImageDrawable((Drawable) map.get("background"));
		// Only "title" is tested here: an entry without it hides the picture and the name too,
		// even if the map holds them.
		if (map.get("title") == null) {
			title.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		} else {
			title.setImageDrawable((Drawable) map.get("title"));
			// The lock shows only for the String "0"; an Integer 0, a missing key or any other
			// value falls through to the chapter's own image.
			if ("0".equals(map.get("ISLOCKED"))) {
				image.setImageResource(R.drawable.lock);
			} else {
				image.setImageDrawable((Drawable) map.get("image"));
			}
			text.setText((String) map.get("NAME"));
		}
		return v;
	}
}
