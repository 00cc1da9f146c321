package com.ue.projects.deportes.lite.fragments.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.activities.InitAppActivity;
import com.ue.projects.deportes.lite.gcm.GCMServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentInitTaskTest {

	@Rule
	public Feed feed = new Feed();

	@Test
	public void elArranqueRegistraElDispositivoYElSiguienteVuelveARegistrarElMismoId() throws Exception {
		feed.put("competiciones.json", "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"futbol\","
				+ "\"nombre\":\"Fútbol\",\"competiciones\":[{\"id\":\"liga\",\"codigo\":\"5\",\"nombre\":\"La Liga\","
				+ "\"ruta_base\":\"futbol/liga/\",\"descriptor\":\"json/competicion.json\"}]}]}");
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		String regid = GCMServer.getRegistrationId(app);
		assertFalse(regid.isEmpty());
		assertEquals(regid, feed.server.dispositivos.values().iterator().next());
		assertTrue(shadowOf(app).getNextStartedActivity().hasExtra("initconfiguration"));

		feed.server.dispositivos.clear();
		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		assertEquals(regid, GCMServer.getRegistrationId(app));
		assertEquals(regid, feed.server.dispositivos.values().iterator().next());
		assertTrue(shadowOf(app).getNextStartedActivity().hasExtra("initconfiguration"));
	}
}
