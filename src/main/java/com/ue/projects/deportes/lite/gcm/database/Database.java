/*
 * Stores push notification data in a local SQLite table and rebuilds DatosAdjuntosNotification
 * objects from its rows. A caller constructs Database, calls open() before any other method, then
 * inserts, queries or deletes, and finally calls close(). Every method works through the one
 * shared db handle. Schema creation and upgrade go through the nested helper, which takes its SQL
 * and table names from DatabaseConfiguration and DatabaseConstants.
 */
package com.ue.projects.deportes.lite.gcm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ue.projects.deportes.lite.gcm.DatosAdjuntosNotification;

import java.util.ArrayList;
import java.util.List;

public class Database {
	/**
	 * Retention window for deleteOldNotifications in milliseconds: 7*24*60*60*1000 = 604,800,000,
	 * which is one week and still fits in int arithmetic before being widened to long.
	 */
	private static final long maxTimeInDatabase = 7 * 24 * 60 * 60 * 1000;
	private DBOpenHelper dbHelper;
	/**
	 * Null until open() runs; close() and every query dereference it, so open() must be called
	 * first.
	 */
	private SQLiteDatabase db;

	public Database(Context _context) {
		dbHelper = new DBOpenHelper(_context, DatabaseConfiguration.DATABASE_NAME, null,
				DatabaseConfiguration.DATABASE_VERSION);
	}

	public void open() {
		try {
			db = dbHelper.getWritableDatabase();
			// SQLite leaves foreign key enforcement off on each new connection, so it is switched
			// on every time the database is opened.
			db.execSQL("PRAGMA foreign_keys=ON;");
		} catch (SQLiteException ex) {
			// If the writable open throws, a read-only handle is taken instead so that reads can
			// still go ahead.
			db = dbHelper.getReadableDatabase();
		}
	}

	public void close() {
		db.close();
	}

	public boolean isOpen() {
		// Returns false instead of failing when open() has never been called.
		return db == null ? false : db.isOpen();
	}

	/**
	 * Inserta una notificacion en la base de datos.
	 */
	public boolean insertNotification(DatosAdjuntosNotification n) {
		ContentValues newNot = new ContentValues();
		newNot.put(DatabaseConstants.NOTIFICACIONES_COMPETICION_KEY, n.getCompeticion());
		newNot.put(DatabaseConstants.NOTIFICACIONES_MENSAJE_KEY, n.getMensaje());
		newNot.put(DatabaseConstants.NOTIFICACIONES_FASE_KEY, n.getFase());
		newNot.put(DatabaseConstants.NOTIFICACIONES_JORNADA_KEY, n.getJornada());
		newNot.put(DatabaseConstants.NOTIFICACIONES_LOCAL_KEY, n.getLocal());
		newNot.put(DatabaseConstants.NOTIFICACIONES_VISITANTE_KEY, n.getVisitante());
		newNot.put(DatabaseConstants.NOTIFICACIONES_TIPO_KEY, n.getTipo());
		newNot.put(DatabaseConstants.NOTIFICACIONES_UNIQUE_ID_KEY, n.getUniqueIdentifier());
		// Insert time in epoch milliseconds; deleteOldNotifications compares the current time
		// against this value to age rows out.
		newNot.put(DatabaseConstants.NOTIFICACIONES_DATE_KEY, System.currentTimeMillis());
		long result = db.insert(DatabaseConstants.NOTIFICACIONES_TABLE, null, newNot);
		newNot.clear();
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a failed insert
		// gives false.
		return (result != -1);
	}

	/**
	 * Borra todas las notificaciones de la base de datos.
	 */
	public boolean deleteAllNotifications() {
		// A null where clause removes every row; the method returns true whatever happens.
		db.delete(DatabaseConstants.NOTIFICACIONES_TABLE, null, null);
		return true;
	}

	/**
	 * Borra las notificaciones más viejas de una semana.
	 */
	public boolean deleteOldNotifications() {
		// With the current time inlined, this builds a clause like '1700000000000 - date >
		// 604800000', so a row stored at time T is removed once more than a week has passed since
		// T.
		db.delete(DatabaseConstants.NOTIFICACIONES_TABLE, System.currentTimeMillis() + " - "
				+ DatabaseConstants.NOTIFICACIONES_DATE_KEY + " > " + maxTimeInDatabase, null);
		return true;
	}

	/**
	 * Borra todas las notificaciones de una competicion.
	 */
	public boolean deleteAllNotifications(String idCompeticion) {
		db.delete(DatabaseConstants.NOTIFICACIONES_TABLE,
				DatabaseConstants.NOTIFICACIONES_COMPETICION_KEY + " = ?",
				new String[]{idCompeticion});
		return true;
	}
	
