/*
 * Concrete HTTP settings that pass the request timeout and retry count to HTTPSettings unchanged.
 */
package com.zalrevo.api.request.settings;

public class GenericHTTPSettings extends HTTPSettings{
	
	public GenericHTTPSettings(int requestTimeout, int requestRetrys){
		super(requestTimeout,requestRetrys);
	}

}
