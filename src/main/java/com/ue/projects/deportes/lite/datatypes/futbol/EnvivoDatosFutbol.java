/*
 * Holds the live data of one football match on top of the shared match data in
 * EnvivoDatosPartidos. It adds the minute, the penalty shoot-out, both coaches with their
 * formation, four player lists (starters and bench for each side), highlight events and paired
 * local/visitor statistics. An object is built from explicit values, from an Android Bundle, or
 * empty and then filled through setters and the add methods. getBundle writes every field under
 * the same keys the Bundle constructor reads, so the two must change together. Each list is stored
 * as a count key plus one nested Bundle per element, keyed by a prefix and the element's index.
 */
package com.ue.projects.deportes.lite.datatypes.futbol;

import android.os.Bundle;

import com.ue.projects.deportes.lite.datatypes.EnvivoAlineacionEntrenador;
import com.ue.projects.deportes.lite.datatypes.EnvivoDatosPartidos;
import com.ue.projects.deportes.lite.datatypes.HighLightItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * The superclass constructors and getBundle handle teams, goals, half, status, date, time, venue,
 * referee and crest URLs; this class layers the football data on top of them.
 */
public class EnvivoDatosFutbol extends EnvivoDatosPartidos {
	
	/**
	 * Match minute as a float, saved and restored with putFloat/getFloat under "minuto".
	 */
	protected float minuto;
	/**
	 * Shoot-out flag and shoot-out scores; the scores are strings, like the goals passed to the
	 * base constructor.
	 */
	private boolean tandaPenaltis;
	private String penaltisLocal;
	private String penaltisVisitante;
	
	/**
	 * Each coach object also carries its side's formation, which getSistemaLocal and
	 * getSistemaVisitante read and write.
	 */
	protected EnvivoAlineacionEntrenador entrenadorLocal;
	protected EnvivoAlineacionEntrenador entrenadorVisitante;
	
	/**
	 * Starting players and bench for each side. Every constructor leaves these lists non-null, but
	 * the setters store whatever they receive.
	 */
	private ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresCampoLocal;
	private ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresBanquilloLocal;
	private ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresCampoVisitante;
	private ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresBanquilloVisitante;
	private ArrayList<HighLightItem> highLights;
	
	/**
	 * Paired statistics, L for the local side and V for the visitor. They are boxed so that null
	 * can mean "not provided", and getBundle skips any null value.
	 */
	private Float posesionL;
	private Float posesionV;
	private Integer tirosPuertaL;
	private Integer tirosPuertaV;
	private Integer cornersL;
	private Integer cornersV;
	private Integer faltasCometidasL;
	private Integer faltasCometidasV;
	private Integer balonesPerdidosL;
	private Integer balonesPerdidosV;
	private Integer paradasL;
	private Integer paradasV;
	private Integer tarjetasAmarillasL;
	private Integer tarjetasAmarillasV;
	private Integer tarjetasRojasL;
	private Integer tarjetasRojasV;
	private Integer balonesRecuperadosL;
	private Integer balonesRecuperadosV;


	/**
	 * Leaves every list empty and gives both coaches a null formation and name, so the add methods
	 * and getBundle can run on a freshly made object. The third coach argument is true for the
	 * local side and false for the visitor, as in the other constructors.
	 */
	public EnvivoDatosFutbol() {
		super();
		if (jugadoresCampoLocal == null) jugadoresCampoLocal = new ArrayList<EnvivoAlineacionJugadorFutbol>();
		if (jugadoresBanquilloLocal == null) jugadoresBanquilloLocal = new ArrayList<EnvivoAlineacionJugadorFutbol>();
		if (jugadoresCampoVisitante == null) jugadoresCampoVisitante = new ArrayList<EnvivoAlineacionJugadorFutbol>();
		if (jugadoresBanquilloVisitante == null) jugadoresBanquilloVisitante = new ArrayList<EnvivoAlineacionJugadorFutbol>();
		if (highLights == null) highLights = new ArrayList<HighLightItem>();
		if (entrenadorLocal == null) entrenadorLocal = new EnvivoAlineacionEntrenador(null, null, true);
		if (entrenadorVisitante == null) entrenadorVisitante = new EnvivoAlineacionEntrenador(null, null, false);
	}
	
