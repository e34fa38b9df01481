/*
 * Tests the route map screen. A route set on the UIController singleton is opened, and the
 * activity loads the next trip's stops, shape and departure times from the transit server. The
 * tests then drive the times bar, the sliding drawer's schedule and option panels, and bus mode.
 * Every load ends with the progress bar gone, so the helpers wait for that before reading views.
 * Touch helpers send down and up events to the drawer or the map so hit testing runs as it would
 * on a device. Some tests swap in an inline AsyncTask executor to control when background results
 * arrive relative to clicks.
 */
package com.zalrevo.tub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.zalrevo.api.request.RequestAPI;
import com.zalrevo.tub.core.datamanager.TripManager;
import com.zalrevo.tub.core.datamodel.Route;
import com.zalrevo.tub.ui.controllers.UIController;
import com.zalrevo.tub.ui.maps.CustomRouteSegmentOverlay;
import com.zalrevo.tub.ui.maps.StopBalloonOverlay;
import com.zalrevo.tub.ui.maps.VehicleBalloonOverlay;

import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RouteMapActivityTest {

	@Before
	public void setUp() throws Exception {
		// Starts the server and resets its clock to the fixed default for each test; each test
		// builds the activity itself through open.
		AppHost.launch();
	}

	/**
	 * Only id, name and description are set; the activity loads the rest of the route from the
	 * server.
	 */
	private static RouteMapActivity open(String name, String description) {
		Route route = new Route();
		route.setId(name);
		route.setName(name);
		route.setDescription(description);
		// The activity reads its route from this singleton, so the route must be set before the
		// activity is built.
		UIController.getInstance().setActualRoute(route);
		RouteMapActivity map = Robolectric.buildActivity(RouteMapActivity.class).setup().get();
		waitLoaded(map);
		return map;
	}

	/**
	 * The progress bar goes GONE when a load finishes; waiting for it keeps later reads from
	 * seeing the previous trip's views.
	 */
	private static void waitLoaded(RouteMapActivity map) {
		View progress = map.findViewById(R.id.mapProgressBar);
		AppHost.waitFor(() -> progress.getVisibility() == View.GONE);
	}

	/**
	 * Returns the first overlay of the given class, or null; tests read null as "this mode removed
	 * it".
	 */
	private static <T extends Overlay> T overlay(RouteMapActivity map, Class<T> type) {
		for (Overlay overlay : ((MapView) map.findViewById(R.id.mapview)).getOverlays()) {
			if (type.isInstance(overlay)) {
				return type.cast(overlay);
			}
		}
		return null;
	}

	/**
	 * The scroll view holds a single LinearLayout whose children are the departure-time buttons.
	 */
	private static LinearLayout times(RouteMapActivity map) {
		return (LinearLayout) ((HorizontalScrollView) map.findViewById(R.id.timesHorizontalScrollView)).getChildAt(0);
	}

	private static String text(RouteMapActivity map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	/** A tap on a handle button, delivered to the drawer as the screen would. */
	private static void tapThroughTheDrawer(RouteMapActivity map, int button) {
		SlidingDrawer drawer = map.findViewById(R.id.slidingDrawer);
		View handle = drawer.getHandle();
		View target = map.findViewById(button);
		// Aims at the button's centre in drawer coordinates: the handle's offset plus the button's
		// offset inside it. For example, a handle top of 700 with a button top of 10 and height 40
		// gives a y of 730.
		float x = handle.getLeft() + target.getLeft() + target.getWidth() / 2f;
		float y = handle.getTop() + target.getTop() + target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling lets the drawer's open or close callbacks run before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on the i-th pin of a balloon overlay, as the screen would deliver it. */
	private static void tapPin(RouteMapActivity map, BalloonItemizedOverlay<?> pins, int i) {
		MapView mapView = map.findViewById(R.id.mapview);
		// Projects the item's geo point to screen pixels so the tap goes through the map's own hit
		// testing, not through the overlay directly.
		tapAt(mapView, mapView.getProjection().toPixels(pins.getItem(i).getPoint(), null));
	}

	/**
	 * The 50 ms between down and up keeps this a tap, shorter than the long-press timeout; the
	 * main looper is not idled here.
	 */
	private static void tapAt(MapView mapView, Point at) {
		long now = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
	}

	/**
	 * Throws if no dialog has been shown yet, because getLatestAlertDialog then gives null.
	 */
	private static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void openingARouteLoadsItsNextTripStopsShapeAndTimes() {
		RouteMapActivity map = open("2", "Estação - Universidade");

		assertEquals("Estação - Universidade", text(map, R.id.routeTitleTextView));
		// The route loads six stops, a shape and 35 departures. The button at index 4 is the next
		// departure after the default clock and starts out selected.
		assertEquals(6, overlay(map, StopBalloonOverlay.class).size());
		assertNotNull(overlay(map, CustomRouteSegmentOverlay.class));
		LinearLayout times = times(map);
		assertEquals(35, times.getChildCount());
		Button next = (Button) times.getChildAt(4);
		assertEquals("08:30", next.getText().toString());
		assertTrue(next.isSelected());
		// The defaults are the normal direction and weekdays.
		assertEquals(map.getString(R.string.BUTTON_DIRECTION_NORMAL), text(map, R.id.redDirectionNTextView));
		assertEquals(map.getString(R.string.LABEL_WEEKDAYS), text(map, R.id.redDaysNTextView));
	}

	@Test
	public void tappingAnotherTimeLoadsThatTrip() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		Button later = (Button) times(map).getChildAt(5);
		// Clicking another time loads that trip. The selection moves to the clicked button, and
		// the trip is cached under its GetTrip request and stored in TripManager.
		later.performClick();
		waitLoaded(map);

		assertTrue(later.isSelected());
		assertFalse(times(map).getChildAt(4).isSelected());
		assertNotNull(RequestAPI.getInstance().getCache().request("GetTrip.php?id=2_0_1_0900"));
		assertEquals("2_0_1_0900", TripManager.getTripById("2_0_1_0900").getTripId());
		assertEquals(6, overlay(map, StopBalloonOverlay.class).size());

		// Clicking the already selected time runs a load again and leaves it selected.
		later.performClick();
		waitLoaded(map);
		assertTrue(later.isSelected());
	}

	@Test
	public void aDirectionChosenWhileTheSchedulesLoadGetsItsOwnTable() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		// With the inline executor, background work runs at the click while its result waits for
		// the main looper. So the direction change lands between the schedule load and its
		// delivery, and the table must still follow the return direction.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		map.findViewById(R.id.schedulesToggleBtn).performClick();
		map.findViewById(R.id.optionsToggleBtn).performClick();
		map.findViewById(R.id.directionReturnButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		map.findViewById(R.id.schedulesToggleBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup first = (ViewGroup) ((LinearLayout) map.findViewById(R.id.tableBodyLinearLayout)).getChildAt(0);
		// In the return direction, the first block belongs to the other end of the route.
		assertEquals("Universidade", ((TextView) first.getChildAt(0).findViewById(R.id.headerTextView)).getText().toString());
	}

	@Test
	public void schedulesShowOneBlockPerStopAndExceptionsPopUp() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		// The drawer is opened by touch through the handle, so the drawer's own touch handling
		// decides whether it opens.
		tapThroughTheDrawer(map, R.id.schedulesToggleBtn);
		assertTrue(((SlidingDrawer) map.findViewById(R.id.slidingDrawer)).isOpened());
		LinearLayout table = map.findViewById(R.id.tableBodyLinearLayout);
		AppHost.waitFor(() -> table.getChildCount() > 0);

		// There is one block per stop: a header, a header-type view, then the time rows. The first
		// block reads departure and the last block reads arrival.
		assertEquals(6, table.getChildCount());
		ViewGroup first = (ViewGroup) table.getChildAt(0);
		assertEquals("Estação CP", ((TextView) first.getChildAt(0).findViewById(R.id.headerTextView)).getText().toString());
		assertEquals(map.getString(R.string.LABEL_DEPARTURE), ((TextView) first.getChildAt(1).findViewById(R.id.headerTypeTextView)).getText().toString());
		View firstRow = first.getChildAt(2);
		assertEquals("06:30", ((TextView) firstRow.findViewById(R.id.rowTextView)).getText().toString());
		ViewGroup last = (ViewGroup) table.getChildAt(5);
		assertEquals(map.getString(R.string.LABEL_ARRIVE), ((TextView) last.getChildAt(1).findViewById(R.id.headerTypeTextView)).getText().toString());
		assertEquals("06:52", ((TextView) last.getChildAt(2).findViewById(R.id.rowTextView)).getText().toString());

		// The exception icon marks a departure that has a note, and clicking the row shows the
		// note in a dialog.
		assertEquals(View.VISIBLE, firstRow.findViewById(R.id.rowExceptionIcon).getVisibility());
		firstRow.performClick();
		assertEquals("Does not run in August.", latestDialogMessage());
	}

	@Test
	public void optionsReloadTheTripWhenTheDrawerClosesOnceOnly() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		View options = map.findViewById(R.id.optionsToggleBtn);
		// The options panel is opened, day and direction are changed, then it is closed; the close
		// triggers a single reload with both changes.
		options.performClick();
		map.findViewById(R.id.saturdayButton).performClick();
		map.findViewById(R.id.directionReturnButton).performClick();
		options.performClick();
		waitLoaded(map);

		assertEquals(map.getString(R.string.BUTTON_DIRECTION_RETURN), text(map, R.id.redDirectionNTextView));
		assertEquals(map.getString(R.string.LABEL_SATURDAYS), text(map, R.id.redDaysNTextView));
		// The return direction on Saturdays has 16 departures; index 1 is the next one after the
		// clock.
		assertEquals(16, times(map).getChildCount());
		assertEquals("08:30", ((Button) times(map).getChildAt(1)).getText().toString());
		assertTrue(times(map).getChildAt(1).isSelected());

		times(map).getChildAt(5).performClick();
		waitLoaded(map);
		// Opening and closing the options with nothing changed must keep the chosen time at index
		// 5 selected.
		options.performClick();
		options.performClick();
		waitLoaded(map);
		assertTrue(times(map).getChildAt(5).isSelected());
	}

	@Test
	public void aFailedReloadAfterADayChangeKeepsTheLoadedDirection() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		View options = map.findViewById(R.id.optionsToggleBtn);
		options.performClick();
		map.findViewById(R.id.directionReturnButton).performClick();
		options.performClick();
		waitLoaded(map);

		// Stopping the server makes the following reload fail; the return direction loaded earlier
		// must stay selected afterwards.
		AppHost.stopServer();
		options.performClick();
		map.findViewById(R.id.saturdayButton).performClick();
		options.performClick();
		waitLoaded(map);
		assertTrue(map.findViewById(R.id.directionReturnButton).isSelected());
	}

	@Test
	public void aChosenTimeSurvivesADrawerCloseWithNoOptionChanged() {
		// A fixed time later than the default. After a time is picked, opening schedules and
		// switching back to routes must keep that button's label and its selection.
		AppHost.setClock(LocalDateTime.of(2026, 12, 19, 9, 0));
		RouteMapActivity map = open("2", "Estação - Universidade");
		times(map).getChildAt(4).performClick();
		waitLoaded(map);
		tapThroughTheDrawer(map, R.id.schedulesToggleBtn);
		tapThroughTheDrawer(map, R.id.routesToggleBtn);
		waitLoaded(map);
		assertEquals("11:00", ((Button) times(map).getChildAt(4)).getText().toString());
		assertTrue(times(map).getChildAt(4).isSelected());
	}

	@Test
	public void aRouteWithoutTripsShowsTheNoSchedulePopupAndRevertsTheOptions() {
		// This route has no trips on the server, so loading ends with the no-schedule popup, and
		// the day and direction buttons are disabled.
		RouteMapActivity map = open("99", "São João (festas)");

		assertEquals(map.getString(R.string.POPUP_NO_SCHEDULE), latestDialogMessage());
		map.findViewById(R.id.optionsToggleBtn).performClick();
		assertFalse(map.findViewById(R.id.weekdayButton).isEnabled());
		assertFalse(map.findViewById(R.id.directionNormalButton).isEnabled());
	}

	@Test
	public void theBusButtonShowsTheRunningBusesAndTheirShape() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		// Bus mode swaps the stop pins for a VehicleBalloonOverlay, keeps the shape, shows the
		// vehicle bar and disables the schedules toggle.
		map.findViewById(R.id.vehicleButton).performClick();
		AppHost.waitFor(() -> overlay(map, VehicleBalloonOverlay.class) != null);

		assertEquals(1, overlay(map, VehicleBalloonOverlay.class).size());
		assertEquals("201", overlay(map, VehicleBalloonOverlay.class).getItem(0).getTitle());
		assertNotNull(overlay(map, CustomRouteSegmentOverlay.class));
		assertEquals(null, overlay(map, StopBalloonOverlay.class));
		assertEquals(View.VISIBLE, map.findViewById(R.id.redBarVehicle).getVisibility());
		assertFalse(map.findViewById(R.id.schedulesToggleBtn).isEnabled());
		View root = map.getWindow().getDecorView();
		// Lays the window out at 480 by 800 pixels so that real view bounds exist for checking
		// that the vehicle bar ends above the map.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertTrue(map.findViewById(R.id.redBarVehicle).getBottom() <= map.findViewById(R.id.mapview).getTop());
	}

	@Test
	public void switchingModeClosesTheOtherModesBalloon() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		MapView mapView = map.findViewById(R.id.mapview);
		// A stop balloon is added as a child view of the map. Entering bus mode removes it, and
		// leaving bus mode removes a bus balloon in the same way.
		tapPin(map, overlay(map, StopBalloonOverlay.class), 0);
		assertEquals(1, mapView.getChildCount());
		map.findViewById(R.id.vehicleButton).performClick();
		AppHost.waitFor(() -> overlay(map, VehicleBalloonOverlay.class) != null);
		assertEquals(0, mapView.getChildCount());

		tapPin(map, overlay(map, VehicleBalloonOverlay.class), 0);
		assertEquals(1, mapView.getChildCount());
		map.findViewById(R.id.vehicleButton).performClick();
		assertEquals(0, mapView.getChildCount());
	}

	@Test
	public void leavingBusModeBeforeItsShapeArrivesKeepsTheRoute() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		// With the inline executor, both clicks happen before any result reaches the main looper;
		// the late vehicle result must not replace the stops once bus mode is off.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		map.findViewById(R.id.vehicleButton).performClick();
		map.findViewById(R.id.vehicleButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(null, overlay(map, VehicleBalloonOverlay.class));
		assertEquals(6, overlay(map, StopBalloonOverlay.class).size());
	}

	@Test
	public void aRouteWithoutShapesStillShowsItsStopsAndItsBuses() {
		// This route is loaded with no shape, and its stops and buses must still appear.
		AppHost.setClock(LocalDateTime.of(2026, 12, 16, 8, 20));
		RouteMapActivity map = open("7", "Sé - Bom Jesus");
		assertEquals(5, overlay(map, StopBalloonOverlay.class).size());

		map.findViewById(R.id.vehicleButton).performClick();
		AppHost.waitFor(() -> overlay(map, VehicleBalloonOverlay.class) != null);
		assertEquals("702", overlay(map, VehicleBalloonOverlay.class).getItem(0).getTitle());
		assertEquals(null, overlay(map, StopBalloonOverlay.class));
	}

	@Test
	public void clearedStopsAndBusesLeaveNoPinToTap() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		MapView mapView = map.findViewById(R.id.mapview);
		StopBalloonOverlay stops = overlay(map, StopBalloonOverlay.class);
		Point stop = mapView.getProjection().toPixels(stops.getItem(0).getPoint(), null);
		// The pin's pixel position is read before the overlay is cleared; a tap there afterwards
		// must open no balloon, for stops and buses alike.
		stops.clear();
		tapAt(mapView, stop);
		assertEquals(0, mapView.getChildCount());

		map.findViewById(R.id.vehicleButton).performClick();
		AppHost.waitFor(() -> overlay(map, VehicleBalloonOverlay.class) != null);
		VehicleBalloonOverlay buses = overlay(map, VehicleBalloonOverlay.class);
		Point bus = mapView.getProjection().toPixels(buses.getItem(0).getPoint(), null);
		buses.clear();
		tapAt(mapView, bus);
		assertEquals(0, mapView.getChildCount());
	}

	@Test
	public void withNoBusRunningTheNoBusPopupShowsAndTheRouteReturns() {
		// An early-hours clock with no bus running. The popup shows, the normal bar and the six
		// stop pins return, and the bus button is left unselected.
		AppHost.setClock(LocalDateTime.of(2026, 12, 16, 3, 0));
		RouteMapActivity map = open("2", "Estação - Universidade");
		map.findViewById(R.id.vehicleButton).performClick();
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals(map.getString(R.string.POPUP_NO_BUS), latestDialogMessage());
		assertEquals(View.VISIBLE, map.findViewById(R.id.redBarNormal).getVisibility());
		assertEquals(6, overlay(map, StopBalloonOverlay.class).size());
		assertFalse(map.findViewById(R.id.vehicleButton).isSelected());
	}

	@Test
	public void tappingAStopPinOpensItsBalloonAndTheBalloonOpensTheStop() {
		RouteMapActivity map = open("2", "Estação - Universidade");
		MapView mapView = map.findViewById(R.id.mapview);
		tapPin(map, overlay(map, StopBalloonOverlay.class), 0);

		assertEquals(1, mapView.getChildCount());
		ViewGroup balloon = (ViewGroup) mapView.getChildAt(0);
		assertEquals("Estação CP", ((TextView) balloon.getChildAt(0)).getText().toString());
		balloon.performClick();
		// Clicking the balloon stores the stop on UIController and starts StopDetailActivity.
		assertEquals("S04", UIController.getInstance().getActualStop().getId());
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(StopDetailActivity.class.getName(), next.getComponent().getClassName());
	}
}
