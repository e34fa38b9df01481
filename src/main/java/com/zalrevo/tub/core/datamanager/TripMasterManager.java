package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.TripMaster;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Loads trips from GetTrip.php by route, optionally narrowed by direction and service, and parses
 * them as TripMaster.
 */
public class TripMasterManager {

	/**
	 * Retrieves details about a trip given the route id.
	 * @param route_id The id of the route.
	 * @return The detailed trip, or null if there is none.
	 */
	public static TripMaster getTripMaster(String route_id){

		TripMaster  aux = null;
		
		// This is the same endpoint as TripManager, but keyed by route_id instead of a trip id.
		URLConstruct url =  new URLConstruct(	EndPoint.endpoint, EndPoint.GETTRIPBY_ROUTEID);

		url.Set(EndPoint.TAG_ROUTEID, route_id);
		

		List<TripMaster> list = processList(url, true);
		

		// Keeps only the first element. The result is null when the request failed or the list was
		// empty.
		if (list != null && list.size() > 0)
			aux = list.get(0);


		return aux;
	}
	
	

	/**
	 * Executes the request for the given parameters, retrieving the details about a trip.
	 * @param route_id The id of the route.
	 * @param direction The order direction of the trip.
	 * @param service Service type of the trip.
	 * @return The detailed trip given the parameters, or null if there is none.
	 */
	public static TripMaster getTripMasterByParams(String route_id, int direction, int service){
		
		TripMaster  aux = null;
		
		// Every placeholder in this template is filled below. Leaving one out would send the
		// literal token to the server.
		URLConstruct url =  new URLConstruct(	EndPoint.endpoint, EndPoint.GETTRIPBY_PARAMS);

		url.Set(EndPoint.TAG_ROUTEID, route_id);
		// Ints are sent as decimal text, so direction 0 and service 3 become "0" and "3".
		url.Set(EndPoint.TAG_DIRECTION, String.valueOf(direction));
		url.Set(EndPoint.TAG_SERVICE, String.valueOf(service));

		List<TripMaster> list = processList(url, true);
		

		// Keeps only the first matching trip. The result is null when nothing came back.
		if (list != null && list.size() > 0)
			aux = list.get(0);


		return aux;
	}

	/**
	 * Processes the detailed trip request and returns it.
	 * @param url The constructed url of the request.
	 * @param oneShot Whether the one-shot request is used instead of the regular one.
	 * @return The list of detailed trips of the request.
	 */
	private static List<TripMaster> processList(URLConstruct url, boolean oneShot) {
		// Stays null when the chosen request returns null. Both public methods pass true here.
		List <TripMaster> list = null;
		JsonNode obj;
		if(oneShot)
			obj = JSONRequest.onShotrequestServer(url.getUrl(), url.getTag(),
					EndPoint.contentType, HttpRequestHandler.Method.GET, null);
		else
			obj = JSONRequest.requestServer(url.getUrl(), url.getTag(),
					EndPoint.contentType, HttpRequestHandler.Method.GET, null);

		if (obj != null) {
			RequestObject rq = RequestObject.createObject(obj);
			list = TripMaster.createListObjects(rq.getList());
		}
		return list;
	}
}
