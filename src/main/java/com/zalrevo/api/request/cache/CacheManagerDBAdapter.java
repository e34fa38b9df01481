/*
 * Stores cached responses as rows of one SQLite table, entitycache, inside a database file whose
 * name comes from the constructor. Every operation gets its handle through getDatabase, which
 * reopens the database on demand, so callers never open it explicitly. Rows become Request objects
 * by reading six columns by position, and Requests become rows through createContentValues. Errors
 * in queries and writes are logged and reported as null, false or -1 instead of being thrown.
 */
package com.zalrevo.api.request.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.objects.Request;

import java.util.ArrayList;

/** General functions that are needed to handle db*/
public class CacheManagerDBAdapter {

	
    public static final String KEY_KEY = "key";
    /**
     * Name of the database file, not of the table; the table is always entitycache, whatever name
     * is given.
     */
    private final String DB_NAME ;
    private static final String ENTITYCACHE_TABLE = "entitycache";
    public static final String KEY_DATA = "data";
    public static final String KEY_CREATEDATE = "createDate";
    public static final String KEY_EXPIRATION = "expirationdate";
    public static final String KEY_REQUESTDATE = "requestdate";
    public static final String KEY_TYPECACHE = "cacheType";
    private static final int DB_VERSION = 1;
	private CacheManagerDatabaseHelper dbHelper; 
	private SQLiteDatabase database_; 
	/**
	 * CREATE TABLE text built in open and handed to every new helper, which runs it when the
	 * database file is first created.
	 */
	private String statment;
   
	public CacheManagerDBAdapter(String DB_NAME) throws RequestException{
		
		
		this.DB_NAME=DB_NAME;
		open();		
       
	}
	
	public CacheManagerDBAdapter() throws RequestException{
		
		
		this.DB_NAME=ENTITYCACHE_TABLE;
		open();		
       
	}
	
	/**
	 * The context check comes first because the helper is built from it. The database is then
	 * opened once so a new file gets its table, and the helper is closed; database_ stays set but
	 * closed, so the next getDatabase call reopens it.
	 */
	private void open() throws RequestException{
			if (RequestAPI.getInstance().getContext()==null){
				throw new RequestException(RequestException.IMMRequestExceptionType.ACTIVITY_NULL);
			}
            statment = createStatmentTable();
            getDatabase();
            close();
   }
   /**
    * key is the primary key, so each key has at most one row and replace overwrites by key.
    */
   private String createStatmentTable() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append( ENTITYCACHE_TABLE );
        sb.append(" (");
        sb.append(KEY_KEY);
        sb.append(" varchar(200) primary key, "); 
        sb.append(KEY_DATA);
        sb.append(" BLOB, ");
        sb.append(KEY_REQUESTDATE);
        sb.append(" text, ");
        sb.append(KEY_CREATEDATE);
        sb.append(" double text,");
        sb.append(KEY_EXPIRATION);
        sb.append(" double text, ");
        sb.append(KEY_TYPECACHE);
        sb.append(" varchar(200))");
        
