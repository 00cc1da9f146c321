/*
 * Shows one page per classification of a competition in a ViewPager. onCreate rebuilds the sport,
 * competition, detailed competition and current round from the argument bundles, and onCreateView
 * builds the pager from them. On first creation only, the pager jumps to the classification for
 * the current round's phase, and firstLoaded survives recreation so the jump is not repeated. Each
 * page shown is logged for analytics and reported to the hosting activity, which must implement
 * OnClasificacionesFragmentInteractionListener or onAttach throws.
 */
package com.ue.projects.deportes.lite.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticion;
import com.ue.projects.deportes.lite.datatypes.InfoCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitDeporte;
import com.ue.projects.deportes.lite.tagging.OmnitureTrackingHelper;

import java.util.ArrayList;

/**
 * Pestaña de clasificaciones de los deportes de partidos: una ClasificacionFragment por cada
 * clasificacion de la competicion, paginadas si hay mas de una.
 */
public class ClasificacionesFragment extends Fragment implements ViewPager.OnPageChangeListener {
	/**
	 * Argument keys are read back when the fragment is recreated, so changing any value breaks
	 * arguments already saved with the old one.
	 */
	private static final String DEPORTE_INIT_ARG = "deporteinit";
	private static final String COMPETICION_INIT_ARG = "competicioninit";
	private static final String JORNADA_ACTUAL_ARG = "jornadaactual";
	private static final String DETAILED_COMPETICION_ARG = "delailedcompeticion";

	/**
	 * True until the pager has been placed on the current phase once; saved in
	 * onSaveInstanceState, so after recreation the user's page is kept rather than reset.
	 */
	private boolean firstLoaded = true;

	private InitCompeticion currentInitCompeticion;
	private InitDeporte currentInitDeporte;
	private InfoCompeticion currentJornada;
	private DetailCompeticion currentCompeticion;
	private OnClasificacionesFragmentInteractionListener mListener;

	private ViewPager mViewPager;
	private ClasificacionesPagerAdapter mClasificacionesPagerAdapter;

	public interface OnClasificacionesFragmentInteractionListener {
		public void onClasificacionFragmentInteraction(String text);
	}

	/**
	 * Each object is stored only when non-null. onCreate uses none of them unless both initDeporte
	 * and initCompeticion were given, so a competition or round passed without them is ignored.
	 */
	public static ClasificacionesFragment newInstance(DetailCompeticion competicion, InfoCompeticion jornadaActual, InitDeporte initDeporte, InitCompeticion initCompeticion) {
		ClasificacionesFragment fragment = new ClasificacionesFragment();
		Bundle args = new Bundle();
		if (competicion != null)
			args.putBundle(DETAILED_COMPETICION_ARG, competicion.getBundle());
		if (jornadaActual != null)
			args.putBundle(JORNADA_ACTUAL_ARG, jornadaActual.getBundle());
		if (initDeporte != null)
			args.putBundle(DEPORTE_INIT_ARG, initDeporte.getBundle());
		if (initCompeticion != null)
			args.putBundle(COMPETICION_INIT_ARG, initCompeticion.getBundle());
		fragment.setArguments(args);
		return fragment;
	}

	public ClasificacionesFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Both init bundles are required because DetailCompeticion is built with the sport id;
		// without them every field stays null and onCreateView falls back to the empty view.
		if (b != null && b.containsKey(DEPORTE_INIT_ARG) && b.containsKey(COMPETICION_INIT_ARG)) {
			currentInitDeporte = new InitDeporte(b.getBundle(DEPORTE_INIT_ARG));
			currentInitCompeticion = new InitCompeticion(b.getBundle(COMPETICION_INIT_ARG));
			if (b.containsKey(DETAILED_COMPETICION_ARG))
				currentCompeticion = DetailCompeticion.instanceDetailCompeticion(b.getBundle(DETAILED_COMPETICION_ARG), currentInitDeporte.getId());
			if (b.containsKey(JORNADA_ACTUAL_ARG))
				currentJornada = InfoCompeticion.instanceInfoCompeticion(b.getBundle(JORNADA_ACTUAL_ARG));
		}
		if (savedInstanceState != null)
			firstLoaded = savedInstanceState.getBoolean("firstLoaded", true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("firstLoaded", firstLoaded);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_clasificaciones, container, false);

