package com.ue.projects.deportes.lite.util;

import android.graphics.drawable.Drawable;

import com.ue.projects.framework.ueconnectivity.Connections;

/**
 * Utilidades de carga de imagenes.
 */
public class ImageUtils {

	/**
	 * Descarga la imagen de la url. Bloquea: llamar desde un hilo en segundo plano.
	 *
	 * @param url
	 *            Direccion de la imagen
	 * @return la imagen, o null si no se ha podido descargar
	 */
	public static Drawable LoadImageFromWebOperations(String url) {
		return Connections.getDrawableFromUrlConnection(url);
	}
}
