// Stand-in for Facebook Audience Network (not available here): the AdChoices icon of a native ad (empty here).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

	private final NativeAd nativeAd;

	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
		this.nativeAd = nativeAd;
	}
}
