/*
 * Holds live basketball match data on top of the general match fields of EnvivoDatosPartidos: a
 * clock string, paired attempted and made shot counters per side, other per-side counters, two
 * player lists and a list of partial score strings. getBundle writes the parent's fields and then
 * these into an Android Bundle, flattening each list into a count key plus indexed keys, and the
 * Bundle constructor reads the same keys back, so the key names in both methods must stay
 * identical. Every constructor leaves the three lists non-null, which the add methods,
 * getJugadoresTitulares and getBundle rely on. autoFillDatos fills the object with a sample match.
 */
package com.ue.projects.deportes.lite.datatypes.baloncesto;

import android.os.Bundle;

import com.ue.projects.deportes.lite.datatypes.EnvivoDatosPartidos;

import java.util.ArrayList;
import java.util.Random;

public class EnvivoDatosBaloncesto extends EnvivoDatosPartidos {

	/**
	 * Clock text kept as a String and never parsed here; the sample data uses the form "08:23".
	 */
	private String minuto;
	
	/**
	 * Counters come in Intentados/Acertados pairs for each shot kind 1, 2 and 3, with an L or V
	 * suffix selecting the side; nothing here checks that a made count stays at or below its
	 * attempted count.
	 */
	private int tiros1LIntentados;
	private int tiros1LAcertados;
	private int tiros2LIntentados;
	private int tiros2LAcertados;
	private int tiros3LIntentados;
	private int tiros3LAcertados;
	private int tiros1VIntentados;
	private int tiros1VAcertados;
	private int tiros2VIntentados;
	private int tiros2VAcertados;
	private int tiros3VIntentados;
	private int tiros3VAcertados;
	/**
	 * Remaining per-side counters, each with an L and a V field, stored as given and copied one to
	 * one into and out of the Bundle.
	 */
	private int asistenciasL;
	private int asistenciasV;
	private int robosL;
	private int robosV;
	private int taponesL;
	private int taponesV;
	private int perdidasL;
	private int perdidasV;
	private int faltasL;
	private int faltasV;
	private int rebotesAtaqueL;
	private int rebotesDefensaL;
	private int rebotesAtaqueV;
	private int rebotesDefensaV;
	
	/**
	 * Player lists for each side; getters hand out these live references, so callers that add or
	 * remove entries change this object's state directly.
	 */
	private ArrayList<EnvivoAlineacionJugadorBaloncesto> jugadoresLocal;
	private ArrayList<EnvivoAlineacionJugadorBaloncesto> jugadoresVisitante;
	/**
	 * Partial scores as free text such as "21-30", one entry per period, stored in insertion
	 * order.
	 */
	private ArrayList<String> parciales;
	
	/**
	 * Default constructor for callers that fill fields afterwards through setters or
	 * autoFillDatos.
	 */
	public EnvivoDatosBaloncesto() {
		super();
		
		// Guarantees non-null lists so that addToLocal, addToVisitante and getBundle can be used
		// right after construction.
		if(jugadoresLocal == null){
			jugadoresLocal = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();
		}
		
		if(jugadoresVisitante == null){
			jugadoresVisitante = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();
		}
		
		if(parciales == null){
			parciales = new ArrayList<String>();
		}
	}

