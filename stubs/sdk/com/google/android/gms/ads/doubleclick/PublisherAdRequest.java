// Stand-in for Google Play services ads (not available here): a DFP (Ad Manager) ad request with its network extras.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public final class PublisherAdRequest {

	private final List<NetworkExtras> networkExtras;

	private PublisherAdRequest(Builder builder) {
		networkExtras = builder.networkExtras;
	}

	public static final class Builder {

		private final List<NetworkExtras> networkExtras = new ArrayList<NetworkExtras>();

		public Builder addNetworkExtras(NetworkExtras extras) {
			networkExtras.add(extras);
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest(this);
		}
	}
}
