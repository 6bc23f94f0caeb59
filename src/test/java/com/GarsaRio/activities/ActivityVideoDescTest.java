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

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoDescTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The screen for Lake as the video list hands it on, listed at that size in Mb. */
	private static ActivityVideoDesc open(String size) {
		VideoModel lake = new VideoModel();
		lake.id = "Lake";
		lake.title = "Lake";
		lake.url = ServiceURL.BASE_URL + "files/videos/Lake.mp4";
		lake.thumbnail = ServiceURL.BASE_URL + "files/videos/Lake.png";
		lake.duration = "2:10";
		lake.description = "A lake at dawn.";
		lake.size = size;
		Intent intent = new Intent().putExtra("VIDEO_MODEL", lake);
		return Robolectric.buildActivity(ActivityVideoDesc.class, intent).setup().get();
	}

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
			Host.idleUntil("the download", () -> label(desc).equals("Play"));
			assertEquals(Host.VIDEO_BYTES, video().length());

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
		assertEquals(View.GONE, open("0").findViewById(R.id.bottom_r1).getVisibility());

		ContentServer server = Host.serve(folder.newFolder("channel7"));
		try {
			// Off Wi-Fi, nothing downloads until the user says OK.
			Host.wifi(false);
			ActivityVideoDesc desc = open("3.5");
			desc.findViewById(R.id.bottom_r1).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(desc.getString(R.string.wifi_alert_title), shadowOf(dialog).getTitle().toString());
			assertEquals("Download", label(desc));
			assertFalse(video().exists());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idleUntil("the download", () -> label(desc).equals("Play"));
			assertEquals(Host.VIDEO_BYTES, video().length());

			// The file now on disk: the next screen offers Play at once.
			assertEquals("Play", label(open("3.5")));

			// A second tap while downloading cancels and removes the partial file.
			Host.wifi(true);
			assertTrue(video().delete());
			ActivityVideoDesc again = open("3.5");
			again.findViewById(R.id.bottom_r1).performClick();
			long deadline = System.currentTimeMillis() + 10_000;
			while (video().length() == 0 && System.currentTimeMillis() < deadline) {
				Thread.sleep(1);
			}
			assertTrue("download started", video().length() > 0);
			again.findViewById(R.id.bottom_r1).performClick();
			assertEquals("Download", label(again));
			assertFalse(video().exists());
			// Lets the cancelled task's thread end, then its posted work run.
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			Host.idle(100);
			assertEquals("Download", label(again));
			assertFalse(video().exists());
		} finally {
			server.stop();
		}
	}
}
