/*
 * Shows the classification of a motor-racing round as a list, taking currentJornada,
 * competicionId, deporteId and stopsHeader from JornadaFragmentCarreras. populateJornada lets the
 * parent run first, then builds a row adapter over the round's lines and attaches it to
 * listaJornada. Each row shows position, driver, team and flag. Depending on competicionId and a
 * per-competition flag, it shows or hides a pit-stop column. It then shows either an out-of-race
 * reason, the qualifying times when the round's current result is qualifying, or the race gap.
 */
package com.ue.projects.deportes.lite.fragments.motor.formula1;

import android.content.Context;
import android.text.Html;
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

public class JornadaFragmentFormula1 extends JornadaFragmentCarreras {
	
	/**
	 * Adapter built by the last populateJornada call that had a valid round and an activity.
	 */
	private JornadaLinesArrayAdapterForGroups mCarreraAdapter;
	
	public static JornadaFragmentFormula1 newInstance() {
		
		return new JornadaFragmentFormula1();
		
	}

	@Override
	protected void populateJornada() {
		
		super.populateJornada();
		
		// The instanceof check lets getItemView cast currentJornada to DetailJornadaCarreras.
		if(currentJornada!=null && (currentJornada instanceof DetailJornadaCarreras) && getActivity()!=null) {
			
			// The round's lines go in through a raw ArrayList, so each element is taken as a
			// DetailJornadaLineCarreras when rows are drawn.
			mCarreraAdapter = new JornadaLinesArrayAdapterForGroups(getActivity(), R.layout.jornada_carreras_list_item, (ArrayList)currentJornada.getJornadaLines());
			
			// The adapter is kept even when detached, but it is attached to the list only while
			// the fragment is attached.
			if(!isDetached()) {
				if(listaJornada!=null)
					listaJornada.setAdapter(mCarreraAdapter);
			}
			
		}
		
	}
	
	
	/*
	 * ----------------------------------------------------------------------------------
	 * 						SIMPLE CLASS ARRAY ADAPTER
	 * ----------------------------------------------------------------------------------
	 */

	private class JornadaLinesArrayAdapterForGroups extends SectionableArrayAdapter<DetailJornadaLineCarreras> {

		public JornadaLinesArrayAdapterForGroups(Context context,
				int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public JornadaLinesArrayAdapterForGroups(Context context,
				int textViewResourceId, ArrayList<DetailJornadaLineCarreras> lineas) {
			super(context, textViewResourceId, lineas);
		}

		/**
		 * All lines fall in one section, so no section headers are drawn.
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

			// Background alternates by array index: even rows are gray, odd rows are white.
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
			
			// Used only to read the current result id; its null check comes below.
			DetailJornadaCarreras currentJornadaCarreras = (DetailJornadaCarreras)currentJornada;
			
			DetailJornadaLineCarreras c = getItem(positionInList);

			puesto.setText(c.getPosicion());

			nombre.setText(c.getNombre());
			equipo.setText(c.getEquipo());
			
			// A flag is loaded only when a country code exists; otherwise the image is cleared so
			// a reused row keeps no earlier flag.
			if(c.getPais()!=null && !c.getPais().isEmpty())
				loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId) + c.getPais() + ".png", escudo);
			else
				escudo.setImageDrawable(null);

			// Stops appear for "formula1", "moto2" or "moto3" only when that competition's own
			// flag is on. Every other competition hides the column and its header.
			if((competicionId.equals("formula1") && StaticDeportesData.PARADAS_FORMULA1) || (competicionId.equals("moto2") && StaticDeportesData.PARADAS_MOTO2) || (competicionId.equals("moto3") && StaticDeportesData.PARADAS_MOTO3)) {
				if((c.getBoxes() ==null) || c.getBoxes().length()==0) {
					//If the boxes are not received, a dash is shown
					boxes.setText("-");
				} else {
					boxes.setText(c.getBoxes());
				}
			} else {
				boxes.setVisibility(View.GONE);
				stopsHeader.setVisibility(View.GONE);
				
				// Besides hiding the stops view, its layout weight is set to 0.
				LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams)boxes.getLayoutParams();
				loparams.weight = 0;
				boxes.setLayoutParams(loparams);
			}

			// Out-of-race handling: codes 5, 2, 4 and 6 add the lap after a space, 7 adds nothing,
			// and 3 adds " en vuelta: " and the lap only when one is present.
			if(c.isOutOfRace()) {

				if(c.getEstado().equals("5")) {
					//Accidente
					abandono.setText(R.string.jornada_carreras_accidente);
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
				
				// Qualifying layout applies only when the round's current result id equals the
				// qualifying constant.
				if((currentJornadaCarreras!=null) && (currentJornadaCarreras.getIdResultadoActual()!=null) && (currentJornadaCarreras.getIdResultadoActual().equals(DetailJornadaCarreras.ID_ESTADO_CALIFICACION))) {
					
					tiemposBlock.setVisibility(View.VISIBLE);
					boxes.setVisibility(View.VISIBLE);
					abandono.setVisibility(View.GONE);
					
					// Only Q1 is set: a single bold "Q1" line.
					if((c.getQ2().equals("")) && (c.getQ3().equals("")) && (!c.getQ1().equals(""))) {
						tiempo1.setText(Html.fromHtml("Q1: <strong>" + c.getQ1() + "</strong>"));
						tiempo1.setVisibility(View.VISIBLE);
						tiempo2.setVisibility(View.GONE);
						tiempo3.setVisibility(View.GONE);
					} else if (c.getQ3().equals("") && !c.getQ2().equals("")) {
						tiempo1.setText(Html.fromHtml("Q2: <strong>" + c.getQ2() + "</strong>"));
						tiempo1.setVisibility(View.VISIBLE);
						tiempo2.setText(Html.fromHtml("Q1: <strong>" + c.getQ1() + "</strong>"));
						tiempo2.setVisibility(View.VISIBLE);
						tiempo3.setVisibility(View.GONE);
					} else if(!c.getQ2().equals("") && !c.getQ3().equals("") && !c.getQ1().equals("")) {
						tiempo1.setText(Html.fromHtml("Q3: <strong>" + c.getQ3() + "</strong>"));
						tiempo2.setText(Html.fromHtml("Q2: <strong>" + c.getQ2() + "</strong>"));
						tiempo3.setText(Html.fromHtml("Q1: <strong>" + c.getQ1() + "</strong>"));
						tiempo1.setVisibility(View.VISIBLE);
						tiempo2.setVisibility(View.VISIBLE);
						tiempo3.setVisibility(View.VISIBLE);
					} else {
						tiempo1.setVisibility(View.GONE);
						tiempo2.setVisibility(View.GONE);
						tiempo3.setVisibility(View.GONE);
					}
					
				} else {
					
					tiemposBlock.setVisibility(View.VISIBLE);
					boxes.setVisibility(View.VISIBLE);
					abandono.setVisibility(View.GONE);
					
					// Race gap: row 0 or a time already starting with '+' is shown unchanged.
					// Others get "+ ", e.g. "12.4" becomes "+ 12.4". A blank time shows " - ".
					if(!c.getTiempo().trim().equals("")) {
						if(positionInList==0 || c.getTiempo().trim().charAt(0)=='+') {
							tiempo1.setText(c.getTiempo());
						} else {
							tiempo1.setText("+ " + c.getTiempo());
						}
					} else {
						tiempo1.setText(" - ");
					}
					// Only the first time field is used in race mode; the others are hidden for
					// reused qualifying rows.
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
			// No header view is supplied, since every line shares one section.
			return null;
		}

	}

}
