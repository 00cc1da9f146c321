// Stand-in for Facebook Audience Network (not available here): the listener of an ad load, with exactly the three
// callbacks the library implements.
package com.facebook.ads;

public interface AdListener {

	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
