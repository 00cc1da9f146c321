/*
 * Holds a competition's phases together with their round counts, groups and knockout entries as
 * parallel string arrays, plus a list of standings structures. The main constructor splits
 * comma-separated strings into these arrays and then builds the per-round file names through
 * generateJornadasDescriptores. getJornadaPosition and getJornadasCount number rounds in that same
 * phase-by-phase order. getBundle and the Bundle constructor save and restore the arrays and the
 * standings.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

public class DetailCompeticionPartidos extends DetailCompeticion {

    private String[] fases;
    private String[] jornadas;
    private String[] grupos;
    private String[] eliminatorias;

    private ArrayList<DetailCompeticionClasificacionEstructura> clasificaciones;

    public DetailCompeticionPartidos() {
        clasificaciones = new ArrayList<DetailCompeticionClasificacionEstructura>();
    }

    public DetailCompeticionPartidos(String deporte, String jornadaActual, String fases,
                                     String jornadas, String grupos, String eliminatorias,
                                     ArrayList<DetailCompeticionClasificacionEstructura> clasificaciones,
                                     boolean envivosAnulados) {
        super(deporte, jornadaActual, envivosAnulados);
        // String.split drops trailing empty strings, so "1,2," gives {"1","2"}, while "" gives
        // {""}; fases[i] pairs with jornadas[i], grupos[i] and eliminatorias[i] by index.
        this.fases = fases.split(",");
        this.jornadas = jornadas.split(",");
        this.grupos = grupos.split(",");
        this.eliminatorias = eliminatorias.split(",");
        this.clasificaciones = clasificaciones;
        if (this.clasificaciones == null)
            this.clasificaciones = new ArrayList<DetailCompeticionClasificacionEstructura>();
        // Descriptors are built only from the arrays split just above; later calls to setFases or
        // setJornadas do not rebuild them.
        generateJornadasDescriptores();
    }

    /**
     * Constructor to use when it is necessary to recover the state of an object destroyed by
     * e.g. a call to onDestroy().
     */
    public DetailCompeticionPartidos(Bundle b) {
        // The arrays and standings are restored here, but generateJornadasDescriptores is not
        // called from this constructor.
        super(b);
        this.fases = b.getStringArray("fases");
        this.jornadas = b.getStringArray("jornadas");
        this.grupos = b.getStringArray("grupos");
        this.eliminatorias = b.getStringArray("eliminatorias");
        final int clasificaciones_count = b.getInt("clasificaciones_count");
        this.clasificaciones = new ArrayList<DetailCompeticionClasificacionEstructura>();
        for (int i = 0; i < clasificaciones_count; i++) {
            final Bundle clas = b.getBundle("clasificacion" + i);
            if (clas != null) {
                clasificaciones.add(new DetailCompeticionClasificacionEstructura(clas));
            }
        }
    }

    @Override
    public Bundle getBundle() {
        final Bundle b = super.getBundle();
        // The arrays are written only when the standings list is non-null, so otherwise the
        // restore reads null arrays.
        if (clasificaciones != null) {
            b.putStringArray("fases", fases);
            b.putStringArray("jornadas", jornadas);
            b.putStringArray("grupos", grupos);
            b.putStringArray("eliminatorias", eliminatorias);
            // The count includes null standings, whose keys are skipped; the restore loop
            // tolerates the missing keys.
            b.putInt("clasificaciones_count", clasificaciones.size());
            for (int i = 0; i < clasificaciones.size(); i++) {
                if (clasificaciones.get(i) != null)
                    b.putBundle("clasificacion" + i, clasificaciones.get(i).getBundle());
            }
        }
        return b;
    }

    @Override
    protected void generateJornadasDescriptores() {
        // The lists are paired by index, so nothing is built on a length mismatch and
        // descriptoresJornadas keeps its previous value.
        if (fases.length == jornadas.length) {
            descriptoresJornadas = new ArrayList<String>();
            // The base keeps everything up to and including the last "/", e.g. "a/b/c.json" gives
            // "a/b/", and a value with no "/" gives "".
            final int lastBar = jornadaActual.lastIndexOf("/");
            final String baseUrlJornadas =
                    jornadaActual.substring(0, lastBar == -1 ? 0 : lastBar + 1);
            for (int i = 0; i < fases.length; i++) {
                try {
                    final String fase = fases[i];
                    // A non-numeric count skips that whole phase, e.g. fases {"1","2"} and
                    // jornadas {"2","1"} give "a/b/fase_1_jornada_01.json",
                    // "a/b/fase_1_jornada_02.json" and "a/b/fase_2_jornada_01.json".
                    final int jornadasFase = Integer.parseInt(jornadas[i]);
                    for (int j = 1; j <= jornadasFase; j++) {
                        descriptoresJornadas.
                                add(baseUrlJornadas + "fase_" + fase +
                                        "_jornada_" + String.format("%02d", j) + ".json");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean jornadaActualComoUrl() {
        return true;
    }

    @Override
    public String getDescriptorForJornadaBody(int jornadaPosition) {
        return null;
    }

    @Override
    public int getJornadaPosition(String mFase, String mJornada) {
        if (fases.length != jornadas.length) {
            return 0;
        } else {
            // Position is a flat index in the same order as the descriptor list. Tracing the
            // example above with mFase "2" and mJornada "1": phase 1 adds 2, then round 1 of phase
            // 2 returns 2.
            int position = 0;
            for (int i = 0; i < fases.length; i++) {
                try {
                    final String fase = fases[i];
                    final int jornadasFase = Integer.parseInt(jornadas[i]);
                    if (TextUtils.equals(fase, mFase)) {
                        for (int j = 1; j <= jornadasFase; j++) {
                            // A non-numeric mJornada throws here before position moves, and the
                            // catch moves on to the next phase.
                            final int mJornadaInt = Integer.parseInt(mJornada);
                            if (mJornadaInt == j) {
                                return position;
                            } else {
                                position++;
                            }
                        }
                    } else {
                        // A phase with a non-numeric count throws above and adds nothing here,
                        // just as it adds no descriptors.
                        position += jornadasFase;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Not found: fall back to the first position
            return 0;
        }

    }

    @Override
    public int getClasificacionPosition(String mFase) {
        // Stays 0 when there are no standings, and otherwise tracks the last standing index whose
        // phase matched the phase being scanned.
        int position = 0;
        for (int f = 0; f < fases.length; f++) {
            try {
                final String fase = fases[f];
                for (int i = 0; i < clasificaciones.size(); i++) {
                    try {
                        final String clasificacionFase = clasificaciones.get(i).getFase();
                        if (TextUtils.equals(fase, clasificacionFase))
                            position = i;
                        // Once the outer loop reaches a phase equal to mFase, the first standing
                        // checked decides the result. Tracing fases {"1","2"} with standing phases
                        // ["1","2"] and mFase "2": phase "1" records 0 and then hits standing 1,
                        // whose phase is "2", so it returns 1.
                        if (TextUtils.equals(mFase, clasificacionFase)) {
                            return i;
                        } else if (TextUtils.equals(mFase, fase)) {
                            return position;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Reached only when mFase matches neither a phase nor a standing's phase; it returns the
        // last recorded index.
        return position;
    }

    @Override
    public boolean hasClassifications() {
        if (clasificaciones != null) {
            for (DetailCompeticionClasificacionEstructura cla : clasificaciones) {
                // Standings without a descriptor, or with an empty one, do not count.
                if (cla.getDescriptor() != null && cla.getDescriptor().length() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getJornadasCount() {
        int jornadasCount = 0;
        // Non-numeric entries are skipped, e.g. {"2","x","3"} sums to 5.
        for (String jorn : jornadas) {
            try {
                final int j = Integer.parseInt(jorn);
                jornadasCount += j;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return jornadasCount;
    }

    public boolean hasThisFaseGroups(String fase) {
        int i = 0;
        while (i < fases.length) {
            // Only the first phase with that name is checked, and any grupos value other than "0",
            // null included, means it has groups.
            if (TextUtils.equals(fases[i], fase)) {
                if (!TextUtils.equals(grupos[i], "0"))
                    return true;
                else
                    return false;
            }
            i++;
        }
        return false;
    }

    @Override
    public int getClasificacionesCount() {
        // Null-safe, unlike clasificacionesSize, which calls size() directly.
        return clasificaciones == null ? 0 : clasificaciones.size();
    }

    public boolean addClasificacion(DetailCompeticionClasificacionEstructura object) {
        return clasificaciones.add(object);
    }

    public void addClasificacion(int index, DetailCompeticionClasificacionEstructura object) {
        clasificaciones.add(index, object);
    }

    public boolean addAllClasificaciones(Collection<? extends DetailCompeticionClasificacionEstructura> collection) {
        return clasificaciones.addAll(collection);
    }

    public boolean addAllClasificaciones(int index, Collection<? extends DetailCompeticionClasificacionEstructura> collection) {
        return clasificaciones.addAll(index, collection);
    }

    @Override
    public DetailCompeticionClasificacionEstructura getClasificacion(int index) {
        return clasificaciones.get(index);
    }

    public int clasificacionesSize() {
        return clasificaciones.size();
    }

    @Override
    public ArrayList<DetailCompeticionClasificacionEstructura> getClasificaciones() {
        return clasificaciones;
    }

    public void setClasificaciones(ArrayList<DetailCompeticionClasificacionEstructura> clasificaciones) {
        this.clasificaciones = clasificaciones;
    }

    public String[] getFases() {
        return fases;
    }

    public void setFases(String[] fases) {
        this.fases = fases;
    }

    public String[] getJornadas() {
        return jornadas;
    }

    public void setJornadas(String[] jornadas) {
        this.jornadas = jornadas;
    }

    public String[] getGrupos() {
        return grupos;
    }

    public void setGrupos(String[] grupos) {
        this.grupos = grupos;
    }

    public String[] getEliminatorias() {
        return eliminatorias;
    }

    public void setEliminatorias(String[] eliminatorias) {
        this.eliminatorias = eliminatorias;
    }

    @Override
    public ArrayList<String> getClasificacionesNames() {
        ArrayList<String> nombres = new ArrayList<String>();
        if (clasificaciones != null && clasificaciones.size() > 0) {
            for (DetailCompeticionClasificacionEstructura clasificacion : clasificaciones) {
                nombres.add(clasificacion.getNombre());
            }
        } else {
            // Callers get null rather than an empty list when there are no standings.
            nombres = null;
        }
        return nombres;
    }
}
