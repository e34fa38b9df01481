package com.zalrevo.utils.tools;

import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * These getters use the default only when the object itself is null; a missing key still throws
 * JSONException.
 */
public class UtilsJSON {
	
	/**
	 * Get object String if exists or defaultValue
	 * @param object
	 * @param objectName
	 * @param defaultObjectValue
	 * @return String
	 * @throws JSONException
	 */
	public static String getString (JSONObject object, String objectName, String defaultObjectValue) throws JSONException
	{
		String res= defaultObjectValue;
		if (object!= null) 
		{
			// Throws JSONException when objectName is absent, even though a default is given.
			res= object.getString(objectName);			
		}
		return res;
	}
	
	/**
	 * Get object double if exists or defaultValue
	 * @param object
	 * @param objectName
	 * @param defaultObjectValue
	 * @return double
	 * @throws JSONException
	 */
	public static  double getDouble (JSONObject object, String objectName, double defaultObjectValue) throws JSONException 
	{
		double res= defaultObjectValue;
		if(object!=null) {
			// Like getString, a missing key throws rather than returning the default.
			res= object.getDouble(objectName);			
		}
		return res;
	}

	/**
	 * Get object int if exists or defaultValue
	 * @param object
	 * @param objectName
	 * @param defaultObjectValue
	 * @return int
	 * @throws JSONException
	 */
	public static int getInt (JSONObject object, String objectName, int defaultObjectValue) throws JSONException 
	{
		int res= defaultObjectValue;
		if (object != null) 
		{
			res= object.getInt(objectName);			
		}
		
		return res;
	}
	
	/**
	 * Get object boolean if exists or defaultValue
	 * @param object
	 * @param objectName
	 * @param defaultObjectValue
	 * @return bolean
	 * @throws JSONException
	 */
	public static boolean getBoolean (JSONObject object, String objectName, boolean defaultObjectValue) throws JSONException 
	{
		boolean res= defaultObjectValue;
		if(object!=null) {
			res= object.getBoolean(objectName);			
		}
		return res;
	}
	
	/**
	 * Get object date if exists or defaultValue
	 * @param object
	 * @param objectName
	 * @param defaultObjectValue
	 * @return Date
	 * @throws JSONException
	 */
	public static  Date getDate (JSONObject object, String objectName, Date defaultObjectValue) throws JSONException 
	{
		Date res= defaultObjectValue;
		if(object!=null) {
			// The default is not used here because object is non-null, so a missing key throws.
			String aux = getString(object, objectName, null);
			// The text must be yyyy-[m]m-[d]d for Date.valueOf; any other text throws
			// IllegalArgumentException, not JSONException. A JSON null gives null.
			if(aux!=null && !object.isNull(objectName))
				res= Date.valueOf(aux);			
			else
				res= null;
		}
		return res;
	}
	
	/**
	 * Get object JSONArray if exists or defaultValue
	 * @param object
	 * @param objectName
	 * @param defaultObjectValue
	 * @return JSONArray
	 * @throws JSONException
	 */
	public static JSONArray getJSONArray (JSONObject object, String objectName, JSONArray defaultObjectValue) throws JSONException 
	{
		JSONArray res= defaultObjectValue;
		if(object!=null) {
			res= object.getJSONArray(objectName);			
		}
		return res;
	}
	
	/**
	 * Get object JSONObject if exists or defaultValue
	 * @param object
	 * @param objectName
	 * @param defaultObjectValue
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject getJSONObject (JSONObject object, String objectName, JSONObject defaultObjectValue) throws JSONException 
	{
		JSONObject res= defaultObjectValue;
		if(object!=null) {
			res= object.getJSONObject(objectName);			
		}
		return res;
	}
	
	/**
	 * Create object JSONObject if it exists or object 
	 * @param objectString
	 * @param defaultObjectValue
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject createJSONObject (String objectString, JSONObject defaultObjectValue) throws JSONException
	{
		JSONObject res= defaultObjectValue;
		if (objectString!= null) 
		{
			// Only null text yields the default; empty or malformed text throws JSONException.
			res= new JSONObject (objectString);			
		}
		return res;
		
	}
}
