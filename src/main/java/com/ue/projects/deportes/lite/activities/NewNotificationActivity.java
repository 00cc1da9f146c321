/*
 * Lets the user choose which competitions and teams to receive notifications for. It starts from a
 * configuration and a prior selection passed in the Intent, then prunes entries the configuration
 * no longer allows. The competition list opens a team list that a background task fetches, and the
 * add icon on any row toggles that record in selectedNotifications. After each toggle,
 * notificationsStates is rebuilt so both adapters can colour their icons. Back or Up first returns
 * from teams to competitions, then finishes with the selection. Team crests load asynchronously
 * through a shared cache, with placeholder drawables tying each ImageView to its latest download.
 */
package com.ue.projects.deportes.lite.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.cache.ImagesCache;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionListaEquipos;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionListaEquiposItem;
import com.ue.projects.deportes.lite.datatypes.InitCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;
import com.ue.projects.deportes.lite.datatypes.InitDeporte;
import com.ue.projects.deportes.lite.datatypes.RegistroNotificacion;
import com.ue.projects.deportes.lite.datatypes.RegistroNotificacionLite;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.util.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Two list screens share one layout, and at most one of competicionesList, equiposList or the
 * progress view is visible after a transition. Item clicks from both lists arrive in onItemClick
 * and are told apart by the parent's id.
 */
