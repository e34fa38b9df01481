/*
 * Shows the upcoming routes for the stop held by the UI controller, with the lookup run off the UI
 * thread. onCreate binds four state views, fills in the stop name, wires the back and retry
 * controls, then starts GetStopDetailTask. Each run of the task shows only the wait view while it
 * loads, then exactly one of the list, no-data or no-connection views. A null result shows the
 * no-connection view and an empty list shows the no-data view. Arrivals under two hours are listed
 * at once, and any later ones wait behind a "see more" footer.
 */
package com.zalrevo.tub.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevo.tub.core.datamanager.StopDetailManager;
import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.core.datamodel.RouteStopDetail;
import com.zalrevo.tub.core.datamodel.Stop;
import com.zalrevo.tub.core.datamodel.StopDetail;
import com.zalrevo.tub.ui.controllers.UIController;
import com.zalrevo.tub.ui.listviews.RoutesStopDetailArrayAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StopDetailActivity extends Activity {
	/**
	 * Read once in onCreate from the UIController singleton and may be null, in which case no name
	 * is shown and every load ends on the no-connection view.
	 */
	private Stop stop;
	/**
	 * Kept as a field so the footer's click handler can hand the later arrivals to the same
	 * adapter after setup.
	 */
	private RoutesStopDetailArrayAdapter routesAdapter;
	// "waitView", "noDataView", "noConnectionView" and "listView" are shown or hidden according to the stage of the loading task
	private View waitView;
	private View noDataView;
	private View noConnectionView;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.page_stopdetail);
		waitView = findViewById(R.id.waitLayout);
		noDataView = findViewById(R.id.noDataLayout);
		noConnectionView = findViewById(R.id.noConnectionLayout);
		listView = (ListView) findViewById(R.id.listView);
		// Must be read before setName and the task start, both of which use it.
		stop = UIController.getInstance().getActualStop();
		TextView noDataTextView = (TextView) findViewById(R.id.noDataTextView);
		noDataTextView.setText(getString(R.string.LABEL_NO_STOPDETAIL_TO_SHOW));
		setName();
		setBack();
		setRetry();
		new GetStopDetailTask().execute();
	}

	private void setName() {
		if (stop != null && stop.getName() != null) {
			TextView stopName = (TextView) findViewById(R.id.stopNameTextView);
			stopName.setText(stop.getName());
		}
	}

	private void setBack() {
		View backBtn = findViewById(R.id.titleStopDetail);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void setRetry() {
		final Button retryButton = (Button) findViewById(R.id.retryButton);
		retryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each click starts a new task, whose onPreExecute hides every result view and
				// shows the wait view again.
				new GetStopDetailTask().execute();
			}
		});
	}

	private class GetStopDetailTask extends AsyncTask<Void, Void, List<StopDetail>> {
		@Override
		protected void onPreExecute() {
			waitView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			noConnectionView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}

		@Override
		protected List<StopDetail> doInBackground(Void... params) {
			List<StopDetail> list = null;
			// With no stop or id, list stays null, so onPostExecute shows the no-connection view
			// rather than the no-data view.
			if (stop != null && stop.getId() != null) {
				list = StopDetailManager.getStopDetail(stop.getId());
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<StopDetail> list) {
			waitView.setVisibility(View.GONE);
			if (list != null) {
				if (list.size() > 0) {
					final ArrayList<RouteStopDetail> listOfRoutes = new ArrayList<RouteStopDetail>();
					final ArrayList<RouteStopDetail> listOfRoutesFull = new ArrayList<RouteStopDetail>();
					for (StopDetail aux : list) {
						// Entries without a route, or with zero or negative remaining time, are
						// dropped and appear in neither list.
						if (aux.getRoute() != null && aux.getTimeRemainingSeconds() > 0) {
							Route route = aux.getRoute();
							if (route != null) {
								RouteStopDetail newRoute = new RouteStopDetail();
								newRoute.setId(route.getId());
								newRoute.setName(route.getName());
								newRoute.setDescription(route.getDescription());
								newRoute.setDescriptionReturn(route.getDescriptionReturn());
								newRoute.setDirectionId(aux.getDirectionId());
								newRoute.setTimeRemainingSeconds(aux.getTimeRemainingSeconds());
								// The cutoff is 7200 s, which is two hours. For example, 600 s
								// goes to the visible list and 9000 s waits in the full list for
								// the footer.
								if (newRoute.getTimeRemainingSeconds() < 7200) {
									listOfRoutes.add(newRoute);
								} else {
									listOfRoutesFull.add(newRoute);
								}
							}
						}
					}
					// Starts with only the arrivals under the cutoff. If every entry was filtered
					// out, the list is shown empty rather than the no-data view.
					routesAdapter = new RoutesStopDetailArrayAdapter(getApplicationContext(), R.layout.listview_routestopitem, listOfRoutes);
					if (listOfRoutesFull.size() != 0) {
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// Inflated against listView without attaching, so it gets list layout
						// params and addFooterView does the actual attaching.
						final View footerView = inflater.inflate(R.layout.listview_seemore, listView, false);
						footerView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								routesAdapter.update(listOfRoutesFull);
								// Removing the footer after the update stops the later arrivals
								// from being handed over twice.
								listView.removeFooterView(footerView);
							}
						});
						// Added before setAdapter because older Android versions reject footers
						// added after an adapter is set.
						listView.addFooterView(footerView);
					}
					listView.setAdapter(routesAdapter);
					listView.setVisibility(View.VISIBLE);
					// The return skips the no-data line below, which is reached only when the list
					// is non-null but empty.
					return;
				}
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noConnectionView.setVisibility(View.VISIBLE);
			}
		}
	}
}
