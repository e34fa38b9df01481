package com.zalrevo.utils.tools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UtilsDevice {
	
	/**
	 * Device id
	 * @param context
	 * @param defaultDeviceId id used when none can be read
	 * @return Id of the phone
	 */
	public static String getDeviceId(Context context,String defaultDeviceId) {
	    // ANDROID_ID can be null; the defaultDeviceId argument is then used instead.
	    String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    if (deviceId == null)
	    	deviceId = defaultDeviceId;
	    
	    // known android_id shared by many devices, fall back to IMEI or MAC
	    if(deviceId.equals("9774d56d682e549c")) {
	        // Reading the IMEI needs phone-state permission.
	        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        String tempDeviceId = telephonyManager.getDeviceId();
	        if(tempDeviceId!=null && tempDeviceId.length()>0)
		    	deviceId = tempDeviceId;
		    else {
		    	WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		    	String wlanMac = wm.getConnectionInfo().getMacAddress();
		    	// Colons are stripped so the MAC is a bare hex string.
		    	wlanMac = wlanMac.replaceAll(":", "");
		    	deviceId = wlanMac;
		    }
	    }

		try {
			// URL-encoded for use in a request; if encoding fails, the unencoded fallback is
			// returned.
			deviceId = URLEncoder.encode(deviceId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			deviceId = defaultDeviceId;
			Log.e("Utils", "GetDeviceId()", e);
		}
	    
	    return deviceId;
	}


}
