package com.zalrevo.tub.ui.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.zalrevo.tub.ui.controllers.DirectionsController;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

/**
 * Class for directions markers management
 * Adding and removing markers
 * Displaying on Map (overriding Overlay functions)
 */
public class DirectionsBalloonOverlay extends BalloonItemizedOverlay<OverlayItem> {
	//Data
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
	private DirectionsController directionsController;
	
	//Constructor
	public DirectionsBalloonOverlay(Drawable defaultMarker,MapView mapView, DirectionsController directionsController) {
		// boundCenter anchors the marker image at its centre over the point.
		super(boundCenter(defaultMarker), mapView);
		//Set controller
		this.directionsController = directionsController;
	}
	
	//Restore data
	public void add(GeoPoint point, String title, String snippet) {
		//Checking data
		if( (point != null) && (title != null) && (snippet != null) ) {
    		// Point, title and snippet must all be non-null or nothing is added.
    		// populate must follow each add so the overlay re-reads size() and createItem().
    		//Create overlay item
    		OverlayItem overlay = new OverlayItem(point, title, snippet);
    		//Save overlay item
    		this.m_overlays.add(overlay);
    		//Populate marker on map
    		this.populate();
    	}
	}
	//Clean directions
	public void clear() {
		//Reset arrays list
		this.m_overlays = new ArrayList<OverlayItem>();	
		this.populate();
	}
	//Override to reset data
	@Override
	protected OverlayItem createItem(int i) {
	  // createItem and size both read m_overlays, so i ranges over 0..size()-1 as of the last
	  // populate.
	  return m_overlays.get(i);
	}
	//Override to get size
	@Override
	public int size() {
	  return m_overlays.size();
	}
	
	@Override
	protected boolean onBalloonTap(int index, OverlayItem item) {
		//Show options of selected point
		this.directionsController.showOptionsPopup(item.getPoint(), item.getTitle(), item.getSnippet(), false);
		// Returning true marks the tap as handled.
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
