package com.ue.projects.deportes.lite.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registro del dispositivo en GCM y en el Servidor de notificaciones (PrivateServer).
 * Los metodos bloquean: llamar desde un hilo en segundo plano.
 */
public abstract class GCMServer {
	private static final String TAG = "GCMServer";

	// Numero de proyecto de Google (sender id) de la aplicacion
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static final String PREFERENCES_NAME = "gcmPreferences";
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	/**
	 * Comprueba si se puede usar GCM. Se ejecuta en segundo plano: no muestra dialogos.
	 *
	 * @return true si los servicios de Google Play (y con ellos GCM) estan disponibles en el dispositivo
	 */
	public static boolean checkPlayServices(Activity activity) {
		// A null activity gives false without querying Play services.
		return activity != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	/**
	 * Obtiene el ID de registro almacenado.
	 *
	 * @return el ID de registro, o "" si no hay ninguno o se guardo con otra version de la aplicacion
	 */
	public static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.length() == 0) {
			return "";
		}
		// Si la aplicacion se ha actualizado hay que registrarse de nuevo
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		if (registeredVersion != getAppVersion(context)) {
			return "";
		}
		return registrationId;
	}

	/**
	 * Registro desde cero: obtiene un ID de registro de GCM, lo almacena y lo registra en el Servidor. Si habia otro ID
	 * almacenado (p.ej. con otra version de la aplicacion), el Servidor lo cambia por el nuevo y conserva las suscripciones;
	 * el nuevo solo se almacena cuando el Servidor lo ha cambiado, para que un intento fallido se repita con el antiguo.
	 *
	 * @return true si el Servidor acepta el registro
	 */
	public static boolean register(Context context) {
		String regid;
		try {
			// Blocking network call. On IOException nothing is stored and the stored ID is kept.
			regid = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
		} catch (IOException e) {
			Log.d(TAG, "Error en el registro GCM: " + e.getMessage());
			return false;
		}
		String regidAntiguo = getGCMPreferences(context).getString(PROPERTY_REG_ID, "");
		// If GCM returns the same ID again, it falls through to a normal store and register.
		if (regidAntiguo.length() != 0 && !regidAntiguo.equals(regid)) {
			boolean actualizado = PrivateServer.update(context, regidAntiguo, regid);
			if (actualizado)
				storeRegistrationId(context, regid);
			return actualizado;
		}
		// The ID is stored before the server call, so it stays stored whatever the server answers.
		storeRegistrationId(context, regid);
		return register(context, regid);
	}

	/**
	 * Registro del ID de registro contra el Servidor.
	 *
	 * @return true si el Servidor acepta el registro
	 */
	public static boolean register(Context context, String regid) {
		return PrivateServer.register(context, regid);
	}

	private static void storeRegistrationId(Context context, String regid) {
		// The app version is saved together with the ID, so any version change makes
		// getRegistrationId return "". commit writes synchronously.
		getGCMPreferences(context).edit()
				.putString(PROPERTY_REG_ID, regid)
				.putInt(PROPERTY_APP_VERSION, getAppVersion(context))
				.commit();
	}

	private static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// No puede pasar: es el paquete de la propia aplicacion
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
