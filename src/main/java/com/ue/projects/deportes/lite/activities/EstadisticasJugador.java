/*
 * Shows one football player's lineup statistics for a live match. onCreate reads the player bundle
 * and the match context strings from the launching Intent, binds the views, fills them through
 * populateView and reports the screen to the tracking helper. The crest image is fetched off the
 * main thread by LoadEscudo and shown only when a drawable comes back. While the activity is
 * resumed, a connectivity receiver shows or hides an offline notice; it is registered in onResume
 * and unregistered in onPause, so those two calls must stay paired.
 */
package com.ue.projects.deportes.lite.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoAlineacionJugadorFutbol;
import com.ue.projects.deportes.lite.tagging.OmnitureTrackingHelper;
import com.ue.projects.deportes.lite.util.ImageUtils;

public class EstadisticasJugador extends BaseActivity {
    
    /**
     * Extra keys the launching Intent must use: the player key carries a Bundle, and the others
     * carry strings, the crest one being the image URL that LoadEscudo downloads.
     */
    public static final String ENVIVO_ALINEACION_JUGADOR_ARG = "envivoalineacionjugadorarg";
    public static final String ENVIVO_ALINEACION_ESCUDO_ARG = "envivoalineacionescudoarg";
    public static final String ENVIVO_NOMBRE_EQUIPO_LOCAL_ARG = "nombreequipolocal";
    public static final String ENVIVO_NOMBRE_EQUIPO_VISITANTE_ARG = "nombreequipovisitante";	
    public static final String ENVIVO_NOMBRE_COMPETICION_ARG = "nombrecompeticion";
    public static final String ENVIVO_NOMBRE_JORNADA_ARG = "nombrejornada";
    public static final String ENVIVO_NOMBRE_DEPORTE_ARG = "nombredeporte";
	
    /**
     * Built from the Intent bundle in onCreate; if the Intent had no extras it stays null and
     * populateView leaves every stats field untouched.
     */
    private EnvivoAlineacionJugadorFutbol jugador;
	private String equipoLocal;
	private String equipoVisitante;
	private String escudo;
	private String nombreDeporte;
	private String nombreCompeticion;
	private String nombreJornada;
	
	private TextView nombreText;
	private TextView posicionText;
	private TextView dorsalText;
	private TextView minutosText;
	private TextView golesText;
	private TextView amarillasText;
	private TextView rojasText;
	private TextView rematesTotalesText;
	private TextView rematesPuertaText;
	private TextView asistenciasText;
	
	private TextView balonesPerdidosText;
	private TextView balonesRecuperadosText;
	private TextView faltasCometidasText;
	private TextView faltasRecibidasText;
	
	private ImageView escudoView;
	
