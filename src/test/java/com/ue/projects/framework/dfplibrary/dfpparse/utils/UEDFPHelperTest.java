package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Nada en la app llama a UEDFPHelper.init: se prueba con las llamadas publicas de la libreria. */
@RunWith(RobolectricTestRunner.class)
public class UEDFPHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void laConfiguracionRespondeALasConsultasYGuardaElTiempoEntreAnuncios() {
		UEDFPHelper.initWithJson(context, "{\"times\":{\"time_gap\":60,\"delay\":0,\"global_app_time_gap\":30},\"sections\":["
				+ "{\"id\":\"futbol\",\"adunits\":["
				+ "{\"id\":\"banner_list\",\"adunitid_android\":\"/1234/futbol\",\"aditems\":[{\"position\":0,\"time_gap\":90,"
				+ "\"params\":[{\"key\":\"pos\",\"value\":\"top\"}],\"sizes\":[{\"w\":320,\"h\":50}]},{\"position\":0},{\"position\":-2}]},"
				+ "{\"id\":\"roba_list\",\"adunitid_android\":\"/1234/futbol_roba\",\"aditems\":[{\"position\":5}]},"
				+ "{\"id\":\"interstitial\",\"adunitid_android\":\"/1234/inter\",\"aditems\":[{\"time_gap\":300}]},"
				+ "{\"id\":\"banner_detail\",\"adunitid_android\":\"\",\"aditems\":[{}]}]},"
				+ "{\"id\":\"vacia\",\"adunits\":[]}]}");
		assertTrue(UEDFPHelper.isDFPStructureAvailable());
		UEDFPStructureContainer dfp = UEDFPStructureContainer.getInstance();
		assertEquals("/1234/futbol", dfp.getAdUnit("futbol", "banner_list").getAdUnitId());
		assertNull(dfp.getAdUnit("futbol", "banner_detail"));
		assertFalse(dfp.isSectionValid("vacia"));

		// posicion repetida y posicion < -1 fuera; el tiempo por defecto es el global
		List<UEAdItem> lista = UEDFPHelper.getInstance().getAdsItemsList("futbol", "banner_list", "roba_list");
		assertEquals(2, lista.size());
		assertEquals("top", lista.get(0).getParams().getString("pos"));
		assertEquals("[320x50]", Arrays.toString(lista.get(0).getSizes()));
		assertEquals(90, lista.get(0).getTimeGap());
		assertEquals(5, lista.get(1).getPosition());
		assertEquals(60, lista.get(1).getTimeGap());
		// sin posicion es "custom"
		UEAdItem intersticial = UEDFPHelper.getInstance().getCustomInOrder("futbol", "interstitial", 0);
		assertEquals("/1234/inter", intersticial.getAdUnitId());
		assertEquals(300, intersticial.getTimeGap());

		// el tiempo entre anuncios se guarda en la base de datos DFP: uno mostrado frena a todos durante el tiempo global
		assertTrue(dfp.hasToShowAds(context, "futbol", intersticial));
		dfp.setLastShowMedia(context, "futbol", intersticial);
		assertFalse(dfp.hasToShowAds(context, "futbol", intersticial));
		assertFalse(dfp.hasToShowAds(context, "futbol", lista.get(1)));
		dfp.resetLastShowMedia(context, "futbol", intersticial);
		assertTrue(dfp.hasToShowAds(context, "futbol", lista.get(1)));

		assertNull(UEDFPStructureParser.getUEDFPStructureFromJson(""));
		assertEquals(2, UEDFPStructureParser.getError());
		assertNull(UEDFPStructureParser.getUEDFPStructureFromJson("{"));
		assertEquals(3, UEDFPStructureParser.getError());
	}
}