	/**
	 * Full constructor: shared match fields go to the parent, the rest are stored directly, and
	 * the list arguments are kept by reference rather than copied.
	 */
	public EnvivoDatosBaloncesto(String equipoLocal, String equipoVisitante, String golesLocal,
			String golesVisitante, String minuto, int parte, int estado,
			String fecha, String hora, String estadio, String urlEscudoLocal,
			String urlEscudoVisitante, int tiros1lIntentados, int tiros1lAcertados,
			int tiros2lIntentados, int tiros2lAcertados, int tiros3lIntentados,
			int tiros3lAcertados, int tiros1vIntentados, int tiros1vAcertados,
			int tiros2vIntentados, int tiros2vAcertados, int tiros3vIntentados,
			int tiros3vAcertados, int asistenciasL, int asistenciasV, int robosL,
			int robosV, int taponesL, int taponesV, int perdidasL, int perdidasV,
			int faltasL, int faltasV, int rebotesAtaqueL, int rebotesDefensaL,
			int rebotesAtaqueV, int rebotesDefensaV,
			ArrayList<EnvivoAlineacionJugadorBaloncesto> jugadoresLocal,
			ArrayList<EnvivoAlineacionJugadorBaloncesto> jugadoresVisitante,
			ArrayList<String> parciales) {
		
		// The parent receives null in the slot between estadio and urlEscudoLocal; this
		// constructor takes no value for it.
		super(equipoLocal, equipoVisitante, golesLocal, golesVisitante, parte,
				estado, fecha, hora, estadio, null, urlEscudoLocal,
				urlEscudoVisitante);
		
		this.minuto = minuto;
		this.tiros1LIntentados = tiros1lIntentados;
		this.tiros1LAcertados = tiros1lAcertados;
		this.tiros2LIntentados = tiros2lIntentados;
		this.tiros2LAcertados = tiros2lAcertados;
		this.tiros3LIntentados = tiros3lIntentados;
		this.tiros3LAcertados = tiros3lAcertados;
		this.tiros1VIntentados = tiros1vIntentados;
		this.tiros1VAcertados = tiros1vAcertados;
		this.tiros2VIntentados = tiros2vIntentados;
		this.tiros2VAcertados = tiros2vAcertados;
		this.tiros3VIntentados = tiros3vIntentados;
		this.tiros3VAcertados = tiros3vAcertados;
		this.asistenciasL = asistenciasL;
		this.asistenciasV = asistenciasV;
		this.robosL = robosL;
		this.robosV = robosV;
		this.taponesL = taponesL;
		this.taponesV = taponesV;
		this.perdidasL = perdidasL;
		this.perdidasV = perdidasV;
		this.faltasL = faltasL;
		this.faltasV = faltasV;
		// Lists are kept by reference, so later changes the caller makes to the lists it passed in
		// show up in this object.
		this.jugadoresLocal = jugadoresLocal;
		this.jugadoresVisitante = jugadoresVisitante;
		this.rebotesAtaqueL = rebotesAtaqueL;
		this.rebotesDefensaL = rebotesDefensaL;
		this.rebotesAtaqueV = rebotesAtaqueV;
		this.rebotesDefensaV = rebotesDefensaV;
		this.parciales = parciales;
		
		// A null list argument is replaced by an empty list, so passing null for any of the three
		// lists is allowed and yields an empty list.
		if(this.jugadoresLocal == null){
			this.jugadoresLocal = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();
		}
		
		if(this.jugadoresVisitante == null){
			this.jugadoresVisitante = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();
		}
		
		if(this.parciales == null){
			this.parciales = new ArrayList<String>();
		}
	}
	
