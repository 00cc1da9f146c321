package com.ue.projects.deportes.lite;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.Start;
import standin.StandInServer;

/**
 * Los datos que hace cada test, servidos por el servidor sustituto (stubs/server) mientras dura el test:
 * ficheros del feed bajo http://static.sports.example/livedata/, imágenes bajo http://static.sportsapp.example/.
 */
public class Feed extends ExternalResource {

	private final TemporaryFolder folder = new TemporaryFolder();
	public StandInServer server;

	@Override
	protected void before() throws Throwable {
		Start.urlContentAsStream();
		folder.create();
		server = new StandInServer(folder.getRoot()).start();
	}

	@Override
	protected void after() {
		server.stop();
		folder.delete();
	}

	/** Escribe un fichero del feed; ruta relativa a livedata/. Cada escritura lleva una fecha de modificación nueva. */
	public File put(String path, String json) throws IOException {
		return write(new File(folder.getRoot(), "static.sports.example/livedata/" + path), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Una imagen (un PNG de 1x1) en static.sportsapp.example; ruta desde la raíz del host. */
	public File putImage(String path) throws IOException {
		byte[] png = java.util.Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
		return write(new File(folder.getRoot(), "static.sportsapp.example/" + path), png);
	}

	public void delete(String path) {
		new File(folder.getRoot(), "static.sports.example/livedata/" + path).delete();
	}

	private static long lastModified = System.currentTimeMillis() / 1000 * 1000 - 3600000;

	private static File write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		lastModified += 1000;
		file.setLastModified(lastModified);
		return file;
	}

	/** Deja que la app termine lo que hace: looper principal, tareas de fondo y esperas cortas. */
	public static void settle() throws InterruptedException {
		Start.idleUntilSettled();
	}
}
