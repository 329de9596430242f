/*
 * Drives the speaking lesson: the start screen with its rubric and two buttons, example mode where
 * each bubble's clip plays in turn, and your-turn mode where the learner's bubble is recorded,
 * kept or discarded, and replayed. The create listener collects every ShadowMediaPlayer in
 * players, and every clip reports 60 s, so a clip ends only when next() fires the newest player's
 * completion listener. Microphone replaces the MediaRecorder shadow to expose the started recorder
 * and report a steady level. Screens are opened through SampleModule.openLesson, and buttons are
 * found and clicked by their visible text.
 */
package com.privevo.worldwideenglishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.activity.SpeakingStart;
import com.privevo.worldwideenglishpro.listactivity.Speaking;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** J14 speaking start, J15 speaking in example mode, J16 speaking in your-turn mode with recording. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingTest.Microphone.class)
public class SpeakingTest {

	/** The host's microphone: it hears a steady level while recording. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/**
		 * Static so the test can reach the recorder the activity created; setUp resets it before
		 * each test.
		 */
		static Microphone last;

		@Implementation
		protected void start() {
			super.start();
			last = this;
		}

		@Implementation
		protected int getMaxAmplitude() {
			// 20000 while recording and 0 otherwise, so the level bar reads exactly 20000 during a
			// take.
			return getState() == STATE_RECORDING ? 20000 : 0;
		}
	}

	/**
	 * One entry per player created, in order; the newest one is the clip that is playing or was
	 * last played.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private String dir;

	@Before
	public void setUp() {
		// Android runs the AsyncTasks of an app targeting SDK 10 (as this one does) on a thread pool.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Every clip reports 60000 ms with no preparation delay, so none finishes unless next()
		// ends it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Microphone.last = null;
		// The folder where openLesson puts the speaking clips, and where a take is written.
		dir = Environment.getExternalStorageDirectory() + "/ames/wwe111/Speaking/";
	}

	@Test
	public void startShowsTheRubricAndOpensEitherMode() throws Exception {
		SpeakingStart start = SampleModule.openLesson("Speaking", SpeakingStart.class);
		TextView rubric = (TextView) start.findViewById(R.id.tvSpeakingRubric);
		// The rubric is filled in after loading, so the test polls until it has text.
		SampleModule.idleUntil(() -> rubric.length() > 0);
		assertEquals("Listen to Anna and answer her.", rubric.getText().toString());

		click(start, "Start");
		Speaking yours = NavigationTest.loaded(NavigationTest.follow(start, Speaking.class));
		// The Start button opens the screen in your-turn mode, with the record controls shown.
		assertTrue(checked(yours, R.id.rbModeYours));
		assertEquals(View.VISIBLE, yours.findViewById(R.id.lRecord).getVisibility());
		click(start, "Listen to the example");
		Speaking example = NavigationTest.loaded(NavigationTest.follow(start, Speaking.class));
		assertTrue(checked(example, R.id.rbModeExample));
		assertEquals(View.GONE, example.findViewById(R.id.lRecord).getVisibility());
	}

	@Test
	public void exampleModePlaysTheBubblesInOrderStopsAndSwitchesMode() throws Exception {
		Speaking screen = open("Listen to the example");
		assertEquals(3, screen.getListAdapter().getCount());
		// Bubble 0 is highlighted and visible, and the bubbles after it are still hidden.
		assertPlaying(screen, "1.mp3", 0);
		assertEquals("Anna", ((TextView) row(screen, 0).findViewById(R.id.tvName)).getText().toString());
		assertEquals("Hi! I'm Anna. What's your name?", sentence(row(screen, 0)));
		next();
		assertPlaying(screen, "2.mp3", 1);
		assertEquals("Hello, Anna. My name is Ben.", sentence(row(screen, 1)));

		// Unchecking the player button ends the current player; checking it again plays the
		// current bubble, 2.mp3, on a new player.
		screen.findViewById(R.id.btnPlayer).performClick();
		assertFalse(checked(screen, R.id.btnPlayer));
		assertEquals(ShadowMediaPlayer.State.END, last().getState());
		screen.findViewById(R.id.btnPlayer).performClick();
		assertPlaying(screen, "2.mp3", 1);
		next();
		assertPlaying(screen, "3.mp3", 2);
		next();
		// After the last bubble's clip ends, the player button is left unchecked.
		assertFalse(checked(screen, R.id.btnPlayer));

		// Switching to your-turn starts again from 1.mp3; switching back ends the player and hides
		// the record controls.
		screen.findViewById(R.id.rbModeYours).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lRecord).getVisibility());
		assertSource("1.mp3");
		screen.findViewById(R.id.rbModeExample).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.lRecord).getVisibility());
		assertEquals(ShadowMediaPlayer.State.END, last().getState());
	}

	@Test
	public void yourTurnRecordsATakeKeepsOrDiscardsItAndReplays() throws Exception {
		Speaking screen = open("Start");
		View record = screen.findViewById(R.id.btnRecord);
		View example = screen.findViewById(R.id.iRecordExample);
		ProgressBar level = (ProgressBar) screen.findViewById(R.id.pbRecord);
		assertSource("1.mp3");
		// Recording stays disabled while the other speaker's bubble plays.
		assertFalse(record.isEnabled());
		next();
		// the learner's bubble: its prompt shows in the example bubble, not yet in the list
		assertEquals(View.VISIBLE, example.getVisibility());
		assertEquals("You", ((TextView) example.findViewById(R.id.tvName)).getText().toString());
		assertEquals("Say hello and tell Anna your name.", sentence(example));
		// The learner's row stays invisible in the list until a take is kept.
		assertEquals(View.INVISIBLE, row(screen, 1).getVisibility());
		assertTrue(record.isEnabled());
		// The sound button toggles the prompt clip: the first click plays 2.mp3 and the second
		// ends it.
		screen.findViewById(R.id.btnSoundYours).performClick();
		assertSource("2.mp3");
		screen.findViewById(R.id.btnSoundYours).performClick();
		assertEquals(ShadowMediaPlayer.State.END, last().getState());

		record.performClick();
		assertEquals(MediaRecorder.AudioSource.MIC, Microphone.last.getAudioSource());
		// The take for the bubble whose clip is 2.mp3 is written to 2.3gp in the same folder.
		assertEquals(dir + "2.3gp", Microphone.last.getOutputPath());
		SampleModule.idleUntil(() -> level.getProgress() > 0);
		// The level bar shows the amplitude Microphone reports while recording.
		assertEquals(20000, level.getProgress());
		click(screen, "Discard");
		// Discard releases the recorder, resets the level to 0 and leaves recording available
		// again.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState());
		assertEquals(0, level.getProgress());
		assertEquals(View.VISIBLE, record.getVisibility());
		assertTrue(record.isEnabled());

		record.performClick();
		SampleModule.idleUntil(() -> level.getProgress() > 0);
		click(screen, "Keep");
		// Keep releases the recorder, disables recording and plays the take as bubble 1.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState());
		assertFalse(record.isEnabled());
		assertPlaying(screen, "2.3gp", 1);
		next();
		assertSource("3.mp3");
		next();
		// After the last bubble the start-over, replay and record choices show and the record
		// controls are gone.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lStartOverReplayRecord).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.lRecord).getVisibility());

		click(screen, "Replay");
		// Replay goes through the conversation again from 1.mp3, with the kept take in place of
		// the learner's clip.
		assertSource("1.mp3");
		next();
		assertSource("2.3gp");
		next();
		next();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lStartOverReplayRecord).getVisibility());

		// Start over brings back the record controls, so the learner's bubble must be recorded
		// again.
		click(screen, "Start over");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lRecord).getVisibility());
		assertSource("1.mp3");
		next();
		assertTrue(record.isEnabled());
		assertEquals(View.VISIBLE, example.getVisibility());
	}

	@Test
	public void keepBeforeRecordOnALaterYourTurnIsIgnored() throws Exception {
		Speaking screen = open("Start");
		View record = screen.findViewById(R.id.btnRecord);
		ProgressBar level = (ProgressBar) screen.findViewById(R.id.pbRecord);
		next();
		record.performClick();
		SampleModule.idleUntil(() -> level.getProgress() > 0);
		click(screen, "Keep");
		next();
		next();
		click(screen, "Start over");
		next();

		// A Keep click before anything was recorded on this turn leaves the screen waiting for a
		// take.
		click(screen, "Keep");
		assertTrue(record.isEnabled());
		assertEquals(View.VISIBLE, record.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iRecordExample).getVisibility());
		assertEquals(View.INVISIBLE, row(screen, 1).getVisibility());
	}

	@Test
	public void openedWithoutExtrasItStartsInExampleMode() {
		Speaking screen = Robolectric.buildActivity(Speaking.class).setup().get();
		// Without extras there is no conversation to load; the test waits until the latest dialog
		// is no longer showing.
		SampleModule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(checked(screen, R.id.rbModeExample));
		assertEquals(View.GONE, screen.findViewById(R.id.lRecord).getVisibility());
	}

	@Test
	public void switchingModeBeforeTheConversationLoadsPlaysTheChosenMode() throws Exception {
		SpeakingStart start = SampleModule.openLesson("Speaking", SpeakingStart.class);
		click(start, "Start");
		// the conversation's loader is held until the mode has been switched
		List<Runnable> held = new ArrayList<>();
		// The executor only collects the tasks, so loading cannot finish before the mode switch
		// below; the held tasks then run on the thread pool.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Speaking screen = NavigationTest.follow(start, Speaking.class);
		screen.findViewById(R.id.rbModeExample).performClick();
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		NavigationTest.loaded(screen);
		assertPlaying(screen, "1.mp3", 0);
		assertEquals(View.GONE, screen.findViewById(R.id.lRecord).getVisibility());
		screen.findViewById(R.id.rbModeYours).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lRecord).getVisibility());
		assertSource("1.mp3");
	}

	@Test
	public void escapedMarkupInTextAndPromptIsReadWhole() throws Exception {
		SpeakingStart start = SampleModule.openLesson("Speaking", SpeakingStart.class);
		TextView rubric = (TextView) start.findViewById(R.id.tvSpeakingRubric);
		SampleModule.idleUntil(() -> rubric.length() > 0);
		// the sample's CDATA markup, written escaped instead
		Path convo = Paths.get(dir, "convo.xml");
		String xml = new String(Files.readAllBytes(convo), "UTF-8");
		// Each CDATA section is replaced by its content with every "<" escaped as "&lt;"; the
		// non-greedy match takes each section on its own, and the texts read must stay the same.
		xml = Pattern.compile("<!\\[CDATA\\[(.*?)]]>").matcher(xml).replaceAll(r -> r.group(1).replace("<", "&lt;"));
		Files.write(convo, xml.getBytes("UTF-8"));
		click(start, "Start");
		Speaking screen = NavigationTest.loaded(NavigationTest.follow(start, Speaking.class));
		assertEquals("Anna", ((TextView) row(screen, 0).findViewById(R.id.tvName)).getText().toString());
		assertEquals("Hi! I'm Anna. What's your name?", sentence(row(screen, 0)));
		next();
		assertEquals("Say hello and tell Anna your name.", sentence(screen.findViewById(R.id.iRecordExample)));
	}

	@Test
	public void exampleModeRestylesARepeatedHighlightAndOutlivesAFileThatCannotBeOpened() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source ->
				source.equals(DataSource.toDataSource(dir + "3.mp3")) ? null : new ShadowMediaPlayer.MediaInfo(60000, 0));
		Speaking screen = open("Listen to the example");
		assertPlaying(screen, "1.mp3", 0);
		// bubble 1 is highlighted, then paused and played (highlighted) again before it is drawn
		last().invokeCompletionListener();
		screen.findViewById(R.id.btnPlayer).performClick();
		screen.findViewById(R.id.btnPlayer).performClick();
		assertPlaying(screen, "2.mp3", 1);
		// The bubble of a clip that cannot be opened still shows, and the screen carries on.
		next(); // 3.mp3 cannot be opened: its bubble shows, nothing plays
		assertEquals(View.VISIBLE, row(screen, 2).getVisibility());
	}

	/** Opens the speaking screen from the start screen's button with these words. */
	private static Speaking open(String button) throws Exception {
		SpeakingStart start = SampleModule.openLesson("Speaking", SpeakingStart.class);
		click(start, button);
		return NavigationTest.loaded(NavigationTest.follow(start, Speaking.class));
	}

	/** Clicks the view showing these words. */
	static void click(Activity screen, String words) {
		// Searches the whole window's views, not only the content view, and takes the first match.
		View view = find(screen.getWindow().getDecorView(), words);
		assertNotNull(words, view);
		view.performClick();
	}

	private static View find(View view, String words) {
		// contentEquals compares against any CharSequence, so styled text matches as well as plain
		// strings.
		if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) {
			return view;
		}
		// The instanceof test in the loop condition skips views that have no children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), words);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Ends the playing audio. */
	private void next() {
		last().invokeCompletionListener();
		// Idling runs whatever the completion handler posted, such as starting the next clip.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowMediaPlayer last() {
		// Throws if no player has been created yet.
		return players.get(players.size() - 1);
	}

	private void assertSource(String file) {
		assertEquals(DataSource.toDataSource(dir + file), last().getDataSource());
		// The STARTED state shows the clip is playing, not only loaded.
		assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
	}

	/** The file plays and its bubble is highlighted, the ones before it shown, the ones after it not yet. */
	private void assertPlaying(Speaking screen, String file, int bubble) {
		assertSource(file);
		for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
			View row = row(screen, i);
			// Bubbles up to the current one are visible and the ones after it are invisible.
			assertEquals("bubble " + i, i <= bubble ? View.VISIBLE : View.INVISIBLE, row.getVisibility());
			GradientDrawable background = (GradientDrawable) row.findViewById(R.id.tvSentence).getBackground();
			// The highlight is a stroke on the sentence's GradientDrawable; only the current
			// bubble has a stroke wider than zero.
			assertEquals("bubble " + i, i == bubble, shadowOf(background).getStrokeWidth() > 0);
		}
	}

	private static View row(Speaking screen, int position) {
		// A null convertView makes the adapter build and bind a fresh row with the current
		// visibility and highlight.
		return screen.getListAdapter().getView(position, null, screen.getListView());
	}

	private static String sentence(View bubble) {
		return ((TextView) bubble.findViewById(R.id.tvSentence)).getText().toString();
	}

	private static boolean checked(Activity screen, int id) {
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}
}
