/*
 * Shows one session of a motorcycle event live: a weather icon, the current lap, the date and
 * time, and a striped list of rider positions, each with either a gap time or a retirement reason.
 * onResume drives it. The first time the inherited list has no adapter, it calls populateList,
 * which fills the header views from pruebaDatos and installs a new adapter over its lines. Later
 * resumes only tell the existing adapter that its data changed. It then chooses between the list
 * body, a body error when there are no lines, and a full error when there is no session data.
 */
package com.ue.projects.deportes.lite.fragments.motor.motos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.F1WeatherLeyendaDialogActivity;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLineCarreras;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.EnvivoPruebaFragment;

import java.util.ArrayList;

public class EnvivoPruebaMotosFragment extends EnvivoPruebaFragment {

	/**
	 * Built by populateList over pruebaDatos.getLineas() and set back to null when there is no
	 * data or no attached activity. onResume calls notifyDataSetChanged on it whenever the list
	 * already has an adapter.
	 */
	private PruebaLinesArrayAdapterForGroups posicionesAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		if (pruebaDatos != null)
		{
			// An adapter already on the list means populateList has run before, so a refresh is
			// enough here instead of a full rebuild.
			if(listaPosiciones.getAdapter() == null)
				populateList();
			else
				posicionesAdapter.notifyDataSetChanged();

			// showForm runs for any non-null session, including one with zero lines; only the
			// choice of body depends on the line count.
			showForm();
			// Ponemos qué bloque mostrar según si existen datos o no
			if(pruebaDatos.getLineas() == null || pruebaDatos.getLineas().size() == 0)
				showErrorBodyMessage();
			else
				showBodyList();
		}
		else
			showErrorMessage();

