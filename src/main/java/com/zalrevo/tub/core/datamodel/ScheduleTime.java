/*
 * Parses one departure time string and its list of exception strings from JSON. Nested times are
 * built by Schedule through createListObjects here.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class ScheduleTime {
	private String	time;
	private ArrayList<String>	listOfExpections;
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public ArrayList<String> getListOfExpections() {
		return listOfExpections;
	}
	
	/**
	 * The argument must really be an ArrayList, because of the cast. createListOfExceptions always
	 * builds one.
	 */
	public void setListOfExpections(List<String> listOfExpections) {
		this.listOfExpections = (ArrayList<String>) listOfExpections;
	}
	
	public static ScheduleTime createObject(ObjectNode object){
		ScheduleTime res = new ScheduleTime();
		
		res.setTime(JSONAPI.getString(object, JSONConstants.SCHEDULETIME_Time, ""));
		res.setListOfExpections(createListOfExceptions(JSONAPI.getArrayNode(object, JSONConstants.SCHEDULETIME_Exceptions, null)));
		
		return res;
	}
	
	public static List<ScheduleTime> createListObjects(JsonNode object){
		List<ScheduleTime> aux = new ArrayList<ScheduleTime>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
	
	/**
	 * Unlike the object list builders, this keeps every element and converts it with asText. For
	 * example, ["a", 3] becomes ["a", "3"]. A null node gives an empty list.
	 */
	private static List<String> createListOfExceptions(ArrayNode arraynode){
		List<String> aux = new ArrayList<String>();
		
		if(arraynode != null)
			if(arraynode.isArray())
				for (JsonNode obj : arraynode)
					aux.add(obj.asText());
		
		return aux;
	}
}
