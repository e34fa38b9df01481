package com.zalrevo.tub.ui.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.zalrevo.tub.core.datamodel.Vehicle;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

/**
 * Class for vehicles management
 * Adding and removing markers
 * Displaying on Map (overriding Overlay functions)
 */
public class VehicleBalloonOverlay extends BalloonItemizedOverlay<OverlayItem> {
	//List of points
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
	//List of vehicles
	private ArrayList<Vehicle> m_vehicles = new ArrayList<Vehicle>();
	
	//Constructor
	public VehicleBalloonOverlay(Drawable defaultMarker, MapView mapView, Context context) {
		// boundCenter centres each marker image on its vehicle's position.
		super(boundCenter(defaultMarker), mapView);
	}
	//Restore data
	public void add(Vehicle vehicle) {
		//Checking data
		if( (vehicle != null) && vehicle.getVehicleId() != null && vehicle.getPoint() != null && vehicle.getPoint().getGeoPoint() != null) {
			//Get point
			GeoPoint point = vehicle.getPoint().getGeoPoint();
			//Get vehicle id
			String title = vehicle.getVehicleId();
 	   		//Create overlay item
    		OverlayItem overlay = new OverlayItem(point, title, null);
    		//Save overlay item
    		this.m_overlays.add(overlay);
    		//Save overlay vehicle
    		this.m_vehicles.add(vehicle);
    		//Populate marker on map
    		this.populate();
    	}
	}
	//Clean vehicles
	public void clear() {
		//Reset arrays list
		this.m_vehicles = new ArrayList<Vehicle>();
		// Both lists are replaced together so their indexes stay paired.
		this.m_overlays = new ArrayList<OverlayItem>();
		this.populate();
	}
	//Override to reset data
	@Override
	protected OverlayItem createItem(int i) {
	  // i ranges over 0..size()-1 as of the last populate.
	  return m_overlays.get(i);
	}
	//Override to get size
	@Override
	public int size() {
	  return m_overlays.size();
	}
	//If balloon selected, nothing to do
	@Override
	protected boolean onBalloonTap(int index, OverlayItem item) {
		// Consumes the tap without any further action.
		return true;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		//Only draw when not the shadow pass
		if(!shadow) {
			// Skipping the shadow pass draws markers without shadows.
			super.draw(canvas, mapView, false);
		}
	}
}