	/**
	 * Rebuilds an object from a Bundle produced by getBundle; the parent constructor restores the
	 * shared match fields first.
	 */
	public EnvivoDatosBaloncesto(Bundle b) {
		super(b);
		
		// Keys missing from the Bundle leave minuto null and every int counter 0, since getInt
		// falls back to 0.
		this.minuto = b.getString("minuto");
		this.tiros1LIntentados = b.getInt("tiros1LIntentados");
		this.tiros1LAcertados = b.getInt("tiros1LAcertados");
		this.tiros2LIntentados = b.getInt("tiros2LIntentados");
		this.tiros2LAcertados = b.getInt("tiros2LAcertados");
		this.tiros3LIntentados = b.getInt("tiros3LIntentados");
		this.tiros3LAcertados = b.getInt("tiros3LAcertados");
		this.tiros1VIntentados = b.getInt("tiros1VIntentados");
		this.tiros1VAcertados = b.getInt("tiros1VAcertados");
		this.tiros2VIntentados = b.getInt("tiros2VIntentados");
		this.tiros2VAcertados = b.getInt("tiros2VAcertados");
		this.tiros3VIntentados = b.getInt("tiros3VIntentados");
		this.tiros3VAcertados = b.getInt("tiros3VAcertados");
		this.asistenciasL = b.getInt("asistenciasL");
		this.asistenciasV = b.getInt("asistenciasV");
		this.robosL = b.getInt("robosL");
		this.robosV = b.getInt("robosV");
		this.taponesL = b.getInt("taponesL");
		this.taponesV = b.getInt("taponesV");
		this.perdidasL = b.getInt("perdidasL");
		this.perdidasV = b.getInt("perdidasV");
		this.faltasL = b.getInt("faltasL");
		this.faltasV = b.getInt("faltasV");
		this.rebotesAtaqueL = b.getInt("rebotesAtaqueL");
		this.rebotesDefensaL = b.getInt("rebotesDefensaL");
		this.rebotesAtaqueV = b.getInt("rebotesAtaqueV");
		this.rebotesDefensaV = b.getInt("rebotesDefensaV");
		
		// Each list was flattened into a count under "jl", "jv" or "pc"; a missing count reads as
		// 0 and gives an empty list.
		int jugadoresLocalCount = b.getInt("jl");
		int jugadoresVisitanteCount = b.getInt("jv");
		int parcialesCount = b.getInt("pc");
		
		// Lists are always freshly created here, so the result never shares list instances with
		// any earlier object.
		jugadoresLocal = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();
		jugadoresVisitante = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();
		this.parciales = new ArrayList<String>();
		
		Bundle jug;
		String parcial;
		
		// Reads players from keys "jl0", "jl1" and so on up to the stored count; for a count of 3
		// it reads "jl0", "jl1" and "jl2", and a missing nested Bundle is skipped rather than
		// added as null.
		for(int i = 0; i < jugadoresLocalCount; i++){
			jug = b.getBundle("jl"+i);
			if(jug != null){
				jugadoresLocal.add(new EnvivoAlineacionJugadorBaloncesto(jug));
			}
		}
		
		// Same scheme for the visiting side under "jv" plus index, each nested Bundle rebuilt by
		// the player class's own Bundle constructor.
		for(int i = 0; i < jugadoresVisitanteCount; i++){
			jug = b.getBundle("jv"+i);
			if(jug != null){
				jugadoresVisitante.add(new EnvivoAlineacionJugadorBaloncesto(jug));
			}
		}
		
		// Partial scores are read from "parcial" plus index; a null string is skipped, so the list
		// can end up shorter than the stored count.
		for(int i = 0; i < parcialesCount; i++){
			parcial = b.getString("parcial"+i);
			if(parcial != null){
				parciales.add(parcial);
			}
		}
	}
	
