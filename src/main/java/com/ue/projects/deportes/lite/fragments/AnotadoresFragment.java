/*
 * Fetches and shows a top-scorers list for the sport and competition passed in as arguments.
 * onCreate rebuilds those two objects from the argument bundles, and onCreateView builds the list
 * with banner header and footer, then either starts a GetAnotadoresTask or reuses the adapter from
 * an earlier load. The task downloads and parses data off the main thread, and its onPostExecute
 * sends the result to the success or error handler, while showProgress, showForm and showError
 * switch which of the three container views is visible. Each row loads its team crest through
 * loadEscudo, which uses ImagesCache first and otherwise marks the ImageView with a placeholder
 * AsyncDrawable that points at the download task, so a recycled row can tell which download still
 * owns it.
 */
package com.ue.projects.deportes.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.cache.ImagesCache;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableListView;
import com.ue.projects.deportes.lite.datatypes.DetailAnotadores;
import com.ue.projects.deportes.lite.datatypes.DetailAnotadoresJugador;
import com.ue.projects.deportes.lite.datatypes.InitCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitDeporte;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.util.Ads;
import com.ue.projects.deportes.lite.util.ImageUtils;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AnotadoresFragment extends Fragment {
	
	/**
	 * Both stay null when the fragment was created without arguments, and getAnotadoresAttempt
	 * then skips the fetch.
	 */
	private InitDeporte currentInitDeporte;
	private InitCompeticion currentInitCompeticion;
	
	/**
	 * Parsed result of the last successful fetch; reset to null on error or cancellation, and when
	 * still set at onCreateView the existing adapter is reused instead of fetching again.
	 */
	private DetailAnotadores currentAnotadoresDatos;
	
	private View mAnotadoresErrorView;
	private View mAnotadoresFormView;
	private View mAnotadoresProgressView;
	
	private SectionableListView anotadoresList;
	private AnotadoresArrayAdapter anotadoresAdapter;
	
	/**
	 * Non-null only while a fetch is in flight; getAnotadoresAttempt checks it so a second request
	 * is not started, and the task clears it when it finishes or is cancelled.
	 */
	private GetAnotadoresTask mGetAnotadoresTask;
	
	private static final String ANOTADORES_INIT_DEPORTE_ARG = "anotadoresdeportearg";
	private static final String ANOTADORES_INIT_COMPETICION_ARG = "anotadorescompeticionarg";
	
	/**
	 * Arguments are attached only when both objects are non-null; with either missing the fragment
	 * gets no arguments and later shows no list.
	 */
	public static AnotadoresFragment newInstance(InitDeporte deporte, InitCompeticion competicion){
		AnotadoresFragment fragment = new AnotadoresFragment();
		if (deporte != null && competicion != null) {
			Bundle arg = new Bundle();
			arg.putBundle(ANOTADORES_INIT_DEPORTE_ARG, deporte.getBundle());
			arg.putBundle(ANOTADORES_INIT_COMPETICION_ARG, competicion.getBundle());
			fragment.setArguments(arg);
		}
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilds the sport and competition from the bundles written by newInstance, using the
		// same keys.
		if (getArguments() != null) {
			currentInitDeporte = new InitDeporte(getArguments().getBundle(ANOTADORES_INIT_DEPORTE_ARG));
			currentInitCompeticion = new InitCompeticion(getArguments().getBundle(ANOTADORES_INIT_COMPETICION_ARG));
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_anotadores, container, false);
		
		mAnotadoresErrorView = v.findViewById(R.id.anotadores_error);
		mAnotadoresProgressView = v.findViewById(R.id.anotadores_status);
		mAnotadoresFormView = v.findViewById(R.id.anotadores_body);
		
		anotadoresList = (SectionableListView) v.findViewById(R.id.anotadores_list);
		// The footer is inflated without a parent because the list adds it itself; it also carries
		// the second banner loaded below.
		View footer = inflater.inflate(R.layout.list_empty_footer, null, false);
		
		anotadoresList.setCacheColorHint(Color.TRANSPARENT);
		anotadoresList.setEmptyView(v.findViewById(R.id.anotadores_empty_list));
		anotadoresList.addFooterView(footer);
		View header = inflater.inflate(R.layout.jornada_partidos_header, null);
		// One banner goes in the header and one in the footer; both views are added to the list
		// here, before any adapter is set further down.
		Ads.newInstance().loadBanners((UEBannerView)header.findViewById(R.id.jornada_publicidad_view), (UEBannerView)footer.findViewById(R.id.envivos_publicidad_roba), false);
		anotadoresList.addHeaderView(header);
		
		// A null result means no data has been loaded yet, so a fetch starts; otherwise the
		// adapter built on the earlier success is attached again and the body is shown at once.
		if (currentAnotadoresDatos == null){
			getAnotadoresAttempt();
		}else{
			anotadoresList.setAdapter(anotadoresAdapter);
			showForm();
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Fades the error view in and the body and progress views out, setting the hidden views to
	 * GONE when their fades end; older platforms just switch visibility without animation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showError() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Fallback of 300 ms is used if the system animation-time lookup throws.
			int shortAnimTime = 300;
			try{
				shortAnimTime = getResources().getInteger(
						android.R.integer.config_shortAnimTime);
			}catch (Exception e) {
			}

			// The view is made visible before its alpha animation starts so the fade-in can be
			// seen.
			mAnotadoresErrorView.setVisibility(View.VISIBLE);
			mAnotadoresErrorView.animate().setDuration(shortAnimTime)
					.alpha(1)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresErrorView
									.setVisibility(View.VISIBLE);
						}
					});

			mAnotadoresFormView.animate().setDuration(shortAnimTime)
					.alpha(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresFormView
									.setVisibility(View.GONE);
						}
					});

			mAnotadoresProgressView.animate().setDuration(shortAnimTime)
					.alpha(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresProgressView
									.setVisibility(View.GONE);
						}
					});
		} else {
			mAnotadoresErrorView.setVisibility(View.VISIBLE);
			mAnotadoresFormView.setVisibility(View.GONE);
			mAnotadoresProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern as showError, with the body view faded in and the error and progress views
	 * faded out to GONE.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showForm() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			mAnotadoresFormView.setVisibility(View.VISIBLE);
			mAnotadoresFormView.animate().setDuration(shortAnimTime)
					.alpha(1).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresFormView
									.setVisibility(View.VISIBLE);
						}
					});

			mAnotadoresErrorView.animate().setDuration(shortAnimTime)
					.alpha(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresErrorView
									.setVisibility(View.GONE);
						}
					});

			mAnotadoresProgressView.animate().setDuration(shortAnimTime)
					.alpha(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresProgressView
									.setVisibility(View.GONE);
						}
					});
		} else {
			mAnotadoresFormView.setVisibility(View.VISIBLE);
			mAnotadoresErrorView.setVisibility(View.GONE);
			mAnotadoresProgressView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same pattern again, with the progress view faded in while the error and body views fade out.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			mAnotadoresProgressView.setVisibility(View.VISIBLE);
			mAnotadoresProgressView.animate().setDuration(shortAnimTime)
					.alpha(1).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresProgressView
									.setVisibility(View.VISIBLE);
						}
					});

			mAnotadoresErrorView.animate().setDuration(shortAnimTime)
					.alpha(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresErrorView
									.setVisibility(View.GONE);
						}
					});

			mAnotadoresFormView.animate().setDuration(shortAnimTime)
					.alpha(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mAnotadoresFormView
									.setVisibility(View.GONE);
						}
					});

		} else {
			mAnotadoresFormView.setVisibility(View.GONE);
			mAnotadoresErrorView.setVisibility(View.GONE);
			mAnotadoresProgressView.setVisibility(View.VISIBLE);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void getAnotadoresAttempt() {
		// Without a sport or competition there is nothing to request, so the list is left with no
		// adapter and no progress is shown.
		if (currentInitCompeticion==null || currentInitDeporte==null){
			anotadoresList.setAdapter(null);
		} else {
			showProgress();
			// Calling this while a fetch is running only re-shows progress; the running task will
			// still deliver its result.
			if (mGetAnotadoresTask == null) {
				mGetAnotadoresTask = new GetAnotadoresTask();
				try {
					// On HONEYCOMB and later the task runs on the shared thread pool; element 0 is
					// the competition base path and element 1 the scorer-list path, in the order
					// doInBackground reads them.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mGetAnotadoresTask
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new String[] {currentInitCompeticion.getRuta_base(),currentInitCompeticion.getListadoGoleadores()});
					} else {
						mGetAnotadoresTask
								.execute(new String[] {currentInitCompeticion.getRuta_base(),currentInitCompeticion.getListadoGoleadores()});
					}
				} catch (Exception e) {
					Log.e("UE", "Error on Thread Pool Executor");
					onGetAnotadoresError();
				}
			}
		}
	}
	
	public class GetAnotadoresTask extends AsyncTask<String, Void, DetailAnotadores> {

		@Override
		protected DetailAnotadores doInBackground(String... params) {
			DetailAnotadores anotadores = null;
			String dataAnotadores = null;
			try{
				// Any failure of the request is only logged, so dataAnotadores stays null and the
				// result becomes null.
				dataAnotadores = GekaServer.getListadoGoleadoresService(getActivity(), params[0], params[1]);
			}catch (Exception e){
				e.printStackTrace();
			}
			// Parsing is skipped when the task was cancelled or nothing came back; a null return
			// is what onPostExecute treats as an error.
			if (!isCancelled() && dataAnotadores != null){
				anotadores = GekaServer.parseJSONToListaAnotadores(dataAnotadores);
			}
			return anotadores;
		}

		@Override
		protected void onPostExecute(DetailAnotadores anotadores) {
			// Cleared first so a later getAnotadoresAttempt can start a new task, even if this
			// result is not shown.
			mGetAnotadoresTask = null;
			// The result is dropped when the fragment has no activity or is detached, since the
			// views may no longer be usable.
			if (getActivity() != null && !isDetached()){
				if (anotadores==null){
					onGetAnotadoresError();
				}else{
					onGetAnotadoresSuccess(anotadores);
					showForm();
				}
			}
		}

		@Override
		protected void onCancelled() {
			mGetAnotadoresTask = null;
			currentAnotadoresDatos = null;
		}
	}
	
	/**
	 * Keeps the data and adapter in fields so onCreateView can restore the list without
	 * refetching; the adapter is built only while an activity is available.
	 */
	private void onGetAnotadoresSuccess(DetailAnotadores anotadores) {
		currentAnotadoresDatos = anotadores;
		if (getActivity() != null){
			anotadoresAdapter = new AnotadoresArrayAdapter(getActivity(),
					R.layout.fragment_anotadores_item, currentAnotadoresDatos.getJugadores());
			anotadoresList.setAdapter(anotadoresAdapter);		
		}
	}

	private void onGetAnotadoresError() {
		showError();
		currentAnotadoresDatos = null;
	}
	
	/**
	 * Example: when ImagesCache holds the crest it is set directly; otherwise, when
	 * cancelPotentialWork returns true, a placeholder holding the new task is put on the view
	 * before the task starts, so later calls for the same view can find and compare it.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loadEscudo(String url, ImageView imageView) {
		Drawable d = ImagesCache.get(url);
		if (d!=null){
			imageView.setImageDrawable(d);
		}
		if (d==null){
			if (cancelPotentialWork(url, imageView)) {
				final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), null, task);
				imageView.setImageDrawable(asyncDrawable);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					try {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { url });
					} catch (Exception e) {
						Log.e("UE", "Error on Thread Pool Executor");
					}
				} else {
					task.execute(new String[] { url });
				}
			}
		}
	}
	 
	/**
	 * Placeholder that draws nothing; its only job is to link an ImageView to the task loading it,
	 * through a weak reference so the drawable does not keep the task alive.
	 */
	static class AsyncDrawable extends Drawable{ 
	    private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;
	 
	    public AsyncDrawable(Resources res, Drawable d,
	                         BitmapWorkerTask bitmapWorkerTask) {
	    	bitmapWorkerTaskReference =
	          new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	    }
	 
	    public BitmapWorkerTask getBitmapWorkerTask() {
	        return bitmapWorkerTaskReference.get();
	    }

		@Override
		public void draw(Canvas canvas) {}
		@Override
		public void setAlpha(int alpha) {}
		@Override
		public void setColorFilter(ColorFilter cf) {}
		@Override
		public int getOpacity() {return 0;}
	}

	/**
	 * Downloads one crest; url is set when the background work starts and is compared by
	 * cancelPotentialWork, and the ImageView is held weakly so a discarded row can be collected.
	 */
	private class BitmapWorkerTask extends AsyncTask<String, Void, Drawable> {
        private String url = "";
		private final WeakReference<ImageView> imageViewReference;
	 
	    public BitmapWorkerTask(ImageView imageView) {
	    	imageViewReference = new WeakReference<ImageView>(imageView);
	    }
	 
	    // Load image in background.
	    @Override
	    protected Drawable doInBackground(String... params) {
	    	url = params[0];
	        return ImageUtils.LoadImageFromWebOperations(url);
	    }
	 
	    // Once complete, see if ImageView is still around and set the drawable.
	    @Override
	    protected void onPostExecute(Drawable d) {
	        // A cancelled task's image is discarded so it never lands on a view now used for
	        // another crest.
	        if (isCancelled()) {
	        	d = null;
	        }
	 
	        if (imageViewReference != null && d != null) {
	            final ImageView imageView = imageViewReference.get();
	            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
	            // The image is applied and cached only if the view still carries this task's
	            // placeholder; a row recycled for another team points at a different task and is
	            // left alone.
	            if (this == bitmapWorkerTask && imageView != null) {
	                imageView.setImageDrawable(d);
	                ImagesCache.put(url, d);
	            }
	        }
	    }
	}
	 
	/**
	 * Returns false when the view is already loading the same url, avoiding a duplicate download.
	 * Example: a row reused from crest A for crest B finds a task with url A, cancels it and
	 * returns true so a new task for B is started.
	 */
	public static boolean cancelPotentialWork(String url, ImageView imageView) {
	    final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
	 
	    if (bitmapWorkerTask != null) {
	        final String drawableURL = bitmapWorkerTask.url;
	        if (!drawableURL.equals(url)) {
	            bitmapWorkerTask.cancel(true);
	        } else {
	            return false;
	        }
	    }
	    return true;
	}
	 
	/**
	 * Returns the task only when the view's current drawable is the placeholder; a real crest or
	 * an empty view yields null.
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
	 * Row adapter for the scorers; every item sits in one section, so no section headers are
	 * produced.
	 */
	private class AnotadoresArrayAdapter extends SectionableArrayAdapter<DetailAnotadoresJugador> {

		public AnotadoresArrayAdapter(Context context, int textViewResourceId, ArrayList<DetailAnotadoresJugador> jugadores) {
			super(context, textViewResourceId, jugadores);
		}
		
		@Override
		public boolean isTheSameSection(DetailAnotadoresJugador previous, DetailAnotadoresJugador current) {
			return true;
		}

		@Override
		public View getItemView(int positionInList, int positionInArray, DetailAnotadoresJugador item, View convertView, ViewGroup parent) {
			View v = convertView;
	        
			// A recycled row view is reused, and every field is overwritten below so nothing stale
			// from the previous player remains.
			if (v == null) {
				v = inflater.inflate(R.layout.fragment_anotadores_item, null);
			}

			ImageView image = (ImageView)v.findViewById(R.id.anotador_image);
			TextView nombre = (TextView)v.findViewById(R.id.anotador_nombre);
			TextView equipo = (TextView)v.findViewById(R.id.anotador_equipo);
			TextView goles = (TextView)v.findViewById(R.id.anotador_goles);
			TextView partidosJugados = (TextView)v.findViewById(R.id.anotador_partidos_jugados);
			
			nombre.setText(item.getNombre());
			equipo.setText(item.getNombre_equipo());
			goles.setText(item.getGoles());
			partidosJugados.setText(item.getPartidos_jugados());
			
			// Crest address is the sport's crest base plus the team code plus ".png"; for team
			// code 12 that is base + "12.png". currentInitDeporte is non-null here because the
			// adapter is built only after a fetch that required it.
			String escudoName = StaticDeportesData.getUrlBaseEscudos(currentInitDeporte.getId()) + item.getCodigo_equipo() + ".png";
			loadEscudo(escudoName, image);
			
			// Rows alternate colours by list position: 0 gray, 1 white, 2 gray.
			if (positionInList % 2 == 0){
				v.setBackgroundResource(R.color.main_gray); 
			}else{
				v.setBackgroundResource(R.color.main_white);
			}

			return v;
		}

		/**
		 * No section views are produced, matching isTheSameSection always returning true.
		 */
		@Override
		public View getSectionView(int positionInList, DetailAnotadoresJugador item, View convertView, ViewGroup parent) {
			return null;
		}	
	}

}
