/*
 * Covers the football live-match screen: header, commentary, line-ups, match statistics, manual
 * and timed refresh, sharing and error states. abrir selects football, builds the activity from
 * Pantalla.partido for two team ids and settles. datos writes the match file with fixed teams and
 * a 2-1 score and appends any extra fields. abrirEnTab combines the two and switches to a tab.
 * Files must be put in the feed before opening, because the screen reads them on start; the tall
 * qualifier keeps long lists laid out.
 */
package com.ue.projects.deportes.lite.activities.futbol;

import static com.ue.projects.deportes.lite.Pantalla.textosEnOrden;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.Pantalla;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.AlineacionLeyendaDialogActivity;
import com.ue.projects.deportes.lite.activities.EstadisticasJugador;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class FutbolEnvivoActivityTest {

	@Rule
	public Feed feed = new Feed();

	/**
	 * Prefix of every match file; the team ids follow padded to five digits, as in
	 * datos_00456_00789.json.
	 */
	private static final String ENVIVOS = "futbol/liga/json/envivos/1/2/";

	private static FutbolEnvivoActivity abrir() throws Exception {
		return abrir("456", "789");
	}

	/** Como llega desde la jornada: CompeticionesActivity ya ha elegido el deporte de la competición */
	private static FutbolEnvivoActivity abrir(String local, String visitante) throws Exception {
		StaticDeportesData.setDeporteSelected("futbol");
		FutbolEnvivoActivity a = (FutbolEnvivoActivity) Robolectric.buildActivity(FutbolEnvivoActivity.class,
				Pantalla.partido("futbol", local, visitante)).setup().get();
		Feed.settle();
		return a;
	}

	/**
	 * extra is appended right after the arbitro field, so it must be empty or begin with a comma.
	 */
	private static String datos(int estado, int minutos, String extra) {
		return "{\"equipo_local\":\"Local FC\",\"equipo_visitante\":\"Visit CF\",\"goles_local\":\"2\",\"goles_visitante\":\"1\","
				+ "\"estado\":" + estado + ",\"minutos\":" + minutos + ",\"fecha\":\"Sab 01\",\"hora\":\"21:00\","
				+ "\"estadio\":\"Nuevo\",\"arbitro\":\"Perez\"" + extra + "}";
	}

	@Test
	public void laCabeceraMuestraEquiposMarcadorMinutoEInformacion() throws Exception {
		// estado 1 with 23 minutes makes the header show "23'".
		feed.put(ENVIVOS + "datos_00456_00789.json", datos(1, 23, ""));
		FutbolEnvivoActivity a = abrir();

		assertEquals("Local FC", ((TextView) a.findViewById(R.id.envivos_header_equipo_local)).getText().toString());
		assertEquals("Visit CF", ((TextView) a.findViewById(R.id.envivos_header_equipo_visitante)).getText().toString());
		assertEquals("2", ((TextView) a.findViewById(R.id.envivos_header_puntuacion_local)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.envivos_header_puntuacion_visitante)).getText().toString());
		assertEquals("23'", ((TextView) a.findViewById(R.id.envivos_header_minuto)).getText().toString());
		// Date and time are separated by two spaces, then the stadium, then the referee on a new
		// line.
		assertEquals("Sab 01  21:00 - Nuevo \nArbitro: Perez",
				((TextView) a.findViewById(R.id.envivos_info_partido_text)).getText().toString());
	}

	@Test
	public void laNarracionMuestraSeccionesEnlacesImagenesYDestacados() throws Exception {
		// One goal highlight for the local side, which the list shows as "Ruiz 12'".
		feed.put(ENVIVOS + "datos_00456_00789.json", datos(3, 20,
				",\"highlights\":[{\"texto\":\"Ruiz\",\"minuto\":\"12\",\"tipo\":\"G\",\"local\":1}]"));
		// The entry's HTML has a link and an image; empty section fields leave only "Primera
		// parte".
		feed.put(ENVIVOS + "narracion_00456_00789.json", "{\"narracion\":[{\"texto\":\"<p>Gol de <a href='http://x.example/r'>Ruiz</a>"
				+ "<img src='http://static.sportsapp.example/gol.png'/></p>\",\"seccion1\":\"Primera parte\",\"seccion2\":\"\","
				+ "\"seccion3\":\"\",\"autor\":\"Redaccion\",\"fecha\":\"\",\"hora\":\"21:12\"}]}");
		// The image exists in the feed, so the entry's image container gets a child.
		feed.putImage("gol.png");
		FutbolEnvivoActivity a = abrir();

		ListView lista = a.findViewById(R.id.comentarios_list);
		assertTrue(textosEnOrden(lista).contains("Ruiz 12'"));
		View fila = Pantalla.fila(lista, "21:12");
		// The HTML is rendered as text: tags go, "Gol de Ruiz" remains, and the link survives as a
		// URLSpan.
		assertTrue(textosEnOrden(fila).containsAll(java.util.Arrays.asList("Primera parte", "Redaccion", "Gol de Ruiz")));
		Spanned texto = (Spanned) ((TextView) fila.findViewById(R.id.comentarios_item_text)).getText();
		assertEquals("http://x.example/r", texto.getSpans(0, texto.length(), URLSpan.class)[0].getURL());

		ImageView imagen = (ImageView) ((ViewGroup) fila.findViewById(R.id.comentarios_item_imagenes)).getChildAt(0);
		imagen.performClick();
		// Tapping the image opens a dialog, here taken as the latest one shown.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Every player has 67 minutes, 0 goals and 4 fouls received; extra can repeat a key, and
	 * Ruiz's goals are later expected as 2, so the repeated key is the one read.
	 */
	private static String jugador(String dorsal, String nombre, String demarcacion, String extra) {
		return "{\"dorsal\":\"" + dorsal + "\",\"nombre\":\"" + nombre + "\",\"demarcacion\":\"" + demarcacion + "\","
				+ "\"minutos_jugados\":\"67\",\"goles_marcados\":0,\"remates_totales\":\"3\",\"faltas_recibidas\":\"4\"" + extra + "}";
	}

	/**
	 * Ruiz scored twice, Lago came on, Rey on the bench was substituted, and visitor Soto has two
	 * yellows and a red card.
	 */
	private static final String ALINEACIONES = ",\"entrenador_local\":\"Luis Mora\",\"sistema_local\":\"4-4-2\",\"entrenador_visitante\":\"Ana Vidal\","
			+ "\"jugadores_en_campo_local\":[" + jugador("9", "Ruiz", "A", ",\"goles_marcados\":2") + ","
			+ jugador("11", "Lago", "C", ",\"cambio_entrante\":1") + "],"
			+ "\"jugadores_en_banquillo_local\":[" + jugador("13", "Rey", "A", ",\"cambio_saliente\":1") + "],"
			+ "\"jugadores_en_campo_visitante\":[" + jugador("5", "Soto", "D", ",\"tarjetas_amarillas\":2,\"tarjetas_rojas\":1") + "]";

	/** El partido abierto con esos datos y con su pestaña n pulsada */
	private FutbolEnvivoActivity abrirEnTab(String extra, int tab) throws Exception {
		feed.put(ENVIVOS + "datos_00456_00789.json", datos(3, 22, extra));
		FutbolEnvivoActivity a = abrir();
		Pantalla.pestana(a, tab);
		Feed.settle();
		return a;
	}

	/**
	 * The view must exist in the row, otherwise this throws.
	 */
	private static boolean visible(View fila, int id) {
		return fila.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void lasAlineacionesMuestranEntrenadoresDorsalesPorPuestoMarcasYLaLeyenda() throws Exception {
		// Tab 1 is the line-ups.
		FutbolEnvivoActivity a = abrirEnTab(ALINEACIONES, 1);

		ListView lista = a.findViewById(R.id.alineaciones_list);
		assertTrue(textosEnOrden(lista).containsAll(java.util.Arrays.asList("Luis Mora", "4-4-2", "Ana Vidal", "En banquillo")));
		View ruiz = Pantalla.fila(lista, "Ruiz");
		ShapeDrawable dorsal = (ShapeDrawable) ruiz.findViewById(R.id.alineaciones_item_numero).getBackground();
		// The dorsal background is a ShapeDrawable whose paint colour marks the position; Ruiz's
		// "A" gets the forwards colour.
		assertEquals(a.getResources().getColor(R.color.envivos_alineaciones_delanteros), dorsal.getPaint().getColor());
		assertTrue(visible(ruiz, R.id.alineaciones_item_gol));
		assertTrue(visible(Pantalla.fila(lista, "Lago"), R.id.alineaciones_item_sustituto));
		assertTrue(visible(Pantalla.fila(lista, "Rey"), R.id.alineaciones_item_sustituido));
		View soto = Pantalla.fila(lista, "Soto");
		assertTrue(visible(soto, R.id.alineaciones_item_amarilla_2) && visible(soto, R.id.alineaciones_item_roja));

		// The legend menu item opens AlineacionLeyendaDialogActivity as its own activity.
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.alineacion_menu_show_leyenda));
		Intent leyenda = shadowOf(a).getNextStartedActivity();
		assertEquals(AlineacionLeyendaDialogActivity.class.getName(), leyenda.getComponent().getClassName());
	}

	@Test
	public void tocarUnJugadorAbreSusEstadisticas() throws Exception {
		FutbolEnvivoActivity a = abrirEnTab(ALINEACIONES, 1);
		ListView lista = a.findViewById(R.id.alineaciones_list);
		lista.performItemClick(null, 0, lista.getItemIdAtPosition(0)); // la cabecera de la leyenda no abre nada
		assertNull(shadowOf(a).getNextStartedActivity());
		Pantalla.tocarFila(lista, "Ruiz");

		Intent i = shadowOf(a).getNextStartedActivity();
		// The player intent carries everything EstadisticasJugador shows, so the screen builds
		// from it alone.
		EstadisticasJugador jugador = Robolectric.buildActivity(EstadisticasJugador.class, i).setup().get();
		assertEquals("Ruiz", ((TextView) jugador.findViewById(R.id.estadisticas_jugador_nombre_jugador)).getText().toString());
		assertEquals("67", ((TextView) jugador.findViewById(R.id.estadisticas_jugador_minutos)).getText().toString());
		assertEquals("2", ((TextView) jugador.findViewById(R.id.estadisticas_jugador_goles)).getText().toString());
		assertEquals("4", ((TextView) jugador.findViewById(R.id.estadisticas_jugador_faltas_recibidas)).getText().toString());
	}

	@Test
	public void lasEstadisticasDelPartidoPintanBarrasYTarjetas() throws Exception {
		// Tab 2 holds the match statistics.
		FutbolEnvivoActivity a = abrirEnTab(",\"posesion_local\":58,\"posesion_visitante\":42,\"corners_local\":7,"
				+ "\"corners_visitante\":2,\"tarjetas_amarillas_visitante\":2,\"tarjetas_rojas_visitante\":1", 2);

		// The bars' state is read from their fields by reflection: 58% possession sets the level,
		// corners are given, so that bar is not indeterminate.
		assertEquals(58f, (float) ReflectionHelpers.getField(a.findViewById(R.id.estadisticas_posesion_bar), "percentageLevel"), 0.01);
		assertEquals(false, ReflectionHelpers.getField(a.findViewById(R.id.estadisticas_corners_bar), "indeterminate"));
		// No stop figures were sent, so the stops bar stays indeterminate.
		assertEquals(true, ReflectionHelpers.getField(a.findViewById(R.id.estadisticas_paradas_bar), "indeterminate"));
		assertEquals("7", ((TextView) a.findViewById(R.id.estadisticas_corners_local)).getText().toString());
		assertEquals("2", ((TextView) a.findViewById(R.id.estadisticas_amarillas_visitante_text)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.estadisticas_rojas_visitante_text)).getText().toString());
	}

	@Test
	public void seRefrescaDesdeElMenuYSoloYCompartePartidoYEstado() throws Exception {
		// This interval, together with the main looper advanced 60 seconds below, makes the screen
		// reload on its own.
		RuntimeEnvironment.getApplication().getSharedPreferences("deportesPreferences", 0).edit()
				.putInt("tiempoRefrescoResultadoKey", 1).commit();
		feed.put(ENVIVOS + "datos_00456_00789.json", datos(3, 22, ""));
		FutbolEnvivoActivity a = abrir();
		TextView local = a.findViewById(R.id.envivos_header_puntuacion_local);

		// The score changes to 3, which appears only after the manual refresh.
		feed.put(ENVIVOS + "datos_00456_00789.json", datos(3, 22, "").replace("\"goles_local\":\"2\"", "\"goles_local\":\"3\""));
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.envivo_menu_refresh));
		Feed.settle();
		assertEquals("3", local.getText().toString());

		feed.put(ENVIVOS + "datos_00456_00789.json", datos(3, 23, "").replace("\"goles_local\":\"2\"", "\"goles_local\":\"4\""));
		// Advancing the main looper's clock runs the timed refresh, which picks up 4 goals.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		Feed.settle();
		assertEquals("4", local.getText().toString());

		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.envivo_menu_share));
		// The share action starts a chooser, and the text intent is wrapped inside it as
		// EXTRA_INTENT.
		Intent compartir = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("Local FC 4  -  1 Visit CF\nEstado: 68'"));
	}

	@Test
	public void sinFicheroDeDatosSeVeElErrorYSinNarracionSoloLaCabecera() throws Exception {
		// otro partido: las caches de la app guardan los ficheros de los demás tests
		FutbolEnvivoActivity sinDatos = abrir("555", "666");
		// Without a data file the error view shows and the match body is hidden.
		assertEquals(View.VISIBLE, sinDatos.findViewById(R.id.envivos_error).getVisibility());
		assertEquals(View.GONE, sinDatos.findViewById(R.id.envivos_body).getVisibility());

		// estado 2 makes the header show "Descanso"; with no narration file only the commentary
		// error shows.
		feed.put(ENVIVOS + "datos_00555_00666.json", datos(2, 45, ""));
		FutbolEnvivoActivity sinNarracion = abrir("555", "666");
		assertEquals("Descanso", ((TextView) sinNarracion.findViewById(R.id.envivos_header_minuto)).getText().toString());
		assertEquals(View.VISIBLE, sinNarracion.findViewById(R.id.comentarios_error).getVisibility());
	}
}
