package com.GarsaRio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.GarsaRio.services.ServiceURL;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's part that Android does on a phone, and the media that the tests' content server serves. */
public final class Host {
	/** The size of the test video: 3.5 Mb. */
	public static final int VIDEO_BYTES = 3670016;

	private Host() {
	}

	/** Runs the main looper, 10 ms of clock at a time, until the condition holds (10 s at most). */
	public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			idle(10);
			Thread.sleep(10);
		}
	}

	/** Moves the main looper's clock on by ms, running what falls due. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Serves a media folder written here: video Lake (3.5 Mb, with text and thumbnail), album Beach (Sand, Waves). */
	public static ContentServer serve(File root) throws IOException {
		File videos = new File(root, "videos");
		videos.mkdirs();
		try (RandomAccessFile video = new RandomAccessFile(new File(videos, "Lake.mp4"), "rw")) {
			video.setLength(VIDEO_BYTES);
		}
		Files.write(new File(videos, "Lake.txt").toPath(), "2:10\nA lake at dawn.".getBytes("UTF-8"));
		png(new File(videos, "Lake.png"), 0xFF008080);
		png(new File(root, "albums/Beach/Sand.png"), 0xFFE0C070);
		png(new File(root, "albums/Beach/Waves.png"), 0xFF2060C0);
		return ContentServer.start(ServiceURL.BASE_URL, root);
	}

	/** Writes an 8x8 PNG of one colour. */
	public static void png(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Connects or drops the Wi-Fi network. */
	public static void wifi(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}
}
