/*
 * Shared base for live race screens: it reads the phase and team ids from the launch intent, keeps
 * the current race data across recreation, and reacts to fetch results from the parent live-screen
 * flow. After a successful fetch it selects the tab of the session the data marks as current, then
 * asks the subclass to draw the scoreboard. A fetch error clears the data, so hasData reports
 * none. Tab changes update tracking and the action bar title only while data is present.
 * Subclasses supply the tabs, the fetching, the scoreboard and the podium text used when sharing,
 * and a static helper picks which subclass to open for a competition id.
 */
package com.ue.projects.deportes.lite.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.formula1.Formula1EnvivoActivity;
import com.ue.projects.deportes.lite.activities.motos.MotosEnvivoActivity;
import com.ue.projects.deportes.lite.activities.motos.motogp.MotoGPEnvivoActivity;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.EnvivoDatosCarreras;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.tagging.OmnitureTrackingHelper;

public abstract class EnvivoCarreraActivity extends EnvivoActivity {

	/**
	 * Tab tags matched in getEnvivoSuccess and OnTabHelperTabChange; a tab registered under any
	 * other tag gets no title or tracking update here.
	 */
	public static String TAB_LIBRES1_TAG = "libres1";
	public static String TAB_LIBRES2_TAG = "libres2";
	public static String TAB_LIBRES3_TAG = "libres3";
	public static String TAB_LIBRES4_TAG = "libres4";
	public static String TAB_CALIFICACION_TAG = "calificacion";
	public static String TAB_CARRERA_TAG = "carrera";

	/**
	 * Latest race data, where null means none: hasData reports on it, getEnvivoError resets it,
	 * and OnTabHelperTabChange skips its updates while it is null.
	 */
	protected EnvivoDatosCarreras currentDatosEnvivo;

	/**
	 * These fields stay empty only when the intent has no extras; with extras but a missing key,
	 * getStringExtra leaves the field null.
	 */
	protected String faseJornada = "";
	protected String idLocal = "";
	protected String idVisitante = "";

	protected TextView headerGPInfo;

	@Override
	protected abstract void createTabs();

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected abstract void populateMarcador();

	@Override
	protected abstract void getEnvivoAttempt(boolean showProgress);

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_envivo_carreras;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerGPInfo = (TextView) findViewById(R.id.envivos_info_gp_text);

		Intent i = getIntent();
		if (i != null && i.getExtras() != null) {
			faseJornada = i.getStringExtra("fasejornada");
			idLocal = i.getStringExtra("idlocal");
			idVisitante = i.getStringExtra("idvisitante");
		}

