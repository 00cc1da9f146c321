// Stand-in for Google Play services (not available here): whether the device has them. It answers SUCCESS, as a
// device with Google Play services does.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
