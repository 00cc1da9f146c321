/*
 * Shows a competition's results as a pager of round pages with a seek bar to move between rounds.
 * newInstance packs the competition, current round, competition init and sport init into argument
 * bundles, and onCreate unpacks them or, on recreation, reads the saved state instead.
 * onCreateView builds the inner adapter, re-wires child JornadaFragments restored by the system,
 * sets up the seek bar, shows either the pager or an error view, and jumps to the current round on
 * the first load. The adapter caches each round's loaded name and fetch time by position; these
 * caches go into the saved state and are reset by the refresh menu item. Child pages report loads,
 * clicks, scrolling and image cache use through the adapter, which forwards clicks to the host
 * activity and scroll direction to the navigation block's slide animation.
 */
package com.ue.projects.deportes.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.cache.ImagesCache;
import com.ue.projects.deportes.lite.controls.LockedViewPager;
import com.ue.projects.deportes.lite.controls.SeekBarView;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticion;
import com.ue.projects.deportes.lite.datatypes.DetailJornada;
import com.ue.projects.deportes.lite.datatypes.InfoCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitDeporte;
import com.ue.projects.deportes.lite.tagging.OmnitureTrackingHelper;

public class ResultadosFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SeekBarView.SeekBarListener {
    /**
     * Argument keys; newInstance writes and onCreate reads the same constants, so both must stay
     * in step.
     */
    private static final String DEPORTE_INIT_ARG = "deporteinit";
    private static final String COMPETICION_INIT_ARG = "competicioninit";
    private static final String JORNADA_ACTUAL_ARG = "jornadaactual";
    private static final String DETAILED_COMPETICION_ARG = "delailedcompeticion";
	/**
	 * Written over every cached fetch time by refresh(); getItem hands cached times to new
	 * JornadaFragments, so pages built after a refresh receive this value instead of their earlier
	 * time.
	 */
	public static final long LAST_TIME_DELETED = -2L;
    /**
     * Minimum gap in milliseconds between refreshes. Example: view created at t=0, refresh at
     * t=4000 is ignored, refresh at t=6000 runs.
     */
    private static final int minRefreshTime = 5000;

    /**
     * True until the first onCreateView has jumped to the current round; it is saved with the
     * state, so a recreated fragment keeps the page the pager restores instead of jumping again.
     */
    private boolean firstLoaded = true;

    /**
     * Filled in onCreate from arguments or saved state; the form is shown only when both
     * currentCompeticion and currentInitCompeticion are non-null.
     */
    private InitCompeticion currentInitCompeticion;
    private InitDeporte currentInitDeporte;
    private InfoCompeticion currentJornada;
    private DetailCompeticion currentCompeticion;
    /**
     * The host activity, set in onAttach and cleared in onDetach; the adapter checks it for null
     * before forwarding clicks.
     */
    private OnResultadosFragmentInteractionListener mListener;

    private LockedViewPager mViewPager;
    private ResultadosPagerAdapter mResultadosPagerAdapter;

    private SeekBarView seekBar;
    private View mResultadosErrorView;
    private View navigationBlock;
    /**
     * Adapter caches read from saved state; used to seed a new adapter and re-saved when no
     * adapter exists at save time.
     */
    private Bundle savedAdapter;
    /**
     * Start of the refresh throttle window; -1 until the first view is created.
     */
    private long lastTimeRefresh = -1;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ResultadosFragment.
     */
    public static ResultadosFragment newInstance(final DetailCompeticion competicion, InfoCompeticion jornadaActual, InitCompeticion initCompeticion, InitDeporte initDeporte) {
        // Each non-null parameter is stored as a nested bundle and null ones are left out, which
        // is why onCreate tests every key with containsKey.
        ResultadosFragment fragment = new ResultadosFragment();
        Bundle args = new Bundle();
        if (competicion != null) {
            args.putBundle(ResultadosFragment.DETAILED_COMPETICION_ARG, competicion.getBundle());
        }
        if (jornadaActual != null) {
            args.putBundle(ResultadosFragment.JORNADA_ACTUAL_ARG, jornadaActual.getBundle());
        }
        if (initCompeticion != null) {
            args.putBundle(ResultadosFragment.COMPETICION_INIT_ARG, initCompeticion.getBundle());
        }
        if (initDeporte != null) {
            args.putBundle(ResultadosFragment.DEPORTE_INIT_ARG, initDeporte.getBundle());
        }
        fragment.setArguments(args);
        return fragment;
    }

