/*
 * Stand-in for Google Maps v1 (com.google.android.maps), a map renderer and service that no
 * registry serves. Plain stand-in: no tiles are fetched; see README.md.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the GPS and network providers while enabled and draws the last fix as a blue dot.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

    private final LocationManager locationManager;
    private final MapView mapView;
    private Location lastFix;
    private final List<Runnable> firstFix = new ArrayList<Runnable>();

    public MyLocationOverlay(Context context, MapView mapView) {
        this.mapView = mapView;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized boolean enableMyLocation() {
        boolean any = false;
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            if (locationManager.getProvider(provider) != null) {
                locationManager.requestLocationUpdates(provider, 0, 0, this);
                any = true;
            }
        }
        return any;
    }

    public synchronized void disableMyLocation() {
        locationManager.removeUpdates(this);
    }

    public synchronized GeoPoint getMyLocation() {
        return lastFix == null ? null
                : new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
    }

    /** Runs the runnable now when there is a fix already, else on the first fix. */
    public synchronized boolean runOnFirstFix(Runnable runnable) {
        if (lastFix != null) {
            runnable.run();
            return true;
        }
        firstFix.add(runnable);
        return false;
    }

    public synchronized void onLocationChanged(Location location) {
        lastFix = location;
        List<Runnable> waiting = new ArrayList<Runnable>(firstFix);
        firstFix.clear();
        for (Runnable runnable : waiting) {
            runnable.run();
        }
        mapView.postInvalidate();
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }

    @Override
    public boolean onTap(GeoPoint p, MapView map) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        GeoPoint me = getMyLocation();
        if (!shadow && me != null) {
            drawMyLocation(canvas, mapView, lastFix, me, System.currentTimeMillis());
        }
    }

    /**
     * Draws a fixed 8-pixel dot and ignores the fix's accuracy and the when argument; the real
     * overlay also draws an accuracy circle around the dot.
     */
    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
        Point at = mapView.getProjection().toPixels(myLocation, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(25, 118, 210));
        canvas.drawCircle(at.x, at.y, 8, paint);
    }
}
