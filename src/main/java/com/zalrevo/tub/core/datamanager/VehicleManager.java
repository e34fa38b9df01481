/*
 * Asks the server for the vehicles on a route in one direction and turns the JSON response into
 * VehicleRequest objects.
 */
package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.VehicleRequest;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

public class VehicleManager {

	public static List<VehicleRequest> getVehiclesByRouteIdAndDirection(String route_id, int direction){
		
		URLConstruct url =  new URLConstruct(EndPoint.endpoint,EndPoint.GETVEHICLEBY_ROUTEID_AND_DIRECTION);

		url.Set(EndPoint.TAG_ROUTEID, route_id);
		// The direction is sent as its decimal text; for example, 1 becomes "1".
		url.Set(EndPoint.TAG_DIRECTION, String.valueOf(direction));
		
		return processList(url, true);
	}
	
	private static List<VehicleRequest> processList(URLConstruct url, boolean oneShot) {
		List <VehicleRequest> list = null;
		JsonNode obj;
		// The only caller passes true, so onShotrequestServer is used rather than requestServer.
		if(oneShot)
			obj = JSONRequest.onShotrequestServer(url.getUrl(), url.getTag(),
						EndPoint.contentType, HttpRequestHandler.Method.GET, null);
		else
			obj = JSONRequest.requestServer(url.getUrl(), url.getTag(),
						EndPoint.contentType, HttpRequestHandler.Method.GET, null);

		// A failed request or an unparseable body gives null, so the method returns null rather
		// than an empty list.
		if (obj != null) {
			RequestObject rq = RequestObject.createObject(obj);
			list = VehicleRequest.createListObjects(rq.getList());
		}
		return list;
	}
	
}
