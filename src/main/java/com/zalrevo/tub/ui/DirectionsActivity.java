/*
 * Map screen for directions. The map opens at Constants.mapInitialPoint and mapInitialZoom, and a
 * CustomMyLocationOverlay tracks the user while the activity is resumed. The first fix recentres
 * the map and hands the location to DirectionsController. Touches reported by the overlay open the
 * controller's options popup at the touched point.
 */
package com.zalrevo.tub.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.zalrevo.tub.core.utils.Constants;
import com.zalrevo.tub.ui.controllers.DirectionsController;
import com.zalrevo.tub.ui.maps.CustomMyLocationOverlay;
import com.zalrevo.tub.ui.maps.ILocationCallback;
import com.readystatesoftware.maps.TapControlledMapView;

public class DirectionsActivity extends MapActivity {
	
	private static final String TAG = DirectionsActivity.class.getSimpleName();
	
	private TapControlledMapView mapView;
	private MapController mapController;
	private CustomMyLocationOverlay myLocationOverlay;
	private DirectionsController directionsController;

	private Handler mHandler = new Handler(Looper.getMainLooper());	
	private boolean firstFixDone;
	/**
	 * Runs on the first location fix. It zooms from the initial mapInitialZoom to 16 around the user and hands
	 * the point to the controller. The overlay runs it again after each move of over 100 m, which
	 * firstFixDone skips, so later fixes keep the places the user chose.
	 */
	private Runnable runSetMyLocation = new Runnable() {
		public void run() {
			Log.i(TAG, "myLocation First Fix");
			GeoPoint point = myLocationOverlay.getMyLocation();
			if (point != null && !firstFixDone) {
				firstFixDone = true;
				mapController.setZoom(16);
				mapController.animateTo(point);
				// Posting to the main-looper handler, rather than calling directly, runs
				// setMyLocation on the UI thread whichever thread runs this runnable.
				mHandler.post(new Runnable() {
					public void run() {
						directionsController.setMyLocation(point, true);
					}
				});				
			}
		}
	};

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

    @Override
    public void onResume() {
    	super.onResume();

    	// Location updates run only between onResume and onPause, so no fix arrives before
    	// onCreate has created directionsController.
    	myLocationOverlay.enableMyLocation();
    }

    @Override
    public void onPause() {
    	super.onPause();
    	
    	myLocationOverlay.disableMyLocation();
    } 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);

		setContentView(R.layout.page_directions);

		// MANAGE MAP
		mapView = (TapControlledMapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(false);
		
		// MAP CONTROLLER
		mapController = mapView.getController();
		mapController.setCenter(Constants.mapInitialPoint.getGeoPoint());
		mapController.setZoom(Constants.mapInitialZoom);

		// INITIATE MY LOCATION OVERLAY
		myLocationOverlay = new CustomMyLocationOverlay(this, mapView);
		myLocationOverlay.runOnFirstFix(runSetMyLocation);
		myLocationOverlay.setTouchCallback(new ILocationCallback(){			
			public void touchPoint(GeoPoint point) {
				// A null point from the overlay is ignored rather than opening the popup.
				if (point != null) {
					directionsController.showOptionsPopup(point, null, null, true);
				}
			}
		});
		mapView.getOverlays().add(myLocationOverlay);
		
		// Created last, although the callbacks registered above use it. That order works because
		// fixes start only once onResume enables location, and touches need the view on screen,
		// both after onCreate.
		directionsController = new DirectionsController(this, mapView);
	}
}
