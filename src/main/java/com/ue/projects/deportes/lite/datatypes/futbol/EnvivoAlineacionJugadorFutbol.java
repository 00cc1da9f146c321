package com.ue.projects.deportes.lite.datatypes.futbol;

import android.os.Bundle;

import com.ue.projects.deportes.lite.R;

/**
 * One football player's entry in a live lineup. A copy can be rebuilt from the Bundle that
 * getBundle returns.
 */
public class EnvivoAlineacionJugadorFutbol {
	
	/**
	 * Codes run from 0 to 3. Because 0 is also Bundle.getInt's default, a Bundle with no
	 * "position" key reads back as a goalkeeper.
	 */
	public static final int POSITION_PORTERO = 0;
	public static final int POSITION_DEFENSA = 1;
	public static final int POSITION_MEDIO = 2;
	public static final int POSITION_DELANTERO = 3;
	
	
	private String codigo;
	private String dorsal;
	private String nombre;
	private boolean sustituido;
	private boolean sustituto;
	private int position;
	private String minutosJugados;
	/**
	 * A value of -1 makes hasStatistics return false.
	 */
	private int golesMarcados;
	private int tarjetasAmarillas;
	private int tarjetasRojas;
	/**
	 * Unlike goals and cards, these counters are kept as strings and passed through unparsed.
	 */
	private String rematesTotales;
	private String rematesPuerta;
	private String asistencias;
	private String balonesPerdidos;
	private String balonesRecuperados;
	private String faltasCometidas;
	private String faltasRecibidas;
	private boolean local;
	private boolean titular;

	/**
	 * Arguments are positional, with several ints and Strings in a row. A swapped pair still
	 * compiles.
	 */
	public EnvivoAlineacionJugadorFutbol(String _codigo,String _dorsal, String _nombre, boolean _sustituido, boolean _sustituto, int _position, String _minutosJugados, int _golesMarcados, int _tarjetasAmarillas, int _tarjetasRojas, String _rematesTotales, String _rematesPuerta, String _asistencias, String _balonesPerdidos, String _balonesRecuperados, String _faltasCometidas, String _faltasRecibidas, boolean _local, boolean _titular){
		codigo = _codigo;
		dorsal = _dorsal;
		nombre = _nombre;
		sustituido = _sustituido;
		sustituto = _sustituto ;
		position = _position;
		minutosJugados = _minutosJugados;
		golesMarcados = _golesMarcados;
		tarjetasAmarillas = _tarjetasAmarillas;
		tarjetasRojas = _tarjetasRojas;
		rematesTotales = _rematesTotales;
		rematesPuerta = _rematesPuerta;
		asistencias = _asistencias;
		balonesPerdidos = _balonesPerdidos;
		balonesRecuperados = _balonesRecuperados;
		faltasCometidas = _faltasCometidas;
		faltasRecibidas = _faltasRecibidas;
		local = _local;
		titular = _titular;
	}
	
	/**
	 * Reads the keys written by getBundle. Missing keys give Bundle's defaults (null, 0 or false),
	 * and the key names in both methods must stay identical.
	 */
	public EnvivoAlineacionJugadorFutbol (Bundle bundle){
		codigo = bundle.getString("codigo");
		dorsal = bundle.getString("dorsal");
		nombre = bundle.getString("nombre");
		sustituido = bundle.getBoolean("sustituido");
		sustituto = bundle.getBoolean("sustituto");
		position = bundle.getInt("position");
		minutosJugados = bundle.getString("minutosJugados");
		golesMarcados = bundle.getInt("golesMarcados");
		tarjetasAmarillas = bundle.getInt("tarjetasAmarillas");
		tarjetasRojas = bundle.getInt("tarjetasRojas");
		rematesTotales = bundle.getString("rematesTotales");
		rematesPuerta = bundle.getString("rematesPuerta");
		asistencias = bundle.getString("asistencias");
		balonesPerdidos = bundle.getString("balonesPerdidos");
		balonesRecuperados = bundle.getString("balonesRecuperados");
		faltasCometidas = bundle.getString("faltasCometidas");
		faltasRecibidas = bundle.getString("faltasRecibidas");
		local = bundle.getBoolean("local");
		titular = bundle.getBoolean("titular");
	}
	
	/**
	 * Builds a new Bundle on every call, with the keys the Bundle constructor reads back.
	 */
	public Bundle getBundle (){
		Bundle bundle = new Bundle();
		bundle.putString("codigo",codigo );
		bundle.putString("dorsal",dorsal );
		bundle.putString("nombre",nombre );
		bundle.putBoolean("sustituido",sustituido );
		bundle.putBoolean("sustituto",sustituto );
		bundle.putInt("position",position );
		bundle.putString("minutosJugados",minutosJugados );
		bundle.putInt("golesMarcados",golesMarcados );
		bundle.putInt("tarjetasAmarillas",tarjetasAmarillas );
		bundle.putInt("tarjetasRojas",tarjetasRojas );
		bundle.putString("rematesTotales",rematesTotales );
		bundle.putString("rematesPuerta",rematesPuerta );
		bundle.putString("asistencias",asistencias );
		bundle.putString("balonesPerdidos",balonesPerdidos );
		bundle.putString("balonesRecuperados",balonesRecuperados );
		bundle.putString("faltasCometidas",faltasCometidas );
		bundle.putString("faltasRecibidas",faltasRecibidas );
		bundle.putBoolean("local",local );
		bundle.putBoolean("titular",titular );
		
		return bundle;
	}
	
	
	
