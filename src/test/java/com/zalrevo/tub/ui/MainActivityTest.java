/*
 * Launches the app once and checks the tab wiring and the shared request setup. Each of the four
 * tab labels must map to a spec whose content intent names the matching activity. The RequestAPI
 * singleton must hold the launched activity as its context, the policy that requires a connection,
 * and a cache.
 */
package com.zalrevo.tub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.api.request.policy.RequestPolicyAlwaysWhenHaveInternetConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsFourTabsAndSetsUpRequests() throws Exception {
		MainActivity main = AppHost.launch();

		TabHost tabHost = main.getTabHost();
		int[] labels = { R.string.TAB_ROUTES, R.string.TAB_NEARBY, R.string.TAB_DIRECTIONS, R.string.TAB_ALERTS };
		Class<?>[] screens = { RoutesActivity.class, NearMapActivity.class, DirectionsActivity.class, AlertsActivity.class };
		// Labels and screens are paired by index, so both arrays must keep the same order and hold
		// four entries.
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(main.getString(labels[i]));
			assertNotNull(spec);
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}

		// These checks depend on launch having configured the singleton; a test that uses
		// RequestAPI without launching the app would see other state.
		assertEquals(main, RequestAPI.getInstance().getContext());
		assertEquals(RequestPolicyAlwaysWhenHaveInternetConnection.class, RequestAPI.getInstance().getPolicy().getClass());
		assertNotNull(RequestAPI.getInstance().getCache());
	}
}
