/*
 * Loads display strings for the ResourceString keys from the language.json asset and serves them
 * through one lazily created shared instance. The constructor reads the whole asset through the
 * activity held by CoreManager, parses it as a single JSON object and copies its pairs into the
 * tags map. getString then looks keys up in that map. Read and parse failures are only logged, so
 * lookups fall back to an empty string.
 */
package com.zalrevo.tub.core.utils;

import android.util.Log;

import com.zalrevo.utils.tools.UtilsJSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Resources {

	/**
	 * Shared instance, created by the first getInstance call and never reset in this class.
	 */
	private static Resources resources;

	/**
	 * Constant names double as the JSON keys: the constructor maps each key with valueOf, so a key
	 * must match a constant's name exactly, case included.
	 */
	public enum ResourceString {
		ALERT_WAIT,
		ALERT_WAITINGGPSSIGNAL,
		EMPTY,
		APP_NAME,
		TEXT_NOTASKAGAIN,
		
		BUTTON_TAKEAPICTURE,
		BUTTON_SENDREPORT,
		BUTTON_YES,
		BUTTON_NO,
		BUTTON_OK,
		BUTTON_CLOSEAPPLICATION,
		TEXT_EMAILSELECT,
		TEXT_HOWTOARRIVE_TEXT,
		TEXT_NODATAFOUND,
		TEXT_CHECKIN,
		TEXT_WHEREIS,
		TEXT_START_DRAG,

		TEXT_KMS, TEXT_METERS, TEXT_GPSDISABLED, TEXT_NOGPSACTIVE, TEXT_EXITAPPLICATION, TEXT_TITLE_CATEGORY,TEXT_LOCALIZATION, TEXT_HOWTOARRIVE, TEXT_ALLROUTES, TEXT_APPLICATIONCLOSEDBYSERVER,
		
		//PAGES TITLES
		PAGE_TITLE_DISCOVER,
		PAGE_TITLE_LIVE_SUGGESTIONS,
		PAGE_TITLE_LIVE_SUGGESTION,
		PAGE_TITLE_LIVE_ROUTES,
		PAGE_TITLE_LIVE_ROUTE,
		PAGE_TITLE_LIVE_ACTIVITIES,
		PAGE_TITLE_LIVE_NEARBY,
		PAGE_TITLE_LIVE_REPORT,
		TEXT_PARQUE_FLORESTAL_MONSANTO,
		PAGE_TITLE_LIVE_MAPS,
		
		//SECTIONS TITLES
		SECTION_TITLE_ROUTES,
		SECTION_TITLE_ACTIVITIES,
		SECTION_TITLE_POI,
		
		// MENU TITLES
		MENU_TITLE_LIVE_SUGGESTIONS,
		MENU_TITLE_LIVE_ROUTES, 
		MENU_TITLE_LIVE_MAPS,
		
		
		
		
		
		TEXT_INTERFERENCE,
		PAGE_TITLE_DISCOVER_EQUIPMENTS,
		MENU_TITLE_LIVE_NEARBY,
		PAGE_TITLE_DISCOVER_HISTORY,
		PAGE_TITLE_DISCOVER_CLIMAEHIDROLOGIA,
		MENU_TITLE_DISCOVER_ACTIVITIES,
		PAGE_TITLE_DISCOVER_GEOMORFOLOGIA,
		PAGE_TITLE_DISCOVER_EVOLUCAOVEGETACAO,
		PAGE_TITLE_DISCOVER_FUNGOS,
		PAGE_TITLE_DISCOVER_FLORA,
		PAGE_TITLE_DISCOVER_FAUNA,
		PAGE_TITLE_DISCOVER_ACTIVITIES,
		MENU_TITLE_DISCOVER_HISTORIAEAMBIENTENATURAL,
		MENU_TITLE_DISCOVER_AGENDA,
		MENU_TITLE_DISCOVER_EQUIPMENTS,
		MENU_TITLE_DISCOVER_PARKINFORMATION,
		MENU_TITLE_LIVE_QRCODE,
		MENU_TITLE_LIVE_REPORT,
		TEXT_CONNECTIONFAIL,
		BUTTON_CLOSE,
		POPUP_TITLE_CONNECTIONFAIL,
		TEXT_INTERFERENCE_MESSAGE,
		BUTTON_DONT_SHOW,
		PAGE_TITLE_DISCOVER_HOWTOGET,
		MENU_TITLE_DISCOVER_HOWTOGET,
		MENU_TITLE_DISCOVER_HISTORY,
		MENU_TITLE_DISCOVER_GEOMORFOLOGIA,
		MENU_TITLE_DISCOVER_CLIMAEHIDROLOGIA,
		MENU_TITLE_DISCOVER_EVOLUCAOVEGETACAO,
		MENU_TITLE_DISCOVER_FAUNA,
		MENU_TITLE_DISCOVER_FLORA,
		MENU_TITLE_DISCOVER_FUNGOS,
		PAGE_TITLE_DISCOVER_PARKINFORMATION,
		TEXT_QRCODE_HELPER,
		TEXT_REPORT_HELPER,
		PAGE_TITLE_LIVE_QRCODE, BUTTON_CONTINUE, TEXT_QRCODE_FOOTER,
		TEXT_GPSDISABLED_TITLE,
		TEXT_EXITAPPLICATION_TITLE,
		TEXT_NOGPSACTIVE_TITLE,
		PAGE_TITLE_DISCOVER_HISTORIAEAMBIENTENATURAL, 
		TEXT_PONTOS_ENTRADA_CARRO,
		TEXT_PONTOS_ENTRADA_BICICLETA,
		TEXT_PONTOS_ENTRADA_PE,
		TEXT_PONTOS_ENTRADA_AUTOCARRO,
		ALERT_WAITING_GPS_SIGNAL_TRY_AGAIN_LATER, TEXT_EMAIL_LINK
	}

	/**
	 * Filled only by the constructor; a constant absent from the file has no entry here.
	 */
	HashMap<ResourceString, String> tags = new HashMap<ResourceString, String>();
	
	public Resources() {
		try {

			// CoreManager must already hold an activity, because the asset is opened through that
			// activity's AssetManager.
			InputStream inputStream = CoreManager.getInstance().getActivity().getAssets().open("language.json");			

			byte[] buffer;
			// The finally closes the stream whether or not the read succeeds.
			try {
				buffer = IOUtils.toByteArray(inputStream);
			} finally {
				inputStream.close();
			}
			JSONObject jResources = UtilsJSON.createJSONObject(new String(buffer, "UTF-8"), null);

			if (jResources != null) {
				ResourceString tag;
				String value;

				Iterator<String> iter = jResources.keys();

				String s;
				while (iter.hasNext()) {
					s = iter.next();
					// A key with no matching constant makes valueOf throw
					// IllegalArgumentException, which neither catch clause handles, so it escapes
					// the constructor and getInstance.
					tag = ResourceString.valueOf(s);
					// org.json's getString coerces non-string values, so a JSON number 5 is stored
					// as "5".
					value = jResources.getString(s);
					tags.put(tag, value);
				}
			}
		} catch (IOException e) {
			Log.e(this.getClass().getName(), "error loading resources.json file");
		} catch (JSONException e) {
			Log.e(this.getClass().getName(), "error parsing resources.json file");
		}
	}

	/**
	 * synchronized stops two threads calling at once from each building its own instance.
	 */
	public static synchronized Resources getInstance() {
		if (resources == null) {
			resources = new Resources();
		}
		return resources;
	}

	/**
	 * Returns the loaded text, or "" when the file lacked the tag or failed to load, so callers
	 * never receive null; with an empty file, getString(ResourceString.BUTTON_OK) yields "".
	 */
	public String getString(ResourceString tag) {
		String s;

		try {
			s = tags.get(tag);
			if (s == null) {
				s = "";
			}
		} catch(Exception e) { 
			Log.e(getClass().getName(), "could not find tag "+tag, e);
			s = "";						
		}

		return s;
	}
}
