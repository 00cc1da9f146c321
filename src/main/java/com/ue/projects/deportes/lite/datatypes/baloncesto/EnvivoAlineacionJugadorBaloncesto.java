package com.ue.projects.deportes.lite.datatypes.baloncesto;

import android.os.Bundle;

import com.ue.projects.deportes.lite.R;

/**
 * One basketball player's entry in a live lineup. A copy can be rebuilt from the Bundle that
 * getBundle returns.
 */
public class EnvivoAlineacionJugadorBaloncesto {
	
	/**
	 * Position codes run from 1 to 5. Any other value, including the 0 that Bundle.getInt returns
	 * for a missing "position" key, maps to the no-position string in getPositionName.
	 */
	public static final int POSITION_BASE = 1;
	public static final int POSITION_ESCOLTA = 2;
	public static final int POSITION_ALERO = 3;
	public static final int POSITION_ALA_PIVOT = 4;
	public static final int POSITION_PIVOT = 5;
	
	
	
	private String codigo;
	private String dorsal;
	private String nombre;
	private int position;
	/**
	 * Kept as the text that was received. It is never parsed here, so its format is up to whoever
	 * sets it.
	 */
	private String minutosJugados;
	
	
	
	/**
	 * Attempted and made counts are stored side by side. Nothing here checks that made is at most
	 * attempted.
	 */
	private int tiros1Intentados;
	private int tiros1Acertados;
	
	private int tiros2Intentados;
	private int tiros2Acertados;
	
	private int tiros3Intentados;
	private int tiros3Acertados;
	
	
	private int asistencias;
	private int robos;
	private int tapones;
	private int perdidas;
	private int faltas;
	/**
	 * Stored as given, not computed from the shot counters. For example, 2 free throws, 3 twos and
	 * 1 three made add up to 2 + 6 + 3 = 11, but nothing checks puntos against that.
	 */
	private int puntos;
	private int rebotesAtaque;
	private int rebotesDefensa;
	private boolean local;
	private boolean titular;
	private boolean jugando;
	
	/**
	 * Taken as supplied. It is not derived from the other counters in this class.
	 */
	private int valoracionEM;
	
	
	/**
	 * Arguments are positional, and their order differs from the field order: puntos comes before
	 * the shot counters. Swapping two int arguments still compiles and silently stores the wrong
	 * stat.
	 */
	public EnvivoAlineacionJugadorBaloncesto (String _codigo,String _dorsal, String _nombre, int _position, String _minutosJugados, int _puntos, int _tiros1Intentados,int _tiros1Acertados, int _tiros2Intentados, int _tiros2Acertados, int _tiros3Intentados, int _tiros3Acertados, int _asistencias, int _robos,int _tapones, int _perdidas,int _faltas, int _rebotesAtaque, int _rebotesDefensa, boolean _local, boolean _titular, boolean _jugando, int _valoracionEM){
		codigo = _codigo;
		dorsal = _dorsal;
		nombre = _nombre;
		position = _position;
		minutosJugados = _minutosJugados;
		puntos = _puntos;
		tiros1Intentados = _tiros1Intentados;
		tiros1Acertados = _tiros1Acertados;
		tiros2Intentados = _tiros2Intentados;
		tiros2Acertados = _tiros2Acertados;
		tiros3Intentados = _tiros3Intentados;
		tiros3Acertados = _tiros3Acertados;
		asistencias = _asistencias;
		robos = _robos;
		tapones = _tapones;
		perdidas = _perdidas;
		faltas = _faltas;
		rebotesAtaque = _rebotesAtaque;
		rebotesDefensa = _rebotesDefensa;
		local = _local;
		titular = _titular;
		jugando = _jugando;
		valoracionEM = _valoracionEM;
	}
	
