// Stand-in server (not the real one, which can't be had here) for the three hosts the app names, all on one port:
// - static.sports.example: the live-data feed, the files of <root>/static.sports.example served by path,
//   with Last-Modified from the file, a Content-Type by its name, and 404 for a missing one;
// - static.sportsapp.example: crests and icons, the files of <root>/static.sportsapp.example;
// - push.example: the push-registration server that gcm/PrivateServer talks to: it records the devices
//   registered and updated, stores the subscription list a device sends and gives it back. Only over HTTPS, on
//   port 443, with a certificate for push.example from the key store the JVM also trusts (javax.net.ssl.trustStore,
//   made at build time in target/).
// Each request to push.example (with its answer) and to static.sportsapp.example is printed, as the server's log.
// It listens on ports 80 and 443 of the address the hosts file (-Djdk.net.hosts.file, stubs/hosts) gives these names.
// While the start has the device offline (its step network off) it answers nothing.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

	public static final String FEED_HOST = "static.sports.example";
	public static final String PUSH_HOST = "push.example";
	/** Propiedad del sistema que el arranque pone a "true" mientras el dispositivo no tiene red: no se contesta nada. */
	public static final String OFFLINE_PROPERTY = "standin.offline";
	public static final String IMAGES_HOST = "static.sportsapp.example";

	private final File root;
	private HttpServer server;
	private HttpsServer httpsServer;

	/** Dispositivos registrados: identificador → registroKey. */
	public final Map<String, String> dispositivos = new LinkedHashMap<>();
	/** Suscripciones por registroKey, tal como las envió el dispositivo. */
	public final Map<String, JSONArray> suscripciones = new LinkedHashMap<>();

	public StandInServer(File root) {
		this.root = root;
	}

	public StandInServer start() throws IOException, GeneralSecurityException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(FEED_HOST), 80), 0);
		server.createContext("/", this::handle);
		server.start();
		// push.example por HTTPS: la clave y el certificado del almacén que la JVM usa como de confianza. La app cifra con
		// Conscrypt (Robolectric lo pone el primero de los proveedores, y atiende entonces las búsquedas de parámetros EC y
		// claves XDH del JDK): el TLS del JDK, si es el del servidor, inicia ya sus clases y acuerda la clave con P-256
		System.setProperty("jdk.tls.namedGroups", "secp256r1");
		char[] clave = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore almacen = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			almacen.load(in, clave);
		}
		KeyManagerFactory claves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		claves.init(almacen, clave);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(claves.getKeyManagers(), null, null);
		tls.createSSLEngine();
		httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(PUSH_HOST), 443), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		httpsServer.createContext("/", this::handle);
		httpsServer.start();
		return this;
	}

	public void stop() {
		server.stop(0);
		httpsServer.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		if (Boolean.getBoolean(OFFLINE_PROPERTY)) {
			ex.close();
			return;
		}
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			if (host.equals(PUSH_HOST) && ex instanceof HttpsExchange) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Map<String, String> params = form(body);
				String answer = push(ex.getRequestURI().getPath(), params);
				System.out.println("[push.example] " + ex.getRequestURI().getPath() + " " + params + " -> " + answer);
				reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			File file = new File(new File(root, host), ex.getRequestURI().getPath());
			if (host.equals(IMAGES_HOST)) {
				System.out.println("[" + IMAGES_HOST + "] " + ex.getRequestURI().getPath() + (file.isFile() ? " 200" : " 404"));
			}
			if (host.isEmpty() || !file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
				reply(ex, 404, "Not found".getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			String type = URLConnection.guessContentTypeFromName(file.getName());
			ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/json; charset=utf-8");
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
		System.out.println("stand-in server on " + InetAddress.getByName(FEED_HOST).getHostAddress() + ":80 and :443");
	}
}
