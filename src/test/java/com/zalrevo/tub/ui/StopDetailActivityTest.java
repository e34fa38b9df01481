/*
 * Opens the stop detail screen for a fixed stop under Robolectric with the app clock pinned, then
 * reads the rendered rows of its list. setUp launches the app and stores the stop in UIController
 * before each activity is built, because the screen takes its stop from there. row builds a fresh
 * row view for one adapter position and turns its route number, time left, unit and badge drawable
 * into one string, so a single assertion checks the whole row.
 */
package com.zalrevo.tub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevo.tub.core.datamodel.Stop;
import com.zalrevo.tub.ui.controllers.UIController;

import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.launch();
		Stop stop = new Stop();
		stop.setId("S01");
		stop.setName("Avenida Central");
		UIController.getInstance().setActualStop(stop);
	}

	/** Route name, time left and unit of a row, and the badge drawable it shows. */
	private static String row(ListView list, int position) {
		// Passing a null convertView makes the adapter inflate a new row, so the text reflects the
		// adapter's current data.
		View row = list.getAdapter().getView(position, null, list);
		int badge = shadowOf(row.findViewById(R.id.routeTimeleft).getBackground()).getCreatedFromResId();
		// The badge is recognised by the drawable resource it was created from; "?" marks any
		// other background.
		String colour = badge == R.drawable.redtimeleft ? "red" : badge == R.drawable.orangetimeleft ? "orange" : badge == R.drawable.greytimeleft ? "grey" : "?";
		return ((TextView) row.findViewById(R.id.routeNumberTextView)).getText() + " "
				+ ((TextView) row.findViewById(R.id.routeTimeLeftTextView)).getText() + " "
				+ ((TextView) row.findViewById(R.id.routeTimeLeftMinTextView)).getText() + " " + colour;
	}

	@Test
	public void listsTheRoutesDueSoonestFirstWithBadgesAndSeeMore() {
		AppHost.setClock(LocalDateTime.of(2026, 12, 16, 8, 3, 30));
		StopDetailActivity detail = Robolectric.buildActivity(StopDetailActivity.class).setup().get();
		ListView list = detail.findViewById(R.id.listView);
		AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("Avenida Central", ((TextView) detail.findViewById(R.id.stopNameTextView)).getText().toString());

		// The earliest arrival is under a minute away, so it shows seconds ("seg") rather than
		// minutes.
		assertEquals("7 30 seg red", row(list, 0));
		assertEquals("2 6 min red", row(list, 1));
		assertEquals("2 8 min red", row(list, 2));
		// The assertions set the colour bands: 30 s, 6 min and 8 min are red, 17 min is orange,
		// and 36 min or more is grey, so red ends somewhere between 8 and 17 minutes and orange
		// between 17 and 36.
		assertEquals("7 17 min orange", row(list, 3));
		assertEquals("2 36 min grey", row(list, 4));
		assertEquals(1, list.getFooterViewsCount());
		// The footer is the adapter's last item, so soon is its position and the row just before
		// it is the last route shown.
		int soon = list.getAdapter().getCount() - 1;
		assertEquals("2 1 h grey", row(list, soon - 1));

		View footer = list.getAdapter().getView(soon, null, list);
		// A footer click loads more rows: the footer goes away and the first new row takes its old
		// position.
		footer.performClick();
		assertEquals(0, list.getFooterViewsCount());
		assertTrue(list.getAdapter().getCount() > soon);
		assertEquals("7 2 h grey", row(list, soon));
	}

	@Test
	public void nothingDueShowsTheNoDataViewAndBackFinishes() {
		// Late enough in the evening that nothing at the stop is due any more.
		AppHost.setClock(LocalDateTime.of(2026, 12, 16, 23, 55));
		StopDetailActivity detail = Robolectric.buildActivity(StopDetailActivity.class).setup().get();
		View noData = detail.findViewById(R.id.noDataLayout);
		AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);

		// The title acts as the back control and finishes the activity.
		detail.findViewById(R.id.titleStopDetail).performClick();
		assertTrue(detail.isFinishing());
	}
}
