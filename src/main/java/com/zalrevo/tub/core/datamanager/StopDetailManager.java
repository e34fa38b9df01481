package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.StopDetail;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Loads the detailed record of one stop. The detail=true flag in the query is fixed.
 */
public class StopDetailManager {

	/**
	 * Retrieves the detailed information of a stop.
	 * @param stop_id The id of a stop.
	 * @return The detailed information of a stop.
	 */
	public static List<StopDetail> getStopDetail(String stop_id){

		URLConstruct url = new URLConstruct (
				EndPoint.endpoint,
				EndPoint.GETSTOPBY_ID_DETAIL);

		url.Set(EndPoint.TAG_ID, stop_id);

		// Passing true sends this request through onShotrequestServer rather than requestServer.
		return processList(url, true);

	}

	
	/**
	 * Processes the Stops request and returns them.
	 * @param url The constructed url of the request.
	 * @param oneShot Whether the one-shot request is used instead of the regular one.
	 * @return The list with the stops detail of the request.
	 */
	private static List<StopDetail> processList(URLConstruct url, boolean oneShot) {
		// Stays null when the chosen request returns null. Callers must check for null before use.
		List <StopDetail> list = null;
		JsonNode obj;
		// oneShot picks which JSONRequest entry point is called. The URL, content type and method
		// are the same on both paths.
		if(oneShot)
			obj = JSONRequest.onShotrequestServer(url.getUrl(), url
				.getTag(),
				EndPoint.contentType,
				HttpRequestHandler.Method.GET, null);
		else
			obj = JSONRequest.requestServer(url.getUrl(), url
				.getTag(),
				EndPoint.contentType,
				HttpRequestHandler.Method.GET, null);
		
		if (obj != null) {
			RequestObject rq = RequestObject.createObject(obj);

			list =  StopDetail.createListObjects(rq.getList());
		}
		return list;
	}
}
