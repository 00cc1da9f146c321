package com.ue.projects.deportes.lite.fragments;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.cache.ImagesCache;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableListView;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLineCarreras;
import com.ue.projects.deportes.lite.datatypes.EnvivoCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.motor.formula1.EnvivoPruebaFormula1Fragment;
import com.ue.projects.deportes.lite.fragments.motor.motos.EnvivoPruebaMotosFragment;
import com.ue.projects.deportes.lite.util.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * Fragmento con la clasificacion en directo de una prueba (libres, calificacion, carrera)
 */
public abstract class EnvivoPruebaFragment extends Fragment {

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

		if (getActivity() != null && !isDetached() && listaPosiciones != null) {
			populateNombre();
			if (pruebaDatos != null) {
				populateList();
				showForm();
				if (pruebaDatos.getLineas() == null || pruebaDatos.getLineas().size() == 0) {
					showErrorBodyMessage();
				} else {
					showBodyList();
				}
			} else {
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
			nombreText.setText(pruebaDatos != null && pruebaDatos.getNombre() != null ? pruebaDatos.getNombre() : "");
		}
	}

	/**
	 * Texto con los tres primeros puestos de la prueba (para compartir); los que estan fuera no tienen puesto
	 */
	public String getPodio() {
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
		return podio.length() == 0 ? "Sin resultados" : podio.trim();
	}

	// Show / hide views

	protected void showForm() {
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

	// Carga de escudos (banderas) sin bloquear la lista, con cache de imagenes

	@TargetApi(11)
	public void loadEscudo(String img_url, ImageView img_view) {
		Drawable d = ImagesCache.get(img_url);
		if (d != null) {
			img_view.setImageDrawable(d);
		} else if (cancelPotentialWork(img_url, img_view)) {
			final EscudoWorkerTask task = new EscudoWorkerTask(img_view, img_url);
			img_view.setImageDrawable(new AsyncDrawable(task));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, img_url);
				} catch (Exception e) {
					Log.e("UE", "Error on Thread Pool Executor");
				}
			} else {
				task.execute(img_url);
			}
		}
	}

	private static boolean cancelPotentialWork(String url, ImageView img_view) {
		final EscudoWorkerTask task = getEscudoWorkerTask(img_view);
		if (task != null) {
			if (!TextUtils.equals(task.url, url)) {
				task.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	private static EscudoWorkerTask getEscudoWorkerTask(ImageView img_view) {
		if (img_view != null && img_view.getDrawable() instanceof AsyncDrawable) {
			return ((AsyncDrawable) img_view.getDrawable()).getEscudoWorkerTask();
		}
		return null;
	}

	private static class AsyncDrawable extends ColorDrawable {
		private final WeakReference<EscudoWorkerTask> taskReference;

		public AsyncDrawable(EscudoWorkerTask task) {
			super(Color.TRANSPARENT);
			taskReference = new WeakReference<EscudoWorkerTask>(task);
		}

		public EscudoWorkerTask getEscudoWorkerTask() {
			return taskReference.get();
		}
	}

	private static class EscudoWorkerTask extends AsyncTask<String, Void, Drawable> {
		private final String url;
		private final WeakReference<ImageView> imageViewReference;

		public EscudoWorkerTask(ImageView imageView, String url) {
			this.url = url;
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Drawable doInBackground(String... params) {
			return ImageUtils.LoadImageFromWebOperations(url);
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			if (!isCancelled() && drawable != null) {
				ImagesCache.put(url, drawable);
				final ImageView imageView = imageViewReference.get();
				if (imageView != null && this == getEscudoWorkerTask(imageView)) {
					imageView.setImageDrawable(drawable);
				}
			}
		}
	}
}
