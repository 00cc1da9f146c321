/*
 * Abstract base for one match row in a round listing, holding teams, team codes, phase, round,
 * group, status texts, date and time strings, live and progress flags, television text, knockout
 * winners and the place at stake. The static factory picks the concrete subclass from a sport id
 * and hands it a Bundle, which goes through the protected Bundle constructor here before the
 * subclass reads its own keys. getBundle writes these fields under the same keys that the
 * constructor reads back.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import com.ue.projects.deportes.lite.datatypes.futbol.DetailJornadaLinePartidosFutbol;
import com.ue.projects.deportes.lite.datatypes.tenis.DetailJornadaLinePartidosTenis;

public abstract class DetailJornadaLinePartidos extends DetailJornadaLine {

	/**
	 * Builds the concrete row from a Bundle: only the tennis id gives the tennis subclass, and
	 * every other id, unknown ones included, gives the football subclass. idDeporte must not be
	 * null, because equals is called on it.
	 */
	public static DetailJornadaLinePartidos instanceDetailJornadaLinePartidos(Bundle bundle, String idDeporte){
		if(idDeporte.equals(StaticDeportesData.DEPORTE_TENIS_ID)){
			return new DetailJornadaLinePartidosTenis(bundle);
		}else{
			return new DetailJornadaLinePartidosFutbol(bundle);
		}	
	}
	
	private String local;
	private String visitante;
	private String codigoLocal;
	private String codigoVisitante;
	private String fase;
	private String jornada;
	private String grupo;
	private String estado;
	private String estadoLargo;
	/**
	 * Date and time are kept as separate pre-formatted strings; nothing here derives one from
	 * another or checks that they agree.
	 */
	private String dia_mes_ano;
	private String dia_mes;
	private String hora;
	private String fechaAux;
	private String dia_semana;
	/**
	 * These flags are independent booleans; the class does not keep them consistent, so for
	 * instance finalizado and en_juego can both be true if a caller sets them that way.
	 */
	private boolean envivo;
	private boolean narracionEnvivo;
	private boolean en_juego;
	private boolean comenzado;
	private boolean finalizado;
	private String tv;
	/**
	 * Knockout winner markers are stored as plain strings, one per side, and are only copied in
	 * and out.
	 */
	private String ganadorEliminatoriaLocal;
	private String ganadorEliminatoriaVisitante;
	
	//Puesto que se juegan en el partido.
	private int puestoQueSeJuegan;
	
	
	/**
	 * Assigns every argument unchanged; the argument order differs from the field order, with
	 * envivo, narracionEnvivo and puestoQueSeJuegan coming last, so callers must match this
	 * signature rather than the field list.
	 */
	public DetailJornadaLinePartidos(String local, String visitante,
			String codigoLocal, String codigoVisitante, String fase,
			String jornada, String grupo, String estado, String estadoLargo,
			String dia_mes_ano, String dia_mes, String hora, String fechaAux,
			String dia_semana, boolean en_juego, boolean comenzado,
			boolean finalizado, String tv, String ganadorEliminatoriaLocal,
			String ganadorEliminatoriaVisitante, boolean envivo,
			boolean narracionEnvivo, int puestoQueSeJuegan) {
		super();
		this.local = local;
		this.visitante = visitante;
		this.codigoLocal = codigoLocal;
		this.codigoVisitante = codigoVisitante;
		this.fase = fase;
		this.jornada = jornada;
		this.grupo = grupo;
		this.estado = estado;
		this.estadoLargo = estadoLargo;
		this.dia_mes_ano = dia_mes_ano;
		this.dia_mes = dia_mes;
		this.hora = hora;
		this.fechaAux = fechaAux;
		this.dia_semana = dia_semana;
		this.en_juego = en_juego;
		this.comenzado = comenzado;
		this.finalizado = finalizado;
		this.tv = tv;
		this.envivo = envivo;
		this.narracionEnvivo = narracionEnvivo;
		this.ganadorEliminatoriaLocal = ganadorEliminatoriaLocal;
		this.ganadorEliminatoriaVisitante = ganadorEliminatoriaVisitante;
		this.puestoQueSeJuegan = puestoQueSeJuegan;
	}
	
	
	/**
	 * Protected so that rows are built from a Bundle through subclasses, as
	 * instanceDetailJornadaLinePartidos does. Missing keys give null for strings, false for the
	 * booleans and 0 for puestoQueSeJuegan, following the Bundle getter defaults.
	 */
	protected DetailJornadaLinePartidos(Bundle bundle){
		super(bundle);
		this.local = bundle.getString("local");
		this.visitante = bundle.getString("visitante");
		this.codigoLocal = bundle.getString("codigoLocal");
		this.codigoVisitante = bundle.getString("codigoVisitante");
		this.fase = bundle.getString("fase");
		this.jornada = bundle.getString("jornada");
		this.grupo = bundle.getString("grupo");
		this.estado = bundle.getString("estado");
		this.estadoLargo = bundle.getString("estadoLargo");
		this.dia_mes_ano = bundle.getString("dia_mes_ano");
		this.dia_mes = bundle.getString("dia_mes");
		this.hora = bundle.getString("hora");
		this.fechaAux = bundle.getString("fechaAux");
		this.dia_semana = bundle.getString("dia_semana");
		this.envivo = bundle.getBoolean("envivo");
		this.narracionEnvivo = bundle.getBoolean("narracionEnvivo");
		this.en_juego = bundle.getBoolean("en_juego");
		this.comenzado = bundle.getBoolean("comenzado");
		this.finalizado = bundle.getBoolean("finalizado");
		this.tv = bundle.getString("tv");
		this.ganadorEliminatoriaLocal = bundle.getString("ganadorEliminatoriaLocal");
		this.ganadorEliminatoriaVisitante = bundle.getString("ganadorEliminatoriaVisitante");
		this.puestoQueSeJuegan = bundle.getInt("puestoQueSeJuegan");
	}
	
	
	@Override
	public Bundle getBundle(){
		// Each key written below is the same key the Bundle constructor reads, so renaming one on
		// only one side would silently drop that field on the way back.
		Bundle bundle = new Bundle();
		bundle.putString("local", this.local);
		bundle.putString("visitante", this.visitante);
		bundle.putString("codigoLocal", this.codigoLocal);
		bundle.putString("codigoVisitante", this.codigoVisitante);
		bundle.putString("fase", this.fase);
		bundle.putString("jornada", this.jornada);
		bundle.putString("grupo", this.grupo);
		bundle.putString("estado", this.estado);
		bundle.putString("estadoLargo", this.estadoLargo);
		bundle.putString("dia_mes_ano", this.dia_mes_ano);
		bundle.putString("dia_mes", this.dia_mes);
		bundle.putString("hora", this.hora);
		bundle.putString("fechaAux", this.fechaAux);
		bundle.putString("dia_semana", this.dia_semana);
		bundle.putBoolean("envivo", this.envivo);
		bundle.putBoolean("narracionEnvivo", this.narracionEnvivo);
		bundle.putBoolean("en_juego", this.en_juego);
		bundle.putBoolean("comenzado", this.comenzado);
		bundle.putBoolean("finalizado", this.finalizado);
		bundle.putString("tv", this.tv);
		bundle.putString("ganadorEliminatoriaLocal",this.ganadorEliminatoriaLocal);
		bundle.putString("ganadorEliminatoriaVisitante", this.ganadorEliminatoriaVisitante);
		// Stored with putInt to match the getInt in the Bundle constructor; writing it with
		// another type would make getInt fall back to 0.
		bundle.putInt("puestoQueSeJuegan", this.puestoQueSeJuegan);
		return bundle;
	}
	
	
	public boolean isEnvivo() {
		return envivo;
	}


	public void setEnvivo(boolean envivo) {
		this.envivo = envivo;
	}


	public String getLocal() {
		return local;
	}
	
	public String getEstadoLargo() {
		return estadoLargo;
	}

	public void setEstadoLargo(String estadoLargo) {
		this.estadoLargo = estadoLargo;
	}

	public void setLocal(String local) {
		this.local = local;
	}
	public String getVisitante() {
		return visitante;
	}
	public void setVisitante(String visitante) {
		this.visitante = visitante;
	}
	public String getCodigoLocal() {
		return codigoLocal;
	}
	public void setCodigoLocal(String codigoLocal) {
		this.codigoLocal = codigoLocal;
	}
	public String getCodigoVisitante() {
		return codigoVisitante;
	}
	public void setCodigoVisitante(String codigoVisitante) {
		this.codigoVisitante = codigoVisitante;
	}
	public String getFase() {
		return fase;
	}
	public void setFase(String fase) {
		this.fase = fase;
	}
	public String getJornada() {
		return jornada;
	}
	public void setJornada(String jornada) {
		this.jornada = jornada;
	}
	public String getGrupo() {
		return grupo;
	}
	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getDia_mes_ano() {
		return dia_mes_ano;
	}
	public void setDia_mes_ano(String dia_mes_ano) {
		this.dia_mes_ano = dia_mes_ano;
	}
	public String getDia_mes() {
		return dia_mes;
	}
	public void setDia_mes(String dia_mes) {
		this.dia_mes = dia_mes;
	}
	public String getHora() {
		return hora;
	}
	public void setHora(String hora) {
		this.hora = hora;
	}
	public String getFechaAux() {
		return fechaAux;
	}
	public void setFechaAux(String fechaAux) {
		this.fechaAux = fechaAux;
	}
	public String getDia_semana() {
		return dia_semana;
	}
	public void setDia_semana(String dia_semana) {
		this.dia_semana = dia_semana;
	}
	public boolean isEn_juego() {
		return en_juego;
	}
	public void setEn_juego(boolean en_juego) {
		this.en_juego = en_juego;
	}
	public boolean isComenzado() {
		return comenzado;
	}
	public void setComenzado(boolean comenzado) {
		this.comenzado = comenzado;
	}
	public boolean isFinalizado() {
		return finalizado;
	}
	public void setFinalizado(boolean finalizado) {
		this.finalizado = finalizado;
	}
	public String getTv() {
		return tv;
	}
	public void setTv(String tv) {
		this.tv = tv;
	}


	public String getGanadorEliminatoriaLocal() {
		return ganadorEliminatoriaLocal;
	}


	public void setGanadorEliminatoriaLocal(String ganadorEliminatoriaLocal) {
		this.ganadorEliminatoriaLocal = ganadorEliminatoriaLocal;
	}


	public String getGanadorEliminatoriaVisitante() {
		return ganadorEliminatoriaVisitante;
	}


	public void setGanadorEliminatoriaVisitante(String ganadorEliminatoriaVisitante) {
		this.ganadorEliminatoriaVisitante = ganadorEliminatoriaVisitante;
	}


	/**
	 * Uses the get prefix rather than is for this boolean, unlike the other flag getters.
	 */
	public boolean getNarracionEnvivo() {
		return narracionEnvivo;
	}


	public void setNarracionEnvivo(boolean narracionEnvivo) {
		this.narracionEnvivo = narracionEnvivo;
	}


	/**
	 * Returns 0 when the row was rebuilt from a Bundle without this key.
	 */
	public int getPuestoQueSeJuegan() {
		return puestoQueSeJuegan;
	}


	public void setPuestoQueSeJuegan(int puestoQueSeJuegan) {
		this.puestoQueSeJuegan = puestoQueSeJuegan;
	}

}
