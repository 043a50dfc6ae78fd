/*
 * Single callback that is handed a Bitmap.
 */
package com.evtevex.server;

import android.graphics.Bitmap;

public interface DownloadBitmapListener {
	public void setBitmap(Bitmap bitmap);
}
