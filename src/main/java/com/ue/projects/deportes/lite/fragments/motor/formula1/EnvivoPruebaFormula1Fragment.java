/*
 * Shows a live Formula 1 session from the parent's pruebaDatos: a header with a weather icon, laps
 * and date/time, and a list with one row per driver. onResume builds the list adapter through
 * populateList on the first pass and only refreshes it on later passes, then shows the error view,
 * the list or the no-rows message depending on whether data and lines exist. The inner adapter
 * draws each row in one of three forms: the reason a driver is out of the race, the qualifying
 * times Q1–Q3, or the race gap with an optional pit-stop count. posicionesAdapter is shared
 * between populateList, which sets it, and onResume, which reuses it.
 */
package com.ue.projects.deportes.lite.fragments.motor.formula1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

public class EnvivoPruebaFormula1Fragment extends EnvivoPruebaFragment {

	/**
	 * Adapter on listaPosiciones; set to null when populateList runs with no data or with no
	 * attached activity.
	 */
	private PruebaLinesArrayAdapterForGroups posicionesAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onResume() {
		
		if(pruebaDatos!=null) {
			
			// An adapter is built only when the list has none yet; after that, resuming just tells
			// the existing adapter to redraw.
			if(listaPosiciones.getAdapter()==null) {
				populateList();
			} else {
				
				posicionesAdapter.notifyDataSetChanged();
				
			}
			
			showForm();
			
			if((pruebaDatos.getLineas()!=null) && (pruebaDatos.getLineas().size()!=0)) {
				showBodyList();
			} else {
				showErrorBodyMessage();
			}
			
		} else {
			showErrorMessage();
		}
		
		super.onResume();
		
	}
	
	/**
	 * Method that populates the component list with data
	 */
	@Override
	protected void populateList() {
		
		if(pruebaDatos!=null) {
			
			if(getActivity()!=null && !isDetached()) {
				
				if(tiempoImageView!=null) {
					
					
					String ta = pruebaDatos.getTiempoAtmosferico();
					
					// A null or empty weather value leaves the icon and its click listener as they
					// were.
					if((ta!=null) && (ta.length()!=0)) {
						
						// Values not matched below leave the previous image in place; the hail
						// value reuses the snow icon.
						if((ta.equals(DetailJornadaCarreras.TA_DESPEJADO)) || (ta.equals(DetailJornadaCarreras.TA_SOLEADO))) {
							tiempoImageView.setImageResource(R.drawable.ic_sun);
						} else if (ta.equals(DetailJornadaCarreras.TA_NUBES_Y_CLAROS)) {
							tiempoImageView.setImageResource(R.drawable.ic_clouds_sun);
						} else if (ta.equals(DetailJornadaCarreras.TA_NUBOSO)) {
							tiempoImageView.setImageResource(R.drawable.ic_clouds);
						} else if (ta.equals(DetailJornadaCarreras.TA_LLUVIA_DEBIL)) {
							tiempoImageView.setImageResource(R.drawable.ic_low_rain);
						} else if (ta.equals(DetailJornadaCarreras.TA_LLUVIA)) {
							tiempoImageView.setImageResource(R.drawable.ic_medium_rain);
						} else if (ta.equals(DetailJornadaCarreras.TA_LLUVIA_FUERTE)) {
							tiempoImageView.setImageResource(R.drawable.ic_high_rain);
						} else if (ta.equals(DetailJornadaCarreras.TA_NIEBLA_DEBIL)) {
							tiempoImageView.setImageResource(R.drawable.ic_low_fog);
						} else if (ta.equals(DetailJornadaCarreras.TA_NIEBLA_DENSA)) {
							tiempoImageView.setImageResource(R.drawable.ic_high_fog);
						} else if (ta.equals(DetailJornadaCarreras.TA_NIEVE)) {
							tiempoImageView.setImageResource(R.drawable.ic_snow);
						} else if (ta.equals(DetailJornadaCarreras.TA_GRANIZO)) {
							tiempoImageView.setImageResource(R.drawable.ic_snow);
						}
						
						// The legend dialog opens on click only while the icon is visible;
						// otherwise the listener is removed so a hidden icon takes no clicks.
						if(tiempoImageView.getVisibility()==View.VISIBLE) {
							
							tiempoImageView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									if(getActivity()!=null) {
										Intent i = new Intent(getActivity(), F1WeatherLeyendaDialogActivity.class);
										startActivity(i);
									}
									
								}
							});
						} else {
							tiempoImageView.setOnClickListener(null);
						}
					}
					
				}
				
				if(vueltasText!=null) {
					// Laps read "current / total", e.g. "34 / 57", only when a current lap is
					// present and the session id equals the race state; any other case shows " -
					// ".
					if((pruebaDatos.getVueltaActual()==null) || (pruebaDatos.getVueltaActual().length()==0) || (!pruebaDatos.getId().equals(DetailJornadaCarreras.ID_ESTADO_CARRERA))) {
						vueltasText.setText(" - ");
					} else {
						vueltasText.setText(pruebaDatos.getVueltaActual() + " / " + pruebaDatos.getVueltasTotales());
					}
				}
				
