// Stand-in for Google Play services ads (not available here): the DFP banner view. There is no ad service here, so
// every load is printed and answers "no fill" through the caller's AdListener, posted on the main looper; a destroyed view answers
// nothing. The view stays empty.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends ViewGroup {

	private AdListener adListener;
	private String adUnitId;
	private AdSize[] adSizes;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSizes(AdSize... adSizes) {
		this.adSizes = adSizes;
	}

	public void loadAd(PublisherAdRequest request) {
		System.out.println("[ad service] banner " + adUnitId + " " + java.util.Arrays.toString(adSizes) + ": no fill");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void pause() {
		// Sin anuncio no hay refresco que pausar
	}

	public void resume() {
		// Sin anuncio no hay refresco que reanudar
	}

	public void destroy() {
		adListener = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Sin anuncio no hay vistas hijas que colocar
	}
}
