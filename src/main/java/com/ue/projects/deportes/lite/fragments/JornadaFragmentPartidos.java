/*
 * Shows one round of a match-based sport as a list of matches grouped under group headers, with
 * newInstance choosing the tennis or the football subclass. onCreateView binds the shared status,
 * error and list views and adds ad banners. populateJornada wraps the round's lines in
 * JornadaLinesArrayAdapterForGroups, which decides section breaks from each line's group and
 * leaves each match row to the abstract getPartidoView. A tap on a match is forwarded to the
 * listener. showProgress, showErrorMessage and showForm each cross-fade one of the status, error
 * and list views in and the other two out.
 */
package com.ue.projects.deportes.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableListView;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLinePartidos;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.futbol.JornadaFragmentPartidosFutbol;
import com.ue.projects.deportes.lite.fragments.tenis.JornadaFragmentPartidosTenis;
import com.ue.projects.deportes.lite.util.Ads;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

import java.util.ArrayList;

/**
 * Fragmento con la informacion de las jornadas de competiciones de futbol y
 * otras
 * 
 */
public abstract class JornadaFragmentPartidos extends JornadaFragment implements AdapterView.OnItemClickListener, SectionableListView.SectionableListViewListener {

	/**
	 * Replaced with a new instance on each populateJornada call.
	 */
	protected JornadaLinesArrayAdapterForGroups	mPartidosAdapter;

	/** The m fragment banner. */
	protected UEBannerView						mBannerFragment;

	/**
	 * Crea instancia de fragmento en funcion de si es Futbol o Tenis
	 * 
	 * @param deporteId
	 */
	public static JornadaFragment newInstance(String deporteId) {

		// Any sport other than tennis yields the football fragment; a null deporteId throws
		// NullPointerException.
		return deporteId.equals(StaticDeportesData.DEPORTE_TENIS_ID) ? new JornadaFragmentPartidosTenis() : new JornadaFragmentPartidosFutbol();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_jornada, container, false);

		View footer = inflater.inflate(R.layout.list_empty_footer, null,false);

		mJornadaStatusView = v.findViewById(R.id.jornada_status);
		mJornadaErrorView = v.findViewById(R.id.jornada_error);

		mJornadaErrorText = (TextView) v.findViewById(R.id.jornada_error_message);

		listaJornada = (SectionableListView) v.findViewById(R.id.jornada_list);
		listaJornada.setOnItemClickListener(this);
		listaJornada.setListener(this);
		// Added without the selectable flag, so taps on the footer reach onItemClick, which then
		// finds no match and does nothing.
		listaJornada.addFooterView(footer);

		View header = inflater.inflate(R.layout.jornada_partidos_header, null, false);

		// The header and the footer each carry one banner slot, and both are filled by this call.
		Ads.newInstance().loadBanners((UEBannerView) header.findViewById(R.id.jornada_publicidad_view), (UEBannerView) footer.findViewById(R.id.envivos_publicidad_roba), false);

		listaJornada.addHeaderView(header);


