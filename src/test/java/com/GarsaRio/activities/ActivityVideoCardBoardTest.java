/*
 * Robolectric tests of the video headset question, mirroring the image flow but ending in
 * SimplePlayerActivity. Yep saves "yep" and opens a put-in-headset prompt that starts the player
 * after a delay. Nope saves "nope" and opens an orientation screen that starts the player once the
 * configuration turns landscape. The answer helper returns the started intent, so the follow-up
 * screen is built with the same extras.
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
import com.GarsaRio.utils.SimplePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoCardBoardTest {

	/** Answers the headset question with that button; returns the screen it opens. */
	private static Intent answer(int button, String status, Class<?> next) {
		// Built with an empty intent: the question screen needs no extras to work.
		ActivityVideoCardBoard board = Robolectric.buildActivity(ActivityVideoCardBoard.class, new Intent()).setup().get();
		board.findViewById(button).performClick();
		assertEquals(status, Common.getInstance().getYepNopeStatus(board));
		assertTrue(board.isFinishing());
		Intent intent = shadowOf(board).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void assertStartsPlayer(Activity activity) {
		assertEquals(SimplePlayerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void yepAsksToPutThePhoneInThenPlays() {
		Intent intent = answer(R.id.yep, "yep", ActivityVideoPutInCardBoard.class);
		ActivityVideoPutInCardBoard prompt = Robolectric.buildActivity(ActivityVideoPutInCardBoard.class, intent).setup().get();
		// 1900 ms of idling is not yet enough and 100 ms more is, so the prompt starts the player
		// after more than 1900 ms and by 2000 ms.
		Host.idle(1900);
		assertNull(shadowOf(prompt).getNextStartedActivity());
		Host.idle(100);
		assertStartsPlayer(prompt);
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void nopeAsksToTurnToLandscapeThenPlays() {
		Intent intent = answer(R.id.nope, "nope", ActivityVideoOrientation.class);
		ActivityController<ActivityVideoOrientation> controller =
				Robolectric.buildActivity(ActivityVideoOrientation.class, intent).setup();
		// In portrait nothing may have started; get consumes the queue, and here it must be empty.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		RuntimeEnvironment.setQualifiers("+land");
		// With no argument, the change uses the current configuration, which the land qualifier
		// has just made landscape.
		controller.configurationChange();
		assertStartsPlayer(controller.get());
	}
}
