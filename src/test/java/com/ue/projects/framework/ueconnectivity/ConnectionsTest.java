/*
 * Covers Connections image downloads and a non-image body. The first test loads a crest into an
 * ImageView through AsyncImageLoad's executor, waits for the executor to complete a task, and
 * checks that the view's drawable is the one held in the volatile image cache. After the server
 * stops, a second ImageView gets that same drawable, so it came from the cache. The second test
 * serves JSON under a .png path and expects no drawable.
 */
package com.ue.projects.framework.ueconnectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.ThreadPoolExecutor;

/** Nada en la app usa AsyncImageLoad: se prueba con las llamadas publicas de la libreria. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

	@Rule
	public Feed feed = new Feed();

	@Test
	public void laImagenLlegaAlImageViewYLaSiguienteSaleDeLaCacheVolatil() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://static.sportsapp.example/deporte/futbol/equipos/escudos/app-movil/456.png";
		// The feed path matches the URL tail after the image host.
		feed.putImage("deporte/futbol/equipos/escudos/app-movil/456.png");
		ImageView escudo = new ImageView(context);
		// AsyncImageLoad descarga en su propio ejecutor
		ThreadPoolExecutor imagenes = (ThreadPoolExecutor) AsyncImageLoad.UE_IMAGES_THREAD_POOL_EXECUTOR;
		// A baseline count; the loop below waits until the load task has completed on that
		// executor.
		long hechas = imagenes.getCompletedTaskCount();
		Connections.loadDrawableFromUrlConnection(url, escudo, new ColorDrawable(), CacheManager.CacheType.VOLATILE);
		while (imagenes.getCompletedTaskCount() == hechas) {
			Thread.sleep(5);
		}
		// Runs pending main-thread work so the result reaches the view before the asserts.
		Feed.settle();
		assertTrue(escudo.getDrawable() instanceof BitmapDrawable);
		assertSame(escudo.getDrawable(), CacheManager.getInstance().getImageCacheInstance(CacheManager.CacheType.VOLATILE).getImage(context, url));

		// With the server stopped, a network load could not produce the image, so the match below
		// shows it came from the cache.
		feed.server.stop();
		ImageView otro = new ImageView(context);
		Connections.loadDrawableFromUrlConnection(url, otro, new ColorDrawable(), CacheManager.CacheType.VOLATILE);
		// Asserted straight after the call with no waiting, so the cached drawable is set
		// synchronously.
		assertSame(escudo.getDrawable(), otro.getDrawable());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodifica como el dispositivo: sin imagen no hay Bitmap
	public void loQueNoEsUnaImagenNoDaImagen() throws Exception {
		// A JSON body under an image path; with native decoding it yields no Bitmap, and the call
		// returns null.
		feed.put("futbol/primera/escudo.png", "{\"v\":1}");
		assertNull(Connections.getDrawableFromUrlConnection("http://static.sports.example/livedata/futbol/primera/escudo.png"));
	}
}