	/**
	 * Base fields go to super, and each side's formation and coach name are joined into one
	 * EnvivoAlineacionEntrenador. Statistics are kept as given, nulls included. The lists are
	 * stored by reference, so later changes the caller makes to them show up here.
	 */
	public EnvivoDatosFutbol(String equipoLocal, String equipoVisitante,
			String golesLocal, String golesVisitante, String sistemaLocal,
			String sistemaVisitante, String entrenadorLocal,
			String entrenadorVisitante, float minuto, int parte,
			int estado,
			boolean tandaPenaltis, String penaltisLocal,
			String penaltisVisitante,
			Float posesionL, Float posesionV,
			Integer tirosPuertaL, Integer tirosPuertaV,
			Integer cornersL, Integer cornersV,
			Integer faltasCometidasL,
			Integer faltasCometidasV, Integer balonesPerdidosL,
			Integer balonesPerdidosV, Integer paradasL, Integer paradasV,
			Integer tarjetasAmarillasL, Integer tarjetasAmarillasV,
			Integer tarjetasRojasL, Integer tarjetasRojasV,
			Integer balonesRecuperadosL, Integer balonesRecuperadosV, String fecha, String hora, String estadio, String arbitro, 
			String urlEscudoLocal, String urlEscudoVisitante,
			ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresCampoLocal,
			ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresBanquilloLocal,
			ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresCampoVisitante,
			ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresBanquilloVisitante, ArrayList<HighLightItem> highLights) {
		super(equipoLocal, equipoVisitante, golesLocal, golesVisitante, parte, estado, fecha, hora, estadio, arbitro, urlEscudoLocal, urlEscudoVisitante);
		this.minuto = minuto;
		this.tandaPenaltis = tandaPenaltis;
		this.penaltisLocal = penaltisLocal;
		this.penaltisVisitante = penaltisVisitante;
		this.entrenadorLocal = new EnvivoAlineacionEntrenador(sistemaLocal, entrenadorLocal, true);
		this.entrenadorVisitante = new EnvivoAlineacionEntrenador(sistemaVisitante, entrenadorVisitante, false);
	   
	    this.jugadoresCampoLocal = jugadoresCampoLocal;
	    this.jugadoresBanquilloLocal = jugadoresBanquilloLocal;
	    this.jugadoresCampoVisitante = jugadoresCampoVisitante;
	    this.jugadoresBanquilloVisitante = jugadoresBanquilloVisitante;
	    this.posesionL = posesionL;
		this.posesionV = posesionV;
		this.tirosPuertaL = tirosPuertaL;
		this.tirosPuertaV = tirosPuertaV;
		this.cornersL = cornersL;
		this.cornersV = cornersV;
		this.faltasCometidasL = faltasCometidasL;
		this.faltasCometidasV = faltasCometidasV;
		this.balonesPerdidosL = balonesPerdidosL;
		this.balonesPerdidosV = balonesPerdidosV;
		this.paradasL = paradasL;
		this.paradasV = paradasV;
		this.tarjetasAmarillasL = tarjetasAmarillasL;
		this.tarjetasAmarillasV = tarjetasAmarillasV;
		this.tarjetasRojasL = tarjetasRojasL;
		this.tarjetasRojasV = tarjetasRojasV;
		this.balonesRecuperadosL = balonesRecuperadosL;
		this.balonesRecuperadosV = balonesRecuperadosV;

	    
	    // Any null list is replaced with a new empty one, so the size() calls in getBundle and the
	    // add methods never meet a null list.
	    if (this.jugadoresCampoLocal == null) this.jugadoresCampoLocal = new ArrayList<EnvivoAlineacionJugadorFutbol>();
	    this.jugadoresBanquilloLocal = jugadoresBanquilloLocal;
	    if (this.jugadoresBanquilloLocal == null) this.jugadoresBanquilloLocal = new ArrayList<EnvivoAlineacionJugadorFutbol>();
	    this.jugadoresCampoVisitante = jugadoresCampoVisitante;
	    if (this.jugadoresCampoVisitante == null) this.jugadoresCampoVisitante = new ArrayList<EnvivoAlineacionJugadorFutbol>();
	    this.jugadoresBanquilloVisitante = jugadoresBanquilloVisitante;
	    if (this.jugadoresBanquilloVisitante == null) this.jugadoresBanquilloVisitante = new ArrayList<EnvivoAlineacionJugadorFutbol>();
	    this.highLights= highLights;
	    if (this.highLights == null) this.highLights = new ArrayList<HighLightItem>();
	}
	
