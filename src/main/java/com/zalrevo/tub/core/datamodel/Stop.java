/*
 * Maps a stop from JSON: its id, name, description, zone and location. The location is a nested
 * object that Point.createObject turns into coordinates.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class Stop {
	private String id;
	private String name;
	private String description;
	private String zone_id;
	private Point point;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getZoneId() {
		return zone_id;
	}

	public void setZoneId(String zone_id) {
		this.zone_id = zone_id;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}
	
	/**
	 * Text fields default to an empty string. The location object is read from STOP_Location, with
	 * null as the fallback, and passed to Point.createObject, which fills in its latitude,
	 * longitude and altitude.
	 */
	public static Stop createObject(ObjectNode object){
		Stop res = new Stop();
		
		res.setId(JSONAPI.getString(object, JSONConstants.STOP_Id, ""));
		res.setName(JSONAPI.getString(object, JSONConstants.STOP_Name, ""));
		res.setDescription(JSONAPI.getString(object, JSONConstants.STOP_Description, ""));
		res.setZoneId(JSONAPI.getString(object, JSONConstants.STOP_Zone_Id, ""));
		res.setPoint(Point.createObject(JSONAPI.getObjectNode(object, JSONConstants.STOP_Location, null)));
		
		return res;
	}
	
	/**
	 * A null or non-array node gives an empty list. Elements that are not objects are skipped, and
	 * the rest keep their array order.
	 */
	public static List<Stop> createListObjects(JsonNode object){
		List<Stop> aux = new ArrayList<Stop>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
}
