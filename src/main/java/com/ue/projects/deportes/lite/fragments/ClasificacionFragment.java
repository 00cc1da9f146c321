/*
 * Downloads and shows one competition standings table. newInstance picks the sport-specific
 * subclass and packs the arguments. onCreate unpacks them, builds position-to-colour maps from the
 * structure's legend, and restores an already downloaded table from saved state. onViewCreated
 * either repaints that table or starts GetClasificacionTask, whose result switches the screen
 * between the progress, error and body views. Subclasses must call initializeComponents while
 * building their view, before onViewCreated, and draw the data in populateClasificacion; tapping
 * the error view retries the download.
 */
package com.ue.projects.deportes.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacion;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionClasificacionColor;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionClasificacionEstructura;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.util.ImageUtils;

import java.util.HashMap;

/**
 * Clasificacion de una competicion (una tabla). Descarga y parsea la clasificacion y las subclases
 * la pintan en populateClasificacion().
 */
public abstract class ClasificacionFragment extends Fragment implements View.OnClickListener {

	/**
	 * Argument keys are shared by newInstance and onCreate; changing a key on one side only loses
	 * that argument.
	 */
	private static final String RUTA_BASE_ARG = "rutabasearg";
	private static final String ESTRUCTURA_ARG = "estructuraarg";
	private static final String DEPORTE_ID_ARG = "deporteidarg";
	private static final String DEPORTE_NOMBRE_ARG = "deportenombrearg";
	private static final String COMPETICION_NOMBRE_ARG = "competicionnombrearg";
	private static final String TYPE_ARG = "typearg";
	private static final String DESCRIPTOR_HEADER_ARG = "descriptorheaderarg";

	//args
	private String rutaBase;
	/**
	 * Sent as the third task parameter and used only to fetch race headers for sports that are not
	 * match-based.
	 */
	private String descriptorHeaderClasificaciones;
	protected DetailCompeticionClasificacionEstructura currentCompeticionClasificacionEstructura;
	protected String deporteId;
	protected String deporteName;
	protected String competicionName;
	/**
	 * Read with getInt in onCreate, so after onCreate it is 0 when the argument is absent, not
	 * null.
	 */
	protected Integer type;

	//Datos
	protected DetailClasificacion currentClasificacion;
	/**
	 * Keyed by position string, for example a legend colour with fondo "1A2B3C" and posiciones "1"
	 * and "2" maps both "1" and "2" to "#1A2B3C".
	 */
	protected HashMap<String, String> coloresFondo = new HashMap<String, String>();
	protected HashMap<String, String> coloresTexto = new HashMap<String, String>();

	//Views
	private View mClasificacionStatusView;
	/**
	 * The error view also acts as the retry button through onClick.
	 */
	private View mClasificacionErrorView;
	private View mClasificacionFormView;

	//Task
	private GetClasificacionTask mGetClasificacionTask;

	/**
	 * deporteId decides the fragment class via StaticDeportesData.getClasificacionFragment.
	 * estructura is optional and left out of the arguments when null, which later makes
	 * getClasificacionAttempt go straight to the error view.
	 */
	public static ClasificacionFragment newInstance(Context context, String rutaBase, DetailCompeticionClasificacionEstructura estructura,
			String deporteId, String deporteNombre, String competicionNombre, int type, String descriptorHeaderClasificaciones) {
		ClasificacionFragment fragment = StaticDeportesData.getClasificacionFragment(deporteId);
		Bundle args = new Bundle();
		args.putString(RUTA_BASE_ARG, rutaBase);
		if (estructura != null)
			args.putBundle(ESTRUCTURA_ARG, estructura.getBundle());
		args.putString(DEPORTE_ID_ARG, deporteId);
		args.putString(DEPORTE_NOMBRE_ARG, deporteNombre);
		args.putString(COMPETICION_NOMBRE_ARG, competicionNombre);
		args.putInt(TYPE_ARG, type);
		args.putString(DESCRIPTOR_HEADER_ARG, descriptorHeaderClasificaciones);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		rutaBase = b.getString(RUTA_BASE_ARG);
		// containsKey is needed because newInstance omits the structure when it is null; the field
		// then stays null.
		if (b.containsKey(ESTRUCTURA_ARG))
			currentCompeticionClasificacionEstructura = new DetailCompeticionClasificacionEstructura(b.getBundle(ESTRUCTURA_ARG));
		deporteId = b.getString(DEPORTE_ID_ARG);
		deporteName = b.getString(DEPORTE_NOMBRE_ARG);
		competicionName = b.getString(COMPETICION_NOMBRE_ARG);
		type = b.getInt(TYPE_ARG);
		descriptorHeaderClasificaciones = b.getString(DESCRIPTOR_HEADER_ARG);

		//Colores de los puestos segun la leyenda
		if (currentCompeticionClasificacionEstructura != null) {
			// If a position is listed under more than one legend colour, the later colour
			// overwrites the earlier one in both maps.
			for (DetailCompeticionClasificacionColor color : currentCompeticionClasificacionEstructura.getColores()) {
				for (String puesto : color.getPosiciones()) {
					coloresFondo.put(puesto, "#" + color.getFondo());
					coloresTexto.put(puesto, "#" + color.getTexto());
				}
			}
		}

		// deporteId is passed so the restore targets the same sport as the save; it is read
		// earlier in this method for that reason.
		if (savedInstanceState != null && savedInstanceState.containsKey("currentClasificacion"))
			currentClasificacion = DetailClasificacion.instanceDetailClasificacion(savedInstanceState.getBundle("currentClasificacion"), deporteId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only a finished table is saved; a download still running is not, so after recreation
		// onViewCreated starts a new one.
		if (currentClasificacion != null)
			outState.putBundle("currentClasificacion", currentClasificacion.getBundle());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Recupera las vistas de estado (progreso, error y cuerpo) del layout de la subclase
	 */
	public void initializeComponents(View v, LayoutInflater inflater) {
		// All three ids must exist in the subclass layout, because showOnly dereferences every one
		// of these views.
		mClasificacionStatusView = v.findViewById(R.id.clasificacion_status);
		mClasificacionErrorView = v.findViewById(R.id.clasificacion_error);
		mClasificacionFormView = v.findViewById(R.id.clasificacion_body);
		mClasificacionErrorView.setOnClickListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A table restored in onCreate or kept from an earlier download is repainted without a
		// network request.
		if (currentClasificacion == null) {
			getClasificacionAttempt();
		} else {
			showForm();
			populateClasificacion();
		}
	}

	@Override
	public void onDetach() {
		// Cancelling keeps a late result from reaching a detached fragment, and clearing the field
		// lets a later attempt create a new task.
		if (mGetClasificacionTask != null) {
			mGetClasificacionTask.cancel(true);
			mGetClasificacionTask = null;
		}
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		if (v == mClasificacionErrorView)
			getClasificacionAttempt();
	}

	/**
	 * Pinta la clasificacion actual
	 */
	protected abstract void populateClasificacion();

	//Show Hide Views
	private void showProgress() {
		showOnly(mClasificacionStatusView);
	}

	private void showError() {
		showOnly(mClasificacionErrorView);
	}

	private void showForm() {
		showOnly(mClasificacionFormView);
	}

	/**
	 * The shown view is set VISIBLE before its fade-in so the fade can be seen. The other two fade
	 * to alpha 0 and are set GONE only when their animation ends, so they stay laid out during the
	 * fade.
	 */
	private void showOnly(View shown) {
		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
		for (final View v : new View[] {mClasificacionStatusView, mClasificacionErrorView, mClasificacionFormView}) {
			final boolean visible = (v == shown);
			if (visible)
				v.setVisibility(View.VISIBLE);
			v.animate().setDuration(shortAnimTime).alpha(visible ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							v.setVisibility(visible ? View.VISIBLE : View.GONE);
						}
					});
		}
	}