    public ResultadosFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Saved state wins over arguments. The "currentCompeticion" key exists only when
        // onSaveInstanceState had both competition objects, and in that case the sport init was
        // written too.
        if (savedInstanceState != null) {
            // Está restaurando el fragment desde estado salvado, no cargar en local sino obtener desde aquí
            if (savedInstanceState.containsKey("currentCompeticion")) {
                currentInitDeporte = new InitDeporte(savedInstanceState.getBundle("currentInitDeporte"));
                currentInitCompeticion = new InitCompeticion(savedInstanceState.getBundle("currentInitCompeticion"));
                // The sport init is rebuilt first because the competition factory needs its id.
                currentCompeticion = DetailCompeticion.instanceDetailCompeticion(savedInstanceState.getBundle("currentCompeticion"), currentInitDeporte.getId());
                if (savedInstanceState.containsKey("currentJornada"))
                    currentJornada = InfoCompeticion.instanceInfoCompeticion(savedInstanceState.getBundle("currentJornada"));
                firstLoaded = savedInstanceState.getBoolean("firstLoaded");
                // Consumed later by onCreateView when the adapter is created.
                savedAdapter = savedInstanceState.getBundle("adapterCacheState");
            }
        } else if (getArguments() != null) {
            Bundle b = getArguments();
            // Without the sport init none of the other arguments are read, so the fields stay null
            // and onCreateView shows the error view.
            if (b.containsKey(ResultadosFragment.DEPORTE_INIT_ARG)) { // Asegurar le minimo en args
                currentInitDeporte = new InitDeporte(b.getBundle(ResultadosFragment.DEPORTE_INIT_ARG));
                // The competition is built only when the sport id is non-empty; otherwise it stays
                // null and the error view is shown.
                if (b.containsKey(ResultadosFragment.DETAILED_COMPETICION_ARG))
                    if (currentInitDeporte.getId().length() != 0)
                        currentCompeticion = DetailCompeticion.instanceDetailCompeticion(b.getBundle(ResultadosFragment.DETAILED_COMPETICION_ARG), currentInitDeporte.getId());
                if (b.containsKey(ResultadosFragment.JORNADA_ACTUAL_ARG))
                    currentJornada = InfoCompeticion.instanceInfoCompeticion(b.getBundle(ResultadosFragment.JORNADA_ACTUAL_ARG));
                if (b.containsKey(ResultadosFragment.COMPETICION_INIT_ARG))
                    currentInitCompeticion = new InitCompeticion(b.getBundle(ResultadosFragment.COMPETICION_INIT_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written unless both competition objects exist. Because onCreate reads
        // arguments only when savedInstanceState is null, a fragment recreated from such a state
        // starts with every field null.
        if (currentCompeticion != null && currentInitCompeticion != null) {
            outState.putBundle("currentCompeticion", currentCompeticion.getBundle());
            outState.putBundle("currentInitCompeticion", currentInitCompeticion.getBundle());
            // No separate null check is needed: in both onCreate paths currentCompeticion is built
            // only after currentInitDeporte.
            outState.putBundle("currentInitDeporte", currentInitDeporte.getBundle());
            if (currentJornada != null)
                outState.putBundle("currentJornada", currentJornada.getBundle());
            outState.putBoolean("firstLoaded", firstLoaded);

            // The live adapter's caches are preferred; if the adapter was dropped in onDetach, the
            // bundle from the last restore is carried forward so loaded titles and times are not
            // lost.
            if (mResultadosPagerAdapter != null)
                outState.putBundle("adapterCacheState", mResultadosPagerAdapter.getAdapterBundle());
            else if (savedAdapter != null)
                outState.putBundle("adapterCacheState", savedAdapter);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_resultados, container, false);

        // The adapter is created once and kept across view recreation, so its caches of names and
        // times survive when only the view is rebuilt.
        if (mResultadosPagerAdapter == null)
            mResultadosPagerAdapter = new ResultadosPagerAdapter(getChildFragmentManager(), currentCompeticion, savedAdapter);
        // Reattach the adapter as listener of the already existing child fragments
        FragmentManager cfm = getChildFragmentManager();
        // Child pages restored by the child FragmentManager are not built through getItem, so
        // their listener and position are wired again here; otherwise their load, click and scroll
        // callbacks would not reach this adapter.
        if (cfm.getFragments() != null) {
            for (Fragment f : cfm.getFragments()) {
                if (f instanceof JornadaFragment) {
                    ((JornadaFragment) f).setJornadaFragmentListener(mResultadosPagerAdapter, ((JornadaFragment) f).getPositionInParent());
                }
            }
        }

        mResultadosErrorView = v.findViewById(R.id.resultados_error);
        navigationBlock = v.findViewById(R.id.resultados_navigation_block);

        seekBar = (SeekBarView) v.findViewById(R.id.resultados_seekbar);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (LockedViewPager) v.findViewById(R.id.pager);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mResultadosPagerAdapter);

        if (currentCompeticion != null) {
            if (seekBar != null) {
                // The range is at least 1 even when the competition has no rounds. Seek bar values
                // are 1-based while pager positions are 0-based, hence the +1: a current round at
                // position 4 highlights value 5.
                seekBar.setRange(Math.max(currentCompeticion.getJornadasCount(), 1), 1);
                // This chooses the current round the same way selectCurrentJornada does: from
                // currentJornada's phase and number, or from the competition's own current round
                // with an empty phase.
                if (currentCompeticion.jornadaActualComoUrl()) {
                    if (currentJornada != null) {
                        seekBar.setHighLightPosition(currentCompeticion.getJornadaPosition(currentJornada.getFase(), currentJornada.getNumero()) + 1);
                    }

                } else {
                    seekBar.setHighLightPosition(currentCompeticion.getJornadaPosition("", currentCompeticion.getJornadaActual()) + 1);
                }
                seekBar.setSeekBarListener(this);
            }
        }

        // A fragment created without arguments and missing the competition objects calls neither
        // method and keeps the layout's initial visibility.
        if (currentCompeticion != null && currentInitCompeticion != null)
            showForm();
        else {
            if (getArguments() != null)
                showErrorMessage();
        }


        // The pager jumps to the current round without animation only on the first view creation.
        if (firstLoaded) {

            selectCurrentJornada(false);
            firstLoaded = false;
        }

        // The refresh throttle counts from view creation, so a refresh within 5000 ms of opening
        // the screen is ignored.
        lastTimeRefresh = System.currentTimeMillis();
        return v;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // When the pager ends up on page 0 it may report no page change, so the selection logic
        // runs here directly: tracking if the title is known, showing the navigation bar and
        // setting the seek bar to 1.
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() == 0)
                onPageSelected(0);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; otherwise the failure surfaces at attach
        // time, with the activity named in the message.
        try {
            mListener = (OnResultadosFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // With the adapter gone, a later onSaveInstanceState falls back to savedAdapter and a
        // later onCreateView builds a new adapter.
        mResultadosPagerAdapter = null;
    }

    @Override
    public void onDestroy() {
        Log.d("UE", "OnDestroy");
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showErrorMessage() {
        // On newer APIs the error view fades in while the pager and navigation block fade out,
        // using the system short animation time or 300 ms if that lookup fails. Any exception in
        // the animation path, and older APIs, fall back to setting the visibilities directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Setup hiding/hidding animation on the layout change
            int shortAnimTime = 300;
            try {
                shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            } catch (Exception e) {
            }
            try {
                mResultadosErrorView.setVisibility(View.VISIBLE);
                mResultadosErrorView.animate()
                        .setDuration(shortAnimTime)
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mResultadosErrorView.setVisibility(View.VISIBLE);
                            }
                        });

                // The pager and navigation block become GONE only when their fade ends, so they
                // stay visible while fading.
                mViewPager.animate()
                        .setDuration(shortAnimTime)
                        .alpha(0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mViewPager.setVisibility(View.GONE);
                            }
                        });

                navigationBlock.animate()
                        .setDuration(shortAnimTime)
                        .alpha(0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                navigationBlock.setVisibility(View.GONE);
                            }
                        });
            } catch (Exception e) {
                mResultadosErrorView.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                navigationBlock.setVisibility(View.GONE);
            }
        } else {
            mResultadosErrorView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            navigationBlock.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showForm() {
        // Mirror of showErrorMessage: the pager and navigation block are made visible and faded
        // in, and the error view fades out and is removed from layout at the end. It uses the same
        // fallbacks on failure or on older APIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Setup hiding/hidding animation on the layout change
            int shortAnimTime = 300;
            try {
                shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            } catch (Exception e) {
            }
            try {
                mViewPager.setVisibility(View.VISIBLE);
                mViewPager.animate()
                        .setDuration(shortAnimTime)
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mViewPager.setVisibility(View.VISIBLE);
                            }
                        });

                navigationBlock.setVisibility(View.VISIBLE);
                navigationBlock.animate()
                        .setDuration(shortAnimTime)
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                navigationBlock.setVisibility(View.VISIBLE);
                            }
                        });

                mResultadosErrorView.animate()
                        .setDuration(shortAnimTime)
                        .alpha(0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mResultadosErrorView.setVisibility(View.GONE);
                            }
                        });
            } catch (Exception e) {
                mViewPager.setVisibility(View.VISIBLE);
                navigationBlock.setVisibility(View.VISIBLE);
                mResultadosErrorView.setVisibility(View.GONE);
            }
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            navigationBlock.setVisibility(View.VISIBLE);
            mResultadosErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A title exists only after that page has reported its load. Tracking fires here only for
        // a loaded page that is still the current item; an unloaded page is tracked later from
        // onJornadaLoaded.
        if (mResultadosPagerAdapter != null) {
            final String title = mResultadosPagerAdapter.getPageTitleIfExist(position);
            if (title != null) {
                if (mViewPager != null && position == mViewPager.getCurrentItem()) {
                    if (currentInitCompeticion != null && currentInitDeporte != null && getActivity() != null)
                        OmnitureTrackingHelper.startActivity(getActivity(), "Resultados", currentInitDeporte.getNombre(), currentInitCompeticion.getNombre(), mResultadosPagerAdapter.getPageTitleIfExist(position), null, null);
                }
            }
        }
        // Every page selection reveals the navigation bar and moves the seek bar to the 1-based
        // value of the page.
        showNavigationBar(true);
        seekBar.setValueSelected(position + 1);
    }

    /**
     * Runs from onCreateView after the adapter exists. Position defaults to 0 when the round comes
     * from currentJornada but none is set, and a position at or past the page count is ignored.
     */
    private void selectCurrentJornada(boolean animation) {
        if (currentCompeticion != null) {
            int position = 0;
            if (currentCompeticion.jornadaActualComoUrl()) {
                if (currentJornada != null) {
                    position = currentCompeticion.getJornadaPosition(currentJornada.getFase(), currentJornada.getNumero());
                }
            } else {
                position = currentCompeticion.getJornadaPosition("", currentCompeticion.getJornadaActual());
            }
            if (mViewPager != null && position < mResultadosPagerAdapter.getCount())
                mViewPager.setCurrentItem(position, animation);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Implemented by the host activity; the adapter forwards page clicks to it with their
     * arguments unchanged.
     */
    public interface OnResultadosFragmentInteractionListener {
        public void onPartidoClick(String deporteId, String rutaBase, String fase, String jornada, String nombreJornada, String local, String visitante, boolean narracionEnvivo, final DetailJornada detailJornada);

        public void onGPClick(String deporteId, String competicionId, String rutaBase, String jornada, String jornadaNombre, final DetailJornada detailJornada);
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    class ResultadosPagerAdapter extends FragmentStatePagerAdapter implements JornadaFragment.OnJornadasFragmentListener {
        /**
         * Fixed at construction and shadowing the outer field, so the page count and page content
         * keep using the competition the adapter was built with.
         */
        private final DetailCompeticion currentCompeticion;
        /**
         * Position-keyed caches: names give page titles and mark pages as loaded, and times are
         * handed to pages that getItem builds again.
         */
        private SparseArray<String> loadedJornadaNames;
        private SparseArray<Long> loadedJornadasLastTimes;

        /**
         * Restoring the retained caches lets pages that were already loaded show their titles and
         * times right after recreation.
         */
        public ResultadosPagerAdapter(FragmentManager fm, final DetailCompeticion competicion, Bundle retainedCaches) {
            super(fm);
            currentCompeticion = competicion;
            loadedJornadaNames = new SparseArray<String>();
            loadedJornadasLastTimes = new SparseArray<Long>();

            if (retainedCaches != null)
                restoreFromBundle(retainedCaches);
        }

        /**
         * Each SparseArray is flattened into its own bundle: a count, then "key"+i and "value"+i
         * for each entry. For example, one name at position 3 gives count 1, key0=3 and value0
         * holding that name.
         */
        public Bundle getAdapterBundle() {
            Bundle b = new Bundle();
            if (loadedJornadaNames != null) {
                Bundle namesBundle = new Bundle();
                namesBundle.putInt("loadedJornadaNamesCount", loadedJornadaNames.size());
                for (int i = 0; i < loadedJornadaNames.size(); i++) {
                    namesBundle.putInt("key" + i, loadedJornadaNames.keyAt(i));
                    namesBundle.putString("value" + i, loadedJornadaNames.valueAt(i));
                }
                b.putBundle("names", namesBundle);
            }

            if (loadedJornadasLastTimes != null) {
                Bundle timesBundle = new Bundle();
                timesBundle.putInt("loadedJornadasLastTimesCount", loadedJornadasLastTimes.size());
                for (int i = 0; i < loadedJornadasLastTimes.size(); i++) {
                    timesBundle.putInt("key" + i, loadedJornadasLastTimes.keyAt(i));
                    timesBundle.putLong("value" + i, loadedJornadasLastTimes.valueAt(i));
                }
                b.putBundle("times", timesBundle);
            }
            return b;
        }

        /**
         * Reads back the layout written by getAdapterBundle. A missing count reads as 0, so
         * nothing is added, and entries are put into the existing arrays, replacing any at the
         * same position.
         */
        public void restoreFromBundle(Bundle b) {
            if (b.containsKey("names")) {
                Bundle namesBundle = b.getBundle("names");
                int count = namesBundle.getInt("loadedJornadaNamesCount", 0);
                for (int i = 0; i < count; i++) {
                    int key = namesBundle.getInt("key" + i);
                    String value = namesBundle.getString("value" + i);
                    loadedJornadaNames.put(key, value);
                }
            }

            if (b.containsKey("times")) {
                Bundle timesBundle = b.getBundle("times");
                int count = timesBundle.getInt("loadedJornadasLastTimesCount", 0);
                for (int i = 0; i < count; i++) {
                    int key = timesBundle.getInt("key" + i);
                    long value = timesBundle.getLong("value" + i);
                    loadedJornadasLastTimes.put(key, value);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the competition id and base path, header and body descriptors for its
            // position, the sport id and the live-disabled flag. It also gets its cached fetch
            // time, or null if the page was never loaded.
            JornadaFragment jornada = JornadaFragment.newInstance(currentInitCompeticion.getId(),
                    currentInitCompeticion.getRuta_base(),
                    currentCompeticion.getDescriptorForJornadaHeader(position),
                    currentCompeticion.getDescriptorForJornadaBody(position),
                    currentInitDeporte.getId(),
                    currentCompeticion.isEnvivosAnulados(), loadedJornadasLastTimes.get(position, null));
            // The position is passed along so the page's callbacks report which index they belong
            // to.
            jornada.setJornadaFragmentListener(this, position);
            return jornada;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // No pages exist until both competition objects are known, which keeps the pager empty
            // in the error state.
            return currentCompeticion == null || currentInitCompeticion == null ? 0 : currentCompeticion.getJornadasCount();
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Shows a loading placeholder until this position's name has arrived through
            // onJornadaLoaded.
            return loadedJornadaNames.get(position) == null ? getResources().getString(R.string.jornada_loading_title) : loadedJornadaNames.get(position);
        }

        /**
         * Returns null rather than the placeholder, so callers can tell whether the page has
         * loaded.
         */
        public String getPageTitleIfExist(int position) {
            return loadedJornadaNames.get(position) == null ? null : loadedJornadaNames.get(position);
        }


        @Override
        public void onJornadaLoaded(final String nombreJornada, final int positionInParent, final DetailJornada jornada, final long lastTimeGetJornada) {
            // A position of -1 is ignored, so a page without a position never touches the caches.
            if (positionInParent != -1) {
                boolean alreadyLoaded = loadedJornadaNames.get(positionInParent) != null;
                loadedJornadaNames.put(positionInParent, nombreJornada);
                loadedJornadasLastTimes.put(positionInParent, lastTimeGetJornada);
                // Tracking fires only when the page that loaded is the one on screen, which covers
                // a page selected before its name was known.
                if (ResultadosFragment.this.mViewPager != null && positionInParent == ResultadosFragment.this.mViewPager.getCurrentItem()) {
                    if (ResultadosFragment.this.currentInitCompeticion != null && ResultadosFragment.this.currentInitDeporte != null && getActivity() != null)
                        OmnitureTrackingHelper.startActivity(getActivity(), "Resultados", ResultadosFragment.this.currentInitDeporte.getNombre(), ResultadosFragment.this.currentInitCompeticion.getNombre(), nombreJornada, null, null);
                }

                // Titles are refreshed only on a position's first load. Example: the first load of
                // position 2 notifies the pager, while a later reload after refresh only updates
                // the caches.
                if (!alreadyLoaded)
                    notifyDataSetChanged();
            }
        }

        @Override
        public void onPartidoClick(String deporteId, String rutaBase, String fase, String jornada, String nombreJornada, String local, String visitante, boolean narracionEnvivo, final DetailJornada detailJornada) {
            if (ResultadosFragment.this.mListener != null)
                ResultadosFragment.this.mListener.onPartidoClick(deporteId, rutaBase, fase, jornada, nombreJornada, local, visitante, narracionEnvivo, detailJornada);
        }

        @Override
        public void addDrawableToCache(final String url, final Drawable d) {
            // The first drawable stored for a URL is kept; later ones for the same URL do not
            // replace it.
            if (ImagesCache.get(url) == null)
                ImagesCache.put(url, d);
        }

        @Override
        public Drawable getDrawableFromCache(final String url) {
            // A null URL returns null without querying the cache.
            if (url == null)
                return null;
            return ImagesCache.get(url);
        }

        @Override
        public void onScroll(boolean toUp) {
            // Scrolling up shows the navigation block and scrolling down hides it.
            ResultadosFragment.this.showNavigationBar(toUp);
        }

        @Override
        public void onGPClick(String deporteId, String competicionId, String rutaBase, String jornada, String jornadaNombre, final DetailJornada detailJornada) {
            if (ResultadosFragment.this.mListener != null)
                ResultadosFragment.this.mListener.onGPClick(deporteId, competicionId, rutaBase, jornada, jornadaNombre, detailJornada);
        }
    }


    /**
     * navigationState starts at -1, matching neither constant, so the first call in either
     * direction animates.
     */
    private static final int TOOLBAR_HIDING = 1;
    private static final int TOOLBAR_SHOWING = 2;
    private int navigationState = -1;
    private int buttonsState = -1;
    TranslateAnimation navigationBarAnim;
    TranslateAnimation buttonAnim;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.resultados_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item is consumed here; any other item goes to the superclass.
        if (item.getItemId() == R.id.resultados_menu_refresh) {
            refresh();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Throttled: calls within 5000 ms of the last refresh or view creation are silently ignored.
     * Otherwise every cached time is marked deleted so pages built later start fresh, each
     * existing JornadaFragment is forced to refresh, and the window restarts.
     */
    private void refresh() {
        if (mResultadosPagerAdapter != null && mViewPager != null) {
            long t = System.currentTimeMillis();
            if (t - lastTimeRefresh > minRefreshTime) {
                // setValueAt changes only existing entries, so positions never loaded stay absent
                // and getItem still passes them null.
                for (int i = 0; i < mResultadosPagerAdapter.loadedJornadasLastTimes.size(); i++) {
                    mResultadosPagerAdapter.loadedJornadasLastTimes.setValueAt(i, LAST_TIME_DELETED);
                }

                FragmentManager cfm = getChildFragmentManager();
                if (cfm.getFragments() != null) {
                    for (Fragment f : cfm.getFragments()) {
                        if (f instanceof JornadaFragment) {
                            ((JornadaFragment) f).forceRefresh();
                        }
                    }
                }
                lastTimeRefresh = System.currentTimeMillis();
            }
        }
    }

    /**
     * The state guard makes repeated calls in the same direction no-ops, so a stream of scroll
     * events does not restart the slide. A running slide is cancelled before the opposite one
     * starts.
     */
    private void showNavigationBar(boolean show) {
        if (navigationBlock != null) {
            if (show && navigationState != TOOLBAR_SHOWING) {
                navigationState = TOOLBAR_SHOWING;
                if (navigationBarAnim != null) {
                    navigationBarAnim.cancel();
                    navigationBarAnim = null;
                }
                // The block is made visible before the slide so its entry from one own-height
                // below can be seen.
                navigationBlock.setVisibility(View.VISIBLE);
                navigationBarAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
                navigationBarAnim.setDuration(300);
                navigationBarAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        navigationBlock.setVisibility(View.VISIBLE);
                        navigationBarAnim = null;
                    }
                });

                navigationBlock.startAnimation(navigationBarAnim);

            } else if (!show && navigationState != TOOLBAR_HIDING) {
                navigationState = TOOLBAR_HIDING;
                if (navigationBarAnim != null) {
                    navigationBarAnim.cancel();
                    navigationBarAnim = null;
                }
                // The hide slide moves the block down by its own height and then leaves it
                // INVISIBLE, so it keeps its space in the layout.
                navigationBarAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1);
                navigationBarAnim.setDuration(300);
                navigationBarAnim.setFillAfter(false);
                navigationBarAnim.setFillEnabled(false);
                navigationBarAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        navigationBlock.setVisibility(View.INVISIBLE);
                        navigationBarAnim = null;
                    }
                });
                navigationBlock.startAnimation(navigationBarAnim);

            }
        }
    }


    @Override
    public void onValueSelected(int value) {
        // Seek bar values are 1-based and map to page value-1, so value 1 selects page 0; values
        // outside 1 to the page count are ignored.
        if (mViewPager != null && mResultadosPagerAdapter != null && value >= 1 && value <= mResultadosPagerAdapter.getCount())
            mViewPager.setCurrentItem(value - 1, true);
    }
}
