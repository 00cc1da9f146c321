/*
 * Builds a motor-racing standings table split into a fixed name column (inside a vertical scroll
 * view) and a wide block of per-race values (inside a horizontal scroll view).
 * populateClasificacion sets the title by standings type, then populateData fills two adapters
 * with the same list of positions and adds every row view to both layouts up front, so row i in
 * each column matches. Touch gestures from the scroll detector scroll both views together, and
 * flings run as a Scroller animation reposted on the fragment view. The type field chooses the
 * title, the header wording and the tracking tag.
 */
package com.ue.projects.deportes.lite.fragments.motor;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.BidirectionalScrollDetector;
import com.ue.projects.deportes.lite.controls.ObservableHorizontalScrollView;
import com.ue.projects.deportes.lite.controls.ObservableVerticalScrollView;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacionCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacionPuestoCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionCarreras;
import com.ue.projects.deportes.lite.fragments.ClasificacionForTableFragment;
import com.ue.projects.deportes.lite.tagging.OmnitureTrackingHelper;

import java.util.Collection;

public class ClasificacionMotorFragment extends ClasificacionForTableFragment implements BidirectionalScrollDetector.BidirectionalScrollDetectorListener {

	/**
	 * Horizontal block of result columns; the fling scrolls it on the X axis only.
	 */
	private ObservableHorizontalScrollView itemsScrollView;
	private ObservableVerticalScrollView verticalScrollView;
	private ViewGroup namesLayout, valuesLayout;
	private TextView title;
	/**
	 * Current fling animation; kept so a new drag or fling can stop it first.
	 */
	private ScrollFling mScrollFling;
	/**
	 * Kept from onCreate because the adapter callbacks build rows outside onCreateView and need an
	 * inflater.
	 */
	private LayoutInflater inflater;
	
	BidirectionalScrollDetector scrollDetector;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The parent setup must run before the inflater is taken.
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		View v = inflater.inflate(R.layout.fragment_clasificacion_formula1,container, false);
		
		//Inicialización del padre
		super.initializeComponents(v, inflater);
		
		//Inicializamos la vista con nuestros componentes
		namesLayout = (ViewGroup) v.findViewById(R.id.clasificacion_formula1_names_block);
		valuesLayout = (ViewGroup)v.findViewById(R.id.clasificacion_formula1_items_block);
		title = (TextView)v.findViewById(R.id.clasificacion_formula1_title);
		itemsScrollView = (ObservableHorizontalScrollView)v.findViewById(R.id.clasificacion_formula1_items_scroll);
		verticalScrollView = (ObservableVerticalScrollView)v.findViewById(R.id.clasificacion_formula1_vertical_scroll);
		// Links the name column to the vertical scroll view, which later gets the headers adapter
		// in populateData.
		verticalScrollView.setLayoutContent(namesLayout);

        scrollDetector = (BidirectionalScrollDetector)v.findViewById(R.id.clasificacion_formula1_scroll_detector);
        // The detector is optional: without it no listener is registered, so onScroll and onFling
        // are never called from it.
        if (scrollDetector != null)
            scrollDetector.setBidirectionalScrollListener(this);
		
