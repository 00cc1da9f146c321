/*
 * Names the cache table and its columns for DatabaseConfiguration's create statement; the table
 * name is package-private, the column names public.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConstants {
	// <TABLES>
	static final String CACHE_TABLE = "cachetable";
	// </TABLES>

	// <COLLUMNS>
	public static final String CACHE_ID_KEY = "id_item";
	public static final String CACHE_VALUE_KEY = "value";
	/**
	 * Keep this spelling: it is the column name the create statement uses.
	 */
	public static final String CACHE_LAST_TIME_MODIFICATION_KEY = "lasttimemodificatiion";
	public static final String CACHE_INSERTION_TIME_KEY = "insertiontime";
	public static final String CACHE_RECYCLE_KEY = "recycle";
	// </COLLUMNS>

	static ArrayList<String> tables = new ArrayList<String>(Arrays.asList(CACHE_TABLE));
}