		View emptyView = v.findViewById(R.id.clasificaciones_empty);
		mViewPager = (ViewPager) v.findViewById(R.id.clasificaciones_pager);

		// The pager is used only for a competition with at least one classification; otherwise it
		// is hidden and the empty view may show instead.
		if (currentCompeticion != null && currentCompeticion.hasClassifications()) {
			mClasificacionesPagerAdapter = new ClasificacionesPagerAdapter(getChildFragmentManager());
			mViewPager.setAdapter(mClasificacionesPagerAdapter);
			mViewPager.setOnPageChangeListener(this);
			// Con una sola clasificacion no se muestran los titulos
			if (mClasificacionesPagerAdapter.getCount() < 2)
				v.findViewById(R.id.clasificaciones_pager_title).setVisibility(View.GONE);
			// setCurrentItem with false skips the scroll animation. The position comes from the
			// phase of the current round, and firstLoaded is cleared even when there is no round,
			// so later view rebuilds never move the pager.
			if (firstLoaded) {
				if (currentJornada != null)
					mViewPager.setCurrentItem(currentCompeticion.getClasificacionPosition(currentJornada.getFase()), false);
				firstLoaded = false;
			}
			emptyView.setVisibility(View.GONE);
		} else {
			mViewPager.setVisibility(View.GONE);
			// Sin argumentos (pestaña aun sin competicion) no se muestra nada
			emptyView.setVisibility(getArguments() != null ? View.VISIBLE : View.GONE);
		}
		return v;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Once the view state is restored, the pager's current item is final, so the page on
		// screen is reported here. onPageSelected ignores changes made before the fragment is
		// resumed.
		if (mClasificacionesPagerAdapter != null)
			onClasificacionShown(mViewPager.getCurrentItem());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnClasificacionesFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnClasificacionesFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// La pagina restaurada con la vista ya se notifica en onViewStateRestored
		if (isResumed())
			onClasificacionShown(position);
	}

	/**
	 * The adapter's page title is used as the classification name; String.valueOf turns a null
	 * title into "null". Callers check the adapter exists first. Analytics needs an attached
	 * activity, and the listener is null after onDetach.
	 */
	private void onClasificacionShown(int position) {
		final String nombre = String.valueOf(mClasificacionesPagerAdapter.getPageTitle(position));
		if (getActivity() != null)
			OmnitureTrackingHelper.startActivity(getActivity(), "Clasificacion", currentInitDeporte.getNombre(), currentInitCompeticion.getNombre(), nombre, null, null);
		if (mListener != null)
			mListener.onClasificacionFragmentInteraction(nombre);
	}

	/**
	 * Una pagina por cada clasificacion de la competicion
	 */
	class ClasificacionesPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * The names are read once when the adapter is built, while getCount asks the competition
		 * each time, so the two must stay the same length or getPageTitle can go out of range.
		 */
		private final ArrayList<String> nombres;

		public ClasificacionesPagerAdapter(FragmentManager fm) {
			super(fm);
			nombres = currentCompeticion.getClasificacionesNames();
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a new page fragment for the classification at this position.
			// FragmentStatePagerAdapter may destroy pages that are off screen and call this again
			// when they come back.
			return ClasificacionFragment.newInstance(getActivity(),
					currentInitCompeticion.getRuta_base(),
					currentCompeticion.getClasificacion(position),
					currentInitDeporte.getId(),
					currentInitDeporte.getNombre(),
					currentInitCompeticion.getNombre(),
					position,
					null);
		}

		@Override
		public int getCount() {
			return currentCompeticion.getClasificacionesCount();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return nombres.get(position);
		}
	}
}
