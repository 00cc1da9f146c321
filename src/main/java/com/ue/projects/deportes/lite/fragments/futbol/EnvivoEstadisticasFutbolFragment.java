/*
 * Shows live statistics for a football match, comparing the local and visiting teams: possession,
 * shots on target, corners, saves, balls lost and recovered, fouls, and yellow and red cards.
 * onCreateView binds every view once. The data object arrives through updateData and is kept in
 * currentEnvivoDatos. Both updateData and onResume render it with populateData and then showForm,
 * or call showErrorMessage when the data is null. Each comparison bar shows the local team's share
 * as a percentage, and turns indeterminate when there is nothing to compare. If data arrives while
 * the fragment has no activity, it is only stored, and the next onResume renders it.
 */
package com.ue.projects.deportes.lite.fragments.futbol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.StatisticsBarView;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoDatosFutbol;
import com.ue.projects.deportes.lite.util.Ads;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

/**
 * Fragment holding one statistics panel and one error panel, with at most one of them left visible
 * after each transition.
 */
public class EnvivoEstadisticasFutbolFragment extends Fragment {

	private StatisticsBarView posesionBarView;
	private TextView posesionL;
	private TextView posesionV;
	
	private StatisticsBarView tirosBarView;
	private TextView tirosL;
	private TextView tirosV;
	
	private StatisticsBarView cornersBarView;
	private TextView cornersL;
	private TextView cornersV;
	
	private StatisticsBarView paradasBarView;
	private TextView paradasL;
	private TextView paradasV;
	
	private StatisticsBarView balonesPerdidosBarView;
	private TextView balonesPerdidosL;
	private TextView balonesPerdidosV;
	
	private StatisticsBarView balonesRecuperadosBarView;
	private TextView balonesRecuperadosL;
	private TextView balonesRecuperadosV;
	
	private StatisticsBarView faltasBarView;
	private TextView faltasL;
	private TextView faltasV;
	
	private TextView amarillasL;
	private TextView amarillasV;
	private TextView rojasL;
	private TextView rojasV;
	
	/**
	 * The latest match data, shared by updateData, onResume and populateData; null means the error
	 * panel is shown instead of the statistics.
	 */
	private EnvivoDatosFutbol currentEnvivoDatos;
	
	/**
	 * The error and statistics panels are cross-faded by showErrorMessage and showForm, so each of
	 * those methods must change both panels.
	 */
	private View mEstadisticasErrorView;
	private View mEstadisticasFormView;
	
	
	public static EnvivoEstadisticasFutbolFragment newInstance() {
		return new EnvivoEstadisticasFutbolFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated without attaching to the container, since the fragment framework adds the
		// returned view itself.
		View v = inflater.inflate(R.layout.fragment_envivos_futbol_estadisticas, container, false);
		
		posesionBarView = (StatisticsBarView) v.findViewById(R.id.estadisticas_posesion_bar);
		posesionL = (TextView) v.findViewById(R.id.estadisticas_posesion_local);
		posesionV = (TextView) v.findViewById(R.id.estadisticas_posesion_visitante);

		tirosBarView = (StatisticsBarView) v.findViewById(R.id.estadisticas_tiros_puerta_bar);
		tirosL = (TextView) v.findViewById(R.id.estadisticas_tiros_puerta_local);
		tirosV = (TextView) v.findViewById(R.id.estadisticas_tiros_puerta_visitante);
		
		cornersBarView = (StatisticsBarView) v.findViewById(R.id.estadisticas_corners_bar);
		cornersL = (TextView) v.findViewById(R.id.estadisticas_corners_local);
		cornersV = (TextView) v.findViewById(R.id.estadisticas_corners_visitante);
		
		paradasBarView = (StatisticsBarView) v.findViewById(R.id.estadisticas_paradas_bar);
		paradasL = (TextView) v.findViewById(R.id.estadisticas_paradas_local);
		paradasV = (TextView) v.findViewById(R.id.estadisticas_paradas_visitante);
		
		balonesPerdidosBarView = (StatisticsBarView) v.findViewById(R.id.estadisticas_balones_perdidos_bar);
		balonesPerdidosL = (TextView) v.findViewById(R.id.estadisticas_balones_perdidos_local);
		balonesPerdidosV = (TextView) v.findViewById(R.id.estadisticas_balones_perdidos_visitante);
		
		balonesRecuperadosBarView = (StatisticsBarView) v.findViewById(R.id.estadisticas_balones_recuperados_bar);
		balonesRecuperadosL = (TextView) v.findViewById(R.id.estadisticas_balones_recuperados_local);
		balonesRecuperadosV = (TextView) v.findViewById(R.id.estadisticas_balones_recuperados_visitante);
		
		faltasBarView = (StatisticsBarView) v.findViewById(R.id.estadisticas_faltas_cometidas_bar);
		faltasL = (TextView) v.findViewById(R.id.estadisticas_faltas_cometidas_local);
		faltasV = (TextView) v.findViewById(R.id.estadisticas_faltas_cometidas_visitante);
		
		amarillasL = (TextView) v.findViewById(R.id.estadisticas_amarillas_local_text);
		amarillasV = (TextView) v.findViewById(R.id.estadisticas_amarillas_visitante_text);
		rojasL = (TextView) v.findViewById(R.id.estadisticas_rojas_local_text);
		rojasV = (TextView) v.findViewById(R.id.estadisticas_rojas_visitante_text);
		
		mEstadisticasFormView = v.findViewById(R.id.estadisticas_body);
		mEstadisticasErrorView = v.findViewById(R.id.estadisticas_error);
		
		// Ad banners are requested every time the view is created, including after the view is
		// recreated.
		Ads.newInstance().loadBanners((UEBannerView) v.findViewById(R.id.jornada_publicidad_view), 
									  (UEBannerView) v.findViewById(R.id.envivos_publicidad_roba),
									  true);
		
	    return v;
	}
	
