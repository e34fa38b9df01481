package com.zalrevo.components.arv2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.zalrevo.components.arv2.objects.PointLocation;
import com.zalrevo.components.arv2.objects.PointMap;

/**
 * Makes each GPS fix the controller's own position and processes the points again, so distances
 * and bearings follow the user; the list and map views, where enabled, show them again.
 */
public class GPSController implements LocationListener {

	private ListController listController;
	private MapController mapController;

	public GPSController(ListController listController, MapController mapController) {
		this.listController = listController;
		this.mapController = mapController;
	}

	public void onLocationChanged(Location location) {
		PointMap position = ARController.getInstance().getMyPosition();
		if (position == null) {
			position = new PointMap();
			ARController.getInstance().setMyPosition(position);
		}
		position.setPoint(new PointLocation(location.getLatitude(), location.getLongitude(), location.getAltitude()));
		ARController.getInstance().processData();
		if (listController != null) {
			listController.refresh();
		}
		if (mapController != null) {
			mapController.refresh();
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