	/**
	 * Rebuilds an object from a Bundle laid out by getBundle. Bundle.getFloat and getInt return 0
	 * for an absent key, so a statistic that was null when written comes back as 0, not null, and
	 * a missing "minuto" reads as 0.
	 */
	public EnvivoDatosFutbol(Bundle b) {
		super(b);
		
		this.minuto = b.getFloat("minuto");
		this.tandaPenaltis = b.getBoolean("tandaPenaltis");
		this.penaltisLocal = b.getString("penaltisLocal");
		this.penaltisVisitante = b.getString("penaltisVisitante");
		
		// Each coach is rebuilt from the nested Bundle that getBundle writes under its key.
		entrenadorLocal = new EnvivoAlineacionEntrenador(b.getBundle("entrenadorLocal"));
		entrenadorVisitante = new EnvivoAlineacionEntrenador(b.getBundle("entrenadorVisitante"));
		
		this.posesionL = b.getFloat("posesionL");
		this.posesionV = b.getFloat("posesionV");	
		this.tirosPuertaL = b.getInt("tirosPuertaL");
		this.tirosPuertaV = b.getInt("tirosPuertaV");	
		this.cornersL = b.getInt("cornersL");	
		this.cornersV = b.getInt("cornersV");	
		this.faltasCometidasL = b.getInt("faltasCometidasL");
		this.faltasCometidasV = b.getInt("faltasCometidasV");
		this.balonesPerdidosL = b.getInt("balonesPerdidosL");	
		this.balonesPerdidosV = b.getInt("balonesPerdidosV");	
		this.paradasL = b.getInt("paradasL");
		this.paradasV = b.getInt("paradasV");
		this.tarjetasAmarillasL = b.getInt("tarjetasAmarillasL");
		this.tarjetasAmarillasV = b.getInt("tarjetasAmarillasV");
		this.tarjetasRojasL = b.getInt("tarjetasRojasL");
		this.tarjetasRojasV = b.getInt("tarjetasRojasV");	
		this.balonesRecuperadosL = b.getInt("balonesRecuperadosL");
		this.balonesRecuperadosV = b.getInt("balonesRecuperadosV");	

		
		// Element counts written by getBundle as the list sizes. An absent count reads as 0 and
		// yields an empty list.
		int jugadoresCampoLocalCount = b.getInt("jclc");
		int jugadoresBanquilloLocalCount = b.getInt("jblc");
		int jugadoresCampoVisitanteCount = b.getInt("jcvc");
		int jugadoresBanquilloVisitanteCount = b.getInt("jbvc");
		int highLightsCount = b.getInt("hlc");
		
		jugadoresCampoLocal = new ArrayList<EnvivoAlineacionJugadorFutbol>();
		jugadoresBanquilloLocal = new ArrayList<EnvivoAlineacionJugadorFutbol>();
		jugadoresCampoVisitante = new ArrayList<EnvivoAlineacionJugadorFutbol>();
		jugadoresBanquilloVisitante = new ArrayList<EnvivoAlineacionJugadorFutbol>();
		
		// Each element sits under a prefix plus its index; with "jclc" = 11 the starters are read
		// from "jcl0" through "jcl10". A missing entry is skipped rather than failing, so a
		// rebuilt list can be shorter than its count and later elements move down.
		int i;
		Bundle jug;
		for (i=0;i<jugadoresCampoLocalCount;i++) {
			jug = b.getBundle("jcl"+i);
			if (jug!=null) jugadoresCampoLocal.add(new EnvivoAlineacionJugadorFutbol(jug));
		}
		for (i=0;i<jugadoresBanquilloLocalCount;i++) {
			jug = b.getBundle("jbl"+i);
			if (jug!=null) jugadoresBanquilloLocal.add(new EnvivoAlineacionJugadorFutbol(jug));
		}
		for (i=0;i<jugadoresCampoVisitanteCount;i++) {
			jug = b.getBundle("jcv"+i);
			if (jug!=null) jugadoresCampoVisitante.add(new EnvivoAlineacionJugadorFutbol(jug));
		}
		for (i=0;i<jugadoresBanquilloVisitanteCount;i++) {
			jug = b.getBundle("jbv"+i);
			if (jug!=null) jugadoresBanquilloVisitante.add(new EnvivoAlineacionJugadorFutbol(jug));
		}
		

		// Highlights use the same scheme, with the count in "hlc" and the items in "hl0", "hl1"
		// and so on.
		Bundle highlight;
		highLights = new ArrayList<HighLightItem>();
		for (i=0;i<highLightsCount;i++) {
			highlight = b.getBundle("hl"+i);
			if (highlight!=null) highLights.add(new HighLightItem(highlight));
		}
			
	}
	
