/*
 * Handles incoming GCM broadcasts, ignoring anything that is not a regular data message. It
 * URL-decodes the message text and inspects the extra JSON: a non-empty "url" wins, otherwise the
 * JSON is parsed into subscription data. It then re-broadcasts the result as an ordered broadcast
 * restricted to this app's package, carrying the message and either the URL or the data bundle.
 */
package com.ue.projects.deportes.lite.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class GCMReceiver extends BroadcastReceiver {

	private static final String NOTIFICATION_DATA = "otrosDatosJson";
	private static final String NOTIFICATION_MESSAGE = "mensaje";
	private static final String NOTIFICATION_URL = "url";

	@Override
	public void onReceive(Context context, Intent intent) {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		String messageType = gcm.getMessageType(intent);
		if (messageType == null || !messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)) {
			return;
		}
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		String mensaje = intent.getExtras().getString(NOTIFICATION_MESSAGE);
		try {
			// A missing message makes decode throw NullPointerException, which is caught, so
			// mensaje stays null and the broadcast still goes out.
			mensaje = URLDecoder.decode(mensaje, "UTF-8");
		} catch (NullPointerException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		DatosAdjuntosNotification datosAdjuntos = null;
		String otrosDatosJson = intent.getExtras().getString(NOTIFICATION_DATA);
		String url = getUrlFromJson(otrosDatosJson);
		// Subscription data is parsed only when no URL is present, so a payload with both is
		// treated as a link notification.
		if (url == null) {
			datosAdjuntos = DatosAdjuntosNotification.getFromNotificationJSON(mensaje, otrosDatosJson);
		}
		Intent responseIntent = new Intent(LocalNotificationReceiver.LOCAL_NOTIFICATION_LITE_INTENT);
		// Restricting the package keeps the broadcast inside this app.
		responseIntent.setPackage(context.getPackageName());
		responseIntent.putExtra("mensaje", mensaje);
		if (url != null) {
			responseIntent.putExtra(NOTIFICATION_URL, url);
		} else if (datosAdjuntos != null) {
			responseIntent.putExtra(LocalNotificationReceiver.NOTIFICATION_DATOS_ADJUNTOS, datosAdjuntos.getBundle());
		}
		// Ordered delivery lets receivers run one at a time by priority, and any of them can stop
		// it from reaching the rest.
		context.sendOrderedBroadcast(responseIntent, null);
	}
	
	private String getUrlFromJson(String otrosDatosJson) {
		try {
			JSONObject jsonObject = new JSONObject(otrosDatosJson);
			String url = jsonObject.optString("url");
			// optString gives an empty string for a missing key, so the length check turns that
			// case into null; a null or invalid JSON string throws and also ends in null.
			if (url != null && url.length() > 0) {
				return url;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
