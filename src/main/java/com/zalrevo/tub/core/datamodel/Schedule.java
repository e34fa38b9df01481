/*
 * Maps one schedule entry from JSON: the route, direction and service ids, a schedule id, its
 * sequence, the stop name and type, and its nested list of times. The times are parsed through
 * ScheduleTime, so one object turns into a Schedule and a list of ScheduleTime values.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class Schedule{
	private String	route_id;
	private int		direction_id;
	private int		service_id;
	private String	schedule_id;
	private int		schedule_sequence;
	private String	schedule_stop_name;
	private int		schedule_stop_type;
	/**
	 * When parsed, this holds an empty list rather than null if the JSON has no times.
	 */
	private List<ScheduleTime>	listTimes;
	
	public String getRouteId() {
		return route_id;
	}

	public void setRouteId(String route_id) {
		this.route_id = route_id;
	}

	public int getDirectionId() {
		return direction_id;
	}

	public void setDirectionId(int direction_id) {
		this.direction_id = direction_id;
	}

	public int getServiceId() {
		return service_id;
	}

	public void setServiceId(int service_id) {
		this.service_id = service_id;
	}

	public String getScheduleId() {
		return schedule_id;
	}

	public void setScheduleId(String schedule_id) {
		this.schedule_id = schedule_id;
	}

	public int getScheduleSequence() {
		return schedule_sequence;
	}

	public void setScheduleSequence(int schedule_sequence) {
		this.schedule_sequence = schedule_sequence;
	}

	public String getScheduleStopName() {
		return schedule_stop_name;
	}

	public void setScheduleStopName(String schedule_stop_name) {
		this.schedule_stop_name = schedule_stop_name;
	}

	public int getScheduleStopType() {
		return schedule_stop_type;
	}

	public void setScheduleStopType(int schedule_stop_type) {
		this.schedule_stop_type = schedule_stop_type;
	}

	public List<ScheduleTime> getListTimes() {
		return listTimes;
	}

	public void setListTimes(List<ScheduleTime> listTimes) {
		this.listTimes = listTimes;
	}

	/**
	 * Text fields default to an empty string and ints default to 0. A missing or null times array
	 * reaches ScheduleTime.createListObjects as null, which yields an empty list.
	 */
	public static Schedule createObject(ObjectNode object){
		Schedule res = new Schedule();
		
		res.setRouteId(JSONAPI.getString(object, JSONConstants.SCHEDULE_RouteId, ""));
		res.setDirectionId(JSONAPI.getInt(object, JSONConstants.SCHEDULE_DirectionId, 0));
		res.setServiceId(JSONAPI.getInt(object,	JSONConstants.SCHEDULE_ServiceId, 0));
		res.setScheduleId(JSONAPI.getString(object,	JSONConstants.SCHEDULE_ScheduleId, ""));
		res.setScheduleSequence(JSONAPI.getInt(object, JSONConstants.SCHEDULE_ScheduleSequence, 0));
		res.setScheduleStopName(JSONAPI.getString(object, JSONConstants.SCHEDULE_ScheduleStopName, ""));
		
		res.setScheduleStopType(JSONAPI.getInt(object, JSONConstants.SCHEDULE_ScheduleStopType,0));
		res.setListTimes(ScheduleTime.createListObjects(JSONAPI.getArrayNode(object, JSONConstants.SCHEDULE_ScheduleTimes, null)));
		
		return res;
	}
	

	/**
	 * A null or non-array node gives an empty list. Elements that are not objects are skipped, and
	 * schedules keep their array order without being sorted by sequence.
	 */
	public static List<Schedule> createListObjects(JsonNode object){
		List<Schedule> aux = new ArrayList<Schedule>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
}
