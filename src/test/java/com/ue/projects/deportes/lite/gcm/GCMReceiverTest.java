/*
 * Checks how incoming GCM data messages become notifications. push delivers a message through
 * Feed.push and returns the active notification whose ticker text equals the message. The test
 * first sends an editorial message with a url, then two events with the same match payload. After
 * the notification preferences change, the second event shares the first one's notification and
 * follows the LED, silence and no-vibration settings. The stored events are then counted through
 * the app's notification Database.
 */
package com.ue.projects.deportes.lite.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.service.notification.StatusBarNotification;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.gcm.database.Database;
import com.ue.projects.deportes.lite.util.NotificationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void cadaAvisoEsUnaNotificacionAgrupadaPorPartidoYConLasOpcionesDelUsuario() throws Exception {
		// A payload with only a url opens that url and uses the default lights, sound and
		// vibration.
		Notification editorial = push("Nueva edición", "{\"url\":\"http://www.example.com/noticia\"}");
		assertEquals("Nueva edición", editorial.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Ver en navegador", editorial.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		assertEquals("http://www.example.com/noticia", shadowOf(editorial.contentIntent).getSavedIntent().getDataString());
		assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, editorial.defaults);
		// el aviso que el receptor reenvía sólo llega a la propia app
		for (Intent reenviado : shadowOf(app).getBroadcastIntents()) {
			if (LocalNotificationReceiver.LOCAL_NOTIFICATION_LITE_INTENT.equals(reenviado.getAction())) {
				assertEquals(app.getPackageName(), reenviado.getPackage());
			}
		}

		// The same payload is sent twice, so both events belong to one match and end up on one
		// notification.
		String partido = "{\"c\":\"1\",\"f\":\"1\",\"j\":\"2\",\"l\":\"456\",\"v\":\"789\",\"t\":\"gol\"}";
		push("Gol de Ruiz", partido);
		// los ajustes de las notificaciones, con las claves con que los guarda PreferencesActivity
		app.getSharedPreferences(NotificationPreferences.PREFERENCES_NAME, 0).edit().putInt(NotificationPreferences.COLOR_LED_KEY, Color.RED)
				.putBoolean(NotificationPreferences.SILENCIO_KEY, true).putBoolean(NotificationPreferences.SIN_VIBRACION_KEY, true).commit();
		Notification agrupada = push("Tarjeta roja", partido);
		// Two active notifications: the editorial one and a single one for the match, because the
		// second event replaced the first instead of adding a third.
		assertEquals(2, nm.getActiveNotifications().length);
		assertEquals("2 eventos para este partido.", agrupada.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// With 2 events, the summary counts the 1 event beyond the newest.
		assertEquals("...y 1 evento más.", agrupada.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		// defaults 0 turns off every system default, so the explicit fields carry the user's
		// choices: red LED, no sound, no vibration.
		assertEquals(0, agrupada.defaults);
		assertEquals(Color.RED, agrupada.ledARGB);
		assertNull(agrupada.sound);
		assertNull(agrupada.vibrate);
		Database database = new Database(app);
		database.open();
		// Both match events are stored and counted under competition id "1", the c value of the
		// payload.
		assertEquals(2, database.getNotificacionesCountFromIdCompeticion("1"));
		database.close();
	}

	/** Un mensaje de datos de GCM; devuelve la notificación que lo muestra. */
	private Notification push(String mensaje, String otrosDatosJson) throws Exception {
		// tickerText is a CharSequence, hence contentEquals; if no notification matches, the test
		// fails with the message text.
		Feed.push(mensaje, otrosDatosJson);
		for (StatusBarNotification sbn : nm.getActiveNotifications()) {
			if (mensaje.contentEquals(sbn.getNotification().tickerText)) {
				return sbn.getNotification();
			}
		}
		throw new AssertionError("sin notificación: " + mensaje);
	}
}
