package com.evtevex.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and decodes one picture in the background and hands it to the listener on the UI
 * thread; a picture that can't be had is not handed on.
 */
public class DownloadBitmapTask extends AsyncTask<String, Integer, Bitmap> {

	private DownloadBitmapListener listener;

	public DownloadBitmapTask(DownloadBitmapListener listener) {
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		InputStream instream = null;
		try {
			// Only the first URL is read. With no params at all this throws, and the catch turns
			// that into null.
			instream = new URL(params[0]).openStream();
			return BitmapFactory.decodeStream(instream);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// A failure to close is swallowed so it can't replace the decoded picture.
			try {
				if (instream != null) {
					instream.close();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed download or an undecodable picture gives null, so the listener is never called
		// for it.
		if (bitmap != null) {
			listener.setBitmap(bitmap);
		}
		super.onPostExecute(bitmap);
	}
}
