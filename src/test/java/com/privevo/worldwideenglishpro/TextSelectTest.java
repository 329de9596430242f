/*
 * Opens the text select lesson of the sample module under Robolectric and drives it. The tests
 * play a row's audio through the shadow media player, pick texts by clicking their cells, press
 * Check, and then read the score, the cell colors and the verdict dialog. The helpers build every
 * row fresh from the adapter. What they see therefore comes from the screen's kept state, not from
 * views built earlier. The second test reads a row's tag by reflection.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.listactivity.TextSelect;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J12 text select, opened from the lesson list of the sample module. */
@RunWith(RobolectricTestRunner.class)
public class TextSelectTest {

	/**
	 * The four correct texts are from, lives, eats and runs. The score counts only correct picks,
	 * and the verdict dialog appears only once all four are found.
	 */
	@Test
	public void selectedTextsAreScoredAndCheckedForWrongPicks() throws Exception {
		TextSelect screen = NavigationTest.loaded(SampleModule.openLesson("Text Select", TextSelect.class));
		assertEquals("Text select", NavigationTest.title(screen));
		assertEquals("0 / 4", score(screen));
		ListView list = screen.getListView();
		// Two sentence rows and a third row that opens with its instruction text where the others
		// have a play button.
		assertEquals(3, list.getAdapter().getCount());
		// a row: its play button (none in the third), then one column per text, a select button above
		// each selectable text
		ViewGroup first = row(list, 0), second = row(list, 1), third = row(list, 2);
		assertEquals("I'm", words(first, 1));
		assertEquals("from", words(first, 2));
		// A selectable text's cell holds a select button and the text, while a plain text's cell
		// holds the text alone.
		assertEquals(2, ((ViewGroup) first.getChildAt(2)).getChildCount());
		assertEquals(1, ((ViewGroup) first.getChildAt(4)).getChildCount());
		assertEquals("Select the verbs:", words(third, 0));

		String audio = Environment.getExternalStorageDirectory() + "/ames/wwe111/Text Select/1.mp3";
		// Without media info for this exact path the shadow player cannot play the file.
		// MediaInfo(1000, 0) gives a 1000 ms track with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ToggleButton play = (ToggleButton) first.getChildAt(0);
		play.performClick();
		assertTrue(play.isChecked());
		// 1100 ms passes the track's 1000 ms end, so completion unchecks the toggle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(play.isChecked());

		first.getChildAt(2).performClick();		// from: correct
		first.getChildAt(3).performClick();		// in: wrong
		second.getChildAt(3).performClick();	// lives: correct
		third.getChildAt(1).performClick();		// eats: correct
		// Kept so that the assertSame below can show that Check opened no new dialog.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		SpeakingTest.click(screen, "Check");
		// Three of the four correct texts are picked. The wrong pick "in" lowers nothing, so the
		// score is 3 / 4.
		assertEquals("3 / 4", score(screen));
		assertSame("no verdict before every correct text is picked", loading, ShadowAlertDialog.getLatestAlertDialog());
		// Built again from the adapter after Check, so the green and red backgrounds must come
		// from state the screen keeps past any one row view.
		ViewGroup checked = row(list, 0);
		assertEquals(screen.getResources().getColor(R.color.correct_green), color(checked, 2));
		assertEquals(screen.getResources().getColor(R.color.incorrect_red), color(checked, 3));

		third.getChildAt(3).performClick();		// runs: correct
		SpeakingTest.click(screen, "Check");
		assertEquals("4 / 4", score(screen));
		// All four are found, but the wrong pick still standing gives "Try again" rather than a
		// win.
		assertAlert("Try again", "You found 4 of 4 correct texts, with 1 wrong.");

		// Clicking a selected text again unselects it, which leaves four correct and none wrong.
		first.getChildAt(3).performClick();		// in: unselected
		SpeakingTest.click(screen, "Check");
		assertAlert("Well done!", "You found all 4 correct texts.");
	}

	/** A row drawn again keeps in its tag only its own button and texts, not those of earlier draws. */
	@Test
	public void aRedrawnRowHoldsOnlyItsOwnViews() throws Exception {
		ListView list = NavigationTest.loaded(SampleModule.openLesson("Text Select", TextSelect.class)).getListView();
		// This first draw is thrown away. If its views stayed in a shared tag, the tag's list
		// would be longer than the row.
		row(list, 0);
		ViewGroup first = row(list, 0);
		// Reached by reflection whatever its access. Renaming the field makes this throw
		// NoSuchFieldException.
		Field tvs = first.getTag().getClass().getDeclaredField("tvs");
		tvs.setAccessible(true);
		List<View> own = new ArrayList<>();
		for (int i = 0; i < first.getChildCount(); i++) {
			own.add(first.getChildAt(i));
		}
		// List equality compares element by element in order, so the tag must hold exactly the
		// row's children in the same order.
		assertEquals(own, tvs.get(first.getTag()));
	}

	private static String score(TextSelect screen) {
		return ((TextView) screen.findViewById(R.id.tvScoreCorrect)).getText() + " / "
				+ ((TextView) screen.findViewById(R.id.tvScoreAll)).getText();
	}

	private static ViewGroup row(ListView list, int position) {
		return (ViewGroup) list.getAdapter().getView(position, null, list);
	}

	/**
	 * Takes the cell's last child, which is the text whether or not a select button stands above
	 * it.
	 */
	private static TextView text(ViewGroup row, int column) {
		ViewGroup cell = (ViewGroup) row.getChildAt(column);
		return (TextView) cell.getChildAt(cell.getChildCount() - 1);
	}

	private static String words(ViewGroup row, int column) {
		return text(row, column).getText().toString().trim();
	}

	/**
	 * The background must be a plain ColorDrawable, or the cast throws ClassCastException.
	 */
	private static int color(ViewGroup row, int column) {
		return ((ColorDrawable) text(row, column).getBackground()).getColor();
	}

	private static void assertAlert(String title, String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(title, shadowOf(alert).getTitle().toString());
		assertEquals(message, shadowOf(alert).getMessage().toString());
		// Dismissed so that the next Check starts with no verdict open.
		alert.dismiss();
	}
}