	/**
	 * Offline notice view; only connectivityReceiver changes its visibility.
	 */
	private View connectivityOffView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estadisticas_jugador);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.envivos_activity_estadisticas_title);
        
        Intent i = getIntent();
        if (i != null && i.getExtras() != null) {
        	jugador = new EnvivoAlineacionJugadorFutbol(i.getBundleExtra(ENVIVO_ALINEACION_JUGADOR_ARG));
        	equipoLocal = i.getStringExtra(ENVIVO_NOMBRE_EQUIPO_LOCAL_ARG);
        	equipoVisitante = i.getStringExtra(ENVIVO_NOMBRE_EQUIPO_VISITANTE_ARG);
        	
        	escudo = i.getStringExtra(ENVIVO_ALINEACION_ESCUDO_ARG);
        	nombreDeporte = i.getStringExtra(ENVIVO_NOMBRE_DEPORTE_ARG);
        	nombreCompeticion = i.getStringExtra(ENVIVO_NOMBRE_COMPETICION_ARG);
        	nombreJornada = i.getStringExtra(ENVIVO_NOMBRE_JORNADA_ARG);
        	
        }
        
        connectivityOffView = findViewById(R.id.connectivity_info);
        nombreText = (TextView)findViewById(R.id.estadisticas_jugador_nombre_jugador);
        posicionText = (TextView)findViewById(R.id.estadisticas_jugador_posicion);
        dorsalText = (TextView)findViewById(R.id.estadisticas_jugador_dorsal);
        minutosText = (TextView)findViewById(R.id.estadisticas_jugador_minutos);
        golesText = (TextView)findViewById(R.id.estadisticas_jugador_goles);
        amarillasText = (TextView)findViewById(R.id.estadisticas_jugador_amarillas);
        rojasText = (TextView)findViewById(R.id.estadisticas_jugador_rojas);
        rematesTotalesText = (TextView)findViewById(R.id.estadisticas_jugador_remates_totales);
        rematesPuertaText = (TextView)findViewById(R.id.estadisticas_jugador_remates_puerta);
        asistenciasText = (TextView)findViewById(R.id.estadisticas_jugador_asistencias);
        balonesPerdidosText = (TextView)findViewById(R.id.estadisticas_jugador_balones_perdidos);
        balonesRecuperadosText = (TextView)findViewById(R.id.estadisticas_jugador_balones_recuperados);
        faltasCometidasText = (TextView)findViewById(R.id.estadisticas_jugador_faltas_cometidas);
        faltasRecibidasText = (TextView)findViewById(R.id.estadisticas_jugador_faltas_recibidas);
        
        escudoView = (ImageView)findViewById(R.id.estadisticas_jugador_escudo);
        
        // Must run after all the findViewById calls above, because populateView writes into those
        // view fields.
        populateView();
        
        
        // The teams are joined as local-visitante, so "Betis" and "Sevilla" give "Betis-Sevilla";
        // a missing extra appears as the text "null" through string concatenation.
        OmnitureTrackingHelper.startActivity(this, "Directo Jugador", nombreDeporte, nombreCompeticion, nombreJornada,
        		jugador.getNombre(), equipoLocal+"-"+equipoVisitante);
    }    

    
    @Override
    protected void onResume() {
    	// The receiver is registered here and removed in onPause; unregistering a receiver that
    	// was never registered throws IllegalArgumentException, so the two must stay symmetric.
    	IntentFilter connFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	registerReceiver(connectivityReceiver, connFilter);
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	unregisterReceiver(connectivityReceiver);
    	super.onPause();
    }
    
    
    private void populateView() {
    	if (jugador != null) {
    		nombreText.setText(jugador.getNombre());
    		posicionText.setText(jugador.getPositionName());
    		dorsalText.setText(jugador.getDorsal());
    		minutosText.setText(jugador.getMinutosJugados());
    		// Goals and both card counts are turned into text by concatenating with an empty
    		// string, so 2 goals shows as "2".
    		golesText.setText(""+jugador.getGolesMarcados());
    		amarillasText.setText(""+jugador.getTarjetasAmarillas());
    		rojasText.setText(""+jugador.getTarjetasRojas());
    		rematesTotalesText.setText(jugador.getRematesTotales());
    		rematesPuertaText.setText(jugador.getRematesPuerta());
    		asistenciasText.setText(jugador.getAsistencias());
    		balonesPerdidosText.setText(jugador.getBalonesPerdidos());
    		balonesRecuperadosText.setText(jugador.getBalonesRecuperados());
    		faltasCometidasText.setText(jugador.getFaltasCometidas());
    		faltasRecibidasText.setText(jugador.getFaltasRecibidas());
    	}
    	
    	if (escudo != null) {
    		// The crest download starts only when a URL arrived; without one, escudoView keeps
    		// whatever the layout gives it.
    		new LoadEscudo().execute(new String[]{escudo});
    	}
    }
    
    
    
    @Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 		boolean toReturn;
 		// Both the platform home id and the app's own home id count as the up button, and both
 		// just behave like back.
 		if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.home) {
 			onBackPressed();
 			toReturn = true;
 		} else {
 			toReturn = super.onOptionsItemSelected(item);
 		}
 		return toReturn;
 	}
 	
 	
 	
    
    /**
     * When there is an active network that is connected or connecting, the notice is hidden if it
     * is showing. When there is no active network at all, the notice is shown. The null checks
     * cover a layout that lacks the notice view.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				if (connectivityOffView != null && connectivityOffView.getVisibility() == View.VISIBLE) {
					connectivityOffView.setVisibility(View.GONE);
				}
			} else {
				if (connectivityOffView != null) {
					connectivityOffView.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	
	
	
	
	/**
	 * doInBackground downloads the crest from the URL off the main thread, and onPostExecute runs
	 * on the main thread to set it and make the view visible. A null result leaves the view as it
	 * was, so a failed download simply shows no crest.
	 */
	private class LoadEscudo extends AsyncTask<String, String, Drawable> {

		@Override
		protected Drawable doInBackground(String... params) {
			String url = params[0];
    		
			return ImageUtils.LoadImageFromWebOperations(url);
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
			if(result!=null){
		    	escudoView.setImageDrawable(result);
		    	escudoView.setVisibility(View.VISIBLE);
			}
		}
	}    
}
