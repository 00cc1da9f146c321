/*
 * Defines the persistent cache's SQLite database: its file name, its schema version and a single
 * create statement, built from DatabaseConstants names, for a table keyed by a text id with a text
 * value and three integer columns.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConfiguration {
	/**
	 * Schema version of the database that the CACHE statement creates.
	 */
	static final int DATABASE_VERSION = 1;

	// <DATABASE>
	static final String DATABASE_NAME = "persistentcache.db";
	// </DATABASE>

	// <TABLE_creates>
	// Create de la tabla de la cache persistente
	static final String CACHE =
			"create table " + DatabaseConstants.CACHE_TABLE + "("

					+ DatabaseConstants.CACHE_ID_KEY + " text primary key,  "
					+ DatabaseConstants.CACHE_VALUE_KEY + " text,  "
					+ DatabaseConstants.CACHE_LAST_TIME_MODIFICATION_KEY + " integer,  "
					+ DatabaseConstants.CACHE_INSERTION_TIME_KEY + " integer,  "
					+ DatabaseConstants.CACHE_RECYCLE_KEY + " integer"

					+ ");";
	// </TABLE_creates>

	// <TABLES>
	static ArrayList<String> creates = new ArrayList<String>(Arrays.asList(CACHE));
	// </TABLES>
}
