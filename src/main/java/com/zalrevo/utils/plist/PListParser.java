package com.zalrevo.utils.plist;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a nested map from an XML plist: dict becomes HashMap, array becomes ArrayList, integer
 * becomes Integer, string stays String; other value tags are skipped.
 */
class PListParser
{

	public HashMap<String, Object>	mPlistHashMap		= new HashMap<String, Object>();

	/**
	 * Parse the InputStream and fill the current HasMap
	 * 
	 * @param aInputStream
	 *            Input Stream
	 */
	public PListParser(InputStream aInputStream) {
		parse(aInputStream);
	}

	/**
	 * Returns the configuration value of the specified key.
	 * 
	 * @param aKey
	 *            Key value
	 * 
	 * @return Return the value of the specified key
	 */
	public String getConfiguration(String aKey) {
		// Throws ClassCastException if the value is not a String, for example an Integer or a
		// nested map; returns null when the key is absent.
		return (String) getConfigurationObject(aKey);
	}

	/**
	 * Returns the configuration value of the specified key.
	 * 
	 * @param aKey
	 *            Key value
	 * @param aDefaultValue
	 *            Default value
	 * 
	 * @return Return the value of the specified key or the default value if it doesn't exists
	 */
	public String getConfigurationWithDefault(String aKey, String aDefaultValue) {
		String value = getConfiguration(aKey);

		// The default applies only to a missing value; a value of another type still throws from
		// the cast.
		if (value == null) return aDefaultValue;

		return value;
	}

	/**
	 * Returns the configuration value of the specified key.
	 * 
	 * @param aKey
	 *            Key value
	 * 
	 * @return Return the value of the specified key
	 */
	public Integer getConfigurationInteger(String aKey) {
		return (Integer) getConfigurationObject(aKey);
	}

	/**
	 * Returns the configuration value of the specified key.
	 * 
	 * @param aKey
	 *            Key value
	 * @param aDefaultValue
	 *            Default value
	 * 
	 * @return Return the value of the specified key or the default value if it doesn't exists
	 */
	public Integer getConfigurationIntegerWithDefault(String aKey, Integer aDefaultValue) {
		Integer value = getConfigurationInteger(aKey);

		if (value == null) return aDefaultValue;

		return value;
	}

	/**
	 * Parse the InputStream and fill the current object
	 * 
	 * @param aInputStream
	 *            InputStream
	 */
	public void parse(InputStream aInputStream) {

		XmlPullParser parser = Xml.newPullParser();

		try {
			// auto-detect the encoding from the stream
			parser.setInput(aInputStream, null);
			int eventType = parser.getEventType();
			HashMap<String, Object> currentMap = null;
			ArrayList<Object> currentArray = null;
			String currentKey = null;
			boolean done = false;
			boolean isArray = false;
			Stack<HashMap<String, Object>> hashMapStack = new Stack<HashMap<String, Object>>();
			// Paired with hashMapStack: the array open around each nested dict, or null.
			Stack<ArrayList<Object>> arrayStack = new Stack<ArrayList<Object>>();
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String name = null;
				switch (eventType) {
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("dict")) {
							// currentKey is null only before the first key tag, so only the
							// outermost dict clears and reuses mPlistHashMap; later dicts nest
							// under the current key or join the open array.
							if (currentKey == null) {
								// This is the first node
								mPlistHashMap.clear();
								currentMap = mPlistHashMap;
							}
							else {
								// This is a child node
								if (isArray) {
									HashMap<String, Object> dict = new HashMap<String, Object>();
									currentArray.add(dict);
									hashMapStack.push(currentMap);
									currentMap = dict;
								}
								else {
									HashMap<String, Object> dict = new HashMap<String, Object>();
									currentMap.put(currentKey, dict);
									hashMapStack.push(currentMap);
									currentMap = dict;
								}
								// Inside the dict its own keys take the values, until it closes.
								arrayStack.push(isArray ? currentArray : null);
								isArray = false;
							}
						}
						else if (name.equalsIgnoreCase("key")) {
							// nextText() leaves the parser on the key's end tag, so the loop's
							// next() continues after it.
							currentKey = parser.nextText();
						}
						else if (name.equalsIgnoreCase("integer")) {
							// The text must be a decimal int; otherwise NumberFormatException ends
							// parsing through the catch below.
							currentMap.put(currentKey, Integer.valueOf(parser.nextText()));
						}
						else if (name.equalsIgnoreCase("string")) {
							if (isArray) {
								currentArray.add(parser.nextText());
							}
							else {
								currentMap.put(currentKey, parser.nextText());
							}
						}
						else if (name.equalsIgnoreCase("array")) {
							// Strings and dicts are added to the array until its end tag; one
							// around a nested dict is restored when that dict closes.
							isArray = true;
							currentArray = new ArrayList<Object>();
							currentMap.put(currentKey, currentArray);
						}
					break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("dict")) {
							// An empty stack means the outermost dict has closed, so currentMap
							// stays on the root.
							if (!hashMapStack.empty()) {
								// Get back in the stack
								currentMap = hashMapStack.pop();
								currentArray = arrayStack.pop();
								isArray = currentArray != null;
							}
						}
						else if (name.equalsIgnoreCase("array")) {
							isArray = false;
						}
						else if (name.equalsIgnoreCase("plist")) {
							// Stops at the closing plist tag without reading to the end of the
							// document.
							done = true;
						}
					break;
				}
				eventType = parser.next();
			}
		}
		catch (Exception e) {
			// Read and parse errors are printed, not thrown; the map keeps whatever was filled
			// before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the Object of the specified key.
	 * 
	 * @param aKey
	 *            Key to get the Object
	 */
	@SuppressWarnings("unchecked")
	private Object getConfigurationObject(String aKey) {

		Object obj = null;
		// "a.b" looks up "a", then "b" inside it: with {a={b=x}} it returns "x". The first non-map
		// value is returned at once; if every part is a map, the whole string is looked up as a
		// single top-level key.
		String[] plistNodes = aKey.split("\\.");
		if (plistNodes.length > 1) {
			HashMap<String, Object> map = mPlistHashMap;
			for (int i = 0; i < plistNodes.length; i++) {
				obj = map.get(plistNodes[i]);
				if (obj instanceof HashMap<?, ?>) {
					map = (HashMap<String, Object>) obj;
				}
				else {
					return obj;
				}
			}
		}

		obj = mPlistHashMap.get(aKey);

		return obj;
	}

}
