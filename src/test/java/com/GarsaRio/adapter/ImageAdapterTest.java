/*
 * Robolectric tests of how photo thumbnails reach list rows. Thumbnails are saved under
 * Michigan/Images/<album> on external storage and read back from disk once the server is down and
 * Picasso's copy is invalidated. A zero-length saved file counts as missing and is fetched again.
 * The second test checks that a recycled row, bound to Sand and then rebound to Waves before Sand
 * arrives, keeps showing Waves. It checks this for both the album and the photo adapter. Colours
 * are compared by reading pixel (4, 4) of the bitmap each ImageView shows.
 */
package com.GarsaRio.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.GarsaRio.Host;
import com.GarsaRio.R;
import com.GarsaRio.activities.ActivityImage;
import com.GarsaRio.model.AlbumModel;
import com.GarsaRio.model.ImageModel;
import com.GarsaRio.services.ServiceURL;
import com.squareup.picasso.Picasso;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void thumbnailsAreSavedAndReadBack_andAnEmptyOneIsFetchedAgain() throws Exception {
		File album = new File(Environment.getExternalStorageDirectory(), "Michigan/Images/Beach");
		File sand = new File(album, "Sand.png");
		File waves = new File(album, "Waves.png");
		// Waves.png exists but is empty, so the screen must fetch it again rather than treat it as
		// saved; Sand.png does not exist at all.
		album.mkdirs();
		waves.createNewFile();
		ContentServer server = Host.serve(folder.newFolder("media"));
		ActivityImage images;
		ListView list;
		try {
			Intent intent = new Intent().putExtra("ALBUM_ID", "Beach").putExtra("ALBUM_NAME", "Beach");
			images = Robolectric.buildActivity(ActivityImage.class, intent).setup().get();
			list = images.findViewById(R.id.image_list);
			// Waits until both thumbnails are written with some content, which proves the empty
			// Waves file was replaced.
			Host.idleUntil("saved thumbnails", () -> sand.length() > 0 && waves.length() > 0);
		} finally {
			server.stop();
		}
		ImageModel model = (ImageModel) list.getAdapter().getItem(0);
		ArrayList<ImageModel> rows = new ArrayList<>();
		rows.add(model);
		// Only the disk can answer now: the server is down and Picasso forgets its copy.
		Picasso.with(images).invalidate(model.getThumbNail());
		// A fresh adapter with no recycled view must find the thumbnail on disk, since neither the
		// server nor Picasso's cache can supply it.
		View row = new ImageAdapter(images, rows, "Beach").getView(0, null, list);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) row.findViewById(R.id.imageScreen)).getDrawable();
		assertEquals(0xFFE0C070, shown.getBitmap().getPixel(4, 4));
	}

	/**
	 * Reads pixel (4, 4) of the bitmap shown in that row's ImageView.
	 */
	private static int pixel(View row, int image) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(image)).getDrawable()).getBitmap().getPixel(4, 4);
	}

	/** A row bound to Sand and then, before Sand has come, to Waves shows Waves. */
	@Test
	public void aRowBoundAgainKeepsItsNewThumbnail() throws Exception {
		// Waves is saved on disk in blue before any row asks for it.
		Host.png(new File(Environment.getExternalStorageDirectory(), "Michigan/Images/Beach/Waves.png"), 0xFF2060C0);
		ContentServer server = Host.serve(folder.newFolder("media"));
		try {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			ListView list = new ListView(host);
			ArrayList<ImageModel> photos = new ArrayList<>();
			ArrayList<AlbumModel> albums = new ArrayList<>();
			for (String title : new String[] {"Sand", "Waves"}) {
				ImageModel photo = new ImageModel();
				photo.title = title;
				photo.setThumbNail(ServiceURL.BASE_URL + "files/albums/Beach/" + title + ".png");
				photos.add(photo);
				AlbumModel album = new AlbumModel();
				album.album_thumbnail = photo.getThumbNail() + "?album"; // loaded apart from the photo
				albums.add(album);
			}
			AlbumAdapter albumAdapter = new AlbumAdapter(host, albums);
			View waves = albumAdapter.getView(1, null, list);
			// Waits until the Waves album row shows blue before the rebinding starts.
			Host.idleUntil("Waves", () -> pixel(waves, R.id.albumScreen) == 0xFF2060C0);

			ImageAdapter photoAdapter = new ImageAdapter(host, photos, "Beach");
			// albumRow and photoRow are first bound to Sand at position 0, then rebound to Waves
			// at position 1 before Sand has come. The separate sand row stays bound to Sand and
			// marks when Sand's load has arrived.
			View albumRow = albumAdapter.getView(0, null, list);
			View photoRow = photoAdapter.getView(0, null, list);
			View sand = photoAdapter.getView(0, null, list);
			albumAdapter.getView(1, albumRow, list);
			photoAdapter.getView(1, photoRow, list);
			Host.idleUntil("Sand", () -> pixel(sand, R.id.imageScreen) == 0xFFE0C070);
			// Picasso hands finished loads on in batches: let the last one in.
			long settled = System.currentTimeMillis() + 500;
			Host.idleUntil("500 ms more", () -> System.currentTimeMillis() > settled);
			// After Sand's late arrival and the extra settling time, both rebound rows must still
			// show Waves in blue, not Sand.
			assertEquals(0xFF2060C0, pixel(photoRow, R.id.imageScreen));
			assertEquals(0xFF2060C0, pixel(albumRow, R.id.albumScreen));
		} finally {
			server.stop();
		}
	}
}