	/**
	 * Starts from the superclass Bundle so base and football fields share one Bundle. Both coaches
	 * and all five lists must be non-null, since their getBundle and size() are called without
	 * checks; the setters can break this by storing null.
	 */
	@Override
	public Bundle getBundle() {
		Bundle b = super.getBundle();
		
		b.putFloat("minuto", this.minuto);
		b.putBoolean("tandaPenaltis", this.tandaPenaltis);
		b.putString("penaltisLocal", this.penaltisLocal);
		b.putString("penaltisVisitante", this.penaltisVisitante);
		
		b.putBundle("entrenadorLocal", this.entrenadorLocal.getBundle());
		b.putBundle("entrenadorVisitante", this.entrenadorVisitante.getBundle());
		
		// A null statistic is left out rather than written, so its key is absent in the result.
		if (this.posesionL != null) b.putFloat("posesionL", this.posesionL);
		if (this.posesionV != null) b.putFloat("posesionV", this.posesionV);	
		if (this.tirosPuertaL != null) b.putInt("tirosPuertaL", this.tirosPuertaL);
		if (this.tirosPuertaV != null) b.putInt("tirosPuertaV", this.tirosPuertaV);	
		if (this.cornersL != null) b.putInt("cornersL", this.cornersL);	
		if (this.cornersV != null) b.putInt("cornersV", this.cornersV);	
		if (this.faltasCometidasL != null) b.putInt("faltasCometidasL", this.faltasCometidasL);
		if (this.faltasCometidasV != null) b.putInt("faltasCometidasV", this.faltasCometidasV);
		if (this.balonesPerdidosL != null) b.putInt("balonesPerdidosL", this.balonesPerdidosL);	
		if (this.balonesPerdidosV != null) b.putInt("balonesPerdidosV", this.balonesPerdidosV);	
		if (this.paradasL != null) b.putInt("paradasL", this.paradasL);
		if (this.paradasV != null) b.putInt("paradasV", this.paradasV);
		if (this.tarjetasAmarillasL != null) b.putInt("tarjetasAmarillasL", this.tarjetasAmarillasL);
		if (this.tarjetasAmarillasV != null) b.putInt("tarjetasAmarillasV", this.tarjetasAmarillasV);
		if (this.tarjetasRojasL != null) b.putInt("tarjetasRojasL", this.tarjetasRojasL);
		if (this.tarjetasRojasV != null) b.putInt("tarjetasRojasV", this.tarjetasRojasV);	
		if (this.balonesRecuperadosL != null) b.putInt("balonesRecuperadosL", this.balonesRecuperadosL);
		if (this.balonesRecuperadosV != null) b.putInt("balonesRecuperadosV", this.balonesRecuperadosV);			
		
		// Counts are written alongside the elements so the reader knows how many indexed keys to
		// try; these key names must match the Bundle constructor exactly.
		b.putInt("jclc", jugadoresCampoLocal.size());
		b.putInt("jblc", jugadoresBanquilloLocal.size());
		b.putInt("jcvc", jugadoresCampoVisitante.size());
		b.putInt("jbvc", jugadoresBanquilloVisitante.size());
		b.putInt("hlc", highLights.size());
		
		// Element i goes under prefix plus i, counting from 0; three bench players become "jbl0",
		// "jbl1" and "jbl2".
		for (int i=0;i<jugadoresCampoLocal.size();i++) {
			b.putBundle("jcl"+i, jugadoresCampoLocal.get(i).getBundle());
		}
		for (int i=0;i<jugadoresBanquilloLocal.size();i++) {
			b.putBundle("jbl"+i, jugadoresBanquilloLocal.get(i).getBundle());
		}
		for (int i=0;i<jugadoresCampoVisitante.size();i++) {
			b.putBundle("jcv"+i, jugadoresCampoVisitante.get(i).getBundle());
		}
		for (int i=0;i<jugadoresBanquilloVisitante.size();i++) {
			b.putBundle("jbv"+i, jugadoresBanquilloVisitante.get(i).getBundle());
		}
		for (int i=0;i<highLights.size();i++) {
			b.putBundle("hl"+i, highLights.get(i).getBundle());
		}
		
		return b;
	}
	

