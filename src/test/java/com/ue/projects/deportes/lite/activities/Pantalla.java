package com.ue.projects.deportes.lite.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ue.projects.deportes.lite.datatypes.DetailJornadaPartidos;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lo que el usuario ve y toca de una pantalla en los tests: textos visibles, pestañas y filas de listas; el intent
 * con que la app abre un partido en directo.
 */
public class Pantalla {

	/** Textos de las vistas visibles bajo v, en orden */
	public static List<String> textos(View v) {
		List<String> textos = new ArrayList<>();
		recoger(v, textos);
		return textos;
	}

	private static void recoger(View v, List<String> textos) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			textos.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				recoger(((ViewGroup) v).getChildAt(i), textos);
			}
		}
	}

	/** Pulsa la pestaña n (0 = primera) del TabHost de la actividad */
	public static void pulsarTab(Activity activity, int n) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(n).performClick();
	}

	/** La fila visible de la lista que contiene el texto */
	public static View fila(AdapterView<?> lista, String texto) {
		for (int i = 0; i < lista.getChildCount(); i++) {
			if (textos(lista.getChildAt(i)).contains(texto)) {
				return lista.getChildAt(i);
			}
		}
		throw new AssertionError("sin fila con " + texto + " en " + textos(lista));
	}

	/** Pulsa una fila de la lista como lo hace el dedo: el ListView avisa a su listener */
	public static void pulsarFila(AdapterView<?> lista, String texto) {
		View fila = fila(lista, texto);
		int posicion = lista.getPositionForView(fila);
		lista.performItemClick(fila, posicion, lista.getItemIdAtPosition(posicion));
	}

	/** Los extras que pone CompeticionesActivity.onPartidoClick al tocar un partido en directo */
	public static Intent partido(String deporte, String local, String visitante) {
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
}
