/*
 * Holds a coordinate in degrees, with altitude, and the matching map GeoPoint in integer
 * microdegrees. The GeoPoint is built in the constructor or on first request, and each request
 * logs it.
 */
package com.zalrevo.components.arv2.dump;

import android.util.Log;

import com.google.android.maps.GeoPoint;

public class Point {
	double altitude = 0;
	double latitude;
	double longitude;
	
	GeoPoint point =null;
	
	 public Point(double lat, double lon, double alt){
		latitude = lat;
		altitude = alt;
		longitude= lon;
		// Degrees are multiplied by 1e6 and truncated, so 40.4168 becomes 40416800.
		point = new GeoPoint((int)(latitude*1e6),(int)( longitude*1e6));
	}
	 
	 public Point(){
		altitude = 0;
		latitude = 0;
		longitude= 0;
		point = null;
	}
	 
	 
	 public Point(GeoPoint p){
		altitude = 0;
		latitude = (p.getLatitudeE6()/1e6);
		longitude= (p.getLongitudeE6()/1e6);
		point = p;
	}
	 
	 
	public double getAltitude() {	
		return altitude;
	}
	public void setAltitude(double altitude) {	
		this.altitude = altitude;
	}
	
	/**
	 * Once built, the GeoPoint is kept, so later setLatitude or setLongitude calls do not change
	 * what this returns.
	 */
	public GeoPoint getGeoPoint() {
		if (point == null){
			point = new GeoPoint((int)(latitude*1e6),(int)( longitude*1e6));
		}
		Log.e("POINT:",point.toString());
		return point;
	}
		
	public double getLatitude() {	
		return latitude;
	}
	public void setLatitude(double latitude) {	
		this.latitude = latitude;
	}
	
	
	public double getLongitude() {	
		return longitude;
	}
	public void setLongitude(double longitude) {	
		this.longitude = longitude;
	}

}