	@Override
	public void onResume() {
		// Renders again on resume because data may have been stored by updateData while the
		// fragment was detached or had no activity.
		if (currentEnvivoDatos != null) {
			populateData();
			showForm();
		} else {
			showErrorMessage();
		}
		
		super.onResume();
	}
	
	/**
	 * Entry point for new data. The value is stored first, so a later onResume can still render it
	 * even when this call returns early.
	 */
	public void updateData(EnvivoDatosFutbol datos) {
		this.currentEnvivoDatos = datos;
		
		// Without an activity, getResources and the views cannot be relied on, so rendering waits
		// for onResume.
		if (getActivity() == null || isDetached()) {
			return;
		}
		
		if (currentEnvivoDatos != null) {
			populateData();
			showForm();
		} else {
			showErrorMessage();
		}
	}
	
	/**
	 * Fills each number label, then sets each bar to the local share, or to indeterminate when
	 * both counts are zero.
	 */
	private void populateData() {
		
		// Guard for direct callers; both current callers already check for null.
		if (currentEnvivoDatos == null) {
			return;
		}
		
		// Appending "" turns the number into a String, so the CharSequence setText is used and the
		// value is never read as a resource id.
		amarillasL.setText(currentEnvivoDatos.getTarjetasAmarillasL() + "");
		amarillasV.setText(currentEnvivoDatos.getTarjetasAmarillasV() + "");
		
		rojasL.setText(currentEnvivoDatos.getTarjetasRojasL() + "");
		rojasV.setText(currentEnvivoDatos.getTarjetasRojasV() + "");
		
		// intValue truncates, so a possession of 57.8 shows as "57%".
		posesionL.setText(currentEnvivoDatos.getPosesionL().intValue() + "%");
		posesionV.setText(currentEnvivoDatos.getPosesionV().intValue() + "%");
		
		// Possession is already a percentage, so the local value goes straight to the bar (60 and
		// 40 gives a level of 60). getPercentageFromValues is not used here; only the case where
		// both values are 0 counts as no data.
		if (currentEnvivoDatos.getPosesionL().floatValue() == 0 && currentEnvivoDatos.getPosesionV().floatValue() == 0) {
			posesionBarView.setIndeterminate(true);
		} else {
			posesionBarView.setIndeterminate(false);
			posesionBarView.setPercentageLevel(currentEnvivoDatos.getPosesionL());
		}
		
		tirosL.setText(currentEnvivoDatos.getTirosPuertaL() + "");
		tirosV.setText(currentEnvivoDatos.getTirosPuertaV() + "");
		
		// The counts are turned into the local share, for example 3 and 1 shots give 3*100/4 = 75.
		float percentageTiros = getPercentageFromValues(currentEnvivoDatos.getTirosPuertaL().intValue(), currentEnvivoDatos.getTirosPuertaV().intValue());
		
		// -1 is the sentinel from getPercentageFromValues meaning neither team has a positive
		// count.
		if (percentageTiros != -1) {
			tirosBarView.setIndeterminate(false);
			tirosBarView.setPercentageLevel(percentageTiros);
		} else {
			tirosBarView.setIndeterminate(true);
		}
		
		cornersL.setText(currentEnvivoDatos.getCornersL() + "");
		cornersV.setText(currentEnvivoDatos.getCornersV() + "");
		
		float percentageCorners = getPercentageFromValues(currentEnvivoDatos.getCornersL().intValue(), currentEnvivoDatos.getCornersV().intValue());
		
		// Same pattern as shots: for example 2 and 6 corners give 25.
		if (percentageCorners != -1) {
			cornersBarView.setIndeterminate(false);
			cornersBarView.setPercentageLevel(percentageCorners);
		} else {
			cornersBarView.setIndeterminate(true);
		}
		
		paradasL.setText(currentEnvivoDatos.getParadasL() + "");
		paradasV.setText(currentEnvivoDatos.getParadasV() + "");
		float percentageParadas = getPercentageFromValues(currentEnvivoDatos.getParadasL().intValue(), currentEnvivoDatos.getParadasV().intValue());
		
		if (percentageParadas != -1) {
			paradasBarView.setIndeterminate(false);
			paradasBarView.setPercentageLevel(percentageParadas);
		} else {
			paradasBarView.setIndeterminate(true);
		}
		
		balonesPerdidosL.setText(currentEnvivoDatos.getBalonesPerdidosL() + "");
		balonesPerdidosV.setText(currentEnvivoDatos.getBalonesPerdidosV() + "");
		
		float percentageBalonesPerdidos = getPercentageFromValues(currentEnvivoDatos.getBalonesPerdidosL().intValue(), currentEnvivoDatos.getBalonesPerdidosV().intValue());
		
		if (percentageBalonesPerdidos != -1) {
			balonesPerdidosBarView.setIndeterminate(false);
			balonesPerdidosBarView.setPercentageLevel(percentageBalonesPerdidos);
		} else {
			balonesPerdidosBarView.setIndeterminate(true);
		}
		
		balonesRecuperadosL.setText(currentEnvivoDatos.getBalonesRecuperadosL() + "");
		balonesRecuperadosV.setText(currentEnvivoDatos.getBalonesRecuperadosV() + "");
		
		float percentageBalonesRecuperados = getPercentageFromValues(currentEnvivoDatos.getBalonesRecuperadosL().intValue(), currentEnvivoDatos.getBalonesRecuperadosV().intValue());
		
		if (percentageBalonesRecuperados != -1) {
			balonesRecuperadosBarView.setIndeterminate(false);
			balonesRecuperadosBarView.setPercentageLevel(percentageBalonesRecuperados);
		} else {
			balonesRecuperadosBarView.setIndeterminate(true);
		}
		
		faltasL.setText(currentEnvivoDatos.getFaltasCometidasL() + "");
		faltasV.setText(currentEnvivoDatos.getFaltasCometidasV() + "");
		
		float percentageFaltas = getPercentageFromValues(currentEnvivoDatos.getFaltasCometidasL().intValue(), currentEnvivoDatos.getFaltasCometidasV().intValue());
		
		if (percentageFaltas != -1) {
			faltasBarView.setIndeterminate(false);
			faltasBarView.setPercentageLevel(percentageFaltas);
		} else {
			faltasBarView.setIndeterminate(true);
		}
	}
	
