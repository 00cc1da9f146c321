/*
 * Supplies tabs whose indicators come from a dedicated layout, by overriding the base helper's
 * indicator-view hook. Each indicator shows an upper-cased title and an icon, and hides whichever
 * of the two is not given.
 */
package com.ue.projects.deportes.lite.controls;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.tabcompat.GenericTabHelper;
import com.ue.projects.deportes.lite.tabcompat.TabHelper;

public class EnvivosTabHelper extends GenericTabHelper {
	
	/**
	 * Returns the TabHelper type, so callers are never tied to this subclass.
	 */
	public static TabHelper createInstance(final FragmentActivity activity) {
		return new EnvivosTabHelper(activity);
	}
	
	protected EnvivosTabHelper(final FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected View getTabIndicatorView(final String titulo, final Drawable icon) {
		// With a null parent, the root layout parameters from the layout file are not applied.
		View tabIndicator = LayoutInflater.from(mActivity).inflate(R.layout.envivos_tab_indicator, null);
		TextView title = (TextView) tabIndicator.findViewById(R.id.tab_indicator_text);
		ImageView iconView = (ImageView) tabIndicator.findViewById(R.id.tab_indicator_icon);
		// A layout without either child view still works. A missing title or icon is set to GONE,
		// so it takes no space.
		if (title != null) {
			if (titulo != null) {
				title.setText(titulo.toUpperCase());				
			} else {
				title.setVisibility(View.GONE);
			}
		}
		if (iconView != null) {
			if (icon != null) {
				iconView.setImageDrawable(icon);
			} else {
				iconView.setVisibility(View.GONE);
			}
		}
		return tabIndicator;
	}

}
