/*
 * SQLiteOpenHelper that runs the create statement passed in by CacheManagerDBAdapter when the
 * database file is first created; version changes reach an empty onUpgrade.
 */
package com.zalrevo.api.request.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Class for the creation of the cache database.**/
public class CacheManagerDatabaseHelper extends SQLiteOpenHelper{

	 private int DB_VERSION;
	 private String STATMENT_CREATETABLE;

	
	public CacheManagerDatabaseHelper(Context context,String DB_NAME,String STATMENT_CREATETABLE,int DB_VERSION){    

		super(context, DB_NAME, null, DB_VERSION);    
	 
		this.STATMENT_CREATETABLE = STATMENT_CREATETABLE;
		this.DB_VERSION = DB_VERSION;
	}
	
	@Override    
	public void onCreate(SQLiteDatabase db){    

		 // Called only when the database file does not exist yet, so a changed statement has no
		 // effect on an existing file.
		 db.execSQL(STATMENT_CREATETABLE);    
	}
	
	@Override    
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {     
		
	}

}
