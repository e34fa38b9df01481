/*
 * Tests the directions tab, whose origin and destination come from a GPS fix, a typed search
 * answered by KnownPlacesGeocoder, or a long press on the map, and the maps view intent that the
 * directions button starts from them. The geocoder shadow is installed through Config, and its
 * static place list is reset in setUp, so each test sets its answers before the search or press
 * that reads them. Helpers open the maps intent, compare coordinates within a tolerance, count
 * direction pins, and long-press the map until a balloon view appears.
 */
package com.zalrevo.tub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.zalrevo.tub.ui.maps.DirectionsBalloonOverlay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KnownPlacesGeocoder.class)
public class DirectionsActivityTest {

	private DirectionsActivity directions;
	private EditText origin;
	private EditText destination;

	@Before
	public void setUp() throws Exception {
		// The list is static and outlives a test; without this reset, an earlier test's places
		// would answer this test's searches.
		KnownPlacesGeocoder.places = new ArrayList<>();
		MainActivity main = AppHost.launch();
		directions = AppHost.openTab(main, R.string.TAB_DIRECTIONS, DirectionsActivity.class);
		origin = directions.findViewById(R.id.inputorigin);
		destination = directions.findViewById(R.id.inputdestination);
	}

	/**
	 * The click must start an ACTION_VIEW intent; its data URI is returned so callers can read the
	 * saddr and daddr query parameters.
	 */
	private Uri openMaps() {
		directions.findViewById(R.id.directionsbutton).performClick();
		Intent intent = shadowOf(directions).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData();
	}

	/**
	 * Compares "lat,lon" strings by number to five decimals, so formatting differences don't
	 * matter; for example "41.5545,-8.377" matches "41.554500,-8.377000". Both strings need a
	 * comma, or indexing the split array throws.
	 */
	private static void assertPlace(String expected, String actual) {
		String[] e = expected.split(",");
		String[] a = actual.split(",");
		assertEquals(Double.parseDouble(e[0]), Double.parseDouble(a[0]), 1e-5);
		assertEquals(Double.parseDouble(e[1]), Double.parseDouble(a[1]), 1e-5);
	}

	/**
	 * Counts DirectionsBalloonOverlay instances on the map, so it measures overlays added, not
	 * items inside one overlay.
	 */
	private int pins() {
		int pins = 0;
		for (Overlay overlay : ((MapView) directions.findViewById(R.id.mapview)).getOverlays()) {
			pins += overlay instanceof DirectionsBalloonOverlay ? 1 : 0;
		}
		return pins;
	}

	@Test
	public void theFirstFixAndAChosenAddressGiveTheRoute() {
		AppHost.fix(directions, 41.5518, -8.4229);
		// The first fix on its own fills the origin field with the user-location label.
		assertEquals(directions.getString(R.string.LABEL_USER_LOCATION), origin.getText().toString());

		KnownPlacesGeocoder.places = Arrays.asList(KnownPlacesGeocoder.place("Bom Jesus do Monte", "Tenões, Braga", 41.5545, -8.377),
				KnownPlacesGeocoder.place("Rua do Bom Jesus", "Braga", 41.55, -8.42));
		destination.setText("Bom Jesus");
		// Sending IME_ACTION_DONE starts the geocoding search; the choice dialog only appears
		// after background work, hence the wait.
		destination.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, list.getListView().getAdapter().getCount());
		// Each choice row shows the address lines joined with ", ".
		assertEquals("Bom Jesus do Monte, Tenões, Braga", list.getListView().getAdapter().getItem(0).toString());
		shadowOf(list).clickOnItem(0);

