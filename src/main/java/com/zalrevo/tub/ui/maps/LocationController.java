package com.zalrevo.tub.ui.maps;

import android.content.Context;
import android.location.LocationManager;

/**
 * Wraps LocationManager provider checks. Each call reads the current setting and nothing is
 * cached. The passive provider is not counted by isLocationEnabled.
 */
public class LocationController {
	//Context
	Context context;
	//To check location manager
	LocationManager locationManager;
	
	/**
	 * Fetched once, so every check uses the same LocationManager.
	 */
	public LocationController(Context context) {
		//Save context
		this.context = context;
		//Create LocationManager
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}
	//Return true if network or gps provider is enabled
	public boolean isLocationEnabled() {
		//Check network provider
		boolean network = isNetworkEnabled();
		//Check gps
		boolean gps = isGPSEnabled();
		//Return OR data if any provider is enabled
		return network || gps;
	}
	//Chech GPS enabled
	public boolean isGPSEnabled() {
		//Return data from location manager
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	//Check passive enabled
	public boolean isPassiveEnabled() {
		//Return data from location manager
		return locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
	}
	//Check network enabled
	public boolean isNetworkEnabled() {
		//Return data from location manager
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
}
