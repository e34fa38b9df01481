/*
 * Holds a coordinate in degrees, with altitude, and the matching map GeoPoint in integer
 * microdegrees. The constructor that takes a GeoPoint keeps it as given and sets altitude to 0.
 */
package com.zalrevo.components.arv2.objects;

import com.google.android.maps.GeoPoint;

public class PointLocation {

	double altitude = 0;
	double latitude;
	double longitude;

	GeoPoint point = null;

	public PointLocation(double lat, double lon, double alt) {
		latitude = lat;
		altitude = alt;
		longitude = lon;
		// Degrees are multiplied by 1e6 and truncated, so -3.7038 becomes -3703800.
		point = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
	}

	public PointLocation() {
		altitude = 0;
		latitude = 0;
		longitude = 0;
		point = null;
	}

	public PointLocation(GeoPoint p) {
		altitude = 0;
		latitude = (p.getLatitudeE6() / 1e6);
		longitude = (p.getLongitudeE6() / 1e6);
		point = p;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * Built lazily when the no-argument constructor was used; once built, later coordinate setters
	 * do not change it.
	 */
	public GeoPoint getGeoPoint() {
		if (point == null) {
			point = new GeoPoint((int) (latitude * 1e6),
					(int) (longitude * 1e6));
		}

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