		assertEquals("Bom Jesus do Monte", destination.getText().toString());
		// Picking a result adds one direction pin; the route then uses the fix as start and the
		// chosen address's coordinates as end.
		assertEquals(1, pins());
		Uri maps = openMaps();
		assertEquals("maps.google.com", maps.getHost());
		assertPlace("41.5518,-8.4229", maps.getQueryParameter("saddr"));
		assertPlace("41.5545,-8.377", maps.getQueryParameter("daddr"));
	}

	@Test
	public void aSearchWithNoMatchShowsNotFound() {
		origin.setText("Nowhere");
		origin.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// With an empty place list, the search ends in the not-found dialog and adds no pin.
		assertEquals(directions.getString(R.string.POPUP_DIRECTION_NOTFOUND), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, pins());
	}

	/**
	 * Holds the pointer down past the system long-press timeout by advancing the paused main
	 * looper, then lifts it. The wait ends once the map has exactly one child view, and that child
	 * is returned as the balloon.
	 */
	private ViewGroup longPress(MapView map, int x, int y) {
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		map.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		AppHost.waitFor(() -> map.getChildCount() == 1);
		return (ViewGroup) map.getChildAt(0);
	}

	@Test
	public void aLongPressDropsAPinWhoseBalloonSetsOriginOrDestination() {
		MapView map = directions.findViewById(R.id.mapview);
		KnownPlacesGeocoder.places = Arrays.asList(KnownPlacesGeocoder.place("Rua do Souto", "Braga", 41.5512, -8.4237));
		ViewGroup balloon = longPress(map, map.getWidth() / 2, map.getHeight() / 2);
		assertEquals("Rua do Souto", ((TextView) balloon.getChildAt(0)).getText().toString());
		assertEquals(1, pins());

		// Clicking the balloon opens a choice list; item 1 makes the pinned place the destination.
		balloon.performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(directions.getString(R.string.POPUP_DIRECTION_BUTTON_DESTINATION), choice.getListView().getAdapter().getItem(1).toString());
		shadowOf(choice).clickOnItem(1);
		assertEquals("Rua do Souto", destination.getText().toString());
		// The pin was pressed at the map centre, so the destination must be the centre's E6 values
		// divided by a million.
		assertPlace(map.getMapCenter().getLatitudeE6() / 1e6 + "," + map.getMapCenter().getLongitudeE6() / 1e6, openMaps().getQueryParameter("daddr"));

		KnownPlacesGeocoder.places = new ArrayList<>();
		// With no known places, the balloon title has two comma-separated parts, the first of
		// which parses as a number, so the title shows raw coordinates.
		ViewGroup unnamed = longPress(map, 10, 10);
		assertNotNull(unnamed);
		String title = ((TextView) unnamed.getChildAt(0)).getText().toString();
		assertEquals(2, title.split(", ").length);
		Double.parseDouble(title.split(", ")[0]);
	}

	@Test
	public void myLocationAsDestinationLeavesAChosenOrigin() {
		MapView map = directions.findViewById(R.id.mapview);
		AppHost.fix(directions, 41.5518, -8.4229);
		KnownPlacesGeocoder.places = Arrays.asList(KnownPlacesGeocoder.place("Rua do Souto", "Braga", 41.5512, -8.4237));
		// Reads the point under that pixel before the press so the origin coordinates can be
		// checked afterwards.
		GeoPoint pressed = map.getProjection().fromPixels(10, 10);
		longPress(map, 10, 10).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Rua do Souto", origin.getText().toString());

		// Converts the fix position, in E6 microdegrees, to screen pixels so the tap lands on the
		// user-location marker.
		Point me = map.getProjection().toPixels(new GeoPoint(41551800, -8422900), null);
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, me.x, me.y, 0));
		// The 50 ms between down and up is below the long-press timeout, so this tap opens the
		// marker's choice dialog rather than dropping a new pin.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, me.x, me.y, 0));
		// Item 1 puts the user location in the destination; the origin picked from the pin stays,
		// and its coordinates become saddr.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Rua do Souto", origin.getText().toString());
		assertEquals(directions.getString(R.string.LABEL_USER_LOCATION), destination.getText().toString());
		assertPlace(pressed.getLatitudeE6() / 1e6 + "," + pressed.getLongitudeE6() / 1e6, openMaps().getQueryParameter("saddr"));
	}

	@Test
	public void aLaterFixKeepsTheChosenPlaces() {
		AppHost.fix(directions, 41.5518, -8.4229);
		KnownPlacesGeocoder.places = Arrays.asList(KnownPlacesGeocoder.place("Estação de Braga", "Largo da Estação", 41.548, -8.4345));
		origin.setText("Estação");
		origin.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		// A second fix elsewhere must not overwrite an origin picked from search, nor fill the
		// empty destination.
		AppHost.fix(directions, 41.5543, -8.4229);
		assertEquals("Estação de Braga", origin.getText().toString());
		assertEquals("", destination.getText().toString());
	}

	@Test
	public void clearButtonsEmptyTheFieldsAndTypedTextGoesToTheMapsApp() {
		origin.setText("Sé");
		destination.setText("Hospital");
		Uri maps = openMaps();
		// Typed text with no place chosen is sent as it is, with the app's city and country suffix
		// appended.
		assertEquals("Sé, Braga, Portugal", maps.getQueryParameter("saddr"));
		assertEquals("Hospital, Braga, Portugal", maps.getQueryParameter("daddr"));

		directions.findViewById(R.id.originRemove).performClick();
		directions.findViewById(R.id.destinationRemove).performClick();
		assertEquals("", origin.getText().toString());
		assertEquals("", destination.getText().toString());
	}
}
