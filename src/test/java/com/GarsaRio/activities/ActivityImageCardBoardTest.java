/*
 * Robolectric tests of the image headset question, taking each answer on to the image viewer.
 * Answering yep saves "yep" and goes through a headset prompt that opens the viewer after a delay.
 * Answering nope saves "nope" and goes to an orientation screen that waits for landscape. The
 * answer helper builds the question screen, taps one button, checks the saved status, the finish
 * and the started screen, then returns that intent. The next screen is built from the returned
 * intent, so it gets whatever extras the question screen passed on.
 */
package com.GarsaRio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.GarsaRio.Host;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.ImagePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityImageCardBoardTest {

	/**
	 * Fails unless the question screen saves the status, finishes itself and starts exactly the
	 * expected class; the returned intent feeds the next screen.
	 */
	private static Intent answer(int button, String status, Class<?> next) {
		ActivityImageCardBoard question = Robolectric.buildActivity(ActivityImageCardBoard.class).setup().get();
		question.findViewById(button).performClick();
		assertEquals(status, Common.getInstance().getYepNopeStatus(question));
		assertTrue(question.isFinishing());
		Intent intent = shadowOf(question).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void assertStartsViewer(Activity activity) {
		assertEquals(ImagePlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void yepShowsTheHeadsetPromptThenTheViewer_nopeWaitsForLandscape() {
		Intent yep = answer(R.id.yep, "yep", ActivityImagePutInCardBoard.class);
		ActivityImagePutInCardBoard prompt = Robolectric.buildActivity(ActivityImagePutInCardBoard.class, yep).setup().get();
		// The prompt starts the viewer only after a delay; 2000 ms of idling is enough for that
		// start to have run.
		Host.idle(2000);
		assertStartsViewer(prompt);
		assertTrue(prompt.isFinishing());

		Intent nope = answer(R.id.nope, "nope", ActivityImageOrientation.class);
		ActivityController<ActivityImageOrientation> controller = Robolectric.buildActivity(ActivityImageOrientation.class, nope).setup();
		// Peeking leaves the queue untouched; in portrait the orientation screen must not have
		// started anything yet.
		assertNull(shadowOf(controller.get()).peekNextStartedActivity());
		// Adding the land qualifier alone changes nothing in the activity; the configuration
		// change below delivers the new landscape configuration to it.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertStartsViewer(controller.get());
	}
}
