package com.ue.projects.deportes.lite.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;
import com.ue.projects.deportes.lite.datatypes.RegistroNotificacionLite;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.gcm.PrivateServer;
import com.ue.projects.deportes.lite.util.NotificationPreferences;

import java.util.ArrayList;

/**
 * Pantalla de ajustes: deporte y competicion iniciales, tiempo de refresco de los resultados,
 * escudos en los resultados y opciones de las notificaciones (suscripciones, led, silencio,
 * vibracion y sonido). Cada opcion se guarda en las SharedPreferences "deportesPreferences"
 * en cuanto se cambia.
 */
public class PreferencesActivity extends BaseActivity {

	public static final String COMPETICIONES_INICIO_ARG = "competicionesInicio";
	public static final String PREFERENCES_NAME = NotificationPreferences.PREFERENCES_NAME;
	public static final String DEPORTE_INICIAL_KEY = "deporteInicialKey";
	public static final String COMPETICION_INICIAL_KEY = "competicionInicialKey";
	public static final String TIEMPO_REFRESCO_KEY = "tiempoRefrescoResultadoKey";
	public static final String MOSTRAR_ESCUDOS_KEY = "mostrarEscudosResultadosKey";
	private static final int TIEMPO_REFRESCO_DEFECTO = 20;
	private static final String LED_DEFECTO = "defecto";
	private static final int REQUEST_NOTIFICACIONES = 1;
	private static final int REQUEST_SONIDO = 2;

	private InitConfiguration initConf;
	private SharedPreferences sp;
	private LayoutInflater inflater;

	// UI references.
	private RadioGroup deportesGroup;
	private RadioGroup competicionesGroup;
	private RadioGroup sonidoGroup;
	private TextView sonidoText;
	private View notificacionesStatusView;

