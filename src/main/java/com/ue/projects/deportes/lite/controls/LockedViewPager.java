package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager de las jornadas de resultados (pantalla de Resultados)
 */
public class LockedViewPager extends ViewPager {

	public LockedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
