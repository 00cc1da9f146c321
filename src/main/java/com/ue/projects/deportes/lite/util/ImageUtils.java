package com.ue.projects.deportes.lite.util;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ue.projects.deportes.lite.cache.ImagesCache;
import com.ue.projects.framework.ueconnectivity.Connections;

import java.lang.ref.WeakReference;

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

	/**
	 * Pone en la vista la imagen de la url sin bloquear: de la cache de imagenes si esta, si no la descarga en segundo
	 * plano y la guarda en la cache.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadEscudo(String img_url, ImageView img_view) {
		// On a cache hit the image is set at once and no task is started.
		Drawable d = ImagesCache.get(img_url);
		if (d != null) {
			img_view.setImageDrawable(d);
		} else if (cancelPotentialWork(img_url, img_view)) {
			final EscudoWorkerTask task = new EscudoWorkerTask(img_view, img_url);
			// The placeholder links the view to its task, so a later load for the same view can
			// find and cancel it.
			img_view.setImageDrawable(new AsyncDrawable(task));

			// From Honeycomb on, AsyncTask.execute runs tasks one at a time. The thread pool lets
			// several shields download in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, img_url);
				} catch (Exception e) {
					Log.e("UE", "Error on Thread Pool Executor");
					// Removing the placeholder lets the next call for this view start a fresh
					// task.
					img_view.setImageDrawable(null);
				}
			} else {
				task.execute(img_url);
			}
		}
	}

	private static boolean cancelPotentialWork(String url, ImageView img_view) {
		final EscudoWorkerTask task = getEscudoWorkerTask(img_view);
		if (task != null) {
			// TextUtils.equals also treats two null URLs as equal.
			if (!TextUtils.equals(task.url, url)) {
				task.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	private static EscudoWorkerTask getEscudoWorkerTask(ImageView img_view) {
		if (img_view != null && img_view.getDrawable() instanceof AsyncDrawable) {
			return ((AsyncDrawable) img_view.getDrawable()).getEscudoWorkerTask();
		}
		return null;
	}

	private static class AsyncDrawable extends ColorDrawable {
		private final WeakReference<EscudoWorkerTask> taskReference;

		public AsyncDrawable(EscudoWorkerTask task) {
			super(Color.TRANSPARENT);
			taskReference = new WeakReference<EscudoWorkerTask>(task);
		}

		public EscudoWorkerTask getEscudoWorkerTask() {
			return taskReference.get();
		}
	}

	private static class EscudoWorkerTask extends AsyncTask<String, Void, Drawable> {
		private final String url;
		private final WeakReference<ImageView> imageViewReference;

		public EscudoWorkerTask(ImageView imageView, String url) {
			this.url = url;
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Drawable doInBackground(String... params) {
			// Uses the URL given in the constructor; the execute parameters are ignored.
			return ImageUtils.LoadImageFromWebOperations(url);
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			if (!isCancelled() && drawable != null) {
				// The image is cached even if the view has since moved on, so a later request for
				// this URL is a cache hit.
				ImagesCache.put(url, drawable);
				final ImageView imageView = imageViewReference.get();
				// A view reused for another URL holds another task, or none, in its drawable, so
				// this result is not applied to it.
				if (imageView != null && this == getEscudoWorkerTask(imageView)) {
					imageView.setImageDrawable(drawable);
				}
			}
		}
	}
}