	/**
	 * Reads the keys written by getBundle. A missing key gives Bundle's default (null, 0 or false)
	 * rather than an error, so the key names in both methods must stay identical.
	 */
	public EnvivoAlineacionJugadorBaloncesto (Bundle bundle){
		codigo = bundle.getString("codigo");
		dorsal = bundle.getString("dorsal");
		nombre = bundle.getString("nombre");
		position = bundle.getInt("position");
		local = bundle.getBoolean("local");
		titular = bundle.getBoolean("titular");
		jugando = bundle.getBoolean("jugando");
		minutosJugados = bundle.getString("minutosJugados");
		puntos = bundle.getInt("puntos");
		tiros1Intentados = bundle.getInt("tiros1Intentados");
		tiros1Acertados = bundle.getInt("tiros1Acertados");
		tiros2Intentados = bundle.getInt("tiros2Intentados");
		tiros2Acertados = bundle.getInt("tiros2Acertados");
		tiros3Intentados = bundle.getInt("tiros3Intentados");
		tiros3Acertados = bundle.getInt("tiros3Acertados");
		asistencias = bundle.getInt("asistencias");
		robos = bundle.getInt("robos");
		tapones = bundle.getInt("tapones");
		perdidas = bundle.getInt("perdidas");
		faltas = bundle.getInt("faltas");
		rebotesAtaque = bundle.getInt("rebotesAtaque");
		rebotesDefensa = bundle.getInt("rebotesDefensa");
		valoracionEM = bundle.getInt("valoracionEM");
	}
	
	/**
	 * Builds a new Bundle on every call. It uses the same key set that the Bundle constructor
	 * reads back.
	 */
	public Bundle getBundle (){
		Bundle bundle = new Bundle();
		bundle.putString("codigo",codigo );
		bundle.putString("dorsal",dorsal );
		bundle.putString("nombre",nombre );
		bundle.putInt("position",position );
		bundle.putBoolean("local",local );
		bundle.putBoolean("titular",titular );
		bundle.putBoolean("jugando",jugando );
		bundle.putString("minutosJugados",minutosJugados );
		bundle.putInt("puntos",puntos );
		bundle.putInt("tiros1Intentados",tiros1Intentados );
		bundle.putInt("tiros1Acertados",tiros1Acertados );
		bundle.putInt("tiros2Intentados",tiros2Intentados );
		bundle.putInt("tiros2Acertados",tiros2Acertados );
		bundle.putInt("tiros3Intentados",tiros3Intentados );
		bundle.putInt("tiros3Acertados",tiros3Acertados );
		bundle.putInt("asistencias",asistencias );
		bundle.putInt("robos",robos );
		bundle.putInt("tapones",tapones );
		bundle.putInt("perdidas",perdidas );
		bundle.putInt("faltas",faltas );
		bundle.putInt("rebotesAtaque",rebotesAtaque );
		bundle.putInt("rebotesDefensa",rebotesDefensa );
		bundle.putInt("valoracionEM",valoracionEM );
		
		return bundle;
	}
	
	
	
