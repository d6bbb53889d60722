/*
 * Checks the video path: the game's Jni_setStartMovie call makes smartstretch start MoviePlayer,
 * which plays a raw resource, ignores back, and finishes when playback completes or when a tap
 * opens a store page. play() builds the player from the very intent smartstretch started, so its
 * extras reach MoviePlayer as they would in the app.
 */
package kr.lorlevia.smartstretch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

public class MovieTest extends AppTestBase {

	/** The game asks for the ad video: smartstretch starts the player with it. */
	static MoviePlayer play(ActivityController<smartstretch> game) {
		smartstretch.Jni_setStartMovie("ad_gakting_kr.mp4");
		idle();
		// setup() takes the player through create, start, resume and visible.
		return Robolectric.buildActivity(MoviePlayer.class, shadowOf(game.get()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void thePlayerPlaysTheRawVideoOfThatNameUntilItEndsAndIgnoresBack() {
		MoviePlayer player = play(launch());
		VideoView video = player.findViewById(R.id.VideoView);

		// The file name ad_gakting_kr.mp4 is expected to map to R.raw.ad_gakting_kr, addressed in
		// the URI by its numeric id.
		assertEquals("android.resource://kr.lorlevia.smartstretch/" + R.raw.ad_gakting_kr, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		player.onBackPressed();
		assertFalse(player.isFinishing());
		// Robolectric's VideoView does not really play, so completion is triggered by hand.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void aTapOpensTheStorePageOnceAndClosesThePlayer() {
		ActivityController<smartstretch> game = launch();
		MoviePlayer player = play(game);

		// A down and an up at the same point, (10, 10), make one tap.
		player.findViewById(R.id.VideoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		player.findViewById(R.id.VideoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

		Intent store = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=kr.lorlevia.gakting", store.getDataString());
		// The second read gives null: the tap started exactly one activity.
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		assertTrue(player.isFinishing());
	}
}
