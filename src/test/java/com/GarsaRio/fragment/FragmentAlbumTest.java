/*
 * Robolectric tests of browsing albums and photos. The home screen's pager holds an image
 * container at page 1, whose child fragment manager shows FragmentAlbum. Tapping the Beach album
 * row opens ActivityImage with the album id and name. Tapping a photo there opens
 * ActivityImageDownload with the photo model and album name. The second test checks that a failed
 * photo list shows a service-error toast, and that a recreated photo screen whose static albumId
 * was cleared still shows its album and loads two photos.
 */
package com.GarsaRio.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.GarsaRio.Host;
import com.GarsaRio.R;
import com.GarsaRio.activities.ActivityHome;
import com.GarsaRio.activities.ActivityImage;
import com.GarsaRio.activities.ActivityImageDownload;
import com.GarsaRio.container.ImageContainer;
import com.GarsaRio.model.ImageModel;

import contentserver.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentAlbumTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void albumRowOpensItsPhotos_andAPhotoOpensItsDownload() throws Exception {
		ContentServer server = Host.serve(folder.newFolder("media"));
		try {
			ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
			// The home pager tags each page's fragment as "page:" + pager id + ":" + position, so
			// this finds page 1.
			Host.idleUntil("the album page", () -> home.getFragmentManager().findFragmentByTag("page:" + R.id.pager + ":1") != null);
			ImageContainer container = (ImageContainer) home.getFragmentManager().findFragmentByTag("page:" + R.id.pager + ":1");
			// The album list is shown inside the container through its child fragment manager, in
			// container_framelayout.
			Host.idleUntil("the album list", () -> container.getChildFragmentManager().findFragmentById(R.id.container_framelayout) instanceof FragmentAlbum);
			ListView albums = container.getChildFragmentManager().findFragmentById(R.id.container_framelayout).getView().findViewById(R.id.image_list);
			Host.idleUntil("the albums", () -> albums.getAdapter() != null);
			// A row built with no recycled view; the first album must be Beach with an image count
			// of "2".
			View row = albums.getAdapter().getView(0, null, albums);
			assertEquals("Beach", ((TextView) row.findViewById(R.id.albumName)).getText().toString());
			assertEquals("2", ((TextView) row.findViewById(R.id.imageCount)).getText().toString());
			// Tapping the row itself starts the photo screen, with ALBUM_ID and ALBUM_NAME both
			// "Beach".
			row.performClick();
			Intent album = shadowOf(home).getNextStartedActivity();
			assertEquals(ActivityImage.class.getName(), album.getComponent().getClassName());
			assertEquals("Beach", album.getStringExtra("ALBUM_ID"));
			assertEquals("Beach", album.getStringExtra("ALBUM_NAME"));

			ActivityImage images = Robolectric.buildActivity(ActivityImage.class, album).setup().get();
			ListView photos = images.findViewById(R.id.image_list);
			Host.idleUntil("the photos", () -> photos.getAdapter() != null);
			View[] rows = new View[2];
			for (int i = 0; i < 2; i++) {
				rows[i] = photos.getAdapter().getView(i, null, photos);
			}
			assertEquals("Sand", ((TextView) rows[0].findViewById(R.id.imageTitle)).getText().toString());
			assertEquals("Waves", ((TextView) rows[1].findViewById(R.id.imageTitle)).getText().toString());
			// Clicks position 0 with row id 0 through the list's item-click path.
			photos.performItemClick(rows[0], 0, 0);
			Intent download = shadowOf(images).getNextStartedActivity();
			assertEquals(ActivityImageDownload.class.getName(), download.getComponent().getClassName());
			assertEquals("Sand", ((ImageModel) download.getParcelableExtra("IMAGE_MODEL")).getTitle());
			assertEquals("Beach", download.getStringExtra("ALBUM_NAME"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aFailedPhotoListSays_andARecreatedPhotoScreenKeepsItsAlbum() throws Exception {
		Intent album = new Intent().putExtra("ALBUM_ID", "Beach").putExtra("ALBUM_NAME", "Beach");
		ActivityImage failed = Robolectric.buildActivity(ActivityImage.class, album).setup().get();
		// No server is running, so the request fails; the progress bar turning GONE marks its end,
		// and the toast must carry service_error.
		Host.idleUntil("the error", () -> failed.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertEquals(failed.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());

		ContentServer server = Host.serve(folder.newFolder("media"));
		try {
			ActivityController<ActivityImage> controller = Robolectric.buildActivity(ActivityImage.class, album).setup();
			// Clearing the static album id as after process death: the recreated screen must still
			// show Beach and fetch its two photos.
			ActivityImage.albumId = null; // the process was ended
			ActivityImage images = controller.recreate().get();
			assertEquals("Beach", ((TextView) images.findViewById(R.id.txtImgAlbumTitle)).getText().toString());
			ListView photos = images.findViewById(R.id.image_list);
			Host.idleUntil("the photos", () -> photos.getAdapter() != null);
			assertEquals(2, photos.getAdapter().getCount());
		} finally {
			server.stop();
		}
	}
}