	//Operations
	private void getClasificacionAttempt() {
		// Without a structure there is no descriptor to request, so the error view appears;
		// tapping it comes back here and shows the error again.
		if (currentCompeticionClasificacionEstructura == null) {
			showError();
			return;
		}
		showProgress();
		// If a task is already running, only the progress view is shown and no second download
		// starts.
		if (mGetClasificacionTask == null) {
			mGetClasificacionTask = new GetClasificacionTask(getActivity().getApplicationContext());
			try {
				// Runs on the shared thread pool; if submitting throws, the task is dropped and
				// reported through the same error path as a failed download.
				mGetClasificacionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rutaBase,
						currentCompeticionClasificacionEstructura.getDescriptor(), descriptorHeaderClasificaciones);
			} catch (Exception e) {
				Log.e("UE", "Error on Thread Pool Executor");
				mGetClasificacionTask = null;
				onGetClasificacionError();
			}
		}
	}

	/**
	 * Expects its parameters in this order: rutaBase, the structure descriptor, then the header
	 * descriptor.
	 */
	public class GetClasificacionTask extends AsyncTask<String, Void, DetailClasificacion> {

		private final Context context;

		public GetClasificacionTask(Context context) {
			this.context = context;
		}

		@Override
		protected DetailClasificacion doInBackground(String... params) {
			String dataClasificacion = null;
			String dataHeaders = null;
			try {
				dataClasificacion = GekaServer.getClasificacionService(context, params[0], params[1]);
				// Only sports that are not match-based (races) need the second request for
				// headers; match sports skip it.
				if (!StaticDeportesData.areSportsOfMatches(deporteId))
					dataHeaders = GekaServer.getHeadersClasificacionesCarrerasService(context, params[0], params[2]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			//Las carreras necesitan los nombres de las carreras para parsear
			if (isCancelled() || dataClasificacion == null
					|| (dataHeaders == null && !StaticDeportesData.areSportsOfMatches(deporteId)))
				return null;
			// Reached only when the task is not cancelled and every needed payload arrived; a null
			// returned by parsing is treated as an error by onPostExecute.
			return GekaServer.parseJSONToDetailClasificacion(dataClasificacion, dataHeaders, deporteId);
		}

		@Override
		protected void onPostExecute(DetailClasificacion clasificacion) {
			// The field is cleared before dispatching, so a retry from the error view can start a
			// new task.
			mGetClasificacionTask = null;
			if (clasificacion == null)
				onGetClasificacionError();
			else
				onGetClasificacionSuccess(clasificacion);
		}

		@Override
		protected void onCancelled() {
			// onPostExecute does not run after a cancel, so the views keep their current state.
			mGetClasificacionTask = null;
		}
	}

	private void onGetClasificacionSuccess(DetailClasificacion clasificacion) {
		currentClasificacion = clasificacion;
		// The download can finish after the view is gone; the table is still kept, and
		// onViewCreated paints it when a view exists again.
		if (getView() != null) {
			showForm();
			populateClasificacion();
		}
	}

	private void onGetClasificacionError() {
		// Clearing the table makes the next onViewCreated start a fresh download instead of
		// painting stale data.
		currentClasificacion = null;
		if (getView() != null)
			showError();
	}

	public void loadEscudo(String url, ImageView imageView) {
		ImageUtils.loadEscudo(url, imageView);
	}
}
