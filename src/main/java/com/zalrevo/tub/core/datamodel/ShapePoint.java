/*
 * Pairs a Point with its sequence number within a shape, and parses such pairs from JSON.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class ShapePoint {
	private Point	point;
	private int		shape_pt_sequence;

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public int getSequence() {
		return shape_pt_sequence;
	}

	public void setSequence(int sequence) {
		this.shape_pt_sequence = sequence;
	}

	/**
	 * The Point is built with the no-argument constructor and then set field by field. Its
	 * GeoPoint is therefore created only when getGeoPoint is first called. Altitude is always 0,
	 * and a missing coordinate or sequence defaults to 0.
	 */
	public static ShapePoint createObject(ObjectNode object){
		Point point = new Point();
		point.setAltitude(0);
		point.setLatitude(JSONAPI.getDouble(object, JSONConstants.SHAPEPOINT_Latitude, 0));
		point.setLongitude(JSONAPI.getDouble(object, JSONConstants.SHAPEPOINT_Longitude, 0));
		
		ShapePoint res = new ShapePoint();
		res.setSequence(JSONAPI.getInt(object, JSONConstants.SHAPEPOINT_Sequence, 0));
		res.setPoint(point);

		return res;
	}
	
	/**
	 * A null or non-array node gives an empty list. Elements that are not objects are skipped, and
	 * the rest keep their array order.
	 */
	public static List<ShapePoint> createListObjects(JsonNode object){
		List<ShapePoint> aux = new ArrayList<ShapePoint>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
}
