/*
 * Builds the RequestPolicy objects that RequestAPI.setWorkObjects takes, by putting cache, HTTP
 * and file settings into one of three policy classes. Each factory only constructs settings
 * objects and hands them over, and no request runs here. The short overloads pass -1 for cache
 * timeout and row limit, the value that CacheManager.checkTimeout and checkMaxRows skip on. They
 * also call neverExpires and noLimitRows on those settings.
 */
package com.zalrevo.api.request;

import com.zalrevo.api.request.policy.RequestPolicy;
import com.zalrevo.api.request.policy.RequestPolicyAlwaysWhenHaveInternetConnection;
import com.zalrevo.api.request.policy.RequestPolicyNever;
import com.zalrevo.api.request.policy.RequestPolicyWhenDontHaveItOnCache;
import com.zalrevo.api.request.settings.GenericCacheSettings;
import com.zalrevo.api.request.settings.GenericFileSettings;
import com.zalrevo.api.request.settings.GenericHTTPSettings;

public class PolicyManager {
	
	/**
	 * No cache or file settings are built here, and the first argument is null, so only the HTTP
	 * timeout and retry count reach this policy.
	 */
	public static RequestPolicy getRequestPolicyNever(int HTTPTimeoutInMS,int HTTPRetrys){
		return new RequestPolicyNever(null, new GenericHTTPSettings(HTTPTimeoutInMS, HTTPRetrys));
	}
	
	/**
	 * Timed and size-limited variant: cacheTimeout and maxRows go straight into the cache
	 * settings. CacheManager later reads them back through RequestAPI.getPolicy() to expire
	 * entries and cap the row count.
	 */
	public static RequestPolicy getRequestPolicyAlwaysWhenHaveInternetConnection(String tableName,int cacheTimeout, int maxRows,int HTTPTimeoutInMS,int HTTPRetrys,String path){
		GenericCacheSettings cacheSettings = new GenericCacheSettings(tableName,cacheTimeout, maxRows);	
		GenericHTTPSettings httpSettings = new GenericHTTPSettings(HTTPTimeoutInMS, HTTPRetrys);
		GenericFileSettings fileSettings = new GenericFileSettings(path);
		return new RequestPolicyAlwaysWhenHaveInternetConnection(cacheSettings, httpSettings,fileSettings);
	}
	
	
	/**
	 * Unlimited form of the factory above: -1 goes into timeout and row count, then neverExpires
	 * and noLimitRows are applied before the policy is built.
	 */
	public static RequestPolicy getRequestPolicyAlwaysWhenHaveInternetConnection(String tableName,int HTTPTimeoutInMS,int HTTPRetrys,String path){
		GenericCacheSettings cacheSettings = new GenericCacheSettings(tableName,-1, -1);	
		GenericHTTPSettings httpSettings = new GenericHTTPSettings(HTTPTimeoutInMS, HTTPRetrys);
		GenericFileSettings fileSettings = new GenericFileSettings(path);
		cacheSettings.neverExpires();
		cacheSettings.noLimitRows();
		return new RequestPolicyAlwaysWhenHaveInternetConnection(cacheSettings, httpSettings,fileSettings);
	}
	

	
	
	/**
	 * Same settings assembly as the internet-connection factory, wrapped in
	 * RequestPolicyWhenDontHaveItOnCache instead.
	 */
	public static RequestPolicy getRequestPolicyWhenDontHaveItOnCache(String tableName,int cacheTimeout, int maxRows,int HTTPTimeoutInMS,int HTTPRetrys,String path){
		GenericCacheSettings cacheSettings = new GenericCacheSettings(tableName,cacheTimeout, maxRows);
		GenericHTTPSettings httpSettings = new GenericHTTPSettings(HTTPTimeoutInMS, HTTPRetrys);
		GenericFileSettings fileSettings = new GenericFileSettings(path);
		return new RequestPolicyWhenDontHaveItOnCache(cacheSettings, httpSettings,fileSettings);
	}
	
	
	
	
	/**
	 * Unlimited counterpart of the factory above, starting from -1 for timeout and rows and then
	 * marking the settings unlimited and never-expiring.
	 */
	public static RequestPolicy getRequestPolicyWhenDontHaveItOnCache(String tableName,int HTTPTimeoutInMS,int HTTPRetrys,String path){
		GenericCacheSettings cacheSettings = new GenericCacheSettings(tableName,-1, -1);
		GenericHTTPSettings httpSettings = new GenericHTTPSettings(HTTPTimeoutInMS, HTTPRetrys);
		GenericFileSettings fileSettings = new GenericFileSettings(path);
		cacheSettings.noLimitRows();
		cacheSettings.neverExpires();
		return new RequestPolicyWhenDontHaveItOnCache(cacheSettings, httpSettings,fileSettings);
	}
	
	
}
