/*
 * Robolectric tests of the video detail screen and its download button, which shows Download,
 * "Play" or hides by state. A video model for Lake, listed at a given size in Mb, comes through
 * the intent. The video is saved under Michigan/Videos on external storage. The tests cover a
 * normal download then play and hiding at size zero, the off-Wi-Fi confirmation and playing a file
 * already on disk. They also cover cancelling by a second tap or by back, retrying after a failed
 * download, and a server that sends no length. awaitTasks lets the background download work finish
 * before late effects are checked.
 */
package com.GarsaRio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.GarsaRio.Host;
import com.GarsaRio.model.VideoModel;
import com.GarsaRio.services.ServiceURL;
import com.GarsaRio.utils.Common;

import contentserver.ContentServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoDescTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The screen for Lake as the video list hands it on, listed at that size in Mb. */
	private static ActivityVideoDesc open(String size) {
		return screen(size, ServiceURL.BASE_URL + "files/videos/Lake.mp4").get();
	}

	/**
	 * The url is a parameter so tests can point the screen at an empty address or at a server that
	 * sends no length.
	 */
	private static ActivityController<ActivityVideoDesc> screen(String size, String url) {
		VideoModel lake = new VideoModel();
		lake.id = "Lake";
		lake.title = "Lake";
		lake.url = url;
		lake.thumbnail = ServiceURL.BASE_URL + "files/videos/Lake.png";
		lake.duration = "2:10";
		lake.description = "A lake at dawn.";
		lake.size = size;
		Intent intent = new Intent().putExtra("VIDEO_MODEL", lake);
		return Robolectric.buildActivity(ActivityVideoDesc.class, intent).setup();
	}

	/**
	 * The local file the screen downloads Lake into and checks for.
	 */
	private static File video() {
		return new File(Environment.getExternalStorageDirectory(), "Michigan/Videos/Lake.mp4");
	}

	private static String label(ActivityVideoDesc desc) {
		return ((TextView) desc.findViewById(R.id.txtDownload)).getText().toString();
	}

	@Test
	public void showsTheVideo_downloadsIt_thenPlays() throws Exception {
		Host.wifi(true);
		ContentServer server = Host.serve(folder.newFolder("channel7"));
		try {
			ActivityVideoDesc desc = open("3.5");
			assertEquals("Lake", ((TextView) desc.findViewById(R.id.txtvideoTitle)).getText().toString());
			assertEquals("A lake at dawn.", ((TextView) desc.findViewById(R.id.txtVideoDescription)).getText().toString());
			assertEquals("Download", label(desc));

			desc.findViewById(R.id.bottom_r1).performClick();
			// The label turns to Play only when the download has ended; the file must then hold
			// all Host.VIDEO_BYTES.
			Host.idleUntil("the download", () -> label(desc).equals("Play"));
			assertEquals(Host.VIDEO_BYTES, video().length());

			// Clears the saved title first, so the next check shows that the Play tap itself
			// stores "Lake".
			Common.getInstance().saveTitleInPreference(desc, "");
			desc.findViewById(R.id.bottom_r1).performClick();
			assertEquals(ActivityVideoCardBoard.class.getName(),
					shadowOf(desc).getNextStartedActivity().getComponent().getClassName());
			assertEquals("Lake", Common.getInstance().getTitleFromPreference(desc));
		} finally {
			server.stop();
		}
	}

	@Test
	public void sizeZeroHides_fileOnDiskPlays_offWifiAsks_andASecondTapCancels() throws Exception {
		// A listed size of "0" hides the download button altogether.
		assertEquals(View.GONE, open("0").findViewById(R.id.bottom_r1).getVisibility());

		ContentServer server = Host.serve(folder.newFolder("channel7"));
		try {
			// Off Wi-Fi, nothing downloads until the user says OK.
			Host.wifi(false);
			ActivityVideoDesc desc = open("3.5");
			desc.findViewById(R.id.bottom_r1).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Off Wi-Fi the tap only asks: the label stays Download and no file exists until the
			// positive button is pressed.
			assertEquals(desc.getString(R.string.wifi_alert_title), shadowOf(dialog).getTitle().toString());
			assertEquals("Download", label(desc));
			assertFalse(video().exists());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idleUntil("the download", () -> label(desc).equals("Play"));
			assertEquals(Host.VIDEO_BYTES, video().length());

			// The file now on disk: the next screen offers Play at once, and plays it off Wi-Fi too.
			ActivityVideoDesc ready = open("3.5");
			assertEquals("Play", label(ready));
			ready.findViewById(R.id.bottom_r1).performClick();
			assertEquals(ActivityVideoCardBoard.class.getName(),
					shadowOf(ready).getNextStartedActivity().getComponent().getClassName());

			// A second tap while downloading cancels and removes the partial file.
			Host.wifi(true);
			assertTrue(video().delete());
			ActivityVideoDesc again = open("3.5");
			again.findViewById(R.id.bottom_r1).performClick();
			// Waits up to 10 s, checking every 1 ms, for the first bytes, so the second tap
			// cancels a download that is truly running.
			long deadline = System.currentTimeMillis() + 10_000;
			while (video().length() == 0 && System.currentTimeMillis() < deadline) {
				Thread.sleep(1);
			}
			assertTrue("download started", video().length() > 0);
			again.findViewById(R.id.bottom_r1).performClick();
			assertEquals("Download", label(again));
			assertFalse(video().exists());
			// After the task's thread and its posted work have run, a late finish must neither
			// restore Play nor leave a file.
			awaitTasks();
			assertEquals("Download", label(again));
			assertFalse(video().exists());
		} finally {
			server.stop();
		}
	}

	/** Lets the download tasks' thread end, then their posted work run. */
	private static void awaitTasks() throws InterruptedException {
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens only after every
		// task queued before it. The 100 ms idle then runs what those tasks posted to the main
		// thread.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		Host.idle(100);
	}

	@Test
	public void aWholeSmallVideoStays_aPartGoes_andARecreatedScreenKeepsItsVideo() throws Exception {
		// A file of 524288 bytes is 0.5 × 1048576, the whole of a video listed as 0.5 Mb, so the
		// screen offers Play. Listed as 0.6 Mb (629145.6 bytes) the same file is short, so it is
		// deleted as a part and Download is shown.
		video().getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(video(), "rw")) {
			file.setLength(524288);
		}
		assertEquals("Play", label(open("0.5")));
		assertEquals("Download", label(open("0.6")));
		assertFalse(video().exists());

		// An empty url, and the static model cleared as after the process ended: the recreated
		// screen must still show the title Lake.
		ActivityController<ActivityVideoDesc> controller = screen("3.5", "");
		ActivityVideoDesc.videoModel = null; // the process was ended
		assertEquals("Lake", ((TextView) controller.recreate().get().findViewById(R.id.txtvideoTitle)).getText().toString());
	}

	@Test
	public void aFailedDownloadCanStartAgain_anUncountedOnePlays_andBackAfterOkDeletesThePart() throws Exception {
		// No server is running yet, so this download fails; once the tasks settle, the label must
		// be Download again so a new tap can start over.
		Host.wifi(true);
		ActivityVideoDesc desc = open("3.5");
		View button = desc.findViewById(R.id.bottom_r1);
		button.performClick();
		awaitTasks();
		assertEquals("Download", label(desc));
		ContentServer server = Host.serve(folder.newFolder("channel7"));
		// Port 0 picks any free port. A length of 0 in sendResponseHeaders makes the body chunked,
		// with no Content-Length, here 10000 zero bytes.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		chunked.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[10_000]);
			}
		});
		chunked.start();
		try {
			button.performClick();
			Host.idleUntil("the new download", () -> label(desc).equals("Play"));
			assertEquals(Host.VIDEO_BYTES, video().length());

			// A server that sends no length: the download still ends in Play, and Play plays.
			assertTrue(video().delete());
			ActivityVideoDesc uncounted = screen("3.5", "http://localhost:" + chunked.getAddress().getPort() + "/Lake.mp4").get();
			uncounted.findViewById(R.id.bottom_r1).performClick();
			Host.idleUntil("the uncounted download", () -> label(uncounted).equals("Play"));
			uncounted.findViewById(R.id.bottom_r1).performClick();
			assertEquals(ActivityVideoCardBoard.class.getName(),
					shadowOf(uncounted).getNextStartedActivity().getComponent().getClassName());

			// Off Wi-Fi, OK, then back while the download runs: the part is deleted.
			assertTrue(video().delete());
			Host.wifi(false);
			ActivityVideoDesc leaving = open("3.5");
			leaving.findViewById(R.id.bottom_r1).performClick();
			// OK on the Wi-Fi dialog, then a short idle so the download starts.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idle(10);
			// Waits up to 1000 × 10 ms = 10 s for the first bytes, so back is pressed
			// mid-download.
			for (int i = 0; i < 1000 && video().length() == 0; i++) {
				Thread.sleep(10);
			}
			assertTrue("download started", video().length() > 0);
			leaving.onBackPressed();
			awaitTasks();
			assertFalse(video().exists());
		} finally {
			// Stops the chunked server with no delay for open exchanges.
			chunked.stop(0);
			server.stop();
		}
	}
}
