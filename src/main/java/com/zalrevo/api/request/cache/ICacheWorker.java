/*
 * Unit of cache work run by CacheManager.update: prepare, Execute, then finish, in that order,
 * from the process-manager queue.
 */
package com.zalrevo.api.request.cache;

import com.zalrevo.api.request.objects.Request;

public abstract class ICacheWorker {

	protected Request requestObject;
		
	public ICacheWorker(Request requestObject){
		this.requestObject =requestObject;
		
	}
	
	abstract public void prepare();
		
	abstract public void Execute();

	abstract public void finish();
	

}
