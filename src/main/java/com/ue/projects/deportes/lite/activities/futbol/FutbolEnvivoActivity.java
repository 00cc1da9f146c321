/*
 * Drives a live football match screen: it builds narration, lineup and statistics tabs, loads
 * match data and narration on a background task, and then shows both in the score header and in
 * each tab. getEnvivoAttempt replaces any task still running with a new GetEnvivoServiceTask. That
 * task fills the shared fields currentDatosEnvivo and currentNarracionEnvivo, and then
 * onPostExecute calls getEnvivoSuccess or getEnvivoError. getEnvivoSuccess lets the base class run
 * first and then pushes the same data into all three fragments through updateTabsContent.
 */
package com.ue.projects.deportes.lite.activities.futbol;

import android.annotation.TargetApi;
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
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoDatosFutbol;
import com.ue.projects.deportes.lite.fragments.EnvivoAlineacionesFragment;
import com.ue.projects.deportes.lite.fragments.EnvivoComentariosFragment;
import com.ue.projects.deportes.lite.fragments.futbol.EnvivoEstadisticasFutbolFragment;
import com.ue.projects.deportes.lite.tabcompat.CompatTab;

public class FutbolEnvivoActivity extends EnvivoPartidoActivity
{

	/**
	 * Kept so updateTabsContent can reach the tab fragments later; they are null until createTabs
	 * runs, which is why every update checks them first.
	 */
	protected EnvivoComentariosFragment comentariosFragment;
	protected EnvivoAlineacionesFragment alineacionesFragment;
	protected EnvivoEstadisticasFutbolFragment estadisticasFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createTabs()
	{
		// Tabs are added in this order: narration, lineups, statistics.
		comentariosFragment = EnvivoComentariosFragment.newInstance();
		CompatTab comentariosTab = tabHelper.newTab(TAB_NARRACION_TAG).setText(0).setIcon(R.drawable.ic_tab_narracion)
				.setFragment(comentariosFragment);
		tabHelper.addTab(comentariosTab);

		alineacionesFragment = EnvivoAlineacionesFragment.newInstance();
		CompatTab alineacionesTab = tabHelper.newTab(TAB_ALINEACIONES_TAG).setText(0).setIcon(R.drawable.ic_tab_alineacion).setFragment(alineacionesFragment);
		tabHelper.addTab(alineacionesTab);

		estadisticasFragment = EnvivoEstadisticasFutbolFragment.newInstance();
		CompatTab estadisticasTab = tabHelper.newTab(TAB_ESTADISTICAS_TAG).setText(0).setIcon(R.drawable.ic_tab_estadisticas).setFragment(estadisticasFragment);
		tabHelper.addTab(estadisticasTab);
	}

