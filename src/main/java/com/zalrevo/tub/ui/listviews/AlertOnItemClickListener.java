/*
 * Opens a tapped alert's link: the handler reads the alert at the tapped position from the list's
 * AlertsArrayAdapter and starts a view intent for its URL through the stored context.
 */
package com.zalrevo.tub.ui.listviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zalrevo.tub.core.datamodel.TubAlert;

public class AlertOnItemClickListener implements AdapterView.OnItemClickListener {
	
	Context context;
	
	public AlertOnItemClickListener(Context context){
		this.context = context;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//Detect adapter
		AlertsArrayAdapter alertsAdapter = (AlertsArrayAdapter)parent.getAdapter();
		//Get selected item
		TubAlert alert = alertsAdapter.getItem(position);
		// If the alert or its URL is null, the tap does nothing.
		if(alert != null) {
			//Check url action
			if(alert.getUrl() != null) {
				Uri url = Uri.parse(alert.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, url);
				context.startActivity(intent);
			}
		}
	}
	
}
