/*
 * Tests the app against a local HTTP server that answers three paths with fixed JSON and every
 * other path with a 404 that has no body. The server is created before each test on the port of
 * ServiceURL.BASE_URL, so the app's own addresses reach it, and it is stopped after each test. One
 * test checks the reasons passed to ErrorCallbak. The other opens the home and album screens and
 * checks that they set no list and show one error toast per reply.
 */
package com.GarsaRio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.GarsaRio.activities.ActivityHome;
import com.GarsaRio.activities.ActivityImage;
import com.GarsaRio.services.RequestService;
import com.GarsaRio.services.ServiceCallBack;
import com.GarsaRio.services.ServiceURL;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Replies that the content server never gives: error statuses, a closed port, and a missing key. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRepliesTest {
	/**
	 * Keyed by request path. Each JSON object carries only a few fields.
	 */
	private static final Map<String, String> REPLIES = Map.of(
			"/videos", "{\"videos\": [{\"id\": \"1\", \"url\": \"u\", \"title\": \"Lake\"}]}",
			"/albums", "{\"albums\": [{\"id\": \"Beach\", \"album_name\": \"Beach\"}]}",
			"/albums/Beach/photoList", "{\"photos\": [{\"id\": \"1\", \"title\": \"Sand\"}]}");
	/**
	 * Counts requests that were fully answered; it is incremented only after the reply is closed.
	 */
	private final AtomicInteger answered = new AtomicInteger();
	private HttpServer server;

	@Before
	public void serveReplies() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				new URL(ServiceURL.BASE_URL).getPort()), 0);
		server.createContext("/", exchange -> {
			String reply = REPLIES.get(exchange.getRequestURI().getPath());
			byte[] body = reply == null ? new byte[0] : reply.getBytes("UTF-8");
			// A length of -1 tells the server a 404 has no body, while 200 replies give their
			// exact length.
			exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			answered.incrementAndGet();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void failuresReachErrorCallbakWithTheirReason() throws Exception {
		List<String> errors = new ArrayList<>();
		ServiceCallBack callBack = new ServiceCallBack() {
			@Override
			public void SuccessCallbak(String resp) {
				// A success is recorded with a prefix, so it fails the reason checks instead of
				// passing unnoticed.
				errors.add("success: " + resp);
			}

			@Override
			public void ErrorCallbak(String resp) {
				errors.add(resp);
			}
		};
		// "nothing" is not a key in REPLIES, so this request gets the 404.
		new RequestService().CallGetWebServices(RuntimeEnvironment.getApplication(), ServiceURL.BASE_URL + "nothing", callBack);
		Host.idleUntil("the 404", () -> errors.size() == 1);
		assertTrue(errors.get(0), errors.get(0).startsWith("HTTP 404"));
		// With the server stopped, the next request finds the port closed and fails with a
		// ConnectException, whose text becomes the reason.
		server.stop(0);
		new RequestService().CallGetWebServices(RuntimeEnvironment.getApplication(), ServiceURL.VIDEO_DETAILS, callBack);
		Host.idleUntil("the refused connection", () -> errors.size() == 2);
		assertTrue(errors.get(1), errors.get(1).contains("ConnectException"));
	}

	@Test
	public void aReplyWithAMissingKeyLeavesTheListUnsetAndSays() throws Exception {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		Intent album = new Intent(RuntimeEnvironment.getApplication(), ActivityImage.class)
				.putExtra("ALBUM_ID", "Beach").putExtra("ALBUM_NAME", "Beach");
		ActivityImage photos = Robolectric.buildActivity(ActivityImage.class, album).setup().get();
		// One toast is expected per reply: the videos, the albums and the Beach photo list.
		Host.idleUntil("three errors told", () -> ShadowToast.shownToastCount() == 3);
		// Runs 100 ms more of clock, so any late toast or request would still show up in the
		// counts below.
		Host.idle(100);
		assertUnset(home.findViewById(R.id.list), home.findViewById(R.id.pb));
		// The album list is looked up inside the home pager's container frame.
		ListView albums = (ListView) ((View) home.findViewById(R.id.container_framelayout)).findViewById(R.id.image_list);
		assertNull(albums.getAdapter());
		assertUnset(photos.findViewById(R.id.image_list), photos.findViewById(R.id.pb));
		assertEquals(3, answered.get());
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(home.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
	}

	private static void assertUnset(ListView list, View progress) {
		assertNull(list.getAdapter());
		assertEquals(View.GONE, progress.getVisibility());
	}
}
