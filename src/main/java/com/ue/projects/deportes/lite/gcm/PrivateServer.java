/*
 * Wraps the push backend's HTTPS endpoints: registering the device's GCM token, replacing a token,
 * adding subscriptions and fetching them. Each call goes through putJSONToUrl, which POSTs one
 * form-encoded field and returns the response body, or null on any failure. Responses are judged
 * by the presence of an "OK" key, or parsed as an array of subscriptions. Failures are returned as
 * false or null rather than thrown, and the calls block on network I/O, so Android requires them
 * to run off the main thread.
 */
package com.ue.projects.deportes.lite.gcm;

import android.content.Context;
import android.util.Log;

import com.ue.projects.deportes.lite.datatypes.RegistroNotificacionLite;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PrivateServer {
	private static final String PRIVATE_SERVER_REGISTRATION_URL = 
			"https://push.example/sports/app/registrar_dispositivo_app.html";
	private static final String PRIVATE_SERVER_UPDATE_URL = 
			"https://push.example/sports/app/actualizar_token_dispositivo.html";
	private static final String PRIVATE_SERVER_ADD_SUBSCRIPTIONS_URL = 
			"https://push.example/sports/app/alta_suscripcion.html";
	private static final String PRIVATE_SERVER_GET_SUBSCRIPTIONS_URL = 
			"https://push.example/sports/app/suscripciones_dispositivo.html";
	
	/**
	 * Sent as the numeric "aplicacion" field in the register and update payloads.
	 */
	private static final int aplicacion = 1;

	/**
	 * Sent as the string "tipo" inside the device object during registration.
	 */
	private static final String tipoDispositivo = "1";

	/**
	 * Requires a device id; posts
	 * {"aplicacion":1,"dispositivo":{"identificador":id,"registroKey":token,"tipo":"1"}} as the
	 * jsonData field. Returns true only when the reply contains an "OK" key.
	 */
	public static boolean register(final Context context, final String idRegistro) {
		boolean success = false;
		String android_id = StaticDeportesData.getUniqueDeviceId(context);
		if (android_id != null) {

	        JSONObject json = new JSONObject();
	        JSONObject dispositivoData = new JSONObject();
	        try {
				// dispositivo
	        	dispositivoData.put("identificador", android_id);
				// GCM Reg_id
				dispositivoData.put("registroKey", idRegistro);
				// tipo de dispositovo
				dispositivoData.put("tipo", tipoDispositivo);
				// aplicacion
				json.put("aplicacion", aplicacion);
		        json.put("dispositivo", dispositivoData);
		        
		        success = registerForServer(PRIVATE_SERVER_REGISTRATION_URL, json.toString());
        	} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		return success;
	}
	
	/**
	 * Posts the old and new registration keys as jsonData, so the server can move this device to
	 * the new token.
	 */
	public static boolean update(final Context context, final String idOld, final String idNew) {
		boolean success = false;
        JSONObject json = new JSONObject();
		try {
			json.put("aplicacion", aplicacion);
			json.put("registroKeyAntiguo", idOld);
			json.put("registroKeyNuevo", idNew);
			
			String serverData = putJSONToUrl(PRIVATE_SERVER_UPDATE_URL, "jsonData", json.toString());
			success = validateResponse(serverData);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Needs a stored, non-empty registration id; without one it returns false without any request.
	 */
	public static boolean addSubscription(final Context context, final ArrayList<RegistroNotificacionLite> registrosNotificacion) {
		boolean success = false;

		String regid = GCMServer.getRegistrationId(context);

		if (regid != null && regid.length() != 0) {
			try {
				JSONObject json = new JSONObject();

				json.put("dispositivo", regid);

				JSONArray subscripciones = new JSONArray();
				for (RegistroNotificacionLite registroNotificacion : registrosNotificacion) {
					JSONObject jsonRegistroNotificacion = new JSONObject();
					jsonRegistroNotificacion.put("competicion", registroNotificacion.getCompeticionId());
					// The "equipo" key is added only for team subscriptions, so a competition-only
					// entry is sent with just "competicion".
					if (registroNotificacion.getEquipoId() != null) {
						jsonRegistroNotificacion.put("equipo", registroNotificacion.getEquipoId());
					}
					subscripciones.put(jsonRegistroNotificacion);
				}
				json.put("suscripciones", subscripciones);

				// This endpoint expects the field name jsonDeportes rather than jsonData.
				String serverData = putJSONToUrl(PRIVATE_SERVER_ADD_SUBSCRIPTIONS_URL, "jsonDeportes", json.toString());
				JSONObject serverJson = null;
				try {
					// A null body or a reply that is not a JSON object leaves success false, since
					// the exceptions are caught here or by the outer catch.
					serverJson = new JSONObject(serverData);
					if (serverJson.has("OK")) {
						success = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {}
		}
		return success;
	}
	
	/**
	 * Sends a single subscription through the list version as a one-element list.
	 */
	public static boolean addSubscription(final Context context, final RegistroNotificacionLite registroNotificacion) {
		ArrayList<RegistroNotificacionLite> list = new ArrayList<RegistroNotificacionLite>();
		list.add(registroNotificacion);
		return addSubscription(context, list);
	}
	
	public static boolean removeSubscription(final RegistroNotificacionLite registroNotificacion) {
		ArrayList<RegistroNotificacionLite> list = new ArrayList<RegistroNotificacionLite>();
		list.add(registroNotificacion);
		return removeSubscription(list);
	}

	public static boolean removeSubscription(final ArrayList<RegistroNotificacionLite> registrosNotificacion) {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public static ArrayList<RegistroNotificacionLite> getSubscriptions(final Context context) {
		ArrayList<RegistroNotificacionLite> subscriptions = null;
		try {
			String regid = GCMServer.getRegistrationId(context);
			Log.d("UE", "regId present: " + (regid != null && regid.length() != 0));
			if (regid != null && regid.length() != 0) {
				// Sends the raw registration id as the form field, not wrapped in JSON.
				String result = putJSONToUrl(PRIVATE_SERVER_GET_SUBSCRIPTIONS_URL, "dispositivo", regid);
				subscriptions = parseJSONToSubs(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subscriptions;
	}
	
	/**
	 * Expects a top-level JSON array of objects. A null or empty string gives null, an empty array
	 * gives an empty list, and one element that is not an object makes the whole result null. For
	 * example, [{"competicion":5}] yields one RegistroNotificacionLite with a null team and
	 * competition 5.
	 */
	private static ArrayList<RegistroNotificacionLite> parseJSONToSubs(String jsonString) {
		ArrayList<RegistroNotificacionLite> registros = null;
		if (jsonString != null && jsonString.length() != 0) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			if (jsonArray != null) {
				registros = new ArrayList<RegistroNotificacionLite>();
				try {
					for (int i=0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							Integer competicion = jsonObject.optInt("competicion", -1);
							Integer equipo = jsonObject.optInt("equipo", -1);
							// optInt returns -1 for a missing or non-numeric field, which is
							// turned into null here.
							if (equipo == -1) {
								equipo = null;
							}
							if (competicion == -1) {
								competicion = null;
							}
							registros.add(new RegistroNotificacionLite(equipo, competicion));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return registros;
	}

	private static boolean registerForServer(String url, String jsonDataParam) {
        String serverData = putJSONToUrl(url, "jsonData", jsonDataParam);
		return validateResponse(serverData);
	}
	
	/**
	 * True only when the reply object has an "OK" key; an "error" key, any other object,
	 * unparseable text or null all give false.
	 */
	private static boolean validateResponse(String serverData) {
		boolean success = false;
		if (serverData != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(serverData);
				if (jsonObject.has("OK")) {
					success = true;
				} else if (jsonObject.has("error")) {
					success = false;
				}
			} catch (JSONException e) {
				success = false;
			}
		}
		return success;
	}
	
	private static String putJSONToUrl(String serverUrl, String paramName, String paramData) {
		String serverData = null;
		try {
			URL url = new URL(serverUrl);
			// NO_PROXY makes the request go directly to the server and ignore any system proxy.
			HttpURLConnection httpcon = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			httpcon.setRequestMethod("POST");
			httpcon.setDoInput(true);
			httpcon.setDoOutput(true);
			httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			PrintWriter out = null;
			if (paramName != null && paramData != null) {
				// The data is URL-encoded into a single name=value pair, e.g. name "dispositivo"
				// and data "a b" give "dispositivo=a+b".
				String args = paramName + "=" + URLEncoder.encode(paramData, "UTF-8");

	            // After URL-encoding, args holds only ASCII characters for these ASCII field
	            // names, so its byte count equals the length written. The fixed length has to be
	            // set before getOutputStream is called.
	            int length = args.getBytes().length;
	            httpcon.setFixedLengthStreamingMode(length);

				out = new PrintWriter(httpcon.getOutputStream());
				out.print(args);
				out.close();
			}

			httpcon.connect();
			
			InputStream is = new BufferedInputStream(httpcon.getInputStream());
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				char[] buffer = new char[4096];
				int read = 0;
				// Reads until the end of the stream; a read failure discards everything read so
				// far and returns null.
				while ((read = reader.read(buffer)) > 0) {
					sb.append(buffer, 0, read);
				}
				serverData = sb.toString();
			} catch (Exception e) {
				serverData = null;
			} finally {
				if (out != null) {
					out.close();
				}
				is.close();
				httpcon.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			serverData = null;
		}
		return serverData;
	}
}
