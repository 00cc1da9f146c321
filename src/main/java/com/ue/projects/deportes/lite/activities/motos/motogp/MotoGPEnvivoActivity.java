/*
 * Specialises the motorbike live-results screen for a weekend with four free-practice sessions, a
 * qualifying session and a race. It builds six tabs, each with its own EnvivoPruebaFragment, and
 * maps a session id back to the matching fragment to read its podium. A refresh cancels any
 * running task and starts a GetEnvivoServiceTask. That task downloads the general live data, then
 * one feed per session, and fills any session the live feed lacks from the current jornada detail.
 * It stores the result in the inherited currentDatosEnvivo field and raises newEnvivosActivity the
 * first time data arrives.
 */
package com.ue.projects.deportes.lite.activities.motos.motogp;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.ue.projects.deportes.lite.activities.motos.MotosEnvivoActivity;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.EnvivoCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.EnvivoDatosCarreras;
import com.ue.projects.deportes.lite.fragments.EnvivoPruebaFragment;
import com.ue.projects.deportes.lite.tabcompat.CompatTab;

public class MotoGPEnvivoActivity extends MotosEnvivoActivity {

	@Override
	protected void createTabs() {
		// Each tab gets its own fragment built with the same sport and competition ids. The
		// fragment fields are kept so getPodioFromPrueba can find them by session id. The order of
		// addTab calls is the tab order: L1, L2, L3, L4, qualifying, race.
		libres1Fragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab tab1 = tabHelper.newTab(TAB_LIBRES1_TAG).setText("L1").setFragment(libres1Fragment);
		tabHelper.addTab(tab1);
		
		libres2Fragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab tab2 = tabHelper.newTab(TAB_LIBRES2_TAG).setText("L2").setFragment(libres2Fragment);
		tabHelper.addTab(tab2);
		
		libres3Fragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab tab3 = tabHelper.newTab(TAB_LIBRES3_TAG).setText("L3").setFragment(libres3Fragment);
		tabHelper.addTab(tab3);
		
		libres4Fragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab tab4 = tabHelper.newTab(TAB_LIBRES4_TAG).setText("L4").setFragment(libres4Fragment);
		tabHelper.addTab(tab4);
		
		calificacionFragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab tab5 = tabHelper.newTab(TAB_CALIFICACION_TAG).setText("Calif.").setFragment(calificacionFragment);
		tabHelper.addTab(tab5);
		
		carreraFragment = EnvivoPruebaFragment.newInstance(idDeporte, idCompeticion);
		CompatTab tab6 = tabHelper.newTab(TAB_CARRERA_TAG).setText("Carrera").setFragment(carreraFragment);
		tabHelper.addTab(tab6);
	}