	/**
	 * Returns a string resource id, not the text. The caller resolves it through Resources.
	 */
	public int getPositionName(){
		switch (getPosition()){
			
			case POSITION_BASE:
				return R.string.estadisticas_jugador_base_name;
			case POSITION_ESCOLTA:
				return R.string.estadisticas_jugador_escolta_name;
			case POSITION_ALERO:
				return R.string.estadisticas_jugador_alero_name;
			case POSITION_ALA_PIVOT:
				return R.string.estadisticas_jugador_ala_pivot_name;
			case POSITION_PIVOT:
				return R.string.estadisticas_jugador_pivot_name;
			default:
				 // Covers positions that are unset or outside 1 to 5.
				 return R.string.estadisticas_jugador_no_position;
		}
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
	 * @return the position
	 */
	public int getPosition() {
		return position;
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
	 * @return the tiros1Intentados
	 */
	public int getTiros1Intentados() {
		return tiros1Intentados;
	}
	/**
	 * @param tiros1Intentados the tiros1Intentados to set
	 */
	public void setTiros1Intentados(int tiros1Intentados) {
		this.tiros1Intentados = tiros1Intentados;
	}
	/**
	 * @return the tiros1Acertados
	 */
	public int getTiros1Acertados() {
		return tiros1Acertados;
	}
	/**
	 * @param tiros1Acertados the tiros1Acertados to set
	 */
	public void setTiros1Acertados(int tiros1Acertados) {
		this.tiros1Acertados = tiros1Acertados;
	}
	/**
	 * @return the tiros2Intentados
	 */
	public int getTiros2Intentados() {
		return tiros2Intentados;
	}
	/**
	 * @param tiros2Intentados the tiros2Intentados to set
	 */
	public void setTiros2Intentados(int tiros2Intentados) {
		this.tiros2Intentados = tiros2Intentados;
	}
	/**
	 * @return the tiros2Acertados
	 */
	public int getTiros2Acertados() {
		return tiros2Acertados;
	}
	/**
	 * @param tiros2Acertados the tiros2Acertados to set
	 */
	public void setTiros2Acertados(int tiros2Acertados) {
		this.tiros2Acertados = tiros2Acertados;
	}
	/**
	 * @return the tiros3Intentados
	 */
	public int getTiros3Intentados() {
		return tiros3Intentados;
	}

	/**
	 * @param tiros3Intentados the tiros3Intentados to set
	 */
	public void setTiros3Intentados(int tiros3Intentados) {
		this.tiros3Intentados = tiros3Intentados;
	}

	/**
	 * @return the tiros3Acertados
	 */
	public int getTiros3Acertados() {
		return tiros3Acertados;
	}

	/**
	 * @param tiros3Acertados the tiros3Acertados to set
	 */
	public void setTiros3Acertados(int tiros3Acertados) {
		this.tiros3Acertados = tiros3Acertados;
	}

	/**
	 * @return the asistencias
	 */
	public int getAsistencias() {
		return asistencias;
	}
	/**
	 * @param asistencias the asistencias to set
	 */
	public void setAsistencias(int asistencias) {
		this.asistencias = asistencias;
	}
	/**
	 * @return the robos
	 */
	public int getRobos() {
		return robos;
	}
	/**
	 * @param robos the robos to set
	 */
	public void setRobos(int robos) {
		this.robos = robos;
	}
	/**
	 * @return the tapones
	 */
	public int getTapones() {
		return tapones;
	}
	/**
	 * @param tapones the tapones to set
	 */
	public void setTapones(int tapones) {
		this.tapones = tapones;
	}
	/**
	 * @return the perdidas
	 */
	public int getPerdidas() {
		return perdidas;
	}
	/**
	 * @param perdidas the perdidas to set
	 */
	public void setPerdidas(int perdidas) {
		this.perdidas = perdidas;
	}
	/**
	 * @return the faltas
	 */
	public int getFaltas() {
		return faltas;
	}
	/**
	 * @param faltas the faltas to set
	 */
	public void setFaltas(int faltas) {
		this.faltas = faltas;
	}
	/**
	 * @return the puntos
	 */
	public int getPuntos() {
		return puntos;
	}
	/**
	 * @param puntos the puntos to set
	 */
	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}


	/**
	 * @return the rebotesAtaque
	 */
	public int getRebotesAtaque() {
		return rebotesAtaque;
	}


	/**
	 * @param rebotesAtaque the rebotesAtaque to set
	 */
	public void setRebotesAtaque(int rebotesAtaque) {
		this.rebotesAtaque = rebotesAtaque;
	}


	/**
	 * @return the rebotesDefensa
	 */
	public int getRebotesDefensa() {
		return rebotesDefensa;
	}


	/**
	 * @param rebotesDefensa the rebotesDefensa to set
	 */
	public void setRebotesDefensa(int rebotesDefensa) {
		this.rebotesDefensa = rebotesDefensa;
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
	 * @return the jugando
	 */
	public boolean isJugando() {
		return jugando;
	}

	/**
	 * @param jugando the jugando to set
	 */
	public void setJugando(boolean jugando) {
		this.jugando = jugando;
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

	/**
	 * @return the valoracionEM
	 */
	public int getValoracionEM() {
		return valoracionEM;
	}

	/**
	 * @param valoracionEM the valoracionEM to set
	 */
	public void setValoracionEM(int valoracionEM) {
		this.valoracionEM = valoracionEM;
	}
	

}
