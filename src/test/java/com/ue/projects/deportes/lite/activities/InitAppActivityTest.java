package com.ue.projects.deportes.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitAppActivityTest {

	@Rule
	public Feed feed = new Feed();

	@Test
	public void elLanzadorLlegaACompeticionesConLaConfiguracion() throws Exception {
		feed.put("competiciones.json", "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"futbol\","
				+ "\"nombre\":\"Fútbol\",\"competiciones\":[{\"id\":\"liga\",\"codigo\":\"5\",\"nombre\":\"La Liga\","
				+ "\"ruta_base\":\"futbol/liga/\",\"descriptor\":\"json/competicion.json\"}]}]}");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcherInfo = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		assertEquals(InitAppActivity.class.getName(), launcherInfo.activityInfo.name);

		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CompeticionesActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("initconfiguration"));
		InitConfiguration conf = new InitConfiguration(next.getBundleExtra("initconfiguration"));
		assertEquals("La Liga", conf.getDeportes().get(0).getCompeticiones().get(0).getNombre());
	}
}
