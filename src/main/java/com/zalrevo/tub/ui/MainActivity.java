/*
 * Calls inicialize on CoreManager before building any tab, then adds the tabs in a fixed order.
 * Each tab comes from a string resource and an activity class.
 */
package com.zalrevo.tub.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zalrevo.tub.core.utils.CoreManager;

/**
 * Launcher: sets up CoreManager (database and request policy) and shows the four screens as tabs.
 */
public class MainActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CoreManager.getInstance().inicialize(this);

		TabHost tabHost = getTabHost();
		addTab(tabHost, R.string.TAB_ROUTES, RoutesActivity.class);
		addTab(tabHost, R.string.TAB_NEARBY, NearMapActivity.class);
		addTab(tabHost, R.string.TAB_DIRECTIONS, DirectionsActivity.class);
		addTab(tabHost, R.string.TAB_ALERTS, AlertsActivity.class);
	}

	private void addTab(TabHost tabHost, int label, Class<?> activity) {
		String name = getString(label);
		// The label's text serves as both the tab's tag and its indicator, and each tab's content
		// is an intent for its activity.
		tabHost.addTab(tabHost.newTabSpec(name).setIndicator(name).setContent(new Intent(this, activity)));
	}
}
