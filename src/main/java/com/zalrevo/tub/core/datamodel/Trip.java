/*
 * Holds one trip read from a JSON response: its id, headsign, shape id and stop times.
 * createObject copies each field from the given object node and uses an empty string when a key is
 * absent. It hands the stop_times array to StopTime for parsing. createListObjects applies
 * createObject to each object element of an array.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class Trip {

	// Members
	private String trip_id;
	private String trip_headsign;
	private String shape_id;
	/**
	 * Filled by createObject from the stop_times array; StopTime.createListObjects receives null
	 * when that key is missing or is not an array.
	 */
	private List<StopTime> listStopTimes;

	// Gets && Sets
	public String getTripId() {
		return trip_id;
	}

	public void setTripId(String trip_id) {
		this.trip_id = trip_id;
	}

	public String getTripHeadsign() {
		return trip_headsign;
	}

	public void setTripHeadsign(String trip_headsign) {
		this.trip_headsign = trip_headsign;
	}

	public String getShapeId() {
		return shape_id;
	}

	public void setShapeId(String shape_id) {
		this.shape_id = shape_id;
	}

	public List<StopTime> getListStopTimes() {
		return listStopTimes;
	}

	public void setListStopTimes(List<StopTime> listStopTimes) {
		this.listStopTimes = listStopTimes;
	}

	// JSON
	public static Trip createObject(ObjectNode object) {
		Trip res = new Trip();
		res.setTripId(JSONAPI.getString(object, JSONConstants.TRIP_Id, ""));
		res.setTripHeadsign(JSONAPI.getString(object, JSONConstants.TRIP_Headsign, ""));
		res.setShapeId(JSONAPI.getString(object, JSONConstants.TRIP_ShapeId, ""));
		res.setListStopTimes(StopTime.createListObjects(JSONAPI.getArrayNode(object, JSONConstants.TRIP_StopTimes, null)));
		return res;
	}

	public static List<Trip> createListObjects(JsonNode object) {
		List<Trip> aux = new ArrayList<Trip>();
		// A null or non-array input yields an empty list, never null; elements that are not
		// objects are skipped, so the result can be shorter than the array.
		if (object != null && object.isArray()) {
			for (JsonNode obj : object) {
				if (obj.isObject()) {
					aux.add(Trip.createObject((ObjectNode) obj));
				}
			}
		}
		return aux;
	}
}
