/*
 * Drives the routes tab of a launched MainActivity under Robolectric and checks what it shows: the
 * loaded list, search filtering, the no-connection view with retry, opening a route's map, and a
 * reload that comes from the request cache once the server is stopped. Each test opens the tab and
 * waits for a view to turn visible before it asserts, because that view appears only after loading
 * ends. names flattens the list adapter into one string so a whole list can be compared in a
 * single assertion.
 */
package com.zalrevo.tub.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.ui.controllers.UIController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RoutesActivityTest {

	/**
	 * Launched again by setUp before each test, so no test sees another test's activity.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = AppHost.launch();
	}

	private RoutesActivity openLoaded() {
		RoutesActivity routes = AppHost.openTab(main, R.string.TAB_ROUTES, RoutesActivity.class);
		ListView list = routes.findViewById(R.id.listView);
		// The list turns visible only once the routes have loaded, so the tests below can read the
		// adapter right away.
		AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE);
		return routes;
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Reads from the adapter, not from the visible rows, so items scrolled off screen count
		// too; an empty adapter gives "".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((Route) list.getAdapter().getItem(i)).getName()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void listsTheRoutesAndSearchNarrowsByNameOrDescription() {
		RoutesActivity routes = openLoaded();
		ListView list = routes.findViewById(R.id.listView);
		assertEquals("2 7 43 99", names(list));

		EditText search = routes.findViewById(R.id.search);
		// Route 7 is matched by this text, which is not its name, so search also looks at the
		// description.
		search.setText("bom jesus");
		assertEquals("7", names(list));
		// The spaces around the query are trimmed before matching, and "43" does not match "2",
		// "7" or "99".
		search.setText(" 43 ");
		assertEquals("43", names(list));
		search.setText("");
		assertEquals("2 7 43 99", names(list));
	}

	@Test
	public void withoutNetworkShowsNoConnectionAndRetryReloads() {
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connected state can be put back before the retry.
		NetworkInfo wifi = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		RoutesActivity routes = AppHost.openTab(main, R.string.TAB_ROUTES, RoutesActivity.class);
		View noConnection = routes.findViewById(R.id.noConnectionLayout);
		AppHost.waitFor(() -> noConnection.getVisibility() == View.VISIBLE);

		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		routes.findViewById(R.id.retryButton).performClick();
		ListView list = routes.findViewById(R.id.listView);
		AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE);
		// After a successful retry the no-connection layout is hidden again and all four routes
		// are listed.
		assertEquals(View.GONE, noConnection.getVisibility());
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void tappingARouteOpensItsMap() {
		RoutesActivity routes = openLoaded();
		ListView list = routes.findViewById(R.id.listView);
		// Position 1 is the second route in the sorted list, "7", and the id argument is not
		// checked here.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

		assertEquals("7", UIController.getInstance().getActualRoute().getName());
		Intent next = shadowOf(routes).getNextStartedActivity();
		assertEquals(RouteMapActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withTheServerStoppedAReloadComesFromTheRequestCache() throws Exception {
		openLoaded();
		// Waiting for a cache entry first ensures the second load has something to read once the
		// server is down.
		AppHost.waitFor(() -> RequestAPI.getInstance().getCache().countEntries() > 0);
		AppHost.stopServer();
		try {
			RoutesActivity again = openLoaded();
			assertEquals("2 7 43 99", names(again.findViewById(R.id.listView)));
		} finally {
			// Restarts the server even when the assertion fails, so the next test has a server to
			// talk to.
			AppHost.server();
		}
	}
}
