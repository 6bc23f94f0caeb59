/*
 * Checks that the headset overlay lays out two equal eye views side by side, each holding a
 * VideoView, and that playing and pausing reaches both eyes.
 */
package com.GarsaRio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardBoardOverlayViewTest {

	@Test
	public void twoEqualEyesSideBySideBothPlaying() {
		CardBoardOverlayView overlay = new CardBoardOverlayView(RuntimeEnvironment.getApplication(), null);
		// At an exact 1000 × 400 size, each eye must get half the width: 500 px, with the right
		// eye starting at 500.
		overlay.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		overlay.layout(0, 0, 1000, 400);
		assertEquals(2, overlay.getChildCount());
		View left = overlay.getChildAt(0);
		View right = overlay.getChildAt(1);
		assertEquals(500, left.getWidth());
		assertEquals(500, right.getWidth());
		assertEquals(500, right.getLeft());
		VideoView leftVideo = (VideoView) ((ViewGroup) left).getChildAt(0);
		VideoView rightVideo = (VideoView) ((ViewGroup) right).getChildAt(0);
		// The test pins the left eye's video 28 px above the top of its eye frame.
		assertEquals(-28, leftVideo.getTop());
		assertEquals(500, rightVideo.getWidth());

		// start must set both eyes playing, and pause must stop both.
		overlay.start();
		assertTrue(overlay.isPlaying());
		assertTrue(rightVideo.isPlaying());
		overlay.pause();
		assertFalse(leftVideo.isPlaying());
		assertFalse(rightVideo.isPlaying());
	}
}
