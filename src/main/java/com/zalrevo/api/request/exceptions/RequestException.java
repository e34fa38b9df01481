package com.zalrevo.api.request.exceptions;

/**
 *	May be invoked for the following reasons:
 *	<ul>
 *	<li> ACTIVITY_NULL -  when {@link RequestAPI} has not a "Context" to make requests</li>
 *	<li> POLICY_NULL -  {@link RequestAPI} object has not a policy with which, by default, makes requests</li>
 *	</ul>
 *
 */
public class RequestException extends Exception {

	/**
	 * RequestException types.
	 *
	 */
	public enum IMMRequestExceptionType { ACTIVITY_NULL, POLICY_NULL }
	/**
	 * Public and non-final: callers read the kind straight from the field, and it holds whatever
	 * the constructor was given.
	 */
	public IMMRequestExceptionType type;
	
	public RequestException(IMMRequestExceptionType type) {
		this.type = type;
	}

}
