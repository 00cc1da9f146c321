/*
 * Shows the two line-ups of a live football match in a sectioned list. Each team forms one
 * section: the coach item opens it, then come players on the pitch, a bench label and bench
 * players. Match data arrives through updateData, which can run before or after the view exists.
 * When the list has no adapter yet, onResume or updateData builds the legend header and the
 * adapter; otherwise they refresh it, and they switch between the list body and an error view. The
 * colour legend sits in list header row 0 with its content hidden, and touch and scroll callbacks
 * reveal it only on a downward drag at the top, snapping back to position 1 otherwise.
 */
package com.ue.projects.deportes.lite.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.AlineacionLeyendaDialogActivity;
import com.ue.projects.deportes.lite.activities.EstadisticasJugador;
import com.ue.projects.deportes.lite.controls.SquareHeightImageView;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableListView;
import com.ue.projects.deportes.lite.datatypes.EnvivoAlineacionEntrenador;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoAlineacionJugadorFutbol;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoDatosFutbol;

/**
 * Acts as its own item-click, touch and scroll listener, so player navigation and legend handling
 * share the fields below.
 */
public class EnvivoAlineacionesFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnTouchListener,AbsListView.OnScrollListener {

	/**
	 * Null means there is no line-up to show; this selects the error view over the form and hides
	 * the legend menu item.
	 */
	private EnvivoDatosFutbol currentEnvivoDatos;
	private SectionableListView listaAlineaciones;
	private View mAlineacionesFormView;
	private View mAlineacionesErrorView;
	
	/**
	 * True only while the list reports SCROLL_STATE_FLING; onScroll uses it to keep a fling from
	 * landing on the legend header row.
	 */
	private boolean listFlinging;
	
	/*Fake leyenda header*/
	protected View leyendaHeader;
	/**
	 * Inner part of the legend header that is switched between GONE and VISIBLE; the header row
	 * itself stays in the list.
	 */
	protected View leyendaHeaderContent;
	/**
	 * Y of the last DOWN or MOVE event, compared with the next MOVE to tell drag direction;
	 * starting at -100 makes a MOVE with no prior DOWN count as downward for any on-screen y.
	 */
	private float lastMoveMotionY = -100;
	
	/**
	 * Scroll position saved in onPause; -1 means nothing has been saved yet, so the first onResume
	 * leaves the list where it is.
	 */
	private int restoreListTop = -1;
	private int restoreListIndex = -1;
	
	/**
	 * Replaced on every populateList call; onResume only notifies it when the list already has an
	 * adapter.
	 */
	AlineacionesArrayAdapter alineacionesAdapter;
	
	/**
	 * These three names are set only by updateData and are passed as extras to the player
	 * statistics screen.
	 */
	private String nombreDeporte;
	private String nombreCompeticion;
	private String nombreJornada;
	
	/**
	 * Host activity cast in onAttach; asked for crest drawables each time a section header is
	 * drawn.
	 */
	private OnEnvivoAlineacionesListener mListener;
	
	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment EnvivoAlineacionesFragment.
	 */
	public static EnvivoAlineacionesFragment newInstance() {
		return new EnvivoAlineacionesFragment();
	}

