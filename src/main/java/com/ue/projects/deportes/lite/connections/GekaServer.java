/*
 * Fetches sports data as JSON text from a fixed base address and turns that text into the app's
 * data objects: configuration, competitions, rounds, standings, scorers, team lists, live match
 * data and live commentary. Callers fetch with one of the service methods, which all go through
 * one cached HTTP helper, and then pass the returned string to the matching parse method. Several
 * parsers pick a branch by sport id through StaticDeportesData, splitting match sports from race
 * sports. Each parser builds its object first and fills its lists afterwards. Every parse method
 * returns null for null, empty or malformed top-level text. The configuration parser also writes
 * race pit-stop flags into StaticDeportesData as shared static state.
 */
package com.ue.projects.deportes.lite.connections;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.deportes.lite.datatypes.DetailAnotadores;
import com.ue.projects.deportes.lite.datatypes.DetailAnotadoresJugador;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacion;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacionCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacionPuesto;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacionPuestoCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailClasificacionPuestoPartidos;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticion;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionClasificacionColor;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionClasificacionEstructura;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionListaEquipos;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionListaEquiposItem;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticionPartidos;
import com.ue.projects.deportes.lite.datatypes.DetailJornada;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLineCarreras;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaLinePartidos;
import com.ue.projects.deportes.lite.datatypes.DetailJornadaPartidos;
import com.ue.projects.deportes.lite.datatypes.EnvivoCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.EnvivoDatosCarreras;
import com.ue.projects.deportes.lite.datatypes.EnvivoNarracion;
import com.ue.projects.deportes.lite.datatypes.EnvivoNarracionComentario;
import com.ue.projects.deportes.lite.datatypes.GolesJornadaList;
import com.ue.projects.deportes.lite.datatypes.HighLightItem;
import com.ue.projects.deportes.lite.datatypes.InfoCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;
import com.ue.projects.deportes.lite.datatypes.InitDeporte;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.datatypes.baloncesto.EnvivoAlineacionJugadorBaloncesto;
import com.ue.projects.deportes.lite.datatypes.baloncesto.EnvivoDatosBaloncesto;
import com.ue.projects.deportes.lite.datatypes.futbol.DetailJornadaLinePartidosFutbol;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoAlineacionJugadorFutbol;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoDatosFutbol;
import com.ue.projects.deportes.lite.datatypes.tenis.DetailClasificacionPuestoPartidosTenis;
import com.ue.projects.deportes.lite.datatypes.tenis.DetailJornadaLinePartidosTenis;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state of its own, so no instance or setup is
 * needed before calling it. The only shared state it changes lives in StaticDeportesData.
 */
public class GekaServer {
	
	/**
	 * Switch fixed at compile time: true selects the production addresses for both BASE_URL and
	 * INIT_URL, false selects the development ones. Because it is a constant, changing it means
	 * rebuilding.
	 */
	public static final boolean IS_PRODUCCION = true;
	
	public static final String BASE_URL_PRO = "http://static.sports.example/livedata/";
	public static final String BASE_URL_DES = "http://editor-dev.sports.example:7070/livedata/";	
	/**
	 * Prefix for every fetch except the configuration one. Paths given to the service methods are
	 * appended with no separator, so this prefix already ends with a slash.
	 */
	public static final String BASE_URL = IS_PRODUCCION ? BASE_URL_PRO : BASE_URL_DES;
	
	public static final String COLON_ENVIVOS_URL = "json/envivos/";

	private static final String INIT_URL_PRO = "http://static.sports.example/livedata/competiciones.json";
	private static final String INIT_URL_DES = "http://editor-dev.sports.example:7070/livedata/competiciones.json";
	/**
	 * Full address of the configuration document read by initService. It is a separate constant
	 * and is not built from BASE_URL, so both pairs must be changed together when a host changes.
	 */
	private static final String INIT_URL = IS_PRODUCCION ? INIT_URL_PRO : INIT_URL_DES;

	/**
	 * Single network entry point: every service method ends here, so changing the cache type or
	 * the freshness policy here changes it for all data. The request uses the framework's volatile
	 * cache and a modification-time check policy, and the returned text goes back to the caller
	 * unchanged.
	 */
	private static String getJSONFromUrl(Context context, String url) {
		return Connections.getJSONFromURLConnection(context, url, CacheManager.CacheType.VOLATILE, Connections.CachePolicy.MODIFICATION_TIME_CHECK, true);
	}

	/**
	 * Fetches the configuration text that parseJSONToInitConfiguration reads. Unlike the other
	 * fetchers it takes no path arguments.
	 */
	public static String initService(Context context) throws Exception {
		return getJSONFromUrl(context, INIT_URL);
	}

