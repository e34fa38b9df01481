/*
 * Drives the AR activity under Robolectric with shadow sensors, camera and location. setUp places
 * the user on the first of four stops in the ARController singleton and installs the pin, location
 * and compass drawables. Each test then reads what the camera, list and map views show.
 * Accelerometer events choose the mode: gravity on x gives the camera view, on y the list and on z
 * the map, the last two only when enabled. tearDown resets the static switches
 * ARActivity.ENABLELIST, ENABLEMAP and PaintPoint.fakecompass, which outlive a single test.
 */
package com.zalrevo.components.arv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.zalrevo.components.arv2.maps.PointBalloonOverlay;
import com.zalrevo.components.arv2.objects.BitmapPoint;
import com.zalrevo.components.arv2.objects.PointLocation;
import com.zalrevo.components.arv2.objects.PointMap;
import com.zalrevo.components.arv2.paintCore.PaintPoint;
import com.zalrevo.components.arv2.utils.UIView;
import com.zalrevo.tub.ui.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ARActivityTest {

	private Sensor accelerometer;
	private Sensor magnetometer;

	/** The user at Avenida Central and four stops, with the drawables, as the nearby screen sets them. */
	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		PointMap me = new PointMap();
		// The user shares the first stop's latitude and longitude, so that stop is 0 m away.
		me.setPoint(new PointLocation(41.5518, -8.4229, 0));
		ARController.getInstance().setMyPosition(me);
		ARController.getInstance().setPoints(Arrays.asList(
				new PointMap("S01", "Avenida Central", "Avenida Central, junto ao jardim", "1", new PointLocation(41.5518, -8.4229, 190)),
				new PointMap("S02", "Praça da República", "Praça da República (Arcada)", "1", new PointLocation(41.5508, -8.4216, 188)),
				new PointMap("S03", "Sé", "Rua D. Paio Mendes", "1", new PointLocation(41.5500, -8.4270, 195)),
				new PointMap("S10", "São Vicente", "Largo de São Vicente", "1", new PointLocation(41.5560, -8.4230, 192))));
		ARController.getInstance().getDrawables().setPoint((BitmapDrawable) app.getResources().getDrawable(R.drawable.pin));
		ARController.getInstance().getDrawables().setLocation((BitmapDrawable) app.getResources().getDrawable(R.drawable.ic_launcher));
		ARController.getInstance().getDrawables().setCompass((BitmapDrawable) app.getResources().getDrawable(R.drawable.compass));

		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The shadow sensors are registered with the manager so that the activity can find them
		// and listen to them.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(magnetometer);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers one back-facing camera with id 0; the camera test checks that this id was
		// opened.
		ShadowCamera.addCameraInfo(0, back);
	}

	@After
	public void tearDown() {
		// Restoring the static switches keeps one test's modes from leaking into the next.
		ARActivity.ENABLELIST = false;
		ARActivity.ENABLEMAP = false;
		PaintPoint.fakecompass = false;
	}

	private void send(ARActivity ar, Sensor sensor, float x, float y, float z) {
		SensorManager sensors = (SensorManager) ar.getSystemService(Context.SENSOR_SERVICE);
		// Delivers one three-value reading from the given sensor to every listener registered with
		// the manager.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z }).setTimestamp(1).build());
	}

	/**
	 * Finds the AR point for a stop by name, or returns null when none matches.
	 */
	private static BitmapPoint point(String name) {
		for (BitmapPoint point : ARController.getInstance().getBitmapPoint()) {
			if (point.getStop().getName().equals(name)) {
				return point;
			}
		}
		return null;
	}

	@Test
	public void theCameraPreviewRunsUnderTheRealityViewWhichPaintsThePointsAhead() {
		ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
		ViewGroup cam = ar.findViewById(R.id.contentCam);
		assertTrue(cam.getChildAt(0) instanceof CameraView);
		assertTrue(cam.getChildAt(1) instanceof RealityView);
		// The surface callbacks are fired by hand with the view's holder, which makes CameraView
		// open the camera.
		for (SurfaceHolder.Callback callback : shadowOf((CameraView) cam.getChildAt(0)).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(((CameraView) cam.getChildAt(0)).getHolder());
		}
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		send(ar, accelerometer, 9.8f, 0.3f, 1.0f);
		send(ar, magnetometer, 0f, 20f, -40f);
		// An accelerometer and magnetometer pair yields a heading that the controller's compass
		// must match.
		assertEquals(RealityView.rawCompass, ARController.getInstance().getCompass(), 0.01);
		assertEquals(ARController.ActualActivity.CAMVIEW, ARController.getInstance().actualActivity);

		// With fakecompass on and heading 0, the view faces north. The stop on the user's spot and
		// São Vicente to the north are painted, but the two stops to the south are not.
		PaintPoint.fakecompass = true;
		ARController.getInstance().setCompass(0);
		RealityView reality = (RealityView) cam.getChildAt(1);
		reality.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		TreeSet<String> painted = new TreeSet<>();
		// matrix holds the points the last draw painted, and a TreeSet sorts their names so the
		// expected string is stable.
		for (BitmapPoint point : reality.matrix) {
			painted.add(point.getStop().getName());
		}
		assertEquals("[Avenida Central, São Vicente]", painted.toString());
	}

	@Test
	public void tiltingSwitchesBetweenCameraListAndMapOnlyWhenEnabled() {
		ActivityController<ARActivity> first = Robolectric.buildActivity(ARActivity.class).setup();
		ARActivity plain = first.get();
		// Without the switches, tilting to y leaves the list hidden.
		send(plain, accelerometer, 0, 9.8f, 0);
		assertEquals(View.GONE, plain.findViewById(R.id.contentList).getVisibility());
		first.pause();

		ARActivity.ENABLELIST = true;
		ARActivity.ENABLEMAP = true;
		ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
		// Gravity on y shows the list, gravity on z swaps it for the map, and gravity on x returns
		// to the camera mode.
		send(ar, accelerometer, 0, 9.8f, 0);
		assertEquals(View.VISIBLE, ar.findViewById(R.id.contentList).getVisibility());
		send(ar, accelerometer, 0, 0, 9.8f);
		assertEquals(View.VISIBLE, ar.findViewById(R.id.contentMap).getVisibility());
		assertEquals(View.GONE, ar.findViewById(R.id.contentList).getVisibility());
		send(ar, accelerometer, 9.8f, 0, 0);
		assertEquals(View.GONE, ar.findViewById(R.id.contentMap).getVisibility());
		assertEquals(ARController.ActualActivity.CAMVIEW, ARController.getInstance().actualActivity);
	}

	private static void layOut(ARActivity ar) {
		View root = ar.getWindow().getDecorView();
		// Measures and lays out the whole window at 320 by 470 so the list creates the row views
		// that the GPS test reads as children.
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 470);
	}

	@Test
	public void aGpsFixMovesTheOwnPositionAndEveryViewFollows() {
		ARActivity.ENABLELIST = true;
		ARActivity.ENABLEMAP = true;
		ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
		// Before any fix, the user stands on this stop.
		assertEquals("0 m", ARController.processDistance(point("Avenida Central").getDistance()));
		RealityView reality = (RealityView) ((ViewGroup) ar.findViewById(R.id.contentCam)).getChildAt(1);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		PaintPoint.fakecompass = true;
		ARController.getInstance().setCompass(0);
		// The view draws once in camera mode, then switches to list mode and is laid out before
		// the fix arrives.
		send(ar, accelerometer, 9.8f, 0, 0);
		reality.draw(canvas);
		send(ar, accelerometer, 0, 9.8f, 0);
		layOut(ar);

		// The fix lies 0.0022 degrees of latitude north of the start. At about 111,320 m per
		// degree that is about 245 m, the new distance to Avenida Central.
		AppHost.fix(ar, 41.5540, -8.4229);
		assertEquals(41.5540, ARController.getInstance().getMyPosition().getPoint().getLatitude(), 1e-9);
		layOut(ar);
		ListView list = ar.findViewById(R.id.contentList).findViewById(R.id.listView);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.label1)).getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.label2)).getText());
		}
		// Rows keep the stop order. São Vicente, north of the start, drops from 467 m to 223 m,
		// because 0.0020 degrees of latitude is about 223 m.
		assertEquals("[Avenida Central 245 m, Praça da República 372 m, Sé 561 m, São Vicente 223 m]", rows.toString());

		// Back in camera mode, the same two stops are painted, now with the updated distances.
		send(ar, accelerometer, 9.8f, 0, 0);
		reality.draw(canvas);
		TreeSet<String> painted = new TreeSet<>();
		for (BitmapPoint point : reality.matrix) {
			painted.add(point.getStop().getName() + " " + ARController.processDistance(point.getDistance()));
		}
		assertEquals("[Avenida Central 245 m, São Vicente 223 m]", painted.toString());

		MapView map = (MapView) ((ViewGroup) ar.findViewById(R.id.contentMap).findViewById(R.id.content)).getChildAt(0);
		// The map's second overlay holds the user's pin, now at 41.5540, which is 41554000 in E6.
		assertEquals(41554000, ((PointBalloonOverlay) map.getOverlays().get(1)).getItem(0).getPoint().getLatitudeE6());
	}

	@Test
	public void listModeListsThePointsAndARowOpensARouteToIt() {
		ARActivity.ENABLELIST = true;
		ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
		ListView list = ar.findViewById(R.id.contentList).findViewById(R.id.listView);
		// There is one row per stop in setPoints order, so index 3 is São Vicente.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("São Vicente", ((TextView) row.findViewById(R.id.label1)).getText().toString());
		// The start lies 0.0042 degrees of latitude south of São Vicente, about 467 m.
		assertEquals("467 m", ((TextView) row.findViewById(R.id.label2)).getText().toString());

		list.performItemClick(row, 3, 3);
		Intent maps = shadowOf(ar).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// The daddr parameter holds the stop's coordinates as printed doubles, so 41.5560 becomes
		// 41.556.
		assertEquals("41.556,-8.423", maps.getData().getQueryParameter("daddr"));
	}

	@Test
	public void mapModeShowsAPinPerPointAndOneForTheOwnPosition() {
		ARActivity.ENABLEMAP = true;
		ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
		MapView map = (MapView) ((ViewGroup) ar.findViewById(R.id.contentMap).findViewById(R.id.content)).getChildAt(0);
		List<Integer> sizes = new ArrayList<>();
		for (Overlay overlay : map.getOverlays()) {
			sizes.add(((PointBalloonOverlay) overlay).size());
		}
		// The stop pins come first, in their own overlay, and the user's pin follows in a second
		// overlay.
		assertEquals(Arrays.asList(4, 1), sizes);
		// Item 1 is the second stop, so pins keep the stops' order and use their names as titles.
		assertEquals("Praça da República", ((PointBalloonOverlay) map.getOverlays().get(0)).getItem(1).getTitle());
	}

	@Test
	public void theCompassFollowsAHeadingThatCrossesNorth() {
		SmoothCompass compass = new SmoothCompass();
		compass.putValue(10);
		compass.putValue(10);
		compass.putValue(350);
		// A plain mean of 10, 10 and 350 would be about 123, but the expected heading is 350.
		assertEquals(350, compass.getCompass(), 0.01);
	}

	@Test
	public void closingTheViewStopsItsGpsUpdates() {
		ActivityController<ARActivity> controller = Robolectric.buildActivity(ARActivity.class).setup();
		LocationManager location = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		// One GPS listener is registered while the activity runs, and none remains after pause,
		// stop and destroy.
		assertEquals(1, shadowOf(location).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(location).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}

	@Test
	public void theMapSwitchShowsTheMapLayout() {
		ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
		ViewGroup container = ar.findViewById(R.id.contentMap);
		// Switching fills the container with a layout that has a content view.
		UIView.changeToMapView(ar, container);
		assertNotNull(container.getChildAt(0).findViewById(R.id.content));
	}
}
