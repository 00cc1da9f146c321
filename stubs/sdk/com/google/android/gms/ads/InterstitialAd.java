// Stand-in for Google Play services ads (not available here): a full-screen ad. There is no ad service here, so
// every load is printed and answers "no fill" through the caller's AdListener, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Context context;
	private AdListener adListener;
	private String adUnitId;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		System.out.println("[ad service] interstitial " + adUnitId + ": no fill");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * Always false, unlike the real class once an ad has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// Nunca hay un anuncio cargado que mostrar
	}
}
