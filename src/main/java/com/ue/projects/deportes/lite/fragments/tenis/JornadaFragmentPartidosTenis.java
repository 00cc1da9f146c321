/*
 * Builds one row of a tennis match list and reuses the recycled row view when the list supplies
 * one. getPartidoView first resets all five pairs of set-score views. It then parses the match's
 * games string to show and color each set, and after that fills the country badges, the live flag,
 * the player names, the date, the status line and a round label. The visibility of every view is
 * written on each call because a recycled row keeps whatever the previous match set. It reads
 * showEscudos, deporteId, envivosAnulados and mPartidosAdapter, and calls loadEscudo, all from the
 * parent fragment.
 */
package com.ue.projects.deportes.lite.fragments.tenis;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLinePartidos;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.datatypes.tenis.DetailJornadaLinePartidosTenis;
import com.ue.projects.deportes.lite.fragments.JornadaFragmentPartidos;

public class JornadaFragmentPartidosTenis extends JornadaFragmentPartidos{
	
	/**
	 * Returns the filled row for item, which must be a DetailJornadaLinePartidosTenis. The cast
	 * below throws ClassCastException for any other subtype.
	 */
	protected View getPartidoView(Context context, LayoutInflater inflater, int positionInList, int positionInArray, DetailJornadaLinePartidos item, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Inflates only when there is nothing to recycle. Passing false for attachToRoot leaves
		// adding the row to the list itself.
		if (v == null) 
			v = inflater.inflate(R.layout.jornada_list_item_for_tenis, parent, false);
    	
		TextView jugadorLocal = (TextView)v.findViewById(R.id.partido_jugador_local);
		TextView jugadorVisitante = (TextView)v.findViewById(R.id.partido_jugador_visitante);
		TextView s1Local= (TextView)v.findViewById(R.id.partido_set1_local);
		TextView s2Local = (TextView)v.findViewById(R.id.partido_set2_local);;
		TextView s3Local = (TextView)v.findViewById(R.id.partido_set3_local);;
		TextView s4Local = (TextView)v.findViewById(R.id.partido_set4_local);;
		TextView s5Local = (TextView)v.findViewById(R.id.partido_set5_local);;
		TextView s1Visitante= (TextView)v.findViewById(R.id.partido_set1_visitante);
		TextView s2Visitante = (TextView)v.findViewById(R.id.partido_set2_visitante);;
		TextView s3Visitante = (TextView)v.findViewById(R.id.partido_set3_visitante);;
		TextView s4Visitante = (TextView)v.findViewById(R.id.partido_set4_visitante);;
		TextView s5Visitante = (TextView)v.findViewById(R.id.partido_set5_visitante);;
		TextView fecha = (TextView)v.findViewById(R.id.partido_fecha);
		TextView hora = (TextView)v.findViewById(R.id.partido_hora);
		TextView estado = (TextView)v.findViewById(R.id.partido_estado);
		TextView puestoJuegan = (TextView)v.findViewById(R.id.partido_puesto_juegan);
		ImageView estadoPoint = (ImageView)v.findViewById(R.id.partido_estado_point);
		
		ImageView escudoLocal = (ImageView)v.findViewById(R.id.partido_escudo_local);
		ImageView escudoVisitante = (ImageView)v.findViewById(R.id.partido_escudo_visitante);
		
		jugadorLocal.setTypeface(StaticDeportesData.getRobotoRegular(context));
		jugadorVisitante.setTypeface(StaticDeportesData.getRobotoRegular(context));
		
		// From here on the tennis-specific getters are read through p, while the round-label code
		// at the end reads the base item.
		DetailJornadaLinePartidosTenis p = (DetailJornadaLinePartidosTenis)item;
		// Each set pair is reset to empty, gray, bold and GONE. Without this, a three-set match
		// drawn into a row that held a five-set match would still show the old fourth and fifth
		// sets.
		s1Local.setText(""); s1Visitante.setText("");
		s1Local.setTextColor(getResources().getColor(R.color.text_gray));
		s1Local.setTypeface(StaticDeportesData.getRobotoBold(context));
		s1Local.setVisibility(View.GONE);
		s1Visitante.setTextColor(getResources().getColor(R.color.text_gray));
		s1Visitante.setTypeface(StaticDeportesData.getRobotoBold(context));
		s1Visitante.setVisibility(View.GONE);
		
		s2Local.setText("");s2Visitante.setText("");
		s2Local.setTextColor(getResources().getColor(R.color.text_gray));
		s2Local.setTypeface(StaticDeportesData.getRobotoBold(context));
		s2Local.setVisibility(View.GONE);
		s2Visitante.setTextColor(getResources().getColor(R.color.text_gray));
		s2Visitante.setTypeface(StaticDeportesData.getRobotoBold(context));
		s2Visitante.setVisibility(View.GONE);
		
		s3Local.setText("");s3Visitante.setText("");
		s3Local.setTextColor(getResources().getColor(R.color.text_gray));
		s3Local.setTypeface(StaticDeportesData.getRobotoBold(context));
		s3Local.setVisibility(View.GONE);
		s3Visitante.setTextColor(getResources().getColor(R.color.text_gray));
		s3Visitante.setTypeface(StaticDeportesData.getRobotoBold(context));
		s3Visitante.setVisibility(View.GONE);
		
		s4Local.setText("");s4Visitante.setText("");
		s4Local.setTextColor(getResources().getColor(R.color.text_gray));
		s4Local.setTypeface(StaticDeportesData.getRobotoBold(context));
		s4Local.setVisibility(View.GONE);
		s4Visitante.setTextColor(getResources().getColor(R.color.text_gray));
		s4Visitante.setTypeface(StaticDeportesData.getRobotoBold(context));
		s4Visitante.setVisibility(View.GONE);
		
		s5Local.setText("");s5Visitante.setText("");
		s5Local.setTextColor(getResources().getColor(R.color.text_gray));
		s5Local.setTypeface(StaticDeportesData.getRobotoBold(context));
		s5Local.setVisibility(View.GONE);
		s5Visitante.setTextColor(getResources().getColor(R.color.text_gray));
		s5Visitante.setTypeface(StaticDeportesData.getRobotoBold(context));
		s5Visitante.setVisibility(View.GONE);
		
		// Sets are separated by ';' and each set is written as "local-visitante". For example,
		// "6-4;3-6;7-6" fills columns 1 to 3 and leaves columns 4 and 5 hidden from the reset.
		if(p.getJuegos() != null && p.getJuegos().length() != 0){
			String [] splitedSets = p.getJuegos().split(";");
			for(int i=0; i<splitedSets.length ; i++){
				String [] splitedJuegos = splitedSets[i].split("-");
				// Entries that do not split into exactly two parts are skipped, and their column
				// stays hidden. With "6-4;;7-5", the empty middle entry splits to a single part,
				// so column 2 stays hidden and "7-5" still goes to column 3.
				if(splitedJuegos != null && splitedJuegos.length == 2)
					try{
						// Both numbers are parsed before any view is touched. A non-numeric part
						// throws, the empty catch swallows it, and that column stays blank and
						// hidden.
						int local = Integer.parseInt(splitedJuegos[0]);
						int visitante = Integer.parseInt(splitedJuegos[1]);
						// The column is chosen by the entry's position, not by a count of valid
						// sets. Any entry after the fifth has no case and is ignored.
						switch(i){
						case 0: 
							s1Local.setText(""+local); s1Visitante.setText(""+visitante);
							s1Local.setVisibility(View.VISIBLE);
							s1Visitante.setVisibility(View.VISIBLE);
							// The set winner's number turns red while the loser's keeps the reset
							// gray. A tie colors both numbers black. For "3-6", only the visitor's
							// 6 turns red.
							if(local>visitante){
								s1Local.setTextColor(getResources().getColor(R.color.text_red));
							}else if(local<visitante){
								s1Visitante.setTextColor(getResources().getColor(R.color.text_red));
							}else{
								s1Local.setTextColor(getResources().getColor(R.color.text_black));
								s1Visitante.setTextColor(getResources().getColor(R.color.text_black));
							}								
							break;
						case 1: 
							s2Local.setText(""+local); s2Visitante.setText(""+visitante);
							s2Local.setVisibility(View.VISIBLE);
							s2Visitante.setVisibility(View.VISIBLE);
							if(local>visitante){
								s2Local.setTextColor(getResources().getColor(R.color.text_red));								
							}else if(local<visitante){
								s2Visitante.setTextColor(getResources().getColor(R.color.text_red));
							}else{
								s2Local.setTextColor(getResources().getColor(R.color.text_black));
								s2Visitante.setTextColor(getResources().getColor(R.color.text_black));
							}								
							break;
						case 2: 
							s3Local.setText(""+local); s3Visitante.setText(""+visitante);
							s3Local.setVisibility(View.VISIBLE);
							s3Visitante.setVisibility(View.VISIBLE);
							if(local>visitante){
								s3Local.setTextColor(getResources().getColor(R.color.text_red));
							}else if(local<visitante){
								s3Visitante.setTextColor(getResources().getColor(R.color.text_red));
							}else{
								s3Local.setTextColor(getResources().getColor(R.color.text_black));
								s3Visitante.setTextColor(getResources().getColor(R.color.text_black));
							}								
							break;
						case 3: 
							s4Local.setText(""+local); s4Visitante.setText(""+visitante);
							s4Local.setVisibility(View.VISIBLE);
							s4Visitante.setVisibility(View.VISIBLE);
							if(local>visitante){
								s4Local.setTextColor(getResources().getColor(R.color.text_red));
							}else if(local<visitante){
								s4Visitante.setTextColor(getResources().getColor(R.color.text_red));
							}else{
								s4Local.setTextColor(getResources().getColor(R.color.text_black));
								s4Visitante.setTextColor(getResources().getColor(R.color.text_black));
							}									
							break;
						case 4: 
							s5Local.setText(""+local); s5Visitante.setText(""+visitante);
							s5Local.setVisibility(View.VISIBLE);
							s5Visitante.setVisibility(View.VISIBLE);
							if(local>visitante){
								s5Local.setTextColor(getResources().getColor(R.color.text_red));
							}else if(local<visitante){
								s5Visitante.setTextColor(getResources().getColor(R.color.text_red));
							}else{
								s5Local.setTextColor(getResources().getColor(R.color.text_black));
								s5Visitante.setTextColor(getResources().getColor(R.color.text_black));
							}									
							break;
						}
					}catch(Exception e){}
			}
		}
		
		// Each badge URL is the sport's base URL plus the country code plus ".png". A missing or
		// empty code clears the image so that a recycled row does not keep the previous player's
		// badge.
		if(showEscudos){
			escudoLocal.setVisibility(View.VISIBLE);
			escudoVisitante.setVisibility(View.VISIBLE);
			if(!(p.getCodigoPaisLocal()==null || p.getCodigoPaisLocal().isEmpty()))
				loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId)+p.getCodigoPaisLocal()+".png", escudoLocal);
			else
				escudoLocal.setImageDrawable(null);
			if(!(p.getCodigoPaisVisitante()==null || p.getCodigoPaisVisitante().isEmpty()))
				loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId)+p.getCodigoPaisVisitante()+".png", escudoVisitante);
			else
				escudoVisitante.setImageDrawable(null);
		}
		else{
			// INVISIBLE rather than GONE keeps the badge space, so the name columns stay aligned
			// whether or not badges are shown.
			escudoLocal.setVisibility(View.INVISIBLE);
			escudoVisitante.setVisibility(View.INVISIBLE);
		}
		
		View envivoFlag = v.findViewById(R.id.partido_envivo_flag);
		// The live flag shows only when the match is live and envivosAnulados is false. In that
		// case the row is made non-clickable, and every other row is made clickable again.
		if(p.isEnvivo() && !envivosAnulados){
			envivoFlag.setVisibility(View.VISIBLE);
			v.setClickable(false); 
		}else{
			envivoFlag.setVisibility(View.GONE);
			v.setClickable(true); 
		}  
		
		jugadorLocal.setText(p.getLocal());
    	jugadorVisitante.setText(p.getVisitante());
    	// The date is hidden when it is blank after trimming. getDia_mes must not return null,
    	// because trim would then throw.
    	if(TextUtils.equals(p.getDia_mes().trim(), "")){
			fecha.setVisibility(View.GONE);
		}else{
			fecha.setVisibility(View.VISIBLE);
			fecha.setText(p.getDia_mes());
		}
		
		// A finished match shows only its long status in gray, with no hour and no dot. The
		// branches below handle matches that have not started and matches that have.
		if(p.isFinalizado()){
			estado.setText(p.getEstadoLargo());
			estado.setVisibility(View.VISIBLE);
			estado.setTextColor(getResources().getColor(R.color.text_gray));
			hora.setVisibility(View.GONE);
			estadoPoint.setImageDrawable(null);
			estadoPoint.setVisibility(View.GONE);
		} else if(!p.isComenzado()) {
			// State "An" shows the long status in red with a red dot and hides both the hour and
			// the date set just above.
			if(TextUtils.equals(p.getEstado(),"An")){
				estado.setText(p.getEstadoLargo());
				estado.setVisibility(View.VISIBLE);
				estado.setTextColor(getResources().getColor(R.color.text_red));
				hora.setVisibility(View.GONE);
				fecha.setVisibility(View.GONE);
				estadoPoint.setImageResource(R.drawable.ic_punto_rojo);
				estadoPoint.setVisibility(View.VISIBLE);
			} else if(TextUtils.equals(p.getEstado(),"A")){
				estado.setText(p.getEstadoLargo());
				estado.setVisibility(View.VISIBLE);
				estado.setTextColor(getResources().getColor(R.color.text_gray));
				estadoPoint.setImageDrawable(null);
				estadoPoint.setVisibility(View.GONE);
				// getHora must not return null. A value such as "18:00" is shown as "18:00h".
				if(TextUtils.equals(p.getHora().trim(), "")){
					hora.setVisibility(View.GONE);
				}else{
					hora.setText(p.getHora()+"h");
					hora.setVisibility(View.VISIBLE);
				}
			}else{
				estado.setVisibility(View.GONE);
				estadoPoint.setImageDrawable(null);
				estadoPoint.setVisibility(View.GONE);
				if(TextUtils.equals(p.getHora().trim(), "")){
					hora.setVisibility(View.GONE);
				}else{
					hora.setText(p.getHora()+"h");
					hora.setVisibility(View.VISIBLE);
				}
			}
		}else{
			// A started match that is in play shows a green status and a green dot. Otherwise it
			// shows a gray status with no dot, and the hour is hidden in both cases.
			if(p.isEn_juego()){
				estado.setText(p.getEstadoLargo());
				estado.setVisibility(View.VISIBLE);
				estado.setTextColor(getResources().getColor(R.color.text_green));
				hora.setVisibility(View.GONE);
				estadoPoint.setImageResource(R.drawable.ic_punto_verde);
				estadoPoint.setVisibility(View.VISIBLE);
			}else{
				estado.setText(p.getEstadoLargo());
				estado.setVisibility(View.VISIBLE);
				estado.setTextColor(getResources().getColor(R.color.text_gray));
				hora.setVisibility(View.GONE);
				estadoPoint.setImageDrawable(null);
				estadoPoint.setVisibility(View.GONE);
			}
		}
		
		// A round label is considered only for phases "01" and "02". It is suppressed when the
		// adapter holds exactly one item in phase "01" or exactly two items in phase "02".
		if(TextUtils.equals(item.getFase(), "01") || TextUtils.equals(item.getFase(), "02")){
			if(!(   (TextUtils.equals(item.getFase(), "01") && mPartidosAdapter.getCount() == 1)||
					(TextUtils.equals(item.getFase(), "02") && mPartidosAdapter.getCount() == 2)
				)){
				// A place above 1 shows the number followed by the jornada_cabecera_puesto string.
				// For example, 3 shows "3" plus that string. Place 1 shows the final string in
				// phase "01" and the semifinal string in phase "02". A place below 1 hides the
				// label.
				if(item.getPuestoQueSeJuegan() > 1){
					puestoJuegan.setText(item.getPuestoQueSeJuegan()+getResources().getString(R.string.jornada_cabecera_puesto));
					puestoJuegan.setVisibility(View.VISIBLE);
				}else if(TextUtils.equals(item.getFase(), "01") && item.getPuestoQueSeJuegan() == 1){
					puestoJuegan.setText(getResources().getString(R.string.jornada_cabecera_final));
					puestoJuegan.setVisibility(View.VISIBLE);
				}else if(TextUtils.equals(item.getFase(), "02") && item.getPuestoQueSeJuegan() == 1){
					puestoJuegan.setText(getResources().getString(R.string.jornada_cabecera_semifinal));
					puestoJuegan.setVisibility(View.VISIBLE);
				}else
					puestoJuegan.setVisibility(View.GONE);
			}else{
				puestoJuegan.setVisibility(View.GONE);
			}
		}else{
			puestoJuegan.setVisibility(View.GONE);
		}
    	
		// The same view that was passed in or inflated is returned, so the list can recycle it for
		// a later row.
		return v;
	}

}
