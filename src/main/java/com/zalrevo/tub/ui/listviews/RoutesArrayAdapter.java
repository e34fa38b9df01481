package com.zalrevo.tub.ui.listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for route rows that shows each route's name and description.
 */
public class RoutesArrayAdapter extends ArrayAdapter<Route> {
	//Data
    private int listview_item;
    /**
     * Copy of the list as it was at construction, and what getList returns. Later changes to the
     * adapter's contents do not show up in it.
     */
    private List<Route> listBackup;
    
    //Constructor with backup of list
	public RoutesArrayAdapter(final Context context, final int listview_item, final List<Route> list, EditText search) {
		//Main constructor
		super(context, listview_item, list);
		//Save parameters
		this.listview_item = listview_item;
		//New array and copy of list
		this.listBackup = new ArrayList<Route>();
		// Shallow copy: the Route objects are shared and only the list is new.
		for (Route r : list) {
			this.listBackup.add(r);
		}
	}
	//Return backup
	public List<Route> getList() {
		//Return complete backup
		return this.listBackup;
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
        	row = inflater.inflate(this.listview_item, parent, false);
        }
        //Get actual item from position
		Route route = getItem(position);
		//Fine item and data provided
		if( (route != null) && (route.getName() != null ) && (route.getDescription() != null) ) {
			//Get textview obtected
			TextView routeNumber = (TextView) row.findViewById(R.id.routeNumberTextView);
			//Set data from object with text
			routeNumber.setText(route.getName());
			//Get textview obtected
			TextView routeDescription = (TextView) row.findViewById(R.id.routeDescriptionTextView);
			//Set data from object with text
			routeDescription.setText(route.getDescription());
		}
		//Return row
		return row;
	}

}
