/*
 * Plays the sample module's video and audio lessons on a shadowed VideoView and checks that the
 * transcript rows, time labels, progress bar and draggable thumb follow the playback position.
 * Each test opens its lesson through SampleModule.openLesson and keeps it in screen, so
 * pauseAndDrain can pause the player and run any queued AsyncTask work afterwards. The player is
 * simulated by setting a duration and firing the prepared listener by hand. playPauseAndSeek holds
 * the shared sequence: prepare, tap to play, seek, tap to pause, drag the thumb and release it to
 * resume.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.privevo.worldwideenglishpro.listactivity.AudioTranscript;
import com.privevo.worldwideenglishpro.listactivity.MediaTranscript;
import com.privevo.worldwideenglishpro.listactivity.VideoTranscript;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/** J9 video and J10 audio with transcript, each opened from the lesson list of the sample module. */
@RunWith(RobolectricTestRunner.class)
public class MediaTranscriptTest {
	private MediaTranscript screen;

	/** A highlighter left running would hold AsyncTask's serial executor for the tests after. */
	@After
	public void pauseAndDrain() throws Exception {
		// A test that failed before opening a lesson leaves screen or its player null, and there
		// is nothing to pause.
		if (screen != null && screen.getPlayer() != null) {
			screen.getPlayer().pause();
		}
		SampleModule.drainAsyncTasks();
	}

	@Test
	public void videoPlaysWithTheTranscriptFollowingIt() throws Exception {
		screen = SampleModule.openLesson("Video", VideoTranscript.class);
		playPauseAndSeek(screen, 4, "Nice to meet you too. I'm Tom.");
		assertTrue(shadowOf(screen.getVideoView()).getVideoURIString().endsWith("/ames/wwe111/Video/video.mp4"));
	}

	@Test
	public void audioPlaysWithTheTranscriptFollowingIt() throws Exception {
		screen = SampleModule.openLesson("Audio", AudioTranscript.class);
		playPauseAndSeek(screen, 3, "Good morning. Today will be sunny & warm.");
		assertTrue(shadowOf(screen.getVideoView()).getVideoURIString().endsWith("/ames/wwe111/Audio/audio.mp3"));
	}

	/** An hour of video on a 1080 px wide phone: a drag seeks, and a pause shows the thumb, in proportion. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void anHourLongVideoSeeksAndShowsTheThumbAlongTheWholeTrack() throws Exception {
		screen = NavigationTest.loaded(SampleModule.openLesson("Video", VideoTranscript.class));
		VideoView video = screen.getVideoView();
		ShadowVideoView host = shadowOf(video);
		// 3600000 ms is one hour.
		host.setDuration(3600000);
		// as a user does: prepared, a tap plays, prepared again, a tap pauses and shows the thumb
		host.getOnPreparedListener().onPrepared(null);
		touch(video, MotionEvent.ACTION_DOWN, 10);
		host.getOnPreparedListener().onPrepared(null);
		touch(video, MotionEvent.ACTION_DOWN, 10);

		ImageView thumb = (ImageView) screen.findViewById(R.id.ivThumb);
		// The thumb's left edge can move across the display width less its own width; w360dp at
		// xxhdpi gives a 1080 px wide display.
		int track = screen.getWindowManager().getDefaultDisplay().getWidth() - thumb.getWidth();
		touch(thumb, MotionEvent.ACTION_DOWN, 0);
		// Half the thumb's width plus 65% of the track puts the finger at 0.65 of the track, so
		// the seek target is 0.65 × 3600000 = 2340000 ms.
		touch(thumb, MotionEvent.ACTION_MOVE, thumb.getWidth() / 2 + track * 0.65f);
		// The tolerance is the time one pixel stands for, 3600000 / track ms, plus one for
		// rounding.
		assertEquals(2340000, video.getCurrentPosition(), 3600000 / track + 1);
		touch(thumb, MotionEvent.ACTION_UP, 0);
		// Tapping the video pauses it and places the thumb at the playing position: 0.65 of the
		// track, within 2 px.
		touch(video, MotionEvent.ACTION_DOWN, 10);
		assertEquals(track * 0.65f, ((RelativeLayout.LayoutParams) thumb.getLayoutParams()).leftMargin, 2);
	}

	/** Both sample transcripts have line 1 from 2.5-3 s to 5-6 s and line 2 from 5-6 s to past 6.5 s. */
	private static void playPauseAndSeek(MediaTranscript screen, int lines, String line1) throws Exception {
		NavigationTest.loaded(screen);
		assertEquals(lines, screen.getListAdapter().getCount());
		assertEquals(line1, sentence(screen, 1).getText().toString());

		VideoView video = screen.getVideoView();
		ShadowVideoView host = shadowOf(video);
		// A 10000 ms duration must read "0:10" once the prepared listener has run.
		host.setDuration(10000);
		host.getOnPreparedListener().onPrepared(null);
		assertEquals("0:10", text(screen, R.id.tvDuration));

		touch(video, MotionEvent.ACTION_DOWN, 10);
		host.getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());

		video.seekTo(3500);
		SampleModule.idleUntil(() -> sentence(screen, 1).getCurrentTextColor() == Color.WHITE);
		// The label drops the half second: 3500 ms reads "0:03".
		assertEquals("0:03", text(screen, R.id.tvProgress));
		assertEquals(3500, ((ProgressBar) screen.findViewById(R.id.pbController)).getProgress());
		assertEquals(Color.GRAY, sentence(screen, 0).getCurrentTextColor());
		assertEquals(Color.WHITE, sentence(screen, 1).getCurrentTextColor());

		touch(video, MotionEvent.ACTION_DOWN, 10);
		assertFalse(video.isPlaying());
		ImageView thumb = (ImageView) screen.findViewById(R.id.ivThumb);
		assertEquals(View.VISIBLE, thumb.getVisibility());

		int track = screen.getWindowManager().getDefaultDisplay().getWidth() - thumb.getWidth();
		touch(thumb, MotionEvent.ACTION_DOWN, 0);
		touch(thumb, MotionEvent.ACTION_MOVE, thumb.getWidth() / 2 + track * 0.65f);
		assertEquals("0:06", text(screen, R.id.tvProgress));
		// One pixel of the track stands for 10000 / track ms, which sets the tolerance.
		assertEquals(6500, video.getCurrentPosition(), 10000 / track + 1);
		assertEquals(Color.GRAY, sentence(screen, 1).getCurrentTextColor());
		assertEquals(Color.WHITE, sentence(screen, 2).getCurrentTextColor());
		// Releasing the thumb resumes playback.
		touch(thumb, MotionEvent.ACTION_UP, 0);
		assertTrue(video.isPlaying());
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// A new event at the current uptime, with y fixed at 10 and no meta state; only x and the
		// action vary between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
	}

	private static String text(MediaTranscript screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The row as the list draws it now. */
	private static TextView sentence(MediaTranscript screen, int position) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		// A null convertView makes the adapter build and bind a fresh row, so its colour reflects
		// the current highlight.
		return (TextView) adapter.getView(position, null, list).findViewById(R.id.tvSentence);
	}
}
