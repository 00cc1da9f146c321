/*
 * Turns local notification broadcasts into shown notifications. For the lite or full notify
 * action, it reads a message and either a URL or an attached-data bundle from the extras and
 * passes them to NewLocalNotification.notify. It then aborts the broadcast. Dismiss actions are
 * matched but ignored.
 */
package com.ue.projects.deportes.lite.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LocalNotificationReceiver extends BroadcastReceiver {
	public static final String LOCAL_NOTIFICATION_LITE_INTENT = "com.ue.projects.deportes.lite" + ".LOCAL_NOTIFICATION";
	public static final String LOCAL_NOTIFICATION_FULL_INTENT = "com.ue.projects.deportes.full" + ".LOCAL_NOTIFICATION";
	public static final String LOCAL_NOTIFICATION_DISMISS_LITE_INTENT = "com.ue.projects.deportes.lite" + ".LOCAL_NOTIFICATION_DISMISS";
	public static final String LOCAL_NOTIFICATION_DISMISS_FULL_INTENT = "com.ue.projects.deportes.full" + ".LOCAL_NOTIFICATION_DISMISS";
	
	public static final String NOTIFICATION_MENSAJE = "mensaje";
	public static final String NOTIFICATION_URL = "url";
	public static final String NOTIFICATION_DATOS_ADJUNTOS = "datosadjuntosnotificacion";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(LocalNotificationReceiver.LOCAL_NOTIFICATION_FULL_INTENT) ||
				intent.getAction().equals(LocalNotificationReceiver.LOCAL_NOTIFICATION_LITE_INTENT)) {
			String mensaje = "Evento Marcador Diario";
			String url = null;
			DatosAdjuntosNotification datosAdjuntos = null;
			// The default text survives only when the intent has no extras; with extras, a missing
			// message key gives null.
			if (intent != null && intent.getExtras() != null) {
				Bundle bundle = intent.getExtras();
				mensaje = bundle.getString(NOTIFICATION_MENSAJE);
				// A URL takes precedence, so notify gets a URL or attached data, never both.
				if (intent.hasExtra(NOTIFICATION_URL)) {
					url = bundle.getString(NOTIFICATION_URL);
				} else {
					Bundle params = bundle.getBundle(NOTIFICATION_DATOS_ADJUNTOS);
					datosAdjuntos = DatosAdjuntosNotification.getFromBundle(params);
				}
			}
			NewLocalNotification.notify(context, mensaje, datosAdjuntos, url);
			// Stops lower-priority receivers of an ordered broadcast from also handling this
			// notification.
			abortBroadcast();
		} else if (intent.getAction().equals(LocalNotificationReceiver.LOCAL_NOTIFICATION_DISMISS_LITE_INTENT) ||
				intent.getAction().equals(LocalNotificationReceiver.LOCAL_NOTIFICATION_DISMISS_FULL_INTENT)) {
			// el descarte de la notificación no requiere acción
		}
	}
}
