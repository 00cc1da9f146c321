// Stand-in for Fabric (not available here): it records that it was started with its kits; no crash reports are sent.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

	private static Fabric INSTANCE;

	private final Context context;
	private final Kit[] kits;

	private Fabric(Context context, Kit[] kits) {
		this.context = context;
		this.kits = kits;
	}

	public static boolean isInitialized() {
		return INSTANCE != null;
	}

	public static synchronized Fabric with(Context context, Kit... kits) {
		if (INSTANCE == null) {
			INSTANCE = new Fabric(context.getApplicationContext(), kits);
		}
		return INSTANCE;
	}
}
