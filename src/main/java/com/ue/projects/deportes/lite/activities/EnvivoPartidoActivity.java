/*
 * Shared base for live match screens: it builds the data and commentary file paths from intent
 * extras, keeps match data and commentary across recreation, and loads both team crests in the
 * background for the scoreboard header. Header views are bound in onCreate. populateMarcador
 * starts one crest task per side until that side has loaded, and each task result sets the loaded
 * flag that getEscudoLocal and getEscudoVisitante read. A fetch error clears both data objects,
 * while a successful fetch with the new-screen flag runs the narration tab handling. Tab changes
 * send tracking with the team pair and set the action bar title while data is present.
 */
package com.ue.projects.deportes.lite.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.cache.ImagesCache;
import com.ue.projects.deportes.lite.datatypes.EnvivoDatosPartidos;
import com.ue.projects.deportes.lite.datatypes.EnvivoNarracion;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.tagging.OmnitureTrackingHelper;
import com.ue.projects.deportes.lite.util.ImageUtils;

public abstract class EnvivoPartidoActivity extends EnvivoActivity {

	/**
	 * Tab tags compared in OnTabHelperTabChange; the narration tag is also the one handled after a
	 * successful fetch with the new-screen flag.
	 */
	public static String TAB_NARRACION_TAG = "narracion";
	public static String TAB_ALINEACIONES_TAG = "alineaciones";
	public static String TAB_ESTADISTICAS_TAG = "estadisticas";

	/**
	 * Read from the intent with a default of true; true selects the narracion_ file and false the
	 * narracion_redaccion_ file.
	 */
	protected boolean hasNarracionRedaccion;

	protected EnvivoDatosPartidos currentDatosEnvivo;
	protected EnvivoNarracion currentNarracionEnvivo;

	protected String faseJornada = "";
	protected String idLocal = "";
	protected String idVisitante = "";
	/**
	 * Relative commentary path built in onCreate; it stays null when the intent carries no extras.
	 */
	protected String rutaNarracion;

	protected View headerBlock;
	protected ImageView escudoLocal;
	protected ImageView escudoVisitante;
	protected TextView headerEquipoLocal;
	protected TextView headerEquipoVisitante;
	protected TextView headerMarcadorLocal;
	protected TextView headerMarcadorVisitante;
	protected TextView headerPenaltisLocal;
	protected TextView headerPenaltisVisitante;
	protected TextView headerMinuto;
	protected TextView headerPartidoInfo;

	/**
	 * Set only by a crest task that got an image; while false, populateMarcador starts a new task
	 * for that side and the getters fall back to the image cache.
	 */
	private boolean escudoLocalLoaded = false;
	private boolean escudoVisitanteLoaded = false;

	@Override
	protected abstract void createTabs();

	@Override
	protected abstract void getEnvivoAttempt(boolean showProgress);

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_envivo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerEquipoLocal = (TextView) findViewById(R.id.envivos_header_equipo_local);
		headerEquipoVisitante = (TextView) findViewById(R.id.envivos_header_equipo_visitante);
		headerEquipoLocal.setTypeface(StaticDeportesData
				.getRobotoRegular(getApplicationContext()));
		headerEquipoVisitante.setTypeface(StaticDeportesData
				.getRobotoRegular(getApplicationContext()));

		headerMarcadorLocal = (TextView) findViewById(R.id.envivos_header_puntuacion_local);
		headerMarcadorVisitante = (TextView) findViewById(R.id.envivos_header_puntuacion_visitante);
		headerMarcadorLocal.setTypeface(StaticDeportesData
				.getRobotoRegular(getApplicationContext()));
		headerMarcadorVisitante.setTypeface(StaticDeportesData
				.getRobotoRegular(getApplicationContext()));

		headerPenaltisLocal = (TextView) findViewById(R.id.envivos_header_penaltis_local);
		headerPenaltisVisitante = (TextView) findViewById(R.id.envivos_header_penaltis_visitante);
		headerMinuto = (TextView) findViewById(R.id.envivos_header_minuto);
		headerBlock = findViewById(R.id.envivos_marcador_block);
		headerPartidoInfo = (TextView) findViewById(R.id.envivos_info_partido_text);
		nombreCompeticionView = (TextView) findViewById(R.id.envivos_competicion_info);
		nombreJornadaView = (TextView) findViewById(R.id.envivos_jornada_info);
		nombreDeporteView = (TextView) findViewById(R.id.envivos_deporte_info);

