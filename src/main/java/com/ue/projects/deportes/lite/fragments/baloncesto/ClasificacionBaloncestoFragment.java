/*
 * Shows a basketball standings table as a list split into sections by group name. onCreateView
 * inflates the layout and hands it to the base class's initializeComponents. populateClasificacion
 * fills a new sectionable adapter from currentClasificacion's positions, attaches it to
 * listaClasificacion, and selects the second entry when a legend was populated. The inner adapter
 * starts a new section wherever a row's group differs from the previous row's. It draws each row
 * with alternating backgrounds and position colours taken from coloresFondo and coloresTexto, and
 * draws a header only for non-blank group names.
 */
package com.ue.projects.deportes.lite.fragments.baloncesto;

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

public class ClasificacionBaloncestoFragment extends ClasificacionForListFragment {

	/**
	 * Replaced by a fresh adapter on every populateClasificacion call.
	 */
	private ClasificacionBaloncestoArrayAdapterForGroups mClasificacionAdapter;

	/**
	 * Empty constructor for Fragments creation
	 */
	public ClasificacionBaloncestoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_clasificacion_baloncesto,
				container, false);

		super.initializeComponents(v, inflater);

		return v;
	}

	@Override
	protected void populateClasificacion() {
		// With no standings loaded, nothing is built and the list keeps whatever it had.
		if (this.currentClasificacion != null) {
			// The legend is filled before the activity check, and its result decides the selection
			// made at the end.
			boolean leyenda = this.populateLeyenda();

			// The adapter needs the activity as its context, so no adapter is built while there is
			// no activity.
			if (this.getActivity() != null) {
				mClasificacionAdapter = new ClasificacionBaloncestoArrayAdapterForGroups(
						this.getActivity(), R.layout.jornada_list_item);

				mClasificacionAdapter.addAll((ArrayList) this.currentClasificacion
						.getPosiciones());

				mClasificacionAdapter.notifyDataSetChanged();

				
				// The adapter is attached only while the fragment is attached and the list view
				// exists.
				if (!this.isDetached() && this.listaClasificacion != null) {
					this.listaClasificacion
							.setAdapter(mClasificacionAdapter);
				} 

				// Selecting position 1 shows the list from its second entry.
				if (leyenda) {
					this.listaClasificacion.setSelection(1);
				}
			}
		}
	}

	private class ClasificacionBaloncestoArrayAdapterForGroups extends
			SectionableArrayAdapter<DetailClasificacionPuestoPartidos> {

		public ClasificacionBaloncestoArrayAdapterForGroups(Context context,
				int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public ClasificacionBaloncestoArrayAdapterForGroups(Context context,
				int textViewResourceId,
				ArrayList<DetailClasificacionPuestoPartidos> puestos) {
			super(context, textViewResourceId, puestos);
		}

		@Override
		public boolean isTheSameSection(
				DetailClasificacionPuestoPartidos previous,
				DetailClasificacionPuestoPartidos current) {
			// TextUtils.equals treats two null groups as equal, so they share a section.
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
				v = vi.inflate(
						R.layout.clasificacion_baloncesto_list_item, null);
			}

			TextView posicion = (TextView) v.findViewById(R.id.puesto_posicion);
			TextView nombre = (TextView) v.findViewById(R.id.puesto_nombre);
			TextView jugados = (TextView) v
					.findViewById(R.id.puesto_partidos_jugados);
			TextView ganados = (TextView) v
					.findViewById(R.id.puesto_partidos_ganados);
			TextView perdidos = (TextView) v
					.findViewById(R.id.puesto_partidos_perdidos);
			TextView golesFavor = (TextView) v
					.findViewById(R.id.puesto_goles_favor);
			TextView golesContra = (TextView) v
					.findViewById(R.id.puesto_goles_contra);

			final DetailClasificacionPuestoPartidos p = getItem(positionInList);

			// Rows alternate by list position, for example 0 gray, 1 white, 2 gray.
			if (positionInList % 2 == 0) {
				v.setBackgroundResource(R.color.main_gray);
			} else {
				v.setBackgroundResource(R.color.main_white);
			}

			posicion.setText(p.getPuesto());
			// Both colour maps are keyed by the position string, and custom colours apply only
			// when both maps have an entry.
			String colorPosBack = coloresFondo.get(p.getPuesto());
			String colorPosText = coloresTexto.get(p.getPuesto());

			if ((colorPosBack != null) && (colorPosText != null)) {
				// An unparseable colour string makes Color.parseColor throw, and the cell then
				// falls back to white text on black, as it does when either colour is missing.
				try {
					posicion.setTextColor(Color.parseColor(colorPosText));
					posicion.setBackgroundColor(Color.parseColor(colorPosBack));
				} catch (Exception e) {
					posicion.setTextColor(getResources().getColor(
							R.color.text_white));
					posicion.setBackgroundColor(getResources().getColor(
							R.color.main_black));
				}
			} else {
				posicion.setTextColor(getResources().getColor(
						R.color.text_white));
				posicion.setBackgroundColor(getResources().getColor(
						R.color.main_black));
			}

			nombre.setText(p.getEquipo());
			jugados.setText(p.getPartidosJugados());
			ganados.setText(p.getPartidosGanados());
			perdidos.setText(p.getPartidosPerdidos());
			golesFavor.setText(p.getGolesFavor());
			golesContra.setText(p.getGolesContra());

			return v;
		}

		@Override
		public View getSectionView(int positionInList,
				DetailClasificacionPuestoPartidos item, View convertView,
				ViewGroup parent) {
			View result = null;

			// A group that is empty or only whitespace gets no header, and null is returned
			// instead of a view.
			if (!item.getGrupo().trim().equals("")) {
				View v = convertView;

				if (v == null) {
					// Uses the base class's inflater and reuses convertView when one is supplied.
					v = inflater.inflate(R.layout.grupos_header, null);
				}

				TextView cabeceraGrupos = (TextView) v
						.findViewById(R.id.grupos_cabecera_text);

				cabeceraGrupos.setText(item.getGrupo());

				result = v;
			}

			return result;
		}
	}
}
