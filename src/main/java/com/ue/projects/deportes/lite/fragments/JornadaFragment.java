/*
 * Abstract Android fragment that fetches one sports round (a jornada) in the background, shows it,
 * and reloads it on a timer. newInstance picks a concrete subclass and packs the arguments into a
 * Bundle. onCreate unpacks them and restores saved state. onResume calls requestDataIfNeeded,
 * which either starts GetJornadaTask or renders the jornada it already has and schedules the next
 * refresh on jornadasTimerHandler. The task's result goes to a success, error or not-available
 * handler; each one switches between the form, progress and error views, tells the listener, and
 * posts the timer again. Crest images load through BitmapWorkerTask, which is tied to its
 * ImageView by an AsyncDrawable placeholder and checked first against the listener's cache.
 */
package com.ue.projects.deportes.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableListView;
import com.ue.projects.deportes.lite.datatypes.DetailJornada;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.util.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * None of the view fields are assigned in this class, so a subclass must set them before onResume
 * and onPause run, because those use listaJornada and the show methods use the status, form and
 * error views.
 */
public abstract class JornadaFragment extends Fragment implements SectionableListView.SectionableListViewListener{	
	
	//Task
	private GetJornadaTask mGetJornadaTask = null;

	//Views
	protected View mJornadaFormView;
	protected View mJornadaStatusView;
	protected TextView mJornadaErrorText;
	protected View mJornadaErrorView;
	protected SectionableListView listaJornada;

	//listener
	protected OnJornadasFragmentListener listener; 

	//args	
	protected String base;
	protected String competicionId = null;
	protected String deporteId = null;
	private String desString = null;
	private String desBodyString = null;
	private int positionInParent = -1;
	/**
	 * Bundle keys shared by newInstance and onCreate; the two must use the same key for each
	 * value.
	 */
	private static String BASE_URL_ARG = "base_url_arg";
	private static String DESCRIPTOR_ARG = "descriptor_arg";
	private static String DESCRIPTOR_BODY_ARG = "descriptor_body_arg";
	private static String DEPORTE_ID_ARG = "deporteid_arg";
	private static String CURRENT_JORNADA_ARG = "current_jornada_arg";
	private static String CURRENT_JORNADA_LAST_TIME_ARG = "current_jornada_last_time_arg";
	private static String ENVIVOS_ANULADOS = "envivos_anulados";
	private static String COMPETICION_ID_ARG = "competicion_id";

	protected DetailJornada currentJornada;
	/**
	 * Refresh interval in seconds. requestDataIfNeeded replaces it with the stored preference,
	 * which is kept in minutes.
	 */
	private int segundosRefresco = 20 * 60;	//Default 20 mins
	protected boolean showEscudos = true;
	/**
	 * Wall-clock milliseconds of the last successful load; -1 means no load is known, so the
	 * staleness check in requestDataIfNeeded always asks for a reload.
	 */
	protected long lastTimeGettingJornada = -1;
	protected boolean envivosAnulados = false;
	
	/**
	 * Implemented by the host, which gets load results and scroll events and provides the crest
	 * drawable cache used by loadEscudo.
	 */
	public interface OnJornadasFragmentListener
	{
		public void onJornadaLoaded(String description, int positionInParent, DetailJornada jornada, long lastTimeLoading);
		public void onScroll(boolean up);
		public void onGPClick(String deporteId, String competicionId, String rutaBase, String jornada, String jornadaNombre, DetailJornada detailJornada);
		public void onPartidoClick(String deporteId, String rutaBase, String fase, String jornada, String nombreJornada, String local, String visitante, boolean narracionEnvivo, DetailJornada detailJornada);

		//EscudoCache Support
		public Drawable getDrawableFromCache(String name);
		public void addDrawableToCache(String name, Drawable d);
	}

