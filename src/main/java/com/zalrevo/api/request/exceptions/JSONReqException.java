/*
 * Checked exception that carries one JSONExceptionType value, set by the constructor and read back
 * through getError, with no message or cause.
 */
package com.zalrevo.api.request.exceptions;

public class JSONReqException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public static enum JSONExceptionType{
		UNABLE_TO_CONNECT,RETURN_NULL,EMPTY_DATA,CONVERT_TO_JSON_OBJECT_ERROR;
	}
	
	private JSONExceptionType error;
	
	public JSONReqException(JSONExceptionType error_code){
		error = error_code;
	}
	
	public JSONExceptionType getError(){
		return error;
	}

}
