package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Loads routes from the mobile endpoint through the regular JSONRequest.requestServer path.
 */
public class RouteManager {
	
	/**
	 * Retrieves the list of routes.
	 * @return The list of routes.
	 */
	public static List<Route> getRoutes(){

		URLConstruct url =  new URLConstruct(EndPoint.endpoint, EndPoint.GETROUTES);

		return processList(url);
	}

	/**
	 * Processes a request and returns the list of routes.
	 * @param url The constructed url of the request.
	 * @return The list of routes.
	 */
	private static List<Route> processList(URLConstruct url) {
		// Stays null when the request or parsing fails. Callers must check for null before
		// iterating.
		List <Route> list = null;
		JsonNode obj = JSONRequest.requestServer(url.getUrl(), url
				.getTag(),
				EndPoint.contentType,
				HttpRequestHandler.Method.GET, null);

		if (obj != null) {
			RequestObject rq = RequestObject.createObject(obj);

			// Route objects are built from the item list that RequestObject pulls out of the
			// response.
			list =  Route.createListObjects(rq.getList());
		}
		return list;
	}

}