	/**
	 * Returns local*100/(local+visitante), which lies in 0..100 for non-negative counts, for
	 * example 0 and 5 give 0. When both values are at most 0 it returns -1 instead, which keeps
	 * the 0/0 case out of the division.
	 */
	private float getPercentageFromValues (float local, float visitante) {
		return (local <= 0 && visitante <= 0) ? -1 : ((local * 100.0f) / (local + visitante));
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showErrorMessage() {
		// On API levels at or above HONEYCOMB_MR2 the panels are cross-faded with property
		// animations. Below that, visibility is switched at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Fallback duration, kept if the system resource lookup throws.
			int shortAnimTime = 300;
			try {
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			} catch (Exception e) {
			}
			
			// The view is made visible before it fades in, otherwise the alpha animation would run
			// on a view that is not drawn. The end listener sets VISIBLE again once the fade
			// finishes.
			mEstadisticasErrorView.setVisibility(View.VISIBLE);
			mEstadisticasErrorView.animate().setDuration(shortAnimTime).alpha(1)
			        .setListener(new AnimatorListenerAdapter() {
			            @Override
			            public void onAnimationEnd(Animator animation) {
			            	mEstadisticasErrorView.setVisibility(View.VISIBLE);
			            }
			        });
			
			// The statistics panel fades out and then becomes GONE, so it no longer takes layout
			// space or touches under the error panel.
			mEstadisticasFormView.animate().setDuration(shortAnimTime).alpha(0)
			        .setListener(new AnimatorListenerAdapter() {
			            @Override
			            public void onAnimationEnd(Animator animation) {
			            	mEstadisticasFormView.setVisibility(View.GONE);
			            }
			        });
		} else {
			// Older platforms get the same end state with no animation.
			mEstadisticasErrorView.setVisibility(View.VISIBLE);
			mEstadisticasFormView.setVisibility(View.GONE);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showForm() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Same duration source as showErrorMessage, read here without the try/catch fallback.
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			
			// Mirror of showErrorMessage: the panel must be visible before its fade to alpha 1 can
			// be seen.
			mEstadisticasFormView.setVisibility(View.VISIBLE);
			mEstadisticasFormView.animate().setDuration(shortAnimTime).alpha(1)
			        .setListener(new AnimatorListenerAdapter() {
			            @Override
			            public void onAnimationEnd(Animator animation) {
			            	mEstadisticasFormView.setVisibility(View.VISIBLE);
			            }
			        });
			
			// The error panel fades out and is then set to GONE. Each setListener call replaces
			// the listener left on that view's animator by the previous transition.
			mEstadisticasErrorView.animate().setDuration(shortAnimTime).alpha(0)
			        .setListener(new AnimatorListenerAdapter() {
			            @Override
			            public void onAnimationEnd(Animator animation) {
			            	mEstadisticasErrorView.setVisibility(View.GONE);
			            }
			        });
		} else {
			// Non-animated path for older API levels, giving the same final visibility as the
			// animated branch.
			mEstadisticasFormView.setVisibility(View.VISIBLE);
			mEstadisticasErrorView.setVisibility(View.GONE);
		}
	}
}