	/**
	 * Borra todas las notificaciones de un partido concreto.
	 */
	public boolean deleteAllNotificationsOfaGame(String uniqueIdGame) {
		// Matches by substring because the id is wrapped in % wildcards: '12' also deletes rows
		// whose unique id is '123' or 'a12b', and any % or _ inside the id acts as a pattern.
		db.delete(DatabaseConstants.NOTIFICACIONES_TABLE,
				DatabaseConstants.NOTIFICACIONES_UNIQUE_ID_KEY + " like ?",
				new String[]{"%" + uniqueIdGame + "%"});
		return true;
	}

	/**
	 * Retorna todas las notificaciones de la base de datos.
	 */
	public List<DatosAdjuntosNotification> getAllNotificaciones() {
		ArrayList<DatosAdjuntosNotification> notificaciones = new ArrayList<DatosAdjuntosNotification>();
		Cursor cur = db.query(DatabaseConstants.NOTIFICACIONES_TABLE, null, null, null, null, null, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			DatosAdjuntosNotification not = getFromRow(cur);
			notificaciones.add(not);
			cur.moveToNext();
		}
		cur.close();
		return notificaciones;
	}
	
	/**
	 * Retorna todas las notificaciones de una competicion.
	 */
	public List<DatosAdjuntosNotification> getNotificacionesFromIdCompeticion(String idCompeticion) {
		ArrayList<DatosAdjuntosNotification> notificaciones = new ArrayList<DatosAdjuntosNotification>();
		Cursor cur = db.query(DatabaseConstants.NOTIFICACIONES_TABLE, null,
				DatabaseConstants.NOTIFICACIONES_COMPETICION_KEY + " = ?",
				new String[]{idCompeticion}, null, null,
				null);
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			DatosAdjuntosNotification not = getFromRow(cur);
			notificaciones.add(not);
			cur.moveToNext();
		}
		cur.close();
		return notificaciones;
	}
	
	/**
	 * Retorna el numero de notificaciones de una competicion.
	 */
	public int getNotificacionesCountFromIdCompeticion(String idCompeticion) {
		Cursor cur = db.query(DatabaseConstants.NOTIFICACIONES_TABLE, null,
				DatabaseConstants.NOTIFICACIONES_COMPETICION_KEY + " = ?",
				new String[]{idCompeticion}, null, null,
				null);
		try {
			// The count is the cursor's row count rather than a COUNT query; the finally block
			// closes the cursor after the value is read.
			return cur.getCount();
		} finally {
			cur.close();
		}
	}
	
	/**
	 * Retorna todas las notificaciones de un partido con determinado id.
	 */
	public List<DatosAdjuntosNotification> getNotificacionesFromUniqueId(String uniqueId) {
		ArrayList<DatosAdjuntosNotification> notificaciones = new ArrayList<DatosAdjuntosNotification>();
		// Uses the same substring LIKE matching as deleteAllNotificationsOfaGame, so rows whose
		// unique id contains this text are also returned.
		Cursor cur = db.query(DatabaseConstants.NOTIFICACIONES_TABLE, null,
				DatabaseConstants.NOTIFICACIONES_UNIQUE_ID_KEY + " like ?",
				new String[]{"%" + uniqueId + "%"}, null, null,
				null);
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			DatosAdjuntosNotification not = getFromRow(cur);
			notificaciones.add(not);
			cur.moveToNext();
		}
		cur.close();
		return notificaciones;
	}

	/**
	 * Retorna un objeto DatosAdjuntosNotification con los datos conseguidos de
	 * una fila de la tabla de la base de datos.
	 */
	private DatosAdjuntosNotification getFromRow(Cursor c) {
		// Columns are looked up by name, so their order in the table does not matter; the id,
		// unique id and date columns are not read back.
		String comp = c.getString(c.getColumnIndex(DatabaseConstants.NOTIFICACIONES_COMPETICION_KEY));
		String mens = c.getString(c.getColumnIndex(DatabaseConstants.NOTIFICACIONES_MENSAJE_KEY));
		String fase = c.getString(c.getColumnIndex(DatabaseConstants.NOTIFICACIONES_FASE_KEY));
		String jor = c.getString(c.getColumnIndex(DatabaseConstants.NOTIFICACIONES_JORNADA_KEY));
		String loc = c.getString(c.getColumnIndex(DatabaseConstants.NOTIFICACIONES_LOCAL_KEY));
		String vis = c.getString(c.getColumnIndex(DatabaseConstants.NOTIFICACIONES_VISITANTE_KEY));
		String tipo = c.getString(c.getColumnIndex(DatabaseConstants.NOTIFICACIONES_TIPO_KEY));
		// The constructor takes the message first and the competition second, which is the reverse
		// of the order the values are read above.
		return new DatosAdjuntosNotification(mens, comp, fase, jor, loc, vis, tipo);
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String c : DatabaseConfiguration.creates)
				db.execSQL(c);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops every listed table and recreates it, so all stored notifications
			// are thrown away rather than migrated.
			for (String t : DatabaseConstants.tables)
				db.execSQL("DROP TABLE IF EXISTS " + t);
			onCreate(db);
		}

	}
}
