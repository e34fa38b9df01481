/*
 * Wraps a parsed server response. It holds the raw node, its result array and an active flag.
 * While parsing an object, it also shows or hides the app-wide block message through CoreManager,
 * so parsing has a side effect on the UI state.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.CoreManager;
import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class RequestObject{
	/**
	 * The raw object is stored untyped. It stays null when the response was a bare array.
	 */
	Object node;
	JsonNode list;
	boolean enable;
	
	public RequestObject(){
		node = null;
		list = null;
		enable = true;
	}
	
	public RequestObject(JsonNode object, JsonNode list, boolean enable){
		this.node = object;
		this.list = list;
		this.enable = enable;
	}

	public Object getNode() {
		return node;
	}

	public void setNode(Object node) {
		this.node = node;
	}

	public JsonNode getList() {
		return list;
	}

	public void setList(JsonNode list) {
		this.list = list;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public static RequestObject createObject(JsonNode object){
		RequestObject rObject;
		
		// A bare array skips the active check, keeps enable true and leaves the block message
		// alone.
		if(object.isArray())

		{
			rObject = new RequestObject();
			rObject.setList(object);
		}else{
			// Any node that is not an array is cast to ObjectNode, so callers must pass an object
			// here.
			rObject = createObject((ObjectNode)object);
		}
	
		return rObject;
	}
	
	public static RequestObject createObject(ObjectNode object){
		RequestObject res = new RequestObject();
		
		res.setNode(object); 
		res.setList(JSONAPI.getArrayNode(object, JSONConstants.REQUESTOBJECT_result, null));
		// If the response has no active key, it counts as enabled.
		res.setEnable(JSONAPI.getBoolean(object, JSONConstants.REQUESTOBJECT_active, true));
		
		// Every object parse updates shared state, so the most recently parsed response decides
		// whether the block message shows.
		if(res.isEnable()){
			CoreManager.getInstance().HideBlockMessage();
		}else{
			CoreManager.getInstance().ShowBlockMessage();
			// A disabled response drops its result array, so callers get a null list even if the
			// server sent results.
			res.setList(null);
		}
		
		return res;
	}
}
