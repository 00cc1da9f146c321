/*
 * Shows one sports competition, chosen from a side drawer menu, as tabs for results, one or two
 * standings tables and scorers. A retained task fragment loads the sport and competition catalogue
 * (initConf). loadInitConfigurationSuccess then picks a sport and competition position from a
 * notification code, the stored preferences or 0/0, and calls OnMenuItemClick. That starts a
 * second task fragment, whose post-execute callback stores the competition detail and rebuilds the
 * tab fragments. The current selection, positions and detail are shared fields that
 * onSaveInstanceState writes to the bundle and onCreate reads back. Three overlapping views (form,
 * progress, error) are swapped by showForm, showProgress and showErrorMessage, and a connectivity
 * receiver registered while resumed retries the catalogue load when the network returns.
 */
package com.ue.projects.deportes.lite.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.CompeticionesTabHelper;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticion;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornada;
import com.ue.projects.deportes.lite.datatypes.InfoCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;
import com.ue.projects.deportes.lite.datatypes.InitDeporte;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.AnotadoresFragment;
import com.ue.projects.deportes.lite.fragments.ClasificacionFragment;
import com.ue.projects.deportes.lite.fragments.ClasificacionesFragment;
import com.ue.projects.deportes.lite.fragments.ResultadosFragment;
import com.ue.projects.deportes.lite.fragments.SideMenuFragment;
import com.ue.projects.deportes.lite.fragments.tasks.FragmentGetCompeticionTask;
import com.ue.projects.deportes.lite.fragments.tasks.FragmentInitCompeticionesTask;
import com.ue.projects.deportes.lite.gcm.NewLocalNotification;
import com.ue.projects.deportes.lite.tabcompat.CompatTab;
import com.ue.projects.deportes.lite.tabcompat.TabHelper;
import com.ue.projects.deportes.lite.tagging.OmnitureTrackingHelper;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;

import io.fabric.sdk.android.Fabric;

/**
 * Activity donde se muestra los datos de una competicion seleccionada en el menú lateral
 */
