package com.zalrevo.tub.ui.maps;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;

/**
 * Geocoder lookups that return at most five matches. Both run synchronously on the calling thread
 * and return null on I/O failure.
 */
public class MapData {
	//Find address from point
	public static Address searchFromPoint(Activity activity, GeoPoint point) {
		//Default value
		Address address = null;
		//Procedure
		try {
			//Get lat & lon
			double latitude = point.getLatitudeE6() / 1E6;
	        // E6 values are millionths of a degree, e.g. 41551000 becomes 41.551.
	        double longitude = point.getLongitudeE6() / 1E6;
	        //Declare a Geocoder androidGeocoder
	        Geocoder androidGeocoder = new Geocoder(activity);
	        //Ask this Geocoder for the addresses at the point
	        List<Address> listAddress = androidGeocoder.getFromLocation(latitude, longitude, 5);
	        // Only the first match is returned; null when there are none.
	        if( (listAddress != null) && (listAddress.size() > 0) ) {
	        	//Save first value
	        	address = listAddress.get(0);
	        }
		}
		catch(IOException ioex) {
			Log.e("MapData", "searchFromPoint", ioex);
		}
		return address;
	}
	//Fins data from name
	public static List<Address> searchFromLocationName(Activity activity, String name) {
		//Default value
		List<Address> listAddress = null;
		//Procedure
		try {
			//Declare a Geocoder androidGeocoder
			Geocoder androidGeocoder = new Geocoder(activity);
			//Add the parameter address to this Geocoder to get a Location List
			listAddress = androidGeocoder.getFromLocationName(name, 5);
		}
		catch(IOException ioex) {
			// listAddress stays null here, so callers must handle null as well as an empty list.
			Log.e("MapData", "searchFromLocationName", ioex);
		}
		//Return data
		return listAddress;
	}
}
