/*
 * Callbacks through which asyncRequest delivers a result's bytes or its exception.
 */
package com.zalrevo.api.request;

public interface RequestResponse {

	public void callback(byte data[]);
	
	public void expcetion( Exception e);
}
