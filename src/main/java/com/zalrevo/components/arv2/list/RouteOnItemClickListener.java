/*
 * Resolves the tapped row through the adapter to a BitmapPoint, takes its stop's location and
 * starts a view intent from the activity given at construction.
 */
package com.zalrevo.components.arv2.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zalrevo.components.arv2.objects.BitmapPoint;
import com.zalrevo.components.arv2.objects.PointLocation;

/**
 * Opens the maps app with a route to the tapped point.
 */
public class RouteOnItemClickListener implements AdapterView.OnItemClickListener {

	private Activity activity;

	public RouteOnItemClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PointLocation point = ((BitmapPoint) parent.getItemAtPosition(position)).getStop().getPoint();
		// Latitude and longitude are joined as text and then URL-encoded into daddr. For example,
		// 41.5560 and -8.4230 become 41.556,-8.423.
		String daddr = point.getLatitude() + "," + point.getLongitude();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(daddr))));
	}
}
