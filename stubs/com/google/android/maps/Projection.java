/*
 * Stand-in for Google Maps v1 (com.google.android.maps), a map renderer and service that no
 * registry serves. Plain stand-in: no tiles are fetched; see README.md.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Plain equirectangular projection around the map's centre: 256 * 2^zoom pixels span 360 degrees.
 */
public class Projection {

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    static double pixelsPerDegree(int zoom) {
        return 256.0 * (1 << zoom) / 360.0;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        GeoPoint c = mapView.getMapCenter();
        double ppd = pixelsPerDegree(mapView.getZoomLevel());
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + (in.getLongitudeE6() - c.getLongitudeE6()) / 1E6 * ppd);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 - (in.getLatitudeE6() - c.getLatitudeE6()) / 1E6 * ppd);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint c = mapView.getMapCenter();
        double ppd = pixelsPerDegree(mapView.getZoomLevel());
        int lat = (int) Math.round(c.getLatitudeE6() + (mapView.getHeight() / 2.0 - y) / ppd * 1E6);
        int lon = (int) Math.round(c.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / ppd * 1E6);
        return new GeoPoint(lat, lon);
    }
}
