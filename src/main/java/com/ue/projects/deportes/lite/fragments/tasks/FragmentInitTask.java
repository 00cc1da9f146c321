package com.ue.projects.deportes.lite.fragments.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.InitConfiguration;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.gcm.GCMServer;

public class FragmentInitTask extends Fragment {

    // Contexto Activity
    private FragmentInitTaskListener mCallback = null;

    // Tarea asincrona
    private InitServiceTask mTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Establecemos el mCallback para que persista a cambios de orientacion
        setRetainInstance(true);

        // Iniciamos la conexion con el servidor
        mTask = new InitServiceTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
        } else {
            mTask.execute(new Void[] {});
        }
        super.onCreate(savedInstanceState);
    }
    
    // TAREA Asincrona FragmentInitTask
    private class InitServiceTask extends AsyncTask<Void, Void, InitConfiguration> {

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
        protected InitConfiguration doInBackground(Void... params) {
            InitConfiguration initConfiguration = null;
            try {
                // Registro del usuario en el servicio de notificaciones GCM
                if(StaticDeportesData.areNotificacionesAllowed() == StaticDeportesData.NOTIFICATIONS_ALLOWED){
                    //Comprobamos la disponibilidad de los servicios
                    if(GCMServer.checkPlayServices(getActivity())){
                        //Si procede, obtenemos el ID de registro
                        String regid = GCMServer.getRegistrationId(getActivity());
                        if (regid.length() == 0) {
                        //Si el ID de registro no esta almacenado, registro desde cero en el servicio
                        	GCMServer.register(getActivity());
                        } else {
                        //Si el ID de registro esta almacenado, registro contra el Servidor
                        	GCMServer.register(getActivity(), regid);
                        }
                    }
                }
                
                // Peticion INIT al Servidor Geka
                String jsondata = GekaServer.initService(getActivity());
                if (!isCancelled()) {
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

    }

    /*
     * Callback cuando el fragmento es adherido al mCallback
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof FragmentInitTaskListener) {
            this.mCallback = (FragmentInitTaskListener) activity;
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
     * Interfaz necesaria para establecer comunicacion con el activity
     */
    public static interface FragmentInitTaskListener {

        /**
         * Indica al Activity que la ejecucion de la tarea en segundo plano va a empezar
         */
        public void onPreExecute();

        /**
         * Indica al Activity que la ejecucion de la tarea en segundo plano ha terminado
         * 
         * @param initConfiguration
         *            Configuracion de inicializacion obtenida (SI EXITO) o null (SI ERROR)
         */
        public void onPostExecute(InitConfiguration initConfiguration);
    }
}
