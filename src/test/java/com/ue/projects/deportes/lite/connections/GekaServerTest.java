/*
 * Checks GekaServer.getCompeticionService against the local feed, including its cache. Also checks
 * that CompeticionesActivity shows its error view when a listed competition's descriptor is not
 * served. The first test changes the served file in steps and reads it back after each one, so the
 * order of the steps matters.
 */
package com.ue.projects.deportes.lite.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.CompeticionesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GekaServerTest {

	@Rule
	public Feed feed = new Feed();

	@Test
	public void sinCambiosDaLaCopiaYConCambiosLoNuevoYSinFicheroOSinServidorNull() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Base path and descriptor are joined: futbol/liga/ plus json/competicion.json reads the
		// file put at futbol/liga/json/competicion.json.
		File fichero = feed.put("futbol/liga/json/competicion.json", "{\"v\":1}");
		assertEquals("{\"v\":1}", GekaServer.getCompeticionService(context, "futbol/liga/", "json/competicion.json"));
		// otro contenido con la misma fecha de modificación: sale la copia de la cache
		long fecha = fichero.lastModified();
		Files.write(fichero.toPath(), "{\"v\":2}".getBytes(StandardCharsets.UTF_8));
		fichero.setLastModified(fecha);
		assertEquals("{\"v\":1}", GekaServer.getCompeticionService(context, "futbol/liga/", "json/competicion.json"));
		// Putting the file again is expected to replace what the service returns, so {"v":3} comes
		// back instead of the cached copy.
		feed.put("futbol/liga/json/competicion.json", "{\"v\":3}");
		assertEquals("{\"v\":3}", GekaServer.getCompeticionService(context, "futbol/liga/", "json/competicion.json"));

		// A path the server does not have gives null, not an empty string.
		assertNull(GekaServer.getCompeticionService(context, "futbol/liga/", "json/no_esta.json"));
		feed.server.stop();
		// With the server stopped, a base path never fetched before has no cached copy either, so
		// the result is null.
		assertNull(GekaServer.getCompeticionService(context, "futbol/sin_servidor/", "json/competicion.json"));
	}

	@Test
	public void unaCompeticionSinDescriptorMuestraLaVistaDeError() throws Exception {
		feed.put("competiciones.json", "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"futbol\","
				+ "\"nombre\":\"Fútbol\",\"competiciones\":[{\"id\":\"liga\",\"codigo\":\"5\",\"nombre\":\"La Liga\","
				+ "\"ruta_base\":\"futbol/liga/\",\"descriptor\":\"json/competicion.json\"}]}]}");
		// The competitions list points at futbol/liga/ with descriptor json/competicion.json, but
		// this test does not put that file, so loading the competition fails.
		CompeticionesActivity activity = Robolectric.buildActivity(CompeticionesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CompeticionesActivity.class)).setup().get();
		Feed.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.competiciones_error).getVisibility());
	}
}
