package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;

/**
 * Cache de cadenas (JSON) por URL, con la fecha de ultima modificacion del recurso.
 */
public interface StringCache {

	/**
	 * @return la cadena guardada para la clave, o null si no esta
	 */
	public String getString(Context context, String key);

	/**
	 * Guarda la cadena para la clave.
	 * @param lastTimeModified fecha de ultima modificacion del recurso
	 * @param hasToRecycle si la entrada se puede purgar
	 */
	public void putString(Context context, String key, String value, Long lastTimeModified, Boolean hasToRecycle);

	/**
	 * @return la fecha de ultima modificacion guardada para la clave, 0 si no esta
	 */
	public long getLastTimeModified(Context context, String key);
}
