/*
 * Drives the practice dialogue in which the user speaks some of the bubbles. playNextTranscript
 * walks the list like the example player, but outside replay a bubble whose name matches
 * Constant.SPEAKING_YOU is not played: the pointer steps back and the record example is shown
 * instead. onRecord starts a SpeakingRecorder and SpeakingRecordmeter for that bubble.
 * onTickRecord stops them, advances and plays the bubble, while onCrossRecord stops them without
 * advancing. In replay mode every bubble plays, the user's from the .3gp variant of its path.
 * currentIndex, isStop, isReplay and the recorder fields are shared by all these calls.
 */
package com.privevo.worldwideenglishpro.playerinfo;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.appinterface.PlayerInfo;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.SpeakingBubbleData;
import com.privevo.worldwideenglishpro.data.SpeakingData;
import com.privevo.worldwideenglishpro.listactivity.Speaking;
import com.privevo.worldwideenglishpro.player.SpeakingPlayer;
import com.privevo.worldwideenglishpro.recorder.SpeakingRecorder;
import com.privevo.worldwideenglishpro.task.SpeakingRecordmeter;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoSpeaking;

import java.io.IOException;

public class SpeakingPlayerInfo implements PlayerInfo, MediaPlayer.OnCompletionListener {
	private SpeakingPlayer speakingPlayer = null;
	private Speaking context = null;

	private SpeakingRecorder speakingRecorder = null;
	private SpeakingRecordmeter speakingRecordmeter = null;

	/**
	 * When true, every bubble is played and the index reported to SpeakingData is the adapter
	 * count.
	 */
	private boolean isReplay = false;
	private boolean isStop = false;
	
	private int currentIndex = -1;

	public SpeakingPlayerInfo(Speaking context) {
		this.context = context;
		speakingPlayer = new SpeakingPlayer(this);
		context.setRecordExampleVisibility(View.INVISIBLE);
	}

	/**
	 * Enters the user's mode at the current position and reports progress, marking the module
	 * expired when past the end. It then stops playback and any recording through onPause, which
	 * may uncheck the toggle it just checked, and scrolls to the current item, or to 0 if there is
	 * none.
	 */
	public synchronized void onSwitch() {
		SpeakingData.setYours(true);
		
		context.findViewById(android.R.id.list).setKeepScreenOn(true);
		context.showPlayerBar(); // Show player and hide Re-play and record-bar;
		((ToggleButton) context.findViewById(R.id.btnPlayer)).setChecked(true);

		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		
		// Outside replay and before expiry the real position is reported; otherwise the count is
		// reported, meaning all items are done.
		int index = (!isReplay && !SpeakingData.getSpeakingYoursExpired(context.getModulePath())) ? currentIndex : viewAdapter.getCount();
		
		SpeakingData.setCurrentIndex(index);
		
		if (isOnLastIndex()) {
			SpeakingData.setSpeakingYoursExpiredMode(context.getModulePath(), true);
		}

		this.onPause();

		context.scrollTo(currentIndex < 0 ? 0 : currentIndex);
	}

	private synchronized void playNextTranscript(ViewAdapter<?> viewAdapter) {
		if (isStop && currentIndex != -1) {
			// play last current item; don't increase item-pointer
		} else {
			currentIndex++;
		}

		int index = (!isReplay && !SpeakingData.getSpeakingYoursExpired(context.getModulePath())) ? currentIndex : viewAdapter.getCount();
		SpeakingData.setCurrentIndex(index);
		
		if (isOnLastIndex()) {
			SpeakingData.setSpeakingYoursExpiredMode(context.getModulePath(), true);
			onStop();
		} else {
			try {
				Thread.sleep(100);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			ViewInfoSpeaking playItem = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex);
			SpeakingBubbleData speakingBubbleData = playItem.getSpeakingBubbleData();
			boolean isYou = speakingBubbleData.name.equalsIgnoreCase(Constant.SPEAKING_YOU);

			// Other speakers, and every bubble in replay, are played straight away.
			if (isReplay || (!isYou)) {
				playSpeakingBubbleData(viewAdapter);
			} else {
				// Stepping back keeps the pointer before the user's bubble. At bubble 3,
				// currentIndex goes from 2 to 3 and back to 2; onRecord and onSoundYours then use
				// currentIndex + 1 = 3, and onTickRecord moves to 3 and plays it.
				currentIndex--;
				if (!SpeakingData.getSpeakingYoursExpired(context.getModulePath())) {
					SpeakingData.setCurrentIndex(currentIndex);
				}
	
				context.showRecordExample(speakingBubbleData);
			}
		}
	}

