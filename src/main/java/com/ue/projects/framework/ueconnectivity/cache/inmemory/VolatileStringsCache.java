package com.ue.projects.framework.ueconnectivity.cache.inmemory;

import android.content.Context;
import androidx.collection.LruCache;

import com.ue.projects.framework.ueconnectivity.cache.StringCache;

/**
 * This {@link String} memory cache class is volatile because the in memory cache take
 * a part of the memory.
 */
public class VolatileStringsCache implements StringCache {

	private LruCache<String, VolatileObject<String>> stringCache;

	public VolatileStringsCache() {
		init();
	}

	/**
	 * The budget is one eighth of the heap limit, in KB, the same unit sizeOf returns. Each string
	 * costs length * 8 / 1024 KB plus 8, so 1000 chars give 7 + 8 = 15 KB and an empty string
	 * gives 8 KB.
	 */
	private void init() {
		if (stringCache == null) {
			// Get memory
			final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
			// Use 1/8th of the available memory for this memory cache.
			final int cacheSize = memClass / 8;
			// Volatile string
			this.stringCache = new LruCache<String, VolatileObject<String>>(
					cacheSize) {
				/**
				 * Measure item size in kilobytes rather than units which is
				 * more practical for a string cache.
				 */
				@Override
				protected int sizeOf(String key,
						VolatileObject<String> stringRef) {
					// Size in kilobytes
					return ((stringRef.getData().length() * 8) / 1024) + 8;
				}
			};
		}
	}

	/**
	 * Retrieves the String from the {@link LruCache}.
	 */
	public synchronized String getString(String key) {
		return getString(null, key);
	}

	/**
	 * Puts the string in the volatile memory cache.
	 * @param key
	 * @param value
	 */
	public synchronized void putString(String key, String value) {
		putString(null, key, value, null, null);
	}
	/**
	 * getString Method to get a string
	 * 
	 * @param context Context
	 * @param key String
	 * @return String
	 */
	@Override
	public String getString(Context context, String key) {
		if (stringCache == null)
			init();
		String value = null;
		try {
			// On a miss, get returns null and the swallowed NullPointerException turns that into a
			// null result.
			value = stringCache.get(key).getData();
		} catch (NullPointerException e) {
		}
		return value;
	}

	/**
	 * add a string to the memory cache
	 * @param key
	 * @param value
	 * @param lastModificationTime is the last modification time of the resource, 0 when null
	 * @param hasToRecycle it doesn't apply to volatile cache
	 */
	@Override
	public void putString(Context context, String key, String value,
			Long lastModificationTime, Boolean hasToRecycle){
		// A null time is stored as 0, matching what getLastTimeModified returns for a missing key.
		if (stringCache == null)
			init();
		// This in only for volatile data
		stringCache.put(key, new VolatileObject<String>(value,
				lastModificationTime != null ? lastModificationTime : 0L));
	}

	/**
	 * getLastTimeModified only for volatile cache, gets the time that this resource was modified
	 * @param context
	 * @param key
	 * @return last modification time, 0 if the key is not cached
	 */
	@Override
	public long getLastTimeModified(Context context, String key) {
		// A missing key falls through to 0 through the caught NullPointerException.
		long date = 0;
		try {
			date = stringCache.get(key).getLastModificationTime();
		} catch (NullPointerException e) {
		}
		return date;
	}
}
