package com.ue.projects.framework.dfplibrary.dfp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** La app solo pide unidades DFP; la estatica (static_no_dfp_) se prueba con las llamadas publicas de la libreria. */
@RunWith(RobolectricTestRunner.class)
public class UEBannerViewTest {

	@Test
	public void unaUnidadStaticNoDfpMuestraSuImagenYLasDemasUnBannerDFP() {
		UEBannerView banner = new UEBannerView(RuntimeEnvironment.getApplication());
		UEAdItem estatica = new UEAdItem();
		estatica.setId(UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP_LIST);
		estatica.setAdUnitId("http://img.example/b.png");
		estatica.setUrlAds("http://www.example.com");
		banner.loadAd(estatica);
		StaticAdsView vista = (StaticAdsView) banner.getChildAt(0);
		assertEquals("http://img.example/b.png", shadowOf((WebView) vista.getChildAt(0)).getLastLoadedUrl());

		UEAdItem dfp = new UEAdItem();
		dfp.setId(UEAdUnitTypes.DFP_ADUNIT_BANNER_LIST);
		dfp.setAdUnitId("/1234/futbol");
		banner.loadAd(dfp);
		assertTrue(banner.getChildAt(0) instanceof BannerDFPView);
	}
}