	/**
	 * Starts from the parent's Bundle so one Bundle carries both the shared and the basketball
	 * fields; the key names below must match those read by the Bundle constructor.
	 */
	@Override
	public Bundle getBundle() {
		Bundle b = super.getBundle();
		
		b.putString("minuto",this.minuto);
		b.putInt("rebotesAtaqueL",this.rebotesAtaqueL);
		b.putInt("rebotesDefensaL",this.rebotesDefensaL);
		b.putInt("rebotesAtaqueV",this.rebotesAtaqueV);
		b.putInt("rebotesDefensaV",this.rebotesDefensaV);
		b.putInt("tiros1LIntentados",this.tiros1LIntentados);
		b.putInt("tiros1LAcertados",this.tiros1LAcertados);
		b.putInt("tiros2LIntentados",this.tiros2LIntentados);
		b.putInt("tiros2LAcertados",this.tiros2LAcertados);
		b.putInt("tiros3LIntentados",this.tiros3LIntentados);
		b.putInt("tiros3LAcertados",this.tiros3LAcertados);
		b.putInt("tiros1VIntentados",this.tiros1VIntentados);
		b.putInt("tiros1VAcertados",this.tiros1VAcertados);
		b.putInt("tiros2VIntentados",this.tiros2VIntentados);
		b.putInt("tiros2VAcertados",this.tiros2VAcertados);
		b.putInt("tiros3VIntentados",this.tiros3VIntentados);
		b.putInt("tiros3VAcertados",this.tiros3VAcertados);
		b.putInt("asistenciasL",this.asistenciasL);
		b.putInt("asistenciasV",this.asistenciasV);
		b.putInt("robosL",this.robosL);
		b.putInt("robosV",this.robosV);
		b.putInt("taponesL",this.taponesL);
		b.putInt("taponesV",this.taponesV);
		b.putInt("perdidasL",this.perdidasL);
		b.putInt("perdidasV",this.perdidasV);
		b.putInt("faltasL",this.faltasL);
		b.putInt("faltasV",this.faltasV);
		// Counts are written before the indexed entries; the reader uses them as loop bounds, so a
		// count that differs from the number of indexed keys would drop entries or trigger skips.
		// All three lists must be non-null here, which the constructors guarantee unless a setter
		// stored null.
		b.putInt("jl",this.jugadoresLocal.size());
		b.putInt("jv",this.jugadoresVisitante.size());
		b.putInt("pc",this.parciales.size());
		
		// Each player is nested as its own Bundle under "jl" plus index, e.g. the third local
		// player under "jl2"; the count key "jl" carries no index and so never collides with
		// these.
		for(int i = 0; i < this.jugadoresLocal.size(); i++){
			b.putBundle("jl"+i,this.jugadoresLocal.get(i).getBundle());
		}
		
		for(int i = 0; i < this.jugadoresVisitante.size(); i++){
			b.putBundle("jv"+i,this.jugadoresVisitante.get(i).getBundle());
		}
		
		// Strings are stored under "parcial" plus index, matching the loop in the Bundle
		// constructor.
		for(int i = 0; i < this.parciales.size(); i++){
			b.putString("parcial"+i,this.parciales.get(i));
		}
		
		return b;
	}
	
