package com.zalrevo.api.request.http;

import android.os.Bundle;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.exceptions.JSONReqException;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.objects.ContentTypeStrings;
import com.zalrevo.api.request.objects.HeaderContent;
import com.zalrevo.utils.tools.UtilsNetwork;

/**
 * Checks the context and connectivity, then runs the synchronous, retrying request. Every failure
 * becomes an exception rather than a null result.
 */
public class HttpManager {

	/**
	 *  Method to make requests.
	 * 
	 * @param url :URL to make the  request.
	 * @param content_type :ContentType constant
	 * @param userAgent :  User agent to set; ignored if null.
	 * @param method :The type of request to make: GET POST PUT DELETE
	 * @param payload: Body of String, only apply on post, put and delete.
	 * @param fields : if you dont have a body with string and you prefer make the request using Extyras "KEY,Value", use this.
	 * @param headers : Any additional header you want to add to the request.
	 * @return an {@link HttpRequestResponse}
	 * @throws RequestException: {@link RequestException}
	 * @throws JSONReqException: {@link JSONReqException}
	 */
	public static HttpRequestResponse request(final String url,
			ContentTypeStrings.ContentType content_type, String userAgent, HttpRequestHandler.Method method, String payload,
			Bundle fields, HeaderContent[] headers) throws RequestException,
			JSONReqException {

		HttpRequestResponse result = null;

		if(RequestAPI.getInstance().getContext() == null){
			throw new RequestException(RequestException.IMMRequestExceptionType.ACTIVITY_NULL);
		}

		// Without connectivity, the request is only abandoned when no error callback is set. With
		// a callback it still proceeds, and the callback is messaged only when the popup state is
		// true.
		if (!UtilsNetwork.checkInternetConnection(RequestAPI.getInstance()
				.getContext())) {

			if (RequestAPI.getInstance().getConnectionErrorCallback() == null) {
				throw new JSONReqException(JSONReqException.JSONExceptionType.UNABLE_TO_CONNECT);
			} else if (RequestAPI.getInstance().getPopupstate()) {
				RequestAPI.getInstance().getConnectionErrorCallback()
						.sendEmptyMessage(0);
			}
		}

		result = HttpRequestHandler.makeSyncHttpRequest(url, content_type, userAgent, method, payload,
				fields, headers);

		// Null means every attempt threw, or the method matched no branch in HttpRequestHandler.
		if (result == null) {
			throw new JSONReqException(JSONReqException.JSONExceptionType.RETURN_NULL);
		}
		return result;
	}
}
