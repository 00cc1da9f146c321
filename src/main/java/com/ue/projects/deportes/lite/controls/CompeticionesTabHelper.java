/*
 * Supplies tab indicators for the competitions screen: the static factory returns this subclass of
 * GenericTabHelper, which calls back into getTabIndicatorView to build each tab's view.
 */
package com.ue.projects.deportes.lite.controls;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.tabcompat.GenericTabHelper;
import com.ue.projects.deportes.lite.tabcompat.TabHelper;

public class CompeticionesTabHelper extends GenericTabHelper {

	/**
	 * Exposed as the TabHelper interface, so callers depend only on the generic tab API and never
	 * on this subclass.
	 */
	public static TabHelper createInstance(FragmentActivity activity) {
		return new CompeticionesTabHelper(activity);
	}

	protected CompeticionesTabHelper(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected View getTabIndicatorView(String titulo, Drawable icon) {

		// Inflated with no parent, so the view stands alone until the tab host attaches it.
		View tab = LayoutInflater.from(mActivity).inflate(R.layout.competiciones_tab_indicator, null);

		final TextView title = (TextView) tab.findViewById(R.id.tab_indicator_text);
		// Only the looked-up TextView is null-checked; titulo itself must be non-null, since it is
		// upper-cased unconditionally.
		if (title != null)
			title.setText(titulo.toUpperCase());
		return tab;
	}
}
