package com.zalrevo.tub.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TabHost;

import java.io.IOException;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import transitapi.TransitApiServer;

/**
 * The host's part in tests: the transit stand-in on a loopback port (tub.endpoint points at it),
 * the launcher, and the activity a tab would start.
 */
public final class AppHost {

	/** Wednesday 16 December 2026, 08:10 local time. */
	public static final LocalDateTime WEDNESDAY_MORNING = LocalDateTime.of(2026, 12, 16, 8, 10);

	private static TransitApiServer server;
	private static int port;

	public static TransitApiServer server() throws IOException {
		if (server == null) {
			server = new TransitApiServer(port);
			port = server.getPort();
			System.setProperty("tub.endpoint", server.getEndpoint());
		}
		setClock(WEDNESDAY_MORNING);
		return server;
	}

	public static void setClock(LocalDateTime time) {
		server.setClock(Clock.fixed(time.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
	}

	public static void stopServer() {
		server.stop();
		server = null;
	}

	public static MainActivity launch() throws IOException {
		server();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Builds the activity of a tab from its intent, as the real TabHost would. */
	public static <T extends Activity> T openTab(MainActivity main, int label, Class<T> type) {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(main.getString(label));
		Intent intent = shadowOf(spec).getContentAsIntent();
		assertTrue(intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A GPS fix at the given place, as the device would report it. */
	public static void fix(Activity activity, double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
