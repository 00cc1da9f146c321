/*
 * Drives InitAppActivity through Robolectric against the feed rule's server and checks how startup
 * handles the GCM registration id. A first start registers and stores an id, and a later start
 * sends the same id again. An id stored under appVersion 0 is replaced on the server under the
 * same device key, and the old id's subscriptions are still returned by
 * PrivateServer.getSubscriptions. Each test seeds competiciones.json, sets up the activity, then
 * calls Feed.settle so the asynchronous work finishes before the asserts.
 * idAntiguoConSuscripciones prepares the preferences and both server maps that the upgrade tests
 * share.
 */
package com.ue.projects.deportes.lite.fragments.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.activities.InitAppActivity;
import com.ue.projects.deportes.lite.datatypes.RegistroNotificacionLite;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.gcm.GCMServer;
import com.ue.projects.deportes.lite.gcm.PrivateServer;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentInitTaskTest {

	@Rule
	public Feed feed = new Feed();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * One sport with a single competition, codigo 5; the subscriptions seeded in
	 * idAntiguoConSuscripciones use competicion 5.
	 */
	private static final String COMPETICIONES = "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"futbol\","
			+ "\"nombre\":\"Fútbol\",\"competiciones\":[{\"id\":\"liga\",\"codigo\":\"5\",\"nombre\":\"La Liga\","
			+ "\"ruta_base\":\"futbol/liga/\",\"descriptor\":\"json/competicion.json\"}]}]}";

	@Test
	public void elArranqueRegistraElDispositivoYElSiguienteVuelveARegistrarElMismoId() throws Exception {
		feed.put("competiciones.json", COMPETICIONES);
		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		String regid = GCMServer.getRegistrationId(app);
		assertFalse(regid.isEmpty());
		// dispositivos maps device id to registration id; with a single entry, iterator().next()
		// reads the one id the startup sent.
		assertEquals(regid, feed.server.dispositivos.values().iterator().next());
		assertTrue(shadowOf(app).getNextStartedActivity().hasExtra("initconfiguration"));

		// Clearing the server map shows that the second start registers again rather than relying
		// on what the server already held.
		feed.server.dispositivos.clear();
		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		assertEquals(regid, GCMServer.getRegistrationId(app));
		assertEquals(regid, feed.server.dispositivos.values().iterator().next());
		assertTrue(shadowOf(app).getNextStartedActivity().hasExtra("initconfiguration"));
	}

	@Test
	public void trasActualizarLaAppElServidorCambiaElIdYConservaLasSuscripciones() throws Exception {
		String dispositivo = idAntiguoConSuscripciones();

		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		String regid = GCMServer.getRegistrationId(app);
		// The new id must also differ from the seeded one, so the version mismatch forced a new
		// registration.
		assertFalse(regid.isEmpty() || regid.equals("APA91bANTIGUO"));
		assertEquals(regid, feed.server.dispositivos.get(dispositivo));
		// The seeded entries come back as pairs: {"competicion":5} gives (null, 5) and
		// {"competicion":5,"equipo":12} gives (12, 5), so the first argument is the team and the
		// second the competition.
		assertEquals(Arrays.asList(new RegistroNotificacionLite(null, 5), new RegistroNotificacionLite(12, 5)),
				PrivateServer.getSubscriptions(app));
	}

	@Test
	public void siElCambioDeIdFallaSinRedElSiguienteArranqueLoRepiteYConservaLasSuscripciones() throws Exception {
		String dispositivo = idAntiguoConSuscripciones();
		// With the offline property set, the first start cannot complete the id change; the
		// property is cleared before the second start so that one can.
		System.setProperty(StandInServer.OFFLINE_PROPERTY, "true");
		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		System.clearProperty(StandInServer.OFFLINE_PROPERTY);

		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		assertEquals(GCMServer.getRegistrationId(app), feed.server.dispositivos.get(dispositivo));
		// Both seeded subscriptions survive the failed attempt and the retry.
		assertEquals(2, PrivateServer.getSubscriptions(app).size());
	}

	/** Un ID guardado con otra version de la aplicacion, con suscripciones en el Servidor; devuelve el dispositivo. */
	private String idAntiguoConSuscripciones() throws Exception {
		feed.put("competiciones.json", COMPETICIONES);
		// commit writes synchronously, so the activity built afterwards reads this id and version
		// from gcmPreferences.
		app.getSharedPreferences("gcmPreferences", Context.MODE_PRIVATE).edit()
				.putString("registration_id", "APA91bANTIGUO").putInt("appVersion", 0).commit();
		String dispositivo = StaticDeportesData.getUniqueDeviceId(app);
		// The server keys the device by the id StaticDeportesData derives, so the tests check the
		// replacement under that same key.
		feed.server.dispositivos.put(dispositivo, "APA91bANTIGUO");
		feed.server.suscripciones.put("APA91bANTIGUO", new JSONArray("[{\"competicion\":5},{\"competicion\":5,\"equipo\":12}]"));
		return dispositivo;
	}
}
