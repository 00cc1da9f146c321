/*
 * Manages a standings list that gets an empty footer, a collapsible colour legend header and a
 * scroll position kept across pause and resume. initializeComponents must run first so the list
 * exists. populateLeyenda then builds the legend, adds one row per colour, hides it, and registers
 * this fragment as the list's touch and scroll listener. onTouch and onScroll show the legend only
 * while the user drags down near the top, and otherwise keep the list scrolled past it. Subclasses
 * fill the list through populateClasificacion.
 */
package com.ue.projects.deportes.lite.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableListView;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionClasificacionColor;

public abstract class ClasificacionForListFragment extends ClasificacionFragment implements View.OnTouchListener, AbsListView.OnScrollListener {

	/**
	 * Y of the last down or move event, compared with the next move to tell whether the finger is
	 * travelling down.
	 */
	private float lastMoveMotionY = -100;
	protected SectionableListView listaClasificacion;

	protected View leyendaHeader;
	protected ViewGroup leyendaHeaderContent;
	
	protected int positionInParent = -1;

	private boolean listFlinging;
	
	/**
	 * -1 means no position was saved, and onResume restores only when both values are set.
	 */
	private int restoreListTop = -1;
	private int restoreListIndex = -1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initializeComponents(View v, LayoutInflater inflater) {
		super.initializeComponents(v, inflater);

		View footer = inflater.inflate(R.layout.list_empty_footer, null, false);
		
		listaClasificacion = (SectionableListView) v.findViewById(R.id.clasificacion_list);
		listaClasificacion.setCacheColorHint(Color.TRANSPARENT);
		listaClasificacion.addFooterView(footer, null, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (restoreListIndex != -1 && restoreListTop != -1) {
			listaClasificacion.setSelectionFromTop(restoreListIndex, restoreListTop);
		}
	}
	
	@Override
	public void onPause() {
		if (listaClasificacion != null) {
			restoreListIndex = listaClasificacion.getFirstVisiblePosition();
			// The first child's top offset keeps a partly scrolled row in place, for example index
			// 3 with top -20 restores the same partial view; an empty list gives 0.
			View v = listaClasificacion.getChildAt(0);
			restoreListTop = (v == null) ? 0 : v.getTop();
		}
		super.onPause();
	}

	protected boolean populateLeyenda() {

		if (getActivity() == null)
			return false;

		LayoutInflater li = getActivity().getLayoutInflater();

		try {
			// The header is inflated only once; later calls clear its rows and remove it before
			// adding it again, so the list never holds it twice.
			if (leyendaHeader == null) {
				leyendaHeader = (ViewGroup) li.inflate(R.layout.leyenda_list_header, null);
				leyendaHeaderContent = (ViewGroup) leyendaHeader.findViewById(R.id.leyenda_content);
				if (listaClasificacion != null) {
					if (currentCompeticionClasificacionEstructura.getColores().size() > 0)
						listaClasificacion.addHeaderView(leyendaHeader);
				}
			} else {
				leyendaHeaderContent.removeAllViews();
				if (listaClasificacion != null) {
					if (currentCompeticionClasificacionEstructura.getColores().size() > 0) {
						listaClasificacion.removeHeaderView(leyendaHeader);
						listaClasificacion.addHeaderView(leyendaHeader);
					}
				}
			}
		} catch (IllegalStateException e) {
			if (leyendaHeader != null) {
				listaClasificacion.removeHeaderView(leyendaHeader);
			}
			leyendaHeader = null;
			listaClasificacion.setOnTouchListener(null);
			listaClasificacion.setOnScrollListener(null);
			return false;
		}

		if (currentClasificacion == null || getActivity() == null || listaClasificacion == null)
			return false;

		if (currentCompeticionClasificacionEstructura.getColores().size() > 0) {
			for (int i = 0; i < currentCompeticionClasificacionEstructura.getColores().size(); i++) {

				View itemContainer = li.inflate(R.layout.leyenda_dialog_item_for_list_header, null);

				TextView text = (TextView) itemContainer.findViewById(R.id.leyenda_item_text);
				ImageView icon = (ImageView) itemContainer.findViewById(R.id.leyenda_item_color);

				DetailCompeticionClasificacionColor color = currentCompeticionClasificacionEstructura.getColores().get(i);

				text.setText(color.getCompeticion());
				// The background value is used without a leading '#', so "FF0000" becomes
				// "#FF0000".
				icon.setBackgroundColor(Color.parseColor("#" + color.getFondo()));

				leyendaHeaderContent.addView(itemContainer);
			}

			// Only the content is hidden, and it stays hidden until a downward drag near the top
			// reveals it.
			leyendaHeaderContent.setVisibility(View.GONE);

			listaClasificacion.setOnTouchListener(this);
			listaClasificacion.setOnScrollListener(this);
			// Skip the legend header so it stays hidden until the user pulls down
			listaClasificacion.setSelection(1);

			return true;
		}

		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A fling that reaches position 0, the legend header, is pushed back to 1 so flinging
		// never uncovers the legend.
		if (listFlinging && firstVisibleItem < 1)
			view.setSelection(1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			listFlinging = true;
		} else {
			listFlinging = false;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int act = event.getAction();
		int y = (int) event.getY();

		switch (act) {
			case MotionEvent.ACTION_DOWN: {
				lastMoveMotionY = y;
				break;
			}

			case MotionEvent.ACTION_UP: {
				// Lifting the finger hides the legend again and, if the header row is showing,
				// scrolls back so row 1 is at the top.
				leyendaHeaderContent.setVisibility(View.GONE);

				if (listaClasificacion.getFirstVisiblePosition() == 0)
					listaClasificacion.setSelection(1);

				break;
			}

			case MotionEvent.ACTION_MOVE: {
				boolean directionDown;
				// An unchanged Y counts as moving down, so a still finger at the top keeps the
				// legend visible.
				if (lastMoveMotionY <= y) {
					directionDown = true;
				} else {
					directionDown = false;
				}

				lastMoveMotionY = y;

				// The legend appears only while position 0 or 1 is first visible; any further
				// scroll hides it.
				if (listaClasificacion.getFirstVisiblePosition() <= 1) {
					if (directionDown)
						leyendaHeaderContent.setVisibility(View.VISIBLE);
				} else {
					leyendaHeaderContent.setVisibility(View.GONE);
				}

				break;
			}
		}
		// Returning false leaves the event to the list, so normal scrolling still works.
		return false;
	}

	protected abstract void populateClasificacion();
}