	public EnvivoAlineacionesFragment() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag the fragment's menu callbacks, and with them the legend item, are not
		// invoked.
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_envivos_alineaciones, container, false);
		
		mAlineacionesFormView = v.findViewById(R.id.alineaciones_body);
		mAlineacionesErrorView = v.findViewById(R.id.alineaciones_error);
		
		listaAlineaciones = (SectionableListView)v.findViewById(R.id.alineaciones_list);
		listaAlineaciones.setOnItemClickListener(this);
		// Headers and footers are added before setAdapter, which older Android versions require;
		// the footer is not selectable and has no data.
		View footer = inflater.inflate(R.layout.list_empty_footer, null, false);
		listaAlineaciones.addFooterView(footer, null, false);
		
		return v;
	}
	
	/**
	 * The list has no adapter when data came in while no view existed or after the view was
	 * recreated; then legend and list are built here, otherwise the existing adapter is just
	 * refreshed.
	 */
	@Override public void onResume() {
		if(currentEnvivoDatos!=null){
			if(listaAlineaciones.getAdapter()==null){
				populateLeyenda();
				populateList();
			}else
				alineacionesAdapter.notifyDataSetChanged();
			
			showForm();
		}else
			showErrorMessage();
		
		// Both values are set only after an earlier onPause; e.g. index 5 and top -20 put row 5
		// twenty pixels above the list's top edge.
		if(restoreListIndex!=-1 && restoreListTop!=-1)
			listaAlineaciones.setSelectionFromTop(restoreListIndex, restoreListTop);
		
		super.onResume();
	}
	
	@Override public void onPause() {
		// Saves the first visible row and its pixel offset; an empty list has no child 0, so the
		// offset falls back to 0.
		restoreListIndex = listaAlineaciones.getFirstVisiblePosition();
		View v = listaAlineaciones.getChildAt(0);
		restoreListTop = (v == null) ? 0 : v.getTop();
		
		super.onPause();
	}
	
	/**
	 * Fails with a clearer message when the host activity does not implement the listener
	 * interface.
	 */
	@Override public void onAttach(Activity activity) {
		try {
			mListener = (OnEnvivoAlineacionesListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnEnvivoAlineacionesListener");
		}
		super.onAttach(activity);
	}
	
	/**
	 * Supplies crest drawables; a null return makes getSectionView hide the crest while keeping
	 * its space.
	 */
	public interface OnEnvivoAlineacionesListener {
		public Drawable getEscudoLocal();
		public Drawable getEscudoVisitante();
	}
	
	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.alineacion_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The legend item is offered only when match data is present; with no data the error view
		// is showing.
		if(currentEnvivoDatos!=null)
			menu.findItem(R.id.alineacion_menu_show_leyenda).setVisible(true);
		else
			menu.findItem(R.id.alineacion_menu_show_leyenda).setVisible(false);
	}
	
	/**
	 * The legend item opens the legend dialog activity; any other item is handed to the
	 * superclass.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemHandled = true;
		
		if(item.getItemId()==R.id.alineacion_menu_show_leyenda){
			Intent intent = new Intent(getActivity(),AlineacionLeyendaDialogActivity.class);
			startActivity(intent);
		}else
			itemHandled = super.onOptionsItemSelected(item);
		
		return itemHandled;
	}
	
	/**
	 * Stores data and names even when detached, so a later onResume can build the list. The UI is
	 * touched only while attached to an activity. The legend is rebuilt only when no adapter
	 * exists, but the list is rebuilt on every call, replacing the adapter and scrolling back to
	 * position 1.
	 */
	public void updateData(EnvivoDatosFutbol datos,String nombreDeporte,String nombreCompeticion,String nombreJornada){
		this.currentEnvivoDatos = datos;
		
		this.nombreDeporte = nombreDeporte;
		this.nombreCompeticion = nombreCompeticion;
		this.nombreJornada = nombreJornada;
		
		if(getActivity()!=null && !isDetached()){
			if(currentEnvivoDatos!=null){
				if(listaAlineaciones.getAdapter()==null)
					populateLeyenda();
				populateList();
				showForm();
			}else
				showErrorMessage();
		}
	}
	
	/**
		Alineaciones list
	**/
	private void populateList(){
		// Flattens both teams into one list of mixed objects whose runtime type selects the row
		// kind. E.g. with 11 starters and 7 substitutes per team the adapter holds 2 × (1 + 11 + 1
		// + 7) = 40 items.
		if(currentEnvivoDatos!=null){
			alineacionesAdapter = new AlineacionesArrayAdapter(getActivity(), R.layout.envivos_alineaciones_item);
			//Titulares local
			alineacionesAdapter.add(currentEnvivoDatos.getEntrenadorLocal());
			alineacionesAdapter.addAll(currentEnvivoDatos.getJugadoresCampoLocal());
			//Suplentes local
			alineacionesAdapter.add(getResources().getString(R.string.alineaciones_en_banquillo));
			alineacionesAdapter.addAll(currentEnvivoDatos.getJugadoresBanquilloLocal());
			//Titulares visitante
			alineacionesAdapter.add(currentEnvivoDatos.getEntrenadorVisitante());
			alineacionesAdapter.addAll(currentEnvivoDatos.getJugadoresCampoVisitante());
			//Suplentes visitante
			alineacionesAdapter.add(getResources().getString(R.string.alineaciones_en_banquillo));
			alineacionesAdapter.addAll(currentEnvivoDatos.getJugadoresBanquilloVisitante());
			
			listaAlineaciones.setAdapter(alineacionesAdapter);
			// Position 1 skips the legend header at position 0, so the list opens with the legend
			// scrolled out of view.
			listaAlineaciones.setSelection(1);
		}
	}
	
	/**
	 * Coach items produce empty coach rows in getItemView; the coach's name, tactic and crest are
	 * written into the section header by getSectionView.
	 */
	private class AlineacionesArrayAdapter extends SectionableArrayAdapter<Object> {

		private static final int ENTRENADOR_VIEW_TYPE = 0;
		private static final int JUGADOR_VIEW_TYPE = 1;
		private static final int BANQUILLO_VIEW_TYPE = 2;
		
		public AlineacionesArrayAdapter(Context context,int resource) { super(context, resource); }

		@Override public int getViewTypeCountCustomization() {
			//Jugadores, entrenadores y cabecera banquillo
			return 3;
		}
		
		/**
		 * Any other item type yields -1, and getItemView then returns convertView untouched.
		 */
		@Override public int getItemViewTypeCustomization(int position) {
			Object o = getItem(position);
			if(o instanceof String)
				return BANQUILLO_VIEW_TYPE;
			else if(o instanceof EnvivoAlineacionJugadorFutbol)
				return JUGADOR_VIEW_TYPE;
			else if(o instanceof EnvivoAlineacionEntrenador)
				return ENTRENADOR_VIEW_TYPE;
			
			return -1;
		}
		
		/**
		 * A section starts only at a coach item or between players that differ in team or starter
		 * flag. A String bench label on either side keeps the section, so with populateList's
		 * order each team (coach, starters, label, bench) forms exactly one section. The final
		 * branch casts both items, so it relies on both being players.
		 */
		@SuppressWarnings("unused")
		@Override public boolean isTheSameSection(Object itemPrevious,Object itemCurrent) {
			//El entrenador inicia seccion
			if(itemCurrent instanceof EnvivoAlineacionEntrenador)
				return false;
			else if(itemPrevious instanceof EnvivoAlineacionEntrenador)
				return true;
			else if(itemPrevious instanceof String || itemCurrent instanceof String)
				return true;
			else{
				EnvivoAlineacionJugadorFutbol jugPre = (EnvivoAlineacionJugadorFutbol)itemPrevious;
				EnvivoAlineacionJugadorFutbol jugCurr = (EnvivoAlineacionJugadorFutbol)itemCurrent;
				if(jugPre.isLocal()==jugCurr.isLocal() && jugPre.isTitular() == jugCurr.isTitular())
					//Mismo equipo y tipo de jugador (titular o suplente)
					return true;
			}
			
			return false;
		}

		@Override
		public View getItemView(int positionInList,int positionInArray,Object item,View convertView,ViewGroup parent){
			//Retrieve the correct layout
			int viewType = getItemViewType(positionInList);
			
			EnvivoAlineacionJugadorFutbol jug = null;
			String banquilloText = null;
			Object o = getItem(positionInList);
			if(viewType == JUGADOR_VIEW_TYPE)
				jug = (EnvivoAlineacionJugadorFutbol)o;
			else if(viewType == ENTRENADOR_VIEW_TYPE)
				//Cabecera entrenador
				;
			else if(viewType == BANQUILLO_VIEW_TYPE)
				banquilloText = (String)o;
			else
				return convertView;
			
			View v = convertView;
			// convertView is reused without checking which layout it holds, relying on the
			// view-type split to hand back a view of the same kind.
			if(v==null){
				//Inflate the view
				if(viewType == JUGADOR_VIEW_TYPE)
					v = inflater.inflate(R.layout.envivos_alineaciones_item, null);
				else if(viewType == ENTRENADOR_VIEW_TYPE)
					v = inflater.inflate(R.layout.envivos_alineaciones_entrenador_item, null);
				else if(viewType == BANQUILLO_VIEW_TYPE)
					v = inflater.inflate(R.layout.envivos_alineaciones_cabecera_item, null);
			}
			
			if(viewType == JUGADOR_VIEW_TYPE && jug!=null){
				TextView dorsal = (TextView)v.findViewById(R.id.alineaciones_item_numero);
				TextView nombre = (TextView)v.findViewById(R.id.alineaciones_item_nombre);
				ImageView entrada = (ImageView)v.findViewById(R.id.alineaciones_item_sustituto);
				ImageView salida = (ImageView)v.findViewById(R.id.alineaciones_item_sustituido);
				ImageView gol = (ImageView)v.findViewById(R.id.alineaciones_item_gol);
				ImageView amarilla = (ImageView)v.findViewById(R.id.alineaciones_item_amarilla);
				ImageView amarilla2 = (ImageView)v.findViewById(R.id.alineaciones_item_amarilla_2);
				ImageView roja = (ImageView)v.findViewById(R.id.alineaciones_item_roja);
				if(nombre!=null)
					nombre.setText(jug.getNombre());
				// The dorsal background colour encodes the playing position, matching the four
				// legend rows built in populateLeyenda.
				if(dorsal!=null){
					dorsal.setText(jug.getDorsal());
					//Background segun caracteristicas jugador
					Integer backgroundColor = null;
					
					switch(jug.getPosition()){
						case EnvivoAlineacionJugadorFutbol.POSITION_PORTERO:
							backgroundColor = getResources().getColor(R.color.envivos_alineaciones_porteros);
						break;
						case EnvivoAlineacionJugadorFutbol.POSITION_DEFENSA:
							backgroundColor = getResources().getColor(R.color.envivos_alineaciones_defensas);
						break;
						case EnvivoAlineacionJugadorFutbol.POSITION_MEDIO:
							backgroundColor = getResources().getColor(R.color.envivos_alineaciones_medios);
						break;
						case EnvivoAlineacionJugadorFutbol.POSITION_DELANTERO:
							backgroundColor = getResources().getColor(R.color.envivos_alineaciones_delanteros);
						break;
					};
					
					// Builds a rounded rectangle whose four corners all use the dimension's
					// radius; if that fails, or the position matched none of the four cases, the
					// plain drawable resource is used instead.
					if(backgroundColor!=null){
						try{
							//LeftTop, RightTop, RightBottom, LeftBottom
							final int corners = (int)getResources().getDimension(R.dimen.alineacion_dorsal_background_corners);
							// Eight radii form x,y pairs for the four corners, in the order given
							// in the comment above.
							final RoundRectShape posBack = new RoundRectShape(new float[] { corners,corners,corners,corners,corners,corners,corners,corners }, null, null);
							final ShapeDrawable sd = new ShapeDrawable(posBack);
							sd.getPaint().setColor(backgroundColor);
							dorsal.setBackgroundDrawable(sd);
						}catch(Exception e){
							dorsal.setBackgroundResource(R.drawable.alineaciones_dorsal_background);
						}
					}else
						dorsal.setBackgroundResource(R.drawable.alineaciones_dorsal_background);
				}
				
				if(entrada!=null){
					if(jug.isSustituto())
						entrada.setVisibility(View.VISIBLE);
					else
						entrada.setVisibility(View.GONE);
				}
				
				if(salida!=null){
					if(jug.isSustituido())
						salida.setVisibility(View.VISIBLE);
					else
						salida.setVisibility(View.GONE);
				}
				
				if(gol!=null){
					if(jug.getGolesMarcados()>0)
						gol.setVisibility(View.VISIBLE);
					else
						gol.setVisibility(View.GONE);
				}
				
				// Exactly one yellow card shows the single-card icon and exactly two show the
				// double icon; any other count hides both.
				if(amarilla!=null){
					if(jug.getTarjetasAmarillas()==1)
						amarilla.setVisibility(View.VISIBLE);
					else
						amarilla.setVisibility(View.GONE);
				}
				
				if(amarilla2!=null){
					if(jug.getTarjetasAmarillas()==2)
						amarilla2.setVisibility(View.VISIBLE);
					else
						amarilla2.setVisibility(View.GONE);
				}
				
				if(roja!=null){
					if(jug.getTarjetasRojas()>0)
						roja.setVisibility(View.VISIBLE);
					else
						roja.setVisibility(View.GONE);
				}
			}else if(viewType == ENTRENADOR_VIEW_TYPE)
				;//Cabecera entrenador
			else if(viewType == BANQUILLO_VIEW_TYPE && banquilloText!=null){
				//En banquillo
				((TextView)v.findViewById(R.id.alineaciones_cabecera_text)).setText(banquilloText);
				View entrenadorBlock = v.findViewById(R.id.alineaciones_cabecera_entrenador_block);
				entrenadorBlock.setVisibility(View.GONE);
				View escudo = v.findViewById(R.id.alineaciones_cabecera_escudo);
				escudo.setVisibility(View.GONE);
			}
			
			return v;
		}
		
		@SuppressWarnings("unused")
		@Override public View getSectionView(int positionInList,Object item,View convertView,ViewGroup parent) {
			View v = convertView;
			if(v==null)
				v = inflater.inflate(R.layout.envivos_alineaciones_cabecera_item, null);
			
			View entrenadorBlock = v.findViewById(R.id.alineaciones_cabecera_entrenador_block);
			TextView equipo_text = (TextView)v.findViewById(R.id.alineaciones_cabecera_text);
			String text = "";
			//Si es posible, completar los datos del entrenador
			TextView tactica = (TextView) v.findViewById(R.id.alineaciones_cabecera_tactica);
			TextView nombre= (TextView) v.findViewById(R.id.alineaciones_cabecera_entrenador);
			SquareHeightImageView escudo = (SquareHeightImageView) v.findViewById(R.id.alineaciones_cabecera_escudo);
			if(item instanceof EnvivoAlineacionEntrenador) {
				if(((EnvivoAlineacionEntrenador)item).isLocal())
					text = currentEnvivoDatos.getEquipoLocal();
				else
					text = currentEnvivoDatos.getEquipoVisitante();
				
				if(nombre!=null)
					nombre.setText(((EnvivoAlineacionEntrenador)item).getNombre());
				if(tactica!=null)
					tactica.setText(((EnvivoAlineacionEntrenador)item).getTactica());
				entrenadorBlock.setVisibility(View.VISIBLE);
				
				//Escudo
				if(escudo!=null && mListener!=null){
					escudo.setLocal(false);
					Drawable escDrawable = null;
					if(((EnvivoAlineacionEntrenador)item).isLocal())
						escDrawable = mListener.getEscudoLocal();
					else
						escDrawable = mListener.getEscudoVisitante();
					
					if(escDrawable!=null){
						escudo.setImageDrawable(escDrawable);
						escudo.setVisibility(View.VISIBLE);
					}else{
						escudo.setImageDrawable(null);
						escudo.setVisibility(View.INVISIBLE);
					}
				}
			}else
				entrenadorBlock.setVisibility(View.GONE);
			
			equipo_text.setText(text);
			
			return v;
		}
	};
	
	/**
	 * Removes any previous header first so repeated calls do not stack legends. It then adds one
	 * row per position, in the order goalkeeper, defender, midfielder, forward, each with the same
	 * colour as the dorsal backgrounds. The rows start hidden, and the touch and scroll listeners
	 * are registered here. It returns false without adding anything when there is no data or no
	 * activity.
	 */
	protected boolean populateLeyenda() {
		if(leyendaHeader!=null && listaAlineaciones!=null){
			listaAlineaciones.removeHeaderView(leyendaHeader);
			leyendaHeader = null;
		}
		
		if(currentEnvivoDatos!=null && getActivity()!=null){
			final LayoutInflater li = getActivity().getLayoutInflater();
			final ViewGroup leyenda = (ViewGroup)li.inflate(R.layout.leyenda_list_header,null);
			final ViewGroup leyendaContent = (ViewGroup)leyenda.findViewById(R.id.leyenda_content);
			
			View line = li.inflate(R.layout.leyenda_dialog_item_for_list_header, null);
			TextView text = (TextView)line.findViewById(R.id.leyenda_item_text);
			ImageView icon = (ImageView)line.findViewById(R.id.leyenda_item_color);
			text.setText(R.string.alineaciones_leyenda_portero);
			icon.setBackgroundColor(getResources().getColor(R.color.envivos_alineaciones_porteros));
			leyendaContent.addView(line);
			
			line = li.inflate(R.layout.leyenda_dialog_item_for_list_header, null);
			text = (TextView)line.findViewById(R.id.leyenda_item_text);
			icon = (ImageView)line.findViewById(R.id.leyenda_item_color);
			text.setText(R.string.alineaciones_leyenda_defensa);
			icon.setBackgroundColor(getResources().getColor(R.color.envivos_alineaciones_defensas));
			leyendaContent.addView(line);
			
			line = li.inflate(R.layout.leyenda_dialog_item_for_list_header, null);
			text = (TextView)line.findViewById(R.id.leyenda_item_text);
			icon = (ImageView)line.findViewById(R.id.leyenda_item_color);
			text.setText(R.string.alineaciones_leyenda_medio);
			icon.setBackgroundColor(getResources().getColor(R.color.envivos_alineaciones_medios));
			leyendaContent.addView(line);
			
			line = li.inflate(R.layout.leyenda_dialog_item_for_list_header, null);
			text = (TextView)line.findViewById(R.id.leyenda_item_text);
			icon = (ImageView)line.findViewById(R.id.leyenda_item_color);
			text.setText(R.string.alineaciones_leyenda_delantero);
			icon.setBackgroundColor(getResources().getColor(R.color.envivos_alineaciones_delanteros));
			leyendaContent.addView(line);
			
			if(listaAlineaciones!=null)
				listaAlineaciones.addHeaderView(leyenda);
			
			leyendaHeader = leyenda;
			leyendaHeaderContent = leyendaContent;
			leyendaHeaderContent.setVisibility(View.GONE);
			listaAlineaciones.setOnTouchListener(this);
			listaAlineaciones.setOnScrollListener(this);
			listaAlineaciones.setSelection(1);
		}else
			return false;
		
		return true;
	}
	
	/**
	 * Traces a drag: DOWN at y=200, then MOVE to y=230 while the first visible row is 0 or 1,
	 * counts as downward and shows the legend. A MOVE further down the list hides it. On UP the
	 * legend is hidden again and, if the header row is still at the top, the list snaps to 1.
	 * Returning false lets the list keep scrolling normally.
	 */
	@Override public boolean onTouch(View v,MotionEvent event) {
		final int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMoveMotionY = y;
			break;
			case MotionEvent.ACTION_UP:
				//Hide the content
				leyendaHeaderContent.setVisibility(View.GONE);
				//Force the selection number 1 to avoid a blank view visible
				if(listaAlineaciones.getFirstVisiblePosition()==0){
					listaAlineaciones.setSelection(1);
				}
			break;
			case MotionEvent.ACTION_MOVE:
				// Equal y values count as downward, so a stationary MOVE at the top keeps the
				// legend visible.
				final boolean directionDown = (lastMoveMotionY<=y)?true:false;
				lastMoveMotionY = y;
				
				if(listaAlineaciones.getFirstVisiblePosition()<=1){//La cabecera es visible
					if(directionDown)
						//Scrolling down
						leyendaHeaderContent.setVisibility(View.VISIBLE);
				}else //Scrolling up
					leyendaHeaderContent.setVisibility(View.GONE);
			break;
		};
		//Do not consume the event
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showErrorMessage(){
		// Animated path for newer APIs; the duration falls back to 300 ms if the platform resource
		// cannot be read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = 300;
			try { shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime); } catch (Exception e) {}

			// The error view is made visible before its fade-in so the alpha change can be seen;
			// the form is set GONE only after its fade-out ends.
			mAlineacionesErrorView.setVisibility(View.VISIBLE);
			mAlineacionesErrorView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationEnd(Animator animation) {
					mAlineacionesErrorView.setVisibility(View.VISIBLE);
				}
			});

			mAlineacionesFormView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override public void onAnimationEnd(Animator animation) {
					mAlineacionesFormView.setVisibility(View.GONE);
				}
			});
		} else {
			mAlineacionesErrorView.setVisibility(View.VISIBLE);
			mAlineacionesFormView.setVisibility(View.GONE);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showForm(){
		// Mirrors showErrorMessage with the roles swapped: the form fades in and the error view is
		// removed once its fade-out finishes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			mAlineacionesFormView.setVisibility(View.VISIBLE);
			mAlineacionesFormView.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mAlineacionesFormView.setVisibility(View.VISIBLE);
				}
			});

			mAlineacionesErrorView.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mAlineacionesErrorView.setVisibility(View.GONE);
				}
			});
		} else {
			mAlineacionesFormView.setVisibility(View.VISIBLE);
			mAlineacionesErrorView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * getItemAtPosition is asked through the parent because list positions include the legend
	 * header. Only players with statistics open the statistics screen, and team, crest and
	 * competition extras are added only when the player's team flag is known.
	 */
	@Override public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
		Object jug =  parent.getItemAtPosition(position);
		if(jug instanceof EnvivoAlineacionJugadorFutbol){
			//Stats for this jugador
			EnvivoAlineacionJugadorFutbol jugador = (EnvivoAlineacionJugadorFutbol)jug;
			
			if(jugador.hasStatistics()){
				Intent intent = new Intent(getActivity(),EstadisticasJugador.class);
				
				intent.putExtra("envivoalineacionjugadorarg", jugador.getBundle());
				Boolean isLocal = jugador.isLocal();
				if(isLocal!=null){
					intent.putExtra("nombreequipolocal",currentEnvivoDatos.getEquipoLocal());
					intent.putExtra("nombreequipovisitante",currentEnvivoDatos.getEquipoVisitante());
					// Passes the crest URL of the player's own team, chosen by the same isLocal
					// flag.
					intent.putExtra("envivoalineacionescudoarg",isLocal?currentEnvivoDatos.getUrlEscudoLocal():currentEnvivoDatos.getUrlEscudoVisitante());
					intent.putExtra("nombredeporte",nombreDeporte);
					intent.putExtra("nombrecompeticion",nombreCompeticion);
					intent.putExtra("nombrejornada",nombreJornada);
				}
				
				intent.putExtra("envivoalineacionjugadorarg",jugador.getBundle());
				startActivity(intent);
			}
		}
	}
	
	/**
	 * During a fling, reaching the header row snaps to position 1, so only a slow drag handled by
	 * onTouch can reveal the legend.
	 */
	@Override public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
		if (listFlinging) {
			if(firstVisibleItem<1)
				view.setSelection(1);
		}
	}

	/**
	 * Any state other than fling, including idle and touch scrolling, clears the flag.
	 */
	@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING)
			listFlinging = true;
		else
			listFlinging = false;
	}
}
