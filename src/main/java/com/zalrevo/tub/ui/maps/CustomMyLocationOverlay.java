package com.zalrevo.tub.ui.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * My-location overlay that reports taps near the user's own position. It reruns the first-fix
 * runnable whenever the user moves more than MAX_DISTANCE metres.
 */
public class CustomMyLocationOverlay extends MyLocationOverlay {
	//Max distance to refresh map and overlay
	private static final int MAX_DISTANCE = 100;
	//Link to callback interface
	private ILocationCallback callback;
	//True if own location was tapped
	private boolean touched;
	//Old location
	private Location actualLocation;
	//Runnable method
	private Runnable runnable;

	public CustomMyLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
	}

	public void setTouchCallback(ILocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return super.onTouchEvent(e, mapView);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView map) {
		boolean result = false;
		//Get actual point
		GeoPoint myLocation = getMyLocation();
		//Set false as default
		this.touched = false;
		//Checking points data
		if( (myLocation != null) && (p != null) ) {
			//Difference latitud & longitud
			int difLat = Math.abs(myLocation.getLatitudeE6() / 1000 - p.getLatitudeE6() / 1000);
			// Each value is integer-divided by 1000 before subtracting, so differences are in
			// thousandths of a degree. A tap counts when both are under 3, e.g. 41.551 against
			// 41.553 degrees gives 2.
			int difLon = Math.abs(myLocation.getLongitudeE6() / 1000 - p.getLongitudeE6() / 1000);
			//Checking between two points
			if((difLat < 3) && (difLon < 3)) {
				this.touched = true;
			}
			//If touched and callback calling to set point
			if(this.touched && callback != null) {
				// Receives the user's own location, not the tapped point, and runs before
				// super.onTap.
				callback.touchPoint(myLocation);
			}
			//Result to controller
			result = super.onTap(p, map);
		}
		// Returns false without calling super when either point is null.
		return result;
	}
	
	/**
	 * The first fix only sets the reference location. After that, the runnable runs, and the
	 * reference moves, only when a fix is more than 100 m from the reference, so small moves add
	 * up until they cross that distance.
	 */
	@Override
	public synchronized void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		//Actual location not null
		if(location != null) {
			//Save new location
			if(actualLocation == null) {
				//Actual value
				actualLocation = location;
			}
			//Checking actual runnable object called
			if(runnable != null) {
				//Get distance betwwen new and old point
				float distance = actualLocation.distanceTo(location);
				Log.v("CustomMyLocation", "Distance"+distance);
				//Refresh if new location far than 100m
				if(distance > MAX_DISTANCE) {
					//Save new location
					actualLocation = location;
					//Call callback method
					runnable.run();
				}
			}
		}
	}

	@Override
	public boolean runOnFirstFix(Runnable runnable) {
		//Save method
		this.runnable = runnable;
		// Kept so onLocationChanged can run it again on later moves; super still runs it once on
		// the first fix.
		return super.runOnFirstFix(runnable);
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
	}
	
}