	@Override
	protected void populateMarcador()
	{
		// With no data yet the whole header is hidden; otherwise the base class fills its part
		// first and the texts below override or extend it.
		if (currentDatosEnvivo != null)
		{
			super.populateMarcador();

			headerEquipoLocal.setText(currentDatosEnvivo.getEquipoLocal());
			headerEquipoVisitante.setText(currentDatosEnvivo.getEquipoVisitante());
			headerMinuto.setText(StaticDeportesData.getEstadoForEnvivo(getResources(), currentDatosEnvivo));
			if (headerPartidoInfo != null)
			{
				String arbitro = "";
				// The referee line is added only when the name is not blank after trimming, so a
				// name of only spaces adds nothing.
				if (!TextUtils.equals(currentDatosEnvivo.getArbitro().trim(), ""))
				{
					arbitro = " \nArbitro: " + currentDatosEnvivo.getArbitro();
				}
				String separator = "";
				// The dash goes between date/time and stadium only when both sides have text; with
				// empty date and hour and stadium "S" the info text is just "  S".
				if (!TextUtils.equals(currentDatosEnvivo.getFecha()+currentDatosEnvivo.getHora(), "") && !TextUtils.equals(currentDatosEnvivo.getEstadio(), ""))
				{
					separator = " - ";
				}
				headerPartidoInfo.setText(currentDatosEnvivo.getFecha() + "  " + currentDatosEnvivo.getHora() + separator + currentDatosEnvivo.getEstadio() + arbitro);
			}
            // The cast relies on currentDatosEnvivo holding an EnvivoDatosFutbol, which this
            // activity's task always stores. During a shootout each side's penalty count is shown
            // in brackets, for example "(4)".
            if (((EnvivoDatosFutbol) currentDatosEnvivo).isTandaPenaltis()) {
                headerPenaltisLocal.setVisibility(View.VISIBLE);
                headerPenaltisVisitante.setVisibility(View.VISIBLE);
                headerPenaltisLocal.setText("(" + ((EnvivoDatosFutbol) currentDatosEnvivo).getPenaltisLocal() + ")");
                headerPenaltisVisitante.setText("(" + ((EnvivoDatosFutbol) currentDatosEnvivo).getPenaltisVisitante() + ")");
            } else {
                headerPenaltisLocal.setVisibility(View.GONE);
                headerPenaltisVisitante.setVisibility(View.GONE);
            }
			// A score is shown only when both goal strings are non-empty; otherwise both sides get
			// a single space.
			if (!TextUtils.equals(currentDatosEnvivo.getGolesLocal(), "") && !TextUtils.equals(currentDatosEnvivo.getGolesVisitante(), ""))
			{
				headerMarcadorLocal.setText(currentDatosEnvivo.getGolesLocal());
				headerMarcadorVisitante.setText(currentDatosEnvivo.getGolesVisitante());
				headerMarcadorLocal.setTextAppearance(getApplicationContext(), R.style.deportes_text_envivo_marcador);
				headerMarcadorVisitante.setTextAppearance(getApplicationContext(), R.style.deportes_text_envivo_marcador);
				try
				{
					// The side with more goals is coloured red: for "2" against "1" the local
					// score turns red. A draw leaves both colours unchanged, and a score that does
					// not parse as a number silently skips the colouring.
					int gl = Integer.parseInt(currentDatosEnvivo.getGolesLocal());
					int gv = Integer.parseInt(currentDatosEnvivo.getGolesVisitante());
					if (gl < gv)
					{
						headerMarcadorVisitante.setTextColor(getResources().getColor(R.color.text_red));
					}
					else if (gl > gv)
					{
						headerMarcadorLocal.setTextColor(getResources().getColor(R.color.text_red));
					}
				}
				catch (NumberFormatException nfe)
				{}
			}
			else
			{
				headerMarcadorLocal.setText(" ");
				headerMarcadorVisitante.setText(" ");
			}
			headerBlock.setVisibility(View.VISIBLE);
		}
		else
		{
			headerBlock.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void getEnvivoAttempt(boolean showProgress)
	{
		// cancel(true) may interrupt the old task, but its doInBackground can still be running,
		// which is why the task checks isCancelled between stages.
		if (getEnvivoTask != null)
		{
			getEnvivoTask.cancel(true);
			getEnvivoTask = null;
		}
		getEnvivoTask = new GetEnvivoServiceTask(showProgress);
		try
		{
			// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets
			// this fetch run without waiting behind other AsyncTasks. A failure to start is only
			// logged, and getEnvivoTask still points to the new task.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				getEnvivoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				getEnvivoTask.execute();
			}
		}
		catch (Exception e)
		{
			Log.e("UE", "Error on Thread Pool Executor");
		}
	}

	@Override
	protected void getEnvivoSuccess(boolean newEnvivosActivity)
	{
		// The base success handling runs before the tabs are refreshed from the new data.
		super.getEnvivoSuccess(newEnvivosActivity);
		updateTabsContent();
	}

	@Override
	protected void updateTabsContent()
	{
		if (comentariosFragment != null)
		{
			// Each fragment gets the same currentDatosEnvivo, cast to its football type.
			comentariosFragment.updateData((EnvivoDatosFutbol) currentDatosEnvivo, currentNarracionEnvivo);
		}
		if (alineacionesFragment != null)
		{
			alineacionesFragment.updateData((EnvivoDatosFutbol) currentDatosEnvivo, nombreDeporte, nombreCompeticion, nombreJornada);
		}
		if (estadisticasFragment != null)
		{
			estadisticasFragment.updateData((EnvivoDatosFutbol) currentDatosEnvivo);
		}
	}

	/**
	 * showProgress comes from the caller; newEnvivosActivity records whether this run delivered
	 * the first data of the screen.
	 */
	class GetEnvivoServiceTask extends EnvivoActivity.GetEnvivoServiceTask
	{
		private boolean showProgress = false;
		private boolean newEnvivosActivity = false;
		
		public GetEnvivoServiceTask(boolean showProgress)
		{
			super();
			this.showProgress = showProgress;
		}
		
		@Override
		protected void onPreExecute()
		{
			// A spinner is also shown when the error view is visible, so a retry after an error
			// gives visible feedback.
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
				// Runs only with a base path and at least one of the narration or data paths. The
				// isCancelled checks between stages stop a replaced task before it overwrites the
				// shared fields.
				if (rutaBaseCompeticion != null && (rutaNarracion != null || rutaDatos != null))
				{
					String datosEnvivoData = GekaServer.getEnvivoDatosService(FutbolEnvivoActivity.this, rutaBaseCompeticion, rutaDatos);
					if (!isCancelled())
					{
						EnvivoDatosFutbol envivoDatos = GekaServer.parseJSONToEnvivoDatosFutbol(datosEnvivoData);
						if (!isCancelled())
						{
							// This is the first load only when no data was held before this run.
							if (currentDatosEnvivo == null)
							{
								newEnvivosActivity = true;
							}
							currentDatosEnvivo = envivoDatos;
							if (!isCancelled())
							{
								// A failed narration fetch is only printed: the result stays true
								// and currentNarracionEnvivo keeps its previous value.
								try 
								{
									String narracionEnvivoData = GekaServer.getEnvivoNarracionService(FutbolEnvivoActivity.this, rutaBaseCompeticion, rutaNarracion);
									currentNarracionEnvivo = GekaServer.parseJSONToEnvivoNarracion(narracionEnvivoData);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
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
			currentNarracionEnvivo = null;
			getEnvivoTask = null;
		}
	}
}
