/*
 * Builds Route values from JSON objects, one at a time or from an array. Each text field falls
 * back to an empty string when its key is absent.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class Route {
	private String		id;
	private String		name;
	private String		description;
	private String		description_return;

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

	public String getDescriptionReturn() {
		return description_return;
	}

	public void setDescriptionReturn(String description_return) {
		this.description_return = description_return;
	}

	public static Route createObject(ObjectNode object){
		Route res = new Route();
		
		res.setId(JSONAPI.getString(object, JSONConstants.ROUTE_Id, ""));
		res.setName(JSONAPI.getString(object, JSONConstants.ROUTE_Name, ""));
		res.setDescription(JSONAPI.getString(object, JSONConstants.ROUTE_Description, ""));
		res.setDescriptionReturn(JSONAPI.getString(object, JSONConstants.ROUTE_DescriptionReturn, ""));
		
		return res;
	}
	
	/**
	 * A null or non-array node gives an empty list, and array elements that are not objects are
	 * skipped. For example, [{…}, 5, {…}] yields two routes in their array order.
	 */
	public static List<Route> createListObjects(JsonNode object){
		List<Route> aux = new ArrayList<Route>();
		
		if(object != null)
			if(object.isArray())
				for (JsonNode obj : object)
					if(obj.isObject())
						aux.add(createObject((ObjectNode) obj));
		
		return aux;
	}
}
