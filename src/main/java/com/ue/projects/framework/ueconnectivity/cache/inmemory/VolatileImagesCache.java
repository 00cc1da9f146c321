package com.ue.projects.framework.ueconnectivity.cache.inmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.collection.LruCache;

import com.ue.projects.framework.ueconnectivity.cache.ImageCache;

/**
 * This {@link Drawable} memory cache class is volatile because the in memory cache take
 * a part of the memory.
 */
public class VolatileImagesCache implements ImageCache {

	private LruCache<String, VolatileObject<Drawable>> drawableCache;

	public VolatileImagesCache() {
		init();
	}

	/**
	 * The budget is one eighth of the heap limit, in KB, the same unit sizeOf returns. A 256 MB
	 * limit gives 262144 / 8 = 32768 KB.
	 */
	private void init() {
		if (drawableCache == null) {
			// Get memory
			final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
			// Use 1/8th of the available memory for this memory cache.
			final int cacheSize = memClass / 8;
			// Volatile drawable
			drawableCache = new LruCache<String, VolatileObject<Drawable>>(
					cacheSize) {
				/**
				 * Measure item size in kilobytes rather than units which is
				 * more practical for a bitmap cache.
				 */
				@Override
				protected int sizeOf(String key,
						VolatileObject<Drawable> drawableRef) {
					int bitmapSize;
					// Bitmap cost is width * height * bytes per pixel, truncated to KB. A 1000x500
					// ARGB_8888 bitmap is 2000000 bytes, or 1953 KB. A bitmap under 1 KB counts as
					// 0.
					if ((drawableRef.getData() instanceof BitmapDrawable)
							&& (((BitmapDrawable) drawableRef.getData())
									.getBitmap() != null))
						bitmapSize = (((BitmapDrawable) drawableRef.getData())
								.getBitmap().getWidth()
								* ((BitmapDrawable) drawableRef.getData())
										.getBitmap().getHeight() * getBytesPerPixel(((BitmapDrawable) drawableRef
								.getData()).getBitmap().getConfig()))
								/ 1024;
					else {
						// Other drawables are costed at 4 bytes per pixel plus 8 KB, so a 0x0
						// drawable still counts as 8 KB.
						bitmapSize = ((drawableRef.getData()
								.getIntrinsicHeight()
								* drawableRef.getData().getIntrinsicWidth() * 4) / 1024) + 8;
					}
					return bitmapSize;
				}
			};
		}
	}

	/**
	 * getBytesPerPixel
	 * 
	 * @param config
	 *            Bitmap.Config
	 * @return
	 */
	static int getBytesPerPixel(Bitmap.Config config) {
		if (config == Bitmap.Config.ARGB_8888) {
			return 4;
		} else if (config == Bitmap.Config.RGB_565) {
			return 2;
		} else if (config == Bitmap.Config.ARGB_4444) {
			return 2;
		} else if (config == Bitmap.Config.ALPHA_8) {
			return 1;
		}
		// Any other config, including null, counts as 1 byte per pixel.
		return 1;
	}

	/**
	 * Retrieves the Drawable from the {@link LruCache}.
	 */
	public synchronized Drawable getImage(String key) {
		return getImage(null, key);
	}

	/**
	 * Puts the drawable in the volatile memory cache.
	 * @param key
	 * @param value
	 */
	public synchronized void putImage(String key, Drawable value) {
		putImage(null, key, value, null, null);
	}

	/**
	 * Retrieves the Drawable from the {@link LruCache}.
	 */
	@Override
	public Drawable getImage(Context context, String key) {
		if (drawableCache == null)
			init();
		Drawable drawable = null;
		try {
			// On a miss, get returns null and the swallowed NullPointerException turns that into a
			// null result.
			drawable = drawableCache.get(key).getData();
		} catch (NullPointerException e) {
		}
		return drawable;
	}

	/**
	 * It stores a new pair (key, value) in the memory cache.
	 * {@link LruCache}
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * @param lastTimeModified last modification time of the resource, 0 when null
	 * @param hasToRecycle
	 */
	@Override
	public void putImage(Context context, String key, Drawable value,
			Long lastTimeModified, Boolean hasToRecycle) {
		// A null time is stored as 0, the same value getLastTimeModified reports for a missing
		// key.
		if (drawableCache == null)
			init();
		// This in only for volatile data
		drawableCache
				.put(key, new VolatileObject<Drawable>(value,
						lastTimeModified != null ? lastTimeModified : 0L));
	}

	/**
	 * getLastTimeModified only for volatile cache, gets the time that this resource was modified
	 * @param context
	 * @param key
	 * @return last modification time, 0 if the key is not cached
	 */
	@Override
	public long getLastTimeModified(Context context, String key) {
		long date = 0;
		try {
			date = drawableCache.get(key).getLastModificationTime();
		} catch (NullPointerException e) {
		}
		return date;
	}
}
