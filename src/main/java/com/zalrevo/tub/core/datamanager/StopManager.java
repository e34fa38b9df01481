package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.Stop;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Loads stops, either the full list or those near a coordinate.
 */
public class StopManager {

	/**
	 * Retrieves the list of stops.
	 * @return The list of stops.
	 */
	public static List<Stop> getStops(){

		URLConstruct url =  new URLConstruct(EndPoint.endpoint, EndPoint.GETSTOPS);

		// The full list goes through the regular requestServer path, while getStopsNear uses the
		// one-shot path.
		return processList(url, false);
	}

	/**
	 * Retrieves the list of stops near the given coordinates.
	 * @param latitude Term that represents a location's angular distance (in degrees) north or south of Equator.
	 * @param longitude Term that represents a location's angular distance (in degrees) east or west of the Prime Meridian.
	 * @return The list of stops near the given coordinates.
	 */
	public static List<Stop> getStopsNear(double latitude, double longitude){

		URLConstruct url = new URLConstruct (
				EndPoint.endpoint,
				EndPoint.GETSTOPBY_LOCATION);

		// Coordinates
		url.Set(EndPoint.TAG_LATITUDE, String.valueOf(latitude));
		// Coordinates become text through Double.toString. For example, 41.15 is sent as "41.15",
		// but a magnitude below 0.001, such as 0.0001, is sent as "1.0E-4".
		url.Set(EndPoint.TAG_LONGITUDE, String.valueOf(longitude));

		return processList(url, true);

	}

	/**
	 * Processes the Stops request and returns them.
	 * @param url The constructed url of the request.
	 * @param oneShot Whether the one-shot request is used instead of the regular one.
	 * @return The list with the stops of the request.
	 */
	private static List<Stop> processList(URLConstruct url, boolean oneShot) {
		// Stays null when the request or parsing fails. It is the same convention as the other
		// managers.
		List <Stop> list = null;
		JsonNode obj;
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

			list =  Stop.createListObjects(rq.getList());
		}
		return list;
	}
	
}
