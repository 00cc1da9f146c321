package com.ue.projects.framework.dfplibrary.dfp.views;

/**
 * Event handler para cuando el anuncio de un {@link BannerView} haya cargado o haya fallado.
 */
public interface OnBannerViewListener {
	void onBannerViewAdLoaded();
	void onBannerViewAdFailedToLoad(int errorCode);
}