	/**
	 * Fills the object with fixed sample match data plus random player and statistic values, so
	 * each call gives different numbers. It appends to the existing lists rather than replacing
	 * them, adding 22 starters, 12 substitutes and 8 highlights per call, and it relies on the
	 * lists being non-null as the constructors leave them.
	 */
	@Override
	public void autoFillDatos() {

		entrenadorLocal = new EnvivoAlineacionEntrenador("4-4-2", "J. Mourinho", true);
		entrenadorVisitante = new EnvivoAlineacionEntrenador("4-3-3", "J. Guardiola", false);
	
		golesLocal = "4";
		golesVisitante = "1";
		equipoLocal = "R. Madrid C.F.";
		equipoVisitante = "F.C. Barcelona";
		minuto = 40;
		parte = 2;
		estado=7;
		tandaPenaltis = false;
		penaltisLocal = "3";
		penaltisVisitante = "5";
		
		// Eleven starters per side, numbered 1 to 11. rand.nextInt(n) gives 0 to n-1, so
		// nextInt(90) yields 0..89 and nextInt(4) yields 0..3. The last argument is true for local
		// players and false for visitors, and the second-to-last is true for every starter.
		Random rand = new Random();
		for (int i=1;i<=11;i++) {
			jugadoresCampoLocal.add(new EnvivoAlineacionJugadorFutbol("", ""+i, "Jugador "+i , false, true,
				rand.nextInt(4), ""+rand.nextInt(90), rand.nextInt(3), rand.nextInt(3), rand.nextInt(1), ""+rand.nextInt(10),""+rand.nextInt(5), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(5), true, true));
				
			jugadoresCampoVisitante.add(new EnvivoAlineacionJugadorFutbol("", ""+i, "Jugador "+i, true, false,
					rand.nextInt(4), ""+rand.nextInt(90), rand.nextInt(3), rand.nextInt(3), rand.nextInt(1), ""+rand.nextInt(10),""+rand.nextInt(5), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(5), true, false));		
		}
		
		// Six substitutes per side, numbered 1 to 6. Unlike the starters, their second-to-last
		// argument is false and their seventh argument comes from nextInt(20) instead of
		// nextInt(90).
		for (int i=1;i<=6;i++) {
			jugadoresBanquilloLocal.add(new EnvivoAlineacionJugadorFutbol("", ""+i, "Suplente "+i, true, true, 
					rand.nextInt(4), ""+rand.nextInt(20), rand.nextInt(3), rand.nextInt(3), rand.nextInt(1), ""+rand.nextInt(10),""+rand.nextInt(5), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(5), false, true));
	
			jugadoresBanquilloVisitante.add(new EnvivoAlineacionJugadorFutbol("", ""+i, "Suplente "+i, false, false,
					rand.nextInt(4), ""+rand.nextInt(20), rand.nextInt(3), rand.nextInt(3), rand.nextInt(1), ""+rand.nextInt(10),""+rand.nextInt(5), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(10), ""+rand.nextInt(5), false, false));
		}
		
		
			// Fixed sample highlights, each given a type constant, a name string, a minute string
			// and a side constant.
			highLights.add(new HighLightItem(HighLightItem.TYPE_GOAL, "Cristiano Ronaldo", "23", HighLightItem.TEAM_LOCAL));
			highLights.add(new HighLightItem(HighLightItem.TYPE_YELLOW_CARD, "Pepe", "30", HighLightItem.TEAM_LOCAL));
			highLights.add(new HighLightItem(HighLightItem.TYPE_GOAL, "Cristiano Ronaldo", "44", HighLightItem.TEAM_LOCAL));
			highLights.add(new HighLightItem(HighLightItem.TYPE_RED_CARD, "Pepe", "58", HighLightItem.TEAM_LOCAL));
			highLights.add(new HighLightItem(HighLightItem.TYPE_GOAL, "Ozil", "67", HighLightItem.TEAM_LOCAL));
			highLights.add(new HighLightItem(HighLightItem.TYPE_RED_CARD, "Di Mar-a",	"70", HighLightItem.TEAM_LOCAL));
			highLights.add(new HighLightItem(HighLightItem.TYPE_SUBSTITUTION, "V. Valdes / Pinto", "71", HighLightItem.TEAM_VISITANTE));
			highLights.add(new HighLightItem(HighLightItem.TYPE_RED_CARD, "Messi", "83",HighLightItem.TEAM_VISITANTE));
	
			arbitro = "Mu--z Fern-ndez";
			estadio = "Campo de F-tbol de Vallecas";
			fecha = "S-b 01 de junio";
			hora = "21:00h";
			urlEscudoLocal = "http://www.veryicon.com/icon/png/Sport/Spanish%20Football%20Club/Real%20Madrid.png";
			urlEscudoVisitante = "http://www.veryicon.com/icon/png/Sport/Soccer%20teams/Barcelona%20FC%20logo.png";
			
			// Local possession is a whole number 0..79 and visitor possession is 100 minus it, so
			// the pair always sums to 100; for example, 55 gives 45. The other counts fall in
			// 0..n-1 for each nextInt(n), so red cards are 0 or 1.
			Random r = new Random();
			posesionL = new Float((r.nextInt(80)));
			posesionV = 100-posesionL;
			tirosPuertaL = r.nextInt(10);
			tirosPuertaV = r.nextInt(10);
			cornersL = r.nextInt(10);
			cornersV = r.nextInt(10);
			faltasCometidasL = r.nextInt(10);
			faltasCometidasV = r.nextInt(10);;
			balonesPerdidosL = r.nextInt(10);
			balonesPerdidosV = r.nextInt(10);;
			paradasL = r.nextInt(5);
			paradasV = r.nextInt(5);
			tarjetasAmarillasL = r.nextInt(5);
			tarjetasAmarillasV = r.nextInt(5);
			tarjetasRojasL = r.nextInt(2);
			tarjetasRojasV = r.nextInt(2);
			balonesRecuperadosL = r.nextInt(10);
			balonesRecuperadosV = r.nextInt(10);

	}

	
	/**
	 * The formation lives on the coach object, so this returns null when there is no local coach.
	 */
	public String getSistemaLocal() {
		
		return (entrenadorLocal!=null ? entrenadorLocal.getTactica() : null);
		
	}
	
