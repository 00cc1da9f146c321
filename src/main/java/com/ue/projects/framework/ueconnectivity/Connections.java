package com.ue.projects.framework.ueconnectivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.cache.StringCache;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Static helpers that fetch text over HttpURLConnection, optionally through a StringCache, and
 * hand image loading to AsyncImageLoad.
 */
public class Connections {

	/**
	 * A policy only takes effect when a StringCache exists for the requested cache type; otherwise
	 * the content is always downloaded.
	 */
	public enum CachePolicy {
		/**
		 * Standard caching policy. The image will be loaded from cache, if its not cached then it will be loaded from web, cached and after that loaded into the ImageView.
		 */
		STANDARD,

		/**
		 * Intelligent caching policy. It need an server in which the last time of modification could be requested consulting to server. The image will be loaded from cache if it has
		 * not been modified since it was cached on server. If its not cached or it has been modified then it will be loaded from web, cached and after that loaded into the ImageView. 
		 * Last time of modification check will be done only for the given URL, but not for whole server.
		 */
		MODIFICATION_TIME_CHECK,

		/**
		 * The cache will always be updated and the image will be loaded from web, cached and after that loaded into the ImageView. 
		 */
		FORCE_UPDATE_CACHE
	};

	public interface AsyncLoadListener {
		/**
		 * This LoadResult is a separate type from AsyncBitmapLoadListener.LoadResult, and the two
		 * cannot be interchanged.
		 */
		enum LoadResult {
			RESULT_OK, RESULT_FAIL
		};
		/**
		 * Gets called when the load from image from web operation finishes.
		 * @param ImageView The ImageView to load the requested Image.
		 * @param Result The result of the operation.
		 */
		public void onLoadFinished(String url, ImageView ImageView, LoadResult Result);
	}

	public interface AsyncBitmapLoadListener {
		enum LoadResult {
			RESULT_OK, RESULT_FAIL
		};
		/**
		 * Gets called when the load from image from web operation finishes.
		 * @param b The loaded Bitmap.
		 * @param Result The result of the operation.
		 */
		public void onLoadFinished(String url, Bitmap b, LoadResult Result);
	}

	/**
	 * Downloads the content of the given URL as UTF-8 text, using the given cache type and policy.
	 *
	 * @return the content, or null on error
	 */
	public static String getJSONFromURLConnection(Context applicationContext, String stringUrl, CacheManager.CacheType cacheType, CachePolicy cachePolicy, boolean recycle){
		return getJSONFromURLConnection(applicationContext, stringUrl, "UTF-8", cacheType, cachePolicy, recycle);
	}

