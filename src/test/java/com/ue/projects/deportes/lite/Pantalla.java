package com.ue.projects.deportes.lite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ue.projects.deportes.lite.activities.CompeticionesActivity;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaPartidos;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Las pantallas de los tests: la principal se abre con la configuración como la abre InitAppActivity, un directo con
 * los extras que pone CompeticionesActivity; se leen y se tocan como el usuario (sólo lo que está a la vista).
 */
public final class Pantalla {

	private Pantalla() {
	}

	/** competiciones.json con un deporte y una competición, cuyos ficheros están bajo "comp/". */
	public static String config(String deporteId, String competicionId, String goleadores) {
		// goleadores and the ids are inserted without escaping, so they must not contain quotes.
		// The competition's file paths are relative to "comp/".
		return "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"" + deporteId + "\",\"nombre\":\"Deporte\","
				+ "\"competiciones\":[{\"id\":\"" + competicionId + "\",\"codigo\":\"7\",\"nombre\":\"Competición\",\"ruta_base\":\"comp/\","
				+ "\"descriptor\":\"competicion.json\",\"info_competicion\":\"info.json\",\"listado_goleadores\":\"" + goleadores + "\"}]}]}";
	}

	public static CompeticionesActivity abrir(String config) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompeticionesActivity.class)
				.putExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG, GekaServer.parseJSONToInitConfiguration(config).getBundle());
		// setup runs create, start and resume. settle then waits for the feed loads those trigger.
		CompeticionesActivity activity = Robolectric.buildActivity(CompeticionesActivity.class, intent).setup().get();
		Feed.settle();
		return activity;
	}

	public static void pestana(Activity activity, int indice) throws Exception {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(indice);
		Feed.settle();
	}

	/** Los textos a la vista, separados por " | ". */
	public static String textos(View v) {
		StringBuilder sb = new StringBuilder();
		juntarTextos(v, sb);
		return sb.toString();
	}

	private static void juntarTextos(View v, StringBuilder sb) {
		// A view that is not visible also hides all its children.
		if (!aLaVista(v))
			return;
		// Empty texts are skipped. The separator follows every text, so a non-empty result ends
		// with " | ".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				juntarTextos(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Los textos a la vista, uno a uno y en orden. */
	public static List<String> textosEnOrden(View v) {
		List<String> textos = new ArrayList<>();
		// The split takes a regular expression, so a text that itself contains " | " comes back as
		// several pieces. Blank pieces are dropped.
		for (String t : textos(v).split(" \\| ")) {
			if (!t.trim().isEmpty()) {
				textos.add(t.trim());
			}
		}
		return textos;
	}

	/** La fila a la vista de la lista que contiene el texto. */
	public static View fila(AdapterView<?> lista, String texto) {
		// Only rows currently laid out as children are searched, and the text must match a whole
		// text of the row.
		for (int i = 0; i < lista.getChildCount(); i++) {
			if (textosEnOrden(lista.getChildAt(i)).contains(texto)) {
				return lista.getChildAt(i);
			}
		}
		throw new AssertionError("sin fila con " + texto + " en " + textos(lista));
	}

	/** Los extras que pone CompeticionesActivity.onPartidoClick al tocar un partido en directo. */
	public static Intent partido(String deporte, String local, String visitante) {
		// Fixed values: competition "liga", phase 1, matchday 2, with the alternative live
		// commentary enabled.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), StaticDeportesData.getEnvivoActivityClass(deporte));
		i.putExtra("iddeporte", deporte);
		i.putExtra("idcompeticion", "liga");
		i.putExtra("rutabase", deporte + "/liga/");
		i.putExtra("fasejornada", "1");
		i.putExtra("numerojornada", "2");
		i.putExtra("idlocal", local);
		i.putExtra("idvisitante", visitante);
		i.putExtra("nombredeporte", "Deporte");
		i.putExtra("nombrecompeticion", "La Liga");
		i.putExtra("nombrejornada", "Jornada 2");
		i.putExtra("narracionenvivosalternativa", true);
		i.putExtra("detailjornada", new DetailJornadaPartidos("Jornada 2", "2", "1", null).getBundle());
		return i;
	}

	/** La primera vista a la vista de ese id. */
	public static View vista(View raiz, int id) {
		return buscar(raiz, v -> v.getId() == id);
	}

	/** Toca la fila de la lista que muestra ese texto: la atiende la fila si es pulsable, si no la lista. */
	public static void tocarFila(View raiz, String texto) throws Exception {
		// Takes the first visible TextView whose whole text matches. Without one, v is null and
		// the loop fails with NullPointerException.
		View v = buscar(raiz, t -> t instanceof TextView && texto.contentEquals(((TextView) t).getText()));
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		AdapterView<?> lista = (AdapterView<?>) v.getParent();
		int posicion = lista.getPositionForView(v);
		// A clickable row consumes the click itself, as a touch would; otherwise the list's item
		// click listener gets it.
		if (v.isClickable())
			v.performClick();
		else
			lista.performItemClick(v, posicion, lista.getItemIdAtPosition(posicion));
		Feed.settle();
	}

	/**
	 * Depth-first, parent before children; returns the first match.
	 */
	private static View buscar(View v, Predicate<View> buscada) {
		if (!aLaVista(v))
			return null;
		if (buscada.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View encontrada = buscar(((ViewGroup) v).getChildAt(i), buscada);
				if (encontrada != null)
					return encontrada;
			}
		return null;
	}

	private static boolean aLaVista(View v) {
		// isShown needs the view and all its ancestors visible and attached. The visible rect is
		// false when the view is clipped entirely out of sight.
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}
}
