/*
 * Builds a side menu as an expandable list, with one group per sport and one child row per
 * competition, all read from the InitConfiguration passed to setInitConfig. initList runs from
 * both onCreateView and setInitConfig, so whichever of the two happens last fills the list. The
 * selection is kept only as a competition code string. Selecting, clicking or reconfiguring
 * expands that sport, scrolls the row into view and redraws, so the row gets its highlight. Clicks
 * reach the hosting activity only when it implements OnMenuItemClickListener.
 */
package com.ue.projects.deportes.lite.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.InitCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;
import com.ue.projects.deportes.lite.datatypes.InitDeporte;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.gcm.database.Database;

public class SideMenuFragment extends Fragment {

	private ExpandableListView menuList;
	private InitConfiguration initConfig;
	private OnMenuItemClickListener listener;
	/**
	 * Code of the highlighted competition, compared as a string in getChildView; "-1" is used when
	 * nothing is selected.
	 */
	private String selectedIdComp = "-1";

	private MenuAdapter menuListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.side_menu_fragment, container, false);

		menuList = (ExpandableListView) v
				.findViewById(R.id.side_menu_listView);
		// The empty-state view shows while the adapter reports zero groups, which is the case
		// until initConfig is set.
		menuList.setEmptyView(v.findViewById(R.id.side_menu_empty_state_view));

		// If setInitConfig ran before the view existed, this is where the stored configuration
		// first reaches the list.
		initList();

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		// The listener is optional: a host that doesn't implement the interface leaves it null,
		// and a child click then only changes that row's background.
		if (activity instanceof OnMenuItemClickListener)
			this.listener = (OnMenuItemClickListener) activity;
		else
			this.listener = null;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		// Clearing the reference keeps clicks that arrive after detach from calling into the old
		// activity.
		this.listener = null;
		super.onDetach();
	}

	public void setInitConfig(InitConfiguration initConf) {
		this.initConfig = initConf;

		initList();
	}

	/**
	 * Does nothing until onCreateView has set menuList; after that it attaches the adapter and,
	 * once a configuration exists, reveals the selected competition.
	 */
	private void initList() {
		if (menuList != null) {
			if (menuListAdapter == null && getActivity() != null)
				menuListAdapter = new MenuAdapter(getActivity());

			menuList.setAdapter(menuListAdapter);

			if (initConfig != null) {
				if (menuListAdapter == null && getActivity() != null)
					menuListAdapter = new MenuAdapter(getActivity());

				menuList.setAdapter(menuListAdapter);

				int idComp;
				// Any exception in this block, such as a non-numeric code, is swallowed and leaves
				// the list unscrolled.
				try {
					idComp = Integer.parseInt(selectedIdComp);
					// Expandir el grupo para poder seleccionar posteriormente
					// el item.
					this.menuList.expandGroup(this.initConfig
							.getDeportePositionFromCompeticionCode(idComp));

					// Calcular la posición de lo seleccionado...
					int posG = this.initConfig
							.getDeportePositionFromCompeticionCode(idComp);
					int posC = this.initConfig
							.getCompeticionPositionFromCompeticionCode(posG,
									idComp);

					// The packed group/child pair becomes a row index in the flattened list, which
					// counts children of expanded groups only; that is why the group is expanded
					// first. Example: with groups 0 and 1 expanded and 3 children in group 0, the
					// rows are group0, 3 children, group1, child0, child1, so child 1 of group 1
					// is row 6.
					int position = menuList
							.getFlatListPosition(ExpandableListView
									.getPackedPositionForChild(posG, posC));
					// Scrolls only when the row lies below the last visible row; a row already on
					// screen or above it stays put.
					if (menuList.getLastVisiblePosition() < position)
						menuList.setSelection(position);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Redraws the rows without changing the selection, so the notification counts read in
	 * getChildView are fetched again.
	 */
	public void refreshMenu() {
		if (this.menuListAdapter != null) {
			this.menuListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns true for any non-null comp, even when expanding or scrolling fails; a null comp
	 * keeps the current selection and returns false.
	 */
	public boolean setSelectedCompeticion(InitCompeticion comp) {
		boolean result = false;

		if (comp != null) {
			selectedIdComp = comp.getCodigo();
			result = true;

			int idComp = -1;
			try {
				idComp = Integer.parseInt(selectedIdComp);

				// Expandir el grupo para poder seleccionar posteriormente el
				// item.
				this.menuList.expandGroup(this.initConfig
						.getDeportePositionFromCompeticionCode(idComp));

				// Calcular la posición de lo seleccionado...
				int posG = this.initConfig
						.getDeportePositionFromCompeticionCode(idComp);
				int posC = this.initConfig
						.getCompeticionPositionFromCompeticionCode(posG, idComp);

				int position = menuList.getFlatListPosition(ExpandableListView
						.getPackedPositionForChild(posG, posC));
				if (menuList.getLastVisiblePosition() < position)
					menuList.setSelection(position);
			} catch (Exception e) {
			}

			if (menuListAdapter != null) {
				menuListAdapter.notifyDataSetChanged();
			}

		}

		return result;
	}

	/**
	 * Looks the stored code up again in the current configuration, so it returns null before
	 * setInitConfig has been called.
	 */
	public InitCompeticion getSelectedCompeticion() {
		InitCompeticion result = null;

		if (this.initConfig != null)
			result = this.initConfig.getCompeticionByCode(selectedIdComp);

		return result;
	}

	/**
	 * Reads groups and children straight from the outer initConfig on every call, so replacing it
	 * and notifying is enough to refresh; with no configuration it reports zero groups.
	 */
	private class MenuAdapter extends BaseExpandableListAdapter {

		private Context c;
		private LayoutInflater inflater;
		Database db;

		public MenuAdapter(Context c) {
			this.c = c;
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// getChildView opens and closes this database around each row's lookup instead of
			// holding it open.
			db = new Database(c);
		}

		@Override
		public int getGroupCount() {
			int size = 0;

			if (initConfig != null) {
				size = initConfig.getDeportes().size();
			}

			return size;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int size = 0;

			if (initConfig != null) {
				size = initConfig.getDeportes().get(groupPosition).size();
			}

			return size;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return (initConfig == null ? null : initConfig.getDeportes().get(
					groupPosition));
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return (initConfig == null ? null : initConfig.getDeportes()
					.get(groupPosition).get(childPosition));
		}

		@Override
		public long getGroupId(int groupPosition) {
			long result = -1;
			// Ids are the hash codes of the string ids, and -1 for positions outside the current
			// groups.
			if (groupPosition >= 0 && groupPosition < getGroupCount()) {
				result = initConfig.getDeportes().get(groupPosition).getId()
						.hashCode();
			}

			return result;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			long result = -1;
			if (groupPosition >= 0 && groupPosition < getGroupCount()) {
				if (childPosition >= 0
						&& childPosition < initConfig.get(groupPosition).size()) {
					result = initConfig.get(groupPosition).get(childPosition)
							.getId().hashCode();
				}
			}

			return result;
		}

		@Override
		public long getCombinedChildId(long groupId, long childId) {
			return childId;
		}

		@Override
		public long getCombinedGroupId(long groupId) {
			return groupId;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				v = inflater.inflate(R.layout.side_menu_item_group, parent,
						false);
			}

			InitDeporte dep = (InitDeporte) getGroup(groupPosition);

			ImageView icon = (ImageView) v.findViewById(R.id.side_menu_icon);
			TextView nombre = (TextView) v.findViewById(R.id.side_menu_text);
			nombre.setTypeface(StaticDeportesData.getRobotoRegular(c));

			// Cargar la imagen del deporte
			String deporteId = dep.getId();
			// The group icon is the drawable whose resource name equals the sport id;
			// getIdentifier returns 0 when no such drawable exists.
			int iconId = getResources().getIdentifier(deporteId, "drawable",
					c.getPackageName());
			icon.setImageResource(iconId);

			nombre.setText(dep.getNombre());

			return v;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				v = inflater.inflate(R.layout.side_menu_item_child, parent,
						false);
			}

			InitCompeticion comp = (InitCompeticion) getChild(groupPosition,
					childPosition);

			TextView nombre = (TextView) v.findViewById(R.id.side_menu_text);
			TextView notifications = (TextView) v
					.findViewById(R.id.side_menu_notifications);
			nombre.setTypeface(StaticDeportesData.getRobotoLight(c));

			// Rows are recycled, so the background is set in both branches; otherwise a reused row
			// would keep another competition's highlight.
			if (comp.getCodigo().equals(selectedIdComp)) {
				v.setBackgroundResource(R.color.side_menu_selected_color);
			} else {
				v.setBackgroundResource(R.drawable.side_menu_selector);
			}

			db.open();
			int numNotifications = db
					.getNotificacionesCountFromIdCompeticion(comp.getCodigo());
			db.close();

			// The badge is cleared and hidden as well as shown, for the same recycling reason.
			if (numNotifications > 0) {
				notifications.setText("" + numNotifications);
				notifications.setVisibility(View.VISIBLE);
			} else {
				notifications.setText("");
				notifications.setVisibility(View.GONE);
			}

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the tapped row at once; when a listener and configuration exist, the
					// notifyDataSetChanged below then redraws every row with its selected or
					// default background.
					v.setBackgroundResource(R.color.main_gray);

					if (listener != null) {
						if (initConfig != null) {
							InitCompeticion comp = initConfig.get(groupPosition)
									.get(childPosition);

							if (comp != null) {
								selectedIdComp = comp.getCodigo();
							} else {
								selectedIdComp = "-1";
							}

							menuListAdapter.notifyDataSetChanged();
						}

						// When initConfig is set, selectedIdComp is already updated here, so
						// getSelectedCompeticion returns the new competition inside this callback.
						listener.OnMenuItemClick(groupPosition, childPosition);
					}
				}
			});

			nombre.setText(comp.getNombre());
			return v;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	public interface OnMenuItemClickListener {
		public boolean OnMenuItemClick(int groupPosition, int childPosition);
	}
}
