/*
 * Parses a trip's options from JSON: a direction id, a service id and boolean flags. The flags
 * say, for each of the normal and return directions, whether the trip runs on weekdays, Saturdays
 * and Sundays, and separately whether the service runs on each of those day types. Values come
 * only from keys with the TRIP_ prefix, and nothing here checks that the flags agree with each
 * other.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class RouteOptions {
	private int			directionId;
	private int			serviceId;
	/**
	 * These six flags cover each pairing of direction and day type.
	 */
	private boolean		directionNormalWeekday;
	private boolean		directionReturnWeekday;
	private boolean		directionNormalSaturday;
	private boolean		directionReturnSaturday;
	private boolean		directionNormalSunday;
	private boolean		directionReturnSunday;
	/**
	 * These three flags cover each day type regardless of direction.
	 */
	private boolean		serviceWeekday;
	private boolean		serviceSaturday;
	private boolean		serviceSunday;

	public int getDirectionId() {
		return directionId;
	}

	public void setDirectionId(int directionId) {
		this.directionId = directionId;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public boolean isDirectionNormalWeekday() {
		return directionNormalWeekday;
	}

	public void setDirectionNormalWeekday(boolean directionNormalWeekday) {
		this.directionNormalWeekday = directionNormalWeekday;
	}

	public boolean isDirectionReturnWeekday() {
		return directionReturnWeekday;
	}

	public void setDirectionReturnWeekday(boolean directionReturnweekday) {
		this.directionReturnWeekday = directionReturnweekday;
	}

	public boolean isDirectionNormalSaturday() {
		return directionNormalSaturday;
	}

	public void setDirectionNormalSaturday(boolean directionNormalSaturday) {
		this.directionNormalSaturday = directionNormalSaturday;
	}

	public boolean isDirectionReturnSaturday() {
		return directionReturnSaturday;
	}

	/**
	 * This setter feeds directionReturnSaturday, which isDirectionReturnSaturday reads back.
	 */
	public void setDirectionReturnsaturday(boolean directionReturnSaturday) {
		this.directionReturnSaturday = directionReturnSaturday;
	}

	public boolean isDirectionNormalSunday() {
		return directionNormalSunday;
	}

	public void setDirectionNormalSunday(boolean directionNormalSunday) {
		this.directionNormalSunday = directionNormalSunday;
	}

	public boolean isDirectionReturnSunday() {
		return directionReturnSunday;
	}

	public void setDirectionReturnSunday(boolean directionReturnSunday) {
		this.directionReturnSunday = directionReturnSunday;
	}

	public boolean isServiceWeekday() {
		return serviceWeekday;
	}

	public void setServiceWeekday(boolean serviceWeekday) {
		this.serviceWeekday = serviceWeekday;
	}

	public boolean isServiceSaturday() {
		return serviceSaturday;
	}

	public void setServiceSaturday(boolean serviceSaturday) {
		this.serviceSaturday = serviceSaturday;
	}

	public boolean isServiceSunday() {
		return serviceSunday;
	}

	public void setServiceSunday(boolean serviceSunday) {
		this.serviceSunday = serviceSunday;
	}

	/**
	 * The ids default to 0 and every flag defaults to false. An absent key therefore reads as
	 * "does not run", not as unknown. Each setter writes its own field, so the order of these
	 * calls does not matter.
	 */
	public static RouteOptions createObject(ObjectNode object){
		RouteOptions res = new RouteOptions();
		
		res.setDirectionId(JSONAPI.getInt(object, JSONConstants.TRIP_DirectionId, 0));
		res.setServiceId(JSONAPI.getInt(object, JSONConstants.TRIP_ServiceId, 0));
		res.setDirectionNormalSaturday(JSONAPI.getBoolean(object, JSONConstants.TRIP_DirectionNormalSaturday, false));
		res.setDirectionNormalSunday(JSONAPI.getBoolean(object, JSONConstants.TRIP_DirectionNormalSunday, false));
		res.setDirectionNormalWeekday(JSONAPI.getBoolean(object, JSONConstants.TRIP_DirectionNormalWeekday, false));
		res.setDirectionReturnsaturday(JSONAPI.getBoolean(object, JSONConstants.TRIP_DirectionReturnSaturday, false));
		res.setDirectionReturnSunday(JSONAPI.getBoolean(object, JSONConstants.TRIP_DirectionReturnSunday, false));
		res.setDirectionReturnWeekday(JSONAPI.getBoolean(object, JSONConstants.TRIP_DirectionReturnWeekday, false));
		res.setServiceWeekday(JSONAPI.getBoolean(object, JSONConstants.TRIP_ServiceWeekday, false));
		res.setServiceSaturday(JSONAPI.getBoolean(object, JSONConstants.TRIP_ServiceSaturday, false));
		res.setServiceSunday(JSONAPI.getBoolean(object, JSONConstants.TRIP_ServiceSunday, false));
		
		return res;
	}
	
	/**
	 * A null or non-array node gives an empty list. Elements that are not objects are skipped, and
	 * the rest keep their array order.
	 */
	public static List<RouteOptions> createListObjects(JsonNode object){
		List<RouteOptions> aux = new ArrayList<RouteOptions>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
}
