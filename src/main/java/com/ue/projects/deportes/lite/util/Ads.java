package com.ue.projects.deportes.lite.util;

import android.view.View;

import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;

/**
 * Carga la publicidad de las listas: el banner de la cabecera y el roba del pie.
 */
public class Ads {

	public static Ads newInstance() {
		return new Ads();
	}

	/**
	 * Carga en cada vista (si existe) el adunit de la competicion/deporte actual. La vista cuyo anuncio no se sirve
	 * se oculta.
	 *
	 * @param banner
	 *            Vista del banner de cabecera
	 * @param roba
	 *            Vista del roba
	 * @param envivo
	 *            Si es una pantalla de directo (usa la publicidad de envivo de la competicion)
	 */
	public void loadBanners(UEBannerView banner, UEBannerView roba, boolean envivo) {
		final String publicidad = StaticDeportesData.getPublicidadToShow(envivo);
		loadBanner(banner, UEAdUnitTypes.DFP_ADUNIT_BANNER_LIST, publicidad);
		loadBanner(roba, UEAdUnitTypes.DFP_ADUNIT_ROBA_LIST, publicidad);
	}

	private void loadBanner(final UEBannerView bannerView, String adUnitType, String publicidad) {
		if (bannerView == null) {
			return;
		}
		// Sin publicidad configurada no hay nada que pedir
		if (publicidad.isEmpty()) {
			bannerView.setVisibility(View.GONE);
			return;
		}
		UEAdItem adItem = new UEAdItem();
		adItem.setId(adUnitType);
		adItem.setAdUnitId("/YOUR_DFP_NETWORK_CODE/" + publicidad);
		UEDFPHelper.getInstance().showAds(bannerView, adItem, new OnBannerViewListener() {
			@Override
			public void onBannerViewAdLoaded() {
				bannerView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onBannerViewAdFailedToLoad(int errorCode) {
				bannerView.setVisibility(View.GONE);
			}
		});
	}
}
