package com.ue.projects.deportes.lite.tagging;

import android.app.Activity;
import android.util.Log;

/**
 * Marcado de paginas vistas para la analitica (Omniture).
 * 
 * El SDK del servicio de analitica no forma parte del proyecto: en su lugar el nombre de la
 * pagina marcada, compuesto con los argumentos no nulos, se escribe en el log (Log.i), que hace
 * las veces del envio al servicio.
 */
public class OmnitureTrackingHelper {

	private static final String TAG = "Omniture";
	private static final String SEPARADOR = ":";

	/**
	 * Registra la vista de una pagina.
	 * 
	 * @param activity		Activity desde la que se ve la pagina
	 * @param page			nombre de la pagina (Resultados, Goleadores, ...)
	 * @param deporte		nombre del deporte o null
	 * @param competicion	nombre de la competicion o null
	 * @param jornada		nombre de la jornada o null
	 * @param jugador		nombre del jugador o null
	 * @param partido		nombre del partido o null
	 */
	public static void startActivity(Activity activity, String page, String deporte, String competicion, String jornada, String jugador, String partido) {
		StringBuilder pageName = new StringBuilder();
		for (String parte : new String[] { page, deporte, competicion, jornada, jugador, partido }) {
			if (parte != null) {
				if (pageName.length() != 0)
					pageName.append(SEPARADOR);
				pageName.append(parte);
			}
		}
		Log.i(TAG, "Pagina vista: " + pageName.toString() + " (" + activity.getClass().getSimpleName() + ")");
	}
}
