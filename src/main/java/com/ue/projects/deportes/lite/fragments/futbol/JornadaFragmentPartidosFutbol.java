/*
 * Football version of the matchday list fragment. It supplies an extra goals request and builds
 * one row per match. getAdditionalDataJson turns the matchday descriptor into a goals descriptor
 * and fetches it through GekaServer. getPartidoView fills a reused or freshly inflated row from a
 * DetailJornadaLinePartidosFutbol: teams, crests, TV, date, state, penalties, score, playoff label
 * and a two-column scorer list. Both methods read inherited state (deporteId, showEscudos,
 * envivosAnulados, mPartidosAdapter) that the parent fragment must have set before rows are built.
 */
package com.ue.projects.deportes.lite.fragments.futbol;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.controls.SquareHeightImageView;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLinePartidos;
import com.ue.projects.deportes.lite.datatypes.HighLightItem;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.datatypes.futbol.DetailJornadaLinePartidosFutbol;
import com.ue.projects.deportes.lite.fragments.JornadaFragmentPartidos;

import java.util.ArrayList;

public class JornadaFragmentPartidosFutbol extends JornadaFragmentPartidos {

	@Override
	protected String getAdditionalDataJson(String base, String descriptor) {
		try
		{
			// Only football asks for goals. Every "jornadas" in the descriptor becomes "goles", so
			// a descriptor like "liga/jornadas/10" is requested as "liga/goles/10".
			if (deporteId.equals(StaticDeportesData.DEPORTE_FUTBOL_ID))
				return GekaServer.getGolesJornadaService(getActivity(), base, descriptor.replace("jornadas", "goles"));
		}
		catch (Exception e)
		{
			// Any failure in the goals request is swallowed here and ends in the null return
			// below.
			e.printStackTrace();
		}
		
		// Null is returned both for other sports and after an exception, so the two cases look the
		// same to the caller.
		return null;
	}

