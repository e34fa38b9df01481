/*
 * Null-tolerant readers for fields of a Jackson ObjectNode: each returns the named value converted
 * to the requested type, or the caller's default when the node is null or the key is missing. For
 * a missing key they depend on get returning null and on catching the exception that the next call
 * then throws.
 */
package com.zalrevo.tub.core.utils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class JSONAPI {

	public static String getString(ObjectNode object, String name, String defaultValue) {
		if (object != null) {
			try {
				// A present key is converted by asText even when it holds a number or a JSON null,
				// so only a missing key keeps the default.
				defaultValue = object.get(name).asText();
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static double getDouble(ObjectNode object, String name, double defaultValue) {
		if (object != null) {
			try {
				defaultValue = object.get(name).asDouble();
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static int getInt(ObjectNode object, String name, int defaultValue) {
		if (object != null) {
			try {
				defaultValue = object.get(name).asInt();
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static boolean getBoolean(ObjectNode object, String name, boolean defaultValue) {
		if (object != null) {
			try {
				defaultValue = object.get(name).asBoolean();
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static ArrayNode getArrayNode(ObjectNode object, String name, ArrayNode node) {
		JsonNode result = node;
		if (object != null) {
			try {
				result = object.get(name);
				// A key holding a value that is not an array, such as an object, also returns the
				// default node, which may be null.
				if (!result.isArray())
					return node;
			} catch (Exception e) {
				// missing key: fall back to the default node
				result = node;
			}
		}
		return (ArrayNode) result;
	}

	public static ObjectNode getObjectNode(ObjectNode object, String name, ObjectNode node) {
		JsonNode result = node;
		if (object != null) {
			try {
				result = object.get(name);
				if (!result.isObject())
					return node;
			} catch (Exception e) {
				// missing key: fall back to the default node
				result = node;
			}
		}
		return (ObjectNode) result;
	}
}
