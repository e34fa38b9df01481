/*
 * Single entry point through which the app issues cached or plain HTTP requests. One shared
 * instance is set up with setWorkObjects, which stores the Context and RequestPolicy and,
 * depending on the policy's settings, creates the CacheManager and FileManager that other classes
 * fetch back from this singleton. request runs the policy on the caller's thread, asyncRequest
 * puts the same call into a RequestProcess queued on IProcessManager, and oneShotRequest goes
 * straight to HttpManager. request and asyncRequest throw a RequestException when no context or no
 * policy has been set.
 */
package com.zalrevo.api.request;

import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;

import com.zalrevo.api.request.cache.CacheManager;
import com.zalrevo.api.request.exceptions.JSONReqException;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.filecache.FileManager;
import com.zalrevo.api.request.http.HttpManager;
import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.api.request.objects.ContentTypeStrings;
import com.zalrevo.api.request.policy.RequestPolicy;
import com.zalrevo.utils.progessmanager.IProcessInterface;
import com.zalrevo.utils.progessmanager.IProcessManager;

public class RequestAPI{
	
	/**
	 * Created on first getInstance call; CacheManager and CacheManagerDBAdapter reach context,
	 * policy and file manager through this same instance.
	 */
	private static RequestAPI instance = null;
	private  Context context;
	private  RequestPolicy policy;
	/**
	 * Only stored and returned here; nothing in this class sends messages to it.
	 */
	private Handler connectionFail;
	private CacheManager dataCache = null;
	private FileManager fileCache = null;
	/**
	 * Only stored and read back through getPopupstate; this class never acts on it.
	 */
	private boolean popupEnabled = false;
	
	 
	/** Static: RequestAPI - class managing all possible requests and to be instanciated once*/
	public static RequestAPI getInstance(){
		if (instance==null){
			instance=new RequestAPI();
		}
		return instance;
			
	
	}
	
	public Context getContext(){
		return context;
	}
	public void setContext(Context c){
		context =c;
		
	}
	
	/** Method: setWorkObjects - initialize database, filepath, settings ... etc */
	public void setWorkObjects(Context context,final RequestPolicy policy) throws SQLException, RequestException {
		// Context must be stored before the CacheManager is built, because the database adapter
		// reads it through RequestAPI.getInstance().getContext() and throws ACTIVITY_NULL when it
		// is missing.
		this.context=context;
		this.policy = policy;
		// Each manager is created only when the policy carries the matching settings; otherwise
		// the field keeps its previous value (null on a fresh instance), which getCache and
		// getFileManager then return.
		if(policy.getCacheSettings()!=null) {
			dataCache = new CacheManager(policy.getCacheSettings().getTableName());
		}
		
		if(policy.getFileSettings()!=null) {
			fileCache = new FileManager(context,policy.getFileSettings().getPath());
		}
		
		// Enables the shared process manager with this context; asyncRequest and
		// CacheManager.update both enqueue their work on it.
		IProcessManager.getInstance().enableProcessManager(context, true);

	}
	
	public CacheManager getCache(){
		return dataCache;
	}
	
	
	public void enablePopups(){
		popupEnabled=true;
	}
	public void disablePopups(){
		popupEnabled=false;
	}
	
	public boolean getPopupstate(){
		return popupEnabled;
		
	}
	
	/**
	 * Closes only the cache's database handle; the FileManager is left as it is.
	 */
	public void closeWorkObjects(){
		dataCache.close();
		
	}
	
	
	/** Method: request - to be used in *all* your applications/activities/etc.. * */
	public byte[]  request(String url,final String dbKey ,final ContentTypeStrings.ContentType type,String userAgent,final  HttpRequestHandler.Method method,final String payload, final Bundle extras,final CacheManager.CacheType save ) throws RequestException, JSONReqException{
		// Context is checked before policy, so with both missing the caller sees ACTIVITY_NULL.
		// The policy call runs on the calling thread and its exceptions propagate unchanged.
		if (context==null){
			throw new RequestException(RequestException.IMMRequestExceptionType.ACTIVITY_NULL);
		}
		if ( policy == null){
			throw new RequestException(RequestException.IMMRequestExceptionType.POLICY_NULL);
		}
		return policy.request(url, dbKey, type,userAgent, method, payload, extras, save);
	}


	

	/** Method: oneShotRequest - plain HTTP request that bypasses the policy and the cache * */
	public byte[]  oneShotRequest(String url,final String dbKey , final ContentTypeStrings.ContentType type,String userAgent,final  HttpRequestHandler.Method method,final String payload,final Bundle extras ) throws RequestException, JSONReqException{
		// Unlike request, no context or policy check happens first, and null is passed as
		// HttpManager's last argument.
		return HttpManager.request(url, type,userAgent, method, payload, extras, null).getData();
	}

	public RequestPolicy getPolicy() {
		return this.policy;
	}
	
	
	public void setConnectionErrorCallback(Handler connectionErrorHandler){
		this.connectionFail = connectionErrorHandler;
	}
	public Handler getConnectionErrorCallback(){
		return this.connectionFail;
	}


	public FileManager getFileManager() {
		return fileCache;
	}


	public void asyncRequest(String url,final String dbKey, final ContentTypeStrings.ContentType type,String userAgent,final  HttpRequestHandler.Method method,final String payload, final Bundle extras,final CacheManager.CacheType save,final RequestResponse response) throws RequestException {
		if (context==null){
			throw new RequestException(RequestException.IMMRequestExceptionType.ACTIVITY_NULL);
		}
		if ( policy == null){
			throw new RequestException(RequestException.IMMRequestExceptionType.POLICY_NULL);
		}
		// The checks run synchronously so the caller gets the exception at once; the fetch itself
		// runs later when the process manager handles the queued job, and its result arrives only
		// through response.
		RequestProcess process = new RequestProcess(url,dbKey,type,userAgent,method,payload,extras,save,response);	
		IProcessManager.getInstance().enqueue(process);
	}
	
	
	/**
	 * Queued job holding one request's arguments. As an inner class, process reads the enclosing
	 * instance's policy field when it runs, not when it was queued, so a policy set in between is
	 * the one used.
	 */
	private class RequestProcess implements IProcessInterface{
		
		
		private ContentTypeStrings.ContentType contentType;
		private String dbKey;
		private HttpRequestHandler.Method method;
		private String payload;
		private Bundle extras;
		private RequestResponse response;
		private CacheManager.CacheType save;

		public RequestProcess(String urlString, String dbKey,ContentTypeStrings.ContentType contentType,String userAgent,
				HttpRequestHandler.Method method, String payload, Bundle extras,
				CacheManager.CacheType save,RequestResponse response) {
			super();
			
			this.url = urlString;
			this.dbKey = dbKey;
			this.contentType = contentType;
			this.method = method;
			this.payload = payload;
			this.extras = extras;
			this.response = response;
			this.save = save;
			this.userAgent = userAgent;
		}

		private String url;
		private String userAgent;

		/**
		 * init and finish are empty; all the work happens in process.
		 */
		@Override
		public void init() {
			
		}

		@Override
		public void process() {
			byte data[] = null;
			try{
				// Exceptions of any type are caught here and passed to response.expcetion.
				data= policy.request(url, dbKey, contentType,userAgent, method, payload, extras, save);
			}catch(Exception e){
				if (response!=null){
					response.expcetion(e);
				}
				return;
			}finally{
				if (response!=null){
					response.callback(data);	
				}
								
			}
		
		}

		@Override
		public void finish() {
			
		}
		
	}
	
}
