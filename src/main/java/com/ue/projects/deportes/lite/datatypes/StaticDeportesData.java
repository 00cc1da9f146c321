/*
 * Static configuration and shared state for the sports app: lazily cached Roboto typefaces, the
 * supported sport ids with per-sport capability flags, crest base URLs, the current sport and its
 * advertising ids, and factories that pick the live-match activity, the standings fragment and the
 * match-state label by sport. The selected sport and the ad strings live in static fields.
 * setDeporteSelected and setDeporteSelectedPublicidad must therefore run before readers such as
 * getEstadoForEnvivo and getPublicidadToShow. Tutorial visibility is persisted in
 * SharedPreferences, and a device id is resolved through a chain of fallbacks.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.EnvivoActivity;
import com.ue.projects.deportes.lite.activities.baloncesto.BaloncestoEnvivoActivity;
import com.ue.projects.deportes.lite.activities.futbol.FutbolEnvivoActivity;
import com.ue.projects.deportes.lite.datatypes.baloncesto.EnvivoDatosBaloncesto;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoDatosFutbol;
import com.ue.projects.deportes.lite.fragments.ClasificacionFragment;
import com.ue.projects.deportes.lite.fragments.baloncesto.ClasificacionBaloncestoFragment;
import com.ue.projects.deportes.lite.fragments.futbol.ClasificacionFutbolFragment;
import com.ue.projects.deportes.lite.fragments.motor.ClasificacionMotorFragment;
import com.ue.projects.deportes.lite.fragments.tenis.ClasificacionTenisFragment;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class StaticDeportesData {

	private static Typeface RobotoLight;
	private static Typeface RobotoBold;
	private static Typeface RobotoRegular;

	/**
	 * Creates the typeface from assets on the first call and caches it for the process; later
	 * calls return the cached instance whatever Context is passed. The bold and regular getters
	 * follow the same pattern.
	 */
	public static Typeface getRobotoLight(Context c) {
		if (StaticDeportesData.RobotoLight == null) {
			StaticDeportesData.RobotoLight = Typeface.createFromAsset(c.getAssets(),
					"fonts/Roboto-Light.ttf");
		}
		return StaticDeportesData.RobotoLight;
	}

	public static Typeface getRobotoBold(Context c) {
		if (StaticDeportesData.RobotoBold == null) {
			StaticDeportesData.RobotoBold = Typeface.createFromAsset(c.getAssets(),
					"fonts/Roboto-Bold.ttf");
		}
		return StaticDeportesData.RobotoBold;
	}

	public static Typeface getRobotoRegular(Context c) {
		if (StaticDeportesData.RobotoRegular == null) {
			StaticDeportesData.RobotoRegular = Typeface.createFromAsset(c.getAssets(),
					"fonts/Roboto-Regular.ttf");
		}
		return StaticDeportesData.RobotoRegular;
	}

	private static final boolean notificacionesAllowed = true;

	private final static String urlBaseEscudosFutbol =
			"http://static.sportsapp.example/deporte/futbol/equipos/escudos/app-movil/";

	private final static String urlBaseEscudosBaloncesto =
			"http://static.sportsapp.example/deporte/baloncesto/equipos/escudos/app-movil/";

	private final static String urlBaseEscudosBalonmano =
			"http://static.sportsapp.example/deporte/balonmano/equipos/escudos/app-movil/";

	private final static String urlBaseEscudosFutbolSala =
			"http://static.sportsapp.example/deporte/futbol/equipos/escudos/app-movil/futbol-sala/";

	private final static String urlBaseEscudosTenis =
			"http://static.sportsapp.example/deporte/iconos/app-movil/";

	private final static String urlBaseEscudosMotor =
			"http://static.sportsapp.example/deporte/iconos/app-movil/";

	/**
	 * Result codes returned by areNotificacionesAllowed.
	 */
	public static int NOTIFICATIONS_NOT_ALLOWED = 1;
	public static int NOTIFICATIONS_DEVICE_NOT_ALLOWED = 2;
	public static int NOTIFICATIONS_ALLOWED = 3;

	public static String DEPORTE_FUTBOL_ID = "futbol";
	public static String DEPORTE_BALONCESTO_ID = "baloncesto";
	public static String DEPORTE_BALONMANO_ID = "balonmano";
	public static String DEPORTE_FUTBOLSALA_ID = "futbolsala";
	public static String DEPORTE_MOTOR_ID = "motor";
	public static String DEPORTE_TENIS_ID = "tenis";

	/**
	 * Sport ids in a fixed order; envivosAllowed and areSportsOfMatches are parallel lists read at
	 * the same index, so adding or reordering a sport needs a matching entry in both. Example:
	 * balonmano is at index 2, whose live flag is false.
	 */
	private static final ArrayList<String> deportesAllowed = new ArrayList<>(Arrays.asList(DEPORTE_FUTBOL_ID,
			DEPORTE_BALONCESTO_ID, DEPORTE_BALONMANO_ID, DEPORTE_FUTBOLSALA_ID, DEPORTE_MOTOR_ID, DEPORTE_TENIS_ID));
	private static final ArrayList<Boolean> envivosAllowed = new ArrayList<>(Arrays.asList(true, true, false, false, true, false));
	private static final ArrayList<Boolean> areSportsOfMatches = new ArrayList<>(Arrays.asList(true, true, true, true, false, true));

	private static final long initConfigMaxTime = 3600000L;

	/**
	 * Shared by every caller; these start as empty strings, so the trim checks in
	 * getPublicidadToShow work before any setter has run.
	 */
	private static String deporteSelected = "";
	private static String publicidadGeneral = "";
	private static String publicidadInterstitial = "";
	private static String publicidadDeporteActual = "";
	private static String publicidadCompeticionActual = "";
	private static String publicidadCompeticionEnvivoActual = "";
	private static final int versionDatos = 1;
	private static final int segundosPublicidad = 5;

	public static boolean isThisDeporteAllowed(String deporte) {
		return deportesAllowed.contains(deporte);
	}

	/**
	 * An unknown or null sport gives indexOf -1 and therefore false.
	 */
	public static boolean areEnvivosAllowedFor(String deporte) {
		int pos = deportesAllowed.indexOf(deporte);
		return pos > -1 && pos < envivosAllowed.size() ? envivosAllowed.get(pos) : false;
	}

	/**
	 * A null sport counts as a match sport; among listed sports only motor, at index 4, is flagged
	 * false, and unknown sports also give false.
	 */
	public static boolean areSportsOfMatches(String deporte) {
		boolean res;
		if (deporte == null) {
			res = true;
		} else {
			int pos = deportesAllowed.indexOf(deporte);
			res = pos > -1 && pos < areSportsOfMatches.size() ? areSportsOfMatches.get(pos) : false;
		}
		return res;
	}

	public static String getDeporteSelected() {
		return deporteSelected;
	}

	public static void setDeporteSelected(String deporteSelected) {
		StaticDeportesData.deporteSelected = deporteSelected;
	}

	/**
	 * Replaces four ad ids at once; each must be non-null because getPublicidadToShow trims every
	 * one. The interstitial id is set separately.
	 */
	public static void setDeporteSelectedPublicidad(String publicidadGeneral, String publicidadDeporteActual,
													String publicidadCompeticionActual, String publicidadCompeticionEnvivoActual) {
		StaticDeportesData.publicidadGeneral = publicidadGeneral;
		StaticDeportesData.publicidadDeporteActual = publicidadDeporteActual;
		StaticDeportesData.publicidadCompeticionActual = publicidadCompeticionActual;
		StaticDeportesData.publicidadCompeticionEnvivoActual = publicidadCompeticionEnvivoActual;
	}

	public static String getPublicidadGeneral() {
		return publicidadGeneral;
	}


	/**
	 * Tenis and motor share one icon base; unmatched ids return null, and deporte must be non-null
	 * because equals is called on it.
	 */
	public static String getUrlBaseEscudos(String deporte) {
		if (deporte.equals(DEPORTE_FUTBOL_ID)) {
			return urlBaseEscudosFutbol;
		} else if (deporte.equals(DEPORTE_BALONCESTO_ID)) {
			return urlBaseEscudosBaloncesto;
		} else if (deporte.equals(DEPORTE_BALONMANO_ID)) {
			return urlBaseEscudosBalonmano;
		} else if (deporte.equals(DEPORTE_FUTBOLSALA_ID)) {
			return urlBaseEscudosFutbolSala;
		} else if (deporte.equals(DEPORTE_TENIS_ID)) {
			return urlBaseEscudosTenis;
		} else if (deporte.equals(DEPORTE_MOTOR_ID)) {
			return urlBaseEscudosMotor;
		} else {
			return null;
		}
	}

	public static String getPublicidadDeporteActual() {
		return publicidadDeporteActual;
	}

	public static String getPublicidadCompeticionActual() {
		return publicidadCompeticionActual;
	}

	public static String getPublicidadCompeticionEnvivoActual() {
		return publicidadCompeticionEnvivoActual;
	}

	public static int getSegundosPublicidad() {
		return StaticDeportesData.segundosPublicidad;
	}

	public static String getPublicidadToShow(boolean envivo) {
		// Picks the most specific non-blank id: the live competition id only when envivo is true,
		// then the competition id, the sport id and the general id, otherwise an empty string.
		// Example: with envivo false and only the sport id set, the sport id is returned.
		return !publicidadCompeticionEnvivoActual.trim().equals("") && envivo ? publicidadCompeticionEnvivoActual :
				!publicidadCompeticionActual.trim().equals("") ? publicidadCompeticionActual :
						!publicidadDeporteActual.trim().equals("") ? publicidadDeporteActual :
								!publicidadGeneral.trim().equals("") ? publicidadGeneral : "";
	}

	public static String getPublicidadInterstitial() {
		return publicidadInterstitial;
	}

	public static void setPublicidadInterstitial(String publicidadInterstitial) {
		StaticDeportesData.publicidadInterstitial = publicidadInterstitial;
	}

	public static int getVersionDatos() {
		return StaticDeportesData.versionDatos;
	}

	/**
	 * Returns only NOTIFICATIONS_ALLOWED or NOTIFICATIONS_DEVICE_NOT_ALLOWED, depending on the
	 * device API level.
	 */
	public static int areNotificacionesAllowed() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ?
				NOTIFICATIONS_ALLOWED : NOTIFICATIONS_DEVICE_NOT_ALLOWED;
	}

	public static long getInitConfigMaxTime() {
		return initConfigMaxTime;
	}

	/**
	 * Baloncesto gets its own activity; every other id falls back to the football activity, and
	 * deporte must be non-null.
	 */
	public static Class<? extends EnvivoActivity> getEnvivoActivityClass(String deporte) {
		return deporte.equals(DEPORTE_BALONCESTO_ID) ? BaloncestoEnvivoActivity.class : FutbolEnvivoActivity.class;
	}

	/**
	 * Null or unlisted sports, as well as futbol, balonmano and futbolsala, get the football
	 * standings fragment.
	 */
	public static ClasificacionFragment getClasificacionFragment(String deporte) {
		if (deporte != null && TextUtils.equals(deporte, DEPORTE_BALONCESTO_ID)) {
			return new ClasificacionBaloncestoFragment();
		}
		else if (deporte != null && TextUtils.equals(deporte, DEPORTE_MOTOR_ID)) {
			return new ClasificacionMotorFragment();
		}
		else if (deporte != null && TextUtils.equals(deporte, DEPORTE_TENIS_ID)) {
			return new ClasificacionTenisFragment();
		} else {
			return new ClasificacionFutbolFragment();
		}
	}

	public static String getEstadoForEnvivo(Resources r, EnvivoDatosPartidos data) {
		// Dispatch follows the globally selected sport, not the class of data; if data is not the
		// matching subclass, the chosen helper returns an empty string.
		return getDeporteSelected().equals(DEPORTE_BALONCESTO_ID) ?
				StaticDeportesData.getEstadoNameForBaloncesto(r, data) :
				StaticDeportesData.getEstadoNameForFutbol(r, data);
	}

	/**
	 * States 1, 3, 4 and 5 show the minute plus a fixed offset of 0, 45, 90 or 105, truncated to
	 * int; the other listed states map to string resources, and unknown codes leave an empty
	 * string. Example: state 3 with minute 10 shows "55'".
	 */
	private static String getEstadoNameForFutbol(Resources r, EnvivoDatosPartidos data) {
		String res = "";
		if (data instanceof EnvivoDatosFutbol) {
			switch (data.getEstado()) {
				case 0:
					res = r.getString(R.string.marcador_estado_no_comenzado);
					break;
				case 1:
					res = (int) ((EnvivoDatosFutbol) data).getMinuto() + "'";
					break;
				case 2:
					res = r.getString(R.string.marcador_estado_descanso);
					break;
				case 3:
					res = ((int) (((EnvivoDatosFutbol) data).getMinuto() + 45)) + "'";
					break;
				case 4:
					res = ((int) (((EnvivoDatosFutbol) data).getMinuto() + 90)) + "'";
					break;
				case 5:
					res = ((int) (((EnvivoDatosFutbol) data).getMinuto() + 105)) + "'";
					break;
				case 6:
					res = r.getString(R.string.marcador_estado_tanda_penaltis);
					break;
				case 7:
					res = r.getString(R.string.marcador_estado_finalizado);
					break;
				case 8:
					res = r.getString(R.string.marcador_estado_suspendido);
					break;
				case 9:
					res = r.getString(R.string.marcador_estado_aplazado);
					break;
			}
		}
		return res;
	}

	private static String getEstadoNameForBaloncesto(Resources r, EnvivoDatosPartidos data) {
		String res = "";
		if (data instanceof EnvivoDatosBaloncesto) {
			// States 1, 3, 4 and 5 put the minute before a quarter label, state 6 shows an empty
			// label, and negative codes fall to the default and yield an empty string.
			switch (data.getEstado()) {
				case 0:
					res = r.getString(R.string.marcador_estado_no_comenzado);
					break;
				case 1:
					res = ((EnvivoDatosBaloncesto) data).getMinuto() + " " + r.getString(R.string.marcador_estado_baloncesto_1cuarto);
					break;
				case 2:
					res = r.getString(R.string.marcador_estado_descanso);
					break;
				case 3:
					res = ((EnvivoDatosBaloncesto) data).getMinuto() + " " + r.getString(R.string.marcador_estado_baloncesto_2cuarto);
					break;
				case 4:
					res = ((EnvivoDatosBaloncesto) data).getMinuto() + " " + r.getString(R.string.marcador_estado_baloncesto_3cuarto);
					break;
				case 5:
					res = ((EnvivoDatosBaloncesto) data).getMinuto() + " " + r.getString(R.string.marcador_estado_baloncesto_4cuarto);
					break;
				case 6:
					res = "";
					break;
				case 7:
					res = r.getString(R.string.marcador_estado_finalizado);
					break;
				case 8:
					res = r.getString(R.string.marcador_estado_suspendido);
					break;
				case 9:
					res = r.getString(R.string.marcador_estado_aplazado);
					break;
				default:
					// States above 9 are overtime periods
					res = data.getEstado() > 9 ? ((EnvivoDatosBaloncesto) data).getMinuto() + " " + r.getString(R.string.marcador_estado_baloncesto_prorroga) : "";
			}
		}
		return res;
	}

	public static String COMPETICION_FORMULA1_ID = "formula1";
	public static String COMPETICION_MOTO_GP_ID = "motogp";
	public static String COMPETICION_MOTO_2_ID = "moto2";
	public static String COMPETICION_MOTO_3_ID = "moto3";

	public static boolean PARADAS_FORMULA1 = false;
	public static boolean PARADAS_MOTOGP = false;
	public static boolean PARADAS_MOTO2 = false;
	public static boolean PARADAS_MOTO3 = false;

	public static String SHARED_PREFERENCES_TUTORIAL = "sharedpreferencestutorial";
	public static String SHARED_PREFERENCES_TUTORIAL_SHOW_TUTO_KEY = "sharedpreferencestutorialshowtutokey";

	/**
	 * commit writes synchronously on the calling thread before returning.
	 */
	public static void setShowTutorialOnInit(Context c, boolean showTutorialOnInit) {
		SharedPreferences sp = c.getSharedPreferences(SHARED_PREFERENCES_TUTORIAL, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean(SHARED_PREFERENCES_TUTORIAL_SHOW_TUTO_KEY, showTutorialOnInit);
		e.commit();
	}

	public static boolean isShowTutorialOnInit(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHARED_PREFERENCES_TUTORIAL, Context.MODE_PRIVATE);
		// Defaults to true, so the tutorial shows until setShowTutorialOnInit stores false.
		return sp.getBoolean(SHARED_PREFERENCES_TUTORIAL_SHOW_TUTO_KEY, true);
	}

	private static final String DEFAULT_UNIQUE_DEVICE_ID = "UENULL";

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getUniqueDeviceId(Context c) {
		String android_id = Settings.Secure.getString(c.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (android_id == null) {
			if (Build.SERIAL != null) {
				android_id = Build.SERIAL;
			} else {
				TelephonyManager mngr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
				if (mngr != null && mngr.getDeviceId() != null) {
					android_id = mngr.getDeviceId();
				} else {
					android_id = DEFAULT_UNIQUE_DEVICE_ID;
				}
			}
		}
		return android_id;
	}
}
