/*
 * Shows a football standings table as a list split into group sections. onCreateView inflates the
 * layout and passes it to the base class's initializeComponents, and populateClasificacion later
 * builds a fresh adapter from currentClasificacion's positions and attaches it to
 * listaClasificacion. The inner adapter starts a new section whenever consecutive rows change
 * group, draws a header only for non-blank group names, and colours each row's position cell from
 * the coloresFondo and coloresTexto maps, keyed by that row's position value.
 */
package com.ue.projects.deportes.lite.fragments.futbol;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacionPuestoPartidos;
import com.ue.projects.deportes.lite.fragments.ClasificacionForListFragment;

import java.util.ArrayList;
import java.util.Collection;

public class ClasificacionFutbolFragment extends ClasificacionForListFragment {

	private ClasificacionFutbolArrayAdapterForGroups mClasificacionAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_clasificacion_futbol, container, false);
		super.initializeComponents(v, inflater);
		return v;
	}

	@Override
	protected void populateClasificacion() {
		// With no standings loaded, the list keeps whatever adapter it already has.
		if (currentClasificacion == null) {
			return;
		}
		
		// The result is kept so that, when true, the list is moved to entry 1 after the adapter is
		// set.
		boolean leyenda = populateLeyenda();
		
		// getActivity is null once the fragment is detached, and the adapter cannot be built
		// without a Context.
		if (getActivity() != null) {
			mClasificacionAdapter = new ClasificacionFutbolArrayAdapterForGroups(getActivity(), R.layout.jornada_list_item);
			mClasificacionAdapter.addAll((Collection<? extends DetailClasificacionPuestoPartidos>) currentClasificacion.getPosiciones());
			mClasificacionAdapter.notifyDataSetChanged();
			if (!isDetached() && listaClasificacion != null) {
				listaClasificacion.setAdapter(mClasificacionAdapter);
			}
		
			if (leyenda) {
				// Selecting position 1 puts the second list entry at the top, so entry 0 starts
				// scrolled out of view.
				listaClasificacion.setSelection(1);
			}
		
		}
	}
	
	private class ClasificacionFutbolArrayAdapterForGroups extends SectionableArrayAdapter<DetailClasificacionPuestoPartidos> {

		public ClasificacionFutbolArrayAdapterForGroups(Context context,
				int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public ClasificacionFutbolArrayAdapterForGroups(Context context, int textViewResourceId,
				ArrayList<DetailClasificacionPuestoPartidos> puestos) {
			super(context, textViewResourceId, puestos);
		}

		@Override
		public boolean isTheSameSection(
				DetailClasificacionPuestoPartidos previous,
				DetailClasificacionPuestoPartidos current) {
			// TextUtils.equals treats two nulls as equal, so rows with groups "A", "A", "B" form
			// two sections.
			return TextUtils.equals(previous.getGrupo(), current.getGrupo());
		}

		@Override
		public View getItemView(int positionInList, int positionInArray,
				DetailClasificacionPuestoPartidos item, View convertView,
				ViewGroup parent) {
			
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) parent.getContext()
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.clasificacion_futbol_list_item, null);
			}
			
			TextView posicion = (TextView) v.findViewById(R.id.puesto_posicion);
			TextView nombre = (TextView) v.findViewById(R.id.puesto_nombre);
			TextView puntos = (TextView) v.findViewById(R.id.puesto_puntos);
			TextView jugados = (TextView) v.findViewById(R.id.puesto_partidos_jugados);
			TextView ganados = (TextView) v.findViewById(R.id.puesto_partidos_ganados);
			TextView empatados = (TextView) v.findViewById(R.id.puesto_partidos_empatados);
			TextView perdidos = (TextView) v.findViewById(R.id.puesto_partidos_perdidos);
			TextView golesFavor = (TextView) v.findViewById(R.id.puesto_goles_favor);
			TextView golesContra = (TextView) v.findViewById(R.id.puesto_goles_contra);
			
			DetailClasificacionPuestoPartidos p = getItem(positionInList);
			
			// Alternates row shading by list position: position 0 is gray, 1 white, 2 gray again.
			if ((positionInList % 2) == 0) {
				v.setBackgroundResource(R.color.main_gray);
			} else {
				v.setBackgroundResource(R.color.main_white);
			}
			
			posicion.setText(p.getPuesto());
			
			// Both colours must be present for the position value; if either lookup misses, the
			// default white-on-black pair is used.
			String colorPosBack = coloresFondo.get(p.getPuesto());
			String colorPosText = coloresTexto.get(p.getPuesto());
			
			if (colorPosBack == null || colorPosText == null) {
				posicion.setTextColor(getResources().getColor(R.color.text_white));
				posicion.setBackgroundColor(getResources().getColor(R.color.main_black));
			} else {
				// Color.parseColor throws IllegalArgumentException on a string it cannot read, so
				// a malformed colour falls back to the same white-on-black defaults instead of
				// failing the row.
				try {
					posicion.setTextColor(Color.parseColor(colorPosText));
					posicion.setBackgroundColor(Color.parseColor(colorPosBack));
				} catch (Exception e) {
					posicion.setTextColor(getResources().getColor(R.color.text_white));
					posicion.setBackgroundColor(getResources().getColor(R.color.main_black));
				}
			}
			
			nombre.setText(p.getEquipo());
			puntos.setText(p.getPuntos());
			jugados.setText(p.getPartidosJugados());
			ganados.setText(p.getPartidosGanados());
			empatados.setText(p.getPartidosEmpatados());
			perdidos.setText(p.getPartidosPerdidos());
			golesFavor.setText(p.getGolesFavor());
			golesContra.setText(p.getGolesContra());
			
			return v;
		}

		@Override
		public View getSectionView(int positionInList, DetailClasificacionPuestoPartidos item,
				View convertView, ViewGroup parent) {
			
			// For a group that is empty or only whitespace, such as "  ", no header is inflated
			// and null is returned.
			View view = null;
			
			if (!item.getGrupo().trim().equals("")) {
				view = convertView;
				if (view == null) {
					// Inflates with the base class's inflater field, whereas getItemView fetches
					// the inflater service from the parent's Context.
					view = inflater.inflate(R.layout.grupos_header, null);
				}
				
				TextView cabeceraGrupos = (TextView) view.findViewById(R.id.grupos_cabecera_text);			
				cabeceraGrupos.setText(item.getGrupo());
			}
			
			return view;
		}
	}
}
