/*
 * Stand-in for the ad SDK's AdRequest (com.google.android.gms.ads), not the SDK itself: only the
 * members that the app calls. A request carries nothing; the stand-in has no ads to serve.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		/**
		 * The builder ignores test device IDs; the SDK's records them in the request.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