	/**
	 * Same as the overload below with no preloaded jornada.
	 */
	public static JornadaFragment newInstance(String competicionId, String competicionBaseURL, String descriptor, String descriptorBody, String deporteId, boolean envivosAnulados, Long lastLoadingTime){
		return newInstance(competicionId, competicionBaseURL, descriptor, descriptorBody, deporteId, envivosAnulados, null, lastLoadingTime);
	}
	
	public static final JornadaFragment newInstance(String competicionId, String competicionBaseURL, String descriptor, String descriptorBody, String deporteId, boolean envivosAnulados, DetailJornada jornada, Long lastLoadingTime){
		JornadaFragment f;
		
		// Sports that are not match-based get the races subclass, built from the competition id;
		// all others get the matches subclass, built from the sport id.
		if (!StaticDeportesData.areSportsOfMatches(deporteId))
			f = JornadaFragmentCarreras.newInstance(competicionId);
		else
			f = JornadaFragmentPartidos.newInstance(deporteId);

		Bundle args = new Bundle();
		args.putString(BASE_URL_ARG, competicionBaseURL);
		args.putString(DESCRIPTOR_ARG, descriptor);
		// The body descriptor is stored only when present. Without it desBodyString stays null,
		// and GetJornadaTask gets its second JSON from getAdditionalDataJson.
		if(descriptorBody != null)
			args.putString(DESCRIPTOR_BODY_ARG, descriptorBody);
		args.putString(DEPORTE_ID_ARG, deporteId);
		args.putBoolean(ENVIVOS_ANULADOS, envivosAnulados);
		args.putString(COMPETICION_ID_ARG, competicionId);
		
		if(jornada != null)
			args.putBundle(CURRENT_JORNADA_ARG, jornada.getBundle());
		// A null Long means no earlier load time; onCreate then keeps lastTimeGettingJornada at
		// -1.
		if(lastLoadingTime != null)
			args.putLong(JornadaFragment.CURRENT_JORNADA_LAST_TIME_ARG, lastLoadingTime);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);

		//On create Fragment Operations

		//Names and IDs
		Bundle b = getArguments();
		if(b.containsKey(BASE_URL_ARG))
			base = b.getString(BASE_URL_ARG);
		if(b.containsKey(DESCRIPTOR_ARG))
			desString = b.getString(DESCRIPTOR_ARG);
		if(b.containsKey(DESCRIPTOR_BODY_ARG))
			desBodyString = b.getString(DESCRIPTOR_BODY_ARG);
		if(b.containsKey(DEPORTE_ID_ARG))
			deporteId = b.getString(DEPORTE_ID_ARG);
		if(b.containsKey(COMPETICION_ID_ARG))
			competicionId = b.getString(COMPETICION_ID_ARG);

		//Views States
		if(b.containsKey(ENVIVOS_ANULADOS))
			envivosAnulados = b.getBoolean(ENVIVOS_ANULADOS);

		//Get current Jornada
		if(b.containsKey(CURRENT_JORNADA_LAST_TIME_ARG))
			lastTimeGettingJornada = b.getLong(CURRENT_JORNADA_LAST_TIME_ARG);

