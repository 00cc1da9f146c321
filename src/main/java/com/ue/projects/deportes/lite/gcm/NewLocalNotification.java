/*
 * Builds and posts the system notification for one received push message. The tap target is the
 * browser for a URL, and otherwise CompeticionesActivity. Editorial messages take ids from an
 * incrementing static counter, so each one stays separate. Subscription messages use the hash of
 * their match identifier, so later events for the same match replace the earlier notification;
 * each event is stored in the database to show a running count. The cancel methods remove both the
 * posted notifications and the stored rows.
 */
package com.ue.projects.deportes.lite.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.CompeticionesActivity;
import com.ue.projects.deportes.lite.gcm.database.Database;
import com.ue.projects.deportes.lite.util.NotificationPreferences;

import java.util.List;

public class NewLocalNotification {
	
	/**
	 * Lives only in memory and starts at 0 again whenever the process starts.
	 */
	public static int notificacionesEditorialCounter = 0;
    /**
     * Notifications are posted with this tag plus an id, so cancelling one needs both the same tag
     * and the same id.
     */
    private static final String NOTIFICATION_TAG = "Deportes";

	public static void notify(final Context context, String mensajeNotificacion, DatosAdjuntosNotification datosAdjuntos, String url) {
    	final Resources res = context.getResources();

        // This image is used as the notification's large icon (thumbnail).
        final Bitmap picture = BitmapFactory.decodeResource(res, R.drawable.ic_notification_lite_large);

        String ticker = mensajeNotificacion;
        String title = "Marcador Diario";
        String bigText = mensajeNotificacion;
        String bigTitle = "Marcador Diario";
        String closedText = mensajeNotificacion;
        String summaryText = "Ver más";

        Intent intent = null;
        Intent deleteIntent = null;
        
        if (url != null) {
        	try {
		        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	} catch (Exception e) {
        		// If building the view intent fails, the tap falls back to opening the
        		// competitions screen.
        		intent = new Intent(context, CompeticionesActivity.class);
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	}
        } else {
        	intent = new Intent(context, CompeticionesActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        int idNotificacion = -1;
        // The editorial path covers a URL, no attachment data, or data with empty competition,
        // phase and matchday.
        if (url != null || datosAdjuntos == null || !datosAdjuntos.isFromSuscripcion()) {
        	idNotificacion = NewLocalNotification.notificacionesEditorialCounter;
            NewLocalNotification.notificacionesEditorialCounter++;
            if (url != null) {
            	summaryText = "Ver en navegador";
            }
        } else {
        	// es notificacion de suscripciones
        	Database database = new Database(context);
        	database.open();
        	// Earlier events are counted before this one is inserted; e.g. 2 stored rows give the
        	// summary "...y 2 eventos más." and the closed text "3 eventos para este partido.".
        	List<DatosAdjuntosNotification> datosPrevios = database.getNotificacionesFromUniqueId(datosAdjuntos.getUniqueIdentifier());
        	database.close();
        	if (datosPrevios != null && datosPrevios.size() > 0) {
        		if (datosPrevios.size() == 1) {
        			summaryText = "...y 1 evento más.";
        		} else {
        			summaryText = "...y " + datosPrevios.size() + " eventos más.";
        		}
        		closedText = (datosPrevios.size() + 1) + " eventos para este partido.";
        	}
        	// Passes the numeric competition, which is -1 when it cannot be parsed, so the
        	// activity can select it.
        	intent.putExtra(CompeticionesActivity.SELECTED_COMPETICION_ARG, datosAdjuntos.getIntegerCompeticion());
        	deleteIntent = new Intent(LocalNotificationReceiver.LOCAL_NOTIFICATION_DISMISS_LITE_INTENT);
        	// The dismiss broadcast carries this match's data so its receiver can identify which
        	// stored rows belong to the dismissed notification.
        	deleteIntent.putExtra(LocalNotificationReceiver.NOTIFICATION_DATOS_ADJUNTOS, datosAdjuntos.getBundle());
        	database.open();
        	database.insertNotification(datosAdjuntos);
        	database.close();
        	// Using the match hash as the id replaces the previous notification for this match;
        	// cancelWithIdCompeticion recomputes the same hash to remove it.
        	idNotificacion = datosAdjuntos.getUniqueIntegerIdentifier();
		}
        
        
	    
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // BIG STYLE NOTIFICATION
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(bigText);
        bigStyle.setBigContentTitle(bigTitle);
        bigStyle.setSummaryText(summaryText);

		// cargamos propiedades de la notificacion
        Integer ledColor = NotificationPreferences.getColorFromPreferences(context);
        boolean muted = NotificationPreferences.isMutedInPreferences(context);
        boolean vibrationDisabled = NotificationPreferences.isVibrationDisabledInPreferences(context);
        Uri uri = NotificationPreferences.getUriFromPreferences(context);
        
        // Each default flag is added only when the matching custom setting is not applied, so the
        // system default and the builder setting never both target lights, sound or vibration.
        int defaults = 0;
        // A null colour from preferences means the system default lights; otherwise the LED blinks
        // in the chosen colour.
        if (ledColor == null) {
        	defaults = defaults | Notification.DEFAULT_LIGHTS;
        } else {
        	// formato de la animacion del led de la notificación. ledOnMS es el tiempo en milisegundos que el led está iluminado, ledOffMS es el tiempo que permanece apagado
        	int ledOnMS = 500;
        	int ledOffMS = 3000;

	        builder.setLights(ledColor, ledOnMS, ledOffMS);
        }
        
        if (!muted) {
	        if (uri == null) {
	        	defaults = defaults | Notification.DEFAULT_SOUND;
	        } else {
		        builder.setSound(uri);
	        }
        } else {
        	// Muted clears the sound explicitly rather than just omitting DEFAULT_SOUND.
        	builder.setSound(null);
        }

        if (!vibrationDisabled) {
        	defaults = defaults | Notification.DEFAULT_VIBRATE;
        } else {
        	builder.setVibrate(null);
        }
        
        builder.setDefaults(defaults);
        
        builder.setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(title)
                .setContentText(closedText)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLargeIcon(picture)
                .setTicker(ticker);
        
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when the same match posts
        // again.
        builder.setContentIntent(PendingIntent.getActivity(context, idNotificacion, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        if (deleteIntent != null) {
        	builder.setDeleteIntent(PendingIntent.getBroadcast(context, 1, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        }
        builder.setStyle(bigStyle).setAutoCancel(true);
        
        notify(context, builder.build(), idNotificacion);
    }

	private static void notify(final Context context, final Notification notification, int id) {
        final NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        nm.notify(NOTIFICATION_TAG, id, notification);
    }
    
    /**
     * Removes every notification this app has posted and empties the stored event rows, resetting
     * all match counts.
     */
    public static void cancelAll(final Context context) {
    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	nm.cancelAll();
    	Database database = new Database(context);
    	database.open();
    	database.deleteAllNotifications();
    	database.close();
    }
    
    public static void cancelWithIdCompeticion(final Context context, String idCompeticion) {
    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Database database = new Database(context);
    	database.open();
    	// The rows must be read before they are deleted, because their hashed identifiers are the
    	// notification ids to cancel.
    	List<DatosAdjuntosNotification> datosPrevios = database.getNotificacionesFromIdCompeticion(idCompeticion);
    	database.deleteAllNotifications(idCompeticion);
    	database.close();
    	for (DatosAdjuntosNotification datoPrevio : datosPrevios) {
    		nm.cancel(NOTIFICATION_TAG, datoPrevio.getUniqueIntegerIdentifier());
    	}
    }
}