		Intent i = getIntent();
		if (i != null && i.getExtras() != null) {
			faseJornada = i.getStringExtra("fasejornada");
			idLocal = i.getStringExtra("idlocal");
			idVisitante = i.getStringExtra("idvisitante");
			hasNarracionRedaccion = i.getBooleanExtra("narracionenvivosalternativa", true);

			// Team ids are left-padded with zeros to five characters in the file names
			if (hasNarracionRedaccion) {
				// Example: phase "F", round 12 and ids "123" and "4567" give
				// json/envivos/F/12/narracion_00123_04567.json; "%5s" pads on the left to five
				// characters but never truncates, so a longer id is used whole.
				rutaNarracion = "json/envivos/" + faseJornada + "/" + numeroJornada + "/"
						+ "narracion_" + String.format("%5s", idLocal).replace(" ", "0") + "_"
						+ String.format("%5s", idVisitante).replace(" ", "0") + ".json";
			} else {
				rutaNarracion = "json/envivos/" + faseJornada + "/" + numeroJornada + "/"
						+ "narracion_redaccion_" + String.format("%5s", idLocal).replace(" ", "0")
						+ "_" + String.format("%5s", idVisitante).replace(" ", "0") + ".json";
			}

			// Assigns the inherited rutaDatos with the same pattern and the datos_ prefix, giving
			// json/envivos/F/12/datos_00123_04567.json for the same example.
			rutaDatos = "json/envivos/" + faseJornada + "/" + numeroJornada + "/" + "datos_"
					+ String.format("%5s", idLocal).replace(" ", "0") + "_"
					+ String.format("%5s", idVisitante).replace(" ", "0") + ".json";
		}

		// Match data needs idDeporte to be rebuilt, so without a sport id neither data nor
		// commentary is restored; data comes back before the tab replay so OnTabHelperTabChange
		// can read the team names.
		if (savedInstanceState != null && idDeporte != null) {
			if (savedInstanceState.containsKey("currentDatosEnvivo")) {
				currentDatosEnvivo = EnvivoDatosPartidos.instanceEnvivoDatosPartidos(
						savedInstanceState.getBundle("currentDatosEnvivo"), idDeporte);
			}

			if (savedInstanceState.containsKey("currentNarracionEnvivo")) {
				currentNarracionEnvivo = new EnvivoNarracion(
						savedInstanceState.getBundle("currentNarracionEnvivo"));
			}

			if (selectedTabTag != null) {
				OnTabHelperTabChange(selectedTabTag);
			}
		}

		// The crest views are bound after the tab replay above, which does not use them.
		escudoLocal = (ImageView) findViewById(R.id.envivos_header_escudo_local);
		escudoVisitante = (ImageView) findViewById(R.id.envivos_header_escudo_visitante);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (currentDatosEnvivo != null) {
			outState.putBundle("currentDatosEnvivo", currentDatosEnvivo.getBundle());
		}

