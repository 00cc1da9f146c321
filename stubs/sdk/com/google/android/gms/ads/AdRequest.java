// Stand-in for Google Play services ads (not available here): an ad request with its network extras.
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

	// Codigo de error "invalid request" del SDK: el pedido no es valido (p. ej. sin ad unit id)
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	// Codigo de error "no fill" del SDK: el servicio no tiene anuncio que servir
	public static final int ERROR_CODE_NO_FILL = 3;

	private final List<NetworkExtras> networkExtras;

	private AdRequest(Builder builder) {
		networkExtras = builder.networkExtras;
	}

	public static final class Builder {

		private final List<NetworkExtras> networkExtras = new ArrayList<NetworkExtras>();

		public Builder addNetworkExtras(NetworkExtras extras) {
			networkExtras.add(extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
