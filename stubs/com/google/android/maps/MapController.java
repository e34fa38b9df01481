/*
 * Stand-in for Google Maps v1 (com.google.android.maps), a map renderer and service that no
 * registry serves. Plain stand-in: no tiles are fetched; see README.md.
 */
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
        mapView.invalidate();
        return mapView.zoom;
    }

    /** Picks the closest zoom at which the span fits the view (256 px a side before layout). */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : 256;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : 256;
        int zoom = 21;
        while (zoom > 1 && (lonSpanE6 / 1E6 * Projection.pixelsPerDegree(zoom) > width
                || latSpanE6 / 1E6 * Projection.pixelsPerDegree(zoom) > height)) {
            zoom--;
        }
        setZoom(zoom);
    }
}