	/**
	 * Does nothing when the local coach is null, so the formation is dropped in that case.
	 */
	public void setSistemaLocal(String sistemaLocal) {
		
		if (entrenadorLocal!=null) {
			entrenadorLocal.setTactica(sistemaLocal);
		}
	}
	
	/**
	 * Same as the local pair, for the visiting coach.
	 */
	public String getSistemaVisitante() {
		
		return (entrenadorVisitante!=null ? entrenadorVisitante.getTactica() : null);
		
	}
	
	public void setSistemaVisitante(String sistemaVisitante) {
		
		if (entrenadorVisitante!=null) {
			entrenadorVisitante.setTactica(sistemaVisitante);
		}
	}

	/**
	 * Getters return the live list, so a caller's changes alter this object and what getBundle
	 * writes.
	 */
	public ArrayList<EnvivoAlineacionJugadorFutbol> getJugadoresCampoLocal() {
		return jugadoresCampoLocal;
	}
	/**
	 * Setters store the reference as given; null is accepted here, but getBundle then throws a
	 * NullPointerException at size().
	 */
	public void setJugadoresCampoLocal(
			ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresCampoLocal) {
		this.jugadoresCampoLocal = jugadoresCampoLocal;
	}
	public ArrayList<EnvivoAlineacionJugadorFutbol> getJugadoresBanquilloLocal() {
		return jugadoresBanquilloLocal;
	}
	public void setJugadoresBanquilloLocal(
			ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresBanquilloLocal) {
		this.jugadoresBanquilloLocal = jugadoresBanquilloLocal;
	}
	public ArrayList<EnvivoAlineacionJugadorFutbol> getJugadoresCampoVisitante() {
		return jugadoresCampoVisitante;
	}
	public void setJugadoresCampoVisitante(
			ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresCampoVisitante) {
		this.jugadoresCampoVisitante = jugadoresCampoVisitante;
	}
	public ArrayList<EnvivoAlineacionJugadorFutbol> getJugadoresBanquilloVisitante() {
		return jugadoresBanquilloVisitante;
	}
	public void setJugadoresBanquilloVisitante(
			ArrayList<EnvivoAlineacionJugadorFutbol> jugadoresBanquilloVisitante) {
		this.jugadoresBanquilloVisitante = jugadoresBanquilloVisitante;
	}
	
