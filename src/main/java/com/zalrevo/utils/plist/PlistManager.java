package com.zalrevo.utils.plist;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Static helpers that turn a plist into the nested HashMap built by PListParser.
 */
public class PlistManager
{
	/**
	 * Returns the HashMap representing the PLIST file input
	 * 
	 * @param aPlistFile
	 *            PList file name in the assets
	 * 
	 * @return Return the HasMap representing the PList file.
	 * 
	 * @throws IOException
	 */
	public static HashMap<String, Object> convertPlistToHashMapOfAssets(String aPlistFile,
					Context context) throws IOException {
		// open() throws IOException for a missing asset; parse errors do not throw and give a
		// partial or empty map.
		return convertPlistToHashMapOfInputStream(context
						.getAssets().open(aPlistFile));
	}

	/**
	 * Returns the HasMap representing the PList file input
	 * 
	 * @param aInputStream
	 *            PList file InputStream
	 * 
	 * @return Return the HasMap representing the PList file.
	 */
	public static HashMap<String, Object> convertPlistToHashMapOfInputStream(InputStream aInputStream) {
		// Just create a parser and return the internal HashMap.
		PListParser parser = new PListParser(aInputStream);
		// The parser's own map is returned, not a copy.
		return parser.mPlistHashMap;
	}
}
