/*
 * Starts ActivityHome and checks that it asks for portrait, that its two tabs and the pager follow
 * each other in both directions with the selected title in white, and that a crash reaching the
 * default handler is passed on to the handler installed before the activity started.
 */
package com.GarsaRio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.GarsaRio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

	private static TextView title(ActionBar bar, int position) {
		return bar.getTabAt(position).getCustomView().findViewById(R.id.action_custom_title);
	}

	@Test
	public void tabsAndPagerMoveTogetherAndCrashesAreHandedOn() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		// Installed before the activity starts, so any handler set during startup sees this
		// recording one as the previous default.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		try {
			ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
			ActionBar bar = home.getActionBar();
			ViewPager pager = home.findViewById(R.id.pager);
			// The colour that an unselected title is expected to have.
			int unselected = Color.parseColor(home.getString(R.string.tab_selected_color));
			assertEquals(2, bar.getTabCount());
			assertEquals("VR VIDEOS ", title(bar, 0).getText().toString());
			assertEquals("VR IMAGES ", title(bar, 1).getText().toString());
			assertEquals(Color.WHITE, title(bar, 0).getCurrentTextColor());
			assertEquals(unselected, title(bar, 1).getCurrentTextColor());

			// From tab to pager: selecting tab 1 must move the pager and swap the title colours.
			bar.selectTab(bar.getTabAt(1));
			assertEquals(1, pager.getCurrentItem());
			assertEquals(Color.WHITE, title(bar, 1).getCurrentTextColor());
			assertEquals(unselected, title(bar, 0).getCurrentTextColor());

			// From pager to tab: moving the pager must update the selected tab.
			pager.setCurrentItem(0);
			assertEquals(0, bar.getSelectedNavigationIndex());
			assertEquals(Color.WHITE, title(bar, 0).getCurrentTextColor());
			assertEquals(unselected, title(bar, 1).getCurrentTextColor());

			RuntimeException crash = new RuntimeException("crash");
			// Calls whatever default handler is now in place; exactly one hand-on of the same
			// throwable is expected.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
		} finally {
			// Restores the original default, so later tests in the same JVM are unaffected.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
