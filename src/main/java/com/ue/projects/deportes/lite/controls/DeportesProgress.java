/*
 * Gives every progress spinner a per-sport animation: each constructor runs init, which picks an
 * indeterminate drawable named after the sport currently selected in StaticDeportesData.
 */
package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

public class DeportesProgress extends ProgressBar {

	public DeportesProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DeportesProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeportesProgress(Context context) {
		super(context);
		init();
	}

	/**
	 * Reads the selected sport at construction time, so a spinner created before the sport changes
	 * keeps its old drawable.
	 */
	private void init(){
		String idDeporte = StaticDeportesData.getDeporteSelected();
		// Builds the resource name by suffixing the sport id, e.g. "basket" becomes drawable
		// "basket_progress"; getIdentifier returns 0 when no such drawable exists.
		int id = getResources().getIdentifier(idDeporte + "_progress", "drawable",  getContext().getPackageName());
		// Missing per-sport artwork falls back to the football spinner instead of leaving the
		// default drawable.
		if( id == 0 ){
			setIndeterminateDrawable( getResources().getDrawable(R.drawable.progress_futbol) );
		} else {
			setIndeterminateDrawable( getResources().getDrawable(id) );
		}
	}
}
