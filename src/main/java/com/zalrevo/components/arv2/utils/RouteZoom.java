package com.zalrevo.components.arv2.utils;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * Gathers points (E6) and fits the map to them: Zoom to their span, CenterPoint to their centre.
 */
public class RouteZoom {

	private MapView mapView;
	private int minLat = Integer.MAX_VALUE;
	private int maxLat = Integer.MIN_VALUE;
	private int minLon = Integer.MAX_VALUE;
	private int maxLon = Integer.MIN_VALUE;

	public RouteZoom(MapView mapView) {
		this.mapView = mapView;
	}

	public void processZoom(int latE6, int lonE6) {
		minLat = Math.min(minLat, latE6);
		maxLat = Math.max(maxLat, latE6);
		minLon = Math.min(minLon, lonE6);
		maxLon = Math.max(maxLon, lonE6);
	}

	public void Zoom() {
		mapView.getController().zoomToSpan(maxLat - minLat, maxLon - minLon);
	}

	public void CenterPoint() {
		mapView.getController().setCenter(new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));
	}
}
