/*
 * Exercises the notification subscription screen. It covers choosing a whole competition or single
 * teams, returning the choice to the preferences screen as a result, storing it on the test
 * server, and reading it back when the screen opens again. The configuration conf declares two
 * sports with notifications; only the football competition has a team list file, and the
 * basketball one leaves listado_equipos empty. Helpers find rows by their visible name with row
 * and click them as list items with pulsar. abrirAvisos opens the screen from preferences and
 * keeps the request code in peticion, so the result can be delivered later.
 */
package com.ue.projects.deportes.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.cache.ImagesCache;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;
import com.ue.projects.deportes.lite.datatypes.RegistroNotificacionLite;
import com.ue.projects.deportes.lite.gcm.GCMServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewNotificationActivityTest {

	/**
	 * Base for crest image URLs; a team id plus ".png" gives the key checked in ImagesCache.
	 */
	private static final String ESCUDOS = "http://static.sportsapp.example/deporte/futbol/equipos/escudos/app-movil/";

	@Rule
	public Feed feed = new Feed();

	/**
	 * Parsed once per test instance; its Bundle is the configuration handed to each activity.
	 */
	private final InitConfiguration conf = GekaServer.parseJSONToInitConfiguration("{\"version_datos\":1,\"version_datos_minima\":1,"
			+ "\"deportes\":[{\"id\":\"futbol\",\"nombre\":\"Fútbol\",\"notificaciones\":\"1\",\"competiciones\":[{\"id\":\"primera\","
			+ "\"codigo\":\"1\",\"nombre\":\"Primera División\",\"ruta_base\":\"futbol/primera/\",\"descriptor\":\"json/competicion.json\","
			+ "\"listado_equipos\":\"json/equipos.json\"}]},{\"id\":\"baloncesto\",\"nombre\":\"Baloncesto\",\"notificaciones\":\"1\","
			+ "\"competiciones\":[{\"id\":\"acb\",\"codigo\":\"2\",\"nombre\":\"Liga ACB\",\"ruta_base\":\"baloncesto/acb/\","
			+ "\"descriptor\":\"json/competicion.json\",\"listado_equipos\":\"\"}]}]}");

	@Test
	public void lasSuscripcionesElegidasVanAlServidorYVuelvenAlAbrirDeNuevo() throws Exception {
		// The team list sits under the football competition's ruta_base joined with its
		// listado_equipos.
		feed.put("futbol/primera/json/equipos.json", "{\"equipos\":[{\"id\":\"456\",\"nombre\":\"Atlético Sur\"},{\"id\":\"789\",\"nombre\":\"Club Este\"}]}");
		// Registering first creates the registration id, which is the key the test server stores
		// subscriptions under.
		GCMServer.register(RuntimeEnvironment.getApplication());
		Activity ajustes = Robolectric.buildActivity(PreferencesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PreferencesActivity.class).putExtra(PreferencesActivity.COMPETICIONES_INICIO_ARG, conf.getBundle())).setup().get();

		NewNotificationActivity avisos = abrirAvisos(ajustes);
		// The add button on the Liga ACB row subscribes to the whole competition, code 2, with no
		// team.
		row(avisos, R.id.new_notification_competiciones_list, "Liga ACB").findViewById(R.id.new_notification_item_add).performClick();
		// Clicking the Primera División row itself opens its team list, which loads in the
		// background, so settle follows.
		pulsar(avisos, R.id.new_notification_competiciones_list, "Primera División");
		Feed.settle();
		pulsar(avisos, R.id.new_notification_equipos_list, "Atlético Sur");
		avisos.onBackPressed();
		Feed.settle();
		// The result is read only after this second back press.
		avisos.onBackPressed();
		ShadowActivity shadow = shadowOf(avisos);
		// The preferences screen receives the result under the request code it used, as Android
		// would deliver it, and then sends the subscriptions.
		shadowOf(ajustes).callOnActivityResult(peticion, shadow.getResultCode(), shadow.getResultIntent());
		Feed.settle();
		String regid = GCMServer.getRegistrationId(RuntimeEnvironment.getApplication());
		// Order follows the clicks: the competition-only entry first, then team 456 in competition
		// 1.
		assertEquals("[{\"competicion\":2},{\"competicion\":1,\"equipo\":456}]", feed.server.suscripciones.get(regid).toString());

		Intent otraVez = abrirAvisos(ajustes).getIntent();
		ArrayList<RegistroNotificacionLite> delServidor = NewNotificationActivity.getNotificationsFromBundle(
				otraVez.getBundleExtra(NewNotificationActivity.NOTIFICATIONS_ARG));
		// RegistroNotificacionLite takes the team id first and the competition code second, with
		// null meaning the whole competition; the lists are compared with equals.
		assertEquals(Arrays.asList(new RegistroNotificacionLite(null, 2), new RegistroNotificacionLite(456, 1)), delServidor);
		assertTrue(otraVez.hasExtra(NewNotificationActivity.INIT_CONFIGURATION_ARG));
	}

	@Test
	public void elEscudoSeCargaYQuedaEnLaCacheYSinImagenQuedaElHueco() throws Exception {
		feed.put("futbol/primera/json/equipos.json", "{\"equipos\":[{\"id\":\"456\",\"nombre\":\"Atlético Sur\"},{\"id\":\"789\",\"nombre\":\"Club Este\"}]}");
		feed.putImage("deporte/futbol/equipos/escudos/app-movil/456.png");
		// Opened directly with an empty subscription list and no preferences screen, so no server
		// step is involved.
		NewNotificationActivity avisos = Robolectric.buildActivity(NewNotificationActivity.class, new Intent()
				.putExtra(NewNotificationActivity.INIT_CONFIGURATION_ARG, conf.getBundle())
				.putExtra(NewNotificationActivity.NOTIFICATIONS_ARG, NewNotificationActivity.getNotificationsBundle(
						new ArrayList<RegistroNotificacionLite>()))).setup().get();
		pulsar(avisos, R.id.new_notification_competiciones_list, "Primera División");
		Feed.settle();

		ImageView escudo = (ImageView) row(avisos, R.id.new_notification_equipos_list, "Atlético Sur").findViewById(R.id.new_notification_item_icon);
		// Team 456 has an image in the feed, so its icon gets a bitmap and the URL is cached.
		assertTrue(escudo.getDrawable() instanceof BitmapDrawable);
		assertNotNull(ImagesCache.get(ESCUDOS + "456.png"));
		ImageView sinEscudo = (ImageView) row(avisos, R.id.new_notification_equipos_list, "Club Este").findViewById(R.id.new_notification_item_icon);
		// Team 789 has no image, so the icon keeps no bitmap and the cache holds nothing for that
		// URL.
		assertFalse(sinEscudo.getDrawable() instanceof BitmapDrawable);
		assertNull(ImagesCache.get(ESCUDOS + "789.png"));
	}

	/**
	 * Without NOTIFICATIONS_ARG the screen still opens with nothing chosen and returns the new
	 * choice on back.
	 */
	@Test
	public void sinLaListaDeLasSuscripcionesSeEligenYSeDevuelven() throws Exception {
		NewNotificationActivity avisos = Robolectric.buildActivity(NewNotificationActivity.class, new Intent()
				.putExtra(NewNotificationActivity.INIT_CONFIGURATION_ARG, conf.getBundle())).setup().get();
		row(avisos, R.id.new_notification_competiciones_list, "Liga ACB").findViewById(R.id.new_notification_item_add).performClick();
		avisos.onBackPressed();
		assertEquals(Arrays.asList(new RegistroNotificacionLite(null, 2)), NewNotificationActivity.getNotificationsFromBundle(
				shadowOf(avisos).getResultIntent().getBundleExtra(NewNotificationActivity.NOTIFICATIONS_ARG)));
	}

	/**
	 * Written by abrirAvisos and read later in the same test to deliver the result under the
	 * matching request code.
	 */
	private int peticion;

	/** Pulsa la entrada de avisos de los ajustes y devuelve la pantalla que abre, con el intent que le da. */
	private NewNotificationActivity abrirAvisos(Activity ajustes) throws InterruptedException {
		ajustes.findViewById(R.id.preferences_notificaciones_button).performClick();
		Feed.settle();
		// The screen is started for a result, so its request code is available here to send the
		// result back later.
		ShadowActivity.IntentForResult abierta = shadowOf(ajustes).getNextStartedActivityForResult();
		assertEquals(NewNotificationActivity.class.getName(), abierta.intent.getComponent().getClassName());
		peticion = abierta.requestCode;
		return Robolectric.buildActivity(NewNotificationActivity.class, abierta.intent).setup().get();
	}

	/**
	 * Uses the adapter position of the visible row, so the item-click listener gets the same
	 * position and id a real tap would give.
	 */
	private static void pulsar(Activity activity, int lista, String texto) {
		ListView list = (ListView) activity.findViewById(lista);
		View row = row(activity, lista, texto);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/**
	 * Scans only the children that are laid out, so the row must be on screen; rows without a name
	 * view are skipped, and a missing row fails the test instead of returning null.
	 */
	private static View row(Activity activity, int lista, String texto) {
		ListView list = (ListView) activity.findViewById(lista);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView nombre = (TextView) list.getChildAt(i).findViewById(R.id.new_notification_item_name);
			if (nombre != null && texto.contentEquals(nombre.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("sin fila " + texto);
	}
}
