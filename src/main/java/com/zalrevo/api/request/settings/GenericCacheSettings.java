/*
 * Concrete cache settings that pass the table name, timeout and row limit to the base class
 * unchanged.
 */
package com.zalrevo.api.request.settings;

public class GenericCacheSettings extends CacheSettings{
	
	public GenericCacheSettings(String tableName, int timeout, int maxrows){
		super(tableName,timeout,maxrows);
	}
}
