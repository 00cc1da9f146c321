package com.ue.projects.deportes.lite.fragments.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.DetailCompeticion;
import com.ue.projects.deportes.lite.datatypes.InfoCompeticion;
import com.ue.projects.deportes.lite.datatypes.InitCompeticion;

/**
 * Retained fragment with no layout use of its own: it runs the competition download once and
 * reports the result to its host Activity through FragmentGetCompeticionTaskListener.
 */
public class FragmentGetCompeticionTask extends Fragment {
	
	//Contexto Activity
	private FragmentGetCompeticionTaskListener mCallback = null;
	
	//Tarea asincrona
    private GetCompeticionServiceTask mTask = null;
    
    //InitCompeticion en curso
    private InitCompeticion currentInitCompeticion = null;
    
    //Jornada en curso
    private String baseCompeticion = null;
    private String descriptor = null;
    
    //Deporte
    private String idDeporte = null;

    //Constructor vacio (by default)
    public FragmentGetCompeticionTask(){
    	
    }
    
    //Constructor de recuperacion informacion de Jornada
    public FragmentGetCompeticionTask(InitCompeticion currentInitCompeticion, String baseCompeticion, String descriptor, String idDeporte){
    	this.currentInitCompeticion = currentInitCompeticion;
    	this.baseCompeticion = baseCompeticion;
    	this.descriptor = descriptor;
    	this.idDeporte = idDeporte;
    }
    
    /**
     * The instance is retained, so onCreate runs once and the task is started once, surviving
     * configuration changes; only mCallback is swapped by onAttach and onDetach.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Establecemos el mCallback para que persista a cambios de orientacion
        setRetainInstance(true);
    	
        //Iniciamos la conexion con el servidor
        mTask = new GetCompeticionServiceTask();
        // From HONEYCOMB on, execute() runs tasks one at a time; the thread pool lets this load
        // run alongside other AsyncTasks. The array order fixes params[0], params[1] and params[2]
        // in doInBackground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { baseCompeticion, descriptor, idDeporte });
        } else {
        	mTask.execute(new String[] { baseCompeticion, descriptor, idDeporte });
        }
        super.onCreate(savedInstanceState);
    }
    
    //TAREA Asincrona para obtener Competicion
    private class GetCompeticionServiceTask extends AsyncTask<String, String, Boolean> {

    	//DetailCompeticion de la detailCompeticion actual
    	private DetailCompeticion currentCompeticion;
    	
    	//InfoCompeticion de la jornada actual
    	private InfoCompeticion currentJornada;
    	
        /**
         * Callback al inicio del hilo en segundo plano
         */
        @Override
        protected void onPreExecute() {
            if (mCallback != null) {
                mCallback.onGetCompeticionPreExecute();
            }
        }

        /**
         * Hilo en segundo plano
         */
        @Override
        protected Boolean doInBackground(String... params) {
        	Log.d("UE", "getCompeticion background 1");
			
        	// The result has three values: true when parsed, false when parsing gave no
        	// competition, and null when cancelled or when any exception is thrown.
        	Boolean success = null;
			try {
				String jsondata = GekaServer.getCompeticionService(getActivity(), params[0], params[1]);
				if (!isCancelled()) {
					DetailCompeticion selectedCompeticion = GekaServer.parseJSONToDetailCompeticion(jsondata, params[2]);
					if(selectedCompeticion == null){
						success = false;
					} else {
						//Se consulta informacion de jornada actual si se nos ha proporcionado una URL
						if(selectedCompeticion.jornadaActualComoUrl()){
							// The second request reuses the base from params[0] but takes its
							// descriptor from the InitCompeticion given to the constructor.
							String jsondataInfoCompeticion = GekaServer.getInfoCompeticionService(getActivity(), params[0], currentInitCompeticion.getInfoCompeticionDescriptor());
							if (!isCancelled()){
								currentJornada = GekaServer.parseJSONToInfoCompeticion(jsondataInfoCompeticion);
							} else {
								// Cancelled between the two requests: the first parse is discarded
								// and null is reported.
								return success;
							}
						//Si se han proporcionado los datos...
						} else {
							currentJornada = null;
						}
						// Stored only once every request has succeeded, so with a false or null
						// result both values passed to the listener keep their previous state.
						currentCompeticion = selectedCompeticion;
						Log.d("UE", "getCompeticion background 2");
						success = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("UE", "getCompeticion background E");
				Log.d("UE", "getCompeticion background 3");
			}
			return success;
        }

        /**
         * Callback al acabar el hilo en segundo plano
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // While no Activity is attached the result is dropped; it is not delivered again on a
            // later attach.
            if (mCallback != null) {
            	mCallback.onGetCompeticionPostExecute(result, currentJornada, currentCompeticion);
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
            	mCallback.onGetCompeticionCancel();
            }
        }
    }

    /*
     * Callback cuando el fragmento es adherido al mCallback
     */
    @Override
    public void onAttach(Activity activity) {
        // An Activity that does not implement the listener is accepted but receives no callbacks.
        if (activity instanceof FragmentGetCompeticionTaskListener) {
            this.mCallback = (FragmentGetCompeticionTaskListener) activity;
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
     * Si la tarea esta en segundo plano y no se ha completado, el resultado culminara en onPostExecute()
     * 
     * @return Si la tarea esta en segundo plano
     */
    public boolean isRunning() {
        // Also true while the task is PENDING, before doInBackground has started.
        return (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED);
    }

    /**
     * Cancela la tarea en segundo plano
     */
    public void cancel() {
        if (mTask != null) {
            // Passing true interrupts the worker thread; onCancelled then runs instead of
            // onPostExecute.
            mTask.cancel(true);
        }
    }
    
    /**
     *  Interfaz necesaria para establecer comunicacion con el activity
     */
    public static interface FragmentGetCompeticionTaskListener {
    	
        /**
         * Indica al Activity que la ejecucion de la tarea en segundo plano va a empezar
         */
        public void onGetCompeticionPreExecute();

        /**
         * Indica al Activity que la ejecucion de la tarea en segundo plano ha terminado
         * 
         * @param success          		Si la competicion se obtuvo correctamente (null si hubo error o cancelacion)
         * @param jornadaActual			Jornada actual de la detailCompeticion
         * @param currentCompeticion	Informacion de la detailCompeticion
         */
        public void onGetCompeticionPostExecute(Boolean success, InfoCompeticion jornadaActual, DetailCompeticion currentCompeticion);

        /**
         * Indica al Activity que la tarea en segundo plano ha sido cancelada
         * 
         */
        public void onGetCompeticionCancel();
    }
}
