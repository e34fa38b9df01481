/*
 * Parses a shape id and its ordered points from JSON. The points are built through
 * ShapePoint.createListObjects.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class Shape {
	private String	shape_id;
	private ArrayList<ShapePoint>	listShapePoints;

	public String getShapeId() {
		return shape_id;
	}

	public void setShapeId(String shape_id) {
		this.shape_id = shape_id;
	}

	public List<ShapePoint> getListShapePoints() {
		return listShapePoints;
	}

	/**
	 * The argument must be an ArrayList, because of the cast. ShapePoint.createListObjects returns
	 * one.
	 */
	public void setListShapePoints(List<ShapePoint> listshapepoints) {
		this.listShapePoints = (ArrayList<ShapePoint>) listshapepoints;
	}
	
	public static Shape createObject(ObjectNode object){
		Shape res = new Shape();
		
		res.setShapeId(JSONAPI.getString(object, JSONConstants.SHAPE_Id, ""));
		res.setListShapePoints(ShapePoint.createListObjects(JSONAPI.getArrayNode(object, JSONConstants.SHAPE_Points, null)));
		
		return res;
	}
	
	/**
	 * A null or non-array node gives an empty list. Points keep their array order rather than
	 * being sorted by their sequence value.
	 */
	public static List<Shape> createListObjects(JsonNode object){
		List<Shape> aux = new ArrayList<Shape>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
	
}
