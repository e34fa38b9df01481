/*
 * Tests the alerts tab under Robolectric against the transit server that AppHost starts. Each test
 * launches MainActivity, builds the alerts activity from the tab's own intent, and pumps the main
 * looper until the background load shows either the list or the no-data layout. The first test
 * checks a row's text and the view intent that a tap starts. The second moves the server clock
 * before the tab opens and expects the empty state.
 */
package com.zalrevo.tub.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertsActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = AppHost.launch();
	}

	@Test
	public void listsTheAlertsAndTappingOneOpensItsUrl() {
		AlertsActivity alerts = AppHost.openTab(main, R.string.TAB_ALERTS, AlertsActivity.class);
		ListView list = alerts.findViewById(R.id.listView);
		// The list only becomes visible once the load has finished, so the adapter count is read
		// after this wait; an earlier read could see an empty adapter.
		AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("New timetable for route 43 from 1 January.", ((TextView) row.findViewById(R.id.alertDescriptionTextView)).getText().toString());

		// The tap goes through the ListView's item-click path, so the activity's click listener
		// chooses which link to open from the position, here the second row.
		list.performItemClick(row, 1, 1);
		Intent view = shadowOf(alerts).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://tub.example/alerts/route-43-timetable", view.getDataString());
	}

	@Test
	public void noAlertsInForceShowsTheNoAlertsView() {
		// Set before the tab opens, so the first request already sees the later time;
		// AppHost.launch had reset the clock to its fixed default.
		AppHost.setClock(LocalDateTime.of(2027, 6, 1, 12, 0));
		AlertsActivity alerts = AppHost.openTab(main, R.string.TAB_ALERTS, AlertsActivity.class);
		View noData = alerts.findViewById(R.id.noDataLayout);
		AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.LABEL_NO_ALERTS_TO_SHOW), ((TextView) alerts.findViewById(R.id.noDataTextView)).getText().toString());
		// With nothing to show, the list is hidden entirely (GONE), not just left empty.
		assertEquals(View.GONE, alerts.findViewById(R.id.listView).getVisibility());
	}
}
