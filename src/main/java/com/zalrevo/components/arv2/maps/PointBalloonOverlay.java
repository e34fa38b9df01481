/*
 * Keeps its own item list and serves it to the balloon base overlay. The base overlay reads items
 * back by index through size and createItem after each populate call.
 */
package com.zalrevo.components.arv2.maps;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.zalrevo.components.arv2.objects.PointMap;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

/**
 * AR map pins: one per point, with its name as title and its description as snippet.
 */
public class PointBalloonOverlay extends BalloonItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();

	public PointBalloonOverlay(Drawable defaultMarker, MapView mapView, Activity activity) {
		// boundCenter sets the marker's bounds so that the centre of the drawable sits on the
		// pin's location.
		super(boundCenter(defaultMarker), mapView);
	}

	public void add(PointMap point) {
		m_overlays.add(new OverlayItem(point.getPoint().getGeoPoint(), point.getName(), point.getDescription()));
		// populate must follow each add, or the overlay keeps its old item count.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}
}
