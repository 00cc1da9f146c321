package com.ue.projects.framework.dfplibrary.dfpparse.interfaces;

import android.content.Context;

/**
 * Acceso a los tiempos de la ultima vez que se mostro cada anuncio (frequency capping).
 */
public interface TimmingInterface {

	/**
	 * Guarda la hora en que se mostro el anuncio de la seccion, tipo y posicion.
	 */
	void setTimming(Context c, String tag, String idItem, int posItem, long time_gap, long time);

	/**
	 * @return la hora en que se mostro por ultima vez el anuncio de la seccion, tipo y posicion, 0 si nunca
	 */
	long getTimming(Context c, String tag, String idItem, int posItem);

	/**
	 * Borra los tiempos ya cumplidos.
	 */
	void recycleAds(Context c, long time, long time_gap);

	/**
	 * @return la hora en que se mostro por ultima vez cualquier anuncio, 0 si nunca
	 */
	long getLastSharedTimming(Context c);
}
