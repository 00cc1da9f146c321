package com.ue.projects.deportes.lite.fragments.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;

/**
 * Fragmento encargado de proveer una actividad en segundo plano para inicializar todos los deportes
 * 
 * La clase Activity que lo incorpore debe implementar la interfaz FragmentInitCompeticionesTaskListener
 *
 */
public class FragmentInitCompeticionesTask extends Fragment {
	
	//Contexto Activity
	private FragmentInitCompeticionesTaskListener mCallback = null;
	
	//Tarea asincrona
    private InitServiceTask mTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Establecemos el mCallback para que persista a cambios de orientacion
        setRetainInstance(true);
    	
        //Iniciamos la conexion con el servidor
        mTask = new InitServiceTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
        } else {
        	mTask.execute(new String[] {});
        }
        super.onCreate(savedInstanceState);
    }
    
    //TAREA Asincrona para realizar INIT
    private class InitServiceTask extends AsyncTask<String, String, InitConfiguration> {

        /**
         * Callback al inicio del hilo en segundo plano
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
            	mCallback.onPreExecute();
            }
        }

        /**
         * Hilo en segundo plano
         */
        @Override
        protected InitConfiguration doInBackground(String... params) {
        	InitConfiguration initConfiguration = null;
        	try {
				String jsondata = GekaServer.initService(getActivity());
				if (!isCancelled()){
					initConfiguration = GekaServer.parseJSONToInitConfiguration(jsondata);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            return initConfiguration;
        }

        /**
         * Callback al acabar el hilo en segundo plano
         */
        @Override
        protected void onPostExecute(InitConfiguration initConfiguration) {
            if (mCallback != null) {
            	mCallback.onPostExecute(initConfiguration);
            }
        }

        /**
         * Callback al cancelar el hilo en segundo plano
         * 
         * La tarea ha sido cancelada, no se llamara al onPostExecute()
         */
        @Override
        protected void onCancelled() {
            if (mCallback != null) {
            	mCallback.onCancel();
            }
        }
    }

    /*
     * Callback cuando el fragmento es adherido al mCallback
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof FragmentInitCompeticionesTaskListener) {
            this.mCallback = (FragmentInitCompeticionesTaskListener) activity;
        }
        super.onAttach(activity);
    }

    /*
     * Callback cuando el fragmento se desvincula del Activity
     */
    @Override
    public void onDetach() {
        mCallback = null;
        super.onDetach();
    }

    /**
     * Cancela la tarea en segundo plano
     */
    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }
    
    /**
     * Si la tarea esta en segundo plano y no se ha completado (INIT), el resultado culminara en onPostExecute()
     * 
     * @return Si la tarea esta en segundo plano
     */
    public boolean isRunning() {
        return (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED);
    }

    /**
     *  Interfaz necesaria para establecer comunicacion con el activity
     */
    public static interface FragmentInitCompeticionesTaskListener {
    	
        /**
         * Indica al Activity que la ejecucion de la tarea en segundo plano va a empezar
         */
        public void onPreExecute();

        /**
         * Indica al Activity que la ejecucion de la tarea en segundo plano ha terminado
         * 
         * @param initConfiguration	Configuracion de inicializacion obtenida (SI EXITO) o null (SI ERROR)
         */
        public void onPostExecute(InitConfiguration initConfiguration);

        /**
         * Indica al Activity que la tarea en segundo plano ha sido cancelada
         * 
         */
        public void onCancel();
    }
}
