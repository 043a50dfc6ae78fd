package com.prilarix.events;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The floating service that glmob can start; it offers no binding.
 */
public class FloatingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started.
		return null;
	}
}
