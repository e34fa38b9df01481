/*
 * Describes one route serving a stop: the route itself, a direction id and the seconds left until
 * it arrives. The route is a nested JSON object that is parsed through Route.createObject.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class StopDetail {
	private int direction_id;
	private int time_remaining_seconds;
	private Route route;
	
	public Route getRoute() {
		return route;
	}
	public void setRoute(Route route) {
		this.route = route;
	}
	public int getDirectionId() {
		return direction_id;
	}
	public void setDirectionId(int direction_id) {
		this.direction_id = direction_id;
	}
	public int getTimeRemainingSeconds() {
		return time_remaining_seconds;
	}
	public void setTimeRemainingSeconds(int time_remaining_seconds) {
		this.time_remaining_seconds = time_remaining_seconds;
	}
	/**
	 * The nested route object is read from STOPDETAIL_Route, with null as the fallback. A missing
	 * direction or remaining time defaults to 0.
	 */
	public static StopDetail createObject(ObjectNode object){
		StopDetail res = new StopDetail();
		
		res.setRoute(Route.createObject(JSONAPI.getObjectNode(object, JSONConstants.STOPDETAIL_Route, null)));
		res.setDirectionId(JSONAPI.getInt(object, JSONConstants.STOPDETAIL_Direction, 0));
		res.setTimeRemainingSeconds(JSONAPI.getInt(object, JSONConstants.STOPDETAIL_TimeRemaining, 0));
		
		return res;
	}
	
	/**
	 * A null or non-array node gives an empty list. Elements that are not objects are skipped, and
	 * the rest keep their array order.
	 */
	public static List<StopDetail> createListObjects(JsonNode object){
		List<StopDetail> aux = new ArrayList<StopDetail>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
}
