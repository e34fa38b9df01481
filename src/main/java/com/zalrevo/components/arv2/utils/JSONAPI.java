/*
 * Provides typed getters over a Jackson ObjectNode that fall back to the caller's default. The
 * default is returned when the node is null or the lookup throws, for example when the field is
 * missing and get returns null. A field that is present but cannot be converted gets Jackson's own
 * fallback from asInt, asDouble or asBoolean (0 or false), not the caller's default.
 */
package com.zalrevo.components.arv2.utils;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class JSONAPI {

    public static String getString(ObjectNode jsonNode,String param,String defaultValue){

        String value = defaultValue;

        if(jsonNode != null){
            try {
                // A non-text field is returned in Jackson's text form, so a number 5 gives "5".
                value = jsonNode.get(param).asText();
            } catch (Exception e) {}
        }
        return value;
    }

    public static double getDouble(ObjectNode jsonNode,String param,double defaultValue){
        double value = defaultValue;

        if(jsonNode != null){
            try {
                value = jsonNode.get(param).asDouble();
            } catch (Exception e) {}
        }

        return value;
    }

    public static int getInt(ObjectNode jsonNode,String param,int defaultValue){
        int value = defaultValue;

        if(jsonNode != null){
            try {
                value = jsonNode.get(param).asInt();
            } catch (Exception e) {}
        }
        return value;
    }

    public static boolean getBoolean(ObjectNode jsonNode,String param,boolean defaultValue){
        boolean value = defaultValue;

        if(jsonNode != null){
            try {
                value = jsonNode.get(param).asBoolean();
            } catch (Exception e) {}
        }
        return value;
    }

    /**
     * Returns the named field if it is an array, otherwise the default value.
     */
    public static ArrayNode getArrayNode(ObjectNode jsonNode,String param,ArrayNode defaultValue){
        ArrayNode value = defaultValue;

        if(jsonNode != null){
            try {
                // A missing field makes node null and isArray throw, which the catch turns into
                // the default; a present field of another type also yields the default.
                JsonNode node = jsonNode.get(param);
                if (node.isArray())
                    value = (ArrayNode) node;
            } catch (Exception e) {}
        }
        return value;
    }

    /**
     * Returns the named field if it is an object, otherwise the default value.
     */
    public static ObjectNode getObjectNode(ObjectNode jsonNode,String param,ObjectNode defaultValue){
        ObjectNode value = defaultValue;

        if(jsonNode != null){
            try {
                JsonNode node = jsonNode.get(param);
                if (node.isObject())
                    value = (ObjectNode) node;
            } catch (Exception e) {}
        }
        return value;
    }

}
