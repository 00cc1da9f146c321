/*
 * Robolectric tests of how CompeticionesActivity reacts when it is opened from a push
 * notification. The first test puts a configuration with two football competitions in the feed:
 * Copa with code 10 and Liga with code 1. It posts three pushes, takes the intent saved in the
 * "Otro gol" notification and launches the activity with it. It then checks that only Liga's
 * notifications are cleared, both from the status bar and from the notification Database, and that
 * the side-menu counters change to match. The second test checks that a competition number missing
 * from the configuration shows the error view, and still shows it after a recreate.
 */
package com.ue.projects.deportes.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.gcm.database.Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CompeticionesActivityNotificacionTest {

	@Rule
	public Feed feed = new Feed();

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void laNotificacionAbreSuCompeticionYBorraSoloLoSuyo() throws Exception {
		// The order of the entries matters: Copa is child 0 and Liga is child 1 of the side menu's
		// first group, and contador reads the counters by those positions.
		feed.put("competiciones.json", "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"futbol\","
				+ "\"nombre\":\"Fútbol\",\"competiciones\":[" + competicion("copa", "10", "Copa") + "," + competicion("liga", "1", "Liga") + "]}]}");
		for (String id : new String[] {"copa", "liga"}) {
			feed.put("futbol/" + id + "/json/competicion.json", "{\"deporte\":\"futbol\",\"estructura\":{\"fases\":\"1\",\"jornadas\":\"1\","
					+ "\"grupos\":\"0\",\"eliminatorias\":\"0\"},\"clasificaciones\":[]}");
			feed.put("futbol/" + id + "/json/info_competicion.json", "{\"jornada_actual\":\"1\",\"fase_actual\":\"1\"}");
		}
		// Each push names its competition by code in "c": the first two belong to code 1 (Liga)
		// and the third to code 10 (Copa).
		Feed.push("Gol", "{\"c\":\"1\",\"f\":\"1\",\"j\":\"1\",\"l\":\"456\",\"v\":\"789\",\"t\":\"gol\"}");
		Feed.push("Otro gol", "{\"c\":\"1\",\"f\":\"1\",\"j\":\"1\",\"l\":\"456\",\"v\":\"789\",\"t\":\"gol\"}");
		Feed.push("Pole", "{\"c\":\"10\",\"f\":\"1\",\"j\":\"1\",\"l\":\"1\",\"v\":\"2\",\"t\":\"pole\"}");
		Intent abre = null;
		// Only the notification whose ticker is "Otro gol" supplies the intent; if none matched,
		// abre would stay null and the activity would start without one.
		for (StatusBarNotification sbn : nm.getActiveNotifications()) {
			if ("Otro gol".contentEquals(sbn.getNotification().tickerText)) {
				abre = shadowOf(sbn.getNotification().contentIntent).getSavedIntent();
			}
		}

		CompeticionesActivity activity = Robolectric.buildActivity(CompeticionesActivity.class, abre).setup().get();
		Feed.settle();
		assertEquals("Fútbol - Liga", activity.getSupportActionBar().getSubtitle().toString());
		// Two Liga pushes were posted and only one was tapped, yet just Pole remains, so opening
		// one notification clears every notification of its competition.
		assertEquals(1, nm.getActiveNotifications().length);
		assertEquals("Pole", nm.getActiveNotifications()[0].getNotification().tickerText.toString());
		Database database = new Database(app);
		database.open();
		// The database counts by competition code as a string: "1" is Liga, now cleared; "10" is
		// Copa, still with its one pole.
		assertEquals(0, database.getNotificacionesCountFromIdCompeticion("1"));
		assertEquals(1, database.getNotificacionesCountFromIdCompeticion("10"));
		database.close();
		// el contador del menu lateral: nada en la Liga, 1 en la Copa
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.side_menu_listView);
		// A competition with no pending notifications hides its counter instead of showing "0".
		assertEquals(View.GONE, contador(menu, 1).getVisibility());
		assertEquals("1", contador(menu, 0).getText().toString());
	}

	@Test
	public void laNotificacionDeUnaCompeticionQueYaNoEstaDaSuErrorTambienAlGirar() throws Exception {
		feed.put("competiciones.json", "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"futbol\","
				+ "\"nombre\":\"Fútbol\",\"competiciones\":[" + competicion("liga", "1", "Liga") + "]}]}");
		ActivityController<CompeticionesActivity> pantalla = Robolectric.buildActivity(CompeticionesActivity.class,
				new Intent(app, CompeticionesActivity.class).putExtra(CompeticionesActivity.SELECTED_COMPETICION_ARG, 99)).setup();
		Feed.settle();
		// Settling before and after the recreate makes the lookup finish on both activity
		// instances, so the error has to be rebuilt after rotation and not only shown once.
		pantalla.recreate();
		Feed.settle();
		assertEquals(View.VISIBLE, pantalla.get().findViewById(R.id.competiciones_error).getVisibility());
	}

	/**
	 * The row is built fresh through the adapter with no view to reuse, so it reflects the
	 * adapter's current counts even if the on-screen row is stale or not laid out.
	 */
	private static TextView contador(ExpandableListView menu, int competicion) {
		return (TextView) menu.getExpandableListAdapter().getChildView(0, competicion, false, null, menu)
				.findViewById(R.id.side_menu_notifications);
	}

	/**
	 * The ruta_base "futbol/<id>/" joined with the descriptor and info_competicion names gives the
	 * same paths the tests put in the feed.
	 */
	private static String competicion(String id, String codigo, String nombre) {
		return "{\"id\":\"" + id + "\",\"codigo\":\"" + codigo + "\",\"nombre\":\"" + nombre + "\",\"ruta_base\":\"futbol/" + id + "/\","
				+ "\"descriptor\":\"json/competicion.json\",\"info_competicion\":\"json/info_competicion.json\"}";
	}
}
