/*
 * Checks the shared utilities under Robolectric: plist parsing into maps and lists, null handling
 * when JSON dates are read, string resources, user preferences written to SharedPreferences, and
 * the IProcessManager job queue. The two queue tests share the static latch ran, which the Job's
 * process method counts down. A job that was serialized and rebuilt can still signal the test,
 * because a static field is not part of the serialized form. Each queue test enables the manager
 * with the internet check off and waits on latches, for at most 10 seconds each.
 */
package com.zalrevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrevo.tub.core.utils.Resources;
import com.zalrevo.tub.ui.AppHost;
import com.zalrevo.utils.plist.PlistManager;
import com.zalrevo.utils.progessmanager.IProcessInterface;
import com.zalrevo.utils.progessmanager.IProcessManager;
import com.zalrevo.utils.progessmanager.SharedObjectPreferences;
import com.zalrevo.utils.tools.UtilsJSON;
import com.zalrevo.utils.userpreferences.UserPreferences;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void plistBecomesNestedMaps() {
		String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
				+ "<key>name</key><string>TUB</string>"
				+ "<key>version</key><integer>3</integer>"
				+ "<key>server</key><dict><key>host</key><string>127.0.0.1</string><key>port</key><integer>8080</integer></dict>"
				+ "<key>tabs</key><array><string>Routes</string><string>Alerts</string></array>"
				+ "</dict></plist>";
		HashMap<String, Object> map = PlistManager.convertPlistToHashMapOfInputStream(new ByteArrayInputStream(plist.getBytes()));

		assertEquals("TUB", map.get("name"));
		// The expected value is an Integer, so the equality holds only if plist integers are read
		// as Integer and not as Long.
		assertEquals(3, map.get("version"));
		HashMap<?, ?> server = (HashMap<?, ?>) map.get("server");
		assertEquals("127.0.0.1", server.get("host"));
		assertEquals(8080, server.get("port"));
		// Arrays.asList is equal to any List that holds the same elements in the same order, so
		// the list type the parser uses does not matter.
		assertEquals(Arrays.asList("Routes", "Alerts"), map.get("tabs"));
	}

	@Test
	public void plistDictsInAnArrayKeepTheirOwnStrings() {
		String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
				+ "<key>stops</key><array><dict><key>name</key><string>Sé</string></dict><dict><key>name</key><string>Hospital</string></dict></array>"
				+ "<key>city</key><string>Braga</string>"
				+ "</dict></plist>";
		HashMap<String, Object> map = PlistManager.convertPlistToHashMapOfInputStream(new ByteArrayInputStream(plist.getBytes()));

		// Each dict in the array becomes its own map with its own name, and the key that follows
		// the array is still read at the top level.
		assertEquals("[{name=Sé}, {name=Hospital}]", map.get("stops").toString());
		assertEquals("Braga", map.get("city"));
	}

	@Test
	public void aJsonNullDateIsNull() throws Exception {
		// A JSON null gives null, not the fallback date passed as the third argument.
		assertNull(UtilsJSON.getDate(new JSONObject("{\"from\": null}"), "from", Date.valueOf("2026-12-01")));
	}

	@Test
	public void resourcesGiveLanguageJsonValuesAndEmptyForAMissingTag() throws Exception {
		// Launched first so that Resources can load its language values through the app.
		AppHost.launch();
		assertEquals("TUB", Resources.getInstance().getString(Resources.ResourceString.APP_NAME));
		assertEquals("No data found", Resources.getInstance().getString(Resources.ResourceString.TEXT_NODATAFOUND));
		// A tag with no value comes back as an empty string, not as null or an exception.
		assertEquals("", Resources.getInstance().getString(Resources.ResourceString.TEXT_EMAIL_LINK));
	}

	@Test
	public void userPreferencesKeepWhatWasSet() {
		Context app = RuntimeEnvironment.getApplication();
		UserPreferences.getInstance().Start(app, "settings");
		UserPreferences.getInstance().setString("origin", "Sé");
		UserPreferences.getInstance().setInteger("route", 43);
		UserPreferences.getInstance().setBoolean("gps", true);

		assertEquals("Sé", UserPreferences.getInstance().getString("origin", ""));
		assertEquals(43, UserPreferences.getInstance().getInteger("route", 0));
		assertTrue(UserPreferences.getInstance().getBoolean("gps", false));
		// Reading the "settings" file directly shows that the values were written through to
		// SharedPreferences. Mode 0 is MODE_PRIVATE.
		assertEquals("Sé", app.getSharedPreferences("settings", 0).getString("origin", ""));
	}

	/**
	 * Static so that copies of Job rebuilt from storage count down the same latch that the test
	 * waits on.
	 */
	static CountDownLatch ran;

	/** A queued job that survives the process: it is saved as a serialized object. */
	static class Job implements IProcessInterface, Serializable {
		private static final long serialVersionUID = 1L;
		final String name;

		Job(String name) {
			this.name = name;
		}

		public void init() {
		}

		public void process() {
			ran.countDown();
		}

		public void finish() {
		}
	}

	@Test
	public void persistedProcessesAreQueuedAgainWhenEnabled() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ran = new CountDownLatch(2);
		// Stored before the manager is enabled, so both jobs can run only if enabling reads them
		// back from storage.
		IProcessManager.getInstance().addPersistenceObject(app, new Job("first"));
		IProcessManager.getInstance().addPersistenceObject(app, new Job("second"));

		IProcessManager.getInstance().ignoreInternetConnection(true);
		IProcessManager.getInstance().enableProcessManager(app, true);
		// The latch was created with a count of 2, so it opens only after both stored jobs have
		// run.
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		// Once the jobs have run, no saved objects are left under the manager's key.
		assertEquals(0, SharedObjectPreferences.Size("IProcessManager", app));
	}

	@Test
	public void theQueueIsActiveWhileItRunsAndGoesOnAfterAPauseThatWasResumed() throws Exception {
		IProcessManager queue = IProcessManager.getInstance();
		queue.ignoreInternetConnection(true);
		queue.enableProcessManager(RuntimeEnvironment.getApplication(), true);
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		ran = new CountDownLatch(1);
		queue.enqueue(new IProcessInterface() {
			public void init() {
			}

			public void process() {
				started.countDown();
				try {
					// Holds the queue busy until the test releases it; the wait ends by itself
					// after 10 seconds.
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}

			public void finish() {
			}
		});
		queue.enqueue(new Job("after"));
		// The blocking job is now inside process, so the queue is checked while work is running.
		assertTrue(started.await(10, TimeUnit.SECONDS));
		assertTrue(queue.isActive());

		// Pause and resume happen while the first job is still blocked, so the second job runs
		// only if resuming lets the queue carry on.
		queue.pause();
		queue.resume();
		release.countDown();
		assertTrue(ran.await(10, TimeUnit.SECONDS));
	}
}
