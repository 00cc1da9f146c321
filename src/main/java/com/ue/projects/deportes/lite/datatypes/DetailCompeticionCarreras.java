/*
 * Race-style competition details. The round count is kept as a numeric string, and from it the
 * class builds two parallel lists of JSON paths, one entry per round: one list for the round
 * header and one for the current event body. It holds a drivers classification at index 0 and a
 * teams classification at index 1, and exposes them by index, as a name list and together. The
 * field constructor generates the path lists, while the Bundle constructor restores them as
 * stored, so a Bundle round-trip keeps the paths without regenerating them.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;

public class DetailCompeticionCarreras extends DetailCompeticion {

    public static final int CLASIFICACION_PILOTOS = 0;
    public static final int CLASIFICACION_EQUIPOS = 1;
    /**
     * Round count as text, parsed wherever a number is needed. Non-numeric text therefore yields
     * no paths, a count of 0 and position -1.
     */
    private String jornadas;
    private DetailCompeticionClasificacionEstructura clasificacionPilotos;
    private DetailCompeticionClasificacionEstructura clasificacionEquipos;
    private String descriptorHeaderClasificaciones;
    /**
     * Body path for each round, aligned by position with descriptoresJornadas.
     */
    protected ArrayList<String> descriptoresJornadasBody;

    public DetailCompeticionCarreras() {
    }

    public DetailCompeticionCarreras(String deporte, String jornadaActual,
                                     String jornadas,
                                     DetailCompeticionClasificacionEstructura clasificacionPilotos,
                                     DetailCompeticionClasificacionEstructura clasificacionEquipos,
                                     String descriptorHeaderClasificaciones,
                                     boolean envivosAnulados) {
        super(deporte, jornadaActual, envivosAnulados);
        this.jornadas = jornadas;
        this.descriptorHeaderClasificaciones = descriptorHeaderClasificaciones;
        this.clasificacionEquipos = clasificacionEquipos;
        this.clasificacionPilotos = clasificacionPilotos;
        // Must run after jornadas is assigned, because it parses that value.
        generateJornadasDescriptores();
    }

    /**
     * A classification is rebuilt only when its nested bundle is present, so an absent one stays
     * null. Both descriptor lists come straight from the bundle and are not regenerated.
     */
    public DetailCompeticionCarreras(Bundle b) {
        super(b);
        jornadas = b.getString("jornadas");
        descriptoresJornadasBody = b.getStringArrayList("descriptoresJornadasBody");
        descriptorHeaderClasificaciones = b.getString("descriptorHeaderClasificaciones");

        Bundle clasP = b.getBundle("clasificacionPilotos");
        if (clasP != null)
            clasificacionPilotos = new DetailCompeticionClasificacionEstructura(clasP);
        Bundle clasE = b.getBundle("clasificacionEquipos");
        if (clasE != null)
            clasificacionEquipos = new DetailCompeticionClasificacionEstructura(clasE);
    }

    @Override
    public Bundle getBundle() {
        Bundle b = super.getBundle();
        b.putString("jornadas", jornadas);

        if (clasificacionPilotos != null)
            b.putBundle("clasificacionPilotos", clasificacionPilotos.getBundle());
        if (clasificacionEquipos != null)
            b.putBundle("clasificacionEquipos", clasificacionEquipos.getBundle());

        if (descriptorHeaderClasificaciones != null)
            b.putString("descriptorHeaderClasificaciones", descriptorHeaderClasificaciones);
        if (descriptoresJornadasBody != null)
            b.putStringArrayList("descriptoresJornadasBody", descriptoresJornadasBody);
        return b;
    }

    @Override
    protected void generateJornadasDescriptores() {
        descriptoresJornadas = new ArrayList<String>();
        descriptoresJornadasBody = new ArrayList<String>();
        try {
            String baseUrlJornadas = "json/jornadas/";
            int jornadasTotales = Integer.parseInt(jornadas);
            for (int j = 1; j <= jornadasTotales; ++j) {
                descriptoresJornadas.add(baseUrlJornadas + "jornada_" + String.format("%02d", j) + ".json");
                descriptoresJornadasBody.add(baseUrlJornadas + "jornada_" + String.format("%02d", j) + "_prueba_actual.json");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean jornadaActualComoUrl() {
        return false;
    }

    @Override
    public int getJornadaPosition(String mFase, String mJornada) {
        try {
            int mJornadaInt = Integer.parseInt(mJornada);
            int mJornadasTotales = Integer.parseInt(jornadas);
            if (mJornadaInt <= mJornadasTotales)
                return mJornadaInt - 1;
        } catch (Exception e) {
        }

        return -1;
    }

    @Override
    public int getClasificacionPosition(String mFase) {
        return 0;
    }

    @Override
    public int getJornadasCount() {
        int ret = 0;
        try {
            ret = Integer.parseInt(jornadas);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public boolean hasThisFaseGroups(String fase) {
        return false;
    }

    @Override
    public int getClasificacionesCount() {
        return 2;
    }

    @Override
    public ArrayList<String> getClasificacionesNames() {
        ArrayList<String> nombres = new ArrayList<String>();
        if (clasificacionPilotos != null)
            nombres.add(clasificacionPilotos.getNombre());
        if (clasificacionEquipos != null)
            nombres.add(clasificacionEquipos.getNombre());

        return nombres;
    }

    @Override
    public DetailCompeticionClasificacionEstructura getClasificacion(int index) {
        if (index == CLASIFICACION_PILOTOS)
            return clasificacionPilotos;
        else if (index == CLASIFICACION_EQUIPOS)
            return clasificacionEquipos;
        else
            return null;
    }

    @Override
    public ArrayList<DetailCompeticionClasificacionEstructura> getClasificaciones() {
        ArrayList<DetailCompeticionClasificacionEstructura> clasificaciones = new ArrayList<DetailCompeticionClasificacionEstructura>();
        clasificaciones.add(clasificacionPilotos);
        clasificaciones.add(clasificacionEquipos);
        return clasificaciones;
    }

    public String getJornadas() {
        return jornadas;
    }

    public void setJornadas(String jornadas) {
        this.jornadas = jornadas;
    }

    public DetailCompeticionClasificacionEstructura getClasificacionPilotos() {
        return clasificacionPilotos;
    }

    public void setClasificacionPilotos(DetailCompeticionClasificacionEstructura clasificacionPilotos) {
        this.clasificacionPilotos = clasificacionPilotos;
    }

    public DetailCompeticionClasificacionEstructura getClasificacionEquipos() {
        return clasificacionEquipos;
    }

    public void setClasificacionEquipos(DetailCompeticionClasificacionEstructura clasificacionEquipos) {
        this.clasificacionEquipos = clasificacionEquipos;
    }

    @Override
    public String getDescriptorForJornadaHeader(int jornadaPosition) {
        if (descriptoresJornadas != null && jornadaPosition >= 0 &&
                jornadaPosition < descriptoresJornadas.size())
            return descriptoresJornadas.get(jornadaPosition);

        return null;
    }

    @Override
    public String getDescriptorForJornadaBody(int jornadaPosition) {
        if (descriptoresJornadasBody != null && jornadaPosition >= 0 &&
                jornadaPosition < descriptoresJornadasBody.size())
            return descriptoresJornadasBody.get(jornadaPosition);

        return null;
    }

    public String getDescriptorHeaderClasificaciones() {
        return descriptorHeaderClasificaciones;
    }

    public void setDescriptorHeaderClasificaciones(String descriptorHeaderClasificaciones) {
        this.descriptorHeaderClasificaciones = descriptorHeaderClasificaciones;
    }

    public ArrayList<String> getDescriptoresJornadasBody() {
        return descriptoresJornadasBody;
    }

    public void setDescriptoresJornadasBody(
            ArrayList<String> descriptoresJornadasBody) {
        this.descriptoresJornadasBody = descriptoresJornadasBody;
    }

    @Override
    public boolean hasClassifications() {
        return (clasificacionEquipos != null && clasificacionEquipos.getDescriptor() != null &&
                clasificacionEquipos.getDescriptor().length() != 0) ||
                (clasificacionPilotos != null && clasificacionPilotos.getDescriptor() != null &&
                        clasificacionPilotos.getDescriptor().length() != 0);
    }
}
