// Stand-in for Facebook Audience Network (not available here): a native ad. There is no ad service here, so
// loadAd() answers onError(this, AdError.NO_FILL) through the caller's listener, posted on the main looper, and the
// ad's assets stay null, as on a native ad that hasn't loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

	private final Context context;
	private final String placementId;
	private AdListener adListener;

	public NativeAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onError(NativeAd.this, AdError.NO_FILL);
				}
			}
		});
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdSubtitle() {
		return null;
	}

	public String getAdBody() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public String getAdSocialContext() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	public Rating getAdStarRating() {
		return null;
	}

	public void registerViewForInteraction(View view) {
		// Sin anuncio cargado no hay interaccion que registrar
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		// Nunca se sirve un anuncio aqui, asi que no existe ninguna Image que descargar
	}

	public static class Image {
		private Image() {}
	}

	public static class Rating {

		private final double value;

		private Rating(double value) {
			this.value = value;
		}

		public double getValue() {
			return value;
		}
	}
}
