// Stand-in server (not the real one, which can't be had here) for the three hosts the app names, all on one port:
// - static.sports.example: the live-data feed, the files of <root>/static.sports.example served by path,
//   with Last-Modified from the file and 404 for a missing one;
// - static.sportsapp.example: crests and icons, the files of <root>/static.sportsapp.example;
// - push.example: the push-registration server that gcm/PrivateServer talks to: it records the devices
//   registered and updated, stores the subscription list a device sends and gives it back.
// It listens on port 80 of the address the hosts file (-Djdk.net.hosts.file, stubs/hosts) gives these names.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class StandInServer {

	public static final String FEED_HOST = "static.sports.example";
	public static final String PUSH_HOST = "push.example";

	private final File root;
	private HttpServer server;

	/** Dispositivos registrados: identificador → registroKey. */
	public final Map<String, String> dispositivos = new LinkedHashMap<>();
	/** Suscripciones por registroKey, tal como las envió el dispositivo. */
	public final Map<String, JSONArray> suscripciones = new LinkedHashMap<>();

	public StandInServer(File root) {
		this.root = root;
	}

	public StandInServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(FEED_HOST), 80), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			if (host.equals(PUSH_HOST)) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				reply(ex, 200, push(ex.getRequestURI().getPath(), form(body)).getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			File file = new File(new File(root, host), ex.getRequestURI().getPath());
			if (host.isEmpty() || !file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
				reply(ex, 404, "Not found".getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			// como un servidor web: el tipo según la extensión (image/png para las imágenes)
			String tipo = URLConnection.guessContentTypeFromName(file.getName());
			if (tipo != null) {
				ex.getResponseHeaders().set("Content-Type", tipo);
			}
			reply(ex, 200, Files.readAllBytes(file.toPath()), new Date(file.lastModified()));
		} catch (RuntimeException e) {
			reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private synchronized String push(String path, Map<String, String> params) {
		try {
			switch (path) {
				case "/sports/app/registrar_dispositivo_app.html": {
					JSONObject dispositivo = new JSONObject(params.get("jsonData")).getJSONObject("dispositivo");
					String id = dispositivo.getString("identificador");
					String key = dispositivo.getString("registroKey");
					if (id.isEmpty() || key.isEmpty()) {
						return error("dispositivo incompleto");
					}
					dispositivos.put(id, key);
					return ok("registrado");
				}
				case "/sports/app/actualizar_token_dispositivo.html": {
					JSONObject json = new JSONObject(params.get("jsonData"));
					String antiguo = json.getString("registroKeyAntiguo");
					String nuevo = json.getString("registroKeyNuevo");
					if (!dispositivos.containsValue(antiguo)) {
						return error("registroKey desconocido");
					}
					dispositivos.replaceAll((id, key) -> key.equals(antiguo) ? nuevo : key);
					JSONArray subs = suscripciones.remove(antiguo);
					if (subs != null) {
						suscripciones.put(nuevo, subs);
					}
					return ok("actualizado");
				}
				case "/sports/app/alta_suscripcion.html": {
					JSONObject json = new JSONObject(params.get("jsonDeportes"));
					String key = json.getString("dispositivo");
					if (!dispositivos.containsValue(key)) {
						return error("dispositivo no registrado");
					}
					suscripciones.put(key, json.getJSONArray("suscripciones"));
					return ok("suscrito");
				}
				case "/sports/app/suscripciones_dispositivo.html": {
					JSONArray subs = suscripciones.get(params.get("dispositivo"));
					return (subs == null ? new JSONArray() : subs).toString();
				}
				default:
					return error("desconocido: " + path);
			}
		} catch (JSONException | NullPointerException e) {
			return error(String.valueOf(e.getMessage()));
		}
	}

	private static String ok(String value) {
		return new JSONObject(Map.of("OK", value)).toString();
	}

	private static String error(String value) {
		return new JSONObject(Map.of("error", value)).toString();
	}

	private static void reply(HttpExchange ex, int status, byte[] body, Date lastModified) throws IOException {
		if (lastModified != null) {
			SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			http.setTimeZone(TimeZone.getTimeZone("GMT"));
			ex.getResponseHeaders().set("Last-Modified", http.format(lastModified));
		}
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		new StandInServer(new File(args.length > 0 ? args[0] : "stubs/feed")).start();
		System.out.println("stand-in server on " + InetAddress.getByName(FEED_HOST).getHostAddress() + ":80");
	}
}
