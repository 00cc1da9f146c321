package com.ue.projects.deportes.lite.cache;

import android.graphics.drawable.Drawable;
import androidx.collection.LruCache;

/**
 * Utilidad para cargar imagenes con LRU
 * 
 */
public class ImagesCache {

	/**
	 * Cache dinamica que almacena los Drawables usados, para aprovechar la memoria.
	 */
	private static LruCache<String, Drawable> drawableCache;

	/**
	 * Inicializar el cache. (singleton likes)
	 */
	private static void init() {

		if (drawableCache == null) {
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			// Se usa sólo 1/8 de la memoria disponible para el cache
			final int cacheSize = maxMemory / 8;
			drawableCache = new LruCache<String, Drawable>(cacheSize) {
				@Override
				protected int sizeOf(String key, Drawable drawable) {
					// se mide en Kb.
					return (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4 / 1024);
				}
			};
		}

	}

	/**
	 * Devuelve el drawable del cache, si fue cargado previamente.
	 * 
	 * @param key
	 *            Id de la imagen en el cache.
	 * @return El {@link Drawable} identificado o <b>null</b> si no se
	 *         encuentra.
	 */
	public static Drawable get(String key) {
		if (drawableCache == null)
			init();
		return drawableCache.get(key);
	}

	/**
	 * Coloca un drawable en el cache.
	 * 
	 * @param key
	 *            Id de la imagen en el cache.
	 * @param drawable
	 *            Drawable que se almacenará en memoria.
	 */
	public static void put(String key, Drawable drawable) {
		if (drawableCache == null)
			init();
		drawableCache.put(key, drawable);
	}

}
