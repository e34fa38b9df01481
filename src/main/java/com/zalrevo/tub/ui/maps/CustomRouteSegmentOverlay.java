package com.zalrevo.tub.ui.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.zalrevo.tub.core.datamodel.RGBColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route as straight segments between consecutive points in the given colour. It also
 * provides a zoom span and a centre for fitting the map to the route.
 */
public class CustomRouteSegmentOverlay extends Overlay {
	//List of route points
	private ArrayList<GeoPoint> routePoints;
	//Full colour
	private RGBColor color;
	//Route points painted
	private int numberRoutePoints;
	//Paint data
	private Paint paint;
	private Point pold;
	private Point pnew;
	private Point pp;
    //True if is set
    private boolean routeIsActive;
    //Pointer
	private GeoPoint locpoint;
    //Zoom detection
	private RouteZoom routeZoom;

	//Used constructor
	public CustomRouteSegmentOverlay(List<GeoPoint> routePoints, RGBColor color){

		//Set basic data
		this.routePoints = (ArrayList<GeoPoint>) routePoints;
		this.color = color;
		// The count is fixed here, so points added to the list later are not drawn.
		this.numberRoutePoints = routePoints.size();
		this.routeIsActive = true;
		
		// Throws on an empty list. The list must also be an ArrayList because of the cast.
		locpoint = routePoints.get(0);

		// Reused for every projection in draw, so drawing creates no Point objects.
		pold = new Point(0,0);
		pnew = new Point(0,0);
		pp = new Point(0,0);
		
		//Add points to zoom calc
		this.addToRouteZoom();
		//To draw points
		this.initPaint();
	}
	
	private void addToRouteZoom() {
		if (this.routePoints != null && this.routePoints.size() > 0) {
			this.routeZoom = new RouteZoom();
			for (GeoPoint point : this.routePoints) {
				this.routeZoom.add(point);
			}
		}
	}
	
	private void initPaint() {
		this.paint = new Paint();
		// Alpha, RGB and stroke width all come from the RGBColor.
		this.paint.setARGB(color.getAlpha(), color.getR(), color.getG(), color.getB());
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setDither(true);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(color.getStroke());
		// Round joins and caps hide the gaps where separate segments meet.
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
	}
	//Set if route is active, if not not displayed on map
	public void setRouteView(boolean set){
		this.routeIsActive = set;
	}
	//Get zoom
	public GeoPoint getZoom(){
		return this.routeZoom != null ? this.routeZoom.getZoomToSpan() : null;
	}
	//Get center
	public GeoPoint getCenter(){
		return this.routeZoom != null ? this.routeZoom.getCenterPoint() : null;
	}
	//Draw overlay
	@Override
	public void draw(Canvas canvas, MapView mapview, boolean shadow) {
		super.draw(canvas, mapview, shadow);
		
		//If route selected
		if(this.routeIsActive){
			//Get pointer
			mapview.getProjection().toPixels(locpoint, pp);
			
			int oldx = pp.x;
			int oldy = pp.y;

			this.paint.setAntiAlias(true);
			//Print route
			Path path;
			// N points give N-1 segments, so a single point draws nothing.
			for (int ii=0; ii<this.numberRoutePoints-1; ii++){
				
				mapview.getProjection().toPixels(this.routePoints.get(ii), this.pold);
				
				oldx = pold.x;
				oldy = pold.y;
				
				mapview.getProjection().toPixels(this.routePoints.get(ii+1), this.pnew);
				
				int newx = pnew.x;
				int newy = pnew.y;
				
				//Paint new section
				path = new Path();
				path.moveTo(oldx, oldy);
				path.lineTo(newx, newy);
				//Call canvas paint
				canvas.drawPath(path, this.paint);
			}
			
		}
	}
	
}
