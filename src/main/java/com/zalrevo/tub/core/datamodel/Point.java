/*
 * Holds a geographic position in decimal degrees, plus an altitude, and can produce a map GeoPoint
 * in integer microdegrees. The GeoPoint is a cache derived from latitude and longitude. Setting
 * either coordinate drops it, and getGeoPoint rebuilds it on demand, so callers should read it
 * through that getter instead of keeping a copy.
 */
package com.zalrevo.tub.core.datamodel;

import com.google.android.maps.GeoPoint;
import com.zalrevo.tub.core.utils.JSONAPI;
import com.zalrevo.tub.core.utils.JSONConstants;

import org.codehaus.jackson.node.ObjectNode;

public class Point {
	double	altitude;
	double	latitude;
	double	longitude;
	GeoPoint	point;

	/**
	 * The cast truncates toward zero, so latitude 38.7654321 becomes 38765432.
	 */
	public Point(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		// GeoPoint stores coordinates in microdegrees
		this.point = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
	}

	/**
	 * The GeoPoint is left null and is built the first time getGeoPoint is called.
	 */
	public Point() {
		altitude = 0;
		latitude = 0;
		longitude = 0;
		point = null;
	}

	/**
	 * Altitude is 0 because a GeoPoint carries none, and 38765432 becomes 38.765432 degrees.
	 */
	public Point(GeoPoint point) {
		altitude = 0;
		latitude = (point.getLatitudeE6() / 1E6);
		longitude = (point.getLongitudeE6() / 1E6);
		this.point = point;
	}

	public double getAltitude() {
		return altitude;
	}

	/**
	 * The cache is kept because altitude does not feed the GeoPoint.
	 */
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public GeoPoint getGeoPoint() {
		if (point == null)
			point = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
		return point;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
		// This clears the cached GeoPoint so that it cannot go stale.
		point = null;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
		point = null;
	}

	/**
	 * Any coordinate that is absent is read with a default of 0.
	 */
	public static Point createObject(ObjectNode object){
		Point res = new Point();
		res.setLatitude(JSONAPI.getDouble(object, JSONConstants.POINT_Latitude, 0));
		res.setLongitude(JSONAPI.getDouble(object, JSONConstants.POINT_Longitude, 0));
		res.setAltitude(JSONAPI.getDouble(object, JSONConstants.POINT_Altitude, 0));
		
		return res;
	}
	
}
