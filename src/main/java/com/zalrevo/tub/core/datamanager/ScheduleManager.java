package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.Schedule;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Loads schedules for one route, direction and service.
 */
public class ScheduleManager {

	/**
	 * Retrieves the schedules of a route, for the given direction and service.
	 * @param route_id The id of the route.
	 * @param direction_id Order direction ID.
	 * @param service_id Service ID.
	 * @param locale The locale sent with the request.
	 * @return The list of schedules.
	 */
	public static List<Schedule> getSchedules(String route_id, int direction_id, int service_id, String locale){

		URLConstruct url = new URLConstruct (
				EndPoint.endpoint,
				EndPoint.GETSCHEDULE_ROUTE_DIR_SERV);

		// Each token must match its placeholder in the template exactly. A token that does not
		// match stays in the URL as written.
		url.Set(EndPoint.TAG_ROUTEID, route_id);
		// Ints are turned into text with String.valueOf, so direction_id 1 is sent as "1" and
		// service_id 12 as "12".
		url.Set(EndPoint.TAG_DIRECTION, String.valueOf(direction_id));
		url.Set(EndPoint.TAG_SERVICE, String.valueOf(service_id));
		url.Set(EndPoint.TAG_LOCALE, locale);

		return processList(url);

	}

	/**
	 * Processes the schedule request and returns it.
	 * @param url The constructed url of the request.
	 * @return The list with the schedules of the request.
	 */
	private static List<Schedule> processList(URLConstruct url) {
		// Stays null if requestServer returns null, which happens on a request or parse failure.
		List <Schedule> list = null;
		JsonNode obj = JSONRequest.requestServer(url.getUrl(), url
				.getTag(),
				EndPoint.contentType,
				HttpRequestHandler.Method.GET, null);

		if (obj != null) {
			RequestObject rq = RequestObject.createObject(obj);

			list =  Schedule.createListObjects(rq.getList());
		}
		return list;
	}
}
