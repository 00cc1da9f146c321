/*
 * Holds the schema settings that the helper in Database uses: the database file name, the schema
 * version and the CREATE TABLE statements that onCreate runs in list order.
 */
package com.ue.projects.deportes.lite.gcm.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConfiguration {
	/**
	 * Raising this value makes the helper's onUpgrade drop and recreate every table, which empties
	 * the stored notifications.
	 */
	static final int DATABASE_VERSION = 2;

	// <DATABASE>
	static final String DATABASE_NAME = "deportes_notificaciones.db";
	// </DATABASE>

	// <TABLE_creates>
	// Create de la tabla notificaciones
	static final String NOTIFICACIONES =
			"create table " + DatabaseConstants.NOTIFICACIONES_TABLE + "("

					+ DatabaseConstants.NOTIFICACIONES_ID_KEY + " integer primary key,  "
					+ DatabaseConstants.NOTIFICACIONES_COMPETICION_KEY + " text,  "
					+ DatabaseConstants.NOTIFICACIONES_MENSAJE_KEY + " text,  "
					+ DatabaseConstants.NOTIFICACIONES_FASE_KEY + " text,  "
					+ DatabaseConstants.NOTIFICACIONES_JORNADA_KEY + " text,  "
					+ DatabaseConstants.NOTIFICACIONES_LOCAL_KEY + " text,  "
					+ DatabaseConstants.NOTIFICACIONES_VISITANTE_KEY + " text,  "
					+ DatabaseConstants.NOTIFICACIONES_UNIQUE_ID_KEY + " text,  "
					+ DatabaseConstants.NOTIFICACIONES_DATE_KEY + " real,  "
					+ DatabaseConstants.NOTIFICACIONES_TIPO_KEY + " text"

					+ ");";
	// </TABLE_creates>

	// <TABLES>
	static ArrayList<String> creates = new ArrayList<String>(Arrays.asList(NOTIFICACIONES));
	// </TABLES>
}
