/*
 * Lists all routes with a search box. GetRoutesTask loads routes in the background and shows
 * exactly one of the wait, list, no-data and no-connection views; the retry button runs it again.
 * Each edit of the search text refills the adapter with routes whose name or description contains
 * the text, ignoring case. Item clicks go to RouteOnItemClickListener.
 */
package com.zalrevo.tub.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrevo.tub.core.datamanager.RouteManager;
import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.ui.listviews.RouteOnItemClickListener;
import com.zalrevo.tub.ui.listviews.RoutesArrayAdapter;

import java.util.List;

public class RoutesActivity extends Activity {
	
	private ListView listView;
	/**
	 * Null until the first non-empty load, so search edits before then do nothing.
	 */
	private RoutesArrayAdapter routesAdapter;
	//views
	private View waitView;
	private View noDataView;
	private View noConnectionView;
	private EditText search;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        
		 	super.onCreate(savedInstanceState);
	        
	        getWindow().setFormat(PixelFormat.RGBA_8888);
	        setContentView(R.layout.page_percursos);
	        
	        waitView = findViewById(R.id.waitLayout);
	        noDataView = findViewById(R.id.noDataLayout);
			noConnectionView = findViewById(R.id.noConnectionLayout);
			listView = (ListView)findViewById(R.id.listView);
			search = (EditText)findViewById(R.id.search);
			
	        setRetry();
	        setSearch();
	        RouteOnItemClickListener clickListener = new RouteOnItemClickListener(RoutesActivity.this);
	        listView.setOnItemClickListener(clickListener);
			
			new GetRoutesTask().execute();    
		}

		//retry button
		private void setRetry() {
			Button retryButton = (Button)findViewById(R.id.retryButton);
			retryButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					new GetRoutesTask().execute();			
				}});
		}
	    
		private void setSearch() {
			
			// The text is cleared before the listener is added, so this reset triggers no
			// filtering.
			search.setText("");
			search.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
					
					//refresh data in adapter
					if (routesAdapter != null) {	
						routesAdapter.clear();
						// The text is upper-cased and trimmed, so typing " 7a" becomes "7A" and
						// matches a name such as "17A".
						String searchText = s.toString().toUpperCase().trim();
						// The routes to filter come from the adapter's getList, after clear() has
						// emptied its displayed items.
						List<Route> listRoutes = routesAdapter.getList();
						for (Route route: listRoutes) {
							String routeNumber = route.getName().toUpperCase();
							String routeDesc = route.getDescription().toUpperCase();

							if (routeNumber.contains(searchText) ||
									routeDesc.contains(searchText) || searchText.equals("")) {
								routesAdapter.add(route);
								Log.w("RoutesArrayAdapter","route:" + routeNumber);
							}
						}
						// Tells the list view to redraw with the filtered items.
						routesAdapter.notifyDataSetChanged();
					}					
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count) {}});
		}
		
		//retrieve all routes
		private class GetRoutesTask extends AsyncTask<Void, Void, List<Route>> {
			
			@Override
			protected void onPreExecute() {
				// Only the wait view stays visible while loading.
				waitView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				noConnectionView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
			
			
			@Override
			protected List<Route> doInBackground(Void... unused) {
				return RouteManager.getRoutes();
			}

			@Override
			protected void onPostExecute(List<Route> list) {
				
				waitView.setVisibility(View.GONE);
				
				// A null list shows the no-connection view, and an empty list shows the no-data
				// view.
				if (list != null) {
					if (list.size() > 0) {
						// The adapter is also given the search field.
						routesAdapter = new RoutesArrayAdapter(getApplicationContext(), R.layout.listview_routeitem, list, search);
				        listView.setAdapter(routesAdapter);
				        listView.setVisibility(View.VISIBLE);
					}
					else
						noDataView.setVisibility(View.VISIBLE);
				}
				else
					noConnectionView.setVisibility(View.VISIBLE);
			}	
		}
}
