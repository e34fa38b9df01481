/*
 * Fetches JSON from the server through RequestAPI, always asking for APPLICATION_JSON with the
 * SAVETODATA cache type, and parses the returned bytes into a Jackson tree. The two blocking
 * methods return a JsonNode, or null when the request or parsing fails, because every exception is
 * printed and swallowed. The async method hands its result to a RequestResponse instead.
 */
package com.zalrevo.tub.core.communications;

import android.util.Log;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.RequestResponse;
import com.zalrevo.api.request.cache.CacheManager;
import com.zalrevo.api.request.exceptions.JSONReqException;
import com.zalrevo.api.request.exceptions.RequestException;
import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.api.request.objects.ContentTypeStrings;
import com.zalrevo.tub.core.utils.CoreManager;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonProcessingException;

public class JSONRequest {
	
	
	/**
	 * Parses with the parser CoreManager provides. A null body or any parse or IO error yields
	 * null, so callers cannot tell an empty response from a failure.
	 */
	private static JsonNode getJsonNode(byte[] res) {
		JsonNode jsonNode = null;
		if (res != null) {
			try {
				jsonNode = CoreManager.getInstance()
				.getParser(res).readValueAsTree();
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jsonNode;
	}
	
	/**
	 * Blocks until RequestAPI returns the body. A RequestException or JSONReqException is printed
	 * and becomes a null result, the same value as a body that could not be parsed.
	 */
	public static JsonNode requestServer(String url, String tag, String contentType, HttpRequestHandler.Method method, String content) {

		try {
			
			Log.w("requestServer", url);

			// Request Data
			byte[] res = RequestAPI
					.getInstance()
					.request(url,
							tag,
							ContentTypeStrings.ContentType.APPLICATION_JSON,
							null, method,
							content, null, CacheManager.CacheType.SAVETODATA);
			
			return getJsonNode(res);


		} catch (RequestException e) {
			e.printStackTrace();
		} catch (JSONReqException e) {
			e.printStackTrace();
		}
		return null;
	}
	
/**
 * Sends the same request as requestServer, differing only in the log tag, and returns null on the
 * same failures.
 */
public static JsonNode onShotrequestServer(String url, String tag, String contentType, HttpRequestHandler.Method method, String content) {

		try {
			
			Log.w("oneShotrequestServer", url);

			// Request Data
			byte[] res = RequestAPI
					.getInstance()
					.request(url,
							tag,
							ContentTypeStrings.ContentType.APPLICATION_JSON,
							null, method,
							content, null, CacheManager.CacheType.SAVETODATA);
			
			return getJsonNode(res);


		} catch (RequestException e) {
			e.printStackTrace();
		} catch (JSONReqException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * The result goes to requestResponse. A RequestException raised while starting the request
	 * reaches it too, as for a failed request: expcetion, then callback with null data.
	 */
	public static void asyncRequestServer(String url, String tag, String contentType, HttpRequestHandler.Method method, String content, RequestResponse requestResponse) {

			try {
				
			
				RequestAPI.getInstance()
						.asyncRequest(url,
								tag,
								ContentTypeStrings.ContentType.APPLICATION_JSON,
								null, method,
								content, null, CacheManager.CacheType.SAVETODATA, requestResponse);
				
				
			} catch (RequestException e) {
				e.printStackTrace();
				// With no listener, the exception is only printed.
				if (requestResponse != null) {
					requestResponse.expcetion(e);
					requestResponse.callback(null);
				}
			}
		
	}
	

}
