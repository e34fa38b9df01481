/*
 * Wraps one cache database adapter and applies the current policy's cache limits to it. Lookups
 * and deletes go through the adapter, and each row found also passes through RequestAPI's
 * FileManager load or delete step. Timeout and row-limit checks read the cache settings from
 * RequestAPI.getInstance().getPolicy() on every call. Writes through update are queued on
 * IProcessManager and run an ICacheWorker later.
 */
package com.zalrevo.api.request.cache;

import android.database.SQLException;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.objects.Request;
import com.zalrevo.utils.progessmanager.IProcessInterface;
import com.zalrevo.utils.progessmanager.IProcessManager;
import com.zalrevo.utils.tools.UtilsTimer;

import java.util.ArrayList;

public class CacheManager {
	
	
	private CacheManagerDBAdapter dbAdapter;
	ArrayList<Request> updateRequests = new ArrayList<Request>();
	/**
	 * Stored by its toString text in the cacheType column of each row.
	 */
	public enum CacheType {
		SAVETOFILE,
		SAVETODATA,
		 
	}
	
	/**
	 * A null tableName makes the adapter use its default database name, entitycache; either way
	 * the adapter opens the database and throws RequestException when RequestAPI has no context.
	 */
	public CacheManager(String tableName ) throws SQLException, RequestException {
		
		
			if(tableName!=null){
				dbAdapter = new CacheManagerDBAdapter(tableName);
			}
			else dbAdapter = new CacheManagerDBAdapter();

		
	}
	
	
	
	
	/**
	 * Returns null when no row has this key; otherwise the result is whatever the FileManager's
	 * load step returns for the row.
	 */
	public Request request(String key){
		Request request = dbAdapter.fetchRequestById(key);
		
		if(request!=null)request=RequestAPI.getInstance().getFileManager().processLoadRequest(request);

		return request;
	}
	


	/**
	 * Returns at once; the worker's prepare, Execute and finish run later, in that order, when the
	 * process manager reaches the job.
	 */
	public void update(ICacheWorker workerUpdator){
		
		IProcessManager.getInstance().enqueue(new CreateOrUpdateEntryInDb(workerUpdator));	
	}
	
	
	/**
	 * Queued job whose process calls the worker's three steps back to back; init and finish do
	 * nothing.
	 */
	public class CreateOrUpdateEntryInDb implements IProcessInterface{

		private ICacheWorker worker;
	
		
		public CreateOrUpdateEntryInDb(ICacheWorker worker){
			this.worker=worker;
			
			
						
			
		}
		
		
		
		
		@Override
		public void init() {
			
		}

		@Override
		public void process() {
			
			worker.prepare();
			
			worker.Execute();
			
			worker.finish();
			
		}

		@Override
		public void finish() {
			
			
		}

	}
	/**
	 * True only when a row was found for the key; a null key or a missing row gives false. When a
	 * FileManager exists, its delete step runs before the row is removed.
	 */
	public boolean deleteFromCache(String key){
		if(key!=null){
			Request req = dbAdapter.fetchRequestById(key);
		
			if(req!=null){
				if(RequestAPI.getInstance().getFileManager()!=null)req=RequestAPI.getInstance().getFileManager().processDeleteRequest(req);
				dbAdapter.deleteEntry(req);
				return true;
			}
			
		}
		return false;
	}
	
		
	public void close(){
		
		dbAdapter.closeDatabase();
	}
	
	public void purgeCache(){
		dbAdapter.deleteAllEntries();
		
	}
	
	/**
	 * Skipped when there are no cache settings or the timeout is -1. Each row whose expiration is
	 * below the current time in seconds is deleted: expiration 1000 against a current time of 1001
	 * is removed, while 1001 against 1001 is kept.
	 */
	public void checkTimeout(){
		if(RequestAPI.getInstance().getPolicy().getCacheSettings()!=null){
			if(RequestAPI.getInstance().getPolicy().getCacheSettings().getTimeout()!=-1){
				ArrayList<Request> requests = dbAdapter.getRequests();
								
				if(requests!=null){
					for(Request req : requests)
						if(req.getExpirationDate()<UtilsTimer.getCurrentTime(UtilsTimer.TimerType.SECONDS))
						{
							deleteFromCache(req.getKey());
						}
					
				}
				
			}
		}
		
	}
	
	/**
	 * Example: with a limit of 100 and 100 rows, the count meets the limit and up to 20 rows are
	 * deleted, leaving 80; at 99 rows nothing happens.
	 */
	public void checkMaxRows(){
		
		if(RequestAPI.getInstance().getPolicy().getCacheSettings()!=null){
			if(RequestAPI.getInstance().getPolicy().getCacheSettings().getMaxRows()!=-1){
				long maxRows= dbAdapter.countEntries();
				
				if(maxRows>=RequestAPI.getInstance().getPolicy().getCacheSettings().getMaxRows()){
					// drop the 20 entries that expire first
					ArrayList<Request> min = dbAdapter.fetchOlderRequests(20);
					if(min!=null){
						for(Request req : min){
							deleteFromCache(req.getKey());
							
						}
					}
				}
			}
		}
		
	}

	public boolean createOrUpdateEntry(Request req){
		
		return dbAdapter.createOrUpdateEntry(req);
	}
	
	public long countEntries(){
		
		return dbAdapter.countEntries();
	}
	
	public void printCacheData(){
		ArrayList<Request> requests = dbAdapter.getRequests();
		if(requests!=null){
			for(Request req : requests){
				
			}
		}
		
	}
	/**
	 * Current epoch seconds, cast to int.
	 */
	public static int NowSeconds()
	{
	    return (int)(System.currentTimeMillis()/1000);
	}	
}
