package com.ue.projects.deportes.lite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Lectura de las opciones de las notificaciones que guarda PreferencesActivity
 */
public class NotificationPreferences {

	public static final String PREFERENCES_NAME = "deportesPreferences";
	public static final String COLOR_LED_KEY = "notificacionesColorLedKey";
	public static final String SILENCIO_KEY = "notificacionesSilencioKey";
	public static final String SIN_VIBRACION_KEY = "notificacionesSinVibracionKey";
	public static final String SONIDO_KEY = "notificacionesSonidoKey";

	/**
	 * @return el color del led elegido o null si se usan las luces por defecto
	 */
	public static Integer getColorFromPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The contains check tells a stored colour 0 apart from "no colour chosen". The 0 default
		// is never returned.
		if (sp.contains(COLOR_LED_KEY))
			return sp.getInt(COLOR_LED_KEY, 0);
		return null;
	}

	public static boolean isMutedInPreferences(Context context) {
		// An absent key means not muted.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(SILENCIO_KEY, false);
	}

	public static boolean isVibrationDisabledInPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(SIN_VIBRACION_KEY, false);
	}

	/**
	 * @return el sonido elegido o null si se usa el sonido por defecto
	 */
	public static Uri getUriFromPreferences(Context context) {
		String uri = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(SONIDO_KEY, null);
		// Only an absent key gives null. An empty stored string is still parsed.
		if (uri == null)
			return null;
		return Uri.parse(uri);
	}
}
