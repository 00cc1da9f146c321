/*
 * Runs the live screen for a basketball match: it builds a narration tab and a statistics tab,
 * loads live data on a background task, and fills the scoreboard header. getEnvivoAttempt cancels
 * any running task and starts a new GetEnvivoServiceTask. That task downloads and parses the match
 * data, then the narration, into the shared fields currentDatosEnvivo and currentNarracionEnvivo.
 * Its onPostExecute calls getEnvivoSuccess, which runs the parent's handling and then
 * updateTabsContent to push the data into the fragments. populateMarcador and updateTabsContent
 * cast currentDatosEnvivo to EnvivoDatosBaloncesto, so only data from
 * parseJSONToEnvivoDatosBaloncesto may be stored there.
 */
package com.ue.projects.deportes.lite.activities.baloncesto;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.EnvivoActivity;
import com.ue.projects.deportes.lite.activities.EnvivoPartidoActivity;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.datatypes.baloncesto.EnvivoDatosBaloncesto;
import com.ue.projects.deportes.lite.fragments.EnvivoAlineacionesFragment;
import com.ue.projects.deportes.lite.fragments.EnvivoComentariosFragment;
import com.ue.projects.deportes.lite.fragments.baloncesto.EnvivoEstadisticasBaloncestoFragment;
import com.ue.projects.deportes.lite.tabcompat.CompatTab;

public class BaloncestoEnvivoActivity extends EnvivoPartidoActivity {
	
	/**
	 * Fragments are kept here when createTabs makes them, so that updateTabsContent can hand each
	 * one new data after every refresh.
	 */
	protected EnvivoComentariosFragment comentariosFragment;
	protected EnvivoEstadisticasBaloncestoFragment estadisticasFragment;
	protected EnvivoAlineacionesFragment alineacionesFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createTabs() {
		
		comentariosFragment = EnvivoComentariosFragment.newInstance();
		CompatTab comentariosTab = tabHelper.newTab(TAB_NARRACION_TAG).setText(0).setIcon(R.drawable.ic_tab_narracion).setFragment(comentariosFragment);
		tabHelper.addTab(comentariosTab);
		
		estadisticasFragment = EnvivoEstadisticasBaloncestoFragment.newInstance();
		CompatTab estadisticasTab = tabHelper.newTab(TAB_ESTADISTICAS_TAG).setText(0).setIcon(R.drawable.ic_tab_estadisticas).setFragment(estadisticasFragment);
		tabHelper.addTab(estadisticasTab);
	}
	
