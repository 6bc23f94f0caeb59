/*
 * Robolectric tests of the splash screen's start-up paths. Online, with a content server serving a
 * folder named channel7, the splash opens the home screen, finishes, and ServiceURL.CHANNEL_KEY
 * ends up "channel7". Offline, a "No internet connection" dialog appears, and its positive button
 * finishes the splash. When online but the service answers with no channel, or does not answer at
 * all, the progress dialog is dismissed and a service-error dialog replaces it. That dialog's
 * button finishes the splash without opening anything.
 */
package com.GarsaRio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.GarsaRio.Host;
import com.GarsaRio.services.ServiceURL;

import contentserver.ContentServer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashScreenTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void onlineLoadsTheChannelAndOpensHome() throws Exception {
		ContentServer server = Host.serve(folder.newFolder("channel7"));
		try {
			ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
			// Peek leaves the started intent queued, so the get on the next line can still read
			// and check it.
			Host.idleUntil("home", () -> shadowOf(splash).peekNextStartedActivity() != null);
			assertEquals(ActivityHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			assertEquals("channel7", ServiceURL.CHANNEL_KEY);
			assertTrue(splash.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void offlineOrNoChannelShowsAnErrorWhoseExitCloses() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the test makes the device offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		ActivitySplashScreen offline = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No internet connection", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short idle lets the dialog's click handling run before finishing is checked.
		Host.idle(10);
		assertTrue(offline.isFinishing());

		// Online, but the service lists no channel, or does not answer: the user is told.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, true));
		// A server on the base URL whose root folder does not exist answers requests but lists no
		// channel.
		ContentServer empty = ContentServer.start(ServiceURL.BASE_URL, new File(folder.getRoot(), "missing"));
		try {
			assertTheServiceErrorReplacesTheProgress();
		} finally {
			empty.stop();
		}
		// Run again once the empty server has stopped, so nothing answers at the base URL.
		assertTheServiceErrorReplacesTheProgress();
	}

	/**
	 * Counts the shown dialogs first and waits for exactly two more: the progress dialog at index
	 * before, then the error. The progress dialog must no longer be showing. The error title must
	 * be the service_error string, and its positive button must finish the splash with no next
	 * activity.
	 */
	private static void assertTheServiceErrorReplacesTheProgress() throws InterruptedException {
		int before = ShadowDialog.getShownDialogs().size();
		ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
		Host.idleUntil("the error", () -> ShadowDialog.getShownDialogs().size() == before + 2);
		Dialog progress = ShadowDialog.getShownDialogs().get(before);
		assertFalse(progress.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.service_error), shadowOf(error).getTitle().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
