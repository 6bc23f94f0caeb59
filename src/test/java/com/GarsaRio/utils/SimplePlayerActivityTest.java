package com.GarsaRio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.GarsaRio.R;
import com.panframe.android.lib.PFAssetStatus;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerActivityTest {

	private static ActivityController<SimplePlayerActivity> play(String headset) {
		Context app = RuntimeEnvironment.getApplication();
		Common.getInstance().saveTitleInPreference(app, "Lake");
		Common.getInstance().setYepNopeStatus(app, headset);
		return Robolectric.buildActivity(SimplePlayerActivity.class, new Intent()).setup();
	}

	/** Whether the PanFrame view shows the second, right-eye half. */
	private static int rightEye(SimplePlayerActivity player) {
		ViewGroup frame = player.findViewById(R.id.framecontainer);
		assertSame(player._pfview.getView(), frame.getChildAt(0));
		return ((ViewGroup) frame.getChildAt(0)).getChildAt(1).getVisibility();
	}

	@Test
	public void playsTheSavedVideoFlat_pausesAndResumes_andPortraitCloses() {
		ActivityController<SimplePlayerActivity> controller = play("nope");
		SimplePlayerActivity player = controller.get();
		assertEquals(PFAssetStatus.PLAYING, player._pfasset.getStatus());
		assertTrue(player._pfasset.getUrl(), player._pfasset.getUrl().endsWith("/Michigan/Videos/Lake.mp4"));
		assertEquals(View.GONE, rightEye(player));

		View button = player.findViewById(R.id.playbutton);
		button.performClick();
		assertEquals(PFAssetStatus.PAUSED, player._pfasset.getStatus());
		button.performClick();
		assertEquals(PFAssetStatus.PLAYING, player._pfasset.getStatus());
		player.onCardboardTrigger();
		assertEquals(PFAssetStatus.PAUSED, player._pfasset.getStatus());

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertFalse(player.isFinishing());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertTrue(player.isFinishing());

		// Once the player is gone, its scrubber timer takes no more work.
		Timer timer = player._scrubberMonitorTimer;
		controller.pause().stop().destroy();
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	@Test
	public void headsetModeIsSideBySide_andBackReturnsCode1() {
		SimplePlayerActivity player = play("yep").get();
		assertEquals(PFAssetStatus.PLAYING, player._pfasset.getStatus());
		assertEquals(View.VISIBLE, rightEye(player));
		player.onBackPressed();
		assertEquals(1, shadowOf(player).getResultCode());
		assertTrue(player.isFinishing());
	}
}
