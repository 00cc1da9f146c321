/*
 * Checks how the launcher splash screen starts the app. The competitions file it fetches from the
 * Feed rule decides the path. It can go straight to CompeticionesActivity with the configuration
 * as a Bundle extra, go there without any configuration, or first start the outdated-data dialog
 * for a result. Each test fills the feed, builds the activity with Robolectric, calls
 * Feed.settle() and then reads the next started intent from a shadow. The two version numbers in
 * the JSON select the dialog type, and the code the dialog returns decides whether the splash goes
 * on.
 */
package com.ue.projects.deportes.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ExpandableListView;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InitAppActivityTest {

	@Rule
	public Feed feed = new Feed();

	@Test
	public void elLanzadorLlegaACompeticionesConLaConfiguracion() throws Exception {
		// The same single sport and competition that conf(1, 1) builds, written out in full; with
		// both versions at 1 the splash goes straight on without a dialog.
		feed.put("competiciones.json", "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"futbol\","
				+ "\"nombre\":\"Fútbol\",\"competiciones\":[{\"id\":\"liga\",\"codigo\":\"5\",\"nombre\":\"La Liga\","
				+ "\"ruta_base\":\"futbol/liga/\",\"descriptor\":\"json/competicion.json\"}]}]}");
		// Resolving the launcher intent for this package confirms the manifest makes
		// InitAppActivity the entry point; get(0) throws if no launcher activity is found.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcherInfo = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		assertEquals(InitAppActivity.class.getName(), launcherInfo.activityInfo.name);

		Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();

		// The application shadow records starts made from any context, so this is the intent the
		// splash started.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CompeticionesActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("initconfiguration"));
		// Rebuilding InitConfiguration from the Bundle extra proves the nested competition name
		// survives the trip through the intent.
		InitConfiguration conf = new InitConfiguration(next.getBundleExtra("initconfiguration"));
		assertEquals("La Liga", conf.getDeportes().get(0).getCompeticiones().get(0).getNombre());
	}

	/**
	 * With no competiciones.json at startup the splash still navigates and finishes, but without
	 * the extra, so CompeticionesActivity has to request the configuration itself.
	 */
	@Test
	public void sinConfiguracionCompeticionesAbreSinEllaYLaPideElla() throws Exception {
		// el servidor no tiene competiciones.json cuando arranca el splash
		ActivityController<InitAppActivity> splash = Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CompeticionesActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.hasExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG));
		assertTrue(splash.get().isFinishing());

		// The file only exists after the splash is gone, so a filled side menu can only come from
		// CompeticionesActivity's own request.
		feed.put("competiciones.json", conf(1, 1));
		// Building from next keeps the exact intent the splash produced, including its missing
		// extra.
		CompeticionesActivity main = Robolectric.buildActivity(CompeticionesActivity.class, next).setup().get();
		Feed.settle();
		ExpandableListView menu = main.findViewById(R.id.side_menu_listView);
		assertEquals(1, menu.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void versionDeDatosElAvisoContinuaYElBloqueoCierra() throws Exception {
		// Both dialog types run through the same steps; only the expected navigation after the
		// result differs.
		for (int tipo : new int[] {MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO_ADVERTENCIA, MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO_BLOQUEO}) {
			// conf(2, 1) gives the warning and conf(2, 2) the block; only the minimum version
			// differs, so it is what selects the type.
			feed.put("competiciones.json", tipo == MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO_ADVERTENCIA ? conf(2, 1) : conf(2, 2));
			InitAppActivity splash = Robolectric.buildActivity(InitAppActivity.class).setup().get();
			Feed.settle();
			ShadowActivity shadow = shadowOf(splash);
			Intent aviso = shadow.getNextStartedActivityForResult().intent;
			// Clearing the queue means the later getNextStartedActivity returns only what the
			// splash starts after the result, not the dialog intent.
			shadow.clearNextStartedActivities();
			assertEquals(tipo, aviso.getIntExtra(MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO, -1));

			MensajeDatosDesactualizadosDialogActivity dialogo = Robolectric.buildActivity(MensajeDatosDesactualizadosDialogActivity.class, aviso).setup().get();
			// Back is ignored: the dialog stays open and closes only through its button.
			dialogo.onBackPressed();
			assertFalse(dialogo.isFinishing());
			dialogo.findViewById(R.id.datos_button).performClick();
			assertTrue(dialogo.isFinishing());
			// The result is delivered to the splash by hand, with the result code the dialog set
			// when its button was pressed.
			shadow.receiveResult(aviso, shadowOf(dialogo).getResultCode(), null);

			Intent next = shadow.getNextStartedActivity();
			if (tipo == MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO_ADVERTENCIA) {
				assertEquals(CompeticionesActivity.class.getName(), next.getComponent().getClassName());
				assertTrue(next.hasExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG));
			} else {
				// After the blocking dialog nothing is started, yet the splash still finishes, so
				// the app closes.
				assertEquals(null, next);
			}
			assertTrue(splash.isFinishing());
		}
	}

	/**
	 * A recreated splash must answer the result of a request made by its previous instance and
	 * still pass the configuration on, even though its own new load has not finished.
	 */
	@Test
	public void elAvisoAceptadoTrasGirarLaPantallaLlegaACompeticionesConLaConfiguracion() throws Exception {
		feed.put("competiciones.json", conf(2, 1));
		ActivityController<InitAppActivity> splash = Robolectric.buildActivity(InitAppActivity.class).setup();
		Feed.settle();
		int peticion = shadowOf(splash.get()).getNextStartedActivityForResult().requestCode;
		// A no-op executor drops every task started from here on, so the load begun by the
		// recreated screen never completes.
		ShadowPausedAsyncTask.overrideExecutor(carga -> { }); // la carga que empieza la pantalla nueva aún no ha terminado
		splash.recreate();
		// peticion is the request code of the first instance; the new instance has to accept it.
		shadowOf(splash.get()).callOnActivityResult(peticion, Activity.RESULT_OK, null);
		assertTrue(shadowOf(splash.get()).getNextStartedActivity().hasExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG));
	}

	/**
	 * Builds competiciones.json with the given data version and minimum version around the same
	 * single football competition.
	 */
	private static String conf(int versionDatos, int versionDatosMinima) {
		return "{\"version_datos\":" + versionDatos + ",\"version_datos_minima\":" + versionDatosMinima + ",\"deportes\":[{\"id\":\"futbol\","
				+ "\"nombre\":\"Fútbol\",\"competiciones\":[{\"id\":\"liga\",\"codigo\":\"5\",\"nombre\":\"La Liga\","
				+ "\"ruta_base\":\"futbol/liga/\",\"descriptor\":\"json/competicion.json\"}]}]}";
	}
}
