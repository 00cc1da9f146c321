/*
 * Shows one round of a motor-racing competition as a header block (circuit, weather, laps,
 * session) above a sectioned list, with newInstance choosing the MotoGP or the Formula 1 subclass.
 * onCreateView binds the header views into fields and adds ad banners to the list, so it must run
 * before populateJornada writes to them. populateJornada fills the header from currentJornada, and
 * only when that is a DetailJornadaCarreras and the fragment has an activity. showForm runs the
 * inherited form logic and then cross-fades between the list and a "no body" error view, depending
 * on whether the round has lines.
 */
package com.ue.projects.deportes.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.F1WeatherLeyendaDialogActivity;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableListView;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.motor.formula1.JornadaFragmentFormula1;
import com.ue.projects.deportes.lite.fragments.motor.motos.JornadaFragmentMotos;
import com.ue.projects.deportes.lite.util.Ads;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

/**
 * Fragmento con la informacion de las jornadas de competiciones de motor
 * 
 */
public abstract class JornadaFragmentCarreras extends JornadaFragment implements SectionableListView.SectionableListViewListener, View.OnClickListener {

	private TextView					circuitoText;
	private TextView					fechaHoraText;
	private TextView					estadoText;
	protected TextView					stopsHeader;
	private TextView					vueltasText;
	private ImageView					tiempoImageView;
	private ImageView					envivoFlag;
	private View						header;

	/**
	 * Shown in place of the list when the current round has no lines; showBodyList and
	 * showErrorBodyMessage are the only methods here that toggle it.
	 */
	private View						mPruebaBodyErrorView;

	/** The m fragment banner. */
	protected UEBannerView				mBannerFragment;

	/**
	 * Crea instancia de fragmento en funcion de si es Formula1, MotoGP...
	 */
	public static JornadaFragmentCarreras newInstance(String competicionId) {
		// Every id other than the MotoGP one, including unknown ids, yields the Formula 1
		// fragment; equals is called on competicionId, so a null id throws NullPointerException.
		return competicionId.equals(StaticDeportesData.COMPETICION_MOTO_GP_ID) ? new JornadaFragmentMotos() : new JornadaFragmentFormula1();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_jornada_carreras, container, false);

		// Inflated with a null parent because it is attached to the list below, not to the
		// container; it carries the second banner slot.
		View footer = inflater.inflate(R.layout.list_empty_footer, null, false);

		mJornadaFormView = v.findViewById(R.id.jornada_body);
		mJornadaStatusView = v.findViewById(R.id.jornada_status);
		mJornadaErrorView = v.findViewById(R.id.jornada_error);
		mPruebaBodyErrorView = v.findViewById(R.id.envivo_prueba_body_error);

		circuitoText = (TextView) v.findViewById(R.id.jornada_carreras_circuito);
		fechaHoraText = (TextView) v.findViewById(R.id.jornada_carreras_fecha_hora);
		estadoText = (TextView) v.findViewById(R.id.jornada_carreras_estado);
		vueltasText = (TextView) v.findViewById(R.id.jornada_carreras_vueltas);
		tiempoImageView = (ImageView) v.findViewById(R.id.jornada_carreras_tiempo);
		envivoFlag = (ImageView) v.findViewById(R.id.jornada_carreras_envivo_flag);

		mJornadaErrorText = (TextView) v.findViewById(R.id.jornada_error_message);

		stopsHeader = (TextView) v.findViewById(R.id.carreras_paradas_header);

		header = v.findViewById(R.id.jornada_carreras_header_block);

		// envivosAnulados is read only here, so changing it later has no effect on the header tap
		// until the view is created again.
		if (!envivosAnulados) {
			envivoFlag.setVisibility(View.VISIBLE);
			header.setOnClickListener(this);
			header.setClickable(true);
		}
		else {
			header.setOnClickListener(null);
			header.setClickable(false);
			envivoFlag.setVisibility(View.GONE);
		}

