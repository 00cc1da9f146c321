/*
 * Tests UEDFPHelper and UEDFPStructureContainer fed from JSON configuration. initWithJson parses a
 * structure whose answers are then read through the container singleton and the helper. The first
 * test covers section and unit lookup, list-item filtering, time gaps, the shown-time record in
 * the DFP database, Parcel round trips and parser error codes. The second test clears the
 * singleton, points init at a URL the feed does not serve yet, and checks that retries keep going
 * until the file appears.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnit;
import com.ue.projects.framework.dfplibrary.dfpparse.parser.UEDFPStructureParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Nada en la app llama a UEDFPHelper.init: se prueba con las llamadas publicas de la libreria. */
@RunWith(RobolectricTestRunner.class)
public class UEDFPHelperTest {

	@Rule
	public Feed feed = new Feed();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void laConfiguracionRespondeALasConsultasYGuardaElTiempoEntreAnuncios() {
		// Global time_gap 60 and global_app_time_gap 30. futbol has two list units, an
		// interstitial with no position, and banner_detail with an empty ad unit id; section vacia
		// has no units.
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
		// A unit whose adunitid_android is empty is not returned.
		assertNull(dfp.getAdUnit("futbol", "banner_detail"));
		// A section without ad units is not valid.
		assertFalse(dfp.isSectionValid("vacia"));

		// posicion repetida y posicion < -1 fuera; el tiempo por defecto es el global
		List<UEAdItem> lista = UEDFPHelper.getInstance().getAdsItemsList("futbol", "banner_list", "roba_list");
		// banner_list has positions 0, 0 and -2 and roba_list has 5; the repeated 0 and the -2 are
		// dropped, leaving one 0 and the 5.
		assertEquals(2, lista.size());
		assertEquals("top", lista.get(0).getParams().getString("pos"));
		assertEquals("[320x50]", Arrays.toString(lista.get(0).getSizes()));
		// The item's own time_gap 90 wins; the roba_list item has none and gets the global 60.
		assertEquals(90, lista.get(0).getTimeGap());
		assertEquals(5, lista.get(1).getPosition());
		assertEquals(60, lista.get(1).getTimeGap());
		// sin posicion es "custom"
		UEAdItem intersticial = UEDFPHelper.getInstance().getCustomInOrder("futbol", "interstitial", 0);
		assertEquals("/1234/inter", intersticial.getAdUnitId());
		assertEquals(300, intersticial.getTimeGap());

		// el tiempo entre anuncios se guarda en la base de datos DFP: uno mostrado frena a todos durante el tiempo global
		assertTrue(dfp.hasToShowAds(context, "futbol", intersticial));
		// Records the interstitial as shown now, after which neither it nor the list item may
		// show.
		dfp.setLastShowMedia(context, "futbol", intersticial);
		assertFalse(dfp.hasToShowAds(context, "futbol", intersticial));
		// The list item is blocked even though it was never shown, because global_app_time_gap
		// applies across ads.
		assertFalse(dfp.hasToShowAds(context, "futbol", lista.get(1)));
		// Clearing the record lets ads show again.
		dfp.resetLastShowMedia(context, "futbol", intersticial);
		assertTrue(dfp.hasToShowAds(context, "futbol", lista.get(1)));

		// las unidades y sus anuncios pasan por un Bundle con su ad unit, también una unidad aún sin anuncios
		Bundle bundle = new Bundle();
		bundle.putParcelable("unidad", dfp.getAdUnit("futbol", "banner_list"));
		bundle.putParcelable("sinAnuncios", new UEAdUnit());
		Parcel parcel = Parcel.obtain();
		// Writing the Bundle to a Parcel and reading it back makes the Parcelable code of UEAdUnit
		// and its items actually run.
		bundle.writeToParcel(parcel, 0);
		// Rewinds to the start before reading.
		parcel.setDataPosition(0);
		// UEAdUnit's class loader is needed to rebuild its Parcelables from the Parcel.
		Bundle leido = parcel.readBundle(UEAdUnit.class.getClassLoader());
		assertEquals("/1234/futbol", ((UEAdUnit) leido.getParcelable("unidad")).getItem(0).getAdUnitId());
		// A unit without items comes back with null items rather than an empty list.
		assertNull(((UEAdUnit) leido.getParcelable("sinAnuncios")).getItems());

		// Empty input gives error 2 and malformed JSON gives error 3; the next test shows that a
		// failed download gives 1.
		assertNull(UEDFPStructureParser.getUEDFPStructureFromJson(""));
		assertEquals(2, UEDFPStructureParser.getError());
		assertNull(UEDFPStructureParser.getUEDFPStructureFromJson("{"));
		assertEquals(3, UEDFPStructureParser.getError());
	}

	@Test
	public void unaConfiguracionQueNoSeDescargaSeReintentaHastaCargarse() throws Exception {
		// Resets the singleton so this test starts without the structure the other test may have
		// loaded.
		UEDFPStructureContainer.INSTANCE = null; // un arranque nuevo, sin configuración
		UEDFPStructureContainer dfp = UEDFPStructureContainer.getInstance();
		// A short retry time so the retries happen while the test settles.
		dfp.setRetryTime(1000);
		// No download is running before init.
		assertFalse(dfp.isRunningAsyncTask());
		// The false form runs in the background and is settled by Feed.settle; Start.ads uses true
		// for the synchronous form.
		UEDFPHelper.init(context, "http://static.sports.example/livedata/dfp.json", false);
		Feed.settle(); // no está: falla por red y los reintentos siguen fallando
		// Error 1 is the failed download.
		assertEquals(1, UEDFPStructureParser.getError());
		// Serving dfp.json now lets a later retry succeed without calling init again.
		feed.put("dfp.json", "{\"sections\":[{\"id\":\"futbol\",\"adunits\":[{\"id\":\"banner_list\",\"adunitid_android\":\"/1234/futbol\",\"aditems\":[{\"position\":0}]}]}]}");
		Feed.settle();
		assertTrue(UEDFPHelper.isDFPStructureAvailable());
	}
}
