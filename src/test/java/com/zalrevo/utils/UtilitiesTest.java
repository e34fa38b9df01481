package com.zalrevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrevo.tub.core.utils.Resources;
import com.zalrevo.tub.ui.AppHost;
import com.zalrevo.utils.plist.PlistManager;
import com.zalrevo.utils.progessmanager.IProcessInterface;
import com.zalrevo.utils.progessmanager.IProcessManager;
import com.zalrevo.utils.progessmanager.SharedObjectPreferences;
import com.zalrevo.utils.userpreferences.UserPreferences;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
		assertEquals(3, map.get("version"));
		HashMap<?, ?> server = (HashMap<?, ?>) map.get("server");
		assertEquals("127.0.0.1", server.get("host"));
		assertEquals(8080, server.get("port"));
		assertEquals(Arrays.asList("Routes", "Alerts"), map.get("tabs"));
	}

	@Test
	public void resourcesGiveLanguageJsonValuesAndEmptyForAMissingTag() throws Exception {
		AppHost.launch();
		assertEquals("TUB", Resources.getInstance().getString(Resources.ResourceString.APP_NAME));
		assertEquals("No data found", Resources.getInstance().getString(Resources.ResourceString.TEXT_NODATAFOUND));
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
		assertEquals("Sé", app.getSharedPreferences("settings", 0).getString("origin", ""));
	}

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
		IProcessManager.getInstance().addPersistenceObject(app, new Job("first"));
		IProcessManager.getInstance().addPersistenceObject(app, new Job("second"));

		IProcessManager.getInstance().ignoreInternetConnection(true);
		IProcessManager.getInstance().enableProcessManager(app, true);
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		assertEquals(0, SharedObjectPreferences.Size("IProcessManager", app));
	}
}