		listaJornada = (SectionableListView) v.findViewById(R.id.jornada_list);
		listaJornada.setListener(this);
		// The false flag makes the footer non-selectable, so taps on it do not count as item
		// clicks.
		listaJornada.addFooterView(footer, null, false);

		View headerBanner = inflater.inflate(R.layout.jornada_partidos_header, null, false);

		// Fills the banner in the list header and the one in the footer in one call, before the
		// header is attached.
		Ads.newInstance().loadBanners((UEBannerView) headerBanner.findViewById(R.id.jornada_publicidad_view), (UEBannerView) footer.findViewById(R.id.envivos_publicidad_roba), false);

		listaJornada.addHeaderView(headerBanner);

		return v;
	}

	@Override
	protected void populateJornada() {

		// Leaves every view untouched when the round is missing, is not a racing round, or the
		// fragment has no activity.
		if (currentJornada != null && currentJornada instanceof DetailJornadaCarreras) {

			DetailJornadaCarreras currentJornadaCarreras = (DetailJornadaCarreras) currentJornada;

			if (getActivity() != null) {

				// The session matching the current result state; it may be null, and then the date
				// and time below fall back to the round's own values.
				DetailJornadaCarrerasPrueba prueba = currentJornadaCarreras.getPruebaFromEstado(currentJornadaCarreras.getIdResultadoActual());

				circuitoText.setText(currentJornadaCarreras.getNombreCircuito());

				String ta = currentJornadaCarreras.getTiempoAtmosferico();
				// A null or empty weather value skips this block, so the icon keeps whatever
				// visibility and listener it had before.
				if (ta != null && ta.length() != 0 && tiempoImageView != null) {
					tiempoImageView.setVisibility(View.VISIBLE);
					// Solar
					if (ta.equals(DetailJornadaCarreras.TA_DESPEJADO) || ta.equals(DetailJornadaCarreras.TA_SOLEADO)) {
						tiempoImageView.setImageResource(R.drawable.ic_sun);
					} // Solar Nuboso
					else if (ta.equals(DetailJornadaCarreras.TA_NUBES_Y_CLAROS)) {
						tiempoImageView.setImageResource(R.drawable.ic_clouds_sun);
					} // Nuboso
					else if (ta.equals(DetailJornadaCarreras.TA_NUBOSO)) {
						tiempoImageView.setImageResource(R.drawable.ic_clouds);
					} // Lluvia debil
					else if (ta.equals(DetailJornadaCarreras.TA_LLUVIA_DEBIL)) {
						tiempoImageView.setImageResource(R.drawable.ic_low_rain);
					} // Lluvia media
					else if (ta.equals(DetailJornadaCarreras.TA_LLUVIA)) {
						tiempoImageView.setImageResource(R.drawable.ic_medium_rain);
					} // Lluvia fuerte
					else if (ta.equals(DetailJornadaCarreras.TA_LLUVIA_FUERTE)) {
						tiempoImageView.setImageResource(R.drawable.ic_high_rain);
					} // Niebla debil
					else if (ta.equals(DetailJornadaCarreras.TA_NIEBLA_DEBIL)) {
						tiempoImageView.setImageResource(R.drawable.ic_low_fog);
					} // Niebla intensa
					else if (ta.equals(DetailJornadaCarreras.TA_NIEBLA_DENSA)) {
						tiempoImageView.setImageResource(R.drawable.ic_high_fog);
					} // Nieve debil
					else if (ta.equals(DetailJornadaCarreras.TA_NIEVE)) {
						tiempoImageView.setImageResource(R.drawable.ic_snow);
					} // Nieve fuerte
					else if (ta.equals(DetailJornadaCarreras.TA_GRANIZO)) {
						// TA_GRANIZO reuses the same snow drawable as TA_NIEVE.
						tiempoImageView.setImageResource(R.drawable.ic_snow);
					}
					else {
						// An unrecognised weather value hides the icon, and the check below then
						// removes its click listener.
						tiempoImageView.setVisibility(View.GONE);
					}

					// The icon opens the weather legend dialog only while it is visible.
					if (tiempoImageView.getVisibility() == View.VISIBLE) {
						tiempoImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Checked again at click time because the tap can arrive after the
								// fragment has left its activity.
								if (JornadaFragmentCarreras.this.getActivity() != null) {
									Intent i = new Intent(JornadaFragmentCarreras.this.getActivity(), F1WeatherLeyendaDialogActivity.class);

									JornadaFragmentCarreras.this.startActivity(i);
								}
							}
						});
					}
					else {
						tiempoImageView.setOnClickListener(null);
					}

				}

				if (vueltasText != null) {
					// Laps appear only during the race state with a non-empty current lap; for
					// example, current "12" and total "58" give "12 / 58", and any other case
					// shows " - ".
					if (currentJornadaCarreras.getVueltaActual() != null && currentJornadaCarreras.getVueltaActual().length() != 0 && currentJornadaCarreras.getIdResultadoActual().equals(DetailJornadaCarreras.ID_ESTADO_CARRERA))
						vueltasText.setText(currentJornadaCarreras.getVueltaActual() + " / " + currentJornadaCarreras.getVueltasTotales());
					else
						vueltasText.setText(" - ");
				}
				if (fechaHoraText != null && estadoText != null) {
					if (prueba != null) {
						// Date and time are joined with a single space, and the session name goes
						// to the state text.
						fechaHoraText.setText(prueba.getFecha() + " " + prueba.getHora());
						estadoText.setText(prueba.getNombre());
					}
					else {
						fechaHoraText.setText(currentJornadaCarreras.getFecha() + " " + currentJornadaCarreras.getHora());
						estadoText.setText(" - ");
					}
				}

			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Forwards the round's number, name and object to the listener; nothing happens when there
		// is no listener or no round is loaded yet.
		case R.id.jornada_carreras_header_block:
			if (listener != null && currentJornada != null)
				listener.onGPClick(deporteId, competicionId, this.base, currentJornada.getNumero(), currentJornada.getNombreJornada(), currentJornada);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the form and then either the list or the empty-body error message.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void showForm() {

		// The inherited form handling runs first; this method then chooses which body to show.
		super.showForm();

		if (currentJornada != null) {

			// A null or empty line list counts as no body and shows the error view.
			if (currentJornada.getJornadaLines() != null && currentJornada.getJornadaLines().size() != 0)
				showBodyList();
			else
				showErrorBodyMessage();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showErrorBodyMessage() {

		// Below API level 13 the views switch instantly with no fade.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which
			// allow for very easy animations. If available, use these APIs to
			// fade the views in and out.

			int shortAnimTime = 300;
			// Falls back to 300 ms when the system duration cannot be read.
			try {
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}
			catch (Exception e) {
				// Si no se puede leer el recurso se usa el tiempo por defecto
			}
			// Made visible before the fade so that the animation toward alpha 1 can be seen.
			mPruebaBodyErrorView.setVisibility(View.VISIBLE);
			mPruebaBodyErrorView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mPruebaBodyErrorView.setVisibility(View.VISIBLE);
				}
			});

			// The list becomes GONE only in the end callback, so it keeps its space until the
			// fade-out finishes.
			listaJornada.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					listaJornada.setVisibility(View.GONE);
				}
			});
		}
		else {

			mPruebaBodyErrorView.setVisibility(View.VISIBLE);
			listaJornada.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showBodyList() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which
			// allow for very easy animations. If available, use these APIs to
			// fade the views in and out.

			int shortAnimTime = 300;
			try {
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}
			catch (Exception e) {
				// Si no se puede leer el recurso se usa el tiempo por defecto
			}
			// Mirror of showErrorBodyMessage: the list fades in and the error view fades out and
			// is then removed.
			listaJornada.setVisibility(View.VISIBLE);
			listaJornada.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					listaJornada.setVisibility(View.VISIBLE);
				}
			});

			mPruebaBodyErrorView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mPruebaBodyErrorView.setVisibility(View.GONE);
				}
			});
		}
		else {

			mPruebaBodyErrorView.setVisibility(View.GONE);
			listaJornada.setVisibility(View.VISIBLE);
		}
	}
}
