package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public abstract class DetailJornadaLine {

	public DetailJornadaLine() {
		
	}

	/**
	 * Constructor to use when it is necessary to recover the state of an object destroyed by
	 * e.g. a call to onDestroy().
	 */
	public DetailJornadaLine(Bundle b) {
		
	}

    public Bundle getBundle() {
        return new Bundle();
    }
}
