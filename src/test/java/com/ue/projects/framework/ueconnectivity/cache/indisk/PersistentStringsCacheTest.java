/*
 * Checks the PERSISTENT string cache, which keeps downloaded JSON in SQLite. A fetch with
 * MODIFICATION_TIME_CHECK stores the body, and a separate Database instance reads it back from the
 * file. A newer file on the feed then replaces both the text and the stored last-modified time.
 * The second test has a writer thread and the main thread use one PersistentStringsCache at the
 * same time and checks that the writer never throws.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.cache.indisk.database.Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** Nada en la app usa la cache PERSISTENT: se prueba con las llamadas publicas de la libreria. */
@RunWith(RobolectricTestRunner.class)
public class PersistentStringsCacheTest {

	@Rule
	public Feed feed = new Feed();

	@Test
	public void loGuardadoSigueEnSQLiteYLoSustituyeElMasNuevo() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://static.sports.example/livedata/futbol/liga/json/competicion.json";
		feed.put("futbol/liga/json/competicion.json", "{\"v\":1}");
		// The first fetch downloads v1 and stores it.
		assertEquals("{\"v\":1}", Connections.getJSONFromURLConnection(context, url, CacheManager.CacheType.PERSISTENT,
				Connections.CachePolicy.MODIFICATION_TIME_CHECK, true));
		// otra instancia de la base de datos lee el fichero SQLite
		assertEquals("{\"v\":1}", new Database(context).getString(url));

		// put returns the served File, whose lastModified is what the cache must record after the
		// refresh.
		File nuevo = feed.put("futbol/liga/json/competicion.json", "{\"v\":2}");
		// The changed modification time makes the policy download again, which gives v2.
		assertEquals("{\"v\":2}", Connections.getJSONFromURLConnection(context, url, CacheManager.CacheType.PERSISTENT,
				Connections.CachePolicy.MODIFICATION_TIME_CHECK, true));
		// A new PersistentStringsCache instance reads the same stored value.
		assertEquals("{\"v\":2}", new PersistentStringsCache().getString(context, url));
		assertEquals(nuevo.lastModified(), new Database(context).getLastTimeModified(url));
	}

	@Test
	public void dosHilosALaVezNoSeCierranLaBaseDeDatos() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PersistentStringsCache cache = new PersistentStringsCache();
		AtomicReference<Throwable> error = new AtomicReference<>();
		// Writer thread: 200 puts to one URL; any Throwable is kept so the main thread can fail on
		// it after join.
		Thread escritor = new Thread(() -> {
			try {
				for (int i = 0; i < 200; i++) {
					cache.putString(context, "http://static.sports.example/a.json", "{}", 1L, true);
				}
			} catch (Throwable t) {
				error.set(t);
			}
		});
		escritor.start();
		// Meanwhile the main thread reads another URL 200 times.
		for (int i = 0; i < 200; i++) {
			cache.getString(context, "http://static.sports.example/b.json");
		}
		// Waits for the writer to finish before checking the recorded error.
		escritor.join();
		assertNull(error.get());
	}
}
