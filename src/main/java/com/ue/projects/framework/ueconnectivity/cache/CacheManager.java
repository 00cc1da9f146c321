/*
 * Hands out shared cache objects chosen by a CacheType: one eagerly created instance holds a
 * volatile image cache and volatile and persistent string caches, which callers reach through
 * getInstance. NONE yields null, so callers must check the result before use.
 */
package com.ue.projects.framework.ueconnectivity.cache;

import com.ue.projects.framework.ueconnectivity.cache.indisk.PersistentStringsCache;
import com.ue.projects.framework.ueconnectivity.cache.inmemory.VolatileImagesCache;
import com.ue.projects.framework.ueconnectivity.cache.inmemory.VolatileStringsCache;

public class CacheManager {
	
	public enum CacheType{
		NONE, PERSISTENT, VOLATILE
	};
	
		
	//-- Singleton solution
	private static CacheManager INSTANCE = new CacheManager();
	
	//-- Store default cache types
	private VolatileImagesCache volatileImagesCache;
	private VolatileStringsCache volatileStringCache;
	private PersistentStringsCache persistentStringCache;
	
	/**
	 * Each call builds its own three caches, so objects made here share nothing with the one
	 * returned by getInstance.
	 */
	public CacheManager(){
		volatileImagesCache = new VolatileImagesCache();
		volatileStringCache = new VolatileStringsCache();
		persistentStringCache = new PersistentStringsCache();
	}
	
	public static CacheManager getInstance(){
		return INSTANCE;
	}
	
	public StringCache getStringCacheInstance(CacheType persistence){
		StringCache stringCache;
		
		switch (persistence) {
		case NONE:
			stringCache = null;
			break;
		case VOLATILE:
			stringCache = volatileStringCache;
			break;
		case PERSISTENT:
			stringCache = persistentStringCache;
			break;
		default:
			stringCache = volatileStringCache;
			break;
		}
		
		return stringCache;
	}
	
	/**
	 * PERSISTENT falls to the default branch, so it returns the same volatile image cache as
	 * VOLATILE.
	 */
	public ImageCache getImageCacheInstance(CacheType persistence){
		ImageCache imageCache;
		
		switch (persistence) {
		case NONE:
			imageCache = null;
			break;
		case VOLATILE:
			imageCache = volatileImagesCache;
			break;
		default:
			imageCache = volatileImagesCache;
			break;
		}
		
		return imageCache;
	}

}
