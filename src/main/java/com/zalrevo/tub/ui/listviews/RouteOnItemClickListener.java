/*
 * Opens the map for a tapped route: the handler takes the route at the tapped position from the
 * list's RoutesArrayAdapter, stores it as the current route in the shared UIController singleton,
 * then starts RouteMapActivity through the stored context. The intent carries no extras, so the
 * selection is passed only through the controller.
 */
package com.zalrevo.tub.ui.listviews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.ui.RouteMapActivity;
import com.zalrevo.tub.ui.controllers.UIController;

public class RouteOnItemClickListener implements AdapterView.OnItemClickListener {
	
	Context context;
	
	public RouteOnItemClickListener(Context context){
		this.context = context;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//Detect adapter
		RoutesArrayAdapter routesAdapter = (RoutesArrayAdapter)parent.getAdapter();
		//Get selected item
		Route route = routesAdapter.getItem(position);
		
		//Set route in controller
		UIController.getInstance().setActualRoute(route);
		
		//Intent to go to route map activity
		Intent intent = new Intent(this.context, RouteMapActivity.class);
		this.context.startActivity(intent);
	}

}
