/*
 * Tests the nearby-stops map tab. A GPS fix starts a stop lookup on the transit server, the stops
 * appear as a StopBalloonOverlay, and the centre and AR buttons become visible. A fix far from any
 * stop gives the no-stops toast, disabled location providers give a settings popup, and a
 * disconnected network gives the no-connection popup. Each test sets its device state (camera
 * feature, providers or network) before the activity starts or before the fix arrives.
 */
package com.zalrevo.tub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.zalrevo.components.arv2.ARActivity;
import com.zalrevo.components.arv2.ARController;
import com.zalrevo.tub.ui.maps.StopBalloonOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearMapActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = AppHost.launch();
	}

	private NearMapActivity open() {
		return AppHost.openTab(main, R.string.TAB_NEARBY, NearMapActivity.class);
	}

	/**
	 * Returns the first StopBalloonOverlay on the map, or null when none was added; the tests read
	 * null as "no stops pinned".
	 */
	private static StopBalloonOverlay pins(NearMapActivity near) {
		for (Overlay overlay : ((MapView) near.findViewById(R.id.mapview)).getOverlays()) {
			if (overlay instanceof StopBalloonOverlay) {
				return (StopBalloonOverlay) overlay;
			}
		}
		return null;
	}

	@Test
	public void aFixNearStopsPinsThemAndTheArButtonOpensTheArView() {
		// The camera feature is set on the package manager before the tab's activity is built.
		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		NearMapActivity near = open();
		// Before any fix, the screen shows the getting-location toast and keeps the centre button
		// hidden.
		assertEquals(near.getString(R.string.LABEL_GETTING_LOCATION), ShadowToast.getTextOfLatestToast());
		View center = near.findViewById(R.id.centerMapImageButton);
		assertEquals(View.GONE, center.getVisibility());

		AppHost.fix(near, 41.5518, -8.4229);
		// Stops are fetched in the background after the fix, so the test polls until the overlay
		// exists.
		AppHost.waitFor(() -> pins(near) != null);
		assertEquals(4, pins(near).size());
		assertEquals("Avenida Central", pins(near).getItem(0).getTitle());
		assertEquals(View.VISIBLE, center.getVisibility());
		View ar = near.findViewById(R.id.arImageButton);
		assertEquals(View.VISIBLE, ar.getVisibility());

		// Clicking AR passes the current fix to the ARController singleton and starts ARActivity.
		// processData is called directly so the four stops become bitmap points without ARActivity
		// running.
		ar.performClick();
		assertEquals(41.5518, ARController.getInstance().getMyPosition().getPoint().getLatitude(), 1e-6);
		ARController.getInstance().processData();
		assertEquals(4, ARController.getInstance().getBitmapPoint().size());
		assertNotNull(ARController.getInstance().getDrawables().getCompass());
		Intent next = shadowOf(near).getNextStartedActivity();
		assertEquals(ARActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aFixFarFromEveryStopShowsTheNoStopsToast() {
		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		NearMapActivity near = open();
		AppHost.fix(near, 41.1496, -8.6110);
		// The toast only appears after the background lookup, so the wait polls the latest toast
		// text.
		AppHost.waitFor(() -> near.getString(R.string.NO_STOPS_NEAR_LOCATION_WARNING).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, pins(near));
		assertEquals(View.GONE, near.findViewById(R.id.arImageButton).getVisibility());
	}

	@Test
	public void withLocationOffThePopupOffersTheLocationSettings() {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(main.getString(R.string.TAB_NEARBY))).getContentAsIntent();
		// The activity is only created here, not started, so both providers can be turned off
		// before start and resume run the location check that shows the popup.
		ActivityController<NearMapActivity> controller = Robolectric.buildActivity(NearMapActivity.class, intent).create();
		LocationManager location = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		NearMapActivity near = controller.start().resume().visible().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(near.getString(R.string.POPUP_LOCATION_TITLE), shadowOf(dialog).getTitle().toString());
		// The looper is idled after the click so that any posted work runs before the started
		// intent is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(near).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutNetworkAFixShowsTheNoConnectionPopup() {
		NearMapActivity near = open();
		ConnectivityManager connectivity = (ConnectivityManager) near.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Installs a disconnected Wi-Fi network as the active one; the popup is checked right
		// after the fix, whose looper idle is enough for it to show.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		AppHost.fix(near, 41.5518, -8.4229);

		assertEquals(near.getString(R.string.POPUP_WARNING_NO_SERVER_CONNECTION), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Without a connection, no stop overlay is added.
		assertEquals(null, pins(near));
	}
}
