package com.ue.projects.deportes.lite.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.EnvivosTabHelper;
import com.ue.projects.deportes.lite.datatypes.DetailJornada;
import com.ue.projects.deportes.lite.fragments.EnvivoAlineacionesFragment;
import com.ue.projects.deportes.lite.fragments.EnvivoComentariosFragment;
import com.ue.projects.deportes.lite.tabcompat.TabHelper;

/**
 * Base de las pantallas de directo (partidos y carreras): lee los datos de la jornada,
 * crea las tabs, pide los datos en directo y los refresca periodicamente mientras esta visible.
 */
public abstract class EnvivoActivity extends BaseActivity implements TabHelper.TabHelperListener,
		EnvivoAlineacionesFragment.OnEnvivoAlineacionesListener,
		EnvivoComentariosFragment.OnEnvivoComentariosListener {

	// Task
	protected GetEnvivoServiceTask getEnvivoTask = null;

	// Tabs
	protected TabHelper tabHelper;
	protected String selectedTabTag;

	// Datos de la jornada
	protected String idDeporte;
	protected String idCompeticion;
	protected String rutaBaseCompeticion;
	protected String numeroJornada;
	protected String rutaDatos;
	protected String nombreDeporte;
	protected String nombreCompeticion;
	protected String nombreJornada;
	protected DetailJornada currentDetailJornada;

	// Views
	protected TextView nombreCompeticionView;
	protected TextView nombreJornadaView;
	protected TextView nombreDeporteView;
	protected View mEnvivosFormView;
	protected View mEnvivosStatusView;
	protected View mEnvivosErrorView;

	// Refresco automatico
	private Handler envivosTimerHandler = new Handler();
	private int segundosRefresco = 20 * 60; // Default 20 mins
	private long lastTimeGettingEnvivo = -1;
	private boolean pantallaVisible = false;

	/**
	 * Layout de la pantalla: debe contener el TabHost (@android:id/tabhost, tabs, tabcontent)
	 * y las vistas envivos_body, envivos_status y envivos_error
	 */
	protected abstract int getActivityLayout();

	protected abstract void createTabs();

	/**
	 * Lanza la peticion de los datos en directo
	 * 
	 * @param showProgress muestra el progreso mientras se cargan
	 */
	protected abstract void getEnvivoAttempt(boolean showProgress);

	protected abstract void populateMarcador();

	protected abstract boolean hasData();

	protected abstract void updateTabsContent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getActivityLayout());

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		mEnvivosFormView = findViewById(R.id.envivos_body);
		mEnvivosStatusView = findViewById(R.id.envivos_status);
		mEnvivosErrorView = findViewById(R.id.envivos_error);

		Intent i = getIntent();
		if (i != null && i.getExtras() != null) {
			idDeporte = i.getStringExtra("iddeporte");
			idCompeticion = i.getStringExtra("idcompeticion");
			rutaBaseCompeticion = i.getStringExtra("rutabase");
			numeroJornada = i.getStringExtra("numerojornada");
			nombreDeporte = i.getStringExtra("nombredeporte");
			nombreCompeticion = i.getStringExtra("nombrecompeticion");
			nombreJornada = i.getStringExtra("nombrejornada");
			if (i.hasExtra("detailjornada")) {
				currentDetailJornada = DetailJornada.instanceDetailJornada(i.getBundleExtra("detailjornada"), idDeporte);
			}
		}

		if (savedInstanceState != null) {
			selectedTabTag = savedInstanceState.getString("selectedTabTag");
			lastTimeGettingEnvivo = savedInstanceState.getLong("lastTimeGettingEnvivo", -1);
		}

		// Tabs
		String tabToRestore = selectedTabTag;
		tabHelper = EnvivosTabHelper.createInstance(this);
		tabHelper.setUp();
		tabHelper.setTabHelperListener(this);
		createTabs();
		if (tabToRestore != null) {
			tabHelper.setCurrentTabByTag(tabToRestore);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Las vistas de informacion solo existen en algunas pantallas (se asignan en las subclases)
		if (nombreDeporteView != null) {
			nombreDeporteView.setText(nombreDeporte);
		}
		if (nombreCompeticionView != null) {
			nombreCompeticionView.setText(nombreCompeticion);
		}
		if (nombreJornadaView != null) {
			nombreJornadaView.setText(nombreJornada);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		pantallaVisible = true;

		SharedPreferences sp = getSharedPreferences(PreferencesActivity.PREFERENCES_NAME, MODE_PRIVATE);
		segundosRefresco = 60 * sp.getInt(PreferencesActivity.TIEMPO_REFRESCO_KEY, 20);

		// La primera peticion se hace aqui: las subclases completan las rutas despues de super.onCreate
		if (!hasData()) {
			getEnvivoAttempt(true);
		} else {
			populateMarcador();
			updateTabsContent();
			showForm();
			if (System.currentTimeMillis() - lastTimeGettingEnvivo > segundosRefresco * 1000L) {
				getEnvivoAttempt(false);
			} else {
				restartTimer();
			}
		}
	}

	@Override
	protected void onPause() {
		pantallaVisible = false;
		envivosTimerHandler.removeCallbacks(mUpdateEnvivoTask);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (getEnvivoTask != null) {
			getEnvivoTask.cancel(true);
			getEnvivoTask = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("selectedTabTag", selectedTabTag);
		outState.putLong("lastTimeGettingEnvivo", lastTimeGettingEnvivo);
		super.onSaveInstanceState(outState);
	}

	private Runnable mUpdateEnvivoTask = new Runnable() {
		public void run() {
			getEnvivoAttempt(false);
		}
	};

	/**
	 * Programa el siguiente refresco automatico (solo con la pantalla visible)
	 */
	private void restartTimer() {
		envivosTimerHandler.removeCallbacks(mUpdateEnvivoTask);
		if (pantallaVisible) {
			envivosTimerHandler.postDelayed(mUpdateEnvivoTask, segundosRefresco * 1000L);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.envivo_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Solo se puede compartir cuando hay datos
		menu.findItem(R.id.envivo_menu_share).setVisible(hasData());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.envivo_menu_refresh) {
			refreshData();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Vuelve a pedir los datos mostrando el progreso
	 */
	protected void refreshData() {
		envivosTimerHandler.removeCallbacks(mUpdateEnvivoTask);
		getEnvivoAttempt(true);
	}

	protected void getEnvivoSuccess(boolean newEnvivosActivity) {
		lastTimeGettingEnvivo = System.currentTimeMillis();
		if (hasData()) {
			populateMarcador();
		}
		supportInvalidateOptionsMenu();
		restartTimer();
	}

	protected void getEnvivoError() {
		showErrorMessage();
		supportInvalidateOptionsMenu();
		restartTimer();
	}

	@Override
	public void OnTabHelperTabChange(String tabTag) {
		selectedTabTag = tabTag;
	}

	// OnEnvivoAlineacionesListener: sin escudos salvo en los partidos

	@Override
	public Drawable getEscudoLocal() {
		return null;
	}

	@Override
	public Drawable getEscudoVisitante() {
		return null;
	}

	// OnEnvivoComentariosListener

	/**
	 * Muestra ampliada la imagen pulsada en la narracion
	 */
	@Override
	public void onImageClick(View view) {
		Drawable drawable = ((ImageView) view).getDrawable();
		Drawable.ConstantState state = drawable.getConstantState();

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		ImageView imagen = new ImageView(this);
		imagen.setImageDrawable(state != null ? state.newDrawable(getResources()) : drawable);
		imagen.setAdjustViewBounds(true);
		imagen.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imagen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(imagen);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	// View Logic

	protected void showProgress() {
		showOnly(mEnvivosStatusView, mEnvivosFormView, mEnvivosErrorView);
	}

	protected void showForm() {
		showOnly(mEnvivosFormView, mEnvivosStatusView, mEnvivosErrorView);
	}

	protected void showErrorMessage() {
		showOnly(mEnvivosErrorView, mEnvivosFormView, mEnvivosStatusView);
	}

	/**
	 * Muestra la primera vista y oculta las otras dos (con animacion si es posible)
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showOnly(final View shown, final View hidden1, final View hidden2) {
		shown.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			shown.animate().setDuration(shortAnimTime).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					shown.setVisibility(View.VISIBLE);
				}
			});
			hidden1.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					hidden1.setVisibility(View.GONE);
				}
			});
			hidden2.animate().setDuration(shortAnimTime).alpha(0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					hidden2.setVisibility(View.GONE);
				}
			});
		} else {
			hidden1.setVisibility(View.GONE);
			hidden2.setVisibility(View.GONE);
		}
	}

	/**
	 * Tarea de peticion de los datos en directo; cada pantalla implementa la suya
	 */
	protected abstract class GetEnvivoServiceTask extends AsyncTask<String, Void, Boolean> {
	}
}