	/**
	 * Downloads the content of the given URL as text in the given codification, using the given cache type and policy.
	 *
	 * @return the content, or null on error
	 */
	public static String getJSONFromURLConnection(Context applicationContext, String stringUrl, String codification, CacheManager.CacheType cacheType, CachePolicy cachePolicy, boolean recycle){
		String data = null;
		HttpURLConnection ucon = null;
		
		try {
			StringCache cache = CacheManager.getInstance().getStringCacheInstance(cacheType);
			URL url = new URL(stringUrl);
			// NO_PROXY bypasses any system proxy settings, so the request always goes direct.
			ucon = (HttpURLConnection)url.openConnection(java.net.Proxy.NO_PROXY);
			// Both timeouts are in milliseconds: 10 s to connect and 20 s per read.
			ucon.setConnectTimeout(10000);
			ucon.setReadTimeout(20000);
			
			//-- If no cache has been configured
			if(cache == null){
				data = getData(ucon, codification);
			}else{
				// Reading this header sends the request, so every cached policy contacts the
				// server even when the cache ends up being used. The value is 0 when the server
				// sends no Last-Modified header.
				long lastTimeSynced = ucon.getLastModified();
				switch(cachePolicy){
				case STANDARD:
					String stringValue = cache.getString(applicationContext, stringUrl);
					
					if(stringValue != null){
						data = stringValue;
					}else{
						data = getData(ucon, codification);
						cache.putString(applicationContext, stringUrl, data, lastTimeSynced, recycle);
					}
					break;
					
				case MODIFICATION_TIME_CHECK:
					long lastTimeStored = cache.getLastTimeModified(applicationContext, stringUrl);
					String dataStored = null;
					
					// Use the cached copy when the server gives no Last-Modified value, or when it
					// matches the stored one. A stored 0 means no row exists, so it never counts
					// as a match.
					if(lastTimeSynced == 0 || (lastTimeStored != 0 && lastTimeSynced == lastTimeStored)){
						//If both are equal, then we must check if its even cached, if so we dont download, it if not, we download it
						dataStored = CacheManager.getInstance().getStringCacheInstance(cacheType).getString(applicationContext, stringUrl);
						
						if(dataStored != null){
							data = dataStored;
						}else{
							data = getData(ucon, codification);
							// With no Last-Modified value the download is not stored, so each
							// later call downloads it again.
							if(lastTimeSynced != 0){
								cache.putString(applicationContext, stringUrl, data, lastTimeSynced, recycle);
							}
						}
					}else{
						//downloads and stores the data:
						data = getData(ucon, codification);
						cache.putString(applicationContext, stringUrl, data, lastTimeSynced, recycle);
					}
					break;
					
				case FORCE_UPDATE_CACHE:
					data = getData(ucon, codification);
					cache.putString(applicationContext, stringUrl, data, lastTimeSynced, recycle);
					break;

				default:
					data = getData(ucon, codification);
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
			data = null;
		} finally {
			if(ucon != null){
				ucon.disconnect();
			}
		}
		
		return data;
	}
	
	/**
	 * Reads the whole body in the given charset and disconnects the connection before returning.
	 * Returns null on any error.
	 */
	private static String getData(HttpURLConnection ucon, String codification) {
		String data =  null;
		try {
			ucon.connect();

			/* Open Bufferedinputstream to read content of the Server */
			BufferedInputStream bin = new BufferedInputStream(ucon.getInputStream());
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(bin, codification), 8);
				StringBuilder sb = new StringBuilder();
				char[] buffer = new char[4096];
				int len = 0;
				// read returns -1 at end of stream, which ends the loop.
				while((len = reader.read(buffer)) > 0){
					sb.append(buffer, 0, len);
				}

				bin.close();
				reader.close();

				//-- Store StringBuilder into a String
				data = sb.toString();
				sb.setLength(0);
			}catch (Exception e) {
				data = null;
			} finally {
				bin.close();
				ucon.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}

		return data;
	}
	
	/**
	 * On success the caller owns the returned stream and must close it, because the connection is
	 * not disconnected here. Returns null on failure.
	 */
	public static InputStream getInputStreamFromUrlURLConnection(String url){
		InputStream iStream = null;
		HttpURLConnection con = null;
		try {
			URL uri = new URL(url);
			con =(HttpURLConnection) uri.openConnection(java.net.Proxy.NO_PROXY);
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			con.connect();
			iStream =  new BufferedInputStream(con.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			if(con != null){
				con.disconnect();
			}
		}
		return iStream;
	}

	public static Drawable getDrawableFromUrlConnection(String url){
		return AsyncImageLoad.loadImageFromWebOperations(url, AsyncImageLoad.UNLIMITED_MAX_TAM);
	}
	
	public static Drawable getDrawableFromUrlConnection(String url, int width){
		return AsyncImageLoad.loadImageFromWebOperations(url, width);
	}
	
	public static Bitmap getBitmapFromUrlConnection(String url){
		return getBitmapFromUrlConnection(url, AsyncImageLoad.UNLIMITED_MAX_TAM);
	}
	
	public static Bitmap getBitmapFromUrlConnection(String url, int width){
		return AsyncImageLoad.loadBitmapFromWebOperations(url, width);
	}
	
	public static void loadBitmapFromUrlConnection(String url, AsyncBitmapLoadListener listener){
		loadBitmapFromUrlConnection(url, AsyncImageLoad.UNLIMITED_MAX_TAM, listener);
	}
	
	public static void loadBitmapFromUrlConnection(String url, int width, AsyncBitmapLoadListener listener){
		AsyncImageLoad.loadBitmap(url, width, listener);
	}
		
	@Deprecated
	public static void loadDrawableFromUrlConnection(String url, ImageView imageView) {
		AsyncImageLoad.loadImage(url, imageView);
	}
	
	@Deprecated
	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, AsyncLoadListener listener) {
		AsyncImageLoad.loadImage(url, imageView, listener);
	}

	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, Drawable placeHolderDrawable, CacheManager.CacheType cacheType) {
		AsyncImageLoad.loadImage(url, imageView, placeHolderDrawable, cacheType, null);
	}

	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, Drawable placeHolderDrawable, CacheManager.CacheType cacheType, AsyncLoadListener listener) {
		AsyncImageLoad.loadImage(url, imageView, placeHolderDrawable, cacheType, listener);
	}
	
	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, Drawable placeHolderDrawable, CacheManager.CacheType cacheType, int width) {
		AsyncImageLoad.loadImage(url, imageView, placeHolderDrawable, cacheType, width, null);
	}

	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, Drawable placeHolderDrawable, CacheManager.CacheType cacheType, int width, AsyncLoadListener listener) {
		AsyncImageLoad.loadImage(url, imageView, placeHolderDrawable, cacheType, width, listener);
	}
	
	
	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, CacheManager.CacheType cacheType) {
		AsyncImageLoad.loadImage(url, imageView, cacheType);
	}
	
	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, CacheManager.CacheType cacheType, AsyncLoadListener listener) {
		AsyncImageLoad.loadImage(url, imageView, cacheType, listener);
	}
	
	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, CacheManager.CacheType cacheType, int width) {
		AsyncImageLoad.loadImage(url, imageView, cacheType, width);
	}

	public static void loadDrawableFromUrlConnection(String url, ImageView imageView, CacheManager.CacheType cacheType, int width, AsyncLoadListener listener) {
		AsyncImageLoad.loadImage(url, imageView, cacheType, width, listener);
	}
}
