/*
 * Robolectric tests of the video list page and of pages removed before their requests answer. The
 * first test loads the home screen against a server serving channel7 and checks that the video
 * list sits on pager page 0 and shows Lake with duration and size. It then checks that tapping a
 * row opens ActivityVideoDesc with the model. The second test adds and at once removes a video,
 * album and photo page, then adds a Beach photo page. That Beach page must list its own two
 * photos.
 */
package com.GarsaRio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.GarsaRio.Host;
import com.GarsaRio.R;
import com.GarsaRio.activities.ActivityHome;
import com.GarsaRio.activities.ActivityVideoDesc;
import com.GarsaRio.model.VideoModel;

import contentserver.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentVideoTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsTheServersVideosAndATapOpensTheDetail() throws Exception {
		ContentServer server = Host.serve(folder.newFolder("channel7"));
		try {
			ActivityHome home = Robolectric.buildActivity(ActivityHome.class, new Intent()).setup().get();
			ListView list = home.findViewById(R.id.list);
			Host.idleUntil("the video list", () -> list.getAdapter() != null);
			assertEquals(View.VISIBLE, list.getVisibility());
			View pager = home.findViewById(R.id.pager);
			View page = list;
			// Walks up from the list to the pager's direct child, the page that holds it; a left
			// of 0 within a laid-out pager places the videos on page 0.
			while (page.getParent() != pager) {
				page = (View) page.getParent();
			}
			assertTrue(pager.getWidth() > 0);
			assertEquals("the videos are page 0", 0, page.getLeft());
			assertEquals(1, list.getAdapter().getCount());
			// The list item keeps the size string as served, "3.5".
			assertEquals("3.5", ((VideoModel) list.getAdapter().getItem(0)).getSize());

			View row = list.getAdapter().getView(0, null, list);
			assertEquals("Lake", ((TextView) row.findViewById(R.id.videoName)).getText().toString());
			assertEquals("2:10", ((TextView) row.findViewById(R.id.videoDuration)).getText().toString());
			row.performClick();
			Intent detail = shadowOf(home).getNextStartedActivity();
			assertEquals(ActivityVideoDesc.class.getName(), detail.getComponent().getClassName());
			// Typed getParcelableExtra reads the VideoModel passed to the detail screen.
			assertEquals("Lake", detail.getParcelableExtra("VIDEO_MODEL", VideoModel.class).getTitle());
		} finally {
			server.stop();
		}
	}

	@Test
	public void pagesLeftBeforeTheirReplyDoNotCrash_andAPhotoPageAsksForItsOwnAlbum() throws Exception {
		ContentServer server = Host.serve(folder.newFolder("media"));
		try {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			// Beach is created first and a Forest page afterwards; the Forest creation must not
			// change the album that Beach later asks for.
			FragmentImage beach = FragmentImage.newInstance("Beach", "Beach");
			FragmentImage.newInstance("Forest", "Forest");
			// Each page is added and at once removed, before its request replies; the late replies
			// must not crash the removed fragments.
			for (Fragment left : new Fragment[] {FragmentVideo.newInstance(), FragmentAlbum.newInstance(),
					FragmentImage.newInstance("Beach", "Beach")}) {
				host.getFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
				host.getFragmentManager().beginTransaction().remove(left).commitNow();
			}
			host.getFragmentManager().beginTransaction().add(android.R.id.content, beach).commitNow();
			ListView photos = beach.getView().findViewById(R.id.image_list);
			Host.idleUntil("the photos", () -> photos.getAdapter() != null);
			assertEquals(2, photos.getAdapter().getCount());
			// 300 ms more lets late replies for the removed pages arrive before the server stops
			// and the test ends.
			long settled = System.currentTimeMillis() + 300;
			Host.idleUntil("300 ms more", () -> System.currentTimeMillis() > settled);
		} finally {
			server.stop();
		}
	}
}
