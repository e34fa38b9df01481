package com.zalrevo.tub.ui.maps;

import com.google.android.maps.GeoPoint;

/**
 * Receives the user's own location when CustomMyLocationOverlay detects a tap near it.
 */
public interface ILocationCallback {

	//Calback to detect touch point
	void touchPoint(GeoPoint point);
	
}