		if(savedInstanceState != null){
			//Restore InstanceStates
			positionInParent = savedInstanceState.getInt("positionInParent",-1);
			// If the argument holds the LAST_TIME_DELETED value, that value is kept over the saved
			// timestamp, so the restored state cannot hide it.
			if(lastTimeGettingJornada != ResultadosFragment.LAST_TIME_DELETED)
				lastTimeGettingJornada = savedInstanceState.getLong("lastTimeGettingJornada");
			// deporteId must already have been read from the arguments above, because it is needed
			// to rebuild the saved jornada.
			if(savedInstanceState.containsKey("currentJornada"))
				currentJornada = DetailJornada.instanceDetailJornada(savedInstanceState.getBundle("currentJornada"), deporteId);
		}
	}

	@Override
	public void onResume() {
		// Data is loaded or shown first. The scroll position is restored only after onPause has
		// recorded both values.
		requestDataIfNeeded();
		if(restoreListIndex != -1 && restoreListTop != -1)
			listaJornada.setSelectionFromTop(restoreListIndex, restoreListTop);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones onCreate reads back from savedInstanceState.
		outState.putInt("positionInParent", positionInParent);
		outState.putLong("lastTimeGettingJornada", lastTimeGettingJornada);
		if(currentJornada != null)
			outState.putBundle("currentJornada", currentJornada.getBundle());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {

		// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no result
		// handler touches the views of a detached fragment.
		if (mGetJornadaTask != null) {
			mGetJornadaTask.cancel(true);
			mGetJornadaTask = null;
		}		

		// Removes any pending refresh so the timer does not start a load after detachment.
		jornadasTimerHandler.removeCallbacks(mUpdateJornadaTask);

		super.onDetach();
	}

	/**
	 * Created when the fragment is constructed, so posted refreshes run on that thread's looper;
	 * getJornadaAttempt touches views, so this has to be the UI thread.
	 */
	Handler jornadasTimerHandler = new Handler();
	private int restoreListTop = -1;
	private int restoreListIndex = -1;
	@Override
	public void onPause() {
		jornadasTimerHandler.removeCallbacks(mUpdateJornadaTask);
		// Stores the first visible row and the pixel offset of its top edge; with no child view
		// the offset becomes 0. onResume restores both with setSelectionFromTop.
		restoreListIndex = listaJornada.getFirstVisiblePosition();                    
		View v = listaJornada.getChildAt(0);
		restoreListTop = (v == null) ? 0 : v.getTop();
		super.onPause();
	}

	private void requestDataIfNeeded(){
		if(getActivity() != null){
			SharedPreferences sp = getActivity().getSharedPreferences("deportesPreferences", Context.MODE_PRIVATE);

			//Verificacion para mostrar/ocluir Escudos
			segundosRefresco = 60*sp.getInt("tiempoRefrescoResultadoKey", 20);
			showEscudos = sp.getBoolean("mostrarEscudosResultadosKey", true);
		}

		if(currentJornada ==  null){
			getJornadaAttempt();
		}
		else{
			showForm();
			populateJornada();
			// Stale check in milliseconds. With 1200 seconds, a load made 25 minutes ago gives
			// 1,500,000 > 1,200,000, so it reloads. A fresher load waits a full interval rather
			// than only the time left.
			if(System.currentTimeMillis() - lastTimeGettingJornada > segundosRefresco*1000)
				getJornadaAttempt();
			else
				//Restartea el timer
				jornadasTimerHandler.postDelayed(mUpdateJornadaTask,segundosRefresco*1000);
		}
	}

	private Runnable mUpdateJornadaTask = new Runnable() {
		public void run() {
			// Runs on the handler's thread and starts a normal reload, which also shows the
			// progress view.
			getJornadaAttempt();
		}
	};

	/**
	 * Does nothing until setJornadaFragmentListener has been called.
	 */
	public void forceRefresh(){ 
		if(listener != null)
			getJornadaAttempt();
	}

	public void setJornadaFragmentListener(OnJornadasFragmentListener l, int position){
		listener = l;
		positionInParent = position;
	}

	//View Logic
	//Show Hide Views
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void showProgress() {
		// Fade animations on newer platforms; older ones only switch visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			int shortAnimTime = 300;
			// Falls back to 300 ms if the system duration cannot be read, for example when
			// getResources fails on a fragment that is not attached.
			try{shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);}
			catch(Exception e){/*TODO Log exception*/}

			try{
				// The view is made visible before it fades in. Every animate call here sets its
				// own listener, which replaces the previous one on that view's animator, so a GONE
				// listener from an earlier fade-out cannot hide a view that is now being shown.
				mJornadaStatusView.setVisibility(View.VISIBLE);
				mJornadaStatusView.animate().setDuration(shortAnimTime).alpha(1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaStatusView.setVisibility(View.VISIBLE);
					}
				});

				mJornadaFormView.animate().setDuration(shortAnimTime).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaFormView.setVisibility(View.GONE);
					}
				});

				mJornadaErrorView.animate().setDuration(shortAnimTime).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaErrorView.setVisibility(View.GONE);
					}
				});
			}catch(Exception e){
				//TODO log this
				mJornadaStatusView.setVisibility(View.VISIBLE);
				mJornadaFormView.setVisibility(View.GONE);
				mJornadaErrorView.setVisibility(View.GONE);
			}

		} else {
			mJornadaStatusView.setVisibility(View.VISIBLE);
			mJornadaFormView.setVisibility(View.GONE);
			mJornadaErrorView.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void showErrorMessage(int messageResource) {
		// -1 keeps the text already in the error view.
		if(messageResource != -1)
			mJornadaErrorText.setText(messageResource);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			int shortAnimTime = 300;
			try{shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);}
			catch(Exception e){/*TODO Log exception*/}

			try{
				mJornadaErrorView.setVisibility(View.VISIBLE);
				mJornadaErrorView.animate().setDuration(shortAnimTime).alpha(1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaErrorView.setVisibility(View.VISIBLE);
					}
				});

				mJornadaFormView.animate().setDuration(shortAnimTime).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaFormView.setVisibility(View.GONE);
					}
				});

				mJornadaStatusView.animate().setDuration(shortAnimTime).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaStatusView.setVisibility(View.GONE);
					}
				});
			}catch(Exception e){
				//TODO log this
				mJornadaErrorView.setVisibility(View.VISIBLE);
				mJornadaFormView.setVisibility(View.GONE);
				mJornadaStatusView.setVisibility(View.GONE);
			}
		} else {
			mJornadaErrorView.setVisibility(View.VISIBLE);
			mJornadaFormView.setVisibility(View.GONE);
			mJornadaStatusView.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void showForm() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			int shortAnimTime = 300;
			try{shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);}
			catch(Exception e){/*TODO Log exception*/}

			try{
				mJornadaFormView.setVisibility(View.VISIBLE);
				mJornadaFormView.animate().setDuration(shortAnimTime).alpha(1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaFormView.setVisibility(View.VISIBLE);
					}
				});

				mJornadaStatusView.animate().setDuration(shortAnimTime).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaStatusView.setVisibility(View.GONE);
					}
				});

				mJornadaErrorView.animate().setDuration(shortAnimTime).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mJornadaErrorView.setVisibility(View.GONE);
					}
				});
			}catch(Exception e){
				//TODO log this
				mJornadaFormView.setVisibility(View.VISIBLE);
				mJornadaStatusView.setVisibility(View.GONE);
				mJornadaErrorView.setVisibility(View.GONE);
			}

		} else {
			mJornadaFormView.setVisibility(View.VISIBLE);
			mJornadaStatusView.setVisibility(View.GONE);
			mJornadaErrorView.setVisibility(View.GONE);
		}		
	}

	//Operations
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void getJornadaAttempt() {
		// Progress is shown even when a load is already running; in that case the running task's
		// handlers will replace it.
		showProgress();
		// Clears the pending timer so a manual or resume-time load does not also fire a scheduled
		// one.
		jornadasTimerHandler.removeCallbacks(mUpdateJornadaTask);
		if(mGetJornadaTask == null){
			mGetJornadaTask = new GetJornadaTask();
			try{
				// On newer platforms the thread pool is used so this load does not wait behind
				// other AsyncTasks in the default serial queue.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mGetJornadaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				else
					mGetJornadaTask.execute(new Void[0]);
			}catch(Exception e){
				Log.e("UE", "Error on Thread Pool Executor");
				mGetJornadaTask = null;
				onGetJornadaError();
			}
		}
	}
	
	/**
	 * Renders the current jornada.
	 */
	protected abstract void populateJornada ();
	/**
	 * Method that aggregates de base_url and descriptor 
	 * to support secondary url JSON and Imbricate them per a single response into the jornada
	 * If you set the 'descriptor_body' when creating the instance of the fragment, this method will
	 * be ignored. Base and compound is the actual base used in the instanced object.
	 * 
	 **/
	protected String getAdditionalDataJson(String base, String compound){
		// The default returns null, so the parser gets no second JSON unless a subclass supplies
		// one.
		return null;
	}

	//					**********Async Tasks**********
	//Image Loader for avoid freeze on load process. Also use a temporal and permanent Cache.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loadEscudo(String img_url, ImageView img_view){

		//If listener we can use perm cache
		Drawable d = null;		
		// Without a listener there is no long-lived cache and every crest goes to the network.
		if(listener != null){
			d = listener.getDrawableFromCache(img_url);
			if(d != null)
				img_view.setImageDrawable(d);
		}
		// A network load starts only when the cache missed and no task for the same URL is already
		// bound to this view.
		if (d == null && cancelPotentialWork(img_url, img_view)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(img_view);
			// The placeholder carries the task, so getBitmapWorkerTask can later find which load
			// owns this view.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), null, task);
			img_view.setImageDrawable(asyncDrawable);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				try{
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, img_url);
				}catch(Exception e){
					Log.e("UE", "Error on Thread Pool Executor");
				}
			else
				task.execute(img_url);

		}
	}

	/**
	 * Returns true when a new load should start. A task for a different URL is cancelled; a task
	 * for the same URL is left running and the method returns false.
	 */
	public static boolean cancelPotentialWork(String data, ImageView img_view) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(img_view);
		if (bitmapWorkerTask != null) {
			// url stays "" until doInBackground runs, so a task that is still queued never matches
			// a real URL and gets cancelled.
			final String bitmapData = bitmapWorkerTask.url;
			// If bitmapData is not yet set or it differs from the new data
			if (!bitmapData.equals(data)) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Draws nothing and exists only to link an ImageView to the task loading its image.
	 */
	static class AsyncDrawable extends Drawable {
		/**
		 * A weak reference, so the placeholder does not keep a finished or dropped task in memory.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;
		public AsyncDrawable(Resources res, Drawable d, BitmapWorkerTask bitmapWorkerTask) {
			bitmapWorkerTaskReference =	new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}		
		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}

		@Override
		public void draw(Canvas canvas) {}
		@Override
		public int getOpacity() {return 0;}
		@Override
		public void setAlpha(int alpha) {}
		@Override
		public void setColorFilter(ColorFilter cf) {}
	}	
	/**
	 * An inner class, so onPostExecute can reach the fragment's listener cache.
	 */
	private class BitmapWorkerTask extends AsyncTask<String, Void, Drawable> {
		private String url = "";
		/**
		 * Weak, so a pending download does not keep a discarded view in memory.
		 */
		private final WeakReference<ImageView> imageViewReference;
		public BitmapWorkerTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}
		@Override
		protected Drawable doInBackground(String... params) {
			this.url = params[0];
			return ImageUtils.LoadImageFromWebOperations(this.url);
		}
		@Override
		protected void onPostExecute(Drawable drawable) {
			// A cancelled task drops its result so it never reaches the view or the cache.
			if (isCancelled()) {
				drawable = null;
			}
			if (imageViewReference != null && drawable != null) {
				final ImageView imageView = imageViewReference.get();
				final BitmapWorkerTask bitmapWorkerTask =
						JornadaFragment.getBitmapWorkerTask(imageView);
				// The image is set only if the view still points to this task. A view that was
				// rebound to another URL will hold a different placeholder, and the result is
				// dropped.
				if (this == bitmapWorkerTask && imageView != null) {
					imageView.setImageDrawable(drawable);
					// Only images that were actually shown are added to the cache.
					if(listener != null)
						listener.addDrawableToCache(url,drawable);
				}
			}
		}
	}
	/**
	 * Returns null for a null view or any drawable that is not an AsyncDrawable, meaning no load
	 * is bound to the view.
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

	@Override
	public void onScroll(boolean up){
		if(listener != null)
			listener.onScroll(up);
	}

	public class GetJornadaTask extends AsyncTask<Void, Void, DetailJornada> {

		/**
		 * Set when a fetch throws. It separates a connection error from a fetch that worked but
		 * produced no jornada.
		 */
		private boolean urlSuccessWithError = false;
		
		@Override
		protected DetailJornada doInBackground(Void... params) {
			DetailJornada j = null;
			String currentJornadaJSON = null;
			String currentSecondJornadaJSON = null;

			try {
				// The main JSON always comes from desString. The second comes from desBodyString
				// when given, otherwise from getAdditionalDataJson.
				currentJornadaJSON = GekaServer.getJornadaService(getActivity(),base, desString);
				if(desBodyString != null)
					currentSecondJornadaJSON = GekaServer.getJornadaService(getActivity(),base, desBodyString);
				else
					currentSecondJornadaJSON = getAdditionalDataJson(base, desString);
			} catch (Exception e) {
				e.printStackTrace();
				urlSuccessWithError = true;
				return j;
			}

			// Parsing is skipped when the task is cancelled or no sport id is known; the null
			// result then counts as "not available".
			if (!isCancelled() && deporteId != null)
				j = GekaServer.parseJSONToDetailJornada(currentJornadaJSON,currentSecondJornadaJSON,deporteId);

			return j;
		}

		@Override
		protected void onPostExecute(DetailJornada jornada) {
			// Cleared first, so the handlers below or the timer can start a new load.
			mGetJornadaTask = null;
			
			if(urlSuccessWithError)
				onGetJornadaError();//CATCHED
			else if (jornada == null) 
				onGetJornadaNotAvailable();
			else {
				onGetJornadaSuccess(jornada);
				showForm();
			}

		}

		@Override
		protected void onCancelled() {
			// Clearing the jornada makes the next requestDataIfNeeded fetch again instead of
			// showing old data.
			mGetJornadaTask = null;
			currentJornada = null;
		}
	}

	private void onGetJornadaSuccess(DetailJornada jornada){
		// The jornada is stored before populateJornada runs, since subclasses render
		// currentJornada.
		currentJornada = jornada;
		populateJornada();
		
		// Stamped after rendering and before the listener call, so the host gets the new load
		// time.
		lastTimeGettingJornada = System.currentTimeMillis();

		// The listener receives the round's name and the fragment's position so the host can
		// update its matching page.
		if(!isDetached() && listener != null)
			listener.onJornadaLoaded(jornada.getNombreJornada(), positionInParent, currentJornada, lastTimeGettingJornada);

		//Reinicia el timer
		jornadasTimerHandler.postDelayed(mUpdateJornadaTask, segundosRefresco*1000);
	}

	private void onGetJornadaError(){
		showErrorMessage(R.string.get_jornada_error_message);
		currentJornada = null;
		//Reinicia el timer
		jornadasTimerHandler.postDelayed(mUpdateJornadaTask, segundosRefresco*1000);
		if(!isDetached() && listener != null)
			listener.onJornadaLoaded(getResources().getString(R.string.jornada_not_available_title), positionInParent, null, -1);
	}

	private void onGetJornadaNotAvailable(){
		// Same steps as onGetJornadaError; only the message differs, marking a fetch that worked
		// but returned no jornada.
		showErrorMessage(R.string.get_jornada_not_available_message);
		currentJornada = null;
		//Reinicia el timer
		jornadasTimerHandler.postDelayed(mUpdateJornadaTask, segundosRefresco*1000);
		if(!isDetached() && listener != null)
			listener.onJornadaLoaded(getResources().getString(R.string.jornada_not_available_title), positionInParent, null, -1);
	}

	//Getters
	public int getPositionInParent(){
		return positionInParent;
	}
}
