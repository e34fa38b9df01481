package com.zalrevo.tub.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.zalrevo.tub.core.datamodel.Stop;
import com.zalrevo.tub.ui.R;
import com.zalrevo.tub.ui.StopDetailActivity;
import com.zalrevo.tub.ui.controllers.UIController;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

/**
 * Class for stops management on map
 * Override Itemized overlay from google android api
 * Extended to markers
 */
public class StopBalloonOverlay extends BalloonItemizedOverlay<OverlayItem> {
	//List of points
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
	//List of routes stops
	private ArrayList<Stop> m_stops = new ArrayList<Stop>();
	//Context
	private Context context;
	//RouteZoom for lat & lon
    private RouteZoom routeZoom;

    //Constructor
	public StopBalloonOverlay(Drawable defaultMarker, MapView mapView, Context context) {
		// boundCenter centres each marker image on its stop.
		super(boundCenter(defaultMarker), mapView);
		//Set basic data
		this.context = context;
		// Zoom span and centre are computed from every stop added.
		this.routeZoom = new RouteZoom();
	}
	//Get zoom
	public GeoPoint getZoom(){
		return this.routeZoom != null ? this.routeZoom.getZoomToSpan() : null;
	}
	//Get center
	public GeoPoint getCenter(){
		return this.routeZoom != null ? this.routeZoom.getCenterPoint() : null;
	}
	//Restore data
	public void add(Stop stop) {
		//Checking data
		if( (stop != null) && stop.getName() != null && stop.getZoneId() != null && stop.getPoint() != null) {
			//Get point
			GeoPoint point = stop.getPoint().getGeoPoint();
			//Get name value
			String title = stop.getName();
			//Get zone description
			String snippet = context.getResources().getString(R.string.LABEL_COROA) + " " + stop.getZoneId();
    		//Create overlay item
    		OverlayItem overlay = new OverlayItem(point, title, snippet);
    		//Save points to zoom calc
    		this.routeZoom.add(point);
    		//Save overlay item
    		this.m_overlays.add(overlay);
    		//Save overlay stop
    		this.m_stops.add(stop);
    		//Populate marker on map
    		this.populate();
    	}
	}
	//Clean stops
	public void clear() {
		//Reset arrays list
		this.m_stops = new ArrayList<Stop>();
		// m_overlays and m_stops are parallel: index i in one is index i in the other.
		// onBalloonTap relies on this, so both lists always change together.
		this.m_overlays = new ArrayList<OverlayItem>();
		this.routeZoom = new RouteZoom();
		this.populate();
	}
	//Override to reset data
	@Override
	protected OverlayItem createItem(int i) {
	  return m_overlays.get(i);
	}
	//Override to get size
	@Override
	public int size() {
	  return m_overlays.size();
	}
	//If balloon selected
	@Override
	protected boolean onBalloonTap(int index, OverlayItem item) {
		//Get stop made from index
		Stop stop =	m_stops.get(index);
		// The stop is set in UIController before StopDetailActivity starts.
		if(stop != null) {
			//Set stop in controller
			UIController.getInstance().setActualStop(stop);
			//Intent to go to stop detail activity
			Intent intent = new Intent(context, StopDetailActivity.class);
			this.context.startActivity(intent);
		}
		// True marks the tap as handled, even when the stop is null.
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