		super.onResume();
	}

	@Override
	protected void populateList()
	{
		// Null session data leaves posicionesAdapter null and touches no view.
		if (pruebaDatos != null)
		{
			// Without an attached activity there is no context for the adapter, so the method
			// clears the field and stops before touching any view.
			if (getActivity() == null || isDetached())
			{
				posicionesAdapter = null;
				return;
			}

			if(tiempoImageView != null)
			{
				// Tipo de atmosfera
				String tipoTiempo = pruebaDatos.getTiempoAtmosferico();
				if(tipoTiempo != null && tipoTiempo.length()!=0)
				{
					if(tipoTiempo.equals(DetailJornadaCarreras.TA_DESPEJADO)
							|| tipoTiempo.equals(DetailJornadaCarreras.TA_SOLEADO)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_sun);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_NUBES_Y_CLAROS)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_clouds_sun);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_NUBOSO)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_clouds);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_LLUVIA_DEBIL)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_low_rain);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_LLUVIA)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_medium_rain);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_LLUVIA_FUERTE)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_high_rain);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_NIEBLA_DEBIL)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_low_fog);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_NIEBLA_DENSA)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_high_fog);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_NIEVE)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_snow);
					else if(tipoTiempo.equals(DetailJornadaCarreras.TA_GRANIZO)) // TODO comprobar si existe tipo especial
						tiempoImageView.setImageResource(R.drawable.ic_snow);

					// OnClick con el detalle de los iconos
					if(tiempoImageView.getVisibility() == View.VISIBLE)
					{
						tiempoImageView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// A click can arrive after the fragment has lost its activity, so
								// the intent is built only while one is attached.
								if(getActivity()!=null)
								{
									Intent i = new Intent(EnvivoPruebaMotosFragment.this.getActivity(), F1WeatherLeyendaDialogActivity.class);
									startActivity(i);
								}
							}
						});
					}
					else
						tiempoImageView.setOnClickListener(null);
				}
			}

			if(vueltasText != null)
			{
				// The lap counter, for example "12 / 23", appears only when a current lap exists
				// and the session id equals ID_ESTADO_CARRERA; any other session shows " - ".
				// getId() must be non-null.
				if(pruebaDatos.getVueltaActual() != null && pruebaDatos.getVueltaActual().length()!=0 && pruebaDatos.getId().equals(DetailJornadaCarreras.ID_ESTADO_CARRERA))
					vueltasText.setText(pruebaDatos.getVueltaActual() + " / " + pruebaDatos.getVueltasTotales());
				else
					vueltasText.setText(" - ");
			}

			if(fechaHoraText != null)
			{
				// Date and hour are joined with a space only when both are non-empty; otherwise
				// the field shows " - ".
				if(pruebaDatos.getFecha() != null && pruebaDatos.getHora() != null && pruebaDatos.getFecha().length() > 0 && pruebaDatos.getHora().length() > 0)
					fechaHoraText.setText(pruebaDatos.getFecha() + " " + pruebaDatos.getHora());
				else
					fechaHoraText.setText(" - ");
			}

			// Each call creates a new adapter that replaces the previous one, so calling
			// populateList again rebinds the list rather than refreshing it in place.
			posicionesAdapter = new PruebaLinesArrayAdapterForGroups(this.getActivity(), R.layout.jornada_carreras_list_item, pruebaDatos.getLineas());
			listaPosiciones.setAdapter(posicionesAdapter);
		}
		else
			posicionesAdapter = null;
	}

	/**
	 * Renders each DetailJornadaLineCarreras as one jornada_carreras_list_item row. As an inner
	 * class it reads the fragment's pruebaDatos, competicionId, deporteId and stopsHeader.
	 */
	private class PruebaLinesArrayAdapterForGroups extends SectionableArrayAdapter<DetailJornadaLineCarreras>
	{

		public PruebaLinesArrayAdapterForGroups(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
		}

		public PruebaLinesArrayAdapterForGroups(Context context, int textViewResourceId, ArrayList<DetailJornadaLineCarreras> lineas) {
			super(context, textViewResourceId, lineas);
		}

		/**
		 * Every pair of lines counts as the same section, and no section view is ever supplied.
		 */
		@Override
		public boolean isTheSameSection(DetailJornadaLineCarreras previous, DetailJornadaLineCarreras current)
		{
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
			// Rows can be recycled, so both branches below reset the visibility of the times
			// block, the stops cell and the retirement label instead of relying on the inflated
			// defaults.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.jornada_carreras_list_item, null);

			// Stripes follow the array index: index 0 is gray, 1 is white, 2 is gray again.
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

			// The line data is looked up by positionInList, while the stripe uses positionInArray.
			DetailJornadaLineCarreras c = getItem(positionInList);

			puesto.setText(c.getPosicion());
			nombre.setText(c.getNombre());
			equipo.setText(c.getEquipo());
			// The flag URL is the sport's escudo base URL, followed by the line's pais and ".png".
			loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId)+c.getPais()+".png", escudo);

			// A missing or empty pit stop count shows "-".
			if(c.getBoxes() == null || c.getBoxes().length() == 0)
				boxes.setText("-");
			else
				boxes.setText(c.getBoxes());

			// A rider out of the race gets the times block and stops cell hidden and the
			// retirement label shown instead; getEstado() must be non-null.
			if(c.isOutOfRace())
			{
				// Codes 5, 2, 4 and 6 append the abandonment lap after a space. Code 7 shows only
				// its label. Code 3 adds " en vuelta: " and the lap only when the lap is
				// non-empty.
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

				tiemposBlock.setVisibility(View.GONE);
				boxes.setVisibility(View.GONE);
				// stopsHeader is one view shared by the whole list, so whichever row is bound last
				// decides whether the stops header shows.
				stopsHeader.setVisibility(View.GONE);
				abandono.setVisibility(View.VISIBLE);
			}
			else
			{
				tiemposBlock.setVisibility(View.VISIBLE);

				// Si consideramos que hay paradas
				if(((StaticDeportesData.PARADAS_MOTOGP && competicionId.equals("motogp"))
						|| (StaticDeportesData.PARADAS_MOTO2 && competicionId.equals("moto2"))
						|| (StaticDeportesData.PARADAS_MOTO3 && competicionId.equals("moto3")))
						&& pruebaDatos.getId().equals(DetailJornadaCarreras.ID_ESTADO_CARRERA))
				{
					boxes.setVisibility(View.VISIBLE);
					stopsHeader.setVisibility(View.VISIBLE);
				}
				else // Ocultamos toda la columna
				{
					boxes.setVisibility(View.GONE);
					stopsHeader.setVisibility(View.GONE);
				}
				
				abandono.setVisibility(View.GONE);

				
				// The leader row (positionInList 0) and any time already starting with '+' print
				// as given; other times get a "+ " prefix, so "1.234" in row 3 becomes "+ 1.234".
				// A blank time shows " - ", and getTiempo() must be non-null.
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
