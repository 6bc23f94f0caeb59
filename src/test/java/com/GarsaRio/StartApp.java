package com.GarsaRio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.GarsaRio.activities.ActivityHome;
import com.GarsaRio.activities.ActivitySplashScreen;
import com.GarsaRio.model.VideoModel;
import com.GarsaRio.services.ServiceURL;

import contentserver.ContentServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, from ActivitySplashScreen, with Robolectric as its host and the
 * content server serving stubs/media, and prints what the home screen shows. The README's start
 * command runs it; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ContentServer server = ContentServer.start(ServiceURL.BASE_URL, new File("stubs/media"));
		try {
			ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
			Host.idleUntil("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
			Intent next = shadowOf(splash).getNextStartedActivity();
			ActivityHome home = Robolectric.buildActivity(ActivityHome.class, next).setup().get();
			for (int i = 0; i < 2; i++) {
				TextView title = home.getActionBar().getTabAt(i).getCustomView().findViewById(R.id.action_custom_title);
				System.out.println("Tab " + i + ": " + title.getText());
			}
			ListView videos = home.findViewById(R.id.list);
			Host.idleUntil("the video list", () -> videos.getAdapter() != null);
			for (int i = 0; i < videos.getAdapter().getCount(); i++) {
				VideoModel video = (VideoModel) videos.getAdapter().getItem(i);
				System.out.println("Video: " + video.getTitle() + " (" + video.getSize() + " Mb)");
			}
		} finally {
			server.stop();
		}
	}
}
