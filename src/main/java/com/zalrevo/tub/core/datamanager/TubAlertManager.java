package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.TubAlert;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Loads the current alert list. The request takes no parameters.
 */
public class TubAlertManager {
	
	/**
	 * Retrieves the list of alerts.
	 * @return The list of alerts.
	 */
	public static List<TubAlert> getAlerts(){

		URLConstruct url =  new URLConstruct(EndPoint.endpoint, EndPoint.GETALERTS);

		// Goes through the one-shot path rather than requestServer.
		return processList(url, true);
	}

	/**
	 * Processes the alert request and returns them.
	 * @param url The constructed url of the request.
	 * @param oneShot Whether the one-shot request is used instead of the regular one.
	 * @return The list of alerts coming from the alert request.
	 */
	private static List<TubAlert> processList(URLConstruct url, boolean oneShot) {
		// Stays null when the request or parsing fails. Callers must check for null before
		// iterating.
		List <TubAlert> list = null;
		JsonNode obj;

		// oneShot only selects the JSONRequest entry point. The URL and method are the same on
		// both paths.
		if(oneShot){
			obj = JSONRequest.onShotrequestServer(url.getUrl(), url
					.getTag(),
					EndPoint.contentType,
					HttpRequestHandler.Method.GET, null);
		}else
			obj = JSONRequest.requestServer(url.getUrl(), url
					.getTag(),
					EndPoint.contentType,
					HttpRequestHandler.Method.GET, null);

		if (obj != null) {
			RequestObject rq = RequestObject.createObject(obj);

			list =  TubAlert.createListObjects(rq.getList());
		}
		return list;
	}

}
