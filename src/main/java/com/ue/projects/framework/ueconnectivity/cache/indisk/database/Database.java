/*
 * Keeps cached strings in a SQLite table keyed by id, with each one's server last-modified time,
 * insertion time and a recyclable flag. Each public method is synchronized and opens the database,
 * runs its query or insert, then closes it, so no handle is kept between calls. After an insert
 * succeeds, rows inserted more than ten days earlier are deleted, and if twenty or more recyclable
 * rows remain, the oldest of them is removed.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {
	private static Database INSTANCE = null;

	private static String TAG = "Database";
	/**
	 * Only one row is removed per insert, so a table that starts below this count holds at most 19
	 * recyclable rows after each insert.
	 */
	private static final int MAX_REGISTROS = 20;
	/**
	 * 864,000,000 ms, which still fits in an int without overflow.
	 */
	private static final int MAX_TIME_IN_CACHE = 1000 * 60 * 60 * 24 * 10; //10 days

	private DBOpenHelper dbHelper;
	private SQLiteDatabase db;

	/**
	 * The first call creates the instance, and later calls reuse it and ignore their context.
	 */
	public static Database getInstance(Context context){
		if (INSTANCE == null){
            INSTANCE = new Database(context);
        }
        return INSTANCE;
	}
	
	public Database(Context _context) {
		dbHelper = new DBOpenHelper(_context, DatabaseConfiguration.DATABASE_NAME, null, DatabaseConfiguration.DATABASE_VERSION);
	}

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

	public synchronized void putString(String id, String value, long lastTimeModified, boolean recyclable){
		open();
		put(id, value, lastTimeModified, recyclable);
		close();
	}

	private void put(String id, String value, long lastTimeModified, boolean recyclable){
		open();
		ContentValues newEntry = new ContentValues();
		newEntry.put(DatabaseConstants.CACHE_ID_KEY, id);
		newEntry.put(DatabaseConstants.CACHE_VALUE_KEY, value);
		newEntry.put(DatabaseConstants.CACHE_LAST_TIME_MODIFICATION_KEY, lastTimeModified);
		newEntry.put(DatabaseConstants.CACHE_INSERTION_TIME_KEY, System.currentTimeMillis());
		newEntry.put(DatabaseConstants.CACHE_RECYCLE_KEY, recyclable?1:0);
		try {
			// CONFLICT_REPLACE deletes any row that breaks a uniqueness constraint and inserts
			// this one, so a URL can be cached again without an error. A failed insert skips the
			// purge.
			db.insertWithOnConflict(DatabaseConstants.CACHE_TABLE, null, newEntry, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
			purgeIfNeeded();
		} catch(SQLiteException ex) {
			Log.d(TAG, "[" + TAG + "][cache database]: SQLite Error");
			ex.printStackTrace();
		}
		close();
	}

	/**
	 * A result of 0 means no entry, and Connections treats it that way under
	 * MODIFICATION_TIME_CHECK.
	 */
	public synchronized long getLastTimeModified(String id){
		open();
		long lastTimeModified = 0;
		Cursor cur = db.query(DatabaseConstants.CACHE_TABLE, new String[] {DatabaseConstants.CACHE_LAST_TIME_MODIFICATION_KEY}, 
				DatabaseConstants.CACHE_ID_KEY + "=?", new String[] {id}, null, null, null);
		   
		if (cur.getCount()>0){
			cur.moveToFirst();
			lastTimeModified = cur.getLong(0);
		}
		cur.close();
		close();
		
		return lastTimeModified; 
	}

	public synchronized String getString(String id){
		open();
		String value = null;
		Cursor cur = db.query(DatabaseConstants.CACHE_TABLE, new String[] {DatabaseConstants.CACHE_VALUE_KEY}, 
		                       DatabaseConstants.CACHE_ID_KEY + "=?", new String[] {id}, null, null, null);
		   
		if (cur.getCount()>0){
			cur.moveToFirst();
			value = cur.getString(0);
		}
		cur.close();
		close();
		
		return value; 
	}

	
	private void purgeIfNeeded(){
		//Deletes all records older than the maximum time in cache, then the oldest recyclable record if there are too many.
		db.delete(DatabaseConstants.CACHE_TABLE, DatabaseConstants.CACHE_INSERTION_TIME_KEY + " < ?", new String[]{String.valueOf(System.currentTimeMillis()-MAX_TIME_IN_CACHE)});
		// Ordering by insertion time ascending makes the first row the oldest recyclable entry.
		Cursor cur = db.query(DatabaseConstants.CACHE_TABLE, new String[] {DatabaseConstants.CACHE_ID_KEY}, 
                DatabaseConstants.CACHE_RECYCLE_KEY + " = 1", null, null, null, DatabaseConstants.CACHE_INSERTION_TIME_KEY);
		
		// Example: if this insert brings the recyclable rows to 20, the oldest one is deleted,
		// leaving 19.
		if(cur.getCount()>= MAX_REGISTROS){
			String id;
			cur.moveToFirst();
			id = cur.getString(0);
			db.delete(DatabaseConstants.CACHE_TABLE, DatabaseConstants.CACHE_ID_KEY + " = ?", new String[] {id});
		}
		cur.close();
	}

	// Class for SQLite data organization
	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			// Builds the schema by running each statement in DatabaseConfiguration.creates.
			for(String c : DatabaseConfiguration.creates)
				_db.execSQL(c);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
			//Deleting happens only when version is upgraded!
			for(String t : DatabaseConstants.tables)
				_db.execSQL("DROP TABLE IF EXISTS " + t);
			// Recreates the dropped tables empty, so every cached entry is lost.
			onCreate(_db);
		}
	}
}
