/*
 * Names the ad library's timing table and its columns; DatabaseConfiguration builds its create
 * statement from these names, and tables lists every table name.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.database;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseConstants {
	// <TABLES>
	static final String TIMING_TABLE = "timingtable";
	// </TABLES>

	// <COLLUMNS>
	public static final String TIMING_SECTION_KEY = "id_section";
	/**
	 * Together with the section and position columns, this forms the unique key of a timing row.
	 */
	public static final String TIMING_AD_UNIT_TYPE_KEY = "ad_unit_type";
	public static final String TIMING_POSITION_KEY = "position";
	public static final String TIMING_TIME_GAP_KEY = "time_gap";
	public static final String TIMING_LAST_TIME_KEY = "last_time";
	// </COLLUMNS>

	static ArrayList<String> tables = new ArrayList<String>(Arrays.asList(TIMING_TABLE));
}