	private synchronized void playSpeakingBubbleData(ViewAdapter<?> viewAdapter) {
		ViewInfoSpeaking playItem = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex < 0 ? 0 : currentIndex);
		SpeakingBubbleData speakingBubbleData = playItem.getSpeakingBubbleData();
		boolean isYou = speakingBubbleData.name.equalsIgnoreCase(Constant.SPEAKING_YOU);
		
		// The record example is hidden only when another speaker's bubble plays.
		if (!isYou)
			context.setRecordExampleVisibilityAnimated(View.GONE);

		showNewTranscript(viewAdapter);

		String path = speakingBubbleData.audioPath;
		// The user's bubble plays from the same path with the EXT_MP3 text replaced by .3gp; other
		// speakers use the path unchanged.
		String yourPath = path.replace(Constant.EXT_MP3, ".3gp");
		speakingPlayer.play(context, context.getModulePath() + (isYou ? yourPath : path));
	}

	private synchronized void showNewTranscript(ViewAdapter<?> viewAdapter) {
		ViewInfoSpeaking vi = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex < 0 ? 0 : currentIndex);
		vi.highlight(true);

		SpeakingData.setYours(true);
		// There is no animation in replay or when resuming after a stop.
		SpeakingData.setAnimate(!isReplay && !isStop);

		isStop = false; // reset

		viewAdapter.notifyDataSetChanged();
		context.scrollTo(currentIndex >= 0 ? currentIndex : 0);
	}

	/**
	 * Plays the original audio of the bubble the user is about to record, found at currentIndex +
	 * 1 because the pointer was stepped back before it; unchecking the toggle stops it.
	 */
	public synchronized void onSoundYours() {
		ToggleButton btnSoundYours = (ToggleButton) context.findViewById(R.id.btnSoundYours);
		if (btnSoundYours.isChecked()) {
			@SuppressWarnings("unchecked")
			ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();

			ViewInfoSpeaking playItem = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex + 1); // Use next item, because we play next auto
			SpeakingBubbleData speakingBubbleData = playItem.getSpeakingBubbleData();

			SpeakingData.setYours(true);
			SpeakingData.setAnimate(false);
			speakingPlayer.play(context, context.getModulePath() + speakingBubbleData.audioPath);

		} else {
			speakingPlayer.stopTrack();
		}
	}

	public synchronized void switchPlayer() {
		ToggleButton btnPlayer = (ToggleButton) context.findViewById(R.id.btnPlayer);
		if (btnPlayer.isChecked()) {
			onStart();
		} else {
			onStop();
		}
	}

	/**
	 * Hides the record button and records to the module path plus the next bubble's audio path,
	 * with the meter task running alongside the recorder.
	 */
	public synchronized void onRecord() {
		context.findViewById(R.id.btnRecord).setVisibility(View.INVISIBLE);

		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		ViewInfoSpeaking playItem = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex + 1); // see onSoundYours();
		SpeakingBubbleData speakingBubbleData = playItem.getSpeakingBubbleData();

		speakingRecorder = new SpeakingRecorder(context.getModulePath() + speakingBubbleData.audioPath);
		speakingRecordmeter = new SpeakingRecordmeter(context, speakingRecorder);
		speakingRecordmeter.execute((Void) null);

		try {
			speakingRecorder.start();

		} catch (IOException e) {
			// If the recorder cannot start, onCrossRecord tears down the meter and shows an
			// enabled record button again.
			onCrossRecord(); // handle exception silently.
			e.printStackTrace();
		}
	}

	/**
	 * Accepts a recording and acts only while a recorder exists. It shows the record button
	 * disabled, hides the record example, then advances the pointer onto the user's bubble and
	 * plays it.
	 */
	public synchronized void onTickRecord() {
		if (speakingRecorder != null) {
			speakingRecordmeter.cancel(false);
			context.showRecordAmplitude(0);

			Button btnRecord = (Button) context.findViewById(R.id.btnRecord);
			btnRecord.setEnabled(false);
			btnRecord.setVisibility(View.VISIBLE);
			context.setRecordExampleVisibilityAnimated(View.INVISIBLE);

			try {
				speakingRecorder.stop();

			} catch (IOException e) {
				e.printStackTrace();
			}

			speakingRecorder = null;
			currentIndex++; // increase manually

			if (!SpeakingData.getSpeakingYoursExpired(context.getModulePath())) {
				SpeakingData.setCurrentIndex(currentIndex);
			}

			@SuppressWarnings("unchecked")
			ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
			playSpeakingBubbleData(viewAdapter);
		}
	}

	/**
	 * Abandons a recording in progress with the same teardown as onTickRecord, but leaves the
	 * pointer where it is and re-enables the record button so the same bubble can be recorded
	 * again. Without a recorder it does nothing.
	 */
	public synchronized void onCrossRecord() {
		if (speakingRecorder != null) {
			speakingRecordmeter.cancel(false);
			context.showRecordAmplitude(0);

			Button btnRecord = (Button) context.findViewById(R.id.btnRecord);
			btnRecord.setEnabled(true);
			btnRecord.setVisibility(View.VISIBLE);

			try {
				speakingRecorder.stop();

			} catch (IOException e) {
				e.printStackTrace();
			}

			speakingRecorder = null;
		}
	}

	@Override
	public void onUpdate(Integer index) {}

	@Override
	public synchronized void onStop() {
		context.findViewById(android.R.id.list).setKeepScreenOn(false);
		speakingPlayer.stopTrack();

		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		
		// With 5 items, currentIndex 3 still has a bubble ahead and shows the player bar
		// unchecked; 4 or more shows the start-over, replay and record bar.
		if (currentIndex >= -1 && currentIndex < viewAdapter.getCount() - 1) {
			context.showPlayerBar(); // Show play button if not complete;
			((ToggleButton) context.findViewById(R.id.btnPlayer)).setChecked(false);

		} else {
			context.showStartOverReplayRecordBar();
		}
		
		// Once expired, progress always reports the full count.
		if (SpeakingData.getSpeakingYoursExpired(context.getModulePath())) {
			SpeakingData.setCurrentIndex(viewAdapter.getCount());
		}
		
		viewAdapter.notifyDataSetChanged();

		// Marks the stop so the next onStart replays the current bubble instead of advancing.
		isStop = true;
	}

	@Override
	public synchronized void onPause() {
		onStop();
		// Also abandons any recording in progress.
		onCrossRecord();
	}

	@Override
	public synchronized void onStart() {
		SpeakingData.setYours(true);
		context.findViewById(android.R.id.list).setKeepScreenOn(true);
		
		// Replay shows the player bar; a normal run shows the record bar with the record button
		// disabled.
		if (isReplay) {
			context.showPlayerBar(); // Show player and hide Re-play and record bar;
			((ToggleButton) context.findViewById(R.id.btnPlayer)).setChecked(true);
		} else {
			context.showRecordBar(); // Show record bar;
			context.findViewById(R.id.btnRecord).setEnabled(false);
		}
		
		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		
		// After the end, playback restarts from item 0 without advancing, as in the example
		// player.
		if (isOnLastIndex()) { // reset current index
			currentIndex = 0;
			isStop = true; // and
		}
		
		playNextTranscript(viewAdapter); // then play
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		
		if (viewAdapter.getCount() > 0) {
			// A negative index is clamped to 0, and animation is suppressed in replay.
			ViewInfoSpeaking vi = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex < 0 ? 0 : currentIndex);
			vi.highlight(false);
			
			SpeakingData.setYours(true);
			SpeakingData.setAnimate(!isReplay);
			viewAdapter.notifyDataSetChanged();			
		}

		playNextTranscript(viewAdapter);
	}

	private synchronized boolean isOnLastIndex() {
		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		return viewAdapter.getCount() <= currentIndex;
	}

	/**
	 * Places the pointer at the count so isOnLastIndex is true and the next onStart restarts from
	 * item 0.
	 */
	public synchronized void setLastIndex() {
		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		currentIndex = viewAdapter.getCount();
	}

	/**
	 * onStart, playNextTranscript and onSwitch all read this flag, so it takes effect only if set
	 * before they run.
	 */
	public synchronized void setIsReplay(boolean isReplay) {
		this.isReplay = isReplay;
	}
	
	public synchronized void setSelection() {
		SpeakingData.setAnimate(false);
		context.setSelection(currentIndex > 0 ? currentIndex : 0);
	}
	
	public synchronized void cleanHighlight() {
		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		// Only an in-range row is unhighlighted, since currentIndex can be -1 or the count.
		if (currentIndex >= 0 && currentIndex < viewAdapter.getCount()) {
			ViewInfoSpeaking vi = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex);
			vi.highlight(false);
		}
	}
}