	/**
	 * Returns false when minutosJugados is empty or golesMarcados is -1. For example, "" with 2
	 * goals gives false, and "90" with 0 goals gives true. minutosJugados must not be null, or
	 * length() throws.
	 */
	public boolean hasStatistics(){
		return !(minutosJugados.length() == 0 || golesMarcados == -1);
	}
	
	
	
	/**
	 * @return the dorsal
	 */
	public String getDorsal() {
		return dorsal;
	}
	/**
	 * @param dorsal the dorsal to set
	 */
	public void setDorsal(String dorsal) {
		this.dorsal = dorsal;
	}
	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}
	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	/**
	 * @return the sustituido
	 */
	public boolean isSustituido() {
		return sustituido;
	}
	/**
	 * @param sustituido the sustituido to set
	 */
	public void setSustituido(boolean sustituido) {
		this.sustituido = sustituido;
	}
	/**
	 * @return the sustituto
	 */
	public boolean isSustituto() {
		return sustituto;
	}
	/**
	 * @param sustituto the sustituto to set
	 */
	public void setSustituto(boolean sustituto) {
		this.sustituto = sustituto;
	}
	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}
	
	/**
	 * @return the string resource id of the position name
	 */
	public int getPositionName() {
		// Returns a string resource id, not the text.
		switch (getPosition()){
		
			case POSITION_PORTERO:
				return R.string.estadisticas_jugador_portero_name;
			case POSITION_DEFENSA:
				return R.string.estadisticas_jugador_defensa_name;
			case POSITION_MEDIO:
				return R.string.estadisticas_jugador_medio_name;
			case POSITION_DELANTERO:
				return R.string.estadisticas_jugador_delantero_name;
			default:
				 // Covers codes outside 0 to 3.
				 return R.string.estadisticas_jugador_no_position;
		}
		
	}
	
	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 * @return the minutosJugados
	 */
	public String getMinutosJugados() {
		return minutosJugados;
	}
	/**
	 * @param minutosJugados the minutosJugados to set
	 */
	public void setMinutosJugados(String minutosJugados) {
		this.minutosJugados = minutosJugados;
	}
	/**
	 * @return the golesMarcados
	 */
	public int getGolesMarcados() {
		return golesMarcados;
	}
	/**
	 * @param golesMarcados the golesMarcados to set
	 */
	public void setGolesMarcados(int golesMarcados) {
		this.golesMarcados = golesMarcados;
	}
	/**
	 * @return the tarjetasAmarillas
	 */
	public int getTarjetasAmarillas() {
		return tarjetasAmarillas;
	}
	/**
	 * @param tarjetasAmarillas the tarjetasAmarillas to set
	 */
	public void setTarjetasAmarillas(int tarjetasAmarillas) {
		this.tarjetasAmarillas = tarjetasAmarillas;
	}
	/**
	 * @return the tarjetasRojas
	 */
	public int getTarjetasRojas() {
		return tarjetasRojas;
	}
	/**
	 * @param tarjetasRojas the tarjetasRojas to set
	 */
	public void setTarjetasRojas(int tarjetasRojas) {
		this.tarjetasRojas = tarjetasRojas;
	}
	/**
	 * @return the rematesTotales
	 */
	public String getRematesTotales() {
		return rematesTotales;
	}
	/**
	 * @param rematesTotales the rematesTotales to set
	 */
	public void setRematesTotales(String rematesTotales) {
		this.rematesTotales = rematesTotales;
	}
	/**
	 * @return the rematesPuerta
	 */
	public String getRematesPuerta() {
		return rematesPuerta;
	}
	/**
	 * @param rematesPuerta the rematesPuerta to set
	 */
	public void setRematesPuerta(String rematesPuerta) {
		this.rematesPuerta = rematesPuerta;
	}
	/**
	 * @return the asistencias
	 */
	public String getAsistencias() {
		return asistencias;
	}
	/**
	 * @param asistencias the asistencias to set
	 */
	public void setAsistencias(String asistencias) {
		this.asistencias = asistencias;
	}
	/**
	 * @return the balonesPerdidos
	 */
	public String getBalonesPerdidos() {
		return balonesPerdidos;
	}
	/**
	 * @param balonesPerdidos the balonesPerdidos to set
	 */
	public void setBalonesPerdidos(String balonesPerdidos) {
		this.balonesPerdidos = balonesPerdidos;
	}
	/**
	 * @return the balonesRecuperados
	 */
	public String getBalonesRecuperados() {
		return balonesRecuperados;
	}
	/**
	 * @param balonesRecuperados the balonesRecuperados to set
	 */
	public void setBalonesRecuperados(String balonesRecuperados) {
		this.balonesRecuperados = balonesRecuperados;
	}
	/**
	 * @return the faltasCometidas
	 */
	public String getFaltasCometidas() {
		return faltasCometidas;
	}
	/**
	 * @param faltasCometidas the faltasCometidas to set
	 */
	public void setFaltasCometidas(String faltasCometidas) {
		this.faltasCometidas = faltasCometidas;
	}
	/**
	 * @return the faltasRecibidas
	 */
	public String getFaltasRecibidas() {
		return faltasRecibidas;
	}
	/**
	 * @param faltasRecibidas the faltasRecibidas to set
	 */
	public void setFaltasRecibidas(String faltasRecibidas) {
		this.faltasRecibidas = faltasRecibidas;
	}

	/**
	 * @return the local
	 */
	public boolean isLocal() {
		return local;
	}

	/**
	 * @param local the local to set
	 */
	public void setLocal(boolean local) {
		this.local = local;
	}

	/**
	 * @return the titular
	 */
	public boolean isTitular() {
		return titular;
	}

	/**
	 * @param titular the titular to set
	 */
	public void setTitular(boolean titular) {
		this.titular = titular;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	

}