	@Override
	protected void populateMarcador(){
		
		// With no data the whole header block is hidden. Otherwise the parent fills the shared
		// header parts first, and this method then overwrites the sport-specific ones.
		if(currentDatosEnvivo!=null){
			
			super.populateMarcador();
			
			headerEquipoLocal.setText(currentDatosEnvivo.getEquipoLocal());
			headerEquipoVisitante.setText(currentDatosEnvivo.getEquipoVisitante());
			
			headerMinuto.setText(StaticDeportesData.getEstadoForEnvivo(getResources(), currentDatosEnvivo));
			
			// Set Partido Info
			if(headerPartidoInfo!=null){
				
				// Joins the period scores after a line break, with " | " only between items. For
				// example, ["20-18", "15-22"] gives "\n20-18 | 15-22", and an empty list leaves
				// just "\n".
				String parciales = "\n";
				for(int i = 0; i < ((EnvivoDatosBaloncesto)currentDatosEnvivo).getParciales().size(); i++){
					
					parciales+=((EnvivoDatosBaloncesto)currentDatosEnvivo).getParciales().get(i);
					if(i!=((EnvivoDatosBaloncesto)currentDatosEnvivo).getParciales().size()-1){
						parciales +=" | ";
					}
				}
				
				// The dash is added only when date plus time is non-empty and the stadium is
				// non-empty. With an empty stadium the text ends after the time and has no
				// trailing dash.
				String separator = (!TextUtils.equals(currentDatosEnvivo.getFecha() + currentDatosEnvivo.getHora(), "") && !TextUtils.equals(currentDatosEnvivo.getEstadio(),""))?" - ":"";
				
				headerPartidoInfo.setText(currentDatosEnvivo.getFecha()+"  "+currentDatosEnvivo.getHora()+separator+currentDatosEnvivo.getEstadio()+parciales);
			}
			
			// Set Penaltis
			headerPenaltisLocal.setVisibility(View.GONE);
			// Penalty views are always hidden for this sport, whatever the data holds.
			headerPenaltisVisitante.setVisibility(View.GONE);
			
			// Set Marcador
			if(TextUtils.equals(currentDatosEnvivo.getGolesLocal(), "")||TextUtils.equals(currentDatosEnvivo.getGolesVisitante(), "")){
				
				headerMarcadorLocal.setText(" ");
				headerMarcadorVisitante.setText(" ");
			}else{
				
				headerMarcadorLocal.setText(currentDatosEnvivo.getGolesLocal());
				headerMarcadorVisitante.setText(currentDatosEnvivo.getGolesVisitante());
				
				headerMarcadorLocal.setTextAppearance(getApplicationContext(), R.style.deportes_text_envivo_marcador);
				headerMarcadorVisitante.setTextAppearance(getApplicationContext(), R.style.deportes_text_envivo_marcador);
				
				// Scores are parsed as ints to colour the leader red. With 80 against 85 the
				// visitor turns red, and a tie colours neither side. Non-numeric text throws and
				// is ignored, so the style's default colour stays.
				try{
					
					int gl = Integer.parseInt(currentDatosEnvivo.getGolesLocal());
					int gv = Integer.parseInt(currentDatosEnvivo.getGolesVisitante());
					
					if(gl < gv){
						headerMarcadorVisitante.setTextColor(getResources().getColor(R.color.text_red));
					}else if(gl > gv){
						headerMarcadorLocal.setTextColor(getResources().getColor(R.color.text_red));
					}
					
					
				}catch(NumberFormatException e){}
			}
		
			// The header is made visible only outside landscape. In landscape its visibility is
			// left as it was.
			if(getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE){
				headerBlock.setVisibility(View.VISIBLE);
			}	
		}else{
			headerBlock.setVisibility(View.GONE);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void getEnvivoAttempt(boolean showProgress) {
		
		// The previous task is cancelled so that only one fetch writes the shared fields. Its
		// later onCancelled sees that getEnvivoTask no longer points to it and returns without
		// doing anything.
		if (getEnvivoTask != null) {
			getEnvivoTask.cancel(true);
			getEnvivoTask = null;
		}
		
		getEnvivoTask = new GetEnvivoServiceTask(showProgress);
		try{
			// From Honeycomb on, execute() runs tasks one at a time, so the thread pool stops this
			// fetch from waiting behind other AsyncTasks. A failure to start is only logged.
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
		
		if(comentariosFragment!=null)
			comentariosFragment.updateData(null, currentNarracionEnvivo);
		estadisticasFragment.updateData((EnvivoDatosBaloncesto)currentDatosEnvivo);
	}
	
	@Override
	public void OnTabHelperTabChange(String tabTag){
		
		super.OnTabHelperTabChange(tabTag);
		
		if(currentDatosEnvivo!=null){
		}
	}
	
	class GetEnvivoServiceTask extends EnvivoActivity.GetEnvivoServiceTask {
		
		/**
		 * Set to true when no data existed before this load, and passed on to getEnvivoSuccess.
		 */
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
				
				// The fetch needs the base route plus at least one of the narration or data
				// routes. Otherwise it falls through and returns false.
				if ((rutaBaseCompeticion != null)&&((rutaNarracion != null) || (rutaDatos != null))) {
					
					String datosEnvivoData = GekaServer.getEnvivoDatosService(BaloncestoEnvivoActivity.this, rutaBaseCompeticion, rutaDatos);
					
					// Cancellation is checked between steps, so a replaced task stops before it
					// writes the shared fields.
					if(isCancelled()){
						return false;
					}
					
					EnvivoDatosBaloncesto envivoDatos = GekaServer.parseJSONToEnvivoDatosBaloncesto(datosEnvivoData);
					
					if(isCancelled()){
						return false;
					}
					
					if(currentDatosEnvivo == null){
						newEnvivosActivity = true;
					}
					
					// Written from the background thread straight into the activity field that the
					// UI reads.
					currentDatosEnvivo = envivoDatos;
					
					if(isCancelled()){
						return false;
					}
					
					// Narration errors are caught on their own, so the refresh still succeeds on
					// match data alone. In that case currentNarracionEnvivo keeps its previous
					// value.
					try{
						String narracionEnvivoData = GekaServer.getEnvivoNarracionService(BaloncestoEnvivoActivity.this, rutaBaseCompeticion, rutaNarracion);
						currentNarracionEnvivo = GekaServer.parseJSONToEnvivoNarracion(narracionEnvivoData);
					}catch(Exception e){
						e.printStackTrace();
					}
					
					return true;
				}
				
			}catch(Exception e){e.printStackTrace();}
			
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// The reference is cleared first, so a later getEnvivoAttempt does not cancel a task
			// that has already finished.
			getEnvivoTask = null;

			// Success also needs stored data; otherwise the error view path runs.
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
			
			currentDatosEnvivo = null;
			currentNarracionEnvivo = null;
			
			getEnvivoTask = null;
		}
	}
}