	/**
	 * Fills a sample match: fixed team and match fields, fixed team counters, ten players per side
	 * with mostly random lines, and four partial scores.
	 */
	@Override
	public void autoFillDatos() {
		this.golesLocal = "95";
		this.golesVisitante = "88";
		this.equipoLocal = "Heat";
		this.equipoVisitante = "Spurs";
		this.minuto = "08:23";
		this.parte = 2;
		this.estado = 7;
		this.arbitro = "Alfonso P-rez";
		this.estadio = "Amarican Airlines Arena";
		this.fecha = "Vie 21 de junio";
		this.hora = "03:00h";
		this.urlEscudoLocal = "http://www.sun-sentinel.com/media/thumbnails/photo/2010-09/56106327-20102454.png";
		this.urlEscudoVisitante = "http://www.whatifsports.com/images/logos/nba/sa_spurs.png";
		
		// Shared attempt counts for the whole call: each is drawn once, so every randomized player
		// gets the same three attempt values. The +1 keeps them at least 1, which the nextInt
		// calls below need because nextInt rejects a bound of 0.
		Random r = new Random();
		int t1int = r.nextInt(4) + 1;
		int t2int = r.nextInt(10) + 1;
		int t3int = r.nextInt(5) + 1;
		
		// Team counters are constants and are not computed from the players' random values.
		this.rebotesAtaqueL = 13;
		this.rebotesDefensaL = 21;
		this.rebotesAtaqueV = 12;
		this.rebotesDefensaV = 19;
		this.tiros1LIntentados = 15;
		this.tiros1LAcertados = 10;
		this.tiros2LIntentados = 30;
		this.tiros2LAcertados = 20;
		this.tiros3LIntentados = 20;
		this.tiros3LAcertados = 14;
		this.tiros1VIntentados = 18;
		this.tiros1VAcertados = 11;
		this.tiros2VIntentados = 25;
		this.tiros2VAcertados = 18;
		this.tiros3VIntentados = 25;
		this.tiros3VAcertados = 10;
		this.asistenciasL = 13;
		this.asistenciasV = 9;
		
		this.robosL = 8;
		this.robosV = 6;
		this.taponesL = 7;
		this.taponesV = 6;
		this.perdidasL = 9;
		this.perdidasV = 12;
		this.faltasL = 19;
		this.faltasV = 21;
		
		//jugadores local 10
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "15", "Mario Chalmers", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				0, 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, true, true, 0));
		// Apart from the first local player, whose third numeric argument is fixed at 0, each
		// randomized player gets r.nextInt(25) there, a value from 0 to 24.
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "3", "Dwyane Wade", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, true, true, 0));
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "6", "LeBron James", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, true, true, 0));
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "1", "Chris Bosh", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, true, true, 0));
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "13", "Mike Miller", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, true, true, 0));
		// From the sixth local player on, the last two boolean arguments are false instead of
		// true, so the first five entries of each list differ from the rest in these flags.
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "34", "Ray Allen", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, false, false, 0));
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "30", "Norris Cole", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, false, false, 0));
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "31", "Shane Battier", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, false, false, 0));
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "40", "Udonis Haslem", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, false, false, 0));
		this.addToLocal(new EnvivoAlineacionJugadorBaloncesto(
				"", "11", "Chris Andersen", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				true, false, false, 0));
		
		//jugadores visitante 10
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "9", "Tony Parker", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, true, true, 0));
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "20", "Manu Ginobili", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, true, true, 0));
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "2", "Kawhi Leonard", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, true, true, 0));
		// This visiting player uses only fixed values, so part of the sample stays the same from
		// one call to the next.
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "21", "Tim Duncan", 
				1, "43:10", 
				24, 
				8, 8, 18, 8, 0, 0, 2, 4, 1, 3, 4, 4, 12, 
				false, true, true, 0));
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "4", "Danny Green", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, true, true, 0));
		// As on the local side, visiting players after the fifth pass false for the last two
		// boolean arguments.
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "14", "Gary Neal", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, false, false, 0));
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "5", "Cory Joseph", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, false, false, 0));
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "25", "Nando De Colo", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, false, false, 0));
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "1", "Tracy McGrady", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, false, false, 0));
		this.addToVisitante(new EnvivoAlineacionJugadorBaloncesto(
				"", "33", "Boris Diaw", 
				1, r.nextInt(45)+":"+r.nextInt(60), 
				r.nextInt(25), 
				t1int, r.nextInt(t1int), t2int, r.nextInt(t2int), t3int, r.nextInt(t3int), 
				r.nextInt(10), r.nextInt(5), r.nextInt(5), r.nextInt(5), r.nextInt(4), r.nextInt(5), r.nextInt(5), 
				false, false, false, 0));
		
		//parciales 4
		if(this.parciales == null){
			this.parciales = new ArrayList<String>();
		}
		this.parciales.add("21-30");
		this.parciales.add("14-19");
		this.parciales.add("23-15");
		this.parciales.add("20-22");
	}

	/**
	 * Appends a local player; a null player, or a null list left by setJugadoresLocal(null), makes
	 * the call do nothing silently.
	 */
	public void addToLocal(EnvivoAlineacionJugadorBaloncesto ejb){
		if(this.jugadoresLocal != null && ejb != null){
			this.jugadoresLocal.add(ejb);
		}
	}
	
	/**
	 * Same guarded append for the visiting list; callers get no signal when the player is dropped.
	 */
	public void addToVisitante(EnvivoAlineacionJugadorBaloncesto ejb){
		if(this.jugadoresVisitante != null && ejb != null){
			this.jugadoresVisitante.add(ejb);
		}
	}
	
	public int getTiros1LIntentados() {
		return tiros1LIntentados;
	}

	public void setTiros1LIntentados(int tiros1lIntentados) {
		this.tiros1LIntentados = tiros1lIntentados;
	}

	public int getTiros1LAcertados() {
		return tiros1LAcertados;
	}

	public void setTiros1LAcertados(int tiros1lAcertados) {
		this.tiros1LAcertados = tiros1lAcertados;
	}

	public int getTiros2LIntentados() {
		return tiros2LIntentados;
	}

	public void setTiros2LIntentados(int tiros2lIntentados) {
		this.tiros2LIntentados = tiros2lIntentados;
	}

	public int getTiros2LAcertados() {
		return tiros2LAcertados;
	}

	public void setTiros2LAcertados(int tiros2lAcertados) {
		this.tiros2LAcertados = tiros2lAcertados;
	}

	public int getTiros3LIntentados() {
		return tiros3LIntentados;
	}

	public void setTiros3LIntentados(int tiros3lIntentados) {
		this.tiros3LIntentados = tiros3lIntentados;
	}

	public int getTiros3LAcertados() {
		return tiros3LAcertados;
	}

	public void setTiros3LAcertados(int tiros3lAcertados) {
		this.tiros3LAcertados = tiros3lAcertados;
	}

	public int getTiros1VIntentados() {
		return tiros1VIntentados;
	}

	public void setTiros1VIntentados(int tiros1vIntentados) {
		this.tiros1VIntentados = tiros1vIntentados;
	}

	public int getTiros1VAcertados() {
		return tiros1VAcertados;
	}

	public void setTiros1VAcertados(int tiros1vAcertados) {
		this.tiros1VAcertados = tiros1vAcertados;
	}

	public int getTiros2VIntentados() {
		return tiros2VIntentados;
	}

	public void setTiros2VIntentados(int tiros2vIntentados) {
		this.tiros2VIntentados = tiros2vIntentados;
	}

	public int getTiros2VAcertados() {
		return tiros2VAcertados;
	}

	public void setTiros2VAcertados(int tiros2vAcertados) {
		this.tiros2VAcertados = tiros2vAcertados;
	}

	public int getTiros3VIntentados() {
		return tiros3VIntentados;
	}

	public void setTiros3VIntentados(int tiros3vIntentados) {
		this.tiros3VIntentados = tiros3vIntentados;
	}

	public int getTiros3VAcertados() {
		return tiros3VAcertados;
	}

	public void setTiros3VAcertados(int tiros3vAcertados) {
		this.tiros3VAcertados = tiros3vAcertados;
	}

	public int getAsistenciasL() {
		return asistenciasL;
	}

	public void setAsistenciasL(int asistenciasL) {
		this.asistenciasL = asistenciasL;
	}

	public int getAsistenciasV() {
		return asistenciasV;
	}

	public void setAsistenciasV(int asistenciasV) {
		this.asistenciasV = asistenciasV;
	}

	public int getRobosL() {
		return robosL;
	}

	public void setRobosL(int robosL) {
		this.robosL = robosL;
	}

	public int getRobosV() {
		return robosV;
	}

	public void setRobosV(int robosV) {
		this.robosV = robosV;
	}

	public int getTaponesL() {
		return taponesL;
	}

	public void setTaponesL(int taponesL) {
		this.taponesL = taponesL;
	}

	public int getTaponesV() {
		return taponesV;
	}

	public void setTaponesV(int taponesV) {
		this.taponesV = taponesV;
	}

	public int getPerdidasL() {
		return perdidasL;
	}

	public void setPerdidasL(int perdidasL) {
		this.perdidasL = perdidasL;
	}

	public int getPerdidasV() {
		return perdidasV;
	}

	public void setPerdidasV(int perdidasV) {
		this.perdidasV = perdidasV;
	}

	public int getFaltasL() {
		return faltasL;
	}

	public void setFaltasL(int faltasL) {
		this.faltasL = faltasL;
	}

	public int getFaltasV() {
		return faltasV;
	}

	public void setFaltasV(int faltasV) {
		this.faltasV = faltasV;
	}

	public ArrayList<EnvivoAlineacionJugadorBaloncesto> getJugadoresLocal() {
		return jugadoresLocal;
	}

	/**
	 * Returns up to five players whose isTitular() is true from the chosen side, in list order, in
	 * a new list that still holds the same player objects. The scan stops as soon as five are
	 * found: if entries 0 to 4 are all starters it ends with j = 5, and if only three entries
	 * qualify it walks the whole list and returns those three.
	 */
	public ArrayList<EnvivoAlineacionJugadorBaloncesto> getJugadoresTitulares(boolean local) {
		
		ArrayList<EnvivoAlineacionJugadorBaloncesto> titulares = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();
		ArrayList<EnvivoAlineacionJugadorBaloncesto> jugadores;
		
		int i = 0, j = 0;
		
		if(local){
			jugadores = jugadoresLocal;
		} else {
			jugadores = jugadoresVisitante;
		}
		
		// i counts starters found and j walks the list; j advances on every step, so the loop ends
		// after at most jugadores.size() iterations.
		while(i < 5 && j < jugadores.size()){
			if(jugadores.get(j).isTitular()){
				titulares.add(jugadores.get(j));
				i++;
			}
			j++;
		}
		
		return titulares;
	}
	
	/**
	 * Stores the given list by reference; a null here makes addToLocal ignore adds and makes
	 * getBundle and getJugadoresTitulares fail on it.
	 */
	public void setJugadoresLocal(ArrayList<EnvivoAlineacionJugadorBaloncesto> jugadoresLocal) {
		this.jugadoresLocal = jugadoresLocal;
	}

	public ArrayList<EnvivoAlineacionJugadorBaloncesto> getJugadoresVisitante() {
		return jugadoresVisitante;
	}

	/**
	 * Same by-reference storage for the visiting list, with the same effect of a null as
	 * setJugadoresLocal.
	 */
	public void setJugadoresVisitante(
			ArrayList<EnvivoAlineacionJugadorBaloncesto> jugadoresVisitante) {
		this.jugadoresVisitante = jugadoresVisitante;
	}
	
	public String getMinuto() {
		return minuto;
	}
	
	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}
	
	public int getRebotesAtaqueL() {
		return rebotesAtaqueL;
	}

	public void setRebotesAtaqueL(int rebotesAtaqueL) {
		this.rebotesAtaqueL = rebotesAtaqueL;
	}

	public int getRebotesAtaqueV() {
		return rebotesAtaqueV;
	}

	public void setRebotesAtaqueV(int rebotesAtaqueV) {
		this.rebotesAtaqueV = rebotesAtaqueV;
	}

	public int getRebotesDefensaL() {
		return rebotesDefensaL;
	}

	public void setRebotesDefensaL(int rebotesDefensaL) {
		this.rebotesDefensaL = rebotesDefensaL;
	}

	public int getRebotesDefensaV() {
		return rebotesDefensaV;
	}

	public void setRebotesDefensaV(int rebotesDefensaV) {
		this.rebotesDefensaV = rebotesDefensaV;
	}

	/**
	 * Returns the live list, so a caller that appends entries changes what getBundle later writes
	 * under "pc" and "parcial" plus index.
	 */
	public ArrayList<String> getParciales() {
		return parciales;
	}
	
	/**
	 * Stores the list by reference; a null here is replaced with a new list only by autoFillDatos,
	 * and getBundle needs it non-null.
	 */
	public void setParciales(ArrayList<String> parciales) {
		this.parciales = parciales;
	}
}
