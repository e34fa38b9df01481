package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.Trip;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Loads a single trip by its id from GetTrip.php.
 */
public class TripManager {

	/**
	 * Retrieves details about a trip.
	 * @param trip_id The id of the trip.
	 * @return The trip, or null if there is none.
	 */
	public static Trip getTripById(String trip_id){

		Trip  aux = null;

		// A template placeholder that is not filled with Set stays in the URL as written.
		URLConstruct url =  new URLConstruct(	EndPoint.endpoint, EndPoint.GETTRIPBY_ID);

		url.Set(EndPoint.TAG_ID, trip_id);

		List<Trip> list = processList(url, true);
		

		// Only the first trip is returned. The result is null when the request failed or the
		// response held no trips.
		if (list != null && list.size() > 0)
			aux = list.get(0);


		return aux;
	}

	/**
	 * Processes the trip request and returns it.
	 * @param url The constructed url of the request.
	 * @param oneShot Whether the one-shot request is used instead of the regular one.
	 * @return The list of trips of the request.
	 */
	private static List<Trip> processList(URLConstruct url, boolean oneShot) {
		// Stays null when the chosen request returns null. Otherwise it holds every trip in the
		// response.
		List <Trip> list = null;
		JsonNode obj;
		if(oneShot)
			obj = JSONRequest.onShotrequestServer(url.getUrl(), url.getTag(),
						EndPoint.contentType, HttpRequestHandler.Method.GET, null);
		else
			obj = JSONRequest.requestServer(url.getUrl(), url.getTag(),
						EndPoint.contentType, HttpRequestHandler.Method.GET, null);

		if (obj != null) {
			RequestObject rq = RequestObject.createObject(obj);
			list = Trip.createListObjects(rq.getList());
		}
		return list;
	}

}
