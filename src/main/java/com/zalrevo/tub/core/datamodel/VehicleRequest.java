/*
 * Holds the answer to a vehicle query: the vehicles found and a shape id, both read from one JSON
 * object.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class VehicleRequest {

	// Members
	private List<Vehicle> listVehicles;
	private String shape_id;

	// Gets && Sets
	public List<Vehicle> getListVehicles() {
		return listVehicles;
	}

	public void setListVehicles(List<Vehicle> listVehicles) {
		this.listVehicles = listVehicles;
	}

	public String getShapeId() {
		return shape_id;
	}

	public void setShapeId(String shape_id) {
		this.shape_id = shape_id;
	}

	// JSON
	public static VehicleRequest createObject(ObjectNode object) {
		VehicleRequest res = new VehicleRequest();
		// A missing or non-array vehicles key yields an empty list, because
		// Vehicle.createListObjects treats null as empty.
		res.setListVehicles(Vehicle.createListObjects(JSONAPI.getArrayNode(object, JSONConstants.VEHICLE_Vehicles, null)));
		// Unlike the other string fields in this model, the default here is null, so getShapeId
		// returns null when shape_id is absent.
		res.setShapeId(JSONAPI.getString(object, JSONConstants.VEHICLE_Shape, null));
		return res;
	}

	public static List<VehicleRequest> createListObjects(JsonNode object) {
		List<VehicleRequest> aux = new ArrayList<VehicleRequest>();
		if (object != null && object.isArray()) {
			for (JsonNode obj : object) {
				if (obj.isObject()) {
					aux.add(VehicleRequest.createObject((ObjectNode) obj));
				}
			}
		}
		return aux;
	}
}
