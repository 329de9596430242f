/*
 * Opens the slide-ball lesson, checks the ball's starting place in the first row, then plays the
 * row's clip with a ShadowMediaPlayer that reports a 900 ms duration. The ball must move through
 * the frame positions while the clip plays and return to its start once playback ends.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.listactivity.SlideBall;
import com.privevo.worldwideenglishpro.widget.SlideBallView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J13 slide ball, opened from the lesson list of the sample module (mdpi: x scaled by 0.65). */
@RunWith(RobolectricTestRunner.class)
public class SlideBallTest {

	@Test
	public void aTapPlaysTheClipAndMovesTheBallAlongItsFrames() throws Exception {
		SlideBall screen = NavigationTest.loaded(SampleModule.openLesson("Slide Ball", SlideBall.class));
		assertEquals(2, screen.getListAdapter().getCount());
		ViewGroup row = (ViewGroup) screen.getListView().getChildAt(0);
		assertEquals("How are you?", ((TextView) row.getChildAt(1)).getText().toString());
		SlideBallView ball = (SlideBallView) row.getChildAt(0);
		// The first frame scaled: 40 × 0.65 = 26 on x, with y staying 60.
		assertBall(ball, 26, 60);

		String clip = Environment.getExternalStorageDirectory() + "/ames/wwe111/Slide Ball/1.mp3";
		// Registers a 900 ms duration for the clip with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(900, 0));
		MediaPlayer[] played = new MediaPlayer[1];
		// The create listener captures the player the activity makes for the click.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
		NavigationTest.click(screen, 0);
		assertTrue(played[0].isPlaying());
		// frames 40,60 160,60 280,20 over 900 ms: the second frame shows from 600 ms of playing
		SampleModule.idleUntil(() -> ball.left != 26);
		// Which later frame is seen depends on polling timing: 160 × 0.65 = 104 with y 60, or 280
		// × 0.65 = 182 with y 20.
		assertTrue(ball.left + "," + ball.top, ball.left == 104 && ball.top == 60 || ball.left == 182 && ball.top == 20);

		// Advancing the looper clock by the full 900 ms reaches the clip's end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertFalse(shadowOf(played[0]).getState() == ShadowMediaPlayer.State.STARTED);
		SampleModule.idleUntil(() -> ball.left == 26);
		assertBall(ball, 26, 60);
	}

	private static void assertBall(SlideBallView ball, float left, float top) {
		assertEquals(left, ball.left, 0);
		assertEquals(top, ball.top, 0);
	}
}
