/*
 * Drives a live motorcycle race weekend screen with one tab per session: three free practices,
 * qualifying and the race. The background task first loads a weekend descriptor, then uses it to
 * fetch and parse the data of each session. When a session parses to null it falls back to the
 * already loaded detail of the round. It stores the combined EnvivoDatosCarreras in
 * currentDatosEnvivo. On success, updateTabsContent gives each fragment its own session, and
 * getPodioFromPrueba reads a session's podium back from the matching fragment.
 */
package com.ue.projects.deportes.lite.activities.motos;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ue.projects.deportes.lite.activities.EnvivoActivity;
import com.ue.projects.deportes.lite.activities.EnvivoCarreraActivity;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.EnvivoCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.EnvivoDatosCarreras;
import com.ue.projects.deportes.lite.fragments.EnvivoPruebaFragment;
import com.ue.projects.deportes.lite.tabcompat.CompatTab;

public class MotosEnvivoActivity extends EnvivoCarreraActivity
{
	/**
	 * Fragments are null until createTabs runs, and updateTabsContent and getPodioFromPrueba both
	 * check for that.
	 */
	protected EnvivoPruebaFragment libres1Fragment;
	protected EnvivoPruebaFragment libres2Fragment;
	protected EnvivoPruebaFragment libres3Fragment;
	protected EnvivoPruebaFragment libres4Fragment;
	protected EnvivoPruebaFragment calificacionFragment;
	protected EnvivoPruebaFragment carreraFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String baseUrlJornadas = "json/jornadas/";
		// For round 7 the data path is "json/jornadas/jornada_7.json".
		rutaDatos = baseUrlJornadas  + "jornada_" + numeroJornada + ".json";
	}

	@Override
	protected void createTabs()
	{
		// Each session gets its own fragment instance built with the same sport and competition
		// ids; tabs are added as L1, L2, L3, Calif., Carrera.
		libres1Fragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab libres1Tab = tabHelper.newTab(TAB_LIBRES1_TAG).setText("L1").setFragment(libres1Fragment);
		tabHelper.addTab(libres1Tab);

		libres2Fragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab libres2Tab = tabHelper.newTab(TAB_LIBRES2_TAG).setText("L2").setFragment(libres2Fragment);
		tabHelper.addTab(libres2Tab);

		libres3Fragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab libres3Tab = tabHelper.newTab(TAB_LIBRES3_TAG).setText("L3").setFragment(libres3Fragment);
		tabHelper.addTab(libres3Tab);

		calificacionFragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab calificacionTab = tabHelper.newTab(TAB_CALIFICACION_TAG).setText("Calif.").setFragment(calificacionFragment);
		tabHelper.addTab(calificacionTab);

		carreraFragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab carreraTab = tabHelper.newTab(TAB_CARRERA_TAG).setText("Carrera").setFragment(carreraFragment);
		tabHelper.addTab(carreraTab);
	}

	@Override
	protected void populateMarcador()
	{
		// Only the circuit name is written to the header.
		headerGPInfo.setText(currentDatosEnvivo.getNombreCircuito());
	}
	

	@Override
	protected String getPodioFromPrueba(String idPrueba)
	{
		// Maps a session id to its fragment. An unknown id, or a fragment not yet created, gives
		// "Sin resultados"; for example ID_ESTADO_CARRERA returns carreraFragment's podium.
		EnvivoPruebaFragment prueba = null;
		if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_CARRERA)) // Carrera
		{
			prueba = carreraFragment;
		}
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION)) //  Calificacion
		{
			prueba = calificacionFragment;
		}
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES1)) // Libres 1
		{
			prueba = libres1Fragment;
		}
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES2)) // Libres 2
		{
			prueba = libres2Fragment;
		}
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES3)) // Libres 3
		{
			prueba = libres3Fragment;
		}
		return (prueba != null) ? prueba.getPodio() : "Sin resultados";
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void getEnvivoAttempt(boolean showProgress)
	{
		// Same start-up as the football screen: cancel and drop any running task, then run the new
		// one on the thread pool where the API level allows it, and only log a failure to start.
		if (getEnvivoTask != null)
		{
			getEnvivoTask.cancel(true);
			getEnvivoTask = null;
		}
		getEnvivoTask = new GetEnvivoServiceTask(showProgress);
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				getEnvivoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else 
				getEnvivoTask.execute();
		}
		catch (Exception e)
		{
			Log.e("UE", "Error on Thread Pool Executor");
		}
	}

	@Override
	protected void getEnvivoSuccess(boolean newEnvivosActivity)
	{
		// The base success handling runs first, and then every session tab is refreshed.
		super.getEnvivoSuccess(newEnvivosActivity);
		updateTabsContent();
	}
	
	@Override
	protected void updateTabsContent()
	{
		if (libres1Fragment != null)
		{
			// Each fragment receives only its own session from the combined data.
			libres1Fragment.updateData(currentDatosEnvivo.getL1());
		}
		if (libres2Fragment != null)
		{
			libres2Fragment.updateData(currentDatosEnvivo.getL2());
		}
		if (libres3Fragment != null)
		{
			libres3Fragment.updateData(currentDatosEnvivo.getL3());
		}
		if (libres4Fragment != null)
		{
			libres4Fragment.updateData(currentDatosEnvivo.getL4());
		}
		if (calificacionFragment != null)
		{
			calificacionFragment.updateData(currentDatosEnvivo.getCali());
		}
		if (carreraFragment != null)
		{
			carreraFragment.updateData(currentDatosEnvivo.getCarre());
		}
	}

	public class GetEnvivoServiceTask extends EnvivoActivity.GetEnvivoServiceTask
	{
		protected boolean showProgress = false;
		protected boolean newEnvivosActivity = false;
		
		public GetEnvivoServiceTask(boolean showProgress)
		{
			super();
			this.showProgress = showProgress;
		}
		
		@Override
		protected void onPreExecute()
		{
			// A spinner is also shown when the error view is visible, so a retry after an error
			// gives feedback.
			if (showProgress || mEnvivosErrorView.getVisibility() == View.VISIBLE)
			{
				showProgress();
			}
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			Boolean b;
			try 
			{
				// Both the base path and the round data path are required.
				if (rutaBaseCompeticion != null && rutaDatos != null)
				{
					String datosEnvivoData = GekaServer.getEnvivoCarrerasService(MotosEnvivoActivity.this, rutaBaseCompeticion, rutaDatos);
					if (!isCancelled())
					{
						EnvivoDatosCarreras envivoDatos = GekaServer.parseJSONToEnvivoDatosCarreras(datosEnvivoData);
						// A descriptor that fails to parse ends the run as a failure. The
						// descriptor supplies the path and details for each session request below.
						if (envivoDatos != null)
						{
							// The five session requests run one after another on this thread
							// before the next cancellation check.
							String datosLibres1 = GekaServer.getEnvivoPruebaCarrerasService(MotosEnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES1));
							String datosLibres2 = GekaServer.getEnvivoPruebaCarrerasService(MotosEnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES2));
							String datosLibres3 = GekaServer.getEnvivoPruebaCarrerasService(MotosEnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES3));
							String calificacion = GekaServer.getEnvivoPruebaCarrerasService(MotosEnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION));
							String carrera = GekaServer.getEnvivoPruebaCarrerasService(MotosEnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_CARRERA));

							EnvivoCarrerasPrueba l1 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres1, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES1));
							EnvivoCarrerasPrueba l2 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres2, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES2));
							EnvivoCarrerasPrueba l3 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres3, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES3));
							EnvivoCarrerasPrueba cali = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(calificacion, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION));
							EnvivoCarrerasPrueba carre = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(carrera, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_CARRERA));

							// For each session that parsed to null, it is rebuilt from the static
							// round detail when that detail has the session. It stays null if
							// neither source has it.
							if (currentDetailJornada instanceof DetailJornadaCarreras)
							{
								DetailJornadaCarreras djc = (DetailJornadaCarreras) currentDetailJornada;
								DetailJornadaCarrerasPrueba djcp;
								if (l1 == null)
								{
									djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES1);
									if (djcp != null)
									{
										l1 = new EnvivoCarrerasPrueba(djcp);
									}
								}
								if (l2 == null)
								{
									djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES2);
									if (djcp != null)
									{
										l2 = new EnvivoCarrerasPrueba(djcp);
									}
								}
								if (l3 == null)
								{
									djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES3);
									if (djcp != null)
									{
										l3 = new EnvivoCarrerasPrueba(djcp);
									}
								}
								if (cali == null)
								{
									djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_CALIFICACION);
									if (djcp != null)
									{
										cali = new EnvivoCarrerasPrueba(djcp);
									}
								}
								if (carre == null)
								{
									djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_CARRERA);
									if (djcp != null)
									{
										carre = new EnvivoCarrerasPrueba(djcp);
									}
								}
							}

							// Sessions are attached before the object is published, so other code
							// never sees it without them.
							envivoDatos.setL1(l1);
							envivoDatos.setL2(l2);
							envivoDatos.setL3(l3);
							envivoDatos.setCali(cali);
							envivoDatos.setCarre(carre);
							// Data is published only if the task was not cancelled, and
							// cancellation is checked again after the assignment to decide the
							// result.
							if (!isCancelled())
							{
								if (currentDatosEnvivo == null)
								{
									// This is the first load only when no data was held before
									// this run.
									newEnvivosActivity = true;
								}
								currentDatosEnvivo = envivoDatos;
								if (isCancelled())
									b = false;
								else 
									b = true;
							}
							else
							{
								b = false;
							}
						}
						else
						{
							b = false;
						}
					}
					else
					{
						b = false;
					}
				}
				else
				{
					b = false;
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				b = false;
			}

			return b;
		}

		@Override
		protected void onPostExecute(final Boolean result)
		{
			// The reference is cleared before the handlers run, so a new attempt started from them
			// is not mistaken for this task.
			getEnvivoTask = null;

			// Success needs both a true result and data actually present.
			if (result && currentDatosEnvivo != null)
			{
				getEnvivoSuccess(newEnvivosActivity);
				showForm();
			}
			else
			{
				getEnvivoError();
			}
		}

		@Override
		protected void onCancelled()
		{
			// solo la tarea en curso: una anterior, ya cancelada y sustituida, no toca la nueva ni sus datos
			if (getEnvivoTask != this)
				return;
			// Clearing the data also makes the next successful load count as the first one.
			currentDatosEnvivo = null;
			getEnvivoTask = null;
		}
	}
}
