// Stand-in for the Android device (the host program, not rebuilt here): Robolectric plays the device. This starts
// the stand-in server, launches the manifest's launcher activity and does the host's part and no more: it runs the
// main looper and lets the app's AsyncTasks finish until the screen settles, starts each activity the app asks for
// with the app's own intent (for-result too, handing back the result the activity set; one outside the app hands back
// RESULT_CANCELED, as when the user backs out), and prints each screen it reaches. An optional steps file
// (-Dsteps=<file>) drives it, one step a line:
//   tap <visible text> | tap <row text> / <description> | tap image <n> | item <menu title> | item home | back
//   page <n> | touch <view id> <x 0..1> | wait <seconds> | pause <seconds> | push <mensaje> | <otrosDatosJson>
//   notification <n> | network off|on | launch | library json <url> <none|volatile|persistent> | library image <url>
//   library ads <configuration url> <section id>
// Run: mvn -q test-compile exec:exec [-Dsteps=<file>] [-Dfeed=<folder>]  (see README.md)
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.ueconnectivity.cache.StringCache;
import com.ue.projects.framework.ueconnectivity.cache.indisk.PersistentStringsCache;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class Start {

	/** Una actividad en la pila: su controlador y, si se abrió para un resultado, quién lo espera. */
	private static class Entry {
		ActivityController<? extends Activity> controller;
		Activity caller;
		int requestCode = -1;
		boolean stopped;
	}

	private final Deque<Entry> stack = new ArrayDeque<>();
	private final List<String> notificationsShown = new ArrayList<>();
	private String lastScreen = "";

	public static void main(String[] args) throws Exception {
		urlContentAsOnAndroid();
		StandInServer server = new StandInServer(new File(System.getProperty("feed", "stubs/feed"))).start();
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Como en Android, URL.getContent() da el flujo de la respuesta para cualquier tipo (el JDK da para las imágenes un
	 * ImageProducer de AWT). Una vez por JVM; los tests lo piden también.
	 */
	public static synchronized void urlContentAsOnAndroid() {
		try {
			URLConnection.setContentHandlerFactory(mimeType -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// ya puesto en esta JVM
		}
	}

	@Test
	public void run() throws Exception {
		launchApp();
		settle();
		String steps = System.getProperty("steps", "");
		if (!steps.isEmpty()) {
			for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.trim().startsWith("#") || (stack.isEmpty() && !line.trim().matches("(launch|push|notification|pause|wait)\\b.*"))) {
					continue;
				}
				System.out.println("\n> " + line.trim());
				step(line.trim());
				settle();
			}
		}
	}

	/** Abre la app desde su icono del lanzador, como al arrancarla. */
	private void launchApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(app.getPackageName(), info.activityInfo.name);
		launch(launcher, null, -1);
	}

	// ---------------------------------------------------------------- pasos

	private void step(String line) throws Exception {
		String[] parts = line.split("\\s+", 2);
		String arg = parts.length > 1 ? parts[1].trim() : "";
		if (parts[0].equals("launch")) {
			// el icono de la app en el lanzador: mismo proceso, mismas preferencias
			launchApp();
			return;
		}
		// con la app cerrada el dispositivo sigue recibiendo avisos y abriendo notificaciones
		Activity top = stack.isEmpty() ? null : top();
		Application app = RuntimeEnvironment.getApplication();
		switch (parts[0]) {
			case "network":
				// sin red el dispositivo no llega a ningún servidor (el sustituto deja de contestar) y avisa del cambio
				boolean on = arg.equals("on");
				System.setProperty(StandInServer.OFFLINE_PROPERTY, String.valueOf(!on));
				ConnectivityManager cm = (ConnectivityManager) top.getSystemService(Context.CONNECTIVITY_SERVICE);
				shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
				RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
				break;
			case "tap":
				tap(arg);
				break;
			case "item":
				menuItem(top, arg);
				break;
			case "back":
				top.onBackPressed();
				break;
			case "page":
				ViewPager pager = firstVisible(root(), ViewPager.class);
				if (pager == null) {
					throw new IllegalStateException("no visible ViewPager");
				}
				pager.setCurrentItem(Integer.parseInt(arg) - 1);
				break;
			case "touch":
				// un toque (bajar y levantar el dedo) en la vista de ese id, a esa fracción de su ancho y a media altura
				String[] touch = arg.split("\\s+");
				int id = top.getResources().getIdentifier(touch[0], "id", top.getPackageName());
				View touched = firstShown(root(), v -> v.getId() == id);
				if (touched == null) {
					throw new IllegalStateException("no visible view with id: " + touch[0]);
				}
				float x = touched.getWidth() * Float.parseFloat(touch[1]);
				long now = SystemClock.uptimeMillis();
				touched.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, touched.getHeight() / 2f, 0));
				touched.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, touched.getHeight() / 2f, 0));
				break;
			case "pause":
				// tiempo real, no del dispositivo: p. ej. para que cambie el feed en el servidor entre dos pasos
				Thread.sleep((long) (Double.parseDouble(arg) * 1000));
				break;
			case "wait":
				long millis = (long) (Double.parseDouble(arg) * 1000);
				for (long done = 0; done < millis; done += 1000) {
					shadowMainLooper().idleFor(Duration.ofMillis(Math.min(1000, millis - done)));
					waitForBackground();
				}
				break;
			case "push":
				String[] push = arg.split("\\|", 2);
				push(push[0].trim(), push.length > 1 ? push[1].trim() : "");
				break;
			case "notification":
				NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification opened = shadowOf(nm).getAllNotifications().get(Integer.parseInt(arg) - 1);
				PendingIntent pending = opened.contentIntent;
				for (StatusBarNotification sbn : nm.getActiveNotifications()) {
					if (sbn.getNotification() == opened && (opened.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
						nm.cancel(sbn.getTag(), sbn.getId());
					}
				}
				if (shadowOf(pending).isActivity()) {
					startRequested(shadowOf(pending).getSavedIntent(), null, -1);
				} else {
					pending.send();
				}
				break;
			case "library":
				library(arg.split("\\s+"));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/**
	 * Un llamante de las llamadas públicas de la librería ueconnectivity, dentro del proceso de la app (la app no usa la
	 * caché persistente ni AsyncImageLoad): "json <url> <caché>" con la política de fecha de modificación, "image <url>";
	 * y de la librería dfplibrary (los anuncios de la app salen del feed): "ads <url de configuración> <sección>".
	 */
	private void library(String[] call) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (call[0].equals("ads")) {
			ads(call[1], call[2]);
			return;
		}
		if (call[0].equals("json")) {
			CacheManager.CacheType cacheType = CacheManager.CacheType.valueOf(call[2].toUpperCase());
			System.out.println("[library] " + Connections.getJSONFromURLConnection(app, call[1], cacheType, Connections.CachePolicy.MODIFICATION_TIME_CHECK, true));
			if (cacheType == CacheManager.CacheType.PERSISTENT) {
				StringCache nueva = new PersistentStringsCache();
				System.out.println("[library] a new PersistentStringsCache: " + nueva.getString(app, call[1]) + " (last modified " + nueva.getLastTimeModified(app, call[1]) + ")");
			}
			return;
		}
		ImageView image = new ImageView(app);
		String[] result = {null};
		Connections.loadDrawableFromUrlConnection(call[1], image, new ColorDrawable(), CacheManager.CacheType.VOLATILE, (url, view, loadResult) -> result[0] = loadResult.toString());
		long deadline = System.currentTimeMillis() + 30000;
		while (result[0] == null && System.currentTimeMillis() < deadline) {
			shadowMainLooper().idle();
			Thread.sleep(5);
		}
		Drawable shown = image.getDrawable();
		System.out.println("[library] " + result[0] + ", the view shows " + (shown == null ? "nothing" : shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight())
				+ ", in the image cache: " + (CacheManager.getInstance().getImageCacheInstance(CacheManager.CacheType.VOLATILE).getImage(app, call[1]) != null));
	}

	/**
	 * La configuración de publicidad de dfplibrary (síncrona), sus anuncios de lista para esa sección y su intersticial
	 * sobre la actividad en pantalla, tras su retardo, con el tiempo entre anuncios antes y después.
	 */
	private void ads(String url, String section) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UEDFPHelper.init(app, url, true);
		System.out.println("[library] structure available: " + UEDFPHelper.isDFPStructureAvailable());
		UEDFPHelper helper = UEDFPHelper.getInstance();
		List<UEAdItem> items = helper.getAdsItemsList(section, UEDFPStructureContainer.TYPE_LIST_ARRAY);
		System.out.println("[library] " + section + ": " + (items.isEmpty() ? "no items" : items.size() + " list items"));
		for (UEAdItem item : items) {
			System.out.println("[library]   " + item.getId() + " position " + item.getPosition() + ": " + item.getAdUnitId()
					+ " " + Arrays.toString(item.getSizes()) + ", time gap " + item.getTimeGap() + " s");
		}
		System.out.println("[library] list positions: " + Arrays.toString(helper.getAdsTypeListPositions(section)));
		UEAdItem interstitial = helper.getCustomInOrder(section, "interstitial", 0);
		if (interstitial == null) {
			System.out.println("[library] no interstitial");
			return;
		}
		UEDFPStructureContainer container = UEDFPStructureContainer.getInstance();
		System.out.println("[library] interstitial " + interstitial.getAdUnitId() + " after " + interstitial.getDelay() + " s, time gap "
				+ interstitial.getTimeGap() + " s; hasToShowAds: " + container.hasToShowAds(app, section, interstitial));
		helper.showFullScreenAds((FragmentActivity) top(), interstitial, section, new InterstitialDFPFragment.OnInterstitialDFPFragmentListener() {
			public void onInterstitialLoaded() {
				System.out.println("[library] interstitial: loaded");
			}
			public void onInterstitialFailedToLoad(int errorCode) {
				System.out.println("[library] interstitial: failed to load, error " + errorCode);
			}
			public void onInterstitialOpened() {
				System.out.println("[library] interstitial: opened");
			}
			public void onInterstitialClosed() {
				System.out.println("[library] interstitial: closed");
			}
			public void onInterstitialLeftApplication() {
				System.out.println("[library] interstitial: left the application");
			}
		});
		shadowMainLooper().idleFor(Duration.ofSeconds(interstitial.getDelay()));
		idleUntilSettled();
		System.out.println("[library] hasToShowAds after: " + container.hasToShowAds(app, section, interstitial));
	}

	/** Entrega a la app un mensaje de datos de GCM como lo hace el dispositivo. Los tests lo usan también. */
	public static void push(String mensaje, String otrosDatosJson) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
		gcm.putExtra("mensaje", URLEncoder.encode(mensaje, "UTF-8"));
		gcm.putExtra("otrosDatosJson", otrosDatosJson);
		app.sendBroadcast(gcm);
	}

	private void tap(String text) {
		View root = root();
		int slash = text.lastIndexOf(" / ");
		if (slash > 0) {
			tapInRow(root, text.substring(0, slash).trim(), text.substring(slash + 3).trim());
			return;
		}
		View view = findText(root, text, true);
		if (view == null) {
			view = findText(root, text, false);
		}
		if (view == null && text.matches("tab \\d+")) {
			TabWidget tabs = firstVisible(root, TabWidget.class);
			view = tabs == null ? null : tabs.getChildTabViewAt(Integer.parseInt(text.substring(4)) - 1);
		}
		if (view == null && text.matches("image \\d+")) {
			List<View> images = new ArrayList<>();
			collectClickableImages(root, images);
			int n = Integer.parseInt(text.substring(6)) - 1;
			view = n < images.size() ? images.get(n) : null;
		}
		if (view == null) {
			throw new IllegalStateException("no visible view with text: " + text);
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				if (!v.isClickable()) {
					// la lista gestiona la fila (en un ExpandableListView, grupos e hijos con su posición plana)
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
				} else {
					v.performClick();
				}
				return;
			}
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		}
		throw new IllegalStateException("nothing clickable at: " + text);
	}

	/** Pulsa, en la fila que muestra ese texto, la vista cuyo contentDescription es description (p. ej. un icono). */
	private void tapInRow(View root, String text, String description) {
		View view = findText(root, text, true);
		if (view == null) {
			view = findText(root, text, false);
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			View described = firstShown(v, d -> d.getContentDescription() != null
					&& description.equalsIgnoreCase(d.getContentDescription().toString()));
			if (described != null) {
				described.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				break;
			}
		}
		throw new IllegalStateException("no visible row with text: " + text + " and a view described: " + description);
	}

	private void menuItem(Activity activity, String title) {
		if (title.equals("home")) {
			activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			return;
		}
		// como la ventana del dispositivo: el panel de opciones reúne el menú de la actividad y el de sus fragments
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// sólo lo que el panel muestra: un elemento oculto no se puede elegir
			if (item.isVisible() && title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				return;
			}
		}
		throw new IllegalStateException("no visible menu item: " + title);
	}

	// ---------------------------------------------------------------- actividades

	private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Entry current = stack.peek();
		if (current != null && !current.stopped) {
			current.controller.pause().stop();
			current.stopped = true;
		}
		Entry entry = new Entry();
		entry.caller = caller;
		entry.requestCode = requestCode;
		entry.controller = Robolectric.buildActivity(cls, intent);
		stack.push(entry);
		entry.controller.setup();
	}

	/** Lo que la app pide abrir: una actividad suya, o algo de fuera (navegador, compartir), que sólo se anota. */
	private void startRequested(Intent intent, Activity caller, int requestCode) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (intent.getComponent() == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
				Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
				System.out.println("[outside the app] " + shown.getAction() + " " + (shown.getDataString() != null ? shown.getDataString() : "")
						+ (shown.getExtras() != null ? " " + extrasText(shown) : ""));
				if (caller != null && requestCode >= 0) {
					// como cuando el usuario vuelve atrás sin elegir nada: cancelado, sin datos
					shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
				}
				return;
			}
			intent.setComponent(new ComponentName(app.getPackageName(), info.activityInfo.name));
		}
		String cls = intent.getComponent().getClassName();
		ActivityInfo activityInfo = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean inStack = stack.stream().anyMatch(e -> e.controller.get().getClass().getName().equals(cls));
		if (clearTop && inStack) {
			while (!top().getClass().getName().equals(cls)) {
				Entry gone = stack.pop();
				destroy(gone);
			}
		}
		if ((clearTop && inStack) || (activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && !stack.isEmpty() && top().getClass().getName().equals(cls))) {
			stack.peek().controller.newIntent(intent);
			stack.peek().controller.restart().resume();
			stack.peek().stopped = false;
			return;
		}
		launch(intent, caller, requestCode);
	}

	private static void destroy(Entry entry) {
		(entry.stopped ? entry.controller : entry.controller.pause().stop()).destroy();
	}

	private static String extrasText(Intent intent) {
		StringBuilder sb = new StringBuilder();
		for (String key : intent.getExtras().keySet()) {
			sb.append(key).append('=').append(intent.getExtras().get(key)).append(' ');
		}
		return sb.toString().trim();
	}

	private Activity top() {
		return stack.peek().controller.get();
	}

	// ---------------------------------------------------------------- bucle principal

	private static ShadowLooper shadowMainLooper() {
		return shadowOf(Looper.getMainLooper());
	}

	private static boolean backgroundBusy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	private static void waitForBackground() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 60000;
		do {
			shadowMainLooper().idle();
			Thread.sleep(5);
		} while ((backgroundBusy() || !shadowMainLooper().isIdle()) && System.currentTimeMillis() < deadline);
	}

	/** El dispositivo dibuja un cuadro cada 16 ms mientras alguna ventana tenga algo por dibujar (p. ej. el cajón que se desliza). */
	private static void drawFrames() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 60; frame++) {
			boolean dirty = false;
			for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
				if (root.isDirty()) {
					root.draw(canvas);
					dirty = true;
				}
			}
			if (!dirty) {
				return;
			}
			shadowMainLooper().idleFor(Duration.ofMillis(16));
		}
	}

	/**
	 * Lo que el dispositivo hace entre dos gestos: corre el looper principal y las tareas de fondo, dibuja, y adelanta el reloj
	 * hasta lo siguiente programado mientras esté a 4 s o menos (10 s en total; los refrescos periódicos esperan a un
	 * paso wait). Los tests lo usan también.
	 */
	public static void idleUntilSettled() throws InterruptedException {
		long advanced = 0;
		while (true) {
			waitForBackground();
			drawFrames();
			waitForBackground();
			long next = shadowMainLooper().getNextScheduledTaskTime().toMillis();
			long delay = next - SystemClock.uptimeMillis();
			if (next <= 0 || delay <= 0 || delay > 4000 || advanced >= 10000) {
				return;
			}
			shadowMainLooper().idleFor(Duration.ofMillis(delay));
			advanced += delay;
		}
	}

	/** Asienta la pantalla atendiendo las actividades que la app abre y cierra, e imprime cada pantalla nueva. */
	private void settle() throws Exception {
		do {
			idleUntilSettled();
		} while (!stack.isEmpty() && handleActivities());
		if (!stack.isEmpty()) {
			printScreen();
		}
	}

	/** Abre lo que se pidió y retira lo que terminó; true si cambió algo. */
	private boolean handleActivities() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// la que terminó al abrir otra (p. ej. la de carga) ya no está debajo
		for (Entry below : new ArrayList<>(stack)) {
			if (below != stack.peek() && below.controller.get().isFinishing()) {
				stack.remove(below);
				below.controller.destroy();
			}
		}
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		if (started != null) {
			printScreen();
			startRequested(started.intent, top(), started.requestCode);
			return true;
		}
		// la que se cerró tras abrir otra (p. ej. el splash) no se queda debajo
		for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
			Entry below = it.next();
			if (below != stack.peek() && below.controller.get().isFinishing()) {
				it.remove();
				destroy(below);
			}
		}
		Entry entry = stack.peek();
		if (entry.controller.get().isFinishing()) {
			Activity finished = entry.controller.get();
			printScreen();
			stack.pop();
			destroy(entry);
			if (!stack.isEmpty()) {
				if (entry.caller != null && entry.requestCode >= 0 && stack.peek().controller.get() == entry.caller) {
					ShadowActivity shadow = shadowOf(finished);
					shadowOf(entry.caller).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
				}
				// la que se cierra al recibir el resultado ya no vuelve a primer plano
				if (!stack.peek().controller.get().isFinishing()) {
					stack.peek().controller.restart().resume();
					stack.peek().stopped = false;
				}
			} else {
				System.out.println("\n(the app closed)");
			}
			return true;
		}
		return false;
	}

	// ---------------------------------------------------------------- impresión

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == top() || dialog.getOwnerActivity() == null)) {
			// un Dialog creado con new Dialog(actividad) no tiene dueño: se ve sobre la actividad de arriba
			return dialog.getWindow().getDecorView();
		}
		return top().getWindow().getDecorView();
	}

	private void printScreen() {
		Activity activity = top();
		StringBuilder sb = new StringBuilder();
		sb.append("=== ").append(activity.getClass().getSimpleName()).append('\n');
		if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
			ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
			sb.append("title: ").append(bar.getTitle());
			if (bar.getSubtitle() != null) {
				sb.append("  |  subtitle: ").append(bar.getSubtitle());
			}
			sb.append('\n');
		}
		TabWidget tabs = firstVisible(activity.getWindow().getDecorView(), TabWidget.class);
		if (tabs != null) {
			sb.append("tabs:");
			for (int i = 0; i < tabs.getTabCount(); i++) {
				View tab = tabs.getChildTabViewAt(i);
				List<String> texts = new ArrayList<>();
				collectTexts(tab, texts, null);
				String name = texts.isEmpty() ? "tab " + (i + 1) : texts.get(0).replaceFirst("^@-?\\d+@", "");
				sb.append(' ').append(tab.isSelected() ? "[" + name + "]" : name);
			}
			sb.append('\n');
		}
		List<String> texts = new ArrayList<>();
		collectTexts(root(), texts, tabs);
		for (String t : texts) {
			sb.append("  ").append(t.replaceFirst("^@-?\\d+@", "")).append('\n');
		}
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> notifications = new ArrayList<>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			notifications.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ (n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT) != null ? " (" + n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT) + ")" : "")
					+ alerts(n));
		}
		if (!notifications.equals(notificationsShown)) {
			notificationsShown.clear();
			notificationsShown.addAll(notifications);
			sb.append("notifications:\n");
			for (int i = 0; i < notifications.size(); i++) {
				sb.append("  ").append(i + 1).append(". ").append(notifications.get(i)).append('\n');
			}
		}
		String screen = sb.toString();
		if (!screen.equals(lastScreen)) {
			System.out.print("\n" + screen);
			lastScreen = screen;
		}
	}

	/** Cómo avisa el dispositivo de la notificación: luz, sonido y vibración. */
	private static String alerts(Notification n) {
		return "  [light " + ((n.defaults & Notification.DEFAULT_LIGHTS) != 0 ? "default" : String.format("#%08x", n.ledARGB))
				+ ", sound " + ((n.defaults & Notification.DEFAULT_SOUND) != 0 ? "default" : n.sound != null ? n.sound : "none")
				+ ", vibration " + ((n.defaults & Notification.DEFAULT_VIBRATE) != 0 ? "default" : "none") + "]";
	}

	private static boolean onScreen(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}

	private static void collectTexts(View v, List<String> out, View skip) {
		if (v == skip || !onScreen(v) || v.getClass().getName().equals("androidx.appcompat.widget.ActionBarContainer")) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			String text = ((TextView) v).getText().toString().trim().replace('\n', ' ');
			if (v instanceof CompoundButton) {
				text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
			}
			// los textos a la misma altura van en una línea, como se ven en la fila
			Rect r = new Rect();
			v.getGlobalVisibleRect(r);
			String row = "@" + r.top + "@";
			int last = out.size() - 1;
			if (last >= 0 && out.get(last).startsWith(row)) {
				out.set(last, out.get(last) + "  " + text);
			} else {
				out.add(row + text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out, skip);
			}
		}
	}

	private static void collectClickableImages(View v, List<View> out) {
		if (!onScreen(v)) {
			return;
		}
		if (v instanceof ImageView && v.isClickable()) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectClickableImages(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static View findText(View v, String text, boolean exact) {
		if (!onScreen(v)) {
			return null;
		}
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
			if (exact ? t.equalsIgnoreCase(text) : t.toLowerCase().contains(text.toLowerCase())) {
				return v;
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text, exact);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T extends View> T firstVisible(View v, Class<T> type) {
		return type.cast(firstShown(v, type::isInstance));
	}

	private static View firstShown(View v, Predicate<View> wanted) {
		if (!onScreen(v)) {
			return null;
		}
		if (wanted.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = firstShown(((ViewGroup) v).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
