/*
 * Keeps per-ad timing rows in the SQLite file DFP.db, in timingtable, keyed by section id, ad unit
 * type and position. Each public static method builds a fresh Database, opens it, runs one private
 * operation and closes it, so callers manage no handle. A null context turns the call into a
 * no-op; getters then return 0. Writes replace clashing rows, reads give 0 when nothing matches,
 * and recycleAds prunes rows whose windows have run out.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {
	private static String TAG = Database.class.getSimpleName();
	
	private SQLiteDatabase db;
	private DBOpenHelper dbHelper;

	public Database(Context _context) {
		dbHelper = new DBOpenHelper(_context, "DFP.db", null,
				DatabaseConfiguration.DATABASE_VERSION);
	}

	/**
	 * Prefers a writable handle with foreign-key enforcement. If opening it throws
	 * SQLiteException, it falls back to getReadableDatabase.
	 */
	private void open() {
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL("PRAGMA foreign_keys=ON;");
        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
    }

    private void close() {
        db.close();
    }
	
	/**
	 * With CONFLICT_REPLACE, a row that breaks a uniqueness constraint replaces the existing row
	 * instead of failing. SQLite errors are logged and swallowed, so callers get no signal.
	 */
	private void setTimming(String idAdSection,String ueAdUnitType,int posItem,long time_gap,long time) {
		ContentValues newTimming = new ContentValues();
		newTimming.put("id_section", idAdSection);
		newTimming.put("ad_unit_type", ueAdUnitType);
		newTimming.put("position", posItem);
		newTimming.put("time_gap", time_gap);
		newTimming.put("last_time", time);
		
        try {
        	db.insertWithOnConflict("timingtable", null,
                    newTimming, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException ex) {
            Log.d(TAG, "[" + TAG + "][toggle_Fav]: SQLite Error");
            ex.printStackTrace();
        }
	}
	
	/**
	 * Returns last_time from the first matching row, or 0 when no row matches the three keys.
	 */
	private long getTimming(String idAdSection,String ueAdUnitType,int posItem) {
		long result = 0;
		Cursor cur = db.query("timingtable", new String[]{"last_time"}, "id_section=? AND ad_unit_type=? AND position=?",
				new String[]{String.valueOf(idAdSection), String.valueOf(ueAdUnitType), String.valueOf(posItem)}, null, null, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            result = cur.getLong(0);
        }
        cur.close();
        return result;

	}
	
	/**
	 * Returns the largest last_time across every row in the table, whatever its section or type; 0
	 * if the cursor holds no row.
	 */
	private long getLastSharedTimming() {
		long result = 0;
		Cursor cur = db.query("timingtable", new String[]{"MAX(last_time)"}, null, null, null, null, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            result = cur.getLong(0);
        }
        cur.close();
        return result;
	}
	
	/**
	 * Gaps are multiplied by 1000 before being added to last_time, so gaps count seconds and times
	 * count milliseconds. A row goes only when both windows have passed. Example: time_gap 30,
	 * global 60, last_time 1000000: at time 1070000 both 1030000 and 1060000 are below it, so it
	 * is deleted; at 1050000 the global check keeps it.
	 */
	private void recycleAds(long time,long globalSharedTime) {
		db.delete("timingtable", "time_gap *1000 + last_time < "+time+ " AND "+
			1000*globalSharedTime+" + last_time < "+time, null);
	}
	
	public static void recycleAds(Context context, long time,long globalSharedTime) {
		if(context!=null) {
			Database db = new Database(context);
			db.open();
			db.recycleAds(time, globalSharedTime);
			db.close();
		}
	}

	public static void setTimming(Context context, String idAdSection,String ueAdUnitType,int posItem,long time_gap,long time) {
		if(context!=null) {
			Database db = new Database(context);
			db.open();
			db.setTimming(idAdSection, ueAdUnitType, posItem, time_gap, time);
			db.close();
		}
	}

	public static long getTimming(Context context, String idAdSection,String ueAdUnitType,int posItem) {
		long result = 0;
		if(context!=null) {
			Database db = new Database(context);
			db.open();
			result = db.getTimming(idAdSection, ueAdUnitType, posItem);
			db.close();
		}
		return result;
	}

	public static long getLastSharedTimming(Context context) {
		long result = 0;
		if(context!=null) {
			Database db = new Database(context);
			db.open();
			result = db.getLastSharedTimming();
			db.close();
		}
		return result;
	}

    /**
     * onCreate runs every statement in DatabaseConfiguration.creates. onUpgrade drops every table
     * named in DatabaseConstants.tables and recreates them, so raising DATABASE_VERSION discards
     * all stored timings.
     */
    private static class DBOpenHelper extends SQLiteOpenHelper {
        public DBOpenHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	Log.d("UE","oncreate database");
            for (String c : DatabaseConfiguration.creates) {
                db.execSQL(c);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	Log.d("UE","onupgrade database");
            for (String t : DatabaseConstants.tables) {
                db.execSQL("DROP TABLE IF EXISTS " + t);
            }
            
            onCreate(db);
        }
    }
}
