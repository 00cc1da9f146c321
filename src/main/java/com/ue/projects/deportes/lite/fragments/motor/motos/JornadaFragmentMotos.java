/*
 * Shows the classification of a motorcycle round as a striped list of riders. Each row has the
 * position, name, team and flag, an optional pit stop column, and either a gap time or a
 * retirement reason. populateJornada first lets the parent class do its work. Then, when the
 * loaded jornada is race data and an activity is attached, it wraps the jornada's lines in a new
 * adapter and sets that adapter on the list.
 */
package com.ue.projects.deportes.lite.fragments.motor.motos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLineCarreras;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.JornadaFragmentCarreras;

import java.util.ArrayList;

public class JornadaFragmentMotos extends JornadaFragmentCarreras {
	
	/**
	 * Replaced on every populateJornada that finds race data. It is assigned even when the list
	 * cannot receive it because the fragment is detached or the list view is null.
	 */
	private JornadaLinesArrayAdapterForGroups mCarreraAdapter;

	public static JornadaFragmentMotos newInstance()
	{
		return new JornadaFragmentMotos();
	}


	@Override
	protected void populateJornada()
	{
		super.populateJornada();

		// The instanceof check guards the raw cast of getJornadaLines() to a list of
		// DetailJornadaLineCarreras; other jornada types leave the current adapter in place.
		if(currentJornada != null && currentJornada instanceof DetailJornadaCarreras && getActivity() != null)
		{
			mCarreraAdapter = new JornadaLinesArrayAdapterForGroups(getActivity(), R.layout.jornada_carreras_list_item, (ArrayList) currentJornada.getJornadaLines());
			
			if(!this.isDetached() && listaJornada != null)
			{
				listaJornada.setAdapter(mCarreraAdapter);
			}
		}
	}


	/**
	 * Renders each line with the jornada_carreras_list_item layout. As an inner class it reads the
	 * fragment's competicionId, deporteId and stopsHeader.
	 */
	private class JornadaLinesArrayAdapterForGroups extends SectionableArrayAdapter<DetailJornadaLineCarreras>
	{

		public JornadaLinesArrayAdapterForGroups(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
		}

		public JornadaLinesArrayAdapterForGroups(Context context, int textViewResourceId, ArrayList<DetailJornadaLineCarreras> lineas) {
			super(context, textViewResourceId, lineas);
		}

		@Override
		public boolean isTheSameSection(DetailJornadaLineCarreras previous, DetailJornadaLineCarreras current)
		{
			// All lines form a single section, and no section view is supplied.
			return true;
		}

		@Override
		public View getSectionView(int positionInList, DetailJornadaLineCarreras item, View convertView, ViewGroup parent)
		{
			return null;
		}

		@Override
		public View getItemView(int positionInList, int positionInArray, DetailJornadaLineCarreras item, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = inflater.inflate(R.layout.jornada_carreras_list_item, null);

			// Stripes follow the array index: even indexes are gray, odd indexes are white.
			if ((positionInArray % 2) == 0)
				convertView.setBackgroundResource(R.color.main_gray);
			else
				convertView.setBackgroundResource(R.color.main_white);

			TextView puesto = (TextView) convertView.findViewById(R.id.carrera_item_puesto);
			TextView boxes = (TextView) convertView.findViewById(R.id.carrera_item_paradas);
			TextView nombre = (TextView) convertView.findViewById(R.id.carrera_item_nombre);
			TextView equipo = (TextView) convertView.findViewById(R.id.carrera_item_equipo);
			TextView tiempo1 = (TextView) convertView.findViewById(R.id.carrera_item_tiempo1);
			TextView tiempo2 = (TextView) convertView.findViewById(R.id.carrera_item_tiempo2);
			TextView tiempo3 = (TextView) convertView.findViewById(R.id.carrera_item_tiempo3);
			TextView abandono = (TextView) convertView.findViewById(R.id.carrera_item_abandono);
			ImageView escudo = (ImageView) convertView.findViewById(R.id.carrera_item_escudo);
			View tiemposBlock = convertView.findViewById(R.id.carrera_item_tiempos_block);

			DetailJornadaLineCarreras c = getItem(positionInList);

			puesto.setText(c.getPosicion());
			nombre.setText(c.getNombre());
			equipo.setText(c.getEquipo());

			// A missing or empty pais clears the image, so a recycled row does not keep the
			// previous rider's flag.
			if(c.getPais() != null && !c.getPais().isEmpty())
				loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId)+c.getPais()+".png", escudo);
			else
				escudo.setImageDrawable(null);

