/*
 * Wraps a trip with its index, route options and per-trip schedule entries, all parsed from one
 * JSON object. createObject reads the Trip and the RouteOptions from that same node rather than
 * from nested objects, so their keys sit beside index and schedules. createListObjects maps each
 * object element of an array through createObject.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class TripMaster {

	// Members
	private Trip trip;
	private int index;
	private RouteOptions routeOptions;
	private List<TripSchedule> listTripSchedules;

	// Gets && Sets
	public Trip getTrip() {
		return trip;
	}

	public void setTrip(Trip trip) {
		this.trip = trip;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public RouteOptions getRouteOptions() {
		return routeOptions;
	}

	public void setRouteOptions(RouteOptions routeOptions) {
		this.routeOptions = routeOptions;
	}

	public List<TripSchedule> getListTripSchedules() {
		return listTripSchedules;
	}

	public void setListTripSchedules(List<TripSchedule> listTripSchedules) {
		this.listTripSchedules = listTripSchedules;
	}

	// JSON
	public static TripMaster createObject(ObjectNode object) {
		TripMaster res = new TripMaster();
		res.setTrip(Trip.createObject(object));
		// A missing index becomes 0, which cannot be told apart from a real index of 0.
		res.setIndex(JSONAPI.getInt(object, JSONConstants.TRIP_Index, 0));
		res.setRouteOptions(RouteOptions.createObject(object));
		// Absent or non-array schedules pass null to TripSchedule.createListObjects, which then
		// returns an empty list.
		res.setListTripSchedules(TripSchedule.createListObjects(JSONAPI.getArrayNode(object, JSONConstants.TRIP_Schedules, null)));
		return res;
	}

	public static List<TripMaster> createListObjects(JsonNode object) {
		List<TripMaster> aux = new ArrayList<TripMaster>();
		// Null or non-array input gives an empty list; non-object elements are dropped.
		if (object != null && object.isArray()) {
			for (JsonNode obj : object) {
				if (obj.isObject()) {
					aux.add(TripMaster.createObject((ObjectNode) obj));
				}
			}
		}
		return aux;
	}
}