		if (savedInstanceState != null) {
			// The data is restored before the tab replay so that OnTabHelperTabChange sees it and
			// sets the title; in the other order its null check would skip the update.
			if (savedInstanceState.containsKey("currentDatosEnvivo")) {
				currentDatosEnvivo = new EnvivoDatosCarreras(
						savedInstanceState.getBundle("currentDatosEnvivo"));
			}

			// Replays the tab handling for a tab tag already set when the activity is recreated,
			// so title and tracking match that tab.
			if (selectedTabTag != null) {
				OnTabHelperTabChange(selectedTabTag);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (currentDatosEnvivo != null) {
			outState.putBundle("currentDatosEnvivo", currentDatosEnvivo.getBundle());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.envivo_menu_share) {
			// The session to share is the one whose id equals the current result id; when none
			// matches, false is returned and the menu event is left unhandled.
			DetailJornadaCarrerasPrueba pruebaActual = currentDatosEnvivo
					.getDetailPruebaFromId(currentDatosEnvivo.getIdResultadoActual());
			if (pruebaActual != null) {
				// Text layout is "<race> <circuit>: <session>", then date and time, a blank line,
				// the podium from the subclass, two blank lines and the footer string.
				String text = currentDatosEnvivo.getNombreCarrera() + " "
						+ currentDatosEnvivo.getNombreCircuito() + ": " + pruebaActual.getNombre()
						+ "\n" + pruebaActual.getFecha() + " " + pruebaActual.getHora() + "\n\n"
						+ getPodioFromPrueba(currentDatosEnvivo.getIdResultadoActual()) + "\n\n\n"
						+ getResources().getString(R.string.envivo_shared_info_footer);

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.envivo_shared_info_subject));
				intent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(intent,
						getResources().getString(R.string.envivo_share_action_title)));
				return true;
			} else {
				return false;
			}
		} else if (item.getItemId() == R.id.envivo_menu_refresh) {
			refreshData();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	protected abstract String getPodioFromPrueba(String pruebaId);

	@Override
	protected boolean hasData() {
		return currentDatosEnvivo != null;
	}

	@Override
	protected void getEnvivoSuccess(boolean newEnvivosActivity) {
		super.getEnvivoSuccess(newEnvivosActivity);

		// Runs only when the flag is set and the shared detail is race data; each id check is
		// separate, and when the current result id matches none of the six states the tab stays as
		// it was.
		if (newEnvivosActivity && currentDetailJornada instanceof DetailJornadaCarreras) {
			DetailJornadaCarreras djc = (DetailJornadaCarreras) currentDetailJornada;

			// Select the tab of the session currently in progress
			if (djc.getIdResultadoActual().equals(DetailJornadaCarreras.ID_ESTADO_LIBRES1) && newEnvivosActivity) {
				OnTabHelperTabChange(TAB_LIBRES1_TAG);
			}
			if (djc.getIdResultadoActual().equals(DetailJornadaCarreras.ID_ESTADO_LIBRES2)) {
				tabHelper.setCurrentTabByTag(TAB_LIBRES2_TAG);
			}
			if (djc.getIdResultadoActual().equals(DetailJornadaCarreras.ID_ESTADO_LIBRES3)) {
				tabHelper.setCurrentTabByTag(TAB_LIBRES3_TAG);
			}
			if (djc.getIdResultadoActual().equals(DetailJornadaCarreras.ID_ESTADO_LIBRES4)) {
				tabHelper.setCurrentTabByTag(TAB_LIBRES4_TAG);
			}
			if (djc.getIdResultadoActual().equals(DetailJornadaCarreras.ID_ESTADO_CALIFICACION)) {
				tabHelper.setCurrentTabByTag(TAB_CALIFICACION_TAG);
			}
			if (djc.getIdResultadoActual().equals(DetailJornadaCarreras.ID_ESTADO_CARRERA)) {
				tabHelper.setCurrentTabByTag(TAB_CARRERA_TAG);
			}
		}

		// Called on every success, whether or not a tab was chosen, so the scoreboard is redrawn
		// for the new data.
		populateMarcador();
	}

	@Override
	protected void getEnvivoError() {
		super.getEnvivoError();
		// Dropping the data makes hasData false and stops tab changes from updating title and
		// tracking.
		currentDatosEnvivo = null;
	}

	@Override
	public void OnTabHelperTabChange(String tabTag) {
		super.OnTabHelperTabChange(tabTag);

		// Without data nothing is tracked or retitled; an unknown tag also falls through all
		// branches.
		if (currentDatosEnvivo != null) {
			if (tabTag.equals(TAB_LIBRES1_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Libres 1", nombreDeporte,
						nombreCompeticion, nombreJornada, null, null);
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_libres1_title));
			} else if (tabTag.equals(TAB_LIBRES2_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Libres 2", nombreDeporte,
						nombreCompeticion, nombreJornada, null, null);
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_libres2_title));
			} else if (tabTag.equals(TAB_LIBRES3_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Libres 3", nombreDeporte,
						nombreCompeticion, nombreJornada, null, null);
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_libres3_title));
			} else if (tabTag.equals(TAB_LIBRES4_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Libres 4", nombreDeporte,
						nombreCompeticion, nombreJornada, null, null);
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_libres4_title));
			} else if (tabTag.equals(TAB_CALIFICACION_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Calificacion", nombreDeporte,
						nombreCompeticion, nombreJornada, null, null);
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_calificacion_title));
			} else if (tabTag.equals(TAB_CARRERA_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Carrera", nombreDeporte,
						nombreCompeticion, nombreJornada, null, null);
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_carrera_title));
			}
		}
	}

	/**
	 * competicionId must be non-null because equals is called on it. MotoGP maps to
	 * MotoGPEnvivoActivity, Moto2 or Moto3 to MotosEnvivoActivity, and every other id, unknown
	 * ones included, to Formula1EnvivoActivity.
	 */
	public static final Class<?> getEnvivoClassFromCompeticionId(String competicionId) {

		return competicionId.equals(StaticDeportesData.COMPETICION_MOTO_GP_ID) ? MotoGPEnvivoActivity.class
				: (competicionId.equals(StaticDeportesData.COMPETICION_MOTO_2_ID) || competicionId
						.equals(StaticDeportesData.COMPETICION_MOTO_3_ID)) ? MotosEnvivoActivity.class
						: Formula1EnvivoActivity.class;
	}
}