public class NewNotificationActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Extra holding the configuration as a Bundle; if it is absent, initConf stays null and
	 * onResume finishes the activity with RESULT_CANCELED.
	 */
	public static final String INIT_CONFIGURATION_ARG = "initconfigurationarg";
	/**
	 * Used both as the incoming extra and as the result extra on back, in the format written by
	 * getNotificationsBundle.
	 */
	public static final String NOTIFICATIONS_ARG = "notificationsarg";
	/**
	 * The count is stored under this key alone; the per-entry keys below get the entry's index
	 * appended, e.g. NOTIFICATIONS_COMPETICION_ID_KEY + 0.
	 */
	public static final String NOTIFICATIONS_COUNT_KEY = "notificationsCountKey";
	public static final String NOTIFICATIONS_COMPETICION_ID_KEY = "notificationsCompeticionIdKey";
	public static final String NOTIFICATIONS_EQUIPO_ID_KEY = "notificationsEquipoIdKey";

	private InitConfiguration initConf;
	private ListView competicionesList;
	private ListView equiposList;
	private View mStatusView;
	private TextView mStatusMessage;
	private GetListaEquiposServiceTask getListaEquiposTask;
	private View connectivityOffView;
	private CompeticionesArrayAdapter competicionesAdapter;
	private EquiposArrayAdapter equiposAdapter;
	/**
	 * Working selection that the add buttons toggle; it is saved across recreation and returned as
	 * the activity result.
	 */
	private ArrayList<RegistroNotificacionLite> selectedNotifications = new ArrayList<RegistroNotificacionLite>();
	/**
	 * Derived from selectedNotifications by generateStatesFromSelectedNotifications; maps a
	 * record's unique id to a selection state and is null when nothing is selected, so readers
	 * must check for null.
	 */
	protected HashMap<String, Integer> notificationsStates;
	/**
	 * Totally selected shows the green add icon; partially selected marks a competition that has
	 * only some of its teams chosen and shows the yellow icon.
	 */
	private static final int NOTIFICATION_TOTALLY_SELECTED = 1;
	private static final int NOTIFICATION_PARTIALLY_SELECTED = 2;
	private static final String NOTIFICATIONS_KEY = "notificationskey";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_notification);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);	
		actionBar.setTitle(R.string.new_notification_activity_title);
		connectivityOffView = findViewById(R.id.connectivity_info);
		competicionesList = (ListView) findViewById(R.id.new_notification_competiciones_list);
		competicionesList.setOnItemClickListener(this);
		equiposList = (ListView) findViewById(R.id.new_notification_equipos_list);
		equiposList.setOnItemClickListener(this);
		mStatusView =  findViewById(R.id.new_notification_status);
		mStatusMessage = (TextView) findViewById(R.id.new_notification_status_message);		
		Intent intent = this.getIntent();
		if (intent != null){
			// initConf must be built before the pruning below, because isCompeticionInConfig
			// treats a null configuration as allowing nothing and would empty the selection.
			if (intent.hasExtra(INIT_CONFIGURATION_ARG)){
				initConf = new InitConfiguration(intent.getBundleExtra(INIT_CONFIGURATION_ARG));
				loadCompeticionesList();
			}
			// A saved instance state takes precedence over the Intent extra, so toggles made
			// before a rotation are not replaced by the original selection.
			if (savedInstanceState != null){
				selectedNotifications = getNotificationsFromBundle(savedInstanceState.getBundle(NOTIFICATIONS_KEY));
				if (selectedNotifications == null)
					selectedNotifications = new ArrayList<RegistroNotificacionLite>();
				deleteBadCompeticiones(selectedNotifications);
				generateStatesFromSelectedNotifications();
			}
			else if (intent.hasExtra(NOTIFICATIONS_ARG)){
				selectedNotifications = getNotificationsFromBundle(intent.getBundleExtra(NOTIFICATIONS_ARG));
				if (selectedNotifications == null)
					selectedNotifications = new ArrayList<RegistroNotificacionLite>();
				deleteBadCompeticiones(selectedNotifications);
				generateStatesFromSelectedNotifications();
			}
		}		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored as a plain Bundle in the same flat format as the result, so it can be read back
		// with getNotificationsFromBundle.
		outState.putBundle(NOTIFICATIONS_KEY, getNotificationsBundle(selectedNotifications));
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		IntentFilter connFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on every resume and unregistered in onPause, so the two calls stay paired
		// even when finish() runs just below.
		registerReceiver(connectivityReceiver, connFilter);
		// Without a configuration there is nothing to list, so the caller gets RESULT_CANCELED
		// instead of an empty selection.
		if (initConf == null){
			setResult(RESULT_CANCELED);
			finish();
		}	
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		unregisterReceiver(connectivityReceiver);
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// While teams are shown, back only returns to the competition list; the result is
		// delivered only when leaving from the competition level.
		if (equiposList.getVisibility() == View.VISIBLE)
			showCompeticiones();
		else{
			Intent data = new Intent();
			// setResult must precede super.onBackPressed(), which finishes the activity.
			data.putExtra(NOTIFICATIONS_ARG, getNotificationsBundle(selectedNotifications));
			setResult(RESULT_OK,data);
			super.onBackPressed();	
		}
	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a competition row opens its teams; selecting the competition itself is done only
		// through the row's add icon.
		if (parent.getId() == R.id.new_notification_competiciones_list){
			RegistroNotificacion rn = (RegistroNotificacion) parent.getItemAtPosition(position);
			loadEquiposListPre(rn);
		}
		else if (parent.getId() == R.id.new_notification_equipos_list){
			// A tap anywhere on a team row acts like a tap on its add icon, toggling that team.
			View addButton = view.findViewById(R.id.new_notification_item_add);
			if (addButton !=null)
				addButton.performClick();
		}
	}

	/**
	 * Shows the offline banner whenever no active network is connected or connecting, and hides it
	 * once one is.
	 */
	BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()){
				if (connectivityOffView!=null && connectivityOffView.getVisibility() == View.VISIBLE){
					connectivityOffView.setVisibility(View.GONE);
				}
			}
			else{
				if (connectivityOffView != null){
					connectivityOffView.setVisibility(View.VISIBLE);
				}
			}					
		}
	};
	
	private void loadCompeticionesList(){
		if (initConf != null){
			ArrayList<RegistroNotificacion> competicionesNotification = new ArrayList<RegistroNotificacion>();
			// Only sports with notifications enabled contribute competitions; the team id is null
			// because these rows stand for whole competitions.
			for (InitDeporte deporte: initConf.getDeportes()){
				if (deporte.areNotificacionesAllowed()){
					for (InitCompeticion competicion : deporte.getCompeticiones()){
						try{
							RegistroNotificacion rn = new RegistroNotificacion(RegistroNotificacion.TYPE_COMPETICION, competicion.getNombre(), null, deporte.getId(), deporte.getNombre(), competicion.getId(), Integer.parseInt(competicion.getCodigo()), competicion.getNombre());
							competicionesNotification.add(rn);
						}catch(NumberFormatException nfe){
							// una competicion sin codigo numerico no admite avisos (InitConfiguration.isNotificationAllowed)
						}
					}
				}
			}
			// The application context is used for inflation here, while the adapters still reach
			// activity state through the outer instance.
			competicionesAdapter = new CompeticionesArrayAdapter(this.getApplicationContext(), R.layout.new_notification_competicion_item, competicionesNotification);
			competicionesList.setAdapter(competicionesAdapter);
		}
	}
	
	private void loadEquiposListPost(DetailCompeticionListaEquipos equipos, RegistroNotificacion rnCompeticion){
		if (initConf != null){
			// Stale team selections for this competition are removed against the freshly fetched
			// team list before the rows are built.
			deleteBadEquipos(selectedNotifications, equipos, rnCompeticion);
			ArrayList<RegistroNotificacion> equiposNotification = new ArrayList<RegistroNotificacion>();
			for (DetailCompeticionListaEquiposItem equipo:equipos.getEquipos()){
				// Each team row copies the sport and competition fields from the tapped
				// competition record, so all rows fall into one section.
				RegistroNotificacion rn = new RegistroNotificacion(RegistroNotificacion.TYPE_EQUIPO,equipo.getNombre(), equipo.getId(), rnCompeticion.getDeporteId(), rnCompeticion.getDeporteName(), rnCompeticion.getCompeticionId(), rnCompeticion.getCompeticionCodigo(), rnCompeticion.getCompeticionName());
				equiposNotification.add(rn);
			}
			// Ordering follows RegistroNotificacion's natural ordering.
			Collections.sort(equiposNotification);
			equiposAdapter = new EquiposArrayAdapter(this.getApplicationContext(), R.layout.new_notification_competicion_item, equiposNotification);
			equiposList.setAdapter(equiposAdapter);	
		}
	}
	
	/**
	 * Returns false whenever initConf is null, so pruning with no configuration removes every
	 * entry.
	 */
	private boolean isCompeticionInConfig(RegistroNotificacionLite rn){
		if (initConf !=null)			
			return initConf.isNotificationAllowed(rn.getCompeticionId());
		else return false;	
	}
	private void deleteBadEquipos(ArrayList<RegistroNotificacionLite> notis, DetailCompeticionListaEquipos equipos, RegistroNotificacion rnCompeticion){
		ArrayList<RegistroNotificacionLite> bads = new ArrayList<RegistroNotificacionLite>();
		for (RegistroNotificacionLite registroNotificacion : notis){
			// Only records whose competition id equals the tapped competition's numeric codigo are
			// checked; competition-level records, with a null team id, are always kept.
			if (registroNotificacion.getCompeticionId().equals(rnCompeticion.getCompeticionCodigo())){
				if (registroNotificacion.getEquipoId() != null){
					boolean found = false;
					for (DetailCompeticionListaEquiposItem equipo : equipos.getEquipos()){
						try{
							// A team whose id is not numeric throws here and is skipped, so it can
							// never match a stored team id.
							if (registroNotificacion.getEquipoId().intValue() == Integer.parseInt(equipo.getId())){
								found = true;
								break;
							}
						}
						catch(Exception e){}
					}
					if (!found)
						bads.add(registroNotificacion);
				}
			}
		}
		// Removal happens in a second pass because removing from notis inside the for-each above
		// would throw ConcurrentModificationException.
		for (RegistroNotificacionLite registroNotificacionLite : bads)
			notis.remove(registroNotificacionLite);
	}
	
	private void deleteBadCompeticiones(ArrayList<RegistroNotificacionLite> notis){
		ArrayList<RegistroNotificacionLite> bads = new ArrayList<RegistroNotificacionLite>();
		for (RegistroNotificacionLite registroNotificacion : notis){
			// A record is dropped when its competition is not allowed by the configuration,
			// whether or not it has a team id.
			if (!isCompeticionInConfig(registroNotificacion))
				bads.add(registroNotificacion);		
		}
		for (RegistroNotificacionLite registroNotificacionLite : bads)
			notis.remove(registroNotificacionLite);
	}
	
	private void loadEquiposListPre(RegistroNotificacion rn){
		if (rn != null && initConf != null){
			// Only one team fetch runs at a time; a tap on another competition cancels the running
			// one, so the latest tap decides the shown list.
			if (getListaEquiposTask != null){
				getListaEquiposTask.cancel(true);
				getListaEquiposTask = null;
			}
			InitCompeticion initComp = initConf.getCompeticionById(rn.getCompeticionId(), rn.getDeporteId());
			// Competitions with a blank team-list path start no task, so the tap leaves the
			// competition list unchanged.
			if (!TextUtils.equals(initComp.getListadoEquipos().trim(), "")){
				getListaEquiposTask = new GetListaEquiposServiceTask(initComp, rn);
				getListaEquiposTask.execute();
			}				
		}
	}
	
	private void generateStatesFromSelectedNotifications(){
		// Returning null rather than an empty map is how adapters recognise that nothing is
		// selected.
		if (selectedNotifications == null || selectedNotifications.size() == 0)
			notificationsStates = null;
		else{
			notificationsStates = new HashMap<String, Integer>();
			for (RegistroNotificacionLite notifi : selectedNotifications){
				// Every selected record is marked totally selected under its own unique id.
				notificationsStates.put(notifi.getUniqueId(), NOTIFICATION_TOTALLY_SELECTED);
				// A team also marks its competition as partially selected, but never downgrades
				// one already present. For example, [team 7 of competition 3, competition 3]
				// yields partial and then total for competition 3, and [competition 3, team 7]
				// keeps total.
				if (notifi.getEquipoId() != null){
					if (!notificationsStates.containsKey(notifi.getUniqueCompeticionId())) //si no esta la competicion
						notificationsStates.put(notifi.getUniqueCompeticionId(), NOTIFICATION_PARTIALLY_SELECTED);						
				}
			}
		}
	}
	
	public static Bundle getNotificationsBundle(ArrayList<RegistroNotificacionLite> notifications){
		// Entries are flattened into indexed keys so the list fits in a Bundle without a
		// Parcelable type; a null notifications list is not handled.
		Bundle bundle = new Bundle();
		bundle.putInt(NOTIFICATIONS_COUNT_KEY, notifications.size());		
		for (int i = 0; i < notifications.size(); i++){
			// A null team id simply writes no team key for that index, which is how the reader
			// recognises competition-level entries.
			if (notifications.get(i).getEquipoId() != null)
				bundle.putInt(NOTIFICATIONS_EQUIPO_ID_KEY+i, notifications.get(i).getEquipoId());
			bundle.putInt(NOTIFICATIONS_COMPETICION_ID_KEY+i, notifications.get(i).getCompeticionId());			
		}		
		return bundle;
	}
	
	public static ArrayList<RegistroNotificacionLite> getNotificationsFromBundle(Bundle bundle){
		ArrayList<RegistroNotificacionLite> notifications = new ArrayList<RegistroNotificacionLite>();
		if (bundle!=null){
			int notificationsCount = bundle.getInt(NOTIFICATIONS_COUNT_KEY, 0);
			for (int i = 0; i < notificationsCount; i++){
				int competicionId = bundle.getInt(NOTIFICATIONS_COMPETICION_ID_KEY + i);
				// A missing team key reads back as -1 and becomes null, so a stored team id of -1
				// would also come back as null.
				int equipoId = bundle.getInt(NOTIFICATIONS_EQUIPO_ID_KEY+i, -1);
				// A null bundle yields an empty list, and a missing competition key reads as 0.
				RegistroNotificacionLite rn = new RegistroNotificacionLite(equipoId == -1 ? null : equipoId, competicionId);
				notifications.add(rn);
			}
		}
		return notifications;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)	
	private void showProgress(final int stringResource){
		mStatusMessage.setText(stringResource);
		// ViewPropertyAnimator needs API 12+, so older devices switch visibility at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Fallback duration in milliseconds, used if the system animation-time resource cannot
			// be read.
			int shortAnimTime = 300;
			try{
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}
			catch(Exception e){
		    	shortAnimTime = 300;
		    }
		    // The status view is made visible before fading in so the alpha animation can be seen,
		    // and each setListener call replaces the listener left by the previous transition on
		    // that view.
		    try{
			    mStatusView.setVisibility(View.VISIBLE);
			    mStatusView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	mStatusView.setVisibility(View.VISIBLE);
			        }
			    });
	
			    // Both lists fade out and become GONE only at the end of the fade, so they stay
			    // laid out while they fade.
			    competicionesList.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	competicionesList.setVisibility(View.GONE);
			        }
			    });
			    
			    equiposList.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	equiposList.setVisibility(View.GONE);
			        }
			    });
		    }
		    catch(Exception e){
		    	mStatusView.setVisibility(View.VISIBLE);
		    	competicionesList.setVisibility(View.GONE);
		    	equiposList.setVisibility(View.GONE);
		    }
		} else {
			mStatusView.setVisibility(View.VISIBLE);
			competicionesList.setVisibility(View.GONE);
			equiposList.setVisibility(View.GONE);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)	
	private void showCompeticiones(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = 300;
			try{
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}
			catch(Exception e){
		    	shortAnimTime = 300;
		    }
		    try{
			    // Same three-view switch as showProgress, ending with only the competition list
			    // visible.
			    mStatusView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	mStatusView.setVisibility(View.GONE);
			        }
			    });
	
			    // The competition list must be VISIBLE before its alpha animation starts, or the
			    // fade-in would not show.
			    competicionesList.setVisibility(View.VISIBLE);
			    competicionesList.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	competicionesList.setVisibility(View.VISIBLE);
			        }
			    });
			    equiposList.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	equiposList.setVisibility(View.GONE);
			        }
			    });
		    }
		    catch(Exception e){
		    	mStatusView.setVisibility(View.GONE);		    	
		    	competicionesList.setVisibility(View.VISIBLE);
		    	equiposList.setVisibility(View.GONE);
		    }
		} else {
			mStatusView.setVisibility(View.GONE);
			competicionesList.setVisibility(View.VISIBLE);
			equiposList.setVisibility(View.GONE);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)	
	private void showEquipos(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = 300;
			try{
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}
			catch(Exception e){
		    	shortAnimTime = 300;
		    }
		    try{
			    // Same three-view switch, ending with only the team list visible.
			    mStatusView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	mStatusView.setVisibility(View.GONE);
			        }
			    });
	
			    competicionesList.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	competicionesList.setVisibility(View.GONE);
			        }
			    });
			    // Made visible before the fade-in, matching showCompeticiones.
			    equiposList.setVisibility(View.VISIBLE);
			    equiposList.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
			        @Override
			        public void onAnimationEnd(Animator animation) {
			        	equiposList.setVisibility(View.VISIBLE);
			        }
			    });
		    }
		    catch(Exception e){
		    	mStatusView.setVisibility(View.GONE);
		    	competicionesList.setVisibility(View.GONE);
		    	equiposList.setVisibility(View.VISIBLE);
		    }
		} else {
			mStatusView.setVisibility(View.GONE);
			competicionesList.setVisibility(View.GONE);
			equiposList.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// Both ids send Up through onBackPressed, so Up also returns from teams to competitions
		// before finishing with the result.
		case android.R.id.home:
		case R.id.home:
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	/**
	 * Fetches and parses one competition's team list; competicion supplies the request paths and
	 * rnCompeticion supplies the competition fields copied onto every team row.
	 */
	private class GetListaEquiposServiceTask extends AsyncTask<String, String, DetailCompeticionListaEquipos> {
		
		private InitCompeticion competicion;
		private RegistroNotificacion rnCompeticion;
		
		public GetListaEquiposServiceTask (InitCompeticion competicion, RegistroNotificacion rnCompeticion)
		{
			this.competicion = competicion;
			this.rnCompeticion = rnCompeticion;
		}		

		protected void onPreExecute(){
			showProgress(R.string.get_notificaciones_lista_equipos_message);
		}
		
		@Override
		protected DetailCompeticionListaEquipos doInBackground(String... params) {
			DetailCompeticionListaEquipos equipos;
			try{
				String jsondata = GekaServer.getListadoEquiposService(NewNotificationActivity.this, competicion.getRuta_base(), competicion.getListadoEquipos());
				// Checked after the network call so a task cancelled mid-download skips parsing.
				if (isCancelled())
					equipos = null;
				else{
					equipos = GekaServer.parseJSONToListaEquipos(jsondata);
					if (equipos == null || equipos.size() == 0)
						equipos = null;
				}
			}
			catch (Exception e){
				e.printStackTrace();
				equipos = null;
			}
			return equipos;
		} 		
		
		protected void onPostExecute(final DetailCompeticionListaEquipos result){
			// Cleared first so a later tap does not try to cancel a finished task.
			getListaEquiposTask = null;
			if (result != null){
				loadEquiposListPost(result, rnCompeticion);
				showEquipos();
			}
			else {
				// On failure the user is sent back to the competition list rather than left on the
				// progress view.
				showCompeticiones();
			}			
		}		

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute after cancel(), so the progress view is left for the
			// replacing task to handle.
			getListaEquiposTask = null;			
		}
	}
	
	/**
	 * Clase que extiende de un ArrayAdapter para mostrar los equipos. Este
	 * adapter incluye cabeceras para las secciones del listado.
	 */
	private class EquiposArrayAdapter extends
			SectionableArrayAdapter<RegistroNotificacion> {

		// Inflater para crear los elementos del listado.
		private LayoutInflater li;

		/**
		 * Constructor de la clase.
		 * 
		 * @param context
		 * @param textViewResourceId
		 * @param objects
		 *            los objetos a mostrar en el listado.
		 */
		public EquiposArrayAdapter(Context context, int textViewResourceId,
				List<RegistroNotificacion> objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Método que determina si la sección de un equipo ha cambiado.
		 * 
		 * @param previous
		 *            RegistroNotificacion previo.
		 * @param current
		 *            RegistroNotificacion actual.
		 *           
		 */
		@Override
		public boolean isTheSameSection(RegistroNotificacion previous,
				RegistroNotificacion current) {
			// Rows are grouped by sport id; team rows all copy their competition's sport, so the
			// list has one header.
			return TextUtils.equals(previous.getDeporteId(),
					current.getDeporteId());
		}

		/**
		 * Método que devuelve el elemento del equipo.
		 * 
		 * @param orderedView
		 *            variable interna para ordenar los elementos (elementos de
		 *            cabecera incluidos).
		 * @param realView
		 *            variable interna para ordenar los elementos (elementos de
		 *            cabecera no incluidos).
		 * @param convertView
		 *            vista a reciclar proveniente del listado.
		 * @param parent
		 *            vista padre proveniente del listado.
		 * 
		 */
		@Override
		public View getItemView(int orderedView, int realView,
				RegistroNotificacion rn, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; the inflater is fetched lazily and kept for
			// later rows.
			View row = convertView;
			if (row == null) {
				if (li == null)
					li = (LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
				row = li.inflate(R.layout.new_notification_competicion_item,
						parent, false);
			}

			TextView nombre = (TextView) row
					.findViewById(R.id.new_notification_item_name);
			ImageView icon = (ImageView) row
					.findViewById(R.id.new_notification_item_icon);
			ImageView add = (ImageView) row
					.findViewById(R.id.new_notification_item_add);

			if (nombre != null)
				nombre.setText(rn.getName());

			if (icon != null) {
				String deporteId = rn.getDeporteId();
				// Crest URL built from the sport's crest base URL, the record's id and ".png"; the
				// image loads asynchronously via loadEscudo.
				String url = StaticDeportesData.getUrlBaseEscudos(deporteId) + rn.getIdAsString() + ".png";
				loadEscudo(url, icon);  				
			}

			if (add != null) {
				// Rows without an entry in notificationsStates, or with a null map, show the plain
				// add icon.
				if (notificationsStates != null && notificationsStates.containsKey(rn.getUniqueId())){
					int type = notificationsStates.get(rn.getUniqueId());
					if (type == NOTIFICATION_TOTALLY_SELECTED)
						add.setImageResource(R.drawable.ic_mas_verde);
					else if (type == NOTIFICATION_PARTIALLY_SELECTED)
						add.setImageResource(R.drawable.ic_mas_amarillo);
				}
				else
					add.setImageResource(R.drawable.ic_mas);
								
				// The position is stored on the button each time the row is bound, so a recycled
				// row reports its current item when clicked.
				add.setTag(orderedView);
				add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The record is looked up at click time from the tag rather than captured,
						// which keeps recycled rows correct.
						RegistroNotificacion rn = getItem((Integer) v.getTag());
						if (rn != null)
							onNewNotificationAddAttempt(rn.getAssociatedLiteVersion());
					}
				});
			}

			return row;
		}

		/**
		 * Método que devuelve la cabecera de una sección.
		 * 
		 * @param orderedView
		 *            variable interna para ordenar los elementos (elementos de
		 *            cabecera incluidos).
		 * @param item
		 *            el elemento de la sección (una cabecera).
		 * @param convertView
		 *            vista a reciclar proveniente del listado.
		 * @param parent
		 *            vista padre proveniente del listado.
		 * 
		 */
		@Override
		public View getSectionView(int orderedView, RegistroNotificacion item,
				View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				if (li == null)
					li = (LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
				row = li.inflate(R.layout.grupos_header, parent, false);
			}
			TextView title = (TextView) row
					.findViewById(R.id.grupos_cabecera_text);
			// Team sections are titled with the competition name, unlike the competition list,
			// which uses the sport name.
			title.setText(item.getCompeticionName());
			return row;
		}
	}
	
	/**
	 * Clase que extiende de un ArrayAdapter para mostrar las competiciones. Este
	 * adapter incluye cabeceras para las secciones del listado.
	 */
	private class CompeticionesArrayAdapter extends
			SectionableArrayAdapter<RegistroNotificacion> {

		// Inflater para crear los elementos del listado.
		private LayoutInflater li;

		/**
		 * Constructor de la clase.
		 * 
		 * @param context
		 * @param textViewResourceId
		 * @param objects
		 *            los objetos a mostrar en el listado.
		 */
		public CompeticionesArrayAdapter(Context context, int textViewResourceId,
				List<RegistroNotificacion> objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Método que determina si la sección de una competicion ha cambiado.
		 * 
		 * @param previous
		 *            RegistroNotificacion previa.
		 * @param current
		 *            RegistroNotificacion actual.
		 *           
		 */
		@Override
		public boolean isTheSameSection(RegistroNotificacion previous,
				RegistroNotificacion current) {
			// Competitions of the same sport share a header because loadCompeticionesList adds
			// them sport by sport.
			return TextUtils.equals(previous.getDeporteId(),
					current.getDeporteId());
		}

		/**
		 * Método que devuelve el elemento de la competicion.
		 * 
		 * @param orderedView
		 *            variable interna para ordenar los elementos (elementos de
		 *            cabecera incluidos).
		 * @param realView
		 *            variable interna para ordenar los elementos (elementos de
		 *            cabecera no incluidos).
		 * @param convertView
		 *            vista a reciclar proveniente del listado.
		 * @param parent
		 *            vista padre proveniente del listado.
		 * 
		 */
		@Override
		public View getItemView(int orderedView, int realView,
				RegistroNotificacion rn, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				if (li == null)
					li = (LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
				row = li.inflate(R.layout.new_notification_competicion_item,
						parent, false);
			}

			TextView nombre = (TextView) row
					.findViewById(R.id.new_notification_item_name);
			ImageView icon = (ImageView) row
					.findViewById(R.id.new_notification_item_icon);
			final ImageView add = (ImageView) row
					.findViewById(R.id.new_notification_item_add);
			
			if (nombre != null)
				nombre.setText(rn.getName());

			if (icon != null) {
				String deporteId = rn.getDeporteId();
				// Looks up a drawable whose resource name equals the sport id; getIdentifier
				// returns 0 when there is no such resource.
				int deporteIcon = getResources().getIdentifier(deporteId, "drawable", getContext().getPackageName());
				// Unknown sports fall back to the drawable named futbol.
				if (deporteIcon == 0)
					deporteIcon = getResources().getIdentifier("futbol", "drawable", getContext().getPackageName());
				icon.setImageResource(deporteIcon);				
			}

			if (add != null) {				
				if (notificationsStates != null && notificationsStates.containsKey(rn.getUniqueId())){
					int type = notificationsStates.get(rn.getUniqueId());
					if (type == NOTIFICATION_TOTALLY_SELECTED)
						add.setImageResource(R.drawable.ic_mas_verde);
					else if (type == NOTIFICATION_PARTIALLY_SELECTED)
						add.setImageResource(R.drawable.ic_mas_amarillo);
				}
				else
					add.setImageResource(R.drawable.ic_mas);
								
				// Same position tag and click-time lookup as in the team adapter.
				add.setTag(orderedView);
				add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RegistroNotificacion rn = getItem((Integer) v.getTag());
						if (rn != null)
							onNewNotificationAddAttempt(rn.getAssociatedLiteVersion());
					}
				});
				// Enlarges the touchable area of the add button
				final View innerView = row;
				// Posted so it runs after layout, when the add button's hit rectangle has real
				// bounds.
				row.post(new Runnable() {
					public void run() {
						Rect hitRect = new Rect();
						add.getHitRect(hitRect);
						// Grows the hit area by 40 pixels on every side; each bind replaces the
						// row's previous TouchDelegate.
						hitRect.bottom += 40;
						hitRect.top -= 40;
						hitRect.right += 40;
						hitRect.left -= 40;
						TouchDelegate touchDelegate = new TouchDelegate(hitRect, add);	
						innerView.setTouchDelegate(touchDelegate);
					}
				});				
			}

			return row;
		}

		/**
		 * Método que devuelve la cabecera de una sección.
		 * 
		 * @param orderedView
		 *            variable interna para ordenar los elementos (elementos de
		 *            cabecera incluidos).
		 * @param item
		 *            el elemento de la sección (una cabecera).
		 * @param convertView
		 *            vista a reciclar proveniente del listado.
		 * @param parent
		 *            vista padre proveniente del listado.
		 * 
		 */
		@Override
		public View getSectionView(int orderedView, RegistroNotificacion item,
				View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				if (li == null)
					li = (LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
				row = li.inflate(R.layout.grupos_header, parent, false);
			}
			TextView title = (TextView) row
					.findViewById(R.id.grupos_cabecera_text);
			// Competition sections are titled with the sport name.
			title.setText(item.getDeporteName());
			return row;
		}
	}
	
	private void onNewNotificationAddAttempt(RegistroNotificacionLite rn){		
		// Toggles the record using RegistroNotificacionLite's equality, so an equal record built
		// from another row removes the stored one.
		if (selectedNotifications.contains(rn)){	
			selectedNotifications.remove(rn);			
		}
		else{			
			selectedNotifications.add(rn);			
		}
		// States must be rebuilt before notifying, since both adapters read notificationsStates
		// while binding.
		generateStatesFromSelectedNotifications();
		// The team adapter is null until a team list has loaded once.
		if (competicionesAdapter != null)
			competicionesAdapter.notifyDataSetChanged();
		if (equiposAdapter != null)
			equiposAdapter.notifyDataSetChanged();
	}
	
	
	
	//////////////////////////////////////////////////////////////
	//     Gestion de las imagenes en memoria caché y asíncronas
	/////////////////////////////////////////////////////////////
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loadEscudo(String url, ImageView imageView){
		// A cache hit is shown right away and starts no download.
		Drawable drawable = ImagesCache.get(url);
		if (drawable != null){
			imageView.setImageDrawable(drawable);
		}		
		if (drawable == null){
			// Starts a download only if the view is not already fetching this same URL.
			if (cancelPotentialWork(url, imageView)) {
	            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
	            // The placeholder is what links the ImageView to its task, so getBitmapWorkerTask
	            // can later find and check it.
	            final AsyncDrawable asyncDrawable = new AsyncDrawable(this.getResources(), null, task);
	            imageView.setImageDrawable(asyncDrawable);
	            // On API 11+ the thread-pool executor lets several crests download in parallel; if
	            // it throws, the error is logged and the task never runs.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	            	try{
	            		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	            	}
	            	catch (Exception e){
	            		Log.e("UE", "Error on Thread Pool Executor");
	            	}
	            else
	            	task.execute(url);
	        }
		}
	}
	
	/**
	 * Returns true when the view has no pending task, or when its task targets another URL, in
	 * which case that task is cancelled. It returns false when the same URL is already loading.
	 */
	public static boolean cancelPotentialWork(String url, ImageView imageView) {
	    final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
	    boolean canProceed = true;
	    if (bitmapWorkerTask != null) {
	        String drawableURL = bitmapWorkerTask.url;
	        // The task's url field is assigned only when doInBackground starts.
	        if (!drawableURL.equals(url))
	            bitmapWorkerTask.cancel(true);
	        else
	        	canProceed = false;
	    }
	    return canProceed;
	}
	
	/**
	 * Returns a task only while the view still shows an AsyncDrawable placeholder and the weak
	 * reference has not been cleared.
	 */
	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
	    if (imageView != null) {
	        final Drawable drawable = imageView.getDrawable();
	        if (drawable instanceof AsyncDrawable) {
	            final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
	            return asyncDrawable.getBitmapWorkerTask();
	        }
	    }
	    return null;
	}
	
	/**
	 * Invisible placeholder that draws nothing; the resources and drawable arguments are not used.
	 */
	static class AsyncDrawable extends Drawable {
	    /**
	     * Held weakly so the placeholder does not keep a finished or cancelled task alive.
	     */
	    private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	    public AsyncDrawable(Resources res, Drawable d, BitmapWorkerTask bitmapWorkerTask) {		  
	        bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	    }

	    public BitmapWorkerTask getBitmapWorkerTask() {
	        return bitmapWorkerTaskReference.get();
	    }

		@Override
		public void draw(Canvas canvas) {}

		@Override
		public void setAlpha(int alpha) {}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {}

		@Override
		public int getOpacity() { return PixelFormat.UNKNOWN; }
	}
	
	/**
	 * Downloads one crest and applies it only if its ImageView is still waiting for this task.
	 */
	private class BitmapWorkerTask extends AsyncTask<String, Void, Drawable> {
	    private final WeakReference<ImageView> imageViewReference;
	    private String url = "";

	    public BitmapWorkerTask(ImageView imageView) {
	        imageViewReference = new WeakReference<ImageView>(imageView);
	    }
	    
	    @Override
	    protected Drawable doInBackground(String... params) {
	        // Recorded so cancelPotentialWork and the cache use the URL actually requested.
	        url = params[0];	        
	        return ImageUtils.LoadImageFromWebOperations(url);
	    }
	    
	    @Override
	    protected void onPostExecute(Drawable drawable) {
	        // A cancelled task applies nothing and caches nothing.
	        if (isCancelled())
	            drawable = null;        	
	        if (imageViewReference != null && drawable != null){
	            final ImageView imageView = imageViewReference.get();
	            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
	            // Skips the image if the view was rebound to another crest, or was collected, in
	            // the meantime.
	            if (this == bitmapWorkerTask && imageView != null){
	            	imageView.setImageDrawable(drawable);
	            	// Only images that were actually shown are cached, keyed by their URL.
	            	ImagesCache.put(url,drawable);
	            }
	        }
	    }
	}	
}
