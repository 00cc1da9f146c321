/*
 * Loads images from URLs off the UI thread, either into an ImageView, optionally through the
 * volatile image cache, or as a bare Bitmap handed to a listener. Every ImageView overload funnels
 * into the six-argument loadImage, which checks the cache and then installs an AsyncDrawable on
 * the view that wraps the placeholder and weakly references a BitmapWorkerTask. Later calls use
 * that drawable to find, reuse or cancel the view's pending download. Tasks run on a shared thread
 * pool and may fetch the URL twice, once for bounds and once for a subsampled decode. On
 * completion a task touches the view only if the view still points to that same task.
 */
package com.ue.projects.framework.ueconnectivity;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.ue.projects.framework.ueconnectivity.Connections.AsyncBitmapLoadListener;
import com.ue.projects.framework.ueconnectivity.Connections.AsyncLoadListener;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager.CacheType;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class AsyncImageLoad
{

	/**
	 * Sentinel for maxTam meaning no downscaling; any other value makes the loaders do a
	 * bounds-only fetch first and compute a sample size from it.
	 */
	public static final int UNLIMITED_MAX_TAM = -1;

	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * Sized from the processor count, e.g. 4 CPUs give 5 core threads and a maximum of 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int KEEP_ALIVE = 1;

	/**
	 * Numbers threads "UEImageAsyncTask #1", "#2" and so on; the atomic counter keeps the numbers
	 * distinct when the pool creates threads concurrently.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory()
	{
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r)
		{
			return new Thread(r, "UEImageAsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * Unbounded queue: tasks beyond the busy threads wait here instead of being rejected for lack
	 * of space.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>();

	/**
	 * An {@link Executor} that can be used to execute tasks in parallel.
	 */
	public static final Executor UE_IMAGES_THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

	/**
	 * Passes a null listener to the four-argument overload, so the load ends with no placeholder
	 * and no size limit.
	 */
	@Deprecated
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView) 
	{
		loadImage(url, imageView, CacheManager.CacheType.VOLATILE, null);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView, CacheType cacheType) 
	{
		loadImage(url, imageView, cacheType, UNLIMITED_MAX_TAM, null);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView, CacheType cacheType, int maxSize) 
	{
		loadImage(url, imageView, cacheType, maxSize, null);
	}

	@Deprecated
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView,final  AsyncLoadListener listener)
	{
		loadImage(url, imageView, CacheType.VOLATILE, listener );
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadBitmap(String url,int maxSize,final AsyncBitmapLoadListener listener){

		GetBitmapWorkerTask task = new GetBitmapWorkerTask(maxSize, listener);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			try 
			{
				task.executeOnExecutor(UE_IMAGES_THREAD_POOL_EXECUTOR, url);
			}
			catch(Exception e)
			{
				Log.e("UE", "Error on Thread Pool Executor");
			}
		}else{
			task.execute(url);
		}
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView, CacheType cacheType, AsyncLoadListener listener )
	{

		loadImage(url,imageView,null,cacheType,UNLIMITED_MAX_TAM,listener);

	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView, CacheType cacheType,int maxTam, AsyncLoadListener listener )
	{

		loadImage(url,imageView,null,cacheType,maxTam,listener);

	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView, Drawable placeHolder, CacheType cacheType,AsyncLoadListener listener )
	{

		loadImage(url,imageView,placeHolder,cacheType,UNLIMITED_MAX_TAM,listener);

	}

	/**
	 * Only VOLATILE and NONE are accepted; any other cache type throws before the view is touched.
	 * On a cache hit the drawable is set and the listener called synchronously on the caller's
	 * thread. On a miss, if the view is already downloading this same URL, nothing happens and
	 * this call's listener is never notified.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView,Drawable placeHolder, CacheType cacheType,int maxTam, AsyncLoadListener listener )
	{

		Drawable d = null;

		if(cacheType==CacheManager.CacheType.VOLATILE)
		{

			d= CacheManager.getInstance().getImageCacheInstance(cacheType).getImage(imageView.getContext(), url);

		}else if(cacheType==CacheManager.CacheType.NONE)
		{
			// nessuna cache da consultare
		}else
		{
			throw new IllegalArgumentException("Unsupported CacheManager.CacheType. Only VOLATILE AND NONE values are valid");
		}

		if(d!=null)
		{
			imageView.setImageDrawable(d);

			if(listener!=null)
			{
				listener.onLoadFinished(url, imageView, AsyncLoadListener.LoadResult.RESULT_OK);
			}

		}else
		{
			if (cancelPotentialWork(url, imageView)) {

				final BitmapWorkerTask task = new BitmapWorkerTask(imageView,cacheType, maxTam,listener);
				// The AsyncDrawable must be on the view before the task runs, because
				// onPostExecute and later calls identify the view's current task through it. A
				// null placeholder leaves the view blank while loading.
				final AsyncDrawable asyncDrawable =new AsyncDrawable(placeHolder,task);
				imageView.setImageDrawable(asyncDrawable);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				{
					try 
					{
						task.executeOnExecutor(UE_IMAGES_THREAD_POOL_EXECUTOR, url);
					}
					catch(Exception e)
					{
						Log.e("UE", "Error on Thread Pool Executor");
					}
				} 
				else 
				{
					task.execute(url);
				}

			} 

		}

	}


	private static boolean cancelPotentialWork(String url, ImageView imageView)
	{
		// se c'e una task associata con url diversa la cancella e ritorna true; se sta gia scaricando la stessa url ritorna false; senza task ritorna true
		boolean result = true;
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null)//cioe se c'e qulache task associata ha questo imageview, convalida che stanno scaricando la stessa imagen
		{
			// A task's url is assigned only in doInBackground, so a task still queued has url ""
			// and is cancelled even when it was started for this same URL.
			final String drawableURL = bitmapWorkerTask.url;

			if (!drawableURL.equals(url)) // se sono differenti le url, cancella il download della task in corso e darle una nuova
				bitmapWorkerTask.cancel(true);
			else// significa che sta scaricando l'imagen che gli interessa e ritorno false
				result = false;
		}

		return result;

	}





	/**
	 * Returns null when the view is null, its drawable is not an AsyncDrawable (for example after
	 * a finished task set its result) or the weak reference was cleared or collected.
	 */
	public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView)
	{
		if (imageView != null) 
		{
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) 
			{
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}

		return null;
	}

	/**
	 * After this, getBitmapWorkerTask returns null for the view, so a running task no longer sees
	 * itself as current and will not set its result or notify its listener, though a VOLATILE task
	 * still caches it.
	 */
	public static void clearBitmapWorkerTask(ImageView imageView)
	{
		if (imageView != null)
		{
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable)
			{
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				asyncDrawable.clear();
			}
		}

	}

	/**
	 * With a size limit the URL is opened twice: a bounds-only decode reads the dimensions, that
	 * connection is closed, then a second connection is decoded with the computed inSampleSize.
	 * Any exception or OutOfMemoryError, or a stream that cannot be decoded, yields null.
	 */
	public static Bitmap loadBitmapFromWebOperations(String url,int maxTam)
	{
		Bitmap bm;
		HttpURLConnection con = null;

		try 
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();

			if(maxTam!=UNLIMITED_MAX_TAM)
			{
				options.inJustDecodeBounds = true;
				con = (HttpURLConnection)new URL(url).openConnection();
				BitmapFactory.decodeStream((InputStream)con.getContent(),null,options);
				con.disconnect();
				options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,maxTam);  
			}

			// Reset is needed because the bounds pass left inJustDecodeBounds true, which would
			// return no pixels.
			options.inJustDecodeBounds = false;
			con = (HttpURLConnection)new URL(url).openConnection();
			bm=BitmapFactory.decodeStream((InputStream)con.getContent(),null,options);

		} 
		catch (Exception | OutOfMemoryError e) 
		{
			bm=null;
		}
		finally
		{
			if(con!=null)
				con.disconnect();
		}


		return bm;

	}

	/**
	 * Same two-pass download as loadBitmapFromWebOperations, but the bitmap is wrapped in a
	 * BitmapDrawable built with the system Resources; null on any failure.
	 */
	public static Drawable loadImageFromWebOperations(String url,int maxTam)
	{
		BitmapDrawable bd;
		HttpURLConnection con = null;

		try 
		{


			final BitmapFactory.Options options = new BitmapFactory.Options();

			if(maxTam!=UNLIMITED_MAX_TAM)
			{
				options.inJustDecodeBounds = true;
				con = (HttpURLConnection)new URL(url).openConnection();
				BitmapFactory.decodeStream((InputStream)con.getContent(),null,options);
				con.disconnect();
				options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,maxTam); 

			}


			options.inJustDecodeBounds = false;
			con = (HttpURLConnection)new URL(url).openConnection();
			Bitmap bm = BitmapFactory.decodeStream((InputStream)con.getContent(),null,options);
			bd = bm != null ? new BitmapDrawable(Resources.getSystem(),bm) : null;


		} 
		catch (Exception | OutOfMemoryError e) 
		{
			bd=null;
		}
		finally
		{
			if(con!=null)
				con.disconnect();
		}


		return bd;

	}

	/**
	 * Doubles the factor until both dimensions divided by it fit within maxTam, so the result is
	 * always a power of two. Example: 1000x600 with maxTam 300 tries 1 (1000 too big), 2 (500 too
	 * big), then 4 gives 250x150 and returns 4. An image already within maxTam returns 1.
	 */
	public static int calculateInSampleSize(int width, int height,int maxTam)
	{

		int inSampleSize = 1;

		if (height > maxTam || width > maxTam)
		{ 
			while( (height / inSampleSize) > maxTam || (width / inSampleSize) > maxTam) 
			{
				inSampleSize *= 2; 
			} 

		}

		return inSampleSize; 

	}

	/**
	 * Holds the view only weakly so a slow download does not keep a discarded view alive.
	 */
	private static class BitmapWorkerTask extends AsyncTask<String,Void, Drawable> 
	{
		private final WeakReference<ImageView> imageViewReference;
		private String url="";
		private CacheManager.CacheType mCacheType;
		private Connections.AsyncLoadListener listener;
		private int maxSize;


		public BitmapWorkerTask(ImageView imageView)
		{
			imageViewReference = new WeakReference<ImageView>(imageView);

		}
		public BitmapWorkerTask(ImageView imageView,CacheManager.CacheType cacheType,int maxSize, Connections.AsyncLoadListener listener)
		{
			imageViewReference = new WeakReference<ImageView>(imageView);
			mCacheType=cacheType;
			this.listener=listener;
			this.maxSize=maxSize;

		}

		@Override
		protected Drawable doInBackground(String... params) 
		{
			// url is written on the worker thread here and read later in onPostExecute; until then
			// it stays "".
			url=params[0];
			return loadImageFromWebOperations(url, maxSize);
		}

		@Override
		protected void onPostExecute(Drawable d)
		{

			// A successful result is cached whether or not this task is still the view's current
			// one, so a superseded download still fills the cache. Only the current task sets the
			// drawable or notifies the listener, on success or failure.
			if (!isCancelled())
			{
				final ImageView imageView = imageViewReference.get();
				if(d!=null)
				{
					BitmapWorkerTask bitmapWorkerTask =	AsyncImageLoad.getBitmapWorkerTask(imageView);
					if(mCacheType==CacheManager.CacheType.VOLATILE)
					{
						// l'imageview puo essere gia stata raccolta dal GC
						if (imageView != null)
						{
							CacheManager.getInstance().getImageCacheInstance(mCacheType).putImage(imageView.getContext(), url, d,0L, true);
						}

					}else if(mCacheType==CacheManager.CacheType.NONE)
					{
						//no hacer nada
					}else
					{
						throw new IllegalArgumentException("Unsupported CacheManager.CacheType. Only VOLATILE AND NONE values are valid");
					}


					// bitmapWorkerTask is null if the view was collected or its drawable replaced,
					// so in either case nothing is shown and the listener is not called.
					if (this == bitmapWorkerTask) 
					{

						if (imageView != null)
						{

							imageView.setImageDrawable(d);
						}

						if(listener!=null)
						{

							listener.onLoadFinished(url, imageView, AsyncLoadListener.LoadResult.RESULT_OK);

						}

					}

				}else if (this == AsyncImageLoad.getBitmapWorkerTask(imageView))
				{

					// On failure the placeholder is removed, leaving the view empty.
					if (imageView != null)
						imageView.setImageDrawable(null);

					if(listener!=null)
					{
						listener.onLoadFinished(url, imageView, AsyncLoadListener.LoadResult.RESULT_FAIL);
					}
				}
			}
			// Dropped in every case so the finished task no longer holds the listener.
			listener=null;
		}
	}

	/**
	 * View-less counterpart of BitmapWorkerTask: it skips caching and reports either the decoded
	 * bitmap with RESULT_OK or null with RESULT_FAIL.
	 */
	private static class GetBitmapWorkerTask extends AsyncTask<String,Void, Bitmap> 
	{
		private String url="";
		private Connections.AsyncBitmapLoadListener listener;
		private int maxSize;
		public GetBitmapWorkerTask(){}

		public GetBitmapWorkerTask(int maxSize,Connections.AsyncBitmapLoadListener listener)
		{
			this.listener=listener;
			this.maxSize=maxSize;
		}

		@Override
		protected Bitmap doInBackground(String... params) 
		{
			url=params[0];
			return loadBitmapFromWebOperations(url, maxSize);
		}

		@Override
		protected void onPostExecute(Bitmap b)
		{


			if (!isCancelled() && listener!=null)
			{
				if(b!=null)
				{
					listener.onLoadFinished(url, b, AsyncBitmapLoadListener.LoadResult.RESULT_OK);
				}else
				{
					listener.onLoadFinished(url, null, AsyncBitmapLoadListener.LoadResult.RESULT_FAIL);
				}
			}
			listener=null;
		}
	}

	/**
	 * Sits in the ImageView while a download runs, delegating drawing and state to the optional
	 * placeholder and carrying a weak reference to the task so the view's drawable does not keep
	 * the task alive.
	 */
	public static class AsyncDrawable extends Drawable implements AsyncImage 
	{
		private Drawable mDrawable = null;
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Drawable d,BitmapWorkerTask bitmapWorkerTask) 
		{
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
			mDrawable = d;
		}

		public BitmapWorkerTask getBitmapWorkerTask() 
		{

			return bitmapWorkerTaskReference.get();
		}

		/**
		 * Releases both the task reference and the placeholder; afterwards the drawable draws
		 * nothing.
		 */
		public void clear()
		{
			bitmapWorkerTaskReference.clear();
			mDrawable = null;
		}

		//DRAWABLE ////////////////////////////
		public AsyncDrawable(BitmapWorkerTask bitmapWorkerTask) 
		{
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		@Override
		public void draw(Canvas canvas) 
		{
			if (mDrawable != null)
			{
				mDrawable.draw(canvas);
			}
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) 
		{
			super.setBounds(left, top, right, bottom);
			if (mDrawable != null) 
			{
				mDrawable.setBounds(left, top, right, bottom);
			}
		}

		@Override
		public void setChangingConfigurations(int configs) 
		{
			if (mDrawable != null) 
			{
				mDrawable.setChangingConfigurations(configs);
			}
		}

		@Override
		public int getChangingConfigurations() 
		{
			return mDrawable != null ? mDrawable.getChangingConfigurations()
					: super.getChangingConfigurations();
		}

		@Override
		public void setDither(boolean dither) {
			if (mDrawable != null) {
				mDrawable.setDither(dither);
			}
		}

		@Override
		public void setFilterBitmap(boolean filter) {
			if (mDrawable != null) {
				mDrawable.setFilterBitmap(filter);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			if (mDrawable != null) {
				mDrawable.setAlpha(alpha);
			}
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			if (mDrawable != null) {
				mDrawable.setColorFilter(cf);
			}
		}

		@Override
		public boolean isStateful() {
			return mDrawable != null ? mDrawable.isStateful() : super.isStateful();
		}

		@Override
		public boolean setState(int[] stateSet) {
			return mDrawable != null ? mDrawable.setState(stateSet) : super.setState(stateSet);
		}

		@Override
		public int[] getState() {
			return mDrawable != null ? mDrawable.getState() : super.getState();
		}

		@Override
		public void jumpToCurrentState() {
			if (mDrawable != null) {
				// jumpToCurrentState on the wrapped drawable is only called on Honeycomb and
				// later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mDrawable.jumpToCurrentState();
				}
			}
		}

		@Override
		public Drawable getCurrent() {
			return mDrawable != null ? mDrawable.getCurrent() : super.getCurrent();
		}

		@Override
		public boolean setVisible(boolean visible, boolean restart) {
			// super.setVisible runs first; because of the short-circuit the wrapped drawable is
			// only told when the wrapper's own visibility reported no change.
			return mDrawable != null ? super.setVisible(visible, restart) || mDrawable.setVisible(visible, restart)
					: super.setVisible(visible, restart);
		}

		@Override
		public int getOpacity() {
			// With no placeholder the opacity is reported as PixelFormat.UNKNOWN.
			return mDrawable != null ? mDrawable.getOpacity() : PixelFormat.UNKNOWN;
		}

		@Override
		public Region getTransparentRegion() {
			return mDrawable != null ? mDrawable.getTransparentRegion() : super.getTransparentRegion();
		}

		@Override
		public int getIntrinsicWidth() {
			return mDrawable != null ? mDrawable.getIntrinsicWidth() : super.getIntrinsicWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return mDrawable != null ? mDrawable.getIntrinsicHeight() : super.getIntrinsicHeight();
		}

		@Override
		public int getMinimumWidth() {
			return mDrawable != null ? mDrawable.getMinimumWidth() : super.getMinimumWidth();
		}

		@Override
		public int getMinimumHeight() {
			return mDrawable != null ? mDrawable.getMinimumHeight() : super.getMinimumHeight();
		}

		@Override
		public boolean getPadding(Rect padding) {
			return mDrawable != null ? mDrawable.getPadding(padding) : super.getPadding(padding);
		}


	}
}
