package com.zalrevo.tub.ui.maps;

import com.google.android.maps.GeoPoint;

/**
 * Gathers points to fit the map to them: the latitude and longitude span (E6) and the centre of
 * their bounding box. Both are null until a point is added.
 */
public class RouteZoom {
	private int minLat = Integer.MAX_VALUE;
	private int maxLat = Integer.MIN_VALUE;
	private int minLon = Integer.MAX_VALUE;
	private int maxLon = Integer.MIN_VALUE;

	public void add(GeoPoint point) {
		minLat = Math.min(minLat, point.getLatitudeE6());
		maxLat = Math.max(maxLat, point.getLatitudeE6());
		minLon = Math.min(minLon, point.getLongitudeE6());
		maxLon = Math.max(maxLon, point.getLongitudeE6());
	}

	public GeoPoint getZoomToSpan() {
		return minLat > maxLat ? null : new GeoPoint(maxLat - minLat, maxLon - minLon);
	}

	public GeoPoint getCenterPoint() {
		return minLat > maxLat ? null : new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2);
	}
}
