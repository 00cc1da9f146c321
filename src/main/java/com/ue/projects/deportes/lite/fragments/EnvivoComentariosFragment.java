/*
 * Shows a live match's commentary as a list, with a highlights header, two ad banners and an error
 * view that replaces the list when there is no narration. The host calls updateData to store the
 * match data and narration; that call, and each onResume, fills the header and either binds the
 * comment list or clears it and shows the error. onPause saves the scroll position and the
 * header's collapsed state, and onResume restores them. Each row loads its images in background
 * tasks, with an AsyncDrawable placeholder linking an ImageView to its task. Taps on loaded images
 * go to the host activity's listener.
 */
package com.ue.projects.deportes.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.HighLightsView;
import com.ue.projects.deportes.lite.controls.ResizableImageView;
import com.ue.projects.deportes.lite.datatypes.EnvivoNarracion;
import com.ue.projects.deportes.lite.datatypes.EnvivoNarracionComentario;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoDatosFutbol;
import com.ue.projects.deportes.lite.util.Ads;
import com.ue.projects.deportes.lite.util.ImageUtils;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class EnvivoComentariosFragment extends Fragment {
	private OnEnvivoComentariosListener mListener;
	
	private EnvivoNarracion currentEnvivoNarracion;
	private EnvivoDatosFutbol currentEnvivoDatos;
	private View mComentariosFormView;
	private View mComentariosErrorView;
	private ListView listaComentarios;
	private View highLightsViewBlock;
	private HighLightsView highLightsView;
	private ComentariosArrayAdapter comentariosAdapter;
	/**
	 * Starts true so the first header is built in little mode; onPause copies the header's current
	 * state here so a recreated view keeps it.
	 */
	private boolean highLightsHidden = true;
	/**
	 * -1 means no saved position; onPause sets both this and restoreListIndex, and onResume
	 * restores only when both are set.
	 */
	private int restoreListTop = -1;
	private int restoreListIndex = -1;
    private UEBannerView mBannerFragmentView;
    private UEBannerView mRobaFragmentView;
    private UEBannerView view;
	
	public static EnvivoComentariosFragment newInstance() {
		return new EnvivoComentariosFragment();
    }

    public EnvivoComentariosFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_envivos_comentarios, container, false);
        mComentariosFormView = v.findViewById(R.id.comentarios_body);
    	mComentariosErrorView = v.findViewById(R.id.comentarios_error);
    	listaComentarios = (ListView)v.findViewById(R.id.comentarios_list);
    	
    	// Inflated with no parent so the ListView supplies layout params when it is added as a
    	// header.
    	highLightsViewBlock = inflater.inflate(R.layout.envivos_comentarios_header,null);
    	highLightsView = (HighLightsView)highLightsViewBlock.findViewById(R.id.comentarios_header_highlights);
    	highLightsView.setLittleMode(highLightsHidden, false);

        View footer = inflater.inflate(R.layout.list_empty_footer, null, false);
        mRobaFragmentView = (UEBannerView) footer.findViewById(R.id.envivos_publicidad_roba);
        // Passing false makes the banner footer not selectable in the list.
        listaComentarios.addFooterView(footer, null, false);
    	mBannerFragmentView = (UEBannerView)highLightsViewBlock.findViewById(R.id.envivos_publicidad_view);
        // Both banners are handed to the ad loader in one call: the top one lives in the header,
        // the other in the footer.
        Ads.newInstance().loadBanners(mBannerFragmentView, mRobaFragmentView, true);
        // Header and footer are added here, before any adapter is set in onResume, as older
        // ListView versions need.
        listaComentarios.addHeaderView(highLightsViewBlock);
        return v;
    }

    @Override
    public void onResume() {
    	// The header is refreshed first, separately from the list, because highlights come from
    	// the match data, not the narration.
    	populateData();
    	
    	if (currentEnvivoNarracion!=null){
			// A new adapter is built only when none is set. Otherwise the existing adapter is just
			// notified, since it wraps the narration's own comment list.
			if(listaComentarios.getAdapter()==null){
				populateList();
			}else{
				comentariosAdapter.notifyDataSetChanged();
			}
			
			showForm();
		}else{
			clearList();
			showErrorMessage();
		}
    	
    	// Example: if onPause saved index 5 and top -40, item 5 is placed 40 pixels above the
    	// list's top edge.
    	if ((restoreListIndex!=-1) && (restoreListTop!=-1))
    		listaComentarios.setSelectionFromTop(restoreListIndex, restoreListTop);
    	
        super.onResume();
    }

    @Override
    public void onPause() {
        restoreListIndex = listaComentarios.getFirstVisiblePosition();
        
        // getChildAt(0) is null when the list shows nothing, so the offset falls back to 0.
        View v = listaComentarios.getChildAt(0);
        restoreListTop = (v == null) ? 0 : v.getTop();
        
        highLightsHidden = highLightsView.isHidden();
        super.onPause();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnEnvivoComentariosListener; any other host fails
            // at attach time with a ClassCastException.
            mListener = (OnEnvivoComentariosListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the old activity.
        mListener = null;
    }
    
    /**
     * Data is stored even when the fragment is not attached, so the next onResume shows it. When
     * attached, a fresh adapter is set each call, which resets the list's scroll position.
     */
    public void updateData(EnvivoDatosFutbol data, EnvivoNarracion narracion){
    	currentEnvivoNarracion = narracion;
    	currentEnvivoDatos = data;
    	
    	if((getActivity()!=null) && (!isDetached())){
    		populateData();
    		
    		if (currentEnvivoNarracion!=null){
    			populateList();	
    			showForm();
    		}else{
    			clearList();
    			showErrorMessage();
    		}
    	}
    }
    
    private void populateData(){
    	if (highLightsView!=null){
	    	if (currentEnvivoDatos!=null){
	    		// The highlights strip is hidden both when the match data is null and when its
	    		// highlight list is null or empty.
	    		if ((currentEnvivoDatos.getHighLights()==null)||(currentEnvivoDatos.getHighLights().size()==0)){
	    			highLightsView.setVisibility(View.GONE);
	    		}else{
	    			highLightsView.setVisibility(View.VISIBLE);
	    			
	    			highLightsView.putHighLight(currentEnvivoDatos.getHighLights());
	    		}
	    	}else{
	    		highLightsView.setVisibility(View.GONE);
	    	}
    	}
    }
    
    private void populateList(){
    	if ((currentEnvivoNarracion!=null)&&(listaComentarios!=null)){
    		// ArrayAdapter keeps the given list itself, so later changes to the narration's
    		// comments show after notifyDataSetChanged.
    		comentariosAdapter = new ComentariosArrayAdapter(getActivity(), R.layout.envivos_comentarios_item,currentEnvivoNarracion.getComentarios());    		
    		listaComentarios.setAdapter(comentariosAdapter);
    	}
    }
    
    private void clearList(){
    	listaComentarios.setAdapter(null);
    }
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showErrorMessage(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Used when the platform's short animation time cannot be read.
			int shortAnimTime = 300;
			
			try{
				shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			}catch(Exception e){
				
			}
		
			mComentariosErrorView.setVisibility(View.VISIBLE);
			// Visibility is set before the fade so the animation is seen. The end listener sets it
			// again in case another animation changed it meanwhile.
			mComentariosErrorView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
	            @Override
	            public void onAnimationEnd(Animator animation) {
	            	mComentariosErrorView.setVisibility(View.VISIBLE);
	            }
			});
		}else{
			mComentariosErrorView.setVisibility(View.VISIBLE);
		}
		
	}
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showForm(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	        // Unlike showErrorMessage, this lookup has no fallback value.
	        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
	
	        mComentariosFormView.setVisibility(View.VISIBLE);
	        mComentariosFormView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
	            @Override
	            public void onAnimationEnd(Animator animation) {
	            	mComentariosFormView.setVisibility(View.VISIBLE);
	            }
	        });
	
	        // The error view fades to transparent and becomes GONE only when its fade ends, so
	        // both views overlap briefly.
	        mComentariosErrorView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
	            @Override
		        public void onAnimationEnd(Animator animation) {
	            	mComentariosErrorView.setVisibility(View.GONE);
		        }
	        });
        }else{
        	mComentariosFormView.setVisibility(View.VISIBLE);
        	mComentariosErrorView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Implemented by the host activity; receives the ImageView of a tapped image that has finished
     * loading.
     */
    public interface OnEnvivoComentariosListener {
        void onImageClick(View view);
    }
    
    
    /**
     * Returns true when the caller should start a new load: either the view has no task, or its
     * task was for another URL and has been cancelled. Example: a running task for "a.jpg" and a
     * request for "b.jpg" cancels it and returns true. A second request for "a.jpg" returns false.
     */
    public static boolean cancelPotentialWork(String url, ImageView imageView) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final String bitmapUrl = bitmapWorkerTask.url;
            // If bitmapUrl is not yet set or it differs from the new data
            if (!TextUtils.equals(bitmapUrl,url)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was cancelled
        return true;
    }
    
    /**
     * The task is found through the view's placeholder drawable. Null comes back once the loaded
     * image replaces the placeholder or the task has been collected.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }
    
    // Loads an image from the web and sets it on the ImageView
    class BitmapWorkerTask extends AsyncTask<String, Void, Drawable> {
        /**
         * Weak, so a pending download does not keep a scrolled-away row view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        /**
         * Stays empty until doInBackground runs, so a queued task never matches a real URL in
         * cancelPotentialWork and gets cancelled.
         */
        private String url = "";

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }
        
        @Override
        protected Drawable doInBackground(String... params) {
        	url = params[0];
        	
            // Only spaces are encoded as %20; other characters go through unchanged.
            return ImageUtils.LoadImageFromWebOperations(url.replace(" ","%20"));
        }
        
        @Override
        protected void onPostExecute(Drawable drawable) {
            // A failed load returns null and leaves the placeholder in place, so that image stays
            // unclickable. A cancelled task never reaches this method.
            if (imageViewReference != null && drawable != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
    
    /**
     * Binds each commentary entry to a row with up to three section labels, HTML text, time,
     * author and a list of images.
     */
    private class ComentariosArrayAdapter extends ArrayAdapter<EnvivoNarracionComentario>{
    	
        LayoutInflater vi;   // inflater for inflating your row views

    	public ComentariosArrayAdapter(Context context,
				int textViewResourceId,
				ArrayList<EnvivoNarracionComentario> comentarios) {
			super(context, textViewResourceId, comentarios);
			vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

    	/**
    	 * Creates the adapter over an empty list, to be filled with add or addAll.
    	 */
    	public ComentariosArrayAdapter(Context context,
				int textViewResourceId) {
			super(context, textViewResourceId);
			vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
    	
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
		@Override
    	public void addAll(Collection<? extends EnvivoNarracionComentario> collection){
    		// Before this API level the bulk method is missing, so items are added one by one,
    		// each firing its own change notice.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
    			super.addAll(collection);
    		else
    			for (EnvivoNarracionComentario item:collection){
    				super.add(item);
    			}
    	}
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is reset on each bind, not only on first
			// inflate.
			View v = convertView;
			
	        if (v == null) {	        
	            v = vi.inflate(R.layout.envivos_comentarios_item, null);
	        }

	        TextView seccion1 = (TextView)v.findViewById(R.id.comentarios_item_seccion1);
	        TextView seccion2 = (TextView)v.findViewById(R.id.comentarios_item_seccion2);
	        TextView seccion3 = (TextView)v.findViewById(R.id.comentarios_item_seccion3);
	        TextView texto = (TextView)v.findViewById(R.id.comentarios_item_text);
	        TextView hora = (TextView)v.findViewById(R.id.comentarios_item_hora);
	        TextView autor = (TextView)v.findViewById(R.id.comentarios_item_autor);
	        ViewGroup imagenes = (ViewGroup)v.findViewById(R.id.comentarios_item_imagenes);
	        
	        EnvivoNarracionComentario c = this.getItem(position);
	        
	        // A section label is shown only if it has something besides whitespace; otherwise GONE
	        // removes its space.
	        if (!TextUtils.equals(c.getSeccion1().trim(),"")){
	        	seccion1.setText(c.getSeccion1());
	        	seccion1.setVisibility(View.VISIBLE);
	        }else
	        	seccion1.setVisibility(View.GONE);
	        
	        if (!TextUtils.equals(c.getSeccion2().trim(),"")){
	        	seccion2.setText(c.getSeccion2());
	        	seccion2.setVisibility(View.VISIBLE);
	        }else
	        	seccion2.setVisibility(View.GONE);
	        
	        if (!TextUtils.equals(c.getSeccion3().trim(),"")){
	        	seccion3.setText(c.getSeccion3());
	        	seccion3.setVisibility(View.VISIBLE);
	        }else
	        	seccion3.setVisibility(View.GONE);

	        // The comment text is HTML, and the movement method makes its links tappable.
	        texto.setText(Html.fromHtml(c.getHtmlText()));
	        texto.setMovementMethod(LinkMovementMethod.getInstance());
	        hora.setText(c.getHora());
	        autor.setText(c.getAutor());
	        
	        // Images from a recycled row are removed first; new ImageViews are built for every
	        // bind.
	        imagenes.removeAllViews();
	        if (c.getUrlImages()!=null){
	        	for(String urlImage: c.getUrlImages()){
	        		ResizableImageView imageView = new ResizableImageView(getContext());
	        		
	        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        		imageView.setLayoutParams(lp);
	        		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	        		imageView.setAdjustViewBounds(true);
	        		
	        		// A tap is passed on only when the view no longer shows the AsyncDrawable
	        		// placeholder, that is, after a successful load.
	        		imageView.setOnClickListener(new View.OnClickListener() {
	        			
	        			@Override
	        			public void onClick(View v) {
	        				ImageView img = (ImageView)v;
	        				
	        				Drawable drawable = img.getDrawable();
	        				boolean pending = drawable instanceof AsyncDrawable;
	        				
	        				if (!pending)	        				
	        					mListener.onImageClick(v);
	        					
	        			}
	        		});
	        		
	        		if (cancelPotentialWork(urlImage, imageView)){
		        		BitmapWorkerTask task = new BitmapWorkerTask(imageView);        		
		        		// The placeholder bitmap is decoded from resources again for each image.
		        		AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_image), task);        		
		        		imageView.setImageDrawable(asyncDrawable);
		        		
		        		// With AsyncTask's default executor on newer platforms, these downloads
		        		// run one after another, not in parallel.
		        		task.execute(urlImage);
	        		}
	        		
	        		imagenes.addView(imageView);
	        	}
	        }
	        
	        return v;
		}
    }
    
    /**
     * Placeholder bitmap that also holds a weak link to the task loading the real image, so
     * getBitmapWorkerTask can find and cancel that task.
     */
    private class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference =
                new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }
}