		return v;
	}

	@Override
	protected void populateJornada() {

		if (currentJornada != null) {

			if (getActivity() != null) {

				// The raw cast requires getJornadaLines to return an ArrayList at runtime; any
				// other list type throws ClassCastException here.
				mPartidosAdapter = new JornadaLinesArrayAdapterForGroups(getActivity(), R.layout.jornada_list_item, (ArrayList) currentJornada.getJornadaLines());

				// The adapter is built even when detached, but it is attached only while the
				// fragment is attached and the list exists.
				if(!isDetached() && listaJornada!=null){
					listaJornada.setAdapter(mPartidosAdapter);
				}
			}
		}
	}

	/**
	 * Subclasses build the row for one match from the list position, the array position, the item
	 * and a recyclable convertView.
	 */
	protected abstract View getPartidoView(Context context,LayoutInflater inflater, int positionInList, int positionInArray, DetailJornadaLinePartidos item, View convertView, ViewGroup parent);

	public class JornadaLinesArrayAdapterForGroups extends SectionableArrayAdapter<DetailJornadaLinePartidos> {

		public JornadaLinesArrayAdapterForGroups(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public JornadaLinesArrayAdapterForGroups(Context context, int textViewResourceId, ArrayList<DetailJornadaLinePartidos> partidos) {
			super(context, textViewResourceId, partidos);
		}

		@Override
		public boolean isTheSameSection(DetailJornadaLinePartidos o1, DetailJornadaLinePartidos o2) {

			// Groups that are blank after trimming count as one section; otherwise the raw strings
			// must match, so "" and "  " share a section while "A" and "A " do not.
			return o1.getGrupo().trim().length() == 0 && o2.getGrupo().trim().length() == 0 ? true : TextUtils.equals(o1.getGrupo(), o2.getGrupo());
		}

		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public View getItemView(int positionInList, int positionInArray, DetailJornadaLinePartidos item, View convertView, ViewGroup parent) {

			// Uses the adapter's context and inflater, so subclasses do not need their own.
			return getPartidoView(getContext(), inflater, positionInList, positionInArray, item, convertView, parent);

		}

		@Override
		public View getSectionView(int positionInList, DetailJornadaLinePartidos item, View convertView, ViewGroup parent) {

			View view = null;

			// A blank group returns null, so no header view is built for it.
			if (!item.getGrupo().trim().equals("")) {

				view = convertView;
				if (view == null) {
					// A recycled convertView is reused and only its text is replaced.
					view = inflater.inflate(R.layout.grupos_header, null);
				}

				TextView cabeceraGrupos = (TextView) view.findViewById(R.id.grupos_cabecera_text);

				cabeceraGrupos.setText(item.getGrupo());

			}

			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter-view lookup accounts for the list header; the banner header and the footer
		// were added without data, so they yield null and are ignored.
		DetailJornadaLinePartidos partido = (DetailJornadaLinePartidos) parent.getItemAtPosition(position);

		// Passes the match's phase, round, home and away codes, and live commentary, together with
		// the whole round.
		if (listener != null && partido != null && currentJornada != null)
			listener.onPartidoClick(deporteId, this.base, partido.getFase(), partido.getJornada(), currentJornada.getNombreJornada(), partido.getCodigoLocal(), partido.getCodigoVisitante(), partido.getNarracionEnvivo(),
					currentJornada);

	}

	/**
	 * Shows the progress UI and hides the list.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	// Tenemos Build.VERSION al primer nivel del metodo
	@Override
	protected void showProgress() {

		// Below API level 13 the views switch instantly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which
			// allow
			// for
			// very easy animations. If available, use these APIs to fade-in
			// the
			// progress spinner.

			int shortAnimTime = 300;
			// Falls back to 300 ms when the system duration cannot be read.
			try {
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}
			catch (Exception e) {
				// Si no se puede leer el recurso se usa el tiempo por defecto
			}
			// If any animation call throws, the catch sets the same end state at once.
			try {
				mJornadaStatusView.setVisibility(View.VISIBLE);
				mJornadaStatusView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaStatusView.setVisibility(View.VISIBLE);
					}
				});

				// Views fading out become GONE only in their end callbacks, after the fade has
				// finished.
				listaJornada.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						listaJornada.setVisibility(View.GONE);
					}
				});

				mJornadaErrorView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaErrorView.setVisibility(View.GONE);
					}
				});
			}
			catch (Exception e) {
				mJornadaStatusView.setVisibility(View.VISIBLE);
				listaJornada.setVisibility(View.GONE);
				mJornadaErrorView.setVisibility(View.GONE);
			}
		}
		else {

			mJornadaStatusView.setVisibility(View.VISIBLE);
			listaJornada.setVisibility(View.GONE);
			mJornadaErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the error message UI and hides the list.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void showErrorMessage(int messageResource) {

		// -1 leaves the previous message text in place.
		if (messageResource != -1)
			mJornadaErrorText.setText(messageResource);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which
			// allow for very easy animations. If available, use these APIs to
			// fade in the error message.

			int shortAnimTime = 300;
			try {
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}
			catch (Exception e) {
				// Si no se puede leer el recurso se usa el tiempo por defecto
			}
			try {
				// Made visible before the fade so that the fade toward alpha 1 can be seen.
				mJornadaErrorView.setVisibility(View.VISIBLE);
				mJornadaErrorView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaErrorView.setVisibility(View.VISIBLE);
					}
				});

				listaJornada.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						listaJornada.setVisibility(View.GONE);
					}
				});

				mJornadaStatusView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaStatusView.setVisibility(View.GONE);
					}
				});
			}
			catch (Exception e) {
				mJornadaErrorView.setVisibility(View.VISIBLE);
				listaJornada.setVisibility(View.GONE);
				mJornadaStatusView.setVisibility(View.GONE);
			}
		}
		else {

			mJornadaErrorView.setVisibility(View.VISIBLE);
			listaJornada.setVisibility(View.GONE);
			mJornadaStatusView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the list and hides the error message UI and the progress UI.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void showForm() {

		// super.showForm is not called here; only these three views are switched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which
			// allow for very easy animations. If available, use these APIs to
			// fade in the list.

			int shortAnimTime = 300;
			try {
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}
			catch (Exception e) {
				// Si no se puede leer el recurso se usa el tiempo por defecto
			}
			try {
				// Made visible first so that the fade-in from its current alpha can be seen.
				listaJornada.setVisibility(View.VISIBLE);
				listaJornada.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						listaJornada.setVisibility(View.VISIBLE);
					}
				});

				mJornadaStatusView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaStatusView.setVisibility(View.GONE);
					}
				});

				mJornadaErrorView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaErrorView.setVisibility(View.GONE);
					}
				});
			}
			catch (Exception e) {
				listaJornada.setVisibility(View.VISIBLE);
				mJornadaStatusView.setVisibility(View.GONE);
				mJornadaErrorView.setVisibility(View.GONE);
			}
		}
		else {

			listaJornada.setVisibility(View.VISIBLE);
			mJornadaStatusView.setVisibility(View.GONE);
			mJornadaErrorView.setVisibility(View.GONE);
		}
	}
}
