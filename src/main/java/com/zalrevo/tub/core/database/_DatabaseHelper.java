/*
 * Opens the named SQLite database and, when the file is new, runs the create-table statement it
 * was given.
 */
package com.zalrevo.tub.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class _DatabaseHelper extends SQLiteOpenHelper {

	private String STATMENT_CREATETABLE;
	private int DB_VERSION;

	public _DatabaseHelper(Context context, String DB_NAME,
			String STATMENT_CREATETABLE, int DB_VERSION) {
		super(context, DB_NAME, null, DB_VERSION);
		this.STATMENT_CREATETABLE = STATMENT_CREATETABLE;
		this.DB_VERSION = DB_VERSION;
	}

	/**
	 * Runs only when the database file is first created, so a changed statement does not alter an
	 * existing file.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(this.STATMENT_CREATETABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}

}