	private GetSuscripcionesTask getSuscripcionesTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.preferences_activity_title);

		Intent intent = getIntent();
		if (intent == null || !intent.hasExtra(COMPETICIONES_INICIO_ARG)) {
			finish();
			return;
		}
		initConf = new InitConfiguration(intent.getBundleExtra(COMPETICIONES_INICIO_ARG));
		sp = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		inflater = LayoutInflater.from(this);

		deportesGroup = (RadioGroup) findViewById(R.id.preferences_deportes_group);
		competicionesGroup = (RadioGroup) findViewById(R.id.preferences_competiciones_group);
		loadDeportes();
		loadTiempoRefresco();

		CheckBox escudosCheck = (CheckBox) findViewById(R.id.preferences_escudos_check);
		escudosCheck.setChecked(sp.getBoolean(MOSTRAR_ESCUDOS_KEY, true));
		escudosCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.edit().putBoolean(MOSTRAR_ESCUDOS_KEY, isChecked).commit();
			}
		});

		View notificacionesBlock = findViewById(R.id.preferences_notificaciones_block);
		if (StaticDeportesData.areNotificacionesAllowed() == StaticDeportesData.NOTIFICATIONS_ALLOWED) {
			notificacionesBlock.setVisibility(View.VISIBLE);
			loadNotificaciones();
		} else
			notificacionesBlock.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * DEPORTE Y COMPETICION INICIALES
	 */
	private void loadDeportes() {
		ArrayList<String> deportesNames = initConf.getDeportesNames();
		if (deportesNames == null)
			return;
		int deportePos = initConf.getDeportePosition(sp.getString(DEPORTE_INICIAL_KEY, null));
		int competicionPos = -1;
		if (deportePos != -1)
			competicionPos = initConf.getCompeticionPositionForDeporte(deportePos, sp.getString(COMPETICION_INICIAL_KEY, null));
		// Como CompeticionesActivity.restoreStatus: si no esta la competicion guardada, el primer deporte
		if (competicionPos == -1)
			deportePos = 0;
		for (int i = 0; i < deportesNames.size(); i++) {
			RadioButton rb = newRadioButton(deportesGroup, deportesNames.get(i), i);
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDeporteClick((Integer) v.getTag());
				}
			});
			if (i == deportePos)
				deportesGroup.check(rb.getId());
		}
		loadCompeticiones(deportePos, Math.max(competicionPos, 0));
	}

	private void loadCompeticiones(int deportePos, int competicionPos) {
		competicionesGroup.removeAllViews();
		competicionesGroup.setTag(deportePos);
		ArrayList<String> competicionesNames = initConf.getCompeticionesNamesForDeporte(deportePos);
		if (competicionesNames == null)
			return;
		for (int i = 0; i < competicionesNames.size(); i++) {
			RadioButton rb = newRadioButton(competicionesGroup, competicionesNames.get(i), i);
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveCompeticionInicial((Integer) competicionesGroup.getTag(), (Integer) v.getTag());
				}
			});
			if (i == competicionPos)
				competicionesGroup.check(rb.getId());
		}
	}

	private RadioButton newRadioButton(RadioGroup group, String text, int position) {
		RadioButton rb = (RadioButton) inflater.inflate(R.layout.preferences_radio_item, group, false);
		rb.setText(text);
		rb.setTag(position);
		// Su estado sale de las preferencias, no del estado guardado de la vista
		rb.setSaveEnabled(false);
		group.addView(rb);
		return rb;
	}

	private void onDeporteClick(int deportePos) {
		if (!TextUtils.equals(initConf.get(deportePos).getId(), sp.getString(DEPORTE_INICIAL_KEY, null))
				|| initConf.getCompeticionPositionForDeporte(deportePos, sp.getString(COMPETICION_INICIAL_KEY, null)) == -1) {
			// Nuevo deporte: su primera competicion pasa a ser la inicial
			loadCompeticiones(deportePos, 0);
			if (initConf.get(deportePos).size() != 0)
				saveCompeticionInicial(deportePos, 0);
		}
	}

	private void saveCompeticionInicial(int deportePos, int competicionPos) {
		sp.edit().putString(DEPORTE_INICIAL_KEY, initConf.get(deportePos).getId())
				.putString(COMPETICION_INICIAL_KEY, initConf.get(deportePos).get(competicionPos).getId())
				.commit();
	}

	/*
	 * TIEMPO DE REFRESCO DE RESULTADOS (minutos en el tag de cada opcion)
	 */
	private void loadTiempoRefresco() {
		RadioGroup refrescoGroup = (RadioGroup) findViewById(R.id.preferences_refresco_group);
		String minutos = String.valueOf(sp.getInt(TIEMPO_REFRESCO_KEY, TIEMPO_REFRESCO_DEFECTO));
		for (int i = 0; i < refrescoGroup.getChildCount(); i++) {
			View rb = refrescoGroup.getChildAt(i);
			if (TextUtils.equals(minutos, rb.getTag().toString()))
				refrescoGroup.check(rb.getId());
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sp.edit().putInt(TIEMPO_REFRESCO_KEY, Integer.parseInt(v.getTag().toString())).commit();
				}
			});
		}
	}

	/*
	 * NOTIFICACIONES
	 */
	private void loadNotificaciones() {
		notificacionesStatusView = findViewById(R.id.preferences_notificaciones_status);
		findViewById(R.id.preferences_notificaciones_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSuscripcionesAttempt();
			}
		});

		// Color del led (ARGB en hexadecimal en el tag de cada opcion; "defecto" = luces por defecto)
		RadioGroup ledGroup = (RadioGroup) findViewById(R.id.preferences_led_group);
		Integer color = NotificationPreferences.getColorFromPreferences(this);
		for (int i = 0; i < ledGroup.getChildCount(); i++) {
			View rb = ledGroup.getChildAt(i);
			String tag = rb.getTag().toString();
			if (color == null ? tag.equals(LED_DEFECTO) : (!tag.equals(LED_DEFECTO) && color.intValue() == (int) Long.parseLong(tag, 16)))
				ledGroup.check(rb.getId());
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = v.getTag().toString();
					if (tag.equals(LED_DEFECTO))
						sp.edit().remove(NotificationPreferences.COLOR_LED_KEY).commit();
					else
						sp.edit().putInt(NotificationPreferences.COLOR_LED_KEY, (int) Long.parseLong(tag, 16)).commit();
				}
			});
		}

		CheckBox silencioCheck = (CheckBox) findViewById(R.id.preferences_silencio_check);
		silencioCheck.setChecked(NotificationPreferences.isMutedInPreferences(this));
		silencioCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.edit().putBoolean(NotificationPreferences.SILENCIO_KEY, isChecked).commit();
			}
		});

		CheckBox vibracionCheck = (CheckBox) findViewById(R.id.preferences_vibracion_check);
		vibracionCheck.setChecked(NotificationPreferences.isVibrationDisabledInPreferences(this));
		vibracionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.edit().putBoolean(NotificationPreferences.SIN_VIBRACION_KEY, isChecked).commit();
			}
		});

		sonidoGroup = (RadioGroup) findViewById(R.id.preferences_sonido_group);
		sonidoText = (TextView) findViewById(R.id.preferences_sonido_text);
		findViewById(R.id.preferences_sonido_defecto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.edit().remove(NotificationPreferences.SONIDO_KEY).commit();
				showSonido();
			}
		});
		findViewById(R.id.preferences_sonido_elegido).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
				i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
				i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
				i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, NotificationPreferences.getUriFromPreferences(PreferencesActivity.this));
				startActivityForResult(i, REQUEST_SONIDO);
			}
		});
		showSonido();
	}

	private void showSonido() {
		Uri uri = NotificationPreferences.getUriFromPreferences(this);
		if (uri == null) {
			sonidoGroup.check(R.id.preferences_sonido_defecto);
			sonidoText.setVisibility(View.GONE);
		} else {
			sonidoGroup.check(R.id.preferences_sonido_elegido);
			sonidoText.setText(uri.toString());
			sonidoText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SONIDO) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null)
					sp.edit().putString(NotificationPreferences.SONIDO_KEY, uri.toString()).commit();
			}
			showSonido();
		} else if (requestCode == REQUEST_NOTIFICACIONES && resultCode == RESULT_OK && data != null) {
			ArrayList<RegistroNotificacionLite> notificaciones = NewNotificationActivity.getNotificationsFromBundle(
					data.getBundleExtra(NewNotificationActivity.NOTIFICATIONS_ARG));
			execute(new AddSuscripcionesTask(notificaciones));
		}
	}

	private void getSuscripcionesAttempt() {
		if (getSuscripcionesTask == null) {
			getSuscripcionesTask = new GetSuscripcionesTask();
			execute(getSuscripcionesTask);
		}
	}

	private static void execute(AsyncTask<Void, Void, ?> task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * Obtiene del servidor las suscripciones del dispositivo y abre la pantalla de notificaciones con ellas
	 */
	private class GetSuscripcionesTask extends AsyncTask<Void, Void, ArrayList<RegistroNotificacionLite>> {

		@Override
		protected void onPreExecute() {
			notificacionesStatusView.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<RegistroNotificacionLite> doInBackground(Void... params) {
			return PrivateServer.getSubscriptions(getApplicationContext());
		}

		@Override
		protected void onPostExecute(ArrayList<RegistroNotificacionLite> suscripciones) {
			getSuscripcionesTask = null;
			notificacionesStatusView.setVisibility(View.GONE);
			if (suscripciones == null) {
				Toast.makeText(getApplicationContext(), R.string.preferences_notificaciones_error, Toast.LENGTH_LONG).show();
			} else {
				Intent i = new Intent(getApplicationContext(), NewNotificationActivity.class);
				i.putExtra(NewNotificationActivity.INIT_CONFIGURATION_ARG, initConf.getBundle());
				i.putExtra(NewNotificationActivity.NOTIFICATIONS_ARG, NewNotificationActivity.getNotificationsBundle(suscripciones));
				startActivityForResult(i, REQUEST_NOTIFICACIONES);
			}
		}
	}

	/**
	 * Envia al servidor la lista de suscripciones elegida
	 */
	private class AddSuscripcionesTask extends AsyncTask<Void, Void, Boolean> {

		private ArrayList<RegistroNotificacionLite> suscripciones;

		public AddSuscripcionesTask(ArrayList<RegistroNotificacionLite> suscripciones) {
			this.suscripciones = suscripciones;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return PrivateServer.addSubscription(getApplicationContext(), suscripciones);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			Toast.makeText(getApplicationContext(),
					success ? R.string.preferences_notificaciones_guardadas : R.string.preferences_notificaciones_error_guardar,
					Toast.LENGTH_LONG).show();
		}
	}
}
