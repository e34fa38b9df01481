/*
 * Holds a service alert's description text and url, parsed from JSON objects with the keys url and
 * description_text; createListObjects builds the list from an array and ignores elements that are
 * not objects.
 */
package com.zalrevo.tub.core.datamodel;

import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class TubAlert {

	// Members
	private String description;
	private String url;

	// Gets && Sets
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// JSON
	public static TubAlert createObject(ObjectNode object) {
		TubAlert res = new TubAlert();
		res.setUrl(JSONAPI.getString(object, JSONConstants.ALERT_Url, ""));
		// Both fields default to an empty string, so callers get "" rather than null when a key is
		// missing.
		res.setDescription(JSONAPI.getString(object, JSONConstants.ALERT_Description, ""));
		return res;
	}

	public static List<TubAlert> createListObjects(JsonNode object) {
		List<TubAlert> aux = new ArrayList<TubAlert>();
		if (object != null && object.isArray()) {
			for (JsonNode obj : object) {
				if (obj.isObject()) {
					aux.add(TubAlert.createObject((ObjectNode) obj));
				}
			}
		}
		return aux;
	}
}
