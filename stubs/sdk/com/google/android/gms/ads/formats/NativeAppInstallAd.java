// Stand-in for Google Play services ads (not available here): a native app-install ad.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {

	public abstract CharSequence getHeadline();

	public abstract CharSequence getBody();

	public abstract List<NativeAd.Image> getImages();

	public abstract NativeAd.Image getIcon();

	public abstract CharSequence getPrice();

	public abstract Double getStarRating();

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}
}