			// Si es MotoGP se muestran Boxes
			if(competicionId.equals("motogp") && StaticDeportesData.PARADAS_MOTOGP)
			{
				if(c.getBoxes() == null || c.getBoxes().length() == 0)
					boxes.setText("-");
				else
					boxes.setText(c.getBoxes());
			}
			else
			{
				boxes.setVisibility(View.GONE);
				stopsHeader.setVisibility(View.GONE);
				// The cast requires the cell's parent to be a LinearLayout; with any other parent
				// it throws.
				LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) boxes.getLayoutParams();
				loparams.weight = 0;
				boxes.setLayoutParams(loparams);
			}

			// Codes 5, 2, 4 and 6 append the abandonment lap after a space. Code 7 shows only its
			// label. Code 3 adds " en vuelta: " and the lap only when the lap is non-empty.
			// getEstado() must be non-null.
			if(c.isOutOfRace()) // Si es un abandono
			{
				if (c.getEstado().equals("5")) // Accidente
				{
					abandono.setText(R.string.jornada_carreras_accidente);
					abandono.setText(abandono.getText() + " " + c.getVueltaAbandono());
				}
				else if (c.getEstado().equals("2")) // Descalificación
				{
					abandono.setText(R.string.jornada_carreras_descalificacion);
					abandono.setText(abandono.getText() + " " + c.getVueltaAbandono());
				}
				else if (c.getEstado().equals("4")) // Avería
				{
					abandono.setText(R.string.jornada_carreras_averia);
					abandono.setText(abandono.getText() + " " + c.getVueltaAbandono());
				}
				else if (c.getEstado().equals("7")) // No comenzado
					abandono.setText(R.string.jornada_carreras_no_comenzado);
				else if (c.getEstado().equals("6")) // Salida de pista
				{
					abandono.setText(R.string.jornada_carreras_salida_de_pista);
					abandono.setText(abandono.getText() + " " + c.getVueltaAbandono());
				}
				else if (c.getEstado().equals("3")) // Abandono
				{
					abandono.setText(R.string.jornada_carreras_abandono_desconocido); // Abandono
					if (c.getVueltaAbandono() != null && c.getVueltaAbandono().length() != 0)
						abandono.setText(abandono.getText() + " en vuelta: " + c.getVueltaAbandono());
				}

				// For a retired rider the times block and stops cell are hidden, and the
				// retirement label takes the row.
				tiemposBlock.setVisibility(View.GONE);
				boxes.setVisibility(View.GONE);
				abandono.setVisibility(View.VISIBLE);
			}
			else
			{
				tiemposBlock.setVisibility(View.VISIBLE);
				boxes.setVisibility(View.VISIBLE); // Siempre visibles; sin paradas el peso de la columna es 0
				abandono.setVisibility(View.GONE);

				// The leader row and any time already starting with '+' print unchanged; other
				// times get a "+ " prefix, so "0.512" in row 2 shows "+ 0.512". A blank time shows
				// " - ".
				if(!c.getTiempo().trim().equals(""))
				{
					if(positionInList == 0 || c.getTiempo().trim().charAt(0) == '+')
						tiempo1.setText(c.getTiempo());
					else
						tiempo1.setText("+ " + c.getTiempo());
				}
				else
					tiempo1.setText(" - ");

				// Only the first time column is used; the second and third stay hidden for every
				// rider still racing.
				tiempo1.setVisibility(View.VISIBLE);
				tiempo2.setVisibility(View.GONE);
				tiempo3.setVisibility(View.GONE);
			}

			return convertView;
		}
		
	}
}