		return v;
	}
	
	@Override
	protected void populateClasificacion(){
		// Any type other than drivers or teams leaves the title text as it was.
		if (type.intValue() == DetailCompeticionCarreras.CLASIFICACION_PILOTOS){
			title.setText(R.string.clasificaciones_formula1_pilotos_title);		
		}
		else if (type.intValue() == DetailCompeticionCarreras.CLASIFICACION_EQUIPOS){
			title.setText(R.string.clasificaciones_formula1_constructores_title);
		}
		populateData();
	}
	

	private void populateData(){
		// With no standings loaded, nothing is built and the layouts keep their previous rows.
		if (currentClasificacion != null){
			// Both adapters get the same positions, so row indices line up between the name column
			// and the values block.
			HeadersArrayAdapter headersAdapter = new HeadersArrayAdapter(getActivity(), R.layout.envivos_estadisticas_baloncesto_team_item_name);
			headersAdapter.addAll((Collection<? extends DetailClasificacionPuestoCarreras>) currentClasificacion.getPosiciones());
			ValuesArrayAdapter valuesAdapter = new ValuesArrayAdapter(getActivity(), R.layout.envivos_estadisticas_baloncesto_team_item_name);
			valuesAdapter.addAll((Collection<? extends DetailClasificacionPuestoCarreras>) currentClasificacion.getPosiciones());
	
			// Clearing before adding keeps repeated calls from stacking duplicate rows.
			namesLayout.removeAllViews();
			
			for (int i = 0; i < headersAdapter.getCount(); i++){
				// Every row view is built eagerly with no recycled view and no parent. The layouts
				// then hold the whole table.
				namesLayout.addView(headersAdapter.getView(i, null, null));
			}
			
			valuesLayout.removeAllViews();
			for (int i = 0; i < valuesAdapter.getCount(); i++){
				valuesLayout.addView(valuesAdapter.getView(i, null, null));
			}		
			verticalScrollView.setAdapter(headersAdapter);
			itemsScrollView.setAdapter(valuesAdapter);		
			// Links the horizontal block to the vertical container that holds the name column.
			itemsScrollView.setVerticalScrollContainer(verticalScrollView);
		}
	}
	
	private View getViewNameForHeader(){
		// Passing the parent with attachToRoot false applies its layout params without adding the
		// view; the caller adds it.
		View v = inflater.inflate(R.layout.clasificacion_formula1_header_item_name, namesLayout,false);
		TextView name = (TextView) v.findViewById(R.id.clasificacion_formula1_item_name);
		
		if (type.intValue() == DetailCompeticionCarreras.CLASIFICACION_PILOTOS){
			name.setText(R.string.clasificaciones_formula1_pilotos_header);
		}
		else if (type.intValue() == DetailCompeticionCarreras.CLASIFICACION_EQUIPOS){
			name.setText(R.string.clasificaciones_formula1_constructores_header);
		}
		return v;
	}
	
	private View getViewValuesForHeader(){
		View v = inflater.inflate(R.layout.clasificacion_formula1_header_item_value, valuesLayout,false);
		LinearLayout valuesContainer = (LinearLayout)v.findViewById(R.id.clasificacion_formula1_value_container);
		//Si no hay datos finalizamos
		if (currentClasificacion instanceof DetailClasificacionCarreras && valuesContainer != null){
			DetailClasificacionCarreras cla = (DetailClasificacionCarreras)currentClasificacion;
			int numCarreras = cla.getNumeroCarrerasTotales();
			//Si el numero de carreras es 0 finalizamos
			if (numCarreras > 0){			
				// One weight slot for the totals column plus one per race; for example, 3 races
				// give a weight sum of 4.
				valuesContainer.setWeightSum(numCarreras + 1);
				//Array de nombres de carreras
				String[] nombresCarreras = ((DetailClasificacionCarreras)currentClasificacion).getNombresCarreras();
				
				//Columna de totales
				View valueTot = inflater.inflate(R.layout.clasificacion_formula1_single_item_header, valuesContainer,false);
				TextView textTot = (TextView)valueTot.findViewById(R.id.clasificacion_formula1_single_item_value);
				textTot.setText(R.string.clasificaciones_formula1_totales_title);
				textTot.setTypeface(null, Typeface.BOLD);
				valuesContainer.addView(valueTot);
				for (int i = 0; i < numCarreras; i++){
					View value = inflater.inflate(R.layout.clasificacion_formula1_single_item_header, valuesContainer,false);
					TextView text = (TextView)value.findViewById(R.id.clasificacion_formula1_single_item_value);
					// Missing race names show "-". With 5 races and 3 names, columns 4 and 5 read
					// "-".
					if (nombresCarreras != null && nombresCarreras.length > i)
						text.setText(nombresCarreras[i]);
					else
						text.setText("-");
					valuesContainer.addView(value);
					
				}
			}
		}
		return v;
	}

	private View getViewNameForParticipante(DetailClasificacionPuestoCarreras corredor){
		View v;
		// A null position gives no view.
		if (corredor == null){
			v = null;			
		}
		else{
			v = inflater.inflate(R.layout.clasificacion_formula1_item_name, namesLayout,false);
			TextView name = (TextView) v.findViewById(R.id.clasificacion_formula1_item_name);
			TextView position = (TextView)v.findViewById(R.id.clasificacion_formula1_item_position);
			TextView team = (TextView)v.findViewById(R.id.clasificacion_formula1_item_team);
			if (name != null)
				name.setText(corredor.getNombre());
			if (position != null)
				position.setText(corredor.getPuesto());
			if (team != null){
				// The team line is hidden when the team is null or empty, so rows without a team
				// do not show an empty gap.
				if (corredor.getEquipo() != null && corredor.getEquipo().length() != 0)
					team.setText(corredor.getEquipo());
				else
					team.setVisibility(View.GONE);
			}
		}
		return v;
	}
	
	private View getViewValuesForParticipantes(DetailClasificacionPuestoCarreras corredor){
		View v = inflater.inflate(R.layout.clasificacion_formula1_item_values, valuesLayout, false);	
		LinearLayout valuesContainer = (LinearLayout)v.findViewById(R.id.clasificacion_formula1_value_container);
		//Si no hay datos finalizamos
		if (currentClasificacion instanceof DetailClasificacionCarreras && valuesContainer != null){
			//Array de puntuaciones por carrera
			String[] puntuaciones = corredor.getResultados();
			DetailClasificacionCarreras cla = (DetailClasificacionCarreras)currentClasificacion;
			int numCarreras = cla.getNumeroCarrerasTotales();
			//Si el numero de carreras es 0 finalizamos
			if (numCarreras > 0){			
				// Weight sum matches getViewValuesForHeader, so value columns keep the header
				// column widths.
				valuesContainer.setWeightSum(numCarreras + 1);
				
				//Columna de totales
				View valueTot = inflater.inflate(R.layout.clasificacion_formula1_single_item_value, valuesContainer,false);
				TextView textTot = (TextView)valueTot.findViewById(R.id.clasificacion_formula1_single_item_value);
				textTot.setText(corredor.getPuntosTotales());
				textTot.setTextAppearance(getActivity(), R.style.deportes_clasificacion_formula1_totales_text);
				valuesContainer.addView(valueTot);

				for (int i = 0; i < numCarreras; i++){
					View value = inflater.inflate(R.layout.clasificacion_formula1_single_item_value, valuesContainer,false);
					TextView text = (TextView)value.findViewById(R.id.clasificacion_formula1_single_item_value);
					// Races with no result for this position show "-". With 4 races and 2 results,
					// the last two cells read "-".
					if (puntuaciones != null && puntuaciones.length > i)
						text.setText(puntuaciones[i]);
					else
						text.setText("-");
					valuesContainer.addView(value);
					
				}
			}
		}
		return v;
	}

	/**
	 * Builds the value rows and their race-name header for the horizontal block.
	 */
	private class ValuesArrayAdapter extends SectionableArrayAdapter<DetailClasificacionPuestoCarreras>{
		public ValuesArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}		

		@Override
		public boolean isTheSameSection(DetailClasificacionPuestoCarreras previous,	DetailClasificacionPuestoCarreras current) {
			// Returns true for every pair, so no position is treated as starting a new section
			// after the previous one.
			return true;
		}

		@Override
		public View getItemView(int positionInList, int positionInArray, DetailClasificacionPuestoCarreras item, View convertView, ViewGroup parent) {
			View value = getViewValuesForParticipantes(item);
			// Alternates row colours by index in the data: even rows are gray and odd rows are
			// white. The name adapter uses the same rule, so both halves of a row share a colour.
			if (positionInArray%2 == 0){
				value.setBackgroundResource(R.color.main_gray);
			}
			else{
				value.setBackgroundResource(R.color.main_white);
			}
			return value;
		}

		@Override
		public View getSectionView(int positionInList, DetailClasificacionPuestoCarreras item, View convertView, ViewGroup parent) {
			return getViewValuesForHeader();
		}		
	}
	
	/**
	 * Builds the name column rows and the column title, in step with ValuesArrayAdapter.
	 */
	private class HeadersArrayAdapter extends SectionableArrayAdapter<DetailClasificacionPuestoCarreras>{
		public HeadersArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		@Override
		public boolean isTheSameSection(DetailClasificacionPuestoCarreras previous,	DetailClasificacionPuestoCarreras current) {
			return true;
		}

		@Override
		public View getItemView(int positionInList, int positionInArray, DetailClasificacionPuestoCarreras item, View convertView, ViewGroup parent) {
			View name = getViewNameForParticipante(item);
			if (positionInArray%2 == 0){
				name.setBackgroundResource(R.color.main_gray);
			}
			else{
				name.setBackgroundResource(R.color.main_white);
			}
			return name;
		}

		@Override
		public View getSectionView(int positionInList, DetailClasificacionPuestoCarreras item, View convertView, ViewGroup parent) {
			return getViewNameForHeader();
		}		
	
	}

	@Override
	public void onScroll(int deltaX, int deltaY) {
		// A new drag first stops any running fling so the two motions do not fight.
		if (mScrollFling != null && mScrollFling.isFlinging()) {
			mScrollFling.forceFinished();
		}
		// Scrolls by the negated delta on both views so the content follows the finger;
		// postInvalidate asks for a redraw from any thread.
		itemsScrollView.scrollBy(-deltaX, -deltaY);
		verticalScrollView.scrollBy(-deltaX,-deltaY);
		itemsScrollView.postInvalidate();
	}

	@Override
	public void onFling(int startX, int startY, float initialVelocityX, float initialVelocityY) {
		// A running fling is stopped and its object reused. When none is running, including a
		// finished one, a new ScrollFling is created.
		if (mScrollFling != null && mScrollFling.isFlinging()) {
			mScrollFling.forceFinished();
		}
		else{
			mScrollFling = new ScrollFling();
		}
		// Velocities are cut to int for Scroller.fling.
		mScrollFling.start((int)initialVelocityX, (int)initialVelocityY);
	}
	
	/**
	 * Drives a fling by stepping a Scroller and copying its per-frame movement onto the two scroll
	 * views.
	 */
	private class ScrollFling implements Runnable {
		private final Scroller scroller;
		private int lastX = 0;
		private int lastY = 0;

		ScrollFling() {
			scroller = new Scroller(getActivity());
		}

		void start(int initialVelocityX, int initialVelocityY) {				
			// Y starts from the vertical view and X from the horizontal one, since each fling axis
			// drives a different view.
			int initialY = verticalScrollView.getScrollY();
			int initialX = itemsScrollView.getScrollX();
			// Bounds run from 0 to Integer.MAX_VALUE, so the Scroller does not clamp the far end.
			int maxPos = Integer.MAX_VALUE;
			// params: (int startX, int startY, int velocityX, int velocityY,
			// int minX, int maxX, int minY, int maxY)

			scroller.fling(initialX, initialY, initialVelocityX, initialVelocityY, 0, maxPos, 0, maxPos);

			lastX = initialX;
			lastY = initialY;
			// Posting to the fragment view runs the first step on the UI thread; getView is
			// assumed non-null here.
			getView().post(this);
		}

		@Override
		public void run() {
			if (scroller.isFinished()) {
				return;
			}

			// computeScrollOffset advances the animation and returns false once it has ended.
			boolean more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();
			final int y = scroller.getCurrY();

			// The delta is last minus current. If the scroller moves x from 100 to 130, diffX is
			// -30 and the horizontal view scrolls by -30.
			int diffX = lastX - x;
			int diffY = lastY - y;
			if (diffX != 0) {
				itemsScrollView.scrollBy(diffX, 0);

				// lastX and lastY only move when that axis changed, so each step applies just the
				// new movement.
				lastX = x;
			}
			if (diffY != 0) {
				verticalScrollView.scrollBy(0, diffY);
				lastY = y;
			}
			itemsScrollView.postInvalidate();
			// The run keeps reposting until the animation ends. It stops early if the fragment
			// view is gone.
			if (more && getView() != null) {
				getView().post(this); // Keep on drawing until the animation has
				// finished.
			}
		}

		boolean isFlinging()
		{
			// True while the Scroller still has motion left.
			return !scroller.isFinished();
		}

		void forceFinished()
		{
			if (!scroller.isFinished())
			{
				// Passing true also jumps the Scroller to its final position.
				scroller.forceFinished(true);
			}

		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Tracking is sent only while attached to an activity, with the tag chosen from the
		// standings type.
		if (getActivity() != null){            
			String tag = "Clasificacion";
			// Only the drivers and teams types get specific tags; any other type keeps the general
			// tag.
			if (type.equals(DetailCompeticionCarreras.CLASIFICACION_PILOTOS)){
				tag = "Clasificacion Pilotos";
			} else if (type.equals(DetailCompeticionCarreras.CLASIFICACION_EQUIPOS)) {
				tag = "Clasificacion Constructores";
			}
			OmnitureTrackingHelper.startActivity(getActivity(), tag, deporteName,
					competicionName, currentCompeticionClasificacionEstructura.getNombre(),
					null, null);
		}
		// The super call runs after tracking is sent.
		super.onViewStateRestored(savedInstanceState);
	}

}