	@Override
	protected View getPartidoView(Context context, LayoutInflater inflater, int positionInList, int positionInArray, DetailJornadaLinePartidos data, View oldView,
			ViewGroup parent) {
		// The row may be recycled from another match, so every widget below is set explicitly in
		// each branch; a branch that skipped one would leave the previous match's text or
		// visibility showing.
		View v = oldView;

		if (v == null)
			v = inflater.inflate(R.layout.jornada_list_con_goles_item, parent, false);

		TextView equipoLocal = (TextView)v.findViewById(R.id.partido_equipo_local);
		TextView equipoVisitante = (TextView)v.findViewById(R.id.partido_equipo_visitante);
		TextView marcadorLocal =  (TextView)v.findViewById(R.id.partido_puntuacion_local);
		TextView marcadorVisitante = (TextView)v.findViewById(R.id.partido_puntuacion_visitante);
		TextView fecha = (TextView)v.findViewById(R.id.partido_fecha);
		TextView hora = (TextView)v.findViewById(R.id.partido_hora);
		TextView television = (TextView)v.findViewById(R.id.partido_television);
		TextView estado = (TextView)v.findViewById(R.id.partido_estado);
		final TextView puestoJuegan =  (TextView)v.findViewById(R.id.partido_puesto_juegan);
		ImageView estadoPoint = (ImageView)v.findViewById(R.id.partido_estado_point);
		TextView penaltisLocal =  (TextView)v.findViewById(R.id.partido_penaltis_local);
		TextView penaltisVisitante =  (TextView)v.findViewById(R.id.partido_penaltis_visitante);
		ImageView escudoLocal = (ImageView)v.findViewById(R.id.partido_escudo_left);
		ImageView escudoVisitante = (ImageView)v.findViewById(R.id.partido_escudo_right);

		// The crest views get a side flag only when the inflated layout actually uses
		// SquareHeightImageView.
		if (escudoLocal instanceof SquareHeightImageView)
			((SquareHeightImageView)escudoLocal).setLocal(true);

		if (escudoVisitante instanceof SquareHeightImageView)
			((SquareHeightImageView)escudoVisitante).setLocal(false);

		equipoLocal.setTypeface(StaticDeportesData.getRobotoRegular(context));
		marcadorLocal.setTypeface(StaticDeportesData.getRobotoBold(context));
		equipoVisitante.setTypeface(StaticDeportesData.getRobotoRegular(context));
		marcadorVisitante.setTypeface(StaticDeportesData.getRobotoBold(context));

		final DetailJornadaLinePartidosFutbol p = (DetailJornadaLinePartidosFutbol)data;

		if (showEscudos) {
			escudoLocal.setVisibility(View.VISIBLE);
			escudoVisitante.setVisibility(View.VISIBLE);
			// A crest is loaded only for a non-empty code not starting with '-'; code "123" loads
			// base + "123.png". Otherwise the image is cleared so a recycled row does not keep the
			// old crest.
			if (p.getCodigoLocal().length() > 0 && p.getCodigoLocal().charAt(0) != '-')
				loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId) + p.getCodigoLocal() + ".png", escudoLocal);
			else
				escudoLocal.setImageDrawable(null);
			if (p.getCodigoVisitante().length() > 0 && p.getCodigoVisitante().charAt(0) != '-')
				loadEscudo(StaticDeportesData.getUrlBaseEscudos(deporteId) + p.getCodigoVisitante() + ".png", escudoVisitante);
			else
				escudoVisitante.setImageDrawable(null);
		} else {
			escudoLocal.setVisibility(View.GONE);
			escudoVisitante.setVisibility(View.GONE);
		}

		View envivoFlag = v.findViewById(R.id.partido_envivo_flag);

		// Live rows are made non-clickable unless live matches are disabled for this fragment; all
		// other rows are clickable again.
		if (p.isEnvivo() && !envivosAnulados) {
			envivoFlag.setVisibility(View.VISIBLE);
			v.setClickable(false);
		}
		else {
			envivoFlag.setVisibility(View.GONE);
			v.setClickable(true);
		}

		equipoLocal.setText(p.getLocal());
		equipoVisitante.setText(p.getVisitante());

		// An empty TV string hides the channel view. TextUtils.equals is used so the comparison
		// does not throw on null.
		if (TextUtils.equals(p.getTv(), ""))
		{
			television.setText("-");
			television.setVisibility(View.GONE);
		}
		else
		{
			television.setText(p.getTv());
			television.setVisibility(View.VISIBLE);
		}

		// trim() makes a whitespace-only date count as missing. getDia_mes() must not be null
		// here, since trim() is called on it directly.
		if (TextUtils.equals(p.getDia_mes().trim(), ""))
			fecha.setVisibility(View.GONE);
		else
		{
			fecha.setVisibility(View.VISIBLE);
			fecha.setText(p.getDia_mes());
		}

		// The state check runs in this order: finished, then not started (split by the short state
		// code), then started (split by in-play). The first match decides the state text colour,
		// the time label and the coloured dot.
		if (p.isFinalizado()) // Estado = Finalizado
		{
			estado.setText(p.getEstadoLargo());
			estado.setVisibility(View.VISIBLE);
			estado.setTextColor(getResources().getColor(R.color.text_gray));
			hora.setVisibility(View.GONE);
			estadoPoint.setImageDrawable(null);
			estadoPoint.setVisibility(View.GONE);
		}
		else
		{
			if (!p.isComenzado()) // Estado = Sin comenzar
			{
				// Code "An" is the only not-started case that shows a red dot and also hides the
				// date.
				if (TextUtils.equals(p.getEstado(), "An"))
				{
					estado.setText(p.getEstadoLargo());
					estado.setVisibility(View.VISIBLE);
					estado.setTextColor(getResources().getColor(R.color.text_red));
					hora.setVisibility(View.GONE);
					fecha.setVisibility(View.GONE);

					estadoPoint.setImageResource(R.drawable.ic_punto_rojo);
					estadoPoint.setVisibility(View.VISIBLE);
				}
				else if(TextUtils.equals(p.getEstado(), "A"))
				{
					estado.setText(p.getEstadoLargo());
					estado.setVisibility(View.VISIBLE);
					estado.setTextColor(getResources().getColor(R.color.text_gray));
					estadoPoint.setImageDrawable(null);
					estadoPoint.setVisibility(View.GONE);

					if (TextUtils.equals(p.getHora().trim(), ""))
						hora.setVisibility(View.GONE);
					else
					{
						// The time gets an "h" suffix, so "20:45" is shown as "20:45h".
						hora.setText(p.getHora()+"h");
						hora.setVisibility(View.VISIBLE);
					}
				}
				else // Por defecto
				{
					estado.setVisibility(View.GONE);
					estadoPoint.setImageDrawable(null);
					estadoPoint.setVisibility(View.GONE);

					if (TextUtils.equals(p.getHora().trim(), ""))
						hora.setVisibility(View.GONE);
					else
					{
						hora.setText(p.getHora()+"h");
						hora.setVisibility(View.VISIBLE);
					}
				}
			}
			else // Estado = En juego o En curso o Parcial
			{
				if (p.isEn_juego()) {
					estado.setText(p.getEstadoLargo());
					estado.setVisibility(View.VISIBLE);
					estado.setTextColor(getResources().getColor(R.color.text_green));
					hora.setVisibility(View.GONE);

					estadoPoint.setImageResource(R.drawable.ic_punto_verde);
					estadoPoint.setVisibility(View.VISIBLE);
				}
				else {
					estado.setText(p.getEstadoLargo());
					estado.setVisibility(View.VISIBLE);
					estado.setTextColor(getResources().getColor(R.color.text_gray));
					hora.setVisibility(View.GONE);
					estadoPoint.setImageDrawable(null);
					estadoPoint.setVisibility(View.GONE);
				}
			}
		}

		// Shoot-out scores are shown in parentheses, e.g. 4 and 3 become "(4)" and "(3)".
		if (p.isTandaPenaltis()) {
			penaltisLocal.setVisibility(View.VISIBLE);
			penaltisVisitante.setVisibility(View.VISIBLE);
			penaltisLocal.setText("("+p.getPenaltisLocal()+")");
			penaltisVisitante.setText("("+p.getPenaltisVisitante()+")");
		}
		else {
			penaltisLocal.setVisibility(View.GONE);
			penaltisVisitante.setVisibility(View.GONE);
		}

		// If either side's goals are empty, both scores become a single space, so one team's score
		// is never shown alone.
		if (TextUtils.equals(p.getGolesLocal(), "") || TextUtils.equals(p.getGolesVisitante(), ""))
		{
			marcadorLocal.setText(" ");
			marcadorVisitante.setText(" ");
		}
		else
		{
			marcadorLocal.setText(p.getGolesLocal());
			marcadorVisitante.setText(p.getGolesVisitante());
		}

		// The placement label is only considered for phases "01" and "02".
		if (TextUtils.equals(data.getFase(), "01") || TextUtils.equals(data.getFase(), "02"))
		{
			// The label is hidden when the adapter holds exactly one row in phase "01" or exactly
			// two rows in phase "02".
			if ((TextUtils.equals(data.getFase(), "01") && mPartidosAdapter.getCount() == 1) ||
					(TextUtils.equals(data.getFase(), "02") && mPartidosAdapter.getCount() == 2))
				puestoJuegan.setVisibility(View.GONE);
			else
			{
				// A value above 1 shows the number plus the position suffix, e.g. 3 gives "3" +
				// jornada_cabecera_puesto. A value of 1 shows the final label in phase "01" and
				// the semifinal label in phase "02".
				if (data.getPuestoQueSeJuegan() > 1) 
				{
					puestoJuegan.setText(data.getPuestoQueSeJuegan() + getResources().getString(R.string.jornada_cabecera_puesto));
					puestoJuegan.setVisibility(View.VISIBLE);
				}
				else if (TextUtils.equals(data.getFase(), "01") && data.getPuestoQueSeJuegan() == 1)
				{
					puestoJuegan.setText(getResources().getString(R.string.jornada_cabecera_final));
					puestoJuegan.setVisibility(View.VISIBLE);
				}
				else if (TextUtils.equals(data.getFase(), "02") && data.getPuestoQueSeJuegan() == 1)
				{
					puestoJuegan.setText(getResources().getString(R.string.jornada_cabecera_semifinal));
					puestoJuegan.setVisibility(View.VISIBLE);
				}
			}
		}
		else
			puestoJuegan.setVisibility(View.GONE);
		
		//
		// GOLES FUTBOL
		//
		LinearLayout goles_container = (LinearLayout)v.findViewById(R.id.goles_container);
		// A 0-0 score clears the scorer list and skips building it.
		if("0".equals(p.getGolesLocal()) && "0".equals(p.getGolesVisitante())){
			goles_container.removeAllViews();
		} else {
			if(goles_container != null){
				final ArrayList<HighLightItem> goles_equipoLocal = p.getListaGolesLocal();
				final ArrayList<HighLightItem> goles_equipoVisitante = p.getListaGolesVisitante();
				
				String[] goles_equipoLocalText = new String[goles_equipoLocal.size()];
				String[] goles_equipoVisitanteText = new String[goles_equipoVisitante.size()];
				
				for(int i = 0; i < goles_equipoLocal.size(); i++){
					// Each scorer line reads name, space, minute and an apostrophe, e.g. a goal in
					// minute 23 becomes "Name 23'".
					goles_equipoLocalText[i] = goles_equipoLocal.get(i).getName() + " " + goles_equipoLocal.get(i).getMinute() + "'";
				}
				for(int i = 0; i < goles_equipoVisitante.size(); i++){
					goles_equipoVisitanteText[i] = goles_equipoVisitante.get(i).getName() + " " + goles_equipoVisitante.get(i).getMinute() + "'";
				}

				int local = 0;
				int visitante = 0;
				View vGol;
				// The container is emptied before rows are added, so a recycled row does not pile
				// new scorers on top of the old ones.
				goles_container.removeAllViews();
				// Each inflated gol_item carries at most one home and one away scorer side by
				// side. The loop runs as many times as the longer list: 3 home and 1 away goals
				// give 3 rows, with the away column filled only in the first.
				while(local < goles_equipoLocalText.length || 
						visitante < goles_equipoVisitanteText.length){
					vGol = View.inflate(getActivity(), R.layout.gol_item, null);
					
					if(local < goles_equipoLocalText.length){
						TextView golesLocalTextView = (TextView)vGol.findViewById(R.id.goles_local);
						golesLocalTextView.setText(goles_equipoLocalText[local++]);
					}
					if(visitante < goles_equipoVisitanteText.length){
						TextView golesVisitanteTextView = (TextView)vGol.findViewById(R.id.goles_visitante);
						golesVisitanteTextView.setText(goles_equipoVisitanteText[visitante++]);
					}
					
					goles_container.addView(vGol);
				}
				
			}
		}
		
		
		return v;
	}
}
