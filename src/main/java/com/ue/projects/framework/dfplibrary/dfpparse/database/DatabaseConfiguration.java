/*
 * Holds the SQLite settings for the ad library: the database file name, the schema version and the
 * create statement for its single timing table, built from the column names in DatabaseConstants.
 * The timing table has a unique constraint on section, ad unit type and position, so each
 * combination has at most one row, and an insert that repeats a combination fails under SQLite's
 * default conflict handling. creates gathers the statements to run when the schema is built.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConfiguration {
	static final int DATABASE_VERSION = 2;

	// <DATABASE>
	static final String DATABASE_NAME = "DFP.db";
	// </DATABASE>

	// <TABLE_creates>
	// Create de la tabla de tiempos de los anuncios
	static final String TIMING =
			"create table " + DatabaseConstants.TIMING_TABLE + "("

					+ DatabaseConstants.TIMING_SECTION_KEY + " text,  "
					+ DatabaseConstants.TIMING_AD_UNIT_TYPE_KEY + " text,  "
					+ DatabaseConstants.TIMING_POSITION_KEY + " integer,  "
					+ DatabaseConstants.TIMING_TIME_GAP_KEY + " integer,  "
					+ DatabaseConstants.TIMING_LAST_TIME_KEY + " integer,  "
					+ "unique (" + DatabaseConstants.TIMING_SECTION_KEY + ", "
					+ DatabaseConstants.TIMING_AD_UNIT_TYPE_KEY + ", "
					+ DatabaseConstants.TIMING_POSITION_KEY + ")"

					+ ");";
	// </TABLE_creates>

	// <TABLES>
	static ArrayList<String> creates = new ArrayList<String>(Arrays.asList(TIMING));
	// </TABLES>
}
