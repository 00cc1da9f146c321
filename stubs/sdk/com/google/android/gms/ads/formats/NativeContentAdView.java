// Stand-in for Google Play services ads (not available here): the view that shows a native content ad; it keeps
// the asset views and the ad it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeContentAdView extends FrameLayout {

	private View headlineView;
	private View bodyView;
	private View imageView;
	private View advertiserView;
	private NativeAd nativeAd;

	public NativeContentAdView(Context context) {
		super(context);
	}

	public NativeContentAdView(Context context, AttributeSet attrs) {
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

	public void setAdvertiserView(View view) {
		advertiserView = view;
	}

	public void setNativeAd(NativeAd ad) {
		nativeAd = ad;
	}
}
