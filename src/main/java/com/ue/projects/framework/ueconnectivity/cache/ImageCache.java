package com.ue.projects.framework.ueconnectivity.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Cache de imagenes por URL, con la fecha de ultima modificacion del recurso.
 */
public interface ImageCache {

	/**
	 * @return la imagen guardada para la clave, o null si no esta
	 */
	public Drawable getImage(Context context, String key);

	/**
	 * Guarda la imagen para la clave.
	 * @param lastTimeModified fecha de ultima modificacion del recurso
	 * @param hasToRecycle si la entrada se puede purgar
	 */
	public void putImage(Context context, String key, Drawable value, Long lastTimeModified, Boolean hasToRecycle);

	/**
	 * @return la fecha de ultima modificacion guardada para la clave, 0 si no esta
	 */
	public long getLastTimeModified(Context context, String key);
}
