package com.ue.projects.deportes.lite.fragments.tenis;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.datatypes.tenis.DetailClasificacionPuestoPartidosTenis;
import com.ue.projects.deportes.lite.fragments.ClasificacionForListFragment;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Tennis standings list: one row per player, with no sections and with coloured position badges.
 */
public class ClasificacionTenisFragment extends ClasificacionForListFragment {
	
	private ClasificacionTenisArrayAdapterForGroups mClasificacionAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_clasificacion_tenis, container, false);
		
		//Llamada al metodo de superclase
		super.initializeComponents(v, inflater);
		
		//Devolvemos la vista
		return v;
	}

	@Override
	protected void populateClasificacion() {
		if(currentClasificacion != null){
			// Cargar la leyenda adecuadamente (en caso de ser necesario)
			boolean leyenda = populateLeyenda();

			// Without an Activity there is no Context for the adapter, so nothing is shown.
			if (getActivity() != null) {
				mClasificacionAdapter = new ClasificacionTenisArrayAdapterForGroups(getActivity(), R.layout.jornada_list_item_for_tenis);
				// The cast is unchecked, so a wrong element type only fails with
				// ClassCastException when getItemView reads the item.
				mClasificacionAdapter.addAll((Collection<? extends DetailClasificacionPuestoPartidosTenis>) currentClasificacion.getPosiciones());
				mClasificacionAdapter.notifyDataSetChanged();

				if (!isDetached() && listaClasificacion != null) {
					listaClasificacion.setAdapter(mClasificacionAdapter);
				}

				// Si se ha rellenado la leyenda, poner posicion del ListView en
				// 1
				if (leyenda) {
					// When a legend was filled in, the list starts at position 1 instead of 0.
					listaClasificacion.setSelection(1);
				}
			}
		}
	}

	/**
	 * Adaptador para Clasificacion de deporte basado en partidos de tenis
	 */
	private class ClasificacionTenisArrayAdapterForGroups extends SectionableArrayAdapter<DetailClasificacionPuestoPartidosTenis> {

		public ClasificacionTenisArrayAdapterForGroups(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public ClasificacionTenisArrayAdapterForGroups(Context context, int textViewResourceId, ArrayList<DetailClasificacionPuestoPartidosTenis> puestos) {
			super(context, textViewResourceId, puestos);
		}

		/**
		 * Every pair counts as the same section, so all rows form one group; getSectionView
		 * returns null to match.
		 */
		@Override
		public boolean isTheSameSection(DetailClasificacionPuestoPartidosTenis previous, DetailClasificacionPuestoPartidosTenis current) {
			// En Clasificacion a partir de partidos de tenis no utilizamos secciones
			return true;
		}

		@Override
		public View getItemView(int positionInList, int positionInArray, DetailClasificacionPuestoPartidosTenis item, View convertView, ViewGroup parent) {
			// Si convertView ya tiene una vista para un item no utilizamos una nueva View.
			View v = convertView;

			// Si convertView no contiene View alguna entonces...
			if (v == null) {
				// Crear una nueva View a partir de su correspondiente layout
				LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.clasificacion_tenis_list_item, null);
			}

			// Recuperar las vistas del item de la clasificacion
			TextView posicion = (TextView) v.findViewById(R.id.puesto_posicion);
			TextView nombre = (TextView) v.findViewById(R.id.puesto_nombre);
			TextView puntos = (TextView) v.findViewById(R.id.puesto_puntos);
			TextView torneosJugados = (TextView) v.findViewById(R.id.puesto_torneos);
			ImageView escudo = (ImageView) v.findViewById(R.id.puesto_image);

			// Recuperar datos sobre el puesto en la clasificacion
			DetailClasificacionPuestoPartidosTenis p = getItem(positionInList);

			// Aplicar colores alternos a las filas
			if (positionInList % 2 == 0) {
				v.setBackgroundResource(R.color.main_gray);
			} else {
				v.setBackgroundResource(R.color.main_white);
			}

			// Cambiar colores de fondo y fuente de los jugadores clasificados
			// para eventos especiales
			posicion.setText(p.getPuesto());
			// Colours are looked up by the position text; a custom badge is used only when both
			// text and background colours exist.
			String colorPosBack = coloresFondo.get(p.getPuesto());
			String colorPosText = coloresTexto.get(p.getPuesto());
			if (colorPosBack != null && colorPosText != null) {
				try {
					posicion.setTextColor(Color.parseColor(colorPosText));
					posicion.setBackgroundColor(Color.parseColor(colorPosBack));
				} catch (Exception e) {
					posicion.setTextColor(getResources().getColor(R.color.text_black));
					posicion.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				// This reset is required because a recycled convertView may still carry another
				// player's badge colours.
				posicion.setTextColor(getResources().getColor(R.color.text_black));
				posicion.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// Establecer nombre de jugador
			nombre.setText(p.getJugador());

			// Establecer puntos
			puntos.setText(p.getPuntos());
			
			// Establecer torneos jugados
			torneosJugados.setText(p.getTorneosJugados());
			
			// Establecer imagen asociada al pais del jugador
			loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId) + p.getCodigoPais() + ".png", escudo);

			// Devolver la vista creada
			return v;
		}

		@Override
		public View getSectionView(int positionInList, DetailClasificacionPuestoPartidosTenis item, View convertView, ViewGroup parent) {
			// En Clasificacion a partir de partidos de tenis no utilizamos secciones
			return null;
		}
	}
}
