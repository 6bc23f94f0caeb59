package com.GarsaRio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
			while (page.getParent() != pager) {
				page = (View) page.getParent();
			}
			assertTrue(pager.getWidth() > 0);
			assertEquals("the videos are page 0", 0, page.getLeft());
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("3.5", ((VideoModel) list.getAdapter().getItem(0)).getSize());

			View row = list.getAdapter().getView(0, null, list);
			assertEquals("Lake", ((TextView) row.findViewById(R.id.videoName)).getText().toString());
			assertEquals("2:10", ((TextView) row.findViewById(R.id.videoDuration)).getText().toString());
			row.performClick();
			Intent detail = shadowOf(home).getNextStartedActivity();
			assertEquals(ActivityVideoDesc.class.getName(), detail.getComponent().getClassName());
			assertEquals("Lake", detail.getParcelableExtra("VIDEO_MODEL", VideoModel.class).getTitle());
		} finally {
			server.stop();
		}
	}
}
