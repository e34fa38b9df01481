/*
 * Opens an SQLite database holding one key/value table and keeps a single writable handle, which
 * is reopened whenever it has been closed. Each constructor runs open(), which opens the database
 * once so the table gets created and then closes it.
 */
package com.zalrevo.tub.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class _Database {

	private final static int DB_VERSION = 1;
	private final String DB_NAME;
	public final static String ENTITYCACHE_TABLE = "checkpois";
	private _DatabaseHelper dbHelper;
	private Context context;
	private SQLiteDatabase database_;
	public static final String KEY_POI = "key";
	public static final String KEY_VALUE = "value";
	private String statment;

	/**
	 * The table is always named ENTITYCACHE_TABLE; dbName picks only the database file.
	 */
	public _Database(Context context, String dbName) {
		this.context = context;
		DB_NAME = dbName;
		open();
	}

	public _Database(Context context) {
		this.context = context;
		DB_NAME = ENTITYCACHE_TABLE;
		open();
	}

	private void open() {
		statment = createStatmentTable();
		dbHelper = new _DatabaseHelper(context, DB_NAME, statment, DB_VERSION);
		getDatabase();
		close();
	}

	private String createStatmentTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ");
		sb.append(ENTITYCACHE_TABLE);
		sb.append(" (");
		sb.append(KEY_POI);
		sb.append(" VARCHAR(500) primary key, ");
		sb.append(KEY_VALUE);
		sb.append(" VARCHAR(10) not null");
		sb.append(")");
		return sb.toString();
	}

	public void close() {
		dbHelper.close();
	}


	public SQLiteDatabase getDatabase() {
		// After open() has called close(), the handle is closed, so the first call here builds a
		// fresh helper and reopens. The old helper is closed first so its connection is released.
		if (database_ == null || (database_ != null && !database_.isOpen())) {
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = new _DatabaseHelper(context, DB_NAME, statment,
					DB_VERSION);
			database_ = dbHelper.getWritableDatabase();
		}
		return database_;
	}

}