public class CompeticionesActivity extends BaseActivity implements ResultadosFragment.OnResultadosFragmentInteractionListener,
ClasificacionesFragment.OnClasificacionesFragmentInteractionListener, TabHelper.TabHelperListener, View.OnClickListener, SideMenuFragment.OnMenuItemClickListener,
FragmentInitCompeticionesTask.FragmentInitCompeticionesTaskListener, FragmentGetCompeticionTask.FragmentGetCompeticionTaskListener, InterstitialDFPFragment.OnInterstitialDFPFragmentListener{

	/**
	 * Public non-final keys shared with other activities: INIT_CONFIGURATION_ARG carries a Bundle
	 * from which an InitConfiguration is built in onCreate, and the TAB_* values are the tab tags
	 * and the fragment-manager tags used to find tab fragments again after recreation.
	 */
	public static String INIT_CONFIGURATION_ARG = "initconfiguration";
	public static String TAB_RESULTADOS_TAG = "resultados";
	public static String TAB_CLASIFICACION_TAG = "clasificacion";
	public static String TAB_CLASIFICACION_2_TAG = "clasificacion2";
	public static String TAB_ANOTADORES_TAG = "anotadores";
	/**
	 * Intent extra holding an int competition code; onCreate treats -1 as "no competition to
	 * open".
	 */
	public static String SELECTED_COMPETICION_ARG = "selectedcompeticionarg";
	/**
	 * Tags under which the interstitial and the two task fragments are added, so each lookup after
	 * recreation finds the existing instance instead of starting a second one.
	 */
	private static final String TAG_INTERSTITIAL_FRAGMENT = "interstitialFragmentTag";
	private static final String TAG_INIT_TASK_FRAGMENT = "asyncInitTaskFragment";
	private static final String TAG_GET_COMPETICION_TASK_FRAGMENT = "asyncGetTaskFragment";
	private static final String MENU_FRAGMENT_TAG = "menu";

	// Fields state
	private DrawerLayout mDrawerLayout;
	/**
	 * Drawer child passed to closeDrawer once a menu selection starts loading.
	 */
	private FrameLayout menuContainer;
	private SideMenuFragment currentMenuFragment;
	private ActionBarDrawerToggle mToggle;
	/**
	 * Sport and competition currently selected from initConf; most loading and tab-building steps
	 * require both to be non-null.
	 */
	protected InitDeporte currentInitDeporte;
	protected InitCompeticion currentInitCompeticion;
	/**
	 * Round data delivered by the get-competition task together with currentCompeticion; cleared
	 * to null while a new load runs.
	 */
	private InfoCompeticion currentJornada;
	/**
	 * Detail of the selected competition; null means loadCompeticionIfNeeded must fetch it again.
	 */
	private DetailCompeticion currentCompeticion;
	private InitConfiguration initConf;
	/**
	 * Set when adding the interstitial fragment failed with IllegalStateException, so onResume
	 * calls loadInterstitial again.
	 */
	private boolean showInterstitial = false;
	/**
	 * Time in milliseconds of the last successful catalogue load, or -1 if none; compared against
	 * StaticDeportesData.getInitConfigMaxTime in loadCompeticionIfNeeded.
	 */
	private long lastTimeInitConf = -1;
	/**
	 * Group (sport) and child (competition) positions in initConf; -1 means unknown and triggers
	 * the preference or 0/0 fallback in loadInitConfigurationSuccess.
	 */
	private int lastDeportePos = -1;
	private int lastCompeticionPos = -1;
	/**
	 * When restoreFromNotification is true, loadInitConfigurationSuccess locates the competition
	 * by competicionIdFromNotification instead of by the saved or preferred positions.
	 */
	private boolean restoreFromNotification = false;
	private int competicionIdFromNotification = -1;
	/**
	 * True only between onResume and onPause; getCompeticionDetailSuccess discards results that
	 * arrive while it is false.
	 */
	private boolean activityForeground = false;
	/**
	 * Cached task references; they are re-read from the FragmentManager before use because a
	 * recreated activity starts with them null.
	 */
	private FragmentInitCompeticionesTask initTask;
	private FragmentGetCompeticionTask getCompeticionTask;

	// UI references.
	private View connectivityOffView;
	/**
	 * Container of the tabs, shown or hidden together with the progress and error views.
	 */
	View mCompeticionesFormView;
	private View mCompeticionesStatusView;
	private TextView mCompeticionesStatusMessage;
	private View mCompeticionesErrorView;
	private TextView mCompeticionesErrorMessage;

	//Tab helper
	private TabHelper tabHelper;

	/**
	 * Restores the saved selection, wires the drawer and views, builds the tabs and attaches the
	 * menu fragment. Only when there is no saved configuration does it read the intent for a
	 * notification code or a ready-made catalogue.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fabric is initialised only once per process; recreating the activity must not register
		// Crashlytics again.
		if (!Fabric.isInitialized()) {
			Fabric.with(this, new Crashlytics());
		}

		//Analiza el savedInstance
		if ((savedInstanceState != null) && savedInstanceState.containsKey("initConf")){
			// onSaveInstanceState writes "initConf" only together with the sport and competition
			// bundles, so finding it means the selection can be rebuilt as well.
			initConf = new InitConfiguration(savedInstanceState.getBundle("initConf"));
			if (savedInstanceState.containsKey("currentInitDeporte"))
				currentInitDeporte = new InitDeporte(savedInstanceState.getBundle("currentInitDeporte"));
			if (savedInstanceState.containsKey("currentInitCompeticion"))
				currentInitCompeticion = new InitCompeticion(savedInstanceState.getBundle("currentInitCompeticion"));
			// The detail factory also takes the sport id, so it can only run once
			// currentInitDeporte has been restored on the line above.
			if (savedInstanceState.containsKey("currentCompeticion") && (currentInitDeporte!=null))
				currentCompeticion = DetailCompeticion.instanceDetailCompeticion(
						savedInstanceState.getBundle("currentCompeticion"),
						currentInitDeporte.getId());
			if (savedInstanceState.containsKey("currentJornada"))
				currentJornada = new InfoCompeticion(savedInstanceState.getBundle("currentJornada"));
			// Missing keys fall back to -1, the same "unknown" value the fields start with.
			lastTimeInitConf = savedInstanceState.getLong("lastTimeInitConf", -1);
			lastDeportePos = savedInstanceState.getInt("lastDeportePos", -1);
			lastCompeticionPos = savedInstanceState.getInt("lastCompeticionPos", -1);

			// Subtitle format is "sport name - competition name", the same text
			// getCompeticionDetailSuccess sets after a load.
			getSupportActionBar().setSubtitle(currentInitDeporte.getNombre() + " - " + currentInitCompeticion.getNombre());
		}

		setContentView(R.layout.activity_competiciones);
		ActionBar actionBar = getSupportActionBar();


		menuContainer = (FrameLayout) findViewById(R.id.left_drawer);
		// Initialize the Drawer Layout and ActionBar And Drawer Toggle Object Made
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// When the layout has no drawer_layout, no toggle is created, the home button is disabled,
		// and every later use of mToggle checks for null.
		if (mDrawerLayout != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			// The two zero arguments are the open and close description string resources passed to
			// the toggle.
			mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0) {
				// Called when a drawer has settled in a completely open state
				@Override
				public void onDrawerOpened(View drawerView) {
					// The menu is refreshed on each opening so that it reflects the configuration
					// it has been given.
					if ((currentMenuFragment!=null)){
						currentMenuFragment.refreshMenu();
					}
				}
			};
			// Drawer Toggle Object Made
			mDrawerLayout.setDrawerListener(mToggle); // Drawer Listener set to
			// the Drawer toggle
		}else {
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}

		//Inicializa las vistas
		connectivityOffView = findViewById(R.id.connectivity_info);
		mCompeticionesFormView = findViewById(R.id.competiciones_body);
		mCompeticionesErrorView = findViewById(R.id.competiciones_error);
		// Clicking the error view calls onClick, which restarts the catalogue load.
		mCompeticionesErrorView.setOnClickListener(this);
		mCompeticionesErrorMessage = (TextView) findViewById(R.id.competiciones_error_message);
		mCompeticionesStatusView = findViewById(R.id.competiciones_status);
		mCompeticionesStatusMessage = (TextView) findViewById(R.id.competiciones_status_message);

		//inicia el tabHelper
		tabHelper = CompeticionesTabHelper.createInstance(this);
		tabHelper.setUp();
		tabHelper.setTabHelperListener(this);

		//Hago el manejo para cargar el menu
		FragmentManager sfm = getSupportFragmentManager();
		//inicio los fragments o los recupero
		restoreOrCreateFragments();
		//Si hay un estado guardado cambio el tab a mostrar
		if ((savedInstanceState != null) && savedInstanceState.containsKey("currentTabIndex")){
			// Runs after restoreOrCreateFragments, so the saved index points into a tab set that
			// already exists.
			tabHelper.setCurrentTab(savedInstanceState.getInt("currentTabIndex"));
		}
		//Si cambió la orientación verifico si el menu ya estaba inflado y lo recupero
		if (sfm.findFragmentByTag(MENU_FRAGMENT_TAG) == null){
			currentMenuFragment = new SideMenuFragment();
			sfm.beginTransaction()
			.replace(R.id.left_drawer, currentMenuFragment, MENU_FRAGMENT_TAG)
			.commit();
		}else{
			currentMenuFragment = (SideMenuFragment) sfm.findFragmentByTag(MENU_FRAGMENT_TAG);
		}

		//Si ya posee la configuración, la envía al menú
		if (initConf != null) {
			// A restored configuration goes straight to the menu, and the saved positions mark the
			// selected entry, with no network call.
			currentMenuFragment.setInitConfig(initConf);
			currentMenuFragment.setSelectedCompeticion(
					initConf.get(lastDeportePos).get(lastCompeticionPos));
		}

		// Fresh start, or a recreation that saved no configuration: the intent decides what to
		// load.
		if ((savedInstanceState == null) || (initConf == null)){
			Intent i = getIntent();
			//Verifica primero si posee una competición para inicializar
			if ((i!=null) && (i.getExtras()!=null) && 
					i.getExtras().containsKey(SELECTED_COMPETICION_ARG)){
				// A code of -1 leaves restoreFromNotification false, so the normal
				// saved-or-preferred selection is used.
				competicionIdFromNotification = i.getExtras().getInt(SELECTED_COMPETICION_ARG);
				if (competicionIdFromNotification!=-1){
					restoreFromNotification=true;
				}
			}
			// A catalogue passed by the caller is used directly; loadInitConfigurationSuccess
			// stores it and selects a competition, so onResume finds initConf set and does not
			// fetch the catalogue again.
			if (i.hasExtra(INIT_CONFIGURATION_ARG)){
				loadInitConfigurationSuccess(new InitConfiguration(i.getBundleExtra(INIT_CONFIGURATION_ARG)));
				showForm();
			}

			//Compruebo si debo mostrar los tutoriales
			if (StaticDeportesData.isShowTutorialOnInit(getApplicationContext())){
				Intent intent = new Intent(getApplicationContext(), TutorialInitDialogActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Recupera o crea los fragments por TAG si ya estaban creados o no
	 */
	private void restoreOrCreateFragments(){
		//Analiza primero los fragments
		if ((currentInitDeporte!=null) && (currentInitCompeticion!=null)){
			// Runs only when a selection was restored. changeTabsIfNeeded first resets the tab set
			// for the sport, then each tab that exists gets back its previous fragment, or a new
			// one built from the restored data.
			FragmentManager sfm = getSupportFragmentManager();
			// Previous fragments are looked up before changeTabsIfNeeded, which installs empty
			// placeholder fragments in the tabs.
			Fragment resultsPrev = sfm.findFragmentByTag(TAB_RESULTADOS_TAG);
			Fragment clas1Prev = sfm.findFragmentByTag(TAB_CLASIFICACION_TAG);
			Fragment clas2Prev = sfm.findFragmentByTag(TAB_CLASIFICACION_2_TAG);
			Fragment annotPrev = sfm.findFragmentByTag(TAB_ANOTADORES_TAG);
			//Verifica los tabs
			changeTabsIfNeeded(currentInitDeporte, currentInitCompeticion);

			//Inicia los fragment, uno para cada pestaña si no está, entonces los crea
			CompatTab resultadosTab = tabHelper.getTabContent(TAB_RESULTADOS_TAG);
			// getTabContent returns null for tabs that changeTabsIfNeeded did not keep, so each
			// block runs only for tabs present for this sport.
			if (resultadosTab!=null){
				//Crea el fragment de los resultados
				Fragment result = resultsPrev;
				if (result == null){
					result = ResultadosFragment.newInstance(
							currentCompeticion, currentJornada,
							currentInitCompeticion, currentInitDeporte);
				}
				resultadosTab.setFragment(result);
				//remplazo el tabs
				tabHelper.replaceTab(resultadosTab);
			}

			CompatTab clasificacionesTab = tabHelper.getTabContent(TAB_CLASIFICACION_TAG);
			if (clasificacionesTab!=null){
				Fragment clasif = clas1Prev;
				if (clasif==null){
					// Match sports use ClasificacionesFragment with the whole detail. Other sports
					// use ClasificacionFragment with classification index 0 here (index 1 in the
					// second tab), and the header descriptor only when the detail is a
					// DetailCompeticionCarreras.
					if (StaticDeportesData.areSportsOfMatches(currentInitDeporte.getId()))
						clasif = ClasificacionesFragment.newInstance(currentCompeticion, currentJornada, currentInitDeporte, currentInitCompeticion);
					else
						clasif = ClasificacionFragment.newInstance(
								getApplicationContext(),
								currentInitCompeticion.getRuta_base(),
								(currentCompeticion != null) ? currentCompeticion.getClasificacion(0) : null,
								currentInitDeporte.getId(),
								currentInitDeporte.getNombre(),
								currentInitCompeticion.getNombre(), 
								0,
								(currentCompeticion instanceof DetailCompeticionCarreras) ? ((DetailCompeticionCarreras)currentCompeticion).getDescriptorHeaderClasificaciones() : null);

				}
				clasificacionesTab.setFragment(clasif);
				tabHelper.replaceTab(clasificacionesTab);
			}

			// This tab exists only for sports that are not of matches, since changeTabsIfNeeded
			// removes it for match sports.
			CompatTab clasificaciones2Tab = tabHelper.getTabContent(TAB_CLASIFICACION_2_TAG);
			if (clasificaciones2Tab != null){
				Fragment clasif2 = clas2Prev; 
				if (clasif2 == null){
					if (StaticDeportesData.areSportsOfMatches(currentInitDeporte.getId()))
						clasif2 = ClasificacionesFragment.newInstance(currentCompeticion, currentJornada, currentInitDeporte, currentInitCompeticion);
					else
						clasif2 = ClasificacionFragment.newInstance(getApplicationContext(),
								currentInitCompeticion.getRuta_base(),
								(currentCompeticion != null) ? currentCompeticion.getClasificacion(1) : null,
								currentInitDeporte.getId(),
								currentInitDeporte.getNombre(),
								currentInitCompeticion.getNombre(),
								1,
								(currentCompeticion instanceof DetailCompeticionCarreras) ? ((DetailCompeticionCarreras)currentCompeticion).getDescriptorHeaderClasificaciones() : null);
				}

				clasificaciones2Tab.setFragment(clasif2);
				tabHelper.replaceTab(clasificaciones2Tab);
			}

			// This tab exists only for match sports whose competition has a non-empty
			// listadoGoleadores.
			CompatTab anotadoresTab = tabHelper.getTabContent(TAB_ANOTADORES_TAG);
			if (anotadoresTab!=null){
				Fragment annot = annotPrev;
				if (annot == null){
					annot = AnotadoresFragment.newInstance(currentInitDeporte, currentInitCompeticion);
				}
				anotadoresTab.setFragment(annot);
				tabHelper.replaceTab(anotadoresTab);
			}
			// Called after all replacements so the helper refreshes the selected tab with its new
			// fragment.
			tabHelper.updateSelected();
		}else{
			// With no selection yet, only empty results and standings tabs are created;
			// changeTabsIfNeeded adds or removes the others once a competition is known.
			ResultadosFragment results = new ResultadosFragment();
			CompatTab resultadosTab = tabHelper.newTab(TAB_RESULTADOS_TAG)
					.setText(R.string.resultados_tab_title).setFragment(results);
			tabHelper.addTab(resultadosTab);

			ClasificacionesFragment clasi = new ClasificacionesFragment();
			CompatTab clasificacionesTab = tabHelper.newTab(TAB_CLASIFICACION_TAG)
					.setText(R.string.clasificacion_tab_title).setFragment(clasi);
			tabHelper.addTab(clasificacionesTab);
		}
	}

	/**
	 * Guarda el estado de la orientacion y demás datos útiles
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is saved only when the catalogue and both selections exist; otherwise nothing is
		// written and onCreate treats the recreation as a fresh start.
		if ((initConf!=null) && (currentInitDeporte!=null) && (currentInitCompeticion!=null)){
			outState.putBundle("initConf", initConf.getBundle());
			outState.putBundle("currentInitDeporte", currentInitDeporte.getBundle());
			outState.putBundle("currentInitCompeticion", currentInitCompeticion.getBundle());
			// The round is saved only together with the detail, matching how the two are delivered
			// together by the task callback.
			if (currentCompeticion!=null){
				outState.putBundle("currentCompeticion", currentCompeticion.getBundle());
				if (currentJornada!=null)
					outState.putBundle("currentJornada", currentJornada.getBundle());
			}
			outState.putLong("lastTimeInitConf", lastTimeInitConf);
			outState.putInt("lastDeportePos", lastDeportePos);
			outState.putInt("lastCompeticionPos", lastCompeticionPos);
			// Read back in onCreate after the tabs are rebuilt, to reselect the same tab.
			outState.putInt("currentTabIndex", tabHelper.getCurrentTabIndex());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Handles a competition code delivered to the running instance; ignored until the
		// catalogue is loaded, because positions are resolved against initConf.
		if ((initConf!=null) && (intent!=null) && (intent.getExtras()!=null)){
			// get new intent extra
			int comp = intent.getExtras().getInt(SELECTED_COMPETICION_ARG);
			// Bundle.getInt returns 0 when the key is absent, so only an explicit -1 skips the
			// selection.
			if (comp!=-1){
				lastDeportePos = initConf.getDeportePositionFromCompeticionCode(comp);
				lastCompeticionPos = initConf.getCompeticionPositionFromCompeticionCode(lastDeportePos, comp);
				if ((lastDeportePos!=-1) && (lastCompeticionPos!=-1)){
					currentInitDeporte = initConf.getDeporteFromCompeticionCode(comp);
					currentInitCompeticion = initConf.getCompeticionFromCompeticionCode(currentInitDeporte, comp);
				}else{
					// A code not found in the catalogue falls back to the first competition of the
					// first sport.
					lastDeportePos = 0;
					lastCompeticionPos = 0;
					currentInitDeporte = initConf.get(0);
					currentInitCompeticion = currentInitDeporte.get(0);
				}
				// Routes through the same path as a menu tap, which stores positions and starts
				// the detail load.
				OnMenuItemClick(lastDeportePos, lastCompeticionPos);
			}
		}
	}

	@Override
	protected void onResume() {
		// Each resume registers the receiver, loads the catalogue or detail if needed, clears this
		// competition's notifications and retries a pending interstitial.
		super.onResume();
		// register connection status listener
		IntentFilter connFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onPause, so connectivity changes are only handled
		// while the activity is in front.
		registerReceiver(connectivityReceiver, connFilter);
		activityForeground = true;
		// force=false: a detail already loaded, or a load already running, is not requested again.
		loadCompeticionIfNeeded(false);
		//elimina las notificaciones de la competición
		if (currentInitCompeticion!=null)
			NewLocalNotification.cancelWithIdCompeticion(getApplicationContext(), currentInitCompeticion.getCodigo());
		if (showInterstitial){
			loadInterstitial();
		}
	}

	@Override
	protected void onPause() {
		try{
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered; that case is only logged.
			unregisterReceiver(connectivityReceiver);
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		activityForeground=false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The toggle's indicator must be synced after the restored drawer state has been applied.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mToggle!=null)
			mToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		if (mToggle!=null)
			mToggle.onConfigurationChanged(newConfig);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.competiciones_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mToggle != null){
			// The toggle consumes home/up clicks to open or close the drawer before other items
			// are checked.
			if (mToggle.onOptionsItemSelected(item))
				return true;
		}

		// Settings opens only when the catalogue exists, because PreferencesActivity is given its
		// bundle; the item counts as handled either way.
		if (item.getItemId()==R.id.competiciones_settings){
			Intent i = new Intent(getApplicationContext(), PreferencesActivity.class);
			if (initConf!=null){
				i.putExtra(PreferencesActivity.COMPETICIONES_INICIO_ARG, initConf.getBundle());
				startActivity(i);
			}
		}else
			return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onClasificacionFragmentInteraction(String text) {

	}


	/**
	 * Verifica si necesito cargar una competición, los parámetros me permiten indicar si la competición
	 * se debe cargar independientemente si ya estaba cargada.
	 * @param force si se debe forzar la carga de la competición
	 */
	private void loadCompeticionIfNeeded(boolean force){
		// Task fragments are looked up again because the cached fields may be null after
		// recreation while a retained task is still attached.
		initTask = (FragmentInitCompeticionesTask) getSupportFragmentManager().findFragmentByTag(TAG_INIT_TASK_FRAGMENT);
		getCompeticionTask = (FragmentGetCompeticionTask) getSupportFragmentManager().findFragmentByTag(TAG_GET_COMPETICION_TASK_FRAGMENT);
		//Realiza la carga
		if (((System.currentTimeMillis() - lastTimeInitConf > StaticDeportesData.getInitConfigMaxTime()) && (getCompeticionTask!=null)) || (initConf==null)){
			//Verifica si no se ha cargado aún el init config, para evitar llamar al servicio doble
			if ((initTask!=null) && initTask.isRunning()){
				// A catalogue load already in progress only gets the progress view, so the service
				// is not called twice.
				showProgress(R.string.init_service_progress_dialog_message);
			}else
				loadInitConfigurationAttempt();
		}else{
			//Verifica si necesito cargar una competición forzado
			if ((currentCompeticion==null) || force){
				//Verifica si no se ha cargado aún la competición, para evitar sobre carga del servicio
				if ((getCompeticionTask!=null) && getCompeticionTask.isRunning() && !force){
					showProgress(R.string.get_competicion_progress_dialog_message);
				}else{
					//Carga la competición
					if ((currentMenuFragment!=null) && (currentInitCompeticion!=null)){
						try{
							// The sport is re-resolved from the competition's numeric code; a
							// non-numeric code throws, the exception is printed and nothing is
							// loaded.
							currentInitDeporte = initConf.getDeporteFromCompeticionCode(Integer.parseInt(currentInitCompeticion.getCodigo()));
							if (currentInitDeporte!=null)
								getCompeticionDetailAttempt(currentInitCompeticion.getRuta_base(),currentInitCompeticion.getDescriptor(), currentInitDeporte.getId());
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}


	/**
	 * Intenta restaurar el último estado seleccionado, devuelve true si realizó bien el proceso de restauración
	 * @return true si se restauraron las posiciones de deporte y competición
	 */
	private boolean restoreStatus(){
		// Looks up the default sport and competition ids stored by PreferencesActivity;
		// lastDeportePos is set even when the competition is not found, so callers must ignore the
		// positions whenever false is returned.
		boolean restored = false;
		SharedPreferences sp = getSharedPreferences(PreferencesActivity.PREFERENCES_NAME, MODE_PRIVATE);
		//Verifico si no se han dejado de forma predetermianda deportes y competiciones
		if ((initConf!=null) && sp.contains(PreferencesActivity.DEPORTE_INICIAL_KEY) && sp.contains(PreferencesActivity.COMPETICION_INICIAL_KEY)){
			String deporteId = sp.getString(PreferencesActivity.DEPORTE_INICIAL_KEY, "");
			String competicionId = sp.getString(PreferencesActivity.COMPETICION_INICIAL_KEY, "");
			lastDeportePos = initConf.getDeportePosition(deporteId);
			if (lastDeportePos!=-1){
				lastCompeticionPos = initConf.getCompeticionPositionForDeporte(lastDeportePos, competicionId);
				if (lastCompeticionPos!=-1)
					restored = true;
			}
		}
		return restored;
	}

	/*
	 * AREA DE NETWORK
	 */
	BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

		// Only a change from offline to online triggers a reload: the catalogue is requested again
		// only when the offline banner was visible, so repeated broadcasts while online cause no
		// extra calls.
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) 
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no active network, which is treated
			// as offline.
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if ( (networkInfo!=null) && networkInfo.isConnectedOrConnecting()){
				if ((connectivityOffView!=null) && (connectivityOffView.getVisibility()==View.VISIBLE)){
					connectivityOffView.setVisibility(View.GONE);
					loadInitConfigurationAttempt();
				}
			}else{
				if (connectivityOffView!=null)
					connectivityOffView.setVisibility(View.VISIBLE);
			}
		}

	};

	/*
	 * AREA DE PUBLICIDAD INTERSTITIAL
	 */
	/**
	 * Carga la publicidad interstitial si aplica
	 */
	private void loadInterstitial(){
		// Skipped while no interstitial id is known; loadInitConfigurationSuccess stores the id
		// from the catalogue before calling this.
		if (!StaticDeportesData.getPublicidadInterstitial().isEmpty()){
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_INTERSTITIAL_FRAGMENT);
			// Cleared first and set back to true only if the fragment cannot be added now, so
			// onResume retries exactly once per failure.
			showInterstitial = false;
			if (fragment==null){
				InterstitialDFPFragment interFragment = InterstitialDFPFragment.newInstance();
				try{
					// commit throws IllegalStateException after the state has been saved; the ad
					// is then retried on the next resume instead of being lost.
					getSupportFragmentManager().beginTransaction().add(interFragment, TAG_INTERSTITIAL_FRAGMENT).commit();
				}catch (IllegalStateException e) {
					showInterstitial = true;
					return;
				}
				// The ad unit path is built by prefixing the configured interstitial id, and the
				// ad is requested right after the fragment is added.
				interFragment.setAdUnitId("/YOUR_DFP_NETWORK_CODE/" + StaticDeportesData.getPublicidadInterstitial());
				interFragment.loadAd(true);
			}else{
				// An existing ad fragment is reused and asked to load again instead of adding a
				// second one.
				InterstitialDFPFragment interFragment = (InterstitialDFPFragment)fragment;
				interFragment.setAdUnitId("/YOUR_DFP_NETWORK_CODE/" + StaticDeportesData.getPublicidadInterstitial());
				interFragment.loadAd(true);
			}

		}
	}

	@Override
	public void onInterstitialLoaded() {}
	@Override
	public void onInterstitialOpened() {}
	@Override
	public void onInterstitialLeftApplication() {}

	@Override
	public void onInterstitialFailedToLoad(int errorCode) {
		Log.d("UE", "Interstitial error: " + errorCode);
	}

	@Override
	public void onInterstitialClosed() {}


	/*
	 * AREA DE LISTENERS
	 */
	@Override
	public void onPartidoClick(String deporteId,String rutaBase, String fase,
			String jornada, String nombreJornada, String local,
			String visitante, boolean narracionEnvivo, DetailJornada detailJornada) {
		// The live activity class is chosen by sport id. Competition id and names come from the
		// current selection, not from the parameters, and detailJornada is dereferenced, so
		// callers must pass one.
		Intent i = new Intent(getApplicationContext(), StaticDeportesData.getEnvivoActivityClass(deporteId));
		i.putExtra("iddeporte", deporteId);
		i.putExtra("idcompeticion", currentInitCompeticion.getId());
		i.putExtra("rutabase", rutaBase);
		i.putExtra("fasejornada", fase);
		i.putExtra("numerojornada", jornada);
		i.putExtra("idlocal", local);
		i.putExtra("idvisitante", visitante);
		i.putExtra("nombredeporte", currentInitDeporte.getNombre());
		i.putExtra("nombrecompeticion", currentInitCompeticion.getNombre());
		i.putExtra("nombrejornada", nombreJornada);
		i.putExtra("narracionenvivosalternativa", narracionEnvivo);
		i.putExtra("detailjornada", detailJornada.getBundle());
		startActivity(i);
	}



	@Override
	public void onGPClick(String deporteId, String competicionId, String rutaBase, String jornada, String jornadaNombre, DetailJornada detailJornada) {
		//Obtiene la actividad de envivo según la competición
		Intent i = new Intent(getApplicationContext(), EnvivoCarreraActivity.getEnvivoClassFromCompeticionId(competicionId));
		i.putExtra("iddeporte", deporteId);
		i.putExtra("idcompeticion", currentInitCompeticion.getId());
		i.putExtra("rutabase", rutaBase);
		i.putExtra("numerojornada", jornada);
		i.putExtra("nombredeporte", currentInitDeporte.getNombre());
		i.putExtra("nombrecompeticion", currentInitCompeticion.getNombre());
		i.putExtra("nombrejornada", jornadaNombre);
		i.putExtra("detailjornada", detailJornada.getBundle());
		startActivity(i);
	}




	/*
	 * AREA de ASyncTask
	 */
	/**
	 * Se muestra la barra de progreso
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void showProgress(int messageString) {
		// If the action bar or the message view is missing, the method returns without touching
		// visibility.
		try{
			getSupportActionBar().setSubtitle("");
			mCompeticionesStatusMessage.setText(messageString);
		}catch (NullPointerException e) {
			return;
		}
		// On newer platforms the progress view fades in while the form and error views fade out
		// and become GONE when their animation ends; the system short animation time replaces the
		// 300 ms default when available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = 300;
			try{
				shortAnimTime = getResources().getInteger(
						android.R.integer.config_shortAnimTime);
			}catch (Exception e) {}

			try{
				// The view is made VISIBLE before animating alpha to 1, otherwise the fade-in
				// would not be seen.
				mCompeticionesStatusView.setVisibility(View.VISIBLE);
				mCompeticionesStatusView.animate().setDuration(shortAnimTime)
				.alpha(1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesStatusView.setVisibility(View.VISIBLE);
					}
				});

				mCompeticionesFormView.animate().setDuration(shortAnimTime)
				.alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesFormView.setVisibility(View.GONE);
					}
				});
				mCompeticionesErrorView.animate().setDuration(shortAnimTime)
				.alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesErrorView.setVisibility(View.GONE);
					}
				});
			}catch (Exception e) {
				// If animating fails, the same end state is set at once.
				mCompeticionesStatusView.setVisibility(View.VISIBLE);
				mCompeticionesFormView.setVisibility(View.GONE);
				mCompeticionesErrorView.setVisibility(View.GONE);
			}
		} else {
			mCompeticionesStatusView.setVisibility(View.VISIBLE);
			mCompeticionesFormView.setVisibility(View.GONE);
			mCompeticionesErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Se muestra el mensaje de error
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showErrorMessage(boolean initConfiguration) {
		getSupportActionBar().setSubtitle(null);
		// true shows the "push to refresh" text; false shows the competition error text. Clicking
		// the error view always restarts the catalogue load, whichever text is shown.
		if (initConfiguration){
			mCompeticionesErrorMessage.setText(R.string.init_service_push_to_refresh);
			getSupportActionBar().setSubtitle(null);
		}else{
			mCompeticionesErrorMessage.setText(R.string.get_competicion_error_message);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = 300;;
			try{
				shortAnimTime = getResources().getInteger(
						android.R.integer.config_shortAnimTime);
			}catch (Exception e) {}

			try{
				mCompeticionesErrorView.setVisibility(View.VISIBLE);

				mCompeticionesErrorView.animate().setDuration(shortAnimTime)
				.alpha(1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesErrorView.setVisibility(View.VISIBLE);
					}
				});

				mCompeticionesFormView.animate().setDuration(shortAnimTime)
				.alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesFormView.setVisibility(View.GONE);
					}
				});

				mCompeticionesStatusView.animate().setDuration(shortAnimTime)
				.alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesStatusView.setVisibility(View.GONE);
					}
				});
			}catch (Exception e) {
				mCompeticionesErrorView.setVisibility(View.VISIBLE);
				mCompeticionesFormView.setVisibility(View.GONE);
				mCompeticionesStatusView.setVisibility(View.GONE);
			}
		} else {
			mCompeticionesErrorView.setVisibility(View.VISIBLE);
			mCompeticionesFormView.setVisibility(View.GONE);
			mCompeticionesStatusView.setVisibility(View.GONE);
		}
	}

	/**
	 * Se muestra el formulario principal
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showForm() {
		// Mirror of showProgress: the form fades in and the progress and error views fade out to
		// GONE, or switch instantly on older platforms or if animating fails.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = 300;
			try{
				shortAnimTime = getResources().getInteger(
						android.R.integer.config_shortAnimTime);
			}catch (Exception e) {}

			try{
				mCompeticionesFormView.setVisibility(View.VISIBLE);
				mCompeticionesFormView.animate().setDuration(shortAnimTime)
				.alpha(1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesFormView.setVisibility(View.VISIBLE);
					}
				});

				mCompeticionesStatusView.animate().setDuration(shortAnimTime)
				.alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesStatusView.setVisibility(View.GONE);
					}
				});
				mCompeticionesErrorView.animate().setDuration(shortAnimTime)
				.alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mCompeticionesErrorView.setVisibility(View.GONE);
					}
				});
			}catch (Exception e) {
				mCompeticionesFormView.setVisibility(View.VISIBLE);
				mCompeticionesStatusView.setVisibility(View.GONE);
				mCompeticionesErrorView.setVisibility(View.GONE);
			}
		} else {
			mCompeticionesFormView.setVisibility(View.VISIBLE);
			mCompeticionesStatusView.setVisibility(View.GONE);
			mCompeticionesErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Realiza un intento de cargar la configuración inicial
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadInitConfigurationAttempt(){
		// Any attached catalogue task is cancelled and removed before a new one is added, so at
		// most one stays under the tag and its callbacks reach this activity.
		FragmentManager fm = getSupportFragmentManager();
		initTask = (FragmentInitCompeticionesTask) fm.findFragmentByTag(TAG_INIT_TASK_FRAGMENT);
		try{
			if (initTask!=null){
				initTask.cancel();
				// Removal allows state loss, but the add below uses commit, which throws after the
				// state has been saved; that exception is caught and shown as the catalogue error.
				getSupportFragmentManager().beginTransaction().remove(initTask).commitAllowingStateLoss();
				initTask = null;
			}

			initTask = new FragmentInitCompeticionesTask();
			fm.beginTransaction().add(initTask, TAG_INIT_TASK_FRAGMENT).commit();
		}catch (Exception e) {
			//Muestra el error
			Log.e("UE", "Error on Thread Pool Executor");
			getSupportActionBar().setSubtitle(null);
			showErrorMessage(true);
		}
	}

	/**
	 * Se procesa los datos luego de terminar la tarea de obtener la configuración inicial
	 * @param initConf configuración inicial obtenida
	 */
	private void loadInitConfigurationSuccess(InitConfiguration initConf) {
		// The timestamp is read by loadCompeticionIfNeeded to decide when the catalogue is stale.
		this.initConf = initConf;
		lastTimeInitConf = System.currentTimeMillis();
		// Selection order: notification code if present, otherwise the current positions if both
		// are valid, otherwise the stored preferences, otherwise 0/0.
		if (!restoreFromNotification){
			//Si los valores lastDeportePos y lastCompeticionPos son de error intento recuperar el estado
			if ((lastDeportePos == -1) || (lastCompeticionPos == -1)){
				if (!restoreStatus()){
					lastCompeticionPos = 0;
					lastDeportePos = 0;
				}
			}
		}else{
			// restoreFromNotification is not cleared here, so a later catalogue reload selects the
			// notification's competition again; an unknown code gives -1 and reaches the error
			// branch below.
			lastDeportePos = initConf.getDeportePositionFromCompeticionCode(competicionIdFromNotification);
			lastCompeticionPos = initConf.getCompeticionPositionFromCompeticionCode(lastDeportePos, competicionIdFromNotification);
		}

		// The interstitial id is stored statically before loadInterstitial, which reads it from
		// there.
		StaticDeportesData.setPublicidadInterstitial(initConf.getPublicidadInterstitial());
		loadInterstitial();

		if (currentMenuFragment!=null){
			currentMenuFragment.setInitConfig(initConf);
			// With valid positions the menu marks the entry and OnMenuItemClick starts the detail
			// load; otherwise the competition error is shown.
			if ((lastDeportePos != -1) && (lastCompeticionPos != -1)){
				currentMenuFragment.setSelectedCompeticion(
						initConf.get(lastDeportePos).get(lastCompeticionPos));
				//Carga el evento
				OnMenuItemClick(lastDeportePos, lastCompeticionPos);
			}else{
				showErrorMessage(false);
			}
		}
	}


	/**
	 * Realiza un intento de cargar la competición
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void getCompeticionDetailAttempt(String rutaBase, String descriptor, String idDeporte){
		// Same cancel-and-replace pattern as the catalogue task, keeping one detail task under its
		// tag.
		FragmentManager fm = getSupportFragmentManager();
		getCompeticionTask = (FragmentGetCompeticionTask) fm.findFragmentByTag(TAG_GET_COMPETICION_TASK_FRAGMENT);
		try{
			if (getCompeticionTask!=null){
				getCompeticionTask.cancel();
				getSupportFragmentManager().beginTransaction().remove(getCompeticionTask).commitAllowingStateLoss();
				getCompeticionTask = null;			
			}

			getCompeticionTask = new FragmentGetCompeticionTask(currentInitCompeticion, rutaBase, descriptor, idDeporte);
			// Unlike the catalogue task, this add allows state loss, so a selection made after the
			// state is saved still starts loading.
			fm.beginTransaction().add(getCompeticionTask, TAG_GET_COMPETICION_TASK_FRAGMENT).commitAllowingStateLoss();
		}catch (Exception e) {
			//Muestra el error
			Log.e("UE", "Error on Thread Pool Executor");
			getSupportActionBar().setSubtitle(null);
			// Failure here shows the catalogue text, so clicking the error view restarts from the
			// catalogue.
			showErrorMessage(true);
		}
	}

	/**
	 * Se procesa los datos luego de terminar la tarea de obtener la competioón con detalles
	 */
	private void getCompeticionDetailSuccess() {
		// rutaBase stays empty when no competition is selected; it is passed to
		// ClasificacionFragment below.
		String rutaBase = "";
		// Results arriving while in the background are dropped: with currentCompeticion null,
		// onResume's loadCompeticionIfNeeded fetches the detail again.
		if (activityForeground){
			if (currentInitCompeticion!=null){
				rutaBase = currentInitCompeticion.getRuta_base();
				getSupportActionBar().setSubtitle(currentInitDeporte.getNombre() + " - " + currentInitCompeticion.getNombre());
			}

			//Verifica si la competición no está vacía
			if (currentCompeticion == null){
				getCompeticionDetailError();
			}else{
				//Verifica los tabs
				changeTabsIfNeeded(currentInitDeporte, currentInitCompeticion);

				CompatTab resultadosTab = tabHelper.getTabContent(TAB_RESULTADOS_TAG);
				if (resultadosTab!=null){
					ResultadosFragment result = ResultadosFragment.newInstance(
							currentCompeticion, currentJornada,
							currentInitCompeticion, currentInitDeporte);
					resultadosTab.setFragment(result);
					//remplazo el tabs
					tabHelper.replaceTab(resultadosTab);
				}

				CompatTab clasificacionesTab = tabHelper.getTabContent(TAB_CLASIFICACION_TAG);
				if (clasificacionesTab!=null){
					Fragment clasif;
					// Same sport split as restoreOrCreateFragments; here currentCompeticion is
					// known to be non-null, so getClasificacion(0) is called directly.
					if (StaticDeportesData.areSportsOfMatches(currentInitDeporte.getId()))
						clasif = ClasificacionesFragment.newInstance(currentCompeticion, currentJornada, currentInitDeporte, currentInitCompeticion);
					else
						clasif = ClasificacionFragment.newInstance(
								getApplicationContext(),
								rutaBase,
								currentCompeticion.getClasificacion(0),
								currentInitDeporte.getId(),
								currentInitDeporte.getNombre(),
								currentInitCompeticion.getNombre(), 
								0,
								(currentCompeticion instanceof DetailCompeticionCarreras) ? ((DetailCompeticionCarreras)currentCompeticion).getDescriptorHeaderClasificaciones() : null);
					clasificacionesTab.setFragment(clasif);
					//remplazo el tabs
					tabHelper.replaceTab(clasificacionesTab);
				}

				CompatTab clasificaciones2Tab = tabHelper.getTabContent(TAB_CLASIFICACION_2_TAG);
				if (clasificaciones2Tab != null){
					Fragment clasif;
					if (StaticDeportesData.areSportsOfMatches(currentInitDeporte.getId()))
						clasif = ClasificacionesFragment.newInstance(currentCompeticion, currentJornada, currentInitDeporte, currentInitCompeticion);
					else
						clasif = ClasificacionFragment.newInstance(
								getApplicationContext(),
								rutaBase,
								currentCompeticion.getClasificacion(1),
								currentInitDeporte.getId(),
								currentInitDeporte.getNombre(),
								currentInitCompeticion.getNombre(),
								1,
								(currentCompeticion instanceof DetailCompeticionCarreras) ? ((DetailCompeticionCarreras)currentCompeticion).getDescriptorHeaderClasificaciones() : null);
					clasificaciones2Tab.setFragment(clasif);
					//remplazo el tabs
					tabHelper.replaceTab(clasificaciones2Tab);
				}

				CompatTab anotadoresTab = tabHelper.getTabContent(TAB_ANOTADORES_TAG);
				if (anotadoresTab!=null){
					Fragment anot = AnotadoresFragment.newInstance(currentInitDeporte, currentInitCompeticion);
					anotadoresTab.setFragment(anot);
					tabHelper.replaceTab(anotadoresTab);
				}

				//Actualiza los tabs un sólo elemento
				tabHelper.updateSelected();

				//elimina las notificaciones de la competición
				if (currentInitCompeticion!=null)
					NewLocalNotification.cancelWithIdCompeticion(getApplicationContext(), currentInitCompeticion.getCodigo());
			}
		}else{
			// Fields are cleared so the next resume reloads the detail.
			currentJornada = null;
			currentCompeticion = null;
		}
	}

	/**
	 * Verifica si tengo que cambiar los tabs
	 * @param currentInitDeporte 
	 * @param currentInitCompeticion
	 */
	private void changeTabsIfNeeded(InitDeporte currentInitDeporte, InitCompeticion currentInitCompeticion) {
		//Borro los tabHelper
		CompatTab resultadosTab = tabHelper.getTabContent(TAB_RESULTADOS_TAG);
		if (resultadosTab!=null){
			ResultadosFragment result = ResultadosFragment.newInstance(null, null, null, null);
			resultadosTab.setFragment(result);
			//remplazo el tabs
			tabHelper.replaceTab(resultadosTab);
		}else{
			ResultadosFragment results = ResultadosFragment.newInstance(null, null, null, null);
			resultadosTab = tabHelper.newTab(TAB_RESULTADOS_TAG)
					.setText(R.string.resultados_tab_title).setFragment(results);
			tabHelper.addTab(resultadosTab);
		}

		CompatTab clasificacionesTab = tabHelper.getTabContent(TAB_CLASIFICACION_TAG);
		if (clasificacionesTab!=null){
			ClasificacionesFragment clasif = ClasificacionesFragment.newInstance(null, null, null, null);
			clasificacionesTab.setFragment(clasif);
			//remplazo el tabs
			tabHelper.replaceTab(clasificacionesTab);
		}else{
			ClasificacionesFragment clasi = ClasificacionesFragment.newInstance(null, null, null, null);
			clasificacionesTab = tabHelper.newTab(TAB_CLASIFICACION_TAG)
					.setText(R.string.clasificacion_tab_title).setFragment(clasi);
			tabHelper.addTab(clasificacionesTab);
		}

		CompatTab clasificaciones2Tab = tabHelper.getTabContent(TAB_CLASIFICACION_2_TAG);
		if (clasificaciones2Tab != null){
			ClasificacionesFragment clasif = ClasificacionesFragment.newInstance(null, null, null, null);
			clasificaciones2Tab.setFragment(clasif);
			//remplazo el tabs
			tabHelper.replaceTab(clasificaciones2Tab);
		}


		CompatTab anotadoresTab = tabHelper.getTabContent(TAB_ANOTADORES_TAG);
		if (anotadoresTab!=null){
			AnotadoresFragment anot = AnotadoresFragment.newInstance(null, null);
			anotadoresTab.setFragment(anot);
			tabHelper.replaceTab(anotadoresTab);
		}

		//Verifica si cambió el deporte
		if (StaticDeportesData.areSportsOfMatches(currentInitDeporte.getId())){
			if (tabHelper.isThisTabAdded(TAB_CLASIFICACION_2_TAG))
				tabHelper.removeTab(TAB_CLASIFICACION_2_TAG);
			tabHelper.changeTabName(TAB_CLASIFICACION_TAG, R.string.clasificacion_tab_title);
			// listadoGoleadores must be non-null and non-empty for the scorers tab to be kept or
			// added.
			if ((currentInitCompeticion.getListadoGoleadores()!=null) && (currentInitCompeticion.getListadoGoleadores().length()>0)){
				if (!tabHelper.isThisTabAdded(TAB_ANOTADORES_TAG)){
					AnotadoresFragment fragment = new AnotadoresFragment();
					CompatTab fragmentTab = tabHelper.newTab(TAB_ANOTADORES_TAG)
							.setText(R.string.anotadores_tab_title).setFragment(fragment);
					tabHelper.addTab(fragmentTab);
				}
			}else if (tabHelper.isThisTabAdded(TAB_ANOTADORES_TAG))
				tabHelper.removeTab(TAB_ANOTADORES_TAG);
		}else{
			//Verifica si no posee la categoría 2 de clasificaciones
			if (!tabHelper.isThisTabAdded(TAB_CLASIFICACION_2_TAG)){
				ClasificacionesFragment fragment = new ClasificacionesFragment();
				CompatTab fragmentTab = tabHelper.newTab(TAB_CLASIFICACION_2_TAG)
						.setText(R.string.clasificacion_2_f1_tab_title).setFragment(fragment);
				tabHelper.addTab(fragmentTab);
			}
			tabHelper.changeTabName(TAB_CLASIFICACION_TAG, R.string.clasificacion_f1_tab_title);
			if (tabHelper.isThisTabAdded(TAB_ANOTADORES_TAG))
				tabHelper.removeTab(TAB_ANOTADORES_TAG);
		}
	}



	/**
	 * tarea de obtener competicion error
	 */
	private void getCompeticionDetailError() {
		// Leaves every remaining tab with empty fragments. The error view is not shown here;
		// onGetCompeticionPostExecute calls showErrorMessage after this.
		getSupportActionBar().setSubtitle(null);
		//Verifica los tabs
		if (currentInitDeporte != null)
			changeTabsIfNeeded(currentInitDeporte, currentInitCompeticion);

		CompatTab resultadosTab = tabHelper.getTabContent(TAB_RESULTADOS_TAG);
		if (resultadosTab!=null){
			ResultadosFragment result = ResultadosFragment.newInstance(null, null, null, null);
			resultadosTab.setFragment(result);
			//remplazo el tabs
			tabHelper.replaceTab(resultadosTab);
		}

		CompatTab clasificacionesTab = tabHelper.getTabContent(TAB_CLASIFICACION_TAG);
		if (clasificacionesTab!=null){
			ClasificacionesFragment clasif = ClasificacionesFragment.newInstance(null, null, null, null);
			clasificacionesTab.setFragment(clasif);
			//remplazo el tabs
			tabHelper.replaceTab(clasificacionesTab);
		}

		CompatTab clasificaciones2Tab = tabHelper.getTabContent(TAB_CLASIFICACION_2_TAG);
		if (clasificaciones2Tab != null){
			ClasificacionesFragment clasif = ClasificacionesFragment.newInstance(null, null, null, null);
			clasificaciones2Tab.setFragment(clasif);
			//remplazo el tabs
			tabHelper.replaceTab(clasificaciones2Tab);
		}
	}


	/*
	 * IMPLEMENT METHODS ASYNC TASK
	 */


	/**
	 * Manejo del evento init competición
	 */
	@Override
	public void onPreExecute() {
		// Catalogue task start: shows the progress view with the catalogue message.
		showProgress(R.string.init_service_progress_dialog_message);		
	}


	@Override
	public void onPostExecute(InitConfiguration result) {
		// The reference is dropped so later code looks the task up again. A null result means
		// failure and shows the refresh prompt.
		initTask = null;
		if (result!=null){
			// The form is shown before processing, so that the progress view shown when the detail
			// task starts, if it starts during processing, is not hidden again.
			showForm();
			loadInitConfigurationSuccess(result);
		}else{
			getSupportActionBar().setSubtitle(null);
			showErrorMessage(true);
		}
	}


	@Override
	public void onCancel() {
		// Cancelled catalogue task: only the reference is cleared, and the views are left as they
		// are.
		initTask = null;
	}

	/**
	 * Manejo del evento msotrar competición
	 */

	@Override
	public void onGetCompeticionPreExecute() {	
		// Clearing first means a cancelled or failed load leaves currentCompeticion null, so
		// loadCompeticionIfNeeded will request it again.
		currentJornada = null;
		currentCompeticion = null;
		showProgress(R.string.get_competicion_progress_dialog_message);
	}


	@Override
	public void onGetCompeticionPostExecute(Boolean result, InfoCompeticion currentJornada, DetailCompeticion currentCompeticion) {
		//Se obtienen los valores
		getCompeticionTask = null;
		this.currentJornada  = currentJornada;
		this.currentCompeticion = currentCompeticion;

		if ((result!=null) && result){
			showForm();
			getCompeticionDetailSuccess();			
		}else{
			getCompeticionDetailError();
			showErrorMessage(false);
		}
	}


	@Override
	public void onGetCompeticionCancel() {
		// Cancelled detail task: only the reference is cleared.
		getCompeticionTask = null;
	}

	/**
	 * Cambio de tabs
	 */
	@Override
	public void OnTabHelperTabChange(String tabTag) {
		// Tab changes only set the action bar title once a competition is selected; both standings
		// tabs share one title.
		if (currentInitCompeticion!=null){
			if (tabTag.equals(TAB_RESULTADOS_TAG)){
				getSupportActionBar().setTitle(R.string.competiciones_activity_resultados_title);
			} else if (tabTag.equals(TAB_CLASIFICACION_TAG)){
				getSupportActionBar().setTitle(R.string.competiciones_activity_clasificaciones_title);
			}else if (tabTag.equals(TAB_CLASIFICACION_2_TAG)){
				getSupportActionBar().setTitle(R.string.competiciones_activity_clasificaciones_title);
			}else if (tabTag.equals(TAB_ANOTADORES_TAG)){
				//Registra nueva página Goleadores
				OmnitureTrackingHelper.startActivity(this, 
						"Goleadores",
						currentInitDeporte.getNombre(),
						currentInitCompeticion.getNombre(), 
						"Goleadores", null, null);
				getSupportActionBar().setTitle(R.string.competiciones_activity_anotadores_title);
			}
		}
	}


	/*
	 * CLICK EVENTOS
	 */
	@Override
	public void onClick(View v) {
		// Only the error view uses this listener (set in onCreate), and a click always retries
		// from the catalogue, not only the detail.
		Log.d("UE", "Error click");
		//Realiza un intento de cargar la configuración inicial
		loadInitConfigurationAttempt();
	}





	/*
	 * CLICK EN MENU ITEMS, intentar buscar según las competiciones y deportes
	 */
	@Override
	public boolean OnMenuItemClick(int groupPosition, int childPosition) {
		// Positions are stored before any check, so the values are kept even when they do not
		// resolve to a competition.
		lastCompeticionPos = childPosition;
		lastDeportePos = groupPosition;

		// Nothing loads without a catalogue large enough for groupPosition.
		if ((initConf!=null) && (initConf.size()>groupPosition)){
			currentInitDeporte = initConf.get(groupPosition);
			if (currentInitDeporte!=null){

				// Example: child 3 of a sport with two competitions leaves currentInitCompeticion
				// null, so no load starts, the drawer stays open and false is returned.
				if (currentInitDeporte.size()>childPosition){
					currentInitCompeticion = currentInitDeporte.get(childPosition);
				}else{
					currentInitCompeticion = null;
				}
				//Guardo el deporte actual
				StaticDeportesData.setDeporteSelected(currentInitDeporte.getId());

				//Guardo las publicidades asociadas
				if (currentInitCompeticion!=null)
					StaticDeportesData.setDeporteSelectedPublicidad(initConf.getPublicidadGeneral(), 
							currentInitDeporte.getPublicidadDeporte(), 
							currentInitCompeticion.getPublicidadCompeticion(), 
							currentInitCompeticion.getPublicidadEnvivo());

				if (currentInitCompeticion!=null){
					//Busca la competición y carga los menús
					getCompeticionDetailAttempt(currentInitCompeticion.getRuta_base(),currentInitCompeticion.getDescriptor(), currentInitDeporte.getId());

					//Oculta el menu
					if (mDrawerLayout!=null)
						mDrawerLayout.closeDrawer(menuContainer);
					// true means a detail load was started and the drawer was closed, when the
					// layout has one.
					return true;
				}
			}
		}
		return false;
	}


}
