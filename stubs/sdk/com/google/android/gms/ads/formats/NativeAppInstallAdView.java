// Stand-in for Google Play services ads (not available here): the view that shows a native app-install ad; it keeps
// the asset views and the ad it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAppInstallAdView extends FrameLayout {

	private View headlineView;
	private View bodyView;
	private View imageView;
	private View starRatingView;
	private View priceView;
	private View iconView;
	private NativeAd nativeAd;

	public NativeAppInstallAdView(Context context) {
		super(context);
	}

	public NativeAppInstallAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public void setImageView(View view) {
		imageView = view;
	}

	public void setStarRatingView(View view) {
		starRatingView = view;
	}

	public void setPriceView(View view) {
		priceView = view;
	}

	public void setIconView(View view) {
		iconView = view;
	}

	public void setNativeAd(NativeAd ad) {
		nativeAd = ad;
	}
}
