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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/**
 * La pantalla principal de los tests: se abre con la configuración como la abre InitAppActivity, y se lee y se toca
 * como el usuario (sólo lo que está a la vista).
 */
public final class Pantalla {

	private Pantalla() {
	}

	/** competiciones.json con un deporte y una competición, cuyos ficheros están bajo "comp/". */
	public static String config(String deporteId, String competicionId, String goleadores) {
		return "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":[{\"id\":\"" + deporteId + "\",\"nombre\":\"Deporte\","
				+ "\"competiciones\":[{\"id\":\"" + competicionId + "\",\"codigo\":\"7\",\"nombre\":\"Competición\",\"ruta_base\":\"comp/\","
				+ "\"descriptor\":\"competicion.json\",\"info_competicion\":\"info.json\",\"listado_goleadores\":\"" + goleadores + "\"}]}]}";
	}

	public static CompeticionesActivity abrir(String config) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompeticionesActivity.class)
				.putExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG, GekaServer.parseJSONToInitConfiguration(config).getBundle());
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
		if (!aLaVista(v))
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				juntarTextos(((ViewGroup) v).getChildAt(i), sb);
	}

	/** La primera vista a la vista de ese id. */
	public static View vista(View raiz, int id) {
		return buscar(raiz, v -> v.getId() == id);
	}

	/** Toca la fila de la lista que muestra ese texto: la atiende la fila si es pulsable, si no la lista. */
	public static void tocarFila(View raiz, String texto) throws Exception {
		View v = buscar(raiz, t -> t instanceof TextView && texto.contentEquals(((TextView) t).getText()));
		while (!(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		AdapterView<?> lista = (AdapterView<?>) v.getParent();
		int posicion = lista.getPositionForView(v);
		if (v.isClickable())
			v.performClick();
		else
			lista.performItemClick(v, posicion, lista.getItemIdAtPosition(posicion));
		Feed.settle();
	}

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
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}
}
