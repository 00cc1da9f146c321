/*
 * Shows the live standings of one race session. newInstance chooses the motorcycle or Formula 1
 * subclass by competition id and stores both ids as arguments. onCreateView inflates the shared
 * layout and finds the views that subclasses fill in populateList. Data comes from outside through
 * updateData, which may arrive before the view exists: then it is only stored, and nothing but the
 * session name, refreshed in onResume, is drawn until the next updateData. getPodio builds a share
 * text from the stored data.
 */
package com.ue.projects.deportes.lite.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableListView;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLineCarreras;
import com.ue.projects.deportes.lite.datatypes.EnvivoCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.motor.formula1.EnvivoPruebaFormula1Fragment;
import com.ue.projects.deportes.lite.fragments.motor.motos.EnvivoPruebaMotosFragment;
import com.ue.projects.deportes.lite.util.ImageUtils;


/**
 * Fragmento con la clasificacion en directo de una prueba (libres, calificacion, carrera)
 */
public abstract class EnvivoPruebaFragment extends Fragment {

	/**
	 * Argument keys are shared by newInstance and onCreate.
	 */
	private static String DEPORTE_ID_ARG = "deporteid_arg";
	private static String COMPETICION_ID_ARG = "competicion_id";

	protected EnvivoCarrerasPrueba pruebaDatos;

	protected String deporteId;
	protected String competicionId;

	// Views
	protected SectionableListView listaPosiciones;
	protected ImageView tiempoImageView;
	protected TextView vueltasText;
	protected TextView fechaHoraText;
	protected TextView stopsHeader;
	private TextView nombreText;
	private View mPruebaFormView;
	private View mPruebaErrorView;
	private View mPruebaBodyErrorView;

	/**
	 * Crea el fragmento de la prueba segun la competicion: motos (MotoGP, Moto2, Moto3) o Formula 1
	 */
	public static EnvivoPruebaFragment newInstance(String deporteId, String competicionId) {
		EnvivoPruebaFragment f;
		// Only the three motorcycle competition ids choose the motorcycle fragment; any other id,
		// including null, gets the Formula 1 fragment.
		if (StaticDeportesData.COMPETICION_MOTO_GP_ID.equals(competicionId)
				|| StaticDeportesData.COMPETICION_MOTO_2_ID.equals(competicionId)
				|| StaticDeportesData.COMPETICION_MOTO_3_ID.equals(competicionId)) {
			f = new EnvivoPruebaMotosFragment();
		} else {
			f = new EnvivoPruebaFormula1Fragment();
		}

		Bundle args = new Bundle();
		args.putString(DEPORTE_ID_ARG, deporteId);
		args.putString(COMPETICION_ID_ARG, competicionId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		deporteId = b.getString(DEPORTE_ID_ARG);
		competicionId = b.getString(COMPETICION_ID_ARG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_envivo_prueba, container, false);

		mPruebaFormView = v.findViewById(R.id.jornada_body);
		mPruebaErrorView = v.findViewById(R.id.jornada_error);
		mPruebaBodyErrorView = v.findViewById(R.id.envivo_prueba_body_error);

		tiempoImageView = (ImageView) v.findViewById(R.id.jornada_carreras_tiempo);
		vueltasText = (TextView) v.findViewById(R.id.jornada_carreras_vueltas);
		fechaHoraText = (TextView) v.findViewById(R.id.jornada_carreras_fecha_hora);
		nombreText = (TextView) v.findViewById(R.id.jornada_carreras_estado);
		stopsHeader = (TextView) v.findViewById(R.id.carreras_paradas_header);

		listaPosiciones = (SectionableListView) v.findViewById(R.id.jornada_list);

		return v;
	}

	@Override
	public void onResume() {
		populateNombre();
		super.onResume();
	}

	/**
	 * Actualiza los datos de la prueba y, si el fragmento esta visible, los pinta
	 */
	public void updateData(EnvivoCarrerasPrueba prueba) {
		pruebaDatos = prueba;

		// Updates may arrive while detached or before onCreateView has set listaPosiciones; in
		// those cases only pruebaDatos is stored.
		if (getActivity() != null && !isDetached() && listaPosiciones != null) {
			populateNombre();
			if (pruebaDatos != null) {
				// The list is filled before showForm so the form appears already populated. A null
				// or empty list of lines still shows the form but replaces the list with the body
				// error message.
				populateList();
				showForm();
				if (pruebaDatos.getLineas() == null || pruebaDatos.getLineas().size() == 0) {
					showErrorBodyMessage();
				} else {
					showBodyList();
				}
			} else {
				// Null data replaces the whole form with the error view.
				showErrorMessage();
			}
		}
	}

	/**
	 * Pinta la lista de posiciones y la cabecera de la prueba
	 */
	protected abstract void populateList();

	private void populateNombre() {
		if (nombreText != null) {
			// Falls back to an empty string so a name left by earlier data is cleared when the new
			// data has none.
			nombreText.setText(pruebaDatos != null && pruebaDatos.getNombre() != null ? pruebaDatos.getNombre() : "");
		}
	}

	/**
	 * Texto con los tres primeros puestos de la prueba (para compartir); los que estan fuera no tienen puesto
	 */
	public String getPodio() {
		// Walks the lines in list order, skipping those out of the race, until three are taken.
		// For lines A (out), B, C, D and E the result is B, C and D. Each entry reads "posicion.
		// nombre", followed by " (equipo)" and " tiempo" only when those are not empty, and ends
		// with a newline.
		String podio = "";
		if (pruebaDatos != null && pruebaDatos.getLineas() != null) {
			int puestos = 0;
			for (int i = 0; puestos < 3 && i < pruebaDatos.getLineas().size(); i++) {
				DetailJornadaLineCarreras linea = pruebaDatos.getLineas().get(i);
				if (linea.isOutOfRace()) {
					continue;
				}
				puestos++;
				podio += linea.getPosicion() + ". " + linea.getNombre();
				if (!TextUtils.isEmpty(linea.getEquipo())) {
					podio += " (" + linea.getEquipo() + ")";
				}
				if (!TextUtils.isEmpty(linea.getTiempo())) {
					podio += " " + linea.getTiempo();
				}
				podio += "\n";
			}
		}
		// trim drops the final newline; with no data, no lines or every line out of the race, the
		// text is "Sin resultados".
		return podio.length() == 0 ? "Sin resultados" : podio.trim();
	}

	// Show / hide views

	protected void showForm() {
		// These show and hide helpers dereference the views directly, so they assume onCreateView
		// has already run.
		mPruebaFormView.setVisibility(View.VISIBLE);
		mPruebaErrorView.setVisibility(View.GONE);
	}

	protected void showErrorMessage() {
		mPruebaErrorView.setVisibility(View.VISIBLE);
		mPruebaFormView.setVisibility(View.GONE);
	}

	protected void showBodyList() {
		listaPosiciones.setVisibility(View.VISIBLE);
		mPruebaBodyErrorView.setVisibility(View.GONE);
	}

	protected void showErrorBodyMessage() {
		mPruebaBodyErrorView.setVisibility(View.VISIBLE);
		listaPosiciones.setVisibility(View.GONE);
	}

	public void loadEscudo(String img_url, ImageView img_view) {
		ImageUtils.loadEscudo(img_url, img_view);
	}
}
