// Stand-in for Google Cloud Messaging of Google Play services (not available here): the type of an incoming message
// and the device registration. register() makes a new random registration id here (no GCM server is reachable); like
// the real one it blocks, so it is called on a background thread.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging INSTANCE;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return INSTANCE;
	}

	/**
	 * @return "gcm" para un mensaje de datos, el valor del extra "message_type" si lo trae, o null si el intent no
	 *         trae mensaje
	 */
	public String getMessageType(Intent intent) {
		if (intent == null || intent.getExtras() == null) {
			return null;
		}
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		return "APA91b" + UUID.randomUUID().toString().replace("-", "");
	}
}
