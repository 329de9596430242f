/*
 * Robolectric tests of the Flashcards screen opened from the sample module's lesson list. The
 * first swipes from card 0 to card 1, taps to turn it, and plays the back's audio through a
 * ShadowMediaPlayer given a 1500 ms length, checking that the play button turns off once that time
 * has passed. The second taps play on a card whose audio has no registered media info and expects
 * the button to stay off. Helpers reach a card side inside the FlashcardFlipper and send a down
 * and up pair as one gesture.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.activity.Flashcards;
import com.privevo.worldwideenglishpro.widget.FlashcardFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J11 flashcards, opened from the lesson list of the sample module. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {

	@Test
	public void cardsSwipeTurnAndPlayTheirAudio() throws Exception {
		Flashcards screen = SampleModule.openLesson("Flashcards", Flashcards.class);
		RadioGroup pager = (RadioGroup) screen.findViewById(R.id.rgPager);
		// The pager buttons appear once the cards have loaded, so the test waits for them.
		SampleModule.idleUntil(() -> pager.getChildCount() > 0);
		FlashcardFlipper flipper = (FlashcardFlipper) screen.findViewById(R.id.ffFlipContent);
		assertEquals(3, flipper.getChildCount());
		assertEquals(3, pager.getChildCount());
		assertEquals(pager.getChildAt(0).getId(), pager.getCheckedRadioButtonId());
		assertEquals("Hello", text(side(flipper, 0, 0)));
		assertNotNull(side(flipper, 0, 0).findViewById(R.id.btnPlayPause));
		// Card 0's front has text and a play button but no image view.
		assertNull(side(flipper, 0, 0).findViewById(R.id.ivFlashcardImage));

		// A 200 px move to the left advances one card and checks the matching pager button.
		swipe(screen, 250, 50);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(pager.getChildAt(1).getId(), pager.getCheckedRadioButtonId());
		View front = side(flipper, 1, 0);
		View back = side(flipper, 1, 1);
		assertNotNull(((ImageView) front.findViewById(R.id.ivFlashcardImage)).getDrawable());
		// The back stays hidden until the card is turned.
		assertEquals(View.GONE, back.getVisibility());

		int[] at = new int[2];
		front.getLocationInWindow(at);
		// Down and up at the same point, the centre of the front, act as a tap, which turns the
		// card.
		swipe(screen, at[0] + front.getWidth() / 2, at[0] + front.getWidth() / 2, at[1] + front.getHeight() / 2);
		// Advances the main looper 1000 ms before checking that the back replaced the front.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, front.getVisibility());
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals("apple", text(back));

		String apple = Environment.getExternalStorageDirectory() + "/ames/wwe111/Flashcards/apple.mp3";
		// A 1500 ms length with no preparation delay, so the shadow player can open apple.mp3.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(apple), new ShadowMediaPlayer.MediaInfo(1500, 0));
		MediaPlayer[] played = new MediaPlayer[1];
		// Captures the player the screen creates when play is pressed.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
		ToggleButton play = (ToggleButton) back.findViewById(R.id.btnPlayPause);
		play.performClick();
		assertTrue(play.isChecked());
		assertTrue(played[0].isPlaying());
		assertEquals(DataSource.toDataSource(apple), shadowOf(played[0]).getDataSource());

		// 1600 ms passes the 1500 ms length, so playback completes and the button turns itself
		// off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertFalse(play.isChecked());
	}

	@Test
	public void playWithAnAudioThatCannotBeOpenedLeavesTheButtonOff() throws Exception {
		Flashcards screen = SampleModule.openLesson("Flashcards", Flashcards.class);
		FlashcardFlipper flipper = (FlashcardFlipper) screen.findViewById(R.id.ffFlipContent);
		SampleModule.idleUntil(() -> flipper.getChildCount() > 0);
		ToggleButton play = (ToggleButton) side(flipper, 0, 0).findViewById(R.id.btnPlayPause);
		// No media info is registered for card 0's audio, so the shadow player cannot open it and
		// the button must fall back to off.
		play.performClick();
		assertFalse(play.isChecked());
	}

	/** The flipper's View of a card side: 0 front, 1 back. */
	private static View side(FlashcardFlipper flipper, int card, int side) {
		return ((ViewGroup) flipper.getChildAt(card)).getChildAt(side);
	}

	private static String text(View side) {
		return ((TextView) side.findViewById(R.id.tvFlashcardText)).getText().toString();
	}

	private static void swipe(Activity screen, float fromX, float toX) {
		// Swipes along a fixed height of 200 px.
		swipe(screen, fromX, toX, 200);
	}

	private static void swipe(Activity screen, float fromX, float toX, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up 50 ms apart; the main looper is then idled so the screen handles the gesture
		// before the caller checks.
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
