/*
 * Runs the request library end to end under Robolectric. Each test installs a policy on the
 * RequestAPI singleton, fetches alerts or routes, and checks the result count and the cache's
 * entry count. The tests rely on the alerts endpoint giving two results before AppHost.setClock
 * moves to a later time and none after. So two results after the move show that the cache
 * answered.
 */
package com.zalrevo.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrevo.api.request.cache.CacheManager;
import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.api.request.objects.Base64;
import com.zalrevo.api.request.objects.ContentTypeStrings;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.ui.AppHost;
import com.zalrevo.tub.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestLibraryTest {

	private MainActivity main;
	private String alerts;

	@Before
	public void setUp() throws Exception {
		main = AppHost.launch();
		// The same alerts URL serves every test, and the cache key used with it is alerts.
		alerts = EndPoint.endpoint + "GetAlerts.php";
	}

	/**
	 * Sends a GET for JSON with no body or extra headers under the current policy, using the given
	 * key and storage type. For SAVETOFILE the returned bytes are the file's path.
	 */
	private static byte[] get(String url, String key, CacheManager.CacheType type) throws Exception {
		return RequestAPI.getInstance().request(url, key, ContentTypeStrings.ContentType.APPLICATION_JSON, null,
				HttpRequestHandler.Method.GET, null, null, type);
	}

	private static int alertCount(byte[] body) throws Exception {
		// Counts the elements of the body's result array, for example 2 for alerts before the
		// clock change.
		return new ObjectMapper().readTree(body).get("result").size();
	}

	/** Lets the cache entry expire: the request clock is the device's. */
	private static void passSeconds(int seconds) throws InterruptedException {
		// Sleeping moves the device's real clock. Idling the main looper by the same span also
		// runs any tasks posted for that period.
		Thread.sleep(seconds * 1000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void whenDontHaveItOnCacheAnswersFromTheCacheUntilTheEntryExpires() throws Exception {
		// The policy built here lets the entry expire within the two seconds passed below.
		RequestAPI.getInstance().setWorkObjects(main, PolicyManager.getRequestPolicyWhenDontHaveItOnCache("expiryCache", 1, 100, 10000, 1, "TUB/test"));
		assertEquals(2, alertCount(get(alerts, "alerts", CacheManager.CacheType.SAVETODATA)));
		// Waits for the background write so the single entry exists before the clock moves;
		// otherwise the second call could reach the server and get zero results.
		AppHost.waitFor(() -> RequestAPI.getInstance().getCache().countEntries() == 1);

		AppHost.setClock(LocalDateTime.of(2027, 6, 1, 12, 0));
		assertEquals(2, alertCount(get(alerts, "alerts", CacheManager.CacheType.SAVETODATA)));

		passSeconds(2);
		// After expiry the server is asked again, and at the later clock it gives no alerts.
		assertEquals(0, alertCount(get(alerts, "alerts", CacheManager.CacheType.SAVETODATA)));
	}

	@Test
	public void whenDontHaveItOnCacheWithoutExpiryKeepsAnsweringFromTheCache() throws Exception {
		// This overload takes no expiry arguments, and its entry still answers after the clock
		// change.
		RequestAPI.getInstance().setWorkObjects(main, PolicyManager.getRequestPolicyWhenDontHaveItOnCache("foreverCache", 10000, 1, "TUB/test"));
		assertEquals(2, alertCount(get(alerts, "alerts", CacheManager.CacheType.SAVETODATA)));
		AppHost.waitFor(() -> RequestAPI.getInstance().getCache().countEntries() == 1);

		AppHost.setClock(LocalDateTime.of(2027, 6, 1, 12, 0));
		assertEquals(2, alertCount(get(alerts, "alerts", CacheManager.CacheType.SAVETODATA)));
	}

	@Test
	public void neverAlwaysAsksTheServerAndStoresNothing() throws Exception {
		// Counted up front so the final check compares against whatever the cache already holds.
		long entries = RequestAPI.getInstance().getCache().countEntries();
		RequestAPI.getInstance().setWorkObjects(main, PolicyManager.getRequestPolicyNever(10000, 1));
		assertEquals(2, alertCount(get(alerts, "alerts", CacheManager.CacheType.SAVETODATA)));
		AppHost.setClock(LocalDateTime.of(2027, 6, 1, 12, 0));
		// Without caching, the later clock reaches the server directly and gives zero results.
		assertEquals(0, alertCount(get(alerts, "alerts", CacheManager.CacheType.SAVETODATA)));
		assertEquals(entries, RequestAPI.getInstance().getCache().countEntries());
	}

	@Test
	public void asyncRequestHandsTheAnswerToItsResponseThroughTheQueue() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<byte[]> answer = new AtomicReference<>();
		final AtomicReference<Thread> thread = new AtomicReference<>();
		// The callback records the data and its own thread, then releases the latch that the test
		// thread waits on.
		JSONRequest.asyncRequestServer(alerts, "GetAlerts.php", "application/json", HttpRequestHandler.Method.GET, null, new RequestResponse() {
			public void callback(byte[] data) {
				answer.set(data);
				thread.set(Thread.currentThread());
				done.countDown();
			}

			public void expcetion(Exception e) {
			}
		});
		// A false return means the callback did not run within fifteen seconds.
		assertTrue(done.await(15, TimeUnit.SECONDS));
		assertEquals(2, alertCount(answer.get()));
		// The callback ran off the main looper's thread.
		assertNotEquals(Looper.getMainLooper().getThread(), thread.get());
	}

	@Test
	public void oneShotRequestReturnsTheBodyWithoutTouchingTheCache() throws Exception {
		long entries = RequestAPI.getInstance().getCache().countEntries();
		byte[] body = RequestAPI.getInstance().oneShotRequest(EndPoint.endpoint + "GetRoutes.php", "routes",
				ContentTypeStrings.ContentType.APPLICATION_JSON, null, HttpRequestHandler.Method.GET, null, null);
		assertEquals(4, new ObjectMapper().readTree(body).get("result").size());
		// Idling runs any posted work first, so a late cache write would show in the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(entries, RequestAPI.getInstance().getCache().countEntries());
		assertNull(RequestAPI.getInstance().getCache().request("routes"));
	}

	@Test
	public void saveToFileKeepsTheBodyInAFileThatTheEntryPointsAt() throws Exception {
		RequestAPI.getInstance().setWorkObjects(main, PolicyManager.getRequestPolicyWhenDontHaveItOnCache("fileCache", 600, 100, 10000, 1, "TUB/test"));
		// For SAVETOFILE the answer is the stored file's path as bytes, not the body.
		byte[] path = get(alerts, "alerts/file", CacheManager.CacheType.SAVETOFILE);
		File file = new File(new String(path));
		// The file is named by the URL-safe Base64 of the key, so the slash in alerts/file does
		// not become a path separator.
		assertEquals(Base64.encodeBytes("alerts/file".getBytes()), file.getName());
		assertFalse(file.getName().contains("/"));
		assertEquals(2, alertCount(Files.readAllBytes(file.toPath())));
		AppHost.waitFor(() -> RequestAPI.getInstance().getCache().countEntries() == 1);
		// The cache entry's data holds the same path as the returned answer.
		assertEquals(file.getPath(), new String(RequestAPI.getInstance().getCache().request("alerts/file").getData()));

		// Once the file is gone, the lookup returns null and drops the entry, so the count falls
		// to zero.
		assertTrue(file.delete());
		assertNull(RequestAPI.getInstance().getCache().request("alerts/file"));
		assertEquals(0, RequestAPI.getInstance().getCache().countEntries());
	}

	@Test
	public void saveToFileStillAnswersTheBodyWhenItsFileCannotBeWritten() throws Exception {
		RequestAPI.getInstance().setWorkObjects(main, PolicyManager.getRequestPolicyWhenDontHaveItOnCache("fullCache", 600, 100, 10000, 1, "TUB/full"));
		File dir = new File(RequestAPI.getInstance().getFileManager().getFullPath());
		// Replaces the storage folder with a plain file of the same name, so writing the body
		// there must fail.
		assertTrue(dir.delete() && dir.createNewFile());
		// The body itself still comes back when its file cannot be written.
		assertEquals(2, alertCount(get(alerts, "alerts/file", CacheManager.CacheType.SAVETOFILE)));
	}
}
