package com.zalrevo.tub.ui.listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalrevo.tub.core.datamodel.RouteStopDetail;
import com.zalrevo.tub.ui.R;

import java.util.List;

/**
 * Rows show the name, the description and a time-left badge: red up to 600 s, orange up to 1200 s,
 * grey above that; negative values count as red. Below 60 s the value stays in seconds. Otherwise
 * it is whole minutes, and above 60 minutes whole hours, by integer division: 150 s shows 2 min,
 * 3600 s shows 60 min, 4000 s shows 1 h.
 */
public class RoutesStopDetailArrayAdapter extends ArrayAdapter<RouteStopDetail> {
	//Data
    private int listview_item;
    private List<RouteStopDetail> routes;
    
	//Constructor
	public RoutesStopDetailArrayAdapter(final Context context, final int listview_item, final List<RouteStopDetail> list) {
		//Main constructor
		super(context, listview_item, list);
		//Save parameters
		this.listview_item = listview_item;
		// Holds the same list ArrayAdapter received, so update appends to the list that is
		// actually displayed.
		this.routes = list;
	}
	//Update method
	public void update(List<RouteStopDetail> list) {
		// Appends rather than replaces, so passing the same items twice shows them twice.
		for (RouteStopDetail route : list) {
			this.routes.add(route);
		}
		// Must run after the additions so the list view re-reads getCount and redraws.
		notifyDataSetChanged();
	}
	//Get list.size
	@Override
	public int getCount() {
		return routes.size();
	}
	//Override get item
	@Override
	public RouteStopDetail getItem(int index) {
		// index must be within 0..getCount()-1.
		return this.routes.get(index);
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
		RouteStopDetail route = getItem(position);
		//Fine item and data provided
		if( (route != null) && (route.getName() != null ) && (route.getDescription() != null) ) {
			//Get textview obtected
			TextView routeNumber = (TextView) row.findViewById(R.id.routeNumberTextView);
			//Set data from object with text
			routeNumber.setText(route.getName());
			//Get text minutes
			TextView routeTimeLeftMin = (TextView) row.findViewById(R.id.routeTimeLeftMinTextView);
			//Calcule
			int time_left = route.getTimeRemainingSeconds();
			//Calcule backgrond format
			View rowSquareBackground = row.findViewById(R.id.routeTimeleft);
			//Set color
			if (time_left <= 600){
				//Mins < 10 red
				rowSquareBackground.setBackgroundResource(R.drawable.redtimeleft);
			}
			else if ((time_left > 600) && (time_left <= 1200)){
				//Mins 10 to 20 orange
				rowSquareBackground.setBackgroundResource(R.drawable.orangetimeleft);
			}
			else if (time_left > 1200){
				//Mins > 20 grey
				rowSquareBackground.setBackgroundResource(R.drawable.greytimeleft);
			}
			//Seconds
			if (time_left<60){
				//Set seconds data
				routeTimeLeftMin.setText("seg");
			}
			//Minutes
			else{
				//Calcule
				time_left = time_left/60;
				//Set minutes data
				routeTimeLeftMin.setText("min");
				//Hours
				if (time_left>60){
					//Calcule
					time_left = time_left/60;
					//Set hour data
					routeTimeLeftMin.setText("h");
				}
			}
			//Get textview obtected
			TextView routeTimeLeft = (TextView) row.findViewById(R.id.routeTimeLeftTextView);
			//Set data from object with text
			routeTimeLeft.setText(String.valueOf(time_left));
			//Get textview obtected
			TextView routeDescription = (TextView) row.findViewById(R.id.routeDescriptionTextView);
			//Set data from object with text
			routeDescription.setText(route.getDescription());
		}
		//Return row
		return row;
	}
}