        return sb.toString();
}
   
   
   
   public void close(){
       dbHelper.close(); 	    	                
   }
   
   
   /**
    * Setting the handle to null makes the next getDatabase build a fresh helper and reopen the
    * file.
    */
   public void closeDatabase(){
	   database_.close();
	   database_ = null;
   }
   
   /**
    * Reopens when there is no handle or it was closed, closing the previous helper first. If
    * getWritableDatabase fails, the error is only logged and the old or null handle is returned;
    * the query methods catch the exception that follows.
    */
   public SQLiteDatabase getDatabase(){
       if ((database_==null) || (!database_.isOpen())) {
       		  if (dbHelper!=null) {
       		  	dbHelper.close();
       		  }
       		  dbHelper = new CacheManagerDatabaseHelper(RequestAPI.getInstance().getContext(), DB_NAME, statment, DB_VERSION);
       		  try{
       		  	  database_= dbHelper.getWritableDatabase();
       		  } catch (Exception e) {
       			Log.e(getClass().getName(),"Error getting writable database", e);
       		  } 	   
       }
       return database_;
   }

   public boolean createEntry(Request request){
	   	boolean value=false;
	   	try{
			ContentValues initialValues = createContentValues(request);
			// insert returns the new row ID, or -1 on failure such as a duplicate key, so only a
			// positive result counts as success.
			if (getDatabase().insert(ENTITYCACHE_TABLE, null, initialValues) > 0) value = true;	
       } catch (Exception e) {
    	 Log.e(getClass().getName(),"Error doing query", e);
       }
       return value;
   }
   
   public boolean updateEntry(Request request){
	   	boolean value=false;
	   	try{
			ContentValues updateValues = createContentValues(request);
			// True only when a row with this key was changed; a missing key gives false and
			// nothing is inserted.
			if (getDatabase().update(ENTITYCACHE_TABLE, updateValues,KEY_KEY + "=?", new String[] { request.getKey() }) > 0) value = true;
       } catch (Exception e) {
   		 Log.e(getClass().getName(),"Error doing query", e);
       }
       return value;
   }

   
   public boolean createOrUpdateEntry(Request request) {
	   boolean value = false;
	   try 
	   { 
		   ContentValues values = createContentValues(request); 		   
		   // replace removes any row with the same primary key before inserting, so one call
		   // handles both new and existing keys.
		   if (getDatabase().replace(ENTITYCACHE_TABLE, null, values) > 0) value=true;  
	   }	
	   catch (Exception e) 
	   {
		   Log.e(getClass().getName(),"Error doing query", e); 
	   }
	   return value;
   }

   
   
   public boolean deleteEntry(Request request) {
	   	boolean value=false;
	   	try { 			
	   		
	   		if (getDatabase().delete(ENTITYCACHE_TABLE, KEY_KEY + "=?", new String[] { request.getKey() }) > 0) value=true;	 		
	   		
	    
	   	} catch (Exception e) {
			Log.e(getClass().getName(),"Error doing query", e);
		}
	   	return value;
   }

   /**
    * Empties the table but keeps its schema.
    */
   public void deleteAllEntries() {
		String query = "";
		try {
			StringBuilder sb1 = new StringBuilder();
	        sb1.append("delete from ");
	        sb1.append(ENTITYCACHE_TABLE);
			query = sb1.toString();	
			getDatabase().execSQL(query);
			
	    } catch (Exception e) {
		   Log.e(getClass().getName(), "Error doing query", e);
	    }
   }

   /**
    * The value is written between quotes, so the comparison is made against a text literal.
    */
   public void deleteEntryByExpirationDate(long expirationDate) {
		String query = "";
		try {
			StringBuilder sb1 = new StringBuilder();			
			sb1.append("delete from ");
	        sb1.append(ENTITYCACHE_TABLE);
	        sb1.append(" WHERE ");
	        sb1.append(KEY_EXPIRATION);
	        sb1.append("<'");
	        sb1.append(expirationDate);
	        sb1.append("'");
			query = sb1.toString();	
			getDatabase().execSQL(query);			
	    } catch (Exception e) {
		   Log.e(getClass().getName(), "Error doing query", e);
	    }
   }
   
   

   public Request fetchRequestById(String key_req){
	   Request value=null;
      Cursor mCursor;
      try {
      // Filters on the primary key, so at most one row comes back; instantiateRequest reads it and
      // closes the cursor.
      mCursor = getDatabase().query(true, ENTITYCACHE_TABLE,
                    new String[] { KEY_KEY, KEY_DATA, KEY_REQUESTDATE,KEY_CREATEDATE,KEY_EXPIRATION,KEY_TYPECACHE}, KEY_KEY + "=?",
	         		new String[] { key_req }, null, null, null, null);
    value = instantiateRequest(mCursor);
      } catch (Exception e) {
    	 Log.e(getClass().getName(), "Error doing query", e);
      }    
      return value;
   }
   
   
   
   public ArrayList<Request> fetchOlderRequests(int limit){
	   
	   ArrayList<Request> value=null;
		      Cursor mCursor;
		      try {
		      // No filter: rows are sorted ascending by the expiration column and capped at limit,
		      // so a limit of 20 returns at most 20 rows.
		      mCursor = getDatabase().query(true, ENTITYCACHE_TABLE,
		                    new String[] { KEY_KEY, KEY_DATA, KEY_REQUESTDATE,KEY_CREATEDATE,KEY_EXPIRATION,KEY_TYPECACHE}, null,
			         		null, null, null, KEY_EXPIRATION, Integer.toString(limit));
		    value = instantiateRequests(mCursor);
		      } catch (Exception e) {
		    	 Log.e(getClass().getName(), "Error doing query", e);
		      }    
		      return value;
}
   
   
   
   
   /**
    * Reads the whole table including the BLOB data; gives null, not an empty list, when the table
    * is empty or reading fails.
    */
   public ArrayList<Request> getRequests(){
	      ArrayList<Request> value=null;
	      Cursor mCursor;
	      try {
	      mCursor = getDatabase().query(true, ENTITYCACHE_TABLE,
	                    new String[] { KEY_KEY, KEY_DATA, KEY_REQUESTDATE,KEY_CREATEDATE,KEY_EXPIRATION,KEY_TYPECACHE}, null,
		         		null, null, null, null, null);
	    value = instantiateRequests(mCursor);
	      } catch (Exception e) {
	    	 Log.e(getClass().getName(), "Error doing query", e);
	      }    
	      return value;
   }
   
   
   
   public long countEntries(){
	    SQLiteStatement dbStatement = null;
	    long value = -1;
	    try {
	    	// The finally block closes the statement even after the successful return; -1 is
	    	// returned only when counting fails.
	    	dbStatement = getDatabase().compileStatement("select count(*) from "+ENTITYCACHE_TABLE);
	    	return dbStatement.simpleQueryForLong();
	    } catch (Exception e) {
	        Log.e(getClass().getName(), "Error coutning tracks", e);
	    } finally {
	        if (dbStatement != null) { dbStatement.close(); }
	    }
	    return value;
	}	   
   
	 /**
	  * Columns are read by position, so the projection order in the queries (key, data, request
	  * date, create date, expiration, cache type) must match the Request constructor's arguments.
	  * The two dates are read as strings and parsed with Long.parseLong; a parse failure is logged
	  * and gives null, and the cursor is closed in finally.
	  */
	 private Request instantiateRequest(Cursor mCursor) {
		    Request value = null;
		    try {
		        if( (mCursor != null) && (mCursor.getCount()>0) ){
						mCursor.moveToFirst();
						value = new Request (mCursor.getString(0),mCursor.getBlob(1),mCursor.getString(2),Long.parseLong(mCursor.getString(3)),Long.parseLong(mCursor.getString(4)),mCursor.getString(5));	
				
		        }
		    } 
		    catch (Exception e) {
					Log.e("entity cache", "Exception: ", e);
			} 
		    finally{
						if(mCursor!=null) mCursor.close();
		    }
		    return value;
  }
  
  /**
   * If any row fails to parse, the whole list is discarded and null is returned.
   */
  private ArrayList<Request> instantiateRequests(Cursor mCursor) {
	    ArrayList<Request> value = null;
	    try {
	        if ((mCursor != null) && (mCursor.getCount() > 0)) {
	            mCursor.moveToFirst();
	            value = new ArrayList<Request>();
	            do {
	            	Request request = new Request (mCursor.getString(0),mCursor.getBlob(1),mCursor.getString(2),Long.parseLong(mCursor.getString(3)),Long.parseLong(mCursor.getString(4)),mCursor.getString(5));	
	            	value.add(request);
	            } while (mCursor.moveToNext());
	        }
	    } catch (Exception e) {
	        Log.e("entity cache", "Exception: ", e);
	        value = null;
	    } finally {
			if(mCursor!=null) mCursor.close();
		
	    }
	    return value;
		   
   }

  
  /**
   * Column names here must match the ones read back by instantiateRequest; the cache type is saved
   * as its enum name.
   */
  private ContentValues createContentValues(Request request) {
		ContentValues reg = new ContentValues();
		reg.put( KEY_KEY , request.getKey());
		reg.put( KEY_DATA , request.getData());
		reg.put( KEY_REQUESTDATE , request.getRequestDate());
		reg.put( KEY_CREATEDATE, request.getCreateDate());
		reg.put( KEY_EXPIRATION, request.getExpirationDate());
		reg.put( KEY_TYPECACHE, request.getCacheType().toString() );
		return reg;
   }
	  

  /**
   * Android commits a transaction only if setTransactionSuccessful, called here by commit, ran
   * before endTransaction; otherwise endTransaction rolls the changes back.
   */
  public void beginTransaction(){
		getDatabase().beginTransaction();   
  }
  public void endTransaction(){
	  getDatabase().endTransaction();	  	  
  }
  public void commit(){
	  getDatabase().setTransactionSuccessful();	  	  
  }
  

  
  /**
   * Closes the helper when the adapter is garbage-collected.
   */
  @Override
  protected void finalize() throws Throwable {
	    
	    super.finalize();
  	close();
  }
  
}
