/*
 * Robolectric tests that open AdBrowserView on a blank page, take the script interface registered
 * on its WebView under BRIDGE_NAME, and call its methods as page script would. Each test checks
 * what the call leaves behind: the next started intent, the shadow vibrator's state, recorded
 * requests and logs, a file in app storage, or fields on the view.
 */
package com.ixrilix.android.ads.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrilix.android.ads.b.x;
import com.ixrilix.android.ads.listener.AdWebOldSdkListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ad page's script calls, through the bridge that AdBrowserView registers. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJsListenerTest {

	private AdBrowserView view;
	private AdWebOldSdkListener script;

	@Before
	public void open() {
		view = Robolectric.buildActivity(AdBrowserView.class, new Intent(Intent.ACTION_VIEW, Uri.parse("about:blank"))).setup().get();
		// The bridge is looked up on the first child of the content frame, so the view must put
		// its WebView there.
		WebView web = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
		script = (AdWebOldSdkListener) shadowOf(web).getJavascriptInterface(AdBrowserView.BRIDGE_NAME);
	}

	/**
	 * Start and end fall on the same day 90 minutes apart, all-day, repeating every second week on
	 * days 1, 3 and 7.
	 */
	private static final String EVENT = "{\"summary\":\"Sale\",\"description\":\"Half price\",\"location\":\"Shop\","
			+ "\"start\":\"2026-12-20 10:00:00\",\"end\":\"2026-12-20 11:30:00\",\"allday\":\"true\","
			+ "\"recurrence\":{\"frequency\":\"weekly\",\"daysInWeek\":\"1,3,7\",\"interval\":\"2\"}}";

	@Test
	public void addcalendarBuildsTheEvent() throws Exception {
		script.addcalendar(EVENT);
		Intent event = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		// Days 1, 3 and 7 are expected as MO, WE and SU, so the week counts Monday as 1.
		assertEquals("FREQ=WEEKLY;BYDAY=MO,WE,SU;INTERVAL=2;", event.getStringExtra("rrule"));
		// 90 minutes is 5,400,000 ms between the event's start and end.
		assertEquals(90 * 60 * 1000L, event.getLongExtra("endTime", 0) - event.getLongExtra("beginTime", 0));
		assertTrue(event.getBooleanExtra("allDay", false));
		assertEquals("Sale", event.getStringExtra("title"));
		assertEquals("Half price", event.getStringExtra("description"));
		assertEquals("Shop", event.getStringExtra("eventLocation"));
		ResolveInfo calendar = new ResolveInfo();
		calendar.activityInfo = new android.content.pm.ActivityInfo();
		calendar.activityInfo.packageName = "calendar";
		calendar.activityInfo.name = "Insert";
		// Once an activity resolves ACTION_INSERT, the same call is expected to use it instead of
		// ACTION_EDIT.
		shadowOf(view.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_INSERT), calendar);
		// A monthly rule with daysInMonth should give BYMONTHDAY in place of BYDAY.
		script.addcalendar(EVENT.replace("weekly", "monthly").replace("}}", ",\"daysInMonth\":\"15\"}}"));
		event = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, event.getAction());
		assertEquals("FREQ=MONTHLY;BYMONTHDAY=15;INTERVAL=2;", event.getStringExtra("rrule"));
		// With no start or end given, both times are expected within a minute of now.
		script.addcalendar("{\"summary\":\"Sale\"}");
		long now = System.currentTimeMillis();
		event = shadowOf(view).getNextStartedActivity();
		assertTrue(Math.abs(now - event.getLongExtra("beginTime", 0)) < 60000);
		assertTrue(Math.abs(now - event.getLongExtra("endTime", 0)) < 60000);
	}

	@Test
	public void opensAddressesAndVideos() {
		script.openbysystem("{\"url\":\"http://shop.example/sale\"}");
		Intent page = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://shop.example/sale", page.getDataString());
		// The address arrives percent-encoded and is expected decoded, with the intent typed as
		// mp4 video.
		script.openvideo("http%3A%2F%2Fshop.example%2Fad.mp4");
		Intent video = shadowOf(view).getNextStartedActivity();
		assertEquals("http://shop.example/ad.mp4", video.getDataString());
		assertEquals("video/mp4", video.getType());
		// An empty address starts no activity.
		script.openvideo("");
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void vibratesOnceOrInAPattern() {
		Vibrator vibrator = (Vibrator) view.getSystemService("vibrator");
		script.vibrate("300");
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		// A JSON array becomes a pattern with a leading zero delay: [100,50,200] gives
		// {0,100,50,200}.
		script.vibrate("[100,50,200]");
		assertArrayEquals(new long[] { 0, 100, 50, 200 }, shadowOf(vibrator).getPattern());
	}

	@Test
	public void reportsStatuses() {
		// The first two are expected as "a 270" and "a 7" in call order, while "junk" records
		// nothing and logs under the AdSdk tag.
		script.report("shareresponse");
		script.report("7");
		script.report("junk");
		assertEquals(Arrays.asList("a 270", "a 7"), AdBrowserView.R.asked);
		assertEquals("二次互动后，发送印象返回值异常", ShadowLog.getLogsForTag("AdSdk").get(0).msg);
	}

	@Test
	public void addpictureDownloadsAndStores() throws Exception {
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// Port 0 lets the system choose a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad.png", exchange -> {
			exchange.sendResponseHeaders(200, picture.length);
			exchange.getResponseBody().write(picture);
			exchange.close();
		});
		server.start();
		try {
			script.addpicture("http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
			File stored = new File(view.getFilesDir(), "ad.png");
			// Polls every 20 ms for up to ten seconds until the stored file has its full length,
			// since the download may end after addpicture returns.
			long end = System.currentTimeMillis() + 10000;
			while (!(stored.exists() && stored.length() == picture.length) && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertArrayEquals(picture, Files.readAllBytes(stored.toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void blowDetectorAndRequestsReachTheView() {
		script.startblow();
		x detector = view.S;
		assertTrue(detector.running);
		// A second startblow must leave the same object in place rather than make another.
		script.startblow();
		assertSame(detector, view.S);
		script.endblow();
		assertNull(view.S);
		assertFalse(detector.running);
		script.opensensor();
		script.closesensor();
		script.share("");
		script.setShareContent("");
		script.loadsdkinfo("");
		// Each request is expected recorded in call order, the empty loadsdkinfo argument
		// appearing as "a null".
		assertEquals(Arrays.asList("y", "z", "g", "h", "a null"), view.a.asked);
		script.supports();
		// The supports results are expected only after the main looper runs its posted work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(2, 1), view.messages);
		script.addbookmark("http://shop.example/");
		assertEquals(Arrays.asList("http://shop.example/"), view.bookmarks);
	}
}
