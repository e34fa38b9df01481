/*
 * Holds a cache table name, an expiry and a row limit. In both, -1 means no expiry or no limit,
 * and both start at -1 unless the constructor is given values. The expiry can be set directly or
 * copied from a request's expiration date.
 */
package com.zalrevo.api.request.settings;

import com.zalrevo.api.request.objects.Request;

public abstract class CacheSettings {

	String tableName;
	long timeout;
	long maxRows;
	
	public CacheSettings(String tableName){
		this.timeout = -1;
		this.maxRows = -1;
		this.tableName = tableName;
	}
	
	public CacheSettings(String tableName, int timeout, int maxrows){		
		this.timeout = timeout;
		this.maxRows = maxrows;
		this.tableName = tableName;
	}	
	
	public String getTableName() {
		return tableName;
	}

	public void neverExpires(){
		timeout = -1;
	}
	
	public void noLimitRows(){
		maxRows = -1;
	}
	
	/**
	 * Stores the request's expiration date as the timeout. Any value other than -1 replaces the
	 * never-expires setting.
	 */
	public void setTimeout(Request request){
		this.timeout = request.getExpirationDate();
	}
	
	public void setMaxRows(Request request){
	}
	
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setMaxRows(long maxRows) {
		this.maxRows = maxRows;
	}

	public long getTimeout() {
		return timeout;
	}
	
	public long getMaxRows() {
		return maxRows;
	}
	
	
}