	/**
	 * Builds the address by plain concatenation, BASE_URL + ruta_base + descriptor, with no
	 * separator or encoding added. The path must therefore end with a slash when descriptor is a
	 * bare file name: "a/" and "b.json" give BASE_URL + "a/b.json", while "a" gives BASE_URL +
	 * "ab.json". The fetchers down to getGolesJornadaService build their addresses the same way
	 * and differ only in name.
	 */
	public static String getCompeticionService(Context context, String ruta_base, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta_base + descriptor);
	}
	
	public static String getJornadaService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}

	public static String getInfoCompeticionService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}
	
	public static String getClasificacionService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}
	
	public static String getEnvivoDatosService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}	
	
	/**
	 * Builds the address like the other fetchers, then delegates to the overload that takes a full
	 * address.
	 */
	public static String getEnvivoNarracionService(Context context, String ruta, String descriptor) throws Exception {
		return getEnvivoNarracionService(context, BASE_URL + ruta + descriptor);
	}	
	
	/**
	 * Takes a ready-made full address, for callers that already hold one, and fetches it without
	 * adding BASE_URL.
	 */
	public static String getEnvivoNarracionService(Context context, String url) throws Exception {
		return getJSONFromUrl(context, url);
	}	
	
	public static String getListadoEquiposService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}	
	
	public static String getListadoGoleadoresService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}
	
	public static String getHeadersClasificacionesCarrerasService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}
	
	public static String getEnvivoCarrerasService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}
	
	public static String getEnvivoPruebaCarrerasService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}

	public static String getGolesJornadaService(Context context, String ruta, String descriptor) throws Exception {
		return getJSONFromUrl(context, BASE_URL + ruta + descriptor);
	}

	/**
	 * Builds the app configuration from the top-level document: data versions, ad unit strings,
	 * and one InitDeporte per allowed sport holding its competitions. Returns null when the text
	 * is null, empty or not a JSON object, when the "deportes" key is absent, or when its value is
	 * not an array. An empty array gives a configuration with versions set and no sports.
	 */
	public static InitConfiguration parseJSONToInitConfiguration(
			String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			InitConfiguration initConfiguration = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			if (json.has("deportes")) {
				// Missing version numbers read as 0 and missing ad strings as "", following
				// org.json's opt defaults.
				final int versionDatos = json.optInt("version_datos");
				final int versionDatosMinima = json.optInt("version_datos_minima");
				final String publicidadGeneral = json.optString("publicidad_general_android_dfp");
				final String publicidadInterstitial = json.optString("publicidad_interstitial_android_dfp");
				final JSONArray deportes = json.optJSONArray("deportes");
				if (deportes != null) {
					initConfiguration = new InitConfiguration();
					initConfiguration.setVersionDatos(versionDatos);
					initConfiguration.setVersionDatosMinima(versionDatosMinima);
					initConfiguration.setPublicidadGeneral(publicidadGeneral);
					initConfiguration.setPublicidadInterstitial(publicidadInterstitial);
					for (int i=0;i<deportes.length();i++) {
						final JSONObject deporte = deportes.optJSONObject(i);
						// Array entries that are not JSON objects are skipped without error.
						if (deporte != null) {
							final String id = deporte.optString("id");
							final String nombre = deporte.optString("nombre");
							// Unlike the other fields, notificaciones falls back to "0" rather
							// than "" when absent.
							final String notificaciones = deporte.optString("notificaciones", "0");
							final String publicidadDeporte = deporte.optString("publicidad_deporte_android_dfp");
							// A sport rejected by StaticDeportesData is dropped together with all
							// its competitions, so its entries never set the pit-stop flags below.
							if (StaticDeportesData.isThisDeporteAllowed(id)) {
								final InitDeporte dep = new InitDeporte(id, nombre, publicidadDeporte, null, notificaciones);
								final JSONArray competiciones = deporte.optJSONArray("competiciones");
								if (competiciones != null) {
									for (int j=0;j<competiciones.length();j++) {
										final JSONObject competicion = competiciones.optJSONObject(j);
										if (competicion != null) {
											final String comp_id = competicion.optString("id");
											final String comp_codigo = competicion.optString("codigo");
											final String comp_nombre = competicion.optString("nombre");
											final String comp_ruta_base = competicion.optString("ruta_base");
											final String comp_descriptor = competicion.optString("descriptor");
											final String info_competicion_descriptor = competicion.optString("info_competicion");		
											final String listado_equipos = competicion.optString("listado_equipos");
											final String publicidad_competicion = competicion.optString("publicidad_competicion_android_dfp");
											final String publicidad_envivo = competicion.optString("publicidad_envivo_android_dfp");
											final String listado_goleadores = competicion.optString("listado_goleadores");
											
											// Only the exact string "1" enables stops. A missing
											// key reads as "" and gives false.
											final boolean paradas = competicion.optString("paradas").equals("1")
													? true : false;
											// Side effect on shared static state: the four known
											// race competition ids store their stop flag in
											// StaticDeportesData, and every other id is ignored
											// here. The flags are assigned only when such an id is
											// present, so a configuration without it keeps
											// whatever value was there before. If an id appears
											// twice, the last entry processed wins.
											switch (comp_id) {
											case "formula1":
												StaticDeportesData.PARADAS_FORMULA1 = paradas;
												break;
											case "motogp":
												StaticDeportesData.PARADAS_MOTOGP = paradas;
												break;
											case "moto2":
												StaticDeportesData.PARADAS_MOTO2 = paradas;
												break;
											case "moto3":
												StaticDeportesData.PARADAS_MOTO3 = paradas;
												break;
											}
											
											
											// Every competition is added whatever its id; the
											// switch above only affects the static flags.
											final InitCompeticion comp = new InitCompeticion(comp_id,comp_codigo, comp_nombre, comp_ruta_base, comp_descriptor, info_competicion_descriptor, listado_equipos, publicidad_competicion, publicidad_envivo, listado_goleadores);
											dep.add(comp);
										}
									}
								}
								// A sport is added even when its competiciones key is missing or
								// not an array, and it then has no competitions.
								initConfiguration.add(dep);
							}
						}
					}
				}
			}
			return initConfiguration;
		}
	}
	
	/**
	 * Picks a parser by sport: match sports go to the partidos parser, and every other id goes to
	 * the race parser, which expects a different document layout.
	 */
	public static DetailCompeticion parseJSONToDetailCompeticion(String jsonData, String deporte_id) {
		if (StaticDeportesData.areSportsOfMatches(deporte_id)) {
			return parseJSONToDetailCompeticionPartidos(jsonData);
		} else {
			return parseJSONToDetailCompeticionCarreras(jsonData);
		}
	}
	
	/**
	 * Parses a match competition's structure. Returns null when the text is null, empty or
	 * malformed, when "estructura" is missing, or when "clasificaciones" is missing even though
	 * the structure was found. An empty clasificaciones array still yields a competition with no
	 * standings.
	 */
	public static DetailCompeticion parseJSONToDetailCompeticionPartidos(String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			DetailCompeticionPartidos competicion = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			final JSONObject estructura = json.optJSONObject("estructura");
			if (estructura!=null) {
				final String fases = estructura.optString("fases");
				final String jornadas = estructura.optString("jornadas");
				final String grupos = estructura.optString("grupos");
				final String eliminatorias = estructura.optString("eliminatorias");
				// deporte and jornada-actual are read from the document root, not from the
				// estructura object.
				final String deporte = json.optString("deporte");
				final String jornada_actual = json.optString("jornada-actual");
				// The last constructor argument is true when the document sets envivos-anulados to
				// 1 or when StaticDeportesData does not allow live data for the sport. For
				// example, a value of 0 with an allowed sport gives false, and an absent key reads
				// as 0.
				final int ea = json.optInt("envivos-anulados",0);
				final boolean envivosAnulados;
				if (ea==1) envivosAnulados=true;
				else envivosAnulados=false;
				competicion = new DetailCompeticionPartidos(deporte, jornada_actual, fases, jornadas, grupos, eliminatorias, null, (envivosAnulados || !StaticDeportesData.areEnvivosAllowedFor(deporte)));
				final JSONArray clasificaciones = json.optJSONArray("clasificaciones");
				if (clasificaciones!=null) {
					for (int i=0;i<clasificaciones.length();i++) {
						final JSONObject clasificacion = clasificaciones.optJSONObject(i);
						// Entries that are not JSON objects are skipped, so the standings list can
						// be shorter than the array.
						if (clasificacion!=null) {
							final String cla_fase = clasificacion.optString("fase");
							final String cla_nombre = clasificacion.optString("nombre");
							final String cla_descriptor = clasificacion.optString("descriptor");
							// A fresh color list is made for each standings entry, so colors never
							// carry over between entries. A missing colores array leaves the list
							// empty rather than null.
							final ArrayList<DetailCompeticionClasificacionColor> cla_colores = new ArrayList<DetailCompeticionClasificacionColor>();
							final JSONArray coloresArray = clasificacion.optJSONArray("colores");
							if (coloresArray!=null) {
								for (int j=0;j<coloresArray.length();j++) {
									final JSONObject color = coloresArray.optJSONObject(j);
									if (color!=null) {
										final String col_competicion = color.optString("competicion");
										final String col_fondo = color.optString("fondo");
										final String col_texto = color.optString("texto");
										final String col_posiciones = color.optString("posiciones");
										cla_colores.add(new DetailCompeticionClasificacionColor(col_competicion, col_fondo, col_texto, col_posiciones));
									}
								}
							}
							final DetailCompeticionClasificacionEstructura detailClasificacion = new DetailCompeticionClasificacionEstructura(cla_fase, cla_nombre, cla_descriptor, cla_colores);
							competicion.addClasificacion(detailClasificacion);
						}
					}
				} else {
					competicion = null;
				}
			}
			return competicion;
		}		
	}

	/**
	 * Parses a race competition's structure, with the same null rules as the match parser: null
	 * for null, empty or malformed text, a missing estructura, or a missing clasificaciones array.
	 */
	public static DetailCompeticion parseJSONToDetailCompeticionCarreras(String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			DetailCompeticionCarreras competicion = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			final JSONObject estructura = json.optJSONObject("estructura");
			if (estructura!=null) {
				final String jornadas = estructura.optString("jornadas");
				final String deporte = json.optString("deporte");
				final String jornada_actual = json.optString("jornada-actual");
				// The string under nombres-cortos-carreras is kept as is and passed on as
				// descriptor_header_clasificacion.
				final String descriptor_header_clasificacion = json.optString("nombres-cortos-carreras");
				// Same live-data rule as the match parser: true is passed when envivos-anulados is
				// 1 or live data is not allowed for the sport.
				final int ea = json.optInt("envivos-anulados",0);
				final boolean envivosAnulados;
				if (ea==1) envivosAnulados=true;
				else envivosAnulados=false;
				competicion = new DetailCompeticionCarreras(deporte, jornada_actual, jornadas, null, null, descriptor_header_clasificacion, (envivosAnulados || !StaticDeportesData.areEnvivosAllowedFor(deporte)));
				final JSONArray clasificaciones = json.optJSONArray("clasificaciones");
				if (clasificaciones!=null) {
					for (int i=0;i<clasificaciones.length();i++) {
						final JSONObject clasificacion = clasificaciones.optJSONObject(i);
						if (clasificacion!=null) {
							final String cla_id = clasificacion.optString("id");
							final String cla_nombre = clasificacion.optString("nombre");
							final String cla_descriptor = clasificacion.optString("descriptor");
							// Race standings have no phase or colors, so the phase is fixed to "1"
							// and the color list is null. Only ids "pilotos" and "escuderias" are
							// stored, as driver and team standings; an entry with any other id is
							// built and then discarded.
							final DetailCompeticionClasificacionEstructura detailClasificacion = new DetailCompeticionClasificacionEstructura("1", cla_nombre, cla_descriptor, null);
							if (cla_id.equals("pilotos")) 				competicion.setClasificacionPilotos(detailClasificacion);
							else if (cla_id.equals("escuderias")) 		competicion.setClasificacionEquipos(detailClasificacion);
						}
					}
				} else {
					competicion = null;
				}
			}
			return competicion;
		}		
	}
	
	/**
	 * Picks a parser by sport in the same way as parseJSONToDetailCompeticion. The race parser
	 * does not need the sport id.
	 */
	public static DetailJornada parseJSONToDetailJornada(String jsonDataHeader, String jsonDataBody, String deporte_id) {
		if (StaticDeportesData.areSportsOfMatches(deporte_id)) {
			return parseJSONToDetailJornadaPartidos(jsonDataHeader, jsonDataBody, deporte_id);
		} else {
			return parseJSONToDetailJornadaCarreras(jsonDataHeader, jsonDataBody);
		}
	}
	
	/**
	 * Builds a match round from the round document and, for football, attaches each match's goals
	 * taken from the second document. Returns null for null, empty or malformed round text, or
	 * when "partidos" is missing. An empty array yields a round with no matches.
	 */
	public static DetailJornada parseJSONToDetailJornadaPartidos(String jsonData, String jsonBody, String deporte_id) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			DetailJornadaPartidos jornada = null;
			
			final GolesJornadaList goles;
			// Goals are parsed before the round so they can be matched to each line. For any sport
			// other than football, or a null body, no goals are attached. If the body fails to
			// parse, goles is null and the round is still built, without goals.
			if (deporte_id.equals(StaticDeportesData.DEPORTE_FUTBOL_ID) && jsonBody!=null) {
				goles = parseJSONToGolesJornadaList(jsonBody);
			} else {
				goles = null;
			}
			
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			final String nombreJornada = json.optString("nombre_jornada");
			final String numero = json.optString("numero");
			final String fase = json.optString("fase");
			// The round exists before any match is read and is filled through add(), so a partidos
			// array with no usable entries still returns an empty round.
			jornada = new DetailJornadaPartidos(nombreJornada, numero, fase, null);
			final JSONArray partidos = json.optJSONArray("partidos");
			if (partidos!=null) {
				for (int i=0;i<partidos.length();i++) {
					final JSONObject partido = partidos.optJSONObject(i);
					final DetailJornadaLinePartidos detailPartido = getDetailLineFromJsonObject(partido, deporte_id);
					// The team codes are read again here so this match's goals can be looked up by
					// home and away code through getPartido.
					final String codigoLocal = partido.optString("codigoLocal");
					final String codigoVisitante = partido.optString("codigoVisitante");
					// The instanceof test guards the cast, so goals are only set on football
					// lines, never on tennis lines.
					if (goles!=null && detailPartido!=null && detailPartido instanceof DetailJornadaLinePartidosFutbol) {
						((DetailJornadaLinePartidosFutbol) detailPartido).setGoles(goles.getPartido(codigoLocal, codigoVisitante));
					}
					// Lines that come back null are skipped rather than added.
					if (detailPartido != null) jornada.add(detailPartido);
				}
			} else {
				jornada = null;
			}
			return jornada;
		}
	}
	
	/**
	 * Maps one match object to a line. Tennis gets sets, games and country codes; every other
	 * sport gets the goal-based football line with penalty fields. Returns null only for a null
	 * object.
	 */
	private static DetailJornadaLinePartidos getDetailLineFromJsonObject(
			JSONObject partido, String deporte_id) {
		if (partido==null) return null;
		else {
			final String local = partido.optString("local");
			final String visitante = partido.optString("visitante");
			final String codigoLocal = partido.optString("codigoLocal");
			final String codigoVisitante = partido.optString("codigoVisitante");
			final String fase_partido = partido.optString("fase");
			final String jornada_partido = partido.optString("jornada");
			final String grupo = partido.optString("grupo");
			final String estado = partido.optString("estado");
			final String estadoLargo = partido.optString("estado_largo");
			final String dia_mes_ano = partido.optString("dia_mes_ano");
			final String dia_mes = partido.optString("dia_mes");
			final String hora = partido.optString("hora");
			final String fechaAux = partido.optString("fechaAux");
			final String dia_semana = partido.optString("dia_semana");
			// Each of these flags is true only for the exact string "1". "0", "true" or a missing
			// key all give false.
			final String enJuego = partido.optString("en_juego");
			boolean en_juego=false;
			if (enJuego!=null && TextUtils.equals(enJuego, "1")) en_juego=true;
			final String comen = partido.optString("comenzado");
			boolean comenzado=false;
			if (comen!=null && TextUtils.equals(comen, "1")) comenzado=true;
			final String fina = partido.optString("finalizado");
			boolean finalizado=false;
			if (fina!=null && TextUtils.equals(fina, "1")) finalizado=true;
			final String tv = partido.optString("tv");
			final String env = partido.optString("envivo");
			boolean envivo=false;
			if (env!=null && TextUtils.equals(env, "1")) envivo=true;
			final String ganadorEliminatoriaLocal = partido.optString("ganadorEliminatoriaLocal");
			final String ganadorEliminatoriaVisitante = partido.optString("ganadorEliminatoriaVisitante");
			final boolean narracionEnvivo;
			if (partido.optInt("narracion_envivo")==1) narracionEnvivo=false;
			else narracionEnvivo=true;
			// An absent or non-numeric value reads as 0.
			final int puestoQueSeJuegan = partido.optInt("puesto_que_se_juega");
			
			// Only DEPORTE_TENIS_ID is tested, so any other sport id falls through to the football
			// line.
			if (deporte_id.equals(StaticDeportesData.DEPORTE_TENIS_ID)) {
				final String setsLocal = partido.optString("setsLocal");
				final String setsVisitante = partido.optString("setsVisitante");
				final String juegos = partido.optString("juegos");
				final String codigoPaisLocal = partido.optString("local_COI");
				final String codigoPaisVisitante = partido.optString("visitante_COI");
				return new DetailJornadaLinePartidosTenis(local, visitante,
						codigoLocal, codigoVisitante, fase_partido,
						jornada_partido, grupo, estado, estadoLargo,
						dia_mes_ano, dia_mes, hora, fechaAux,
						dia_semana, en_juego, comenzado,
						finalizado, tv, ganadorEliminatoriaLocal,
						ganadorEliminatoriaVisitante, envivo, narracionEnvivo, puestoQueSeJuegan, setsLocal, setsVisitante, juegos, codigoPaisLocal, codigoPaisVisitante);
			} else {
				final String golesLocal = partido.optString("golesLocal");
				final String golesVisitante = partido.optString("golesVisitante");
				final String penaltisLocal = partido.optString("penaltisLocal");
				final String penaltisVisitante = partido.optString("penaltisVisitante");
				// The shoot-out flag is set only for "1". The penalty score strings are kept as
				// given, or "" when absent.
				final String penal = partido.optString("tandaPenaltis");
				boolean tandaPenaltis=false;
				if (penal!=null && TextUtils.equals(penal, "1")) tandaPenaltis=true;
				return new DetailJornadaLinePartidosFutbol(local, visitante,
						codigoLocal, codigoVisitante, fase_partido,
						jornada_partido, grupo, estado, estadoLargo,
						golesLocal, golesVisitante,
						dia_mes_ano, dia_mes, hora, fechaAux,
						dia_semana, en_juego, comenzado,
						finalizado, tv, tandaPenaltis, penaltisLocal, penaltisVisitante,
						ganadorEliminatoriaLocal,
						ganadorEliminatoriaVisitante, envivo, narracionEnvivo, puestoQueSeJuegan);
			}

		}
	}

	/**
	 * Reads only the current round number and phase. Any JSON object, even one without these keys,
	 * yields an object whose fields are "". Null comes back only for null, empty or malformed
	 * text.
	 */
	public static InfoCompeticion parseJSONToInfoCompeticion(String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			InfoCompeticion competicion = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			final String numero = json.optString("jornada_actual");
			final String fase = json.optString("fase_actual");
			competicion = new InfoCompeticion(numero, fase);
			return competicion;
		}
	}

	/**
	 * Collects goals per match, keyed by each match's id. parseJSONToDetailJornadaPartidos later
	 * queries this list with getPartido, using the two team codes. A missing "partidos" array
	 * gives an empty list rather than null.
	 */
	public static GolesJornadaList parseJSONToGolesJornadaList(String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			GolesJornadaList golesJornadaList = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			golesJornadaList = new GolesJornadaList();
			final JSONArray partidos = json.optJSONArray("partidos");
			if (partidos!=null) {
				// Any exception inside the loop, for instance from an entry that is not an object,
				// throws away the partly built list, and the method returns null. Callers
				// therefore get all goals or none.
				try {
					for (int i=0;i<partidos.length();i++) {
						final JSONObject partido = partidos.optJSONObject(i);
						final JSONArray goles = partido.optJSONArray("goles");
						final String nombre_partido = partido.optString("id");
						final ArrayList<HighLightItem> golesList = new ArrayList<HighLightItem>();
						// The goles!=null test sits in the loop condition, so a match with no
						// goals array is still stored, with an empty list.
						for (int g=0;goles!=null && g<goles.length();g++) {
							final JSONObject gol = goles.optJSONObject(g);
							// codigo_equipo is read as an int, giving 0 when it is absent or not
							// numeric.
							final HighLightItem highLightItem = new HighLightItem(HighLightItem.TYPE_GOAL, gol.optString("jugador"), gol.optString("minuto"), gol.optInt("codigo_equipo"));
							golesList.add(highLightItem);
						}
						golesJornadaList.setGolesPartido(nombre_partido, golesList);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			return golesJornadaList;
		}
	}
	
	/**
	 * Builds the scorers list. A missing "jugadores" array gives an empty list, not null, and
	 * entries that are not objects are skipped.
	 */
	public static DetailAnotadores parseJSONToListaAnotadores(String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			DetailAnotadores listaAnotadores = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			listaAnotadores = new DetailAnotadores();
			final JSONArray jugadores = json.optJSONArray("jugadores");
			if (jugadores!=null) {
				for (int i=0;i<jugadores.length();i++) {
					final JSONObject jug = jugadores.optJSONObject(i);
					if (jug!=null) {
						listaAnotadores.add(getDetailAnotadoresJugadorFromJSONObject(jug));
					}
				}
			}
			return listaAnotadores;
		}
	}
	
	/**
	 * Every field falls back to "" when absent. Goals and averages stay as strings, so no number
	 * parsing or formatting happens here.
	 */
	private static DetailAnotadoresJugador getDetailAnotadoresJugadorFromJSONObject(
			JSONObject jug) {
		final String nombre = jug.optString("nombre", "");
		final String codigo_jugador = jug.optString("codigo_jugador", "");
		final String codigo_equipo = jug.optString("codigo_equipo", "");
		final String goles = jug.optString("goles", "");
		final String partidos_jugados = jug.optString("partidos_jugados", "");
		final String media = jug.optString("media", "");
		final String nombre_equipo = jug.optString("nombre_equipo", "");
		return new DetailAnotadoresJugador(nombre, codigo_jugador, codigo_equipo, goles, partidos_jugados, media, nombre_equipo);
	}

	/**
	 * Builds a race weekend from two documents. The header gives the race, its sessions and the
	 * current session id; the optional body gives live status and the driver rows. Only the header
	 * is required: a null or malformed body leaves the status fields "" and adds no drivers.
	 */
	public static DetailJornada parseJSONToDetailJornadaCarreras(String jsonDataHeader, String jsonDataBody) {
		if (jsonDataHeader == null || jsonDataHeader.length() == 0) {
			return null;
		} else {
			DetailJornadaCarreras jornada = null;
			JSONObject json_header;
			JSONObject json_body;
			try {
				json_header = new JSONObject(jsonDataHeader);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// The body is parsed inside a catch of Exception rather than JSONException, so any
			// failure here, including one caused by a null body, only sets json_body to null. The
			// method then continues with header data alone.
			try {
				json_body = new JSONObject(jsonDataBody);
			} catch (Exception e) {
				e.printStackTrace();
				json_body = null;
			}
			
			final String nombreCarrera = json_header.optString("nombre");
			final String nombreCircuito = json_header.optString("circuito");
			final String id = json_header.optString("id");
			final String fecha = json_header.optString("fecha");
			final String hora = json_header.optString("hora");
			String idResultadoActual = json_header.optString("id-resultado-actual");
			
			String estado = "";
			String vuelta_actual = "";
			String vueltas_totales = "";
			String tiempo_atmosferico = "";			
			
			if (json_body!=null) {
				final String idPrueba = json_body.optString("id-prueba");
				// A non-empty id-prueba in the body replaces the header's current-result id.
				// Header "x" with body "y" gives "y", while an empty or missing id-prueba keeps
				// "x".
				if (idPrueba.length() > 0) {
					idResultadoActual = idPrueba;
				}
				estado = json_body.optString("estado");
				vuelta_actual = json_body.optString("vuelta-actual");
				vueltas_totales = json_body.optString("vueltas-totales");
				tiempo_atmosferico = json_body.optString("tiempo-atmosferico");
			}
			
			jornada = new DetailJornadaCarreras(null, id, nombreCarrera, nombreCircuito, fecha, hora, idResultadoActual, estado, vuelta_actual, vueltas_totales, tiempo_atmosferico, null);
			
			// Sessions come only from the header, and each keeps its own status string, separate
			// from the body's overall estado.
			final JSONArray pruebas = json_header.optJSONArray("pruebas");
			if (pruebas!=null) {
				for (int i=0;i<pruebas.length();i++) {
					final JSONObject prueba = pruebas.optJSONObject(i);
					if (prueba!=null) {
						final String id_prueba = prueba.optString("id");
						final String nombre = prueba.optString("nombre");
						final String pfecha = prueba.optString("fecha");
						final String phora = prueba.optString("hora");
						final String estadoPrueba = prueba.optString("estado");
						final DetailJornadaCarrerasPrueba p = new DetailJornadaCarrerasPrueba(id_prueba, nombre, pfecha, phora, estadoPrueba);
						jornada.addPrueba(p);
					}
				}
			}
			
			if (json_body!=null) {
				final JSONArray pilotos = json_body.optJSONArray("pilotos");
				// Driver rows come only from the body. An empty pilotos array adds nothing, the
				// same as a missing one.
				if (pilotos!=null && pilotos.length()!=0) {
					for (int i=0;i<pilotos.length();i++) {
						final JSONObject pilt = pilotos.optJSONObject(i);
						if (pilt!=null) {
							final String puesto = pilt.optString("puesto");
							final String nombre = pilt.optString("nombre");
							final String equipo = pilt.optString("equipo");
							final String pais = pilt.optString("pais");
							final String q1 = pilt.optString("tiempo-q1");
							final String q2 = pilt.optString("tiempo-q2");
							final String q3 = pilt.optString("tiempo-q3");
							final String tiempo = pilt.optString("tiempo");
							final String boxes = pilt.optString("boxes");
							final String vuelta_abandono = pilt.optString("vuelta-abandono");
							final String estadoCorredor = pilt.optString("estado");
							// The constructor order differs from the read order: the time comes
							// before q1 to q3, and the country after them. Keep this argument
							// order when adding fields.
							jornada.add(new DetailJornadaLineCarreras(puesto, nombre, equipo, tiempo, q1, q2, q3, pais, boxes, vuelta_abandono, estadoCorredor));
						}
					}
				}
			}
			
			return jornada;
			
		}
	}
	
	/**
	 * Picks a parser by sport; only the race parser uses the header document.
	 */
	public static DetailClasificacion parseJSONToDetailClasificacion(String jsonData, String jsonDataHeaders, String deporte_id) {
		if (StaticDeportesData.areSportsOfMatches(deporte_id)) {
			return parseJSONToDetailClasificacionPartidos(jsonData, deporte_id);
		} else {
			return parseJSONToDetailClasificacionCarreras(jsonData, jsonDataHeaders);
		}
	}
	
	/**
	 * Builds match standings. Tennis documents list players under "jugadores", other sports list
	 * teams under "equipos". When the array for the sport is missing the result is null; an empty
	 * array gives empty standings.
	 */
	public static DetailClasificacion parseJSONToDetailClasificacionPartidos(String jsonData, String deporte) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			DetailClasificacion clasificacion = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// The cast selects the constructor overload that takes a list, with null as the
			// argument.
			clasificacion = new DetailClasificacion((ArrayList<DetailClasificacionPuesto>) null);
			final JSONArray equipos = json.optJSONArray((deporte.equals(StaticDeportesData.DEPORTE_TENIS_ID)) ? "jugadores" : "equipos");
			if (equipos!=null) {
				for (int i=0;i<equipos.length();i++) {
					final JSONObject posicion = equipos.optJSONObject(i);
					if (posicion!=null) {
						final DetailClasificacionPuesto clasificacion_puesto = getClasificacionPuestoFromJsonObject(posicion, deporte);
						if (clasificacion_puesto != null) {
							clasificacion.add(clasificacion_puesto);
						}
					}
				}
			} else {
				clasificacion = null;
			}
			return clasificacion;
		}
	}

	/**
	 * Returns null only for a null object. Tennis rows carry points, country and tournaments
	 * played; other rows carry the full won-drawn-lost and goals record plus the group.
	 */
	private static DetailClasificacionPuesto getClasificacionPuestoFromJsonObject(
			JSONObject posicion, String deporte) {
		DetailClasificacionPuesto puesto = null;
		if (posicion!=null) {
			final String pue = posicion.optString("puesto");
			if (deporte.equals(StaticDeportesData.DEPORTE_TENIS_ID)) {
				final String codigoPais = posicion.optString("pais");
				final String jugador = posicion.optString("nombre");
				final String puntos = posicion.optString("puntos");
				final String torneosJugados = posicion.optString("torneos_jugados");
				puesto = new DetailClasificacionPuestoPartidosTenis(pue, jugador,puntos, codigoPais, torneosJugados);
			} else {
				final String grupo = posicion.optString("grupo");
				final String equi = posicion.optString("equipo");
				final String puntos = posicion.optString("puntos");
				final String pJ = posicion.optString("partidosJugados");
				final String pG = posicion.optString("partidosGanados");
				final String pE = posicion.optString("partidosEmpatados");
				final String pP = posicion.optString("partidosPerdidos");
				final String gF = posicion.optString("golesFavor");
				final String gC = posicion.optString("golesContra");
				puesto = new DetailClasificacionPuestoPartidos(pue, equi, puntos,pJ,pG,pE,pP, gF, gC, grupo);
			}
		}
		return puesto;
	}

	/**
	 * Builds race standings from two top-level JSON arrays: one row per driver, and one short name
	 * per race for the column headers. A JSONException from either text makes the method return
	 * null.
	 */
	public static DetailClasificacion parseJSONToDetailClasificacionCarreras(String jsonData, String jsonDataHeaders) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			DetailClasificacionCarreras clasificacion = null;
			JSONArray json;
			JSONArray json_nombres;
			try {
				json = new JSONArray(jsonData);
				json_nombres = new JSONArray(jsonDataHeaders);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
			final ArrayList<DetailClasificacionPuesto> puestos = new ArrayList<DetailClasificacionPuesto>();
			
			// Rows keep the array order and skip entries that are not objects. The position is
			// taken from the puesto field, not from the index.
			for (int i=0;i<json.length();i++) {
				final JSONObject puestoObj = json.optJSONObject(i);
				if (puestoObj!=null) {
					final String pos = puestoObj.optString("puesto");
					final String nombre = puestoObj.optString("nombre");
					final String pais = puestoObj.optString("pais");
					final String escuderia = puestoObj.optString("escuderia");
					final String puntos = puestoObj.optString("puntos");
					// Per-race results are copied in order. A missing or empty resultados array
					// leaves resultados null rather than a zero-length array.
					final JSONArray resultadosArray = puestoObj.optJSONArray("resultados");
					String[] resultados = null;
					if (resultadosArray!=null) {
						if (resultadosArray.length() != 0) {
							resultados = new String[resultadosArray.length()];
							for (int j=0;j<resultadosArray.length();j++) {
								resultados[j] = resultadosArray.optString(j);
							}
						}
					}
					puestos.add(new DetailClasificacionPuestoCarreras(pos, nombre, escuderia, pais, puntos, resultados));
				}
			}
			
			// Header names are copied in order, with "-" as the fallback for any entry optString
			// cannot supply. An empty header array leaves nombresCarreras null.
			String[] nombresCarreras = null;
			if (json_nombres != null && json_nombres.length() > 0) {
				nombresCarreras = new String[json_nombres.length()];
				for (int i=0;i<json_nombres.length();i++) {
					nombresCarreras[i] = json_nombres.optString(i, "-");
				}				
			}
			
			// The first argument is the number of race names, or -1 when there are none: three
			// names give 3, and [] gives -1. Driver rows and their result arrays are passed as
			// read, without trimming to that count.
			clasificacion = new DetailClasificacionCarreras(nombresCarreras != null ? nombresCarreras.length : -1, nombresCarreras, puestos);
			
			return clasificacion;
			
		}
	}
	
	/**
	 * Builds the live football data. The record is created first; if either team name is blank
	 * after trimming, it is discarded and null is returned. Highlights and both teams' pitch and
	 * bench players are added only when both names are present.
	 */
	public static EnvivoDatosFutbol parseJSONToEnvivoDatosFutbol(
			String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			EnvivoDatosFutbol datosFutbol = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			final String equipoLocal = json.optString("equipo_local");
			final String equipoVisitante = json.optString("equipo_visitante");
			final String golesLocal = json.optString("goles_local");
			final String golesVisitante = json.optString("goles_visitante");
			final String sistemaLocal = json.optString("sistema_local");
			final String sistemaVisitante = json.optString("sistema_visitante");
			final String entrenadorLocal = json.optString("entrenador_local");
			final String entrenadorVisitante = json.optString("entrenador_visitante");
			// minutos and the two possession values come from optDouble, which gives NaN when the
			// key is absent. A missing possession therefore reads as NaN, not 0.
			final float minutos = (float) json.optDouble("minutos");
			final int parte = json.optInt("parte");
			final int estado = json.optInt("estado");
			final String golesTandaPenaltisLocal = json.optString("goles_tanda_penaltis_local");
			final String golesTandaPenaltisVisitante = json.optString("goles_tanda_penaltis_visitante");
			
			final Float posesionLocal = (float) json.optDouble("posesion_local");
			final Float posesionVisitante = (float) json.optDouble("posesion_visitante");
			// The counting stats use optInt, so an absent key reads as 0 and cannot be told apart
			// from a real zero.
			final Integer rematesPuertaLocal = json.optInt("remates_a_puerta_local");
			final Integer rematesPuertaVisitante = json.optInt("remates_a_puerta_visitante");
			final Integer cornersLocal = json.optInt("corners_local");
			final Integer cornersVisitante = json.optInt("corners_visitante");
			final Integer faltasCometidasLocal = json.optInt("faltas_cometidas_local");
			final Integer faltasCometidasVisitante = json.optInt("faltas_cometidas_visitante");
			final Integer balonesPerdidosLocal = json.optInt("balones_perdidos_local");
			final Integer balonesPerdidosVisitante = json.optInt("balones_perdidos_visitante");
			final Integer paradasPorteroLocal = json.optInt("intervenciones_portero_local");
			final Integer paradasPorteroVisitante = json.optInt("intervenciones_portero_visitante");
			final Integer tarjetasAmarillasLocal = json.optInt("tarjetas_amarillas_local");
			final Integer tarjetasAmarillasVisitante = json.optInt("tarjetas_amarillas_visitante");
			final Integer tarjetasRojasLocal = json.optInt("tarjetas_rojas_local");
			final Integer tarjetasRojasVisitante = json.optInt("tarjetas_rojas_visitante");
			final Integer balonesRecuperadosLocal = json.optInt("balones_recuperados_local");
			final Integer balonesRecuperadosVisitante = json.optInt("balones_recuperados_visitante");
			
			
			final String fecha = json.optString("fecha");
			final String hora = json.optString("hora");
			final String estadio = json.optString("estadio");
			final String arbitro = json.optString("arbitro");
			final String urlEscudoLocal = json.optString("escudo_local");
			final String urlEscudoVisitante = json.optString("escudo_visitante");			
			final String tandaPenaltis = json.optString("tanda_penaltis");
			boolean tanda_penaltis=false;
			// The shoot-out flag is set only for the exact string "1".
			if (tandaPenaltis!=null && TextUtils.equals(tandaPenaltis, "1")) tanda_penaltis=true;
					
			// Highlights and players are not passed here; they are added through the add methods
			// below, once the names have been checked.
			datosFutbol = new EnvivoDatosFutbol(equipoLocal, equipoVisitante,
					golesLocal, golesVisitante, sistemaLocal,
					sistemaVisitante, entrenadorLocal, entrenadorVisitante,
					minutos, parte, estado, tanda_penaltis,
					golesTandaPenaltisLocal, golesTandaPenaltisVisitante,
					posesionLocal, posesionVisitante, rematesPuertaLocal, rematesPuertaVisitante,
					cornersLocal, cornersVisitante, faltasCometidasLocal, faltasCometidasVisitante,
					balonesPerdidosLocal, balonesPerdidosVisitante, paradasPorteroLocal,
					paradasPorteroVisitante, tarjetasAmarillasLocal, tarjetasAmarillasVisitante,
					tarjetasRojasLocal, tarjetasRojasVisitante, balonesRecuperadosLocal, balonesRecuperadosVisitante,
					fecha, hora, estadio, arbitro,
					urlEscudoLocal, urlEscudoVisitante,
					null, null, null, null, null);
			
			// A name made only of spaces counts as blank: "  " trims to "", so the whole record
			// becomes null.
			if (  ( ! TextUtils.equals(datosFutbol.getEquipoLocal().trim(),""))
				&&  ( ! TextUtils.equals(datosFutbol.getEquipoVisitante().trim(),""))) {
				
				final JSONArray highlights = json.optJSONArray("highlights");
				if (highlights!=null) {
					for (int i=0;i<highlights.length();i++) {
						final JSONObject hl = highlights.optJSONObject(i);
						if (hl!=null) {
							final String texto = hl.optString("texto");
							final String minuto = hl.optString("minuto");
							final String type = hl.optString("tipo");
							// map the highlight type letter to its event code (-1 when unknown)
							int typeEvent=-1;
							// Any other letter, or a missing tipo, keeps -1, and the highlight is
							// still added with that value.
							if (TextUtils.equals(type, "G"))
								typeEvent=HighLightItem.TYPE_GOAL;
							else if (TextUtils.equals(type, "A"))
								typeEvent=HighLightItem.TYPE_YELLOW_CARD;
							else if (TextUtils.equals(type, "R"))
								typeEvent=HighLightItem.TYPE_RED_CARD;
							else if (TextUtils.equals(type, "C"))
								typeEvent=HighLightItem.TYPE_SUBSTITUTION;
							// team codes: 5 local, 6 visitor, 7 unknown
							int local = hl.optInt("local");
							// optInt gives 0 when local is absent or not numeric, so such a
							// highlight is assigned to the visiting side. Only values other than 0
							// and 1, such as 2, give the indeterminate team.
							if (local == 1) local = HighLightItem.TEAM_LOCAL;
							else if (local == 0) local = HighLightItem.TEAM_VISITANTE;
							else local = HighLightItem.TEAM_INDETERMINATE;
							datosFutbol.addHighLight(new HighLightItem(typeEvent, texto, minuto, local));
						}
					}
				}
				
				// The two booleans passed to the mapper mark home versus away and pitch versus
				// bench: (true,true) is home pitch, (true,false) home bench, (false,true) away
				// pitch and (false,false) away bench. Entries that are not objects are skipped in
				// all four arrays.
				final JSONArray jugadoresLocalEnCampo = json.optJSONArray("jugadores_en_campo_local");
				if (jugadoresLocalEnCampo!=null) {
					for (int i=0;i<jugadoresLocalEnCampo.length();i++) {
						final JSONObject jg = jugadoresLocalEnCampo.optJSONObject(i);
						if (jg!=null) {
							final EnvivoAlineacionJugadorFutbol jugador = getJugadorFutbolFromJsonObject(jg, true, true);
							datosFutbol.addToCampoLocal(jugador);
						}
					}
				}
				
				final JSONArray jugadoresLocalEnBanquillo = json.optJSONArray("jugadores_en_banquillo_local");
				if (jugadoresLocalEnBanquillo!=null) {
					for (int i=0;i<jugadoresLocalEnBanquillo.length();i++) {
						final JSONObject jg = jugadoresLocalEnBanquillo.optJSONObject(i);
						if (jg!=null) {
							final EnvivoAlineacionJugadorFutbol jugador = getJugadorFutbolFromJsonObject(jg, true, false);
							datosFutbol.addToBanquilloLocal(jugador);
						}
					}
				}

				final JSONArray jugadoresVisitanteEnCampo = json.optJSONArray("jugadores_en_campo_visitante");
				if (jugadoresVisitanteEnCampo!=null) {
					for (int i=0;i<jugadoresVisitanteEnCampo.length();i++) {
						final JSONObject jg = jugadoresVisitanteEnCampo.optJSONObject(i);
						if (jg!=null) {
							final EnvivoAlineacionJugadorFutbol jugador = getJugadorFutbolFromJsonObject(jg, false, true);
							datosFutbol.addToCampoVisitante(jugador);
						}
					}
				}

				final JSONArray jugadoresVisitanteEnBanquillo = json.optJSONArray("jugadores_en_banquillo_visitante");
				if (jugadoresVisitanteEnBanquillo!=null) {
					for (int i=0;i<jugadoresVisitanteEnBanquillo.length();i++) {
						final JSONObject jg = jugadoresVisitanteEnBanquillo.optJSONObject(i);
						if (jg!=null) {
							final EnvivoAlineacionJugadorFutbol jugador = getJugadorFutbolFromJsonObject(jg, false, false);
							datosFutbol.addToBanquilloVisitante(jugador);
						}
					}
				}
				
			} else {
				datosFutbol = null;
			}
			return datosFutbol;
		}
	}

	/**
	 * Builds the live basketball data. Unlike the football parser it does not check team names, so
	 * any JSON object yields a record. The scores come from the points fields and go into the
	 * golesLocal and golesVisitante slots, and the minute stays a string.
	 */
	public static EnvivoDatosBaloncesto parseJSONToEnvivoDatosBaloncesto(
			String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			EnvivoDatosBaloncesto datosBaloncesto = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			final String equipoLocal = json.optString("equipo_local");
			final String equipoVisitante = json.optString("equipo_visitante");
			final String golesLocal = json.optString("puntos_local");
			final String golesVisitante = json.optString("puntos_visitante");
			final String minutos = json.optString("minuto");
			final int parte = json.optInt("parte");
			final int estado = json.optInt("estado");
			
			// Team shooting and other counts use optInt, so absent keys read as 0.
			final Integer t1LIntentados = json.optInt("t1_intentados_local");
			final Integer t1LAcertados = json.optInt("t1_conseguidos_local");
			
			final Integer t2LIntentados = json.optInt("t2_intentados_local");
			final Integer t2LAcertados = json.optInt("t2_conseguidos_local");
			
			final Integer t3LIntentados = json.optInt("t3_intentados_local");
			final Integer t3LAcertados = json.optInt("t3_conseguidos_local");

			final Integer t1VIntentados = json.optInt("t1_intentados_visitante");
			final Integer t1VAcertados = json.optInt("t1_conseguidos_visitante");
			
			final Integer t2VIntentados = json.optInt("t2_intentados_visitante");
			final Integer t2VAcertados = json.optInt("t2_conseguidos_visitante");
			
			final Integer t3VIntentados = json.optInt("t3_intentados_visitante");
			final Integer t3VAcertados = json.optInt("t3_conseguidos_visitante");

			final Integer asistenciasL = json.optInt("asistencias_local");
			final Integer asistenciasV = json.optInt("asistencias_visitante");
			final Integer robosL = json.optInt("robos_local");
			final Integer robosV = json.optInt("robos_visitante");
			final Integer taponesL = json.optInt("tapones_local");
			final Integer taponesV = json.optInt("tapones_visitante");
			final Integer perdidasL = json.optInt("perdidas_local");
			final Integer perdidasV = json.optInt("perdidas_visitante");
			final Integer faltasL = json.optInt("faltas_local");
			final Integer faltasV = json.optInt("faltas_visitante");
			final Integer rebotesAtaqueL = json.optInt("rebotes_ofensivos_local");
			final Integer rebotesAtaqueV = json.optInt("rebotes_ofensivos_visitante");
			final Integer rebotesDefensaL = json.optInt("rebotes_defensivos_local");
			final Integer rebotesDefensaV = json.optInt("rebotes_defensivos_visitante");

			final String fecha = json.optString("fecha");
			final String hora = json.optString("hora");
			final String estadio = json.optString("estadio");
			
			final String urlEscudoLocal = json.optString("escudo_local");
			final String urlEscudoVisitante = json.optString("escudo_visitante");			
					
			// Period scores keep their order but drop empty strings. For example, ["20", "", "18"]
			// becomes two entries, and later periods shift to earlier positions. A missing array
			// gives an empty list.
			final ArrayList<String> parciales = new ArrayList<String>();
			final JSONArray jsonParciales = json.optJSONArray("parciales");
			if (jsonParciales!=null) {
				for (int i=0;i<jsonParciales.length();i++) {
					final String par = jsonParciales.optString(i);
					if (par!=null && par.length()>0) parciales.add(par);
				}
			}
			
			// Offensive and defensive rebounds are passed grouped by team (home attack, home
			// defense, away attack, away defense), which differs from the order they are read in.
			datosBaloncesto = new EnvivoDatosBaloncesto(equipoLocal, equipoVisitante,
					golesLocal, golesVisitante, minutos, parte, estado,
					fecha, hora, estadio,
					urlEscudoLocal, urlEscudoVisitante,
					t1LIntentados, t1LAcertados, t2LIntentados, t2LAcertados, t3LIntentados, t3LAcertados, 
					t1VIntentados, t1VAcertados, t2VIntentados, t2VAcertados, t3VIntentados, t3VAcertados,
					asistenciasL, asistenciasV, robosL, robosV, taponesL, taponesV,
					perdidasL, perdidasV, faltasL, faltasV, rebotesAtaqueL, rebotesDefensaL, rebotesAtaqueV, rebotesDefensaV,
					null, null, parciales);
			
			// Players are added after construction. The boolean tells
			// getJugadorBaloncestoFromJsonObject whether the player is on the home side, and
			// entries that are not objects are skipped.
			final JSONArray jugadoresLocal = json.optJSONArray("jugadores_local");
			if (jugadoresLocal!=null) {
				for (int i=0;i<jugadoresLocal.length();i++) {
					final JSONObject jg = jugadoresLocal.optJSONObject(i);
					if (jg!=null) {
						final EnvivoAlineacionJugadorBaloncesto jugador = getJugadorBaloncestoFromJsonObject(jg, true);
						datosBaloncesto.addToLocal(jugador);
					}
				}
			}
			
			final JSONArray jugadoresVisitante = json.optJSONArray("jugadores_visitante");
			if (jugadoresVisitante!=null) {
				for (int i=0;i<jugadoresVisitante.length();i++) {
					final JSONObject jg = jugadoresVisitante.optJSONObject(i);
					if (jg!=null) {
						final EnvivoAlineacionJugadorBaloncesto jugador = getJugadorBaloncestoFromJsonObject(jg, false);
						datosBaloncesto.addToVisitante(jugador);
					}
				}
			}
			
			return datosBaloncesto;
		}
	}
	
	/**
	 * Builds the race-weekend header for the live view: race details and its sessions. Status, lap
	 * and weather strings are fixed to "" here; parseJSONToEnvivoDatosCarrerasPrueba reads those
	 * for each session.
	 */
	public static EnvivoDatosCarreras parseJSONToEnvivoDatosCarreras(String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			EnvivoDatosCarreras jornada = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
			final String nombreCarrera = json.optString("nombre");
			final String nombreCircuito = json.optString("circuito");
			final String id = json.optString("id");
			final String fecha = json.optString("fecha");
			final String hora = json.optString("hora");
			final String idResultadoActual = json.optString("id-resultado-actual");
			
			final String estado = "";
			final String vuelta_actual = "";
			final String vueltas_totales = "";
			final String tiempo_atmosferico = "";
			
			jornada = new EnvivoDatosCarreras(id, nombreCarrera, nombreCircuito, fecha, hora, idResultadoActual, estado, vuelta_actual, vueltas_totales, tiempo_atmosferico, null);
			
			// Sessions are read exactly as in parseJSONToDetailJornadaCarreras.
			final JSONArray pruebas = json.optJSONArray("pruebas");
			if (pruebas!=null) {
				for (int i=0;i<pruebas.length();i++) {
					final JSONObject prueba = pruebas.optJSONObject(i);
					if (prueba!=null) {
						final String id_prueba = prueba.optString("id");
						final String nombre = prueba.optString("nombre");
						final String pfecha = prueba.optString("fecha");
						final String phora = prueba.optString("hora");
						final String estadoPrueba = prueba.optString("estado");
						final DetailJornadaCarrerasPrueba p = new DetailJornadaCarrerasPrueba(id_prueba, nombre, pfecha, phora, estadoPrueba);
						jornada.addPrueba(p);
					}
				}
			}
			
			return jornada;
			
		}
	}	

	/**
	 * Builds the live data for one race session. The session's id, name, date and time come from
	 * detailPrueba, whose getters are called, so it must not be null. The status and driver rows
	 * come from the document. Returns null for null, empty or malformed text.
	 */
	public static EnvivoCarrerasPrueba parseJSONToEnvivoDatosCarrerasPrueba(
			String jsonData, DetailJornadaCarrerasPrueba detailPrueba) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			EnvivoCarrerasPrueba prueba = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
						
			final String estado = json.optString("estado");
			final String vuelta_actual = json.optString("vuelta-actual");
			final String vueltas_totales = json.optString("vueltas-totales");
			final String tiempo_atmosferico = json.optString("tiempo-atmosferico");
			
			// This constructor takes the lap total before the current lap, the reverse of the read
			// order and of the order DetailJornadaCarreras uses.
			prueba = new EnvivoCarrerasPrueba(detailPrueba.getId(), detailPrueba.getNombre(), detailPrueba.getFecha(), detailPrueba.getHora(), estado, vueltas_totales, vuelta_actual, tiempo_atmosferico, null);
			
			final JSONArray pilotos = json.optJSONArray("pilotos");
			// Rows are built as in parseJSONToDetailJornadaCarreras, with the same argument order.
			// An empty or missing pilotos array adds none.
			if (pilotos!=null && pilotos.length()!=0) {
				for (int i=0;i<pilotos.length();i++) {
					final JSONObject pilt = pilotos.optJSONObject(i);
					if (pilt!=null) {
						final String puesto = pilt.optString("puesto");
						final String nombre = pilt.optString("nombre");
						final String equipo = pilt.optString("equipo");
						final String pais = pilt.optString("pais");
						final String q1 = pilt.optString("tiempo-q1");
						final String q2 = pilt.optString("tiempo-q2");
						final String q3 = pilt.optString("tiempo-q3");
						final String tiempo = pilt.optString("tiempo");
						final String boxes = pilt.optString("boxes");
						final String vuelta_abandono = pilt.optString("vuelta-abandono");
						final String estadoCorredor = pilt.optString("estado");
						prueba.add(new DetailJornadaLineCarreras(puesto, nombre, equipo, tiempo, q1, q2, q3, pais, boxes, vuelta_abandono, estadoCorredor));
					}
				}
			}
			
			return prueba;
			
		}
	}
	
	/**
	 * Maps one football player. local and titular come from the array the caller read the player
	 * from, not from the player object.
	 */
	private static EnvivoAlineacionJugadorFutbol getJugadorFutbolFromJsonObject(
			JSONObject jg,
			boolean local, boolean titular) {
		final String codigo = jg.optString("codigo");
		final String dorsal = jg.optString("dorsal");
		final String nombre = jg.optString("nombre");
		// The substitution flags are true only for the integer 1; absent keys read as 0 and give
		// false.
		final int cambio_saliente = jg.optInt("cambio_saliente");
		final int cambio_entrante = jg.optInt("cambio_entrante");
		// position codes: P=0, D=1, C=2, A=3, -1 when unknown
		int demarcacion = -1;
		String d = jg.optString("demarcacion");
		if (TextUtils.equals(d, "P")) demarcacion=EnvivoAlineacionJugadorFutbol.POSITION_PORTERO;
		else if (TextUtils.equals(d, "D")) demarcacion=EnvivoAlineacionJugadorFutbol.POSITION_DEFENSA;
		else if (TextUtils.equals(d, "C")) demarcacion=EnvivoAlineacionJugadorFutbol.POSITION_MEDIO;
		else if (TextUtils.equals(d, "A")) demarcacion=EnvivoAlineacionJugadorFutbol.POSITION_DELANTERO;
		final String minutos_jugados = jg.optString("minutos_jugados");
		// Goals and cards default to -1 when absent, so a missing count can be told apart from a
		// real 0. The text stats default to "".
		final int goles_marcados = jg.optInt("goles_marcados", -1);
		final int tarjetas_amarillas = jg.optInt("tarjetas_amarillas",-1);
		final int tarjetas_rojas = jg.optInt("tarjetas_rojas",-1);
		final String remates_totales = jg.optString("remates_totales");
		final String remates_puerta = jg.optString("remates_puerta");
		final String asistencias = jg.optString("asistencias");
		final String balones_perdidos = jg.optString("balones_perdidos");
		final String balones_recuperados = jg.optString("balones_recuperados");
		final String faltas_cometidas = jg.optString("faltas_cometidas");
		final String faltas_recibidas = jg.optString("faltas_recibidas");
		return new EnvivoAlineacionJugadorFutbol(codigo, dorsal, nombre, cambio_saliente == 1, cambio_entrante == 1, demarcacion, minutos_jugados, goles_marcados, tarjetas_amarillas, tarjetas_rojas,
				remates_totales, remates_puerta, asistencias, balones_perdidos,
				balones_recuperados, faltas_cometidas, faltas_recibidas, local, titular);
	}

	/**
	 * Maps one basketball player. Points and the three shot pairs default to -1 when absent, while
	 * assists, steals, blocks, turnovers, fouls, rebounds and the rating default to 0. The starter
	 * and on-court flags are true only for 1.
	 */
	private static EnvivoAlineacionJugadorBaloncesto getJugadorBaloncestoFromJsonObject(
			JSONObject jg, boolean local) {
		final String codigo = jg.optString("codigo");
		final String dorsal = jg.optString("dorsal");
		final String nombre = jg.optString("nombre");
		// Here the position is read as a number, not as a letter code as in the football mapper;
		// absent gives 0.
		final int demarcacion = jg.optInt("demarcacion");
		final String tiempo_juego = jg.optString("tiempo_juego");
		final int puntos = jg.optInt("puntos", -1);
		final int t1_intentados = jg.optInt("t1_intentados", -1);
		final int t1_conseguidos = jg.optInt("t1_conseguidos", -1);
		final int t2_intentados = jg.optInt("t2_intentados", -1);
		final int t2_conseguidos = jg.optInt("t2_conseguidos", -1);
		final int t3_intentados = jg.optInt("t3_intentados", -1);
		final int t3_conseguidos = jg.optInt("t3_conseguidos", -1);
		final int asistencias = jg.optInt("asistencias");
		final int robos = jg.optInt("robos");
		final int tapones = jg.optInt("tapones");
		final int perdidas = jg.optInt("perdidas");
		final int faltas = jg.optInt("faltas");
		final int rebotes_ofensivos = jg.optInt("rebotes_ofensivos");
		final int rebotes_defensivos = jg.optInt("rebotes_defensivos");
		final int titular = jg.optInt("titular");
		final int en_pista = jg.optInt("en_pista");
		final int valoracionEM = jg.optInt("valoracion_EM");
		return new EnvivoAlineacionJugadorBaloncesto(codigo, dorsal, nombre, demarcacion, tiempo_juego, puntos, t1_intentados,
				t1_conseguidos,
				t2_intentados, t2_conseguidos,
				t3_intentados, t3_conseguidos,
				asistencias, robos, tapones, perdidas, faltas, rebotes_ofensivos, rebotes_defensivos,
				 local, titular == 1, en_pista == 1, valoracionEM);
	}

	/**
	 * Builds the commentary list. A missing narracion array gives an empty narration, not null;
	 * entries that are not objects are skipped, and comments keep the document's order.
	 */
	public static EnvivoNarracion parseJSONToEnvivoNarracion(String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			EnvivoNarracion narracion = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// The cast selects the constructor overload that takes a list, with null as the
			// argument.
			narracion = new EnvivoNarracion((ArrayList<EnvivoNarracionComentario>) null);
			final JSONArray narra = json.optJSONArray("narracion");
			if (narra!=null) {
				for (int i=0;i<narra.length();i++) {
					final JSONObject comenta = narra.optJSONObject(i);
					if (comenta!=null) {
						final String text = comenta.optString("texto");
						final String seccion1 = comenta.optString("seccion1");
						final String seccion2 = comenta.optString("seccion2");
						final String seccion3 = comenta.optString("seccion3");
						final String autor = comenta.optString("autor");
						final String fecha = comenta.optString("fecha");
						final String hora = comenta.optString("hora");
						EnvivoNarracionComentario comentario = new EnvivoNarracionComentario(text, seccion1, seccion2, seccion3, autor, fecha, hora);
						narracion.add(comentario);
					}
				}
			}
			return narracion;
		}
	}

	/**
	 * Builds the team list from id and name pairs. A missing equipos array gives an empty list,
	 * not null, and entries that are not objects are skipped.
	 */
	public static DetailCompeticionListaEquipos parseJSONToListaEquipos(
			String jsonData) {
		if (jsonData == null || jsonData.length() == 0) {
			return null;
		} else {
			DetailCompeticionListaEquipos equipos = null;
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			equipos = new DetailCompeticionListaEquipos();
			final JSONArray equi = json.optJSONArray("equipos");
			if (equi!=null) {
				for (int i=0;i<equi.length();i++) {
					final JSONObject jsonEquipo = equi.optJSONObject(i);
					if (jsonEquipo!=null) {
						final String id = jsonEquipo.optString("id");
						final String nombre = jsonEquipo.optString("nombre");
						DetailCompeticionListaEquiposItem equipo = new DetailCompeticionListaEquiposItem(id, nombre);
						equipos.add(equipo);
					}
				}
			}
			return equipos;
		}
	}
	
}
