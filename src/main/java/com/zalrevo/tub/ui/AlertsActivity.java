/*
 * Screen listing alerts from TubAlertManager. Each fetch runs in a GetAlertsTask, started on every
 * onResume and by the retry button. The task shows the waiting view while loading, then exactly
 * one of the list, no-data or no-connection views. A null result is treated as a connection
 * failure and an empty list as no alerts.
 */
package com.zalrevo.tub.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevo.tub.core.datamanager.TubAlertManager;
import com.zalrevo.tub.core.datamodel.TubAlert;
import com.zalrevo.tub.ui.listviews.AlertOnItemClickListener;
import com.zalrevo.tub.ui.listviews.AlertsArrayAdapter;

import java.util.List;

public class AlertsActivity  extends Activity {
	
	private View waitView;
	private View noDataView;
	private View noConnectionView;

	private ListView listView;
	private AlertsArrayAdapter alertsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		setContentView(R.layout.page_alerts);
		
		waitView = findViewById(R.id.waitLayout);
		noDataView = findViewById(R.id.noDataLayout);
		noConnectionView = findViewById(R.id.noConnectionLayout);
		
		listView = (ListView)findViewById(R.id.listView);
		TextView noDataTextView = (TextView)findViewById(R.id.noDataTextView);
		noDataTextView.setText(getString(R.string.LABEL_NO_ALERTS_TO_SHOW));

		AlertOnItemClickListener clickListener = new AlertOnItemClickListener(this);
		listView.setOnItemClickListener(clickListener);
		
		setRetry();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Starting the fetch here rather than in onCreate refreshes the list each time the screen
		// returns to the foreground.
		new GetAlertsTask().execute();
	}
	
	private void setRetry() {
		Button retryButton = (Button)findViewById(R.id.retryButton);
		
		retryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GetAlertsTask().execute();
			}
		});
	}
	
	private class GetAlertsTask extends AsyncTask<Void, Void, List<TubAlert>> {

		@Override
		protected void onPreExecute() {
			// Shows only the spinner, so views left from an earlier run are hidden while loading.
			waitView.setVisibility(View.VISIBLE);

			noDataView.setVisibility(View.GONE);
			noConnectionView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}

		@Override
		protected List<TubAlert> doInBackground(Void... params) {
			return TubAlertManager.getAlerts();
		}

		@Override
		protected void onPostExecute(List<TubAlert> list) {
			waitView.setVisibility(View.GONE);
			
			// A null list shows the no-connection view and an empty one the no-data view.
			// Otherwise a fresh adapter replaces any earlier one.
			if (list != null) {
				
				if (list.size() > 0) {
					alertsAdapter = new AlertsArrayAdapter(getApplicationContext(), R.layout.listview_alertitem, list);
					listView.setAdapter(alertsAdapter);
					listView.setVisibility(View.VISIBLE);
				}
				else {
					noDataView.setVisibility(View.VISIBLE);
				}
			}
			else {
				noConnectionView.setVisibility(View.VISIBLE);
			}
		}
	}
}
