package com.zalrevo.tub.ui.listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalrevo.tub.core.datamodel.TubAlert;
import com.zalrevo.tub.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows each alert's description in a row inflated from the given layout.
 */
public class AlertsArrayAdapter extends ArrayAdapter<TubAlert> {
	//Data
	private List<TubAlert> alerts = new ArrayList<TubAlert>();
	/**
	 * Layout resource id used to inflate each new row.
	 */
	private int listview_item;

	//Constructor
	public AlertsArrayAdapter(final Context context, final int listview_item, final List<TubAlert> list) {
		//Main constructor
		super(context, listview_item, list);
		//Save parameters
		this.listview_item = listview_item;
		// Keeps the caller's list itself rather than a copy, so getCount and getItem follow any
		// changes the caller makes to it.
		this.alerts = list;
	}
	//Get list.size

	@Override
	public int getCount() {
		return alerts.size();
	}
	//Override get item
	@Override
	public TubAlert getItem(int index) {
		// index must be within 0..getCount()-1, otherwise List.get throws.
		return this.alerts.get(index);
	}
	//getview inflating listview_item to create rows and set UI data
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//Set view
		View row = convertView;
		//If null inflater
		if(row == null) {
			//Get system inflater service
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//Inflate view to be created
			row = inflater.inflate(listview_item, parent, false);
		}
		//Get actual item from position
		TubAlert alert = getItem(position);
		//Fine item and data provided
		if( (alert != null) && (alert.getDescription() != null ) ) {
			//Get textview obtected
			TextView routeDescription = (TextView)row.findViewById(R.id.alertDescriptionTextView);
			//Set data from object with text
			routeDescription.setText(alert.getDescription());
		}
		//Return row
		return row;
	}
}
