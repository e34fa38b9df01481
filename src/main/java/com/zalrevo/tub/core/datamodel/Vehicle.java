/*
 * Represents one vehicle as an id plus a position, parsed from a JSON object; createListObjects
 * maps every object element of an array through createObject.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class Vehicle {

	// Members
	private String vehicle_id;
	private Point point;

	// Gets && Sets
	public String getVehicleId() {
		return vehicle_id;
	}

	public void setVehicleId(String vehicle_id) {
		this.vehicle_id = vehicle_id;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	// JSON
	public static Vehicle createObject(ObjectNode object) {
		Vehicle res = new Vehicle();
		res.setVehicleId(JSONAPI.getString(object, JSONConstants.VEHICLE_VehicleId, ""));
		// Point.createObject reads from this same node, so the position keys are expected at the
		// top level of each vehicle object, not in a nested one.
		res.setPoint(Point.createObject(object));
		return res;
	}

	public static List<Vehicle> createListObjects(JsonNode object) {
		List<Vehicle> aux = new ArrayList<Vehicle>();
		// Null or non-array input gives an empty list.
		if (object != null && object.isArray()) {
			for (JsonNode obj : object) {
				if (obj.isObject()) {
					aux.add(Vehicle.createObject((ObjectNode) obj));
				}
			}
		}
		return aux;
	}
}