		if (currentNarracionEnvivo != null) {
			outState.putBundle("currentNarracionEnvivo", currentNarracionEnvivo.getBundle());
		}
		super.onSaveInstanceState(outState);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void populateMarcador() {

		// Each side is fetched on its own; after a failed load the flag stays false, so the next
		// populateMarcador call tries again.
		if (!escudoLocalLoaded) {
			LoadLocalLogo localLogoTask = new LoadLocalLogo();
			// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets
			// both crests load in parallel; a rejected submission is only logged and the crest
			// stays unloaded until a later call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					// The crest URL is read from currentDatosEnvivo, so data must be set before
					// this method runs.
					localLogoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							currentDatosEnvivo.getUrlEscudoLocal());
				} catch (Exception e) {
					Log.e("UE", "Error on Thread Pool Executor");
				}
			} else {
				localLogoTask.execute(currentDatosEnvivo.getUrlEscudoLocal());
			}
		}

		if (!escudoVisitanteLoaded) {
			LoadVisitanteLogo visitanteLogoTask = new LoadVisitanteLogo();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					visitanteLogoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							currentDatosEnvivo.getUrlEscudoVisitante());
				} catch (Exception e) {
					Log.e("UE", "Error on Thread Pool Executor");
				}
			} else {
				visitanteLogoTask.execute(currentDatosEnvivo.getUrlEscudoVisitante());
			}
		}
	}

	/**
	 * Looks the crest up in ImagesCache by URL and downloads it only on a miss, off the main
	 * thread; the URL is kept in a field so onPostExecute can store the image under the same key.
	 */
	protected class LoadLocalLogo extends AsyncTask<String, String, Drawable> {

		private String url = "";

		@Override
		protected Drawable doInBackground(String... params) {
			url = params[0];
			Drawable d = ImagesCache.get(url);
			if (d == null) {
				d = ImageUtils.LoadImageFromWebOperations(url);
			}
			return d;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// On success the image is shown, marked loaded and put in the cache, even when it came
			// from there; on failure a placeholder is shown and the flag stays false. The fade
			// runs in both cases.
			if (result != null) {
				escudoLocal.setImageDrawable(result);
				escudoLocalLoaded = true;
				ImagesCache.put(url, result);
			} else {
				escudoLocal.setImageResource(R.drawable.ic_no_escudo);
				escudoLocalLoaded = false;
			}

			Animation anim = AnimationUtils.loadAnimation(EnvivoPartidoActivity.this,
					R.anim.fade_in_right);
			escudoLocal.startAnimation(anim);
		}
	}

	/**
	 * Same flow as LoadLocalLogo for the visiting crest, with the fade entering from the other
	 * side.
	 */
	protected class LoadVisitanteLogo extends AsyncTask<String, String, Drawable> {

		private String url = "";

		@Override
		protected Drawable doInBackground(String... params) {
			url = params[0];
			Drawable d = ImagesCache.get(url);
			if (d == null) {
				d = ImageUtils.LoadImageFromWebOperations(url);
			}
			return d;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if (result != null) {
				escudoVisitante.setImageDrawable(result);
				escudoVisitanteLoaded = true;
				ImagesCache.put(url, result);
			} else {
				escudoVisitante.setImageResource(R.drawable.ic_no_escudo);
				escudoVisitanteLoaded = false;
			}

			Animation anim = AnimationUtils.loadAnimation(EnvivoPartidoActivity.this,
					R.anim.fade_in_left);
			escudoVisitante.startAnimation(anim);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.envivo_menu_share) {

			// Example share text: "Local 2  -  1 Visitante", then "Estado: " with the state text
			// from StaticDeportesData, then blank lines and the footer; this branch reads
			// currentDatosEnvivo directly, so it expects data to be present.
			String estado = StaticDeportesData.getEstadoForEnvivo(getResources(), currentDatosEnvivo);
			String text = currentDatosEnvivo.getEquipoLocal() + " "
					+ currentDatosEnvivo.getGolesLocal() + "  - " + " "
					+ currentDatosEnvivo.getGolesVisitante() + " "
					+ currentDatosEnvivo.getEquipoVisitante() + "\n" + "Estado: " + estado + "\n\n"
					+ "\n" + getResources().getString(R.string.envivo_shared_info_footer);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.envivo_shared_info_subject));
			intent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(intent,
					getResources().getString(R.string.envivo_share_action_title)));
			return true;
		} else if (item.getItemId() == R.id.envivo_menu_refresh) {
			refreshData();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected boolean hasData() {
		return currentDatosEnvivo != null;
	}

	@Override
	protected void getEnvivoSuccess(boolean newEnvivosActivity) {
		super.getEnvivoSuccess(newEnvivosActivity);

		// Runs the narration tab handling, which sets its title and tracking once data is present.
		if (newEnvivosActivity) {
			OnTabHelperTabChange(TAB_NARRACION_TAG);
		}
	}

	@Override
	protected void getEnvivoError() {
		super.getEnvivoError();
		// Clearing both makes hasData false and stops tab changes from tracking or retitling until
		// a new fetch succeeds.
		currentDatosEnvivo = null;
		currentNarracionEnvivo = null;
	}

	@Override
	public void OnTabHelperTabChange(String tabTag) {
		super.OnTabHelperTabChange(tabTag);

		// Tracking gets the pair "Local-Visitante" as its last argument; the three tags differ, so
		// at most one branch runs and an unknown tag runs none.
		if (currentDatosEnvivo != null) {
			if (tabTag.equals(TAB_NARRACION_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Narracion", nombreDeporte,
						nombreCompeticion, nombreJornada, null,
						currentDatosEnvivo.getEquipoLocal() + "-"
								+ currentDatosEnvivo.getEquipoVisitante());
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_directo_title));
			} if (tabTag.equals(TAB_ALINEACIONES_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Alineaciones", nombreDeporte,
						nombreCompeticion, nombreJornada, null,
						currentDatosEnvivo.getEquipoLocal() + "-"
								+ currentDatosEnvivo.getEquipoVisitante());
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_alineaciones_title));
			} if (tabTag.equals(TAB_ESTADISTICAS_TAG)) {
				OmnitureTrackingHelper.startActivity(this, "Directo Estadisticas", nombreDeporte,
						nombreCompeticion, nombreJornada, null,
						currentDatosEnvivo.getEquipoLocal() + "-"
								+ currentDatosEnvivo.getEquipoVisitante());
				getSupportActionBar().setTitle(
						getResources().getString(R.string.envivos_activity_estadisticas_title));
			}
		}
	}

	@Override
	public Drawable getEscudoLocal() {
		// Returns the shown crest once it has loaded; otherwise it tries the cache with the
		// current data's URL, and gives null when there is no data or no cached image.
		return (escudoLocalLoaded ? escudoLocal.getDrawable()
				: (currentDatosEnvivo != null ? ImagesCache.get(currentDatosEnvivo
						.getUrlEscudoLocal()) : null));
	}

	@Override
	public Drawable getEscudoVisitante() {
		// Mirrors getEscudoLocal for the visiting side, using the visiting flag, view and URL.
		return (escudoVisitanteLoaded ? escudoVisitante.getDrawable()
				: (currentDatosEnvivo != null ? ImagesCache.get(currentDatosEnvivo
						.getUrlEscudoVisitante()) : null));
	}
}
