/*
 * Runs the live screen for a Formula 1 round, with one EnvivoPruebaFragment tab for each session:
 * three practices, qualifying and the race. getEnvivoAttempt replaces any running
 * GetEnvivoServiceTask. That task downloads the round summary, then fetches and parses each
 * session using descriptors taken from that summary. Sessions that are missing are filled from the
 * round schedule in currentDetailJornada, and the results are stored on the summary, which becomes
 * currentDatosEnvivo. onPostExecute leads to updateTabsContent, which gives each fragment its
 * session, and getPodioFromPrueba later reads the podium back out of those fragments.
 */
package com.ue.projects.deportes.lite.activities.formula1;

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

public class Formula1EnvivoActivity extends EnvivoCarreraActivity{
	
	protected EnvivoPruebaFragment libres1Fragment;
	protected EnvivoPruebaFragment libres2Fragment;
	protected EnvivoPruebaFragment libres3Fragment;
	protected EnvivoPruebaFragment calificacionFragment;
	protected EnvivoPruebaFragment carreraFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		String baseUrlJornadas = "json/jornadas/";
		// The data route comes from the round number; for example, numeroJornada 7 gives
		// "json/jornadas/jornada_7.json".
		rutaDatos = baseUrlJornadas+"jornada_"+numeroJornada+".json";
	}

	@Override
	protected void createTabs() {
		
		// Every session fragment gets the same sport and competition ids. The tabs differ only by
		// their tag, their fixed label and which session updateTabsContent feeds them.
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
	protected void populateMarcador(){
	
		// The header shows only the circuit name from the current data.
		headerGPInfo.setText(currentDatosEnvivo.getNombreCircuito());
	}
	
	@Override
	protected String getPodioFromPrueba(String idPrueba){
		
		EnvivoPruebaFragment prueba = null;
		// Maps a session id to its fragment. An unknown id, or a fragment not yet created, yields
		// "Sin resultados" instead of a podium.
		if(idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_CARRERA)){
			prueba = carreraFragment;
		}else if(idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION)){
			prueba = calificacionFragment;
		}else if(idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES1)){
			prueba = libres1Fragment;
		}else if(idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES2)){
			prueba = libres2Fragment;
		}else if(idPrueba.equals(EnvivoDatosCarreras.ID_ESTADO_LIBRES3)){
			prueba = libres3Fragment;
		}
		
		return (prueba!=null) ? prueba.getPodio(): "Sin resultados";
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void getEnvivoAttempt(boolean showProgress) {
		
		if (getEnvivoTask != null) {
			getEnvivoTask.cancel(true);
			getEnvivoTask = null;
		}
		
		// The replaced task's onCancelled returns early because getEnvivoTask now points to this
		// new task, so it cannot clear the new data.
		getEnvivoTask = new GetEnvivoServiceTask(showProgress);
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				getEnvivoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			else
				getEnvivoTask.execute(new String[0]);
		}catch(Exception e){
			Log.e("UE", "Error on Thread Pool Executor");
		}
	}
	
	@Override
	protected void getEnvivoSuccess(boolean newEnvivosActivity){
		super.getEnvivoSuccess(newEnvivosActivity);
		updateTabsContent();
	}

	@Override
	protected void updateTabsContent(){
		
		if(libres1Fragment!=null)
			libres1Fragment.updateData(currentDatosEnvivo.getL1());
		
		if(libres2Fragment!=null)
			libres2Fragment.updateData(currentDatosEnvivo.getL2());
		
		if(libres3Fragment!=null)
			libres3Fragment.updateData(currentDatosEnvivo.getL3());
		
		if(calificacionFragment!=null)
			calificacionFragment.updateData(currentDatosEnvivo.getCali());
		
		if(carreraFragment!=null)
			carreraFragment.updateData(currentDatosEnvivo.getCarre());
	}
	
	class GetEnvivoServiceTask extends EnvivoActivity.GetEnvivoServiceTask {
			
		private boolean newEnvivosActivity = false;
		private boolean showProgress = false;

		public GetEnvivoServiceTask(boolean showProgress) {
			super();
			this.showProgress = showProgress;
		}
		
		@Override
		protected void onPreExecute() {
			
			// Si es la primera actualizacion o estoy en error 
			// segunda cond porque cuando actualizo en error igual tengo resultado y no entro en la primera
			if (showProgress||mEnvivosErrorView.getVisibility() == View.VISIBLE) {
				showProgress();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try{
				
				// Only the base route and the round data route are needed. Without them the task
				// returns false.
				if ((rutaBaseCompeticion != null)&&(rutaDatos != null)) {
					
					// Datos
					String datosEnvivoData = GekaServer.getEnvivoCarrerasService(Formula1EnvivoActivity.this, rutaBaseCompeticion, rutaDatos);
					
					if(isCancelled()){
						return false;
					}
					
					EnvivoDatosCarreras envivoDatos = GekaServer.parseJSONToEnvivoDatosCarreras(datosEnvivoData);
					// A summary that cannot be parsed ends the refresh as a failure, before any
					// session is requested.
					if(envivoDatos==null){
						return false;
					}
					
					// Libres 1
					String datosLibres1 = GekaServer.getEnvivoPruebaCarrerasService(Formula1EnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES1));
					// Libres 2
					String datosLibres2 = GekaServer.getEnvivoPruebaCarrerasService(Formula1EnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES2));
					// Libres 3
					String datosLibres3 = GekaServer.getEnvivoPruebaCarrerasService(Formula1EnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_LIBRES3));
					// Calificacion
					String calificacion = GekaServer.getEnvivoPruebaCarrerasService(Formula1EnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION));
					// Carrera
					String carrera = GekaServer.getEnvivoPruebaCarrerasService(Formula1EnvivoActivity.this, rutaBaseCompeticion, envivoDatos.getDescriptorForPrueba(EnvivoDatosCarreras.ID_ESTADO_CARRERA));
					
					// Each session is parsed together with its detail from the summary. A result
					// can be null, and the fallback below handles that case.
					EnvivoCarrerasPrueba l1 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres1, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES1));
					EnvivoCarrerasPrueba l2 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres2, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES2));
					EnvivoCarrerasPrueba l3 = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(datosLibres3, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_LIBRES3));
					EnvivoCarrerasPrueba cali = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(calificacion, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_CALIFICACION));
					EnvivoCarrerasPrueba carre = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(carrera, envivoDatos.getDetailPruebaFromId(EnvivoDatosCarreras.ID_ESTADO_CARRERA));
					
					// For each session that came back null, an EnvivoCarrerasPrueba is built from
					// the matching entry in the round schedule, so the tab still has content. When
					// the schedule has no such entry the session stays null.
					if(currentDetailJornada instanceof DetailJornadaCarreras){
						DetailJornadaCarreras djc = (DetailJornadaCarreras)currentDetailJornada;
						
						if(l1==null){
							DetailJornadaCarrerasPrueba djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES1);
							if(djcp != null)
								l1 = new EnvivoCarrerasPrueba(djcp);
						}
						
						if(l2==null){
							DetailJornadaCarrerasPrueba djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES2);
							if(djcp != null)
								l2 = new EnvivoCarrerasPrueba(djcp);
						}
						
						if(l3==null){
							DetailJornadaCarrerasPrueba djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_LIBRES3);
							if(djcp != null)
								l3 = new EnvivoCarrerasPrueba(djcp);
						}
						
						if(cali==null){
							DetailJornadaCarrerasPrueba djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_CALIFICACION);
							if(djcp != null)
								cali = new EnvivoCarrerasPrueba(djcp);
						}
						
						if(carre==null){
							DetailJornadaCarrerasPrueba djcp = djc.getPruebaFromEstado(DetailJornadaCarreras.ID_ESTADO_CARRERA);
							if(djcp != null)
								carre = new EnvivoCarrerasPrueba(djcp);
						}
					}
					
					// The sessions are stored on the summary object, so updateTabsContent reads
					// them back through getL1 to getCarre.
					envivoDatos.setL1(l1);
					envivoDatos.setL2(l2);
					envivoDatos.setL3(l3);
					envivoDatos.setCali(cali);
					envivoDatos.setCarre(carre);
					
					if(isCancelled()){
						return false;
					}
					
					// True only when no data existed before, which marks the first load for
					// getEnvivoSuccess.
					if(currentDatosEnvivo == null){
						newEnvivosActivity = true;
					}
					
					currentDatosEnvivo = envivoDatos;
					
					// The last check stops a task cancelled during the assignment from reporting
					// success.
					if(isCancelled()){
						return false;
					}else{
						return true;
					}
				}
				
			}catch(Exception e){e.printStackTrace();}
			
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// The reference is cleared before success or error handling, so a new attempt does not
			// try to cancel this finished task.
			getEnvivoTask = null;

			if (success && currentDatosEnvivo != null) {
				
				getEnvivoSuccess(newEnvivosActivity);
				showForm();
			} else {
				getEnvivoError();
			}
		}
		
		@Override
		protected void onCancelled() {
			// solo la tarea en curso: una anterior, ya cancelada y sustituida, no toca la nueva ni sus datos
			if (getEnvivoTask != this)
				return;
			
			// Only the round data is cleared, since this screen has no narration.
			currentDatosEnvivo = null;
				
			getEnvivoTask = null;
		}
	}
}
