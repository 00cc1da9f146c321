/*
 * Splash screen that loads the init configuration in a task fragment while holding the screen for
 * at least 3000 ms, then routes onward. Routing happens when the InitHandler timer fires, using
 * whatever initConf holds at that moment; onPostExecute stores each result and routes on its own
 * only once timerEnds is set. Depending on the data versions, the user goes to the outdated-data
 * notice or straight to CompeticionesActivity. startTaskTime and initConf are saved in the
 * instance state, so a recreated activity waits only for the time that is left.
 */
package com.ue.projects.deportes.lite.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.fragments.tasks.FragmentInitTask;

import io.fabric.sdk.android.Fabric;

public class InitAppActivity extends BaseActivity implements FragmentInitTask.FragmentInitTaskListener{

	private static final String TAG_TASK_FRAGMENT = "asyncTaskFragment";
	private static final String TAG_START_TIME = "asyncTaskFragment";

	private static final int DATOS_DESACTUALIZADOS_ACTIVITY = 0;

	/**
	 * Minimum splash time in milliseconds; it is also the base for working out the time still to
	 * wait.
	 */
	private static final int timerTimeMillis = 3000;

	
	private FragmentInitTask initFragmentTask;
	private InitHandler handler;

	boolean onlyPortrait = true;
	private Class activityToGo = CompeticionesActivity.class;
	private InitConfiguration initConf;

	private boolean timerEnds = false;

	/**
	 * Stays -1 until a task starts; it is saved across recreation so the remaining delay can be
	 * computed.
	 */
	private long startTaskTime = -1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Crash reporting is set up at most once per process because of the isInitialized guard.
		if (!Fabric.isInitialized()) {
			Fabric.with(this, new Crashlytics());
		}

		if (savedInstanceState != null) {
			startTaskTime = savedInstanceState.getLong(TAG_START_TIME);
			if (savedInstanceState.containsKey("initConf"))
				initConf = new InitConfiguration(savedInstanceState.getBundle("initConf"));
		}

		setContentView(R.layout.activity_init_app);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong(TAG_START_TIME, startTaskTime);
		if (initConf != null)
			outState.putBundle("initConf", initConf.getBundle());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		// A new handler is made on every resume. onPause removes the pending message 0, so pausing
		// before the timer fires cancels routing, and the next resume arms it again.
		handler = new InitHandler();
		loadInitConfigurationAttempt();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (handler != null ) {
			handler.removeMessages(0);
		}
		super.onPause();
	}



	@Override
	protected void onStop() {
		if (initFragmentTask != null) {
			initFragmentTask.cancel();
			// commitAllowingStateLoss is used because onStop can run after the state has been
			// saved, where a plain commit throws. With the fragment removed, the next onResume
			// starts a fresh task and waits the full 3000 ms again.
			getSupportFragmentManager().beginTransaction().remove(initFragmentTask).commitAllowingStateLoss();
			initFragmentTask = null;
		}

		super.onStop();	
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadInitConfigurationAttempt(){
		FragmentManager fm = getSupportFragmentManager();
		// Search for the task
		initFragmentTask = (FragmentInitTask) fm.findFragmentByTag(TAG_TASK_FRAGMENT);

		// If task is not running --> initialize
		if (initFragmentTask == null) {
			initFragmentTask = new FragmentInitTask();
			fm.beginTransaction().add(initFragmentTask, TAG_TASK_FRAGMENT).commit();
			handler.sendEmptyMessageDelayed(0, timerTimeMillis);
			startTaskTime = System.currentTimeMillis();
		} else { // If task is running -> wait only the remaining time
			long now = System.currentTimeMillis();
			// If the task started 1200 ms ago, the handler waits 1800 ms more; if it started 3500
			// ms ago, the message is sent at once.
			if (now - startTaskTime < timerTimeMillis) {
				handler.sendEmptyMessageDelayed(0, timerTimeMillis - (now - startTaskTime));
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}


	/**
	 * Say the local data version is 3. A required minimum of 4 opens the blocking notice. A
	 * minimum of 2 with a newer version of 5 opens the warning notice. Otherwise the destination
	 * screen opens with the configuration bundle and the splash finishes. A null configuration
	 * does nothing.
	 */
	private void loadInitConfigurationSuccess(InitConfiguration initConf){

		if (initConf != null) {

			// Check if datos aplicacion is out of date
			if (initConf.getVersionDatosMinima() > StaticDeportesData.getVersionDatos()) {
				Intent i = new Intent(getApplicationContext(), MensajeDatosDesactualizadosDialogActivity.class);
				i.putExtra(MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO, MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO_BLOQUEO);
				startActivityForResult(i, DATOS_DESACTUALIZADOS_ACTIVITY);
			} else if (initConf.getVersionDatos() > StaticDeportesData.getVersionDatos()) {
				Intent i = new Intent(getApplicationContext(), MensajeDatosDesactualizadosDialogActivity.class);
				i.putExtra(MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO, MensajeDatosDesactualizadosDialogActivity.TIPO_AVISO_ADVERTENCIA);
				startActivityForResult(i, DATOS_DESACTUALIZADOS_ACTIVITY);
			} else {
				Intent i = new Intent(getApplicationContext(), activityToGo);
				i.putExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG, initConf.getBundle());
				startActivity(i);
				finish();
			}
		}
	}

	/**
	 * Opens the destination screen without any configuration extra.
	 */
	private void loadInitConfigurationFail(){

		// Launch application
		Intent i = new Intent(getApplicationContext(), activityToGo);
		startActivity(i);
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled notice finishes the splash and goes no further. Any other result continues
		// with initConf, which was already set before the notice was opened.
		if (requestCode == DATOS_DESACTUALIZADOS_ACTIVITY) {
			if (resultCode == RESULT_CANCELED) {
				finish();
			} else {
				// Launch application
				Intent i = new Intent(getApplicationContext(), activityToGo);
				i.putExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG, initConf.getBundle());
				startActivity(i);
				finish();
			}
		}
	}




	@Override
	public void onPreExecute() {
	}


	@Override
	public void onPostExecute(InitConfiguration result) {

		// The result is stored even before the timer fires, so InitHandler can use it later.
		if (result != null) {
			initConf = result;
			if (timerEnds) {
				loadInitConfigurationSuccess(result);
			}
		} else {
			initConf = null;
			if (timerEnds) {
				loadInitConfigurationFail();
			}
		}
	}


	private class InitHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			timerEnds = true;
			if (initConf != null) {
				loadInitConfigurationSuccess(initConf);
			} else {
				loadInitConfigurationFail();
			}
		}
	}

}
