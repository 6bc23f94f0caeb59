/*
 * Robolectric tests of the photo download screen, which saves an HD copy of a photo under external
 * storage and then offers View. A local content server serves the photo, and Host switches Wi-Fi
 * on or off. The screen helper builds the screen from an image model and album name in the intent.
 * The tests cover a full download, a saved file shown as View even after the process is ended and
 * the screen recreated, and the No Wi-Fi dialog. They also cover refusing a title that would
 * escape the album folder, and cancelling a running download.
 */
package com.GarsaRio.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.GarsaRio.Host;
import com.GarsaRio.model.ImageModel;
import com.GarsaRio.services.ServiceURL;
import com.GarsaRio.utils.Common;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityImageDownloadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Root of all saved photos; the escape check asserts that its parent holds nothing but this
	 * folder.
	 */
	private final File images = new File(Environment.getExternalStorageDirectory(), "Michigan/Images");
	/**
	 * Where a finished HD download of Sand is expected: the album folder, then the title with
	 * "_HD.png".
	 */
	private final File hd = new File(images, "Beach/Sand_HD.png");

	private static ActivityImageDownload start(String title) {
		return screen(title).get();
	}

	/**
	 * The url always points at Beach/Sand.png, whatever the title, so only the title decides where
	 * the file is written.
	 */
	private static ActivityController<ActivityImageDownload> screen(String title) {
		ImageModel model = new ImageModel();
		model.id = title + ".png";
		model.title = title;
		model.url = ServiceURL.BASE_URL + "files/albums/Beach/Sand.png";
		model.setThumbNail(model.url);
		Intent intent = new Intent().putExtra("IMAGE_MODEL", model).putExtra("ALBUM_NAME", "Beach");
		return Robolectric.buildActivity(ActivityImageDownload.class, intent).setup();
	}

	private static String label(ActivityImageDownload activity) {
		return ((TextView) activity.findViewById(R.id.txtDownload)).getText().toString();
	}

	@Test
	public void downloadsTheHdPhotoThenViewOpensTheHeadsetQuestion() throws Exception {
		File media = folder.newFolder("media");
		ContentServer server = Host.serve(media);
		try {
			Host.wifi(true);
			ActivityImageDownload activity = start("Sand");
			View button = activity.findViewById(R.id.bottom_r1);
			button.performClick();
			byte[] source = Files.readAllBytes(new File(media, "albums/Beach/Sand.png").toPath());
			// Waits for both the View label and the full byte count, so the byte comparison below
			// reads a complete file.
			Host.idleUntil("the HD photo", () -> label(activity).equals("View") && hd.length() == source.length);
			assertArrayEquals(source, Files.readAllBytes(hd.toPath()));
			// The stored preference is the HD file's absolute path.
			assertEquals(hd.getAbsolutePath(), Common.getInstance().getImageTitleFromPreference(activity));
			button.performClick();
			assertEquals(ActivityImageCardBoard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	@Test
	public void savedHdIsView_evenRecreated_offWifiAsks_escapingTitleWritesNothing_andCancelDeletes() throws Exception {
		// An HD file already on disk must show View without any download.
		Host.png(hd, 0xFFE0C070);
		assertEquals("View", label(start("Sand")));
		ActivityController<ActivityImageDownload> controller = screen("Sand");
		// Clearing the static model makes the recreated screen rebuild it from its intent or saved
		// state; it must still find the saved file.
		ActivityImageDownload.imageModel = null; // the process was ended
		assertEquals("View", label(controller.recreate().get()));
		assertTrue(hd.delete());

		Host.wifi(false);
		ActivityImageDownload offline = start("Sand");
		offline.findViewById(R.id.bottom_r1).performClick();
		// Off Wi-Fi the tap only raises the No Wi-Fi dialog, and the label stays Download.
		assertEquals("No Wi-Fi", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		assertEquals("Download", label(offline));

		Host.wifi(true);
		ContentServer server = Host.serve(folder.newFolder("media"));
		try {
			// With the title "../../Escape" the HD path would climb out of the album folder; the
			// download must end back at Download with nothing written beside Images.
			ActivityImageDownload escape = start("../../Escape");
			escape.findViewById(R.id.bottom_r1).performClick();
			// The label reads "X" while a download runs, so leaving "X" marks the end of the
			// refused attempt.
			Host.idleUntil("the refused download", () -> !label(escape).equals("X"));
			assertEquals("Download", label(escape));
			assertArrayEquals(new String[] {"Images"}, images.getParentFile().list());

			File thumb = new File(images, "Beach/Sand.png");
			Host.png(thumb, 0xFFE0C070);
			ActivityImageDownload activity = start("Sand");
			View button = activity.findViewById(R.id.bottom_r1);
			button.performClick();
			// Polls for up to 500 × 10 ms = 5 s until the HD file appears, so the second tap lands
			// while the download is running.
			for (int i = 0; i < 500 && !hd.exists(); i++) {
				Thread.sleep(10);
			}
			assertTrue(hd.exists());
			assertEquals("X", label(activity));
			// This second tap cancels: it must delete both the thumbnail and the partial HD file
			// and restore Download.
			button.performClick();
			assertFalse(thumb.exists());
			assertFalse(hd.exists());
			assertEquals("Download", label(activity));
		} finally {
			server.stop();
		}
	}
}