				if(fechaHoraText!=null) {
					// Date and hour are joined with a space; if either is null or empty, " - " is
					// shown instead.
					if((pruebaDatos.getFecha()==null) || (pruebaDatos.getHora()==null) || (pruebaDatos.getFecha().length()<=0) || (pruebaDatos.getHora().length()<=0)) {
						fechaHoraText.setText(" - ");
					} else {
						fechaHoraText.setText(pruebaDatos.getFecha() + " " + pruebaDatos.getHora());
					}
				}
				
				// A new adapter is built over the session lines on every call, replacing any
				// earlier one on the list.
				posicionesAdapter = new PruebaLinesArrayAdapterForGroups(getActivity(), R.layout.jornada_carreras_list_item, pruebaDatos.getLineas());
				
				listaPosiciones.setAdapter(posicionesAdapter);
				
			} else {
				// Without an activity, or when detached, no adapter is built and the field is
				// cleared.
				posicionesAdapter = null;
			}
			

		} else {
			posicionesAdapter = null;
		}
		
	}
	
	/*
	 * ----------------------------------------------------------------------------------
	 * 						CUSTOM ADAPTERS CLASS
	 * ----------------------------------------------------------------------------------
	 */
	
	private class PruebaLinesArrayAdapterForGroups extends SectionableArrayAdapter<DetailJornadaLineCarreras> {
		
		public PruebaLinesArrayAdapterForGroups(Context context,
				int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		public PruebaLinesArrayAdapterForGroups(Context context,
				int textViewResourceId, ArrayList<DetailJornadaLineCarreras> lineas) {
			super(context, textViewResourceId, lineas);
		}
		
		/**
		 * Every pair of lines counts as the same section, so the list has no section breaks.
		 */
		@Override
		public boolean isTheSameSection(DetailJornadaLineCarreras line1, DetailJornadaLineCarreras line2) {
			return true;
		}
		
		@Override
		public View getItemView(int positionInList, int positionInArray,
				DetailJornadaLineCarreras item, View convertView, ViewGroup parent) {
			
			View v = convertView;
			
			if (v == null) {
				v = inflater.inflate(R.layout.jornada_carreras_list_item, null);
			}

			// Rows alternate by array index: index 0 is gray, 1 is white, 2 is gray, and so on.
			if(positionInArray%2==0) {
				v.setBackgroundResource(R.color.main_gray);
			} else {
				v.setBackgroundResource(R.color.main_white);
			}

			TextView puesto = (TextView)v.findViewById(R.id.carrera_item_puesto);
			TextView boxes = (TextView)v.findViewById(R.id.carrera_item_paradas);
			TextView nombre = (TextView)v.findViewById(R.id.carrera_item_nombre);
			TextView equipo = (TextView)v.findViewById(R.id.carrera_item_equipo);
			TextView tiempo1 = (TextView)v.findViewById(R.id.carrera_item_tiempo1);
			TextView tiempo2 = (TextView)v.findViewById(R.id.carrera_item_tiempo2);
			TextView tiempo3 = (TextView)v.findViewById(R.id.carrera_item_tiempo3);
			TextView abandono = (TextView)v.findViewById(R.id.carrera_item_abandono);
			ImageView escudo = (ImageView)v.findViewById(R.id.carrera_item_escudo);
			View tiemposBlock = v.findViewById(R.id.carrera_item_tiempos_block);
			
			
			// Row data comes from getItem(positionInList), not from the item parameter.
			DetailJornadaLineCarreras c = getItem(positionInList);
			
			puesto.setText(c.getPosicion());
			
			nombre.setText(c.getNombre());
			equipo.setText(c.getEquipo());
			
			// The flag URL is the sport's base URL plus the country code plus ".png".
			loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId) + c.getPais() + ".png", escudo);
			
			if((c.getBoxes()==null) || c.getBoxes().length()==0) {
				//If the boxes are not received, the textview is hidden
				boxes.setVisibility(View.GONE);
			} else {
				boxes.setText(c.getBoxes());
			}
			
			// For a driver out of the race, estado picks the message. Codes 5, 2, 4 and 6 append
			// the lap after a space. Code 7 adds no lap. Code 3 appends " en vuelta: " and the lap
			// only when a lap is present. Any other code sets no text.
			if(c.isOutOfRace()) {
				
				if(c.getEstado().equals("5")) {
					//Accidente
					abandono.setText(R.string.jornada_carreras_accidente);
					// getText() now holds the resolved string resource, so the lap is appended to
					// the translated message.
					abandono.setText(abandono.getText() + " " + c.getVueltaAbandono());
				} else if(c.getEstado().equals("2")) {
					//Descalificacion
					abandono.setText(R.string.jornada_carreras_descalificacion);
					abandono.setText(abandono.getText() + " " + c.getVueltaAbandono());
				} else if(c.getEstado().equals("4")) {
					//Averia
					abandono.setText(R.string.jornada_carreras_averia);
					abandono.setText(abandono.getText() + " " + c.getVueltaAbandono());
				} else if(c.getEstado().equals("7")) {
					//No comenzo
					abandono.setText(R.string.jornada_carreras_no_comenzado);
				} else if(c.getEstado().equals("6")) {
					//Salida de pista
					abandono.setText(R.string.jornada_carreras_salida_de_pista);
					abandono.setText(abandono.getText() + " " + c.getVueltaAbandono());
				} else if(c.getEstado().equals("3")) {
					//Abandono
					abandono.setText(R.string.jornada_carreras_abandono_desconocido);
					if((c.getVueltaAbandono()!=null) && (c.getVueltaAbandono().length()!=0)) {
						abandono.setText(abandono.getText() + " en vuelta: " + c.getVueltaAbandono());
					}
				}
				// Out-of-race rows hide the times and the stops and show only the reason.
				tiemposBlock.setVisibility(View.GONE);
				boxes.setVisibility(View.GONE);
				abandono.setVisibility(View.VISIBLE);
				
			} else {
				
				// In qualifying, up to three times are stacked with the latest round on top, and
				// the stops column and its header are hidden.
				if(pruebaDatos.getId().equals(DetailJornadaCarreras.ID_ESTADO_CALIFICACION)) {
					
					tiemposBlock.setVisibility(View.VISIBLE);
					stopsHeader.setVisibility(View.GONE);
					boxes.setVisibility(View.GONE);
					abandono.setVisibility(View.GONE);
					
					// Only Q1 is set: one line "Q1: time", with the time in bold.
					if((c.getQ2().equals("")) && (c.getQ3().equals("")) && (!c.getQ1().equals(""))) {
						tiempo1.setText(Html.fromHtml("Q1: <strong>" + c.getQ1() + "</strong>"));
						tiempo1.setVisibility(View.VISIBLE);
						tiempo2.setVisibility(View.GONE);
						tiempo3.setVisibility(View.GONE);
					} else if ((c.getQ3().equals("")) && (!c.getQ1().equals(""))) {
						tiempo1.setText(Html.fromHtml("Q2: <strong>" + c.getQ2() + "</strong>"));
						tiempo1.setVisibility(View.VISIBLE);
						tiempo2.setText(Html.fromHtml("Q1: <strong>" + c.getQ1() + "</strong>"));
						tiempo2.setVisibility(View.VISIBLE);
						tiempo3.setVisibility(View.GONE);
					} else if((!c.getQ2().equals("")) && (!c.getQ3().equals("")) && (!c.getQ1().equals(""))){
						tiempo1.setText(Html.fromHtml("Q3: <strong>" + c.getQ3() + "</strong>"));
						tiempo2.setText(Html.fromHtml("Q2: <strong>" + c.getQ2() + "</strong>"));
						tiempo3.setText(Html.fromHtml("Q1: <strong>" + c.getQ1() + "</strong>"));
						tiempo1.setVisibility(View.VISIBLE);
						tiempo2.setVisibility(View.VISIBLE);
						tiempo3.setVisibility(View.VISIBLE);
					} else {
						tiempo1.setText(" - ");
						tiempo1.setVisibility(View.VISIBLE);
						tiempo2.setVisibility(View.GONE);
						tiempo3.setVisibility(View.GONE);
					}
					
					
				} else {
					
					tiemposBlock.setVisibility(View.VISIBLE);
					// The stops column and its header are shown only when the global Formula 1
					// stops flag is on and the session is the race.
					if(StaticDeportesData.PARADAS_FORMULA1 && pruebaDatos.getId().equals(DetailJornadaCarreras.ID_ESTADO_CARRERA)) {
						//Paradas enabled
						boxes.setVisibility(View.VISIBLE);
						stopsHeader.setVisibility(View.VISIBLE);
					} else {
						//Paradas disabled
						boxes.setVisibility(View.GONE);
						stopsHeader.setVisibility(View.GONE);
					}
					abandono.setVisibility(View.GONE);
					
					// The leader (position 0) shows the time as given. Other rows get a "+ "
					// prefix unless the time already starts with '+'. For example, "3.2" on row 2
					// becomes "+ 3.2". A blank time shows " - ".
					if(!c.getTiempo().trim().equals("")) {
						if(positionInList==0 || c.getTiempo().trim().charAt(0)=='+') {
							tiempo1.setText(c.getTiempo());
						} else {
							tiempo1.setText("+ " + c.getTiempo());
						}
					} else {
						tiempo1.setText(" - ");
					}
					// Race rows use one time field; the other two are hidden so a reused
					// qualifying row shows no stale times.
					tiempo1.setVisibility(View.VISIBLE);
					tiempo2.setVisibility(View.GONE);
					tiempo3.setVisibility(View.GONE);
				}

			}

			return v;
		}

		@Override
		public View getSectionView(int positionInList,
				DetailJornadaLineCarreras item, View convertView, ViewGroup parent) {
			// Returns no header view, since the list has a single section.
			return null;
		}
		
	}
}