	/**
	 * Maps a session id from EnvivoDatosCarreras to the fragment created in createTabs and returns
	 * that fragment's podium text.
	 */
	@Override
	protected String getPodioFromPrueba(String idPrueba) {
		EnvivoPruebaFragment fragment = null;
		
		// idPrueba must not be null, since equals is called on it. An id matching none of the six
		// constants, or a match whose fragment is still null, yields the fixed text "Sin
		// resultados".
		if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_CARRERA))
			fragment = carreraFragment;
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION))
			fragment = calificacionFragment;
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES1))
			fragment = libres1Fragment;
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES2))
			fragment = libres2Fragment;
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES3))
			fragment = libres3Fragment;
		else if (idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES4))
			fragment = libres4Fragment;
		
		return fragment != null ? fragment.getPodio() : "Sin resultados";
	}
	
	/**
	 * Only one task is tracked in getEnvivoTask, so each call replaces whatever was running
	 * before.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void getEnvivoAttempt(boolean showProgress) {
		// Cancelling the previous task lets its doInBackground see isCancelled and return false,
		// instead of overwriting currentDatosEnvivo with older data.
		if( getEnvivoTask != null ){
			getEnvivoTask.cancel(true);
			getEnvivoTask = null;
		}

		getEnvivoTask = new GetEnvivoServiceTask( showProgress );
		try {
			// From Honeycomb on, plain execute() queues tasks on one serial background thread, so
			// the thread pool executor is requested to let this task run alongside other
			// AsyncTasks. Below Honeycomb, plain execute() is used.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				getEnvivoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				getEnvivoTask.execute();
		} catch (Exception e) {
			// A failure to start the task is only logged, and getEnvivoTask keeps pointing at the
			// task that never ran.
			Log.e("UE", "Error on Thread Pool Executor");
		}

	}
	
	/**
	 * Replaces the parent task's background work for the six MotoGP sessions. showProgress is
	 * handed to the parent constructor unchanged.
	 */
	protected class GetEnvivoServiceTask extends MotosEnvivoActivity.GetEnvivoServiceTask {

		public GetEnvivoServiceTask(boolean showProgress) {
			super(showProgress);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// success stays false unless every step completes without cancellation. Any exception
			// is printed and also results in false.
			Boolean success = false;

			try {
				// Without both a base route and a data route, nothing is requested and the task
				// returns false.
				if (rutaBaseCompeticion != null && rutaDatos != null) {

					String datosEnvivoData = GekaServer.getEnvivoCarrerasService(MotoGPEnvivoActivity.this, rutaBaseCompeticion, rutaDatos);

					// Checked right after the first download, so a superseded task skips the six
					// session requests.
					if (isCancelled()){
						return false;
					}
					
					EnvivoDatosCarreras datosEnvivo = GekaServer.parseJSONToEnvivoDatosCarreras(datosEnvivoData);
					if( datosEnvivo == null )
						return false;
										

					
					/**
					 * 9 libres1
					 * 8 libres2
					 * 10 libres3
					 * 11 libres4
					 * 5 -> calificacion
					 * 1 -> carrera
					 */
					
					String datosLibres1 = GekaServer.getEnvivoPruebaCarrerasService(MotoGPEnvivoActivity.this, rutaBaseCompeticion, datosEnvivo.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES1));
					// The session feeds are fetched one after another on this background thread.
					// Each uses the descriptor that the general live data gives for that session
					// id; libres1 is fetched the same way just above.
					String datosLibres2 = GekaServer.getEnvivoPruebaCarrerasService(MotoGPEnvivoActivity.this, rutaBaseCompeticion, datosEnvivo.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES2));
					String datosLibres3 = GekaServer.getEnvivoPruebaCarrerasService(MotoGPEnvivoActivity.this, rutaBaseCompeticion, datosEnvivo.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES3));
					String datosLibres4 = GekaServer.getEnvivoPruebaCarrerasService(MotoGPEnvivoActivity.this, rutaBaseCompeticion, datosEnvivo.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES4));
					String datosCali = GekaServer.getEnvivoPruebaCarrerasService(MotoGPEnvivoActivity.this, rutaBaseCompeticion, datosEnvivo.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION));
					String datosCarre = GekaServer.getEnvivoPruebaCarrerasService(MotoGPEnvivoActivity.this, rutaBaseCompeticion, datosEnvivo.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_CARRERA));

					// Each feed is parsed together with that session's detail from the general
					// data. A null result counts as a missing session in the fallback below.
					EnvivoCarrerasPrueba l1 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres1, datosEnvivo.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES1));
					EnvivoCarrerasPrueba l2 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres2, datosEnvivo.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES2));
					EnvivoCarrerasPrueba l3 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres3, datosEnvivo.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES3));
					EnvivoCarrerasPrueba l4 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres4, datosEnvivo.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES4));
					EnvivoCarrerasPrueba cali = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosCali, datosEnvivo.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION));
					EnvivoCarrerasPrueba carre = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosCarre, datosEnvivo.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_CARRERA));

					/**
					 * Desde el servicio en vivo no siempre estan todos los datos.
					 * Si falta una prueba, se usan los datos de la jornada actual
					 * (DetailJornadaCarreras.getPruebaFromEstado).
					 */
					if (currentDetailJornada instanceof DetailJornadaCarreras) {
						// The fallback runs only when currentDetailJornada is a
						// DetailJornadaCarreras; otherwise missing sessions stay null. It looks
						// sessions up with the DetailJornadaCarreras estado constants, and a
						// session already parsed from the live feed is never replaced.
						DetailJornadaCarreras detJornada = (DetailJornadaCarreras)currentDetailJornada;
						
						// libres1
						if (l1 == null) {
							// Example: if l1 is null and the jornada has a libres1 entry, that
							// entry is wrapped in a new EnvivoCarrerasPrueba; with no entry, l1
							// stays null.
							DetailJornadaCarrerasPrueba pruebaJornada = detJornada.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES1);
							if (pruebaJornada != null)
								l1 = new EnvivoCarrerasPrueba(pruebaJornada);
						}
						
						// libres2
						if (l2 == null) {
							DetailJornadaCarrerasPrueba pruebaJornada = detJornada.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES2);
							if (pruebaJornada != null)
								l2 = new EnvivoCarrerasPrueba(pruebaJornada);
						}
						
						// libres3
						if (l3 == null) {
							DetailJornadaCarrerasPrueba pruebaJornada = detJornada.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES3);
							if (pruebaJornada != null)
								l3 = new EnvivoCarrerasPrueba(pruebaJornada);
						}
						
						// libres4
						if (l4 == null) {
							DetailJornadaCarrerasPrueba pruebaJornada = detJornada.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES4);
							if (pruebaJornada != null)
								l4 = new EnvivoCarrerasPrueba(pruebaJornada);
						}
						
						// calificacion
						if (cali == null) {
							DetailJornadaCarrerasPrueba pruebaJornada = detJornada.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_CALIFICACION);
							if (pruebaJornada != null)
								cali = new EnvivoCarrerasPrueba(pruebaJornada);
						}
						
						// carrera
						if (carre == null) {
							DetailJornadaCarrerasPrueba pruebaJornada = detJornada.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_CARRERA);
							if (pruebaJornada != null)
								carre = new EnvivoCarrerasPrueba(pruebaJornada);
						}
					}
					
					// All six setters run even for null values, so a session with neither live nor
					// jornada data is stored as null.
					datosEnvivo.setL1(l1);
					datosEnvivo.setL2(l2);
					datosEnvivo.setL3(l3);
					datosEnvivo.setL4(l4);
					datosEnvivo.setCali(cali);
					datosEnvivo.setCarre(carre);
					
					// Cancellation is checked again before any shared field is touched, so a
					// superseded task leaves currentDatosEnvivo as it was.
					if (isCancelled()) return false;

					// The flag is raised only when no earlier data exists, which is the first
					// successful load. It is never cleared here.
					if (currentDatosEnvivo == null)
						newEnvivosActivity = true;
					
					currentDatosEnvivo = datosEnvivo;

					// A cancellation arriving after the assignment still returns false, even
					// though the new data is already stored.
					if (isCancelled()) return false;
					else
						success = true;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

			return success;

		}
	}
}
