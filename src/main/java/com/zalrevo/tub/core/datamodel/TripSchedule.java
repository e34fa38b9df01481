/*
 * Pairs a trip id with an integer schedule timestamp read from JSON; createObject fills one from
 * an object node, and createListObjects turns an array of such objects into a list, skipping
 * non-object elements.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class TripSchedule {

	// Members
	private String trip_id;
	/**
	 * Stored as an int, so the JSON value goes through Jackson's asInt, and a missing key leaves
	 * it at 0.
	 */
	private int schedule_timestamp;

	// Gets && Sets
	public String getTripId() {
		return trip_id;
	}

	public void setTripId(String trip_id) {
		this.trip_id = trip_id;
	}

	public int getScheduleTimestamp() {
		return schedule_timestamp;
	}

	public void setScheduleTimestamp(int schedule_timestamp) {
		this.schedule_timestamp = schedule_timestamp;
	}

	// JSON
	public static TripSchedule createObject(ObjectNode object) {
		TripSchedule res = new TripSchedule();
		res.setTripId(JSONAPI.getString(object, JSONConstants.TRIPSCHEDULE_TripId, ""));
		res.setScheduleTimestamp(JSONAPI.getInt(object, JSONConstants.TRIPSCHEDULE_Timestamp, 0));
		return res;
	}

	public static List<TripSchedule> createListObjects(JsonNode object) {
		List<TripSchedule> aux = new ArrayList<TripSchedule>();
		// Null or non-array input returns an empty list, never null.
		if (object != null && object.isArray()) {
			for (JsonNode obj : object) {
				if (obj.isObject()) {
					aux.add(TripSchedule.createObject((ObjectNode) obj));
				}
			}
		}
		return aux;
	}
}
