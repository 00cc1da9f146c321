/*
 * Names the notifications table and its columns; these strings are the real SQLite identifiers
 * used in the CREATE statement, in queries and as ContentValues keys.
 */
package com.ue.projects.deportes.lite.gcm.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConstants {
	// <TABLES>
	static final String NOTIFICACIONES_TABLE = "notificationesPendientes";
	// </TABLES>

	// <COLLUMNS>
	public static final String NOTIFICACIONES_ID_KEY = "id";
	/**
	 * Changing any column value alters the schema, and existing databases only pick it up after
	 * DATABASE_VERSION is raised and the table is rebuilt.
	 */
	public static final String NOTIFICACIONES_COMPETICION_KEY = "c";
	public static final String NOTIFICACIONES_MENSAJE_KEY = "mens";
	public static final String NOTIFICACIONES_FASE_KEY = "f";
	public static final String NOTIFICACIONES_JORNADA_KEY = "j";
	public static final String NOTIFICACIONES_LOCAL_KEY = "l";
	public static final String NOTIFICACIONES_VISITANTE_KEY = "v";
	public static final String NOTIFICACIONES_DATE_KEY = "date";
	public static final String NOTIFICACIONES_TIPO_KEY = "t";
	public static final String NOTIFICACIONES_UNIQUE_ID_KEY = "u";
	// </COLLUMNS>

	static ArrayList<String> tables = new ArrayList<String>(Arrays.asList(NOTIFICACIONES_TABLE));
}