    /**
     * Each add method ignores a null player and does nothing if the target list has been set to
     * null.
     */
    public void addToCampoLocal(EnvivoAlineacionJugadorFutbol jugador) {
    	if (jugadoresCampoLocal!=null && jugador!=null) jugadoresCampoLocal.add(jugador);
    }
    public void addToBanquilloLocal(EnvivoAlineacionJugadorFutbol jugador) {
    	if (jugadoresBanquilloLocal!=null && jugador!=null) jugadoresBanquilloLocal.add(jugador);
    }
    public void addToCampoVisitante(EnvivoAlineacionJugadorFutbol jugador) {
    	if (jugadoresCampoVisitante!=null && jugador!=null) jugadoresCampoVisitante.add(jugador);
    }
    public void addToBanquilloVisitante(EnvivoAlineacionJugadorFutbol jugador) {
    	if (jugadoresBanquilloVisitante!=null && jugador!=null) jugadoresBanquilloVisitante.add(jugador);
    }
    
    /**
     * Same rule for highlights: a null item or a null list means nothing is added.
     */
    public void addHighLight(HighLightItem item) {
    	if (highLights!=null && item!=null) highLights.add(item);
    }
	public String getPenaltisLocal() {
		return penaltisLocal;
	}
	public void setPenaltisLocal(String penaltisLocal) {
		this.penaltisLocal = penaltisLocal;
	}
	public String getPenaltisVisitante() {
		return penaltisVisitante;
	}
	public void setPenaltisVisitante(String penaltisVisitante) {
		this.penaltisVisitante = penaltisVisitante;
	}
	/**
	 * The shoot-out flag is kept separately from the shoot-out scores; all three are saved and
	 * restored by the Bundle round trip.
	 */
	public boolean isTandaPenaltis() {
		return tandaPenaltis;
	}
	public void setTandaPenaltis(boolean tandaPenaltis) {
		this.tandaPenaltis = tandaPenaltis;
	}
	public ArrayList<HighLightItem> getHighLights() {
		return highLights;
	}
	/**
	 * Stores the reference as given; a null list here makes getBundle throw when it reads the
	 * highlight count.
	 */
	public void setHighLights(ArrayList<HighLightItem> highLights) {
		this.highLights = highLights;
	}
	/**
	 * Plain accessors for the paired statistics; null is allowed and means getBundle omits that
	 * key.
	 */
	public Float getPosesionL() {
		return posesionL;
	}
	public void setPosesionL(Float posesionL) {
		this.posesionL = posesionL;
	}
	public Float getPosesionV() {
		return posesionV;
	}
	public void setPosesionV(Float posesionV) {
		this.posesionV = posesionV;
	}
	public Integer getTirosPuertaL() {
		return tirosPuertaL;
	}
	public void setTirosPuertaL(Integer tirosPuertaL) {
		this.tirosPuertaL = tirosPuertaL;
	}
	public Integer getTirosPuertaV() {
		return tirosPuertaV;
	}
	public void setTirosPuertaV(Integer tirosPuertaV) {
		this.tirosPuertaV = tirosPuertaV;
	}
	public Integer getCornersL() {
		return cornersL;
	}
	public void setCornersL(Integer cornersL) {
		this.cornersL = cornersL;
	}
	public Integer getCornersV() {
		return cornersV;
	}
	public void setCornersV(Integer cornersV) {
		this.cornersV = cornersV;
	}
	public Integer getFaltasCometidasL() {
		return faltasCometidasL;
	}
	public void setFaltasCometidasL(Integer faltasCometidasL) {
		this.faltasCometidasL = faltasCometidasL;
	}
	public Integer getFaltasCometidasV() {
		return faltasCometidasV;
	}
	public void setFaltasCometidasV(Integer faltasCometidasV) {
		this.faltasCometidasV = faltasCometidasV;
	}
	public Integer getBalonesPerdidosL() {
		return balonesPerdidosL;
	}
	public void setBalonesPerdidosL(Integer balonesPerdidosL) {
		this.balonesPerdidosL = balonesPerdidosL;
	}
	public Integer getBalonesPerdidosV() {
		return balonesPerdidosV;
	}
	public void setBalonesPerdidosV(Integer balonesPerdidosV) {
		this.balonesPerdidosV = balonesPerdidosV;
	}
	public Integer getParadasL() {
		return paradasL;
	}
	public void setParadasL(Integer paradasL) {
		this.paradasL = paradasL;
	}
	public Integer getParadasV() {
		return paradasV;
	}
	public void setParadasV(Integer paradasV) {
		this.paradasV = paradasV;
	}
	public Integer getTarjetasAmarillasL() {
		return tarjetasAmarillasL;
	}
	public void setTarjetasAmarillasL(Integer tarjetasAmarillasL) {
		this.tarjetasAmarillasL = tarjetasAmarillasL;
	}
	public Integer getTarjetasAmarillasV() {
		return tarjetasAmarillasV;
	}
	public void setTarjetasAmarillasV(Integer tarjetasAmarillasV) {
		this.tarjetasAmarillasV = tarjetasAmarillasV;
	}
	public Integer getTarjetasRojasL() {
		return tarjetasRojasL;
	}
	public void setTarjetasRojasL(Integer tarjetasRojasL) {
		this.tarjetasRojasL = tarjetasRojasL;
	}
	public Integer getTarjetasRojasV() {
		return tarjetasRojasV;
	}
	public void setTarjetasRojasV(Integer tarjetasRojasV) {
		this.tarjetasRojasV = tarjetasRojasV;
	}
	public Integer getBalonesRecuperadosL() {
		return balonesRecuperadosL;
	}
	public void setBalonesRecuperadosL(Integer balonesRecuperadosL) {
		this.balonesRecuperadosL = balonesRecuperadosL;
	}
	public Integer getBalonesRecuperadosV() {
		return balonesRecuperadosV;
	}
	public void setBalonesRecuperadosV(Integer balonesRecuperadosV) {
		this.balonesRecuperadosV = balonesRecuperadosV;
	}



	/**
	 * Replacing a coach also replaces that side's formation, since the formation is stored on the
	 * coach. A null coach makes getSistemaLocal return null and makes getBundle throw.
	 */
	public EnvivoAlineacionEntrenador getEntrenadorLocal() {
		return entrenadorLocal;
	}

	public void setEntrenadorLocal(EnvivoAlineacionEntrenador entrenadorLocal) {
		this.entrenadorLocal = entrenadorLocal;
	}

	public EnvivoAlineacionEntrenador getEntrenadorVisitante() {
		return entrenadorVisitante;
	}

	public void setEntrenadorVisitante(
			EnvivoAlineacionEntrenador entrenadorVisitante) {
		this.entrenadorVisitante = entrenadorVisitante;
	}

	/**
	 * Minute as last set by a constructor, setMinuto or autoFillDatos, which sets it to 40.
	 */
	public float getMinuto() {
		return minuto;
	}

	public void setMinuto(float minuto) {
		this.minuto = minuto;
	}
	
	
}
