/*
 * Plays the example dialogue bubble by bubble. Each step highlights the item at currentIndex,
 * scrolls to it and plays its audio; onCompletion then unhighlights it and advances through
 * playNextTranscript. Once currentIndex reaches the adapter count, example mode is marked expired
 * for the module and playback stops. currentIndex and isStop persist across calls, so a stop
 * followed by onStart replays the same bubble instead of skipping ahead. The btnPlayer toggle
 * drives start and stop through switchPlayer.
 */
package com.privevo.worldwideenglishpro.playerinfo;

import android.media.MediaPlayer;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.appinterface.PlayerInfo;
import com.privevo.worldwideenglishpro.data.SpeakingData;
import com.privevo.worldwideenglishpro.listactivity.Speaking;
import com.privevo.worldwideenglishpro.player.SpeakingPlayer;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoSpeaking;

public class SpeakingExamplePlayerInfo implements PlayerInfo, MediaPlayer.OnCompletionListener {
	private SpeakingPlayer speakingPlayer = null;
	private Speaking context = null;
	private boolean isStop = false;
	
	/**
	 * -1 means nothing has played yet, so the first advance lands on item 0.
	 */
	private int currentIndex = -1;
	
	public SpeakingExamplePlayerInfo(Speaking context) {
		this.context = context;
		speakingPlayer = new SpeakingPlayer(this);
	}

	private synchronized void playNextTranscript(ViewAdapter<?> viewAdapter) {
		// After a stop, the bubble that was interrupted is played again rather than the next one.
		if (isStop && currentIndex > -1) {
			// play last current item; don't increase item-pointer
		} else {
			currentIndex++; // increase item-pointer.
		}
		
		// Once examples are expired, the index handed to SpeakingData is the adapter count, so
		// with 5 items it reports 5 whatever the current position.
		int index = SpeakingData.getSpeakingExampleExpired(context.getModulePath()) ? viewAdapter.getCount() : currentIndex;
		SpeakingData.setCurrentIndex(index);
		
		// With 5 items, finishing item 4 moves currentIndex to 5, which ends the run here.
		if(isOnLastIndex() ) {
			SpeakingData.setSpeakingExampleExpiredMode(context.getModulePath(), true);
			onStop();
		} else {
			try {
				Thread.sleep(100);	
				
			} catch (InterruptedException e) {
				e.printStackTrace();	
			}
			
			playSpeakingBubbleData(viewAdapter);
		}
	}
	
	private synchronized void playSpeakingBubbleData(ViewAdapter<?> viewAdapter) {
		showNewTranscript(viewAdapter);
	
		ViewInfoSpeaking playItem = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex);
		speakingPlayer.play(context, context.getModulePath() + playItem.getSpeakingBubbleData().audioPath);
	}
	
	private synchronized void showNewTranscript(ViewAdapter<?> viewAdapter) {
		ViewInfoSpeaking vi = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex);
		vi.highlight(true);
		
		SpeakingData.setYours(false);
		// Animation is off when resuming after a stop; clearing isStop afterwards makes later
		// completions advance normally.
		SpeakingData.setAnimate(!isStop);
		isStop = false;
		
		viewAdapter.notifyDataSetChanged();
		context.scrollTo(currentIndex);
	}
	
	private synchronized boolean isOnLastIndex() {
		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		return viewAdapter.getCount() <= currentIndex;
	}
	
	@Override
	public void onUpdate(Integer index) {}

	@Override
	public synchronized void onStop() {
		context.findViewById(android.R.id.list).setKeepScreenOn(false);
		speakingPlayer.stopTrack();
		((ToggleButton) context.findViewById(R.id.btnPlayer)).setChecked(false);
		isStop = true;
	}

	@Override
	public synchronized void onPause() {
		onStop();
	}

	@Override
	public synchronized void onStart() {
		context.findViewById(android.R.id.list).setKeepScreenOn(true);
		context.showPlayerBar(); // Show player and hide Re-play and record bar;
		
		((ToggleButton) context.findViewById(R.id.btnPlayer)).setChecked(true);
		
		ViewAdapter<?> viewAdapter = (ViewAdapter<?>) context.getListAdapter();
		
		// After a finished run, currentIndex 5 becomes 0, and isStop keeps playNextTranscript from
		// incrementing, so playback restarts at item 0.
		if(isOnLastIndex() ) { // reset current index
			currentIndex = 0;
			isStop = true; // and
		}
		
		playNextTranscript(viewAdapter); // then play
	}
	
	public synchronized void switchPlayer() {
		ToggleButton btnPlayer = (ToggleButton) context.findViewById(R.id.btnPlayer);
		if (btnPlayer.isChecked()) {
			onStart();
		} else {
			onStop();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ViewAdapter<?> viewAdapter = (ViewAdapter<?>) context.getListAdapter();
		
		// Guards getItem on an empty list; playNextTranscript still runs and, with 0 items, ends
		// the run because 0 <= currentIndex.
		if (viewAdapter.getCount() > 0) {
			ViewInfoSpeaking vi = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex);
			vi.highlight(false);
			
			SpeakingData.setYours(false);
			SpeakingData.setAnimate(true);
			
			viewAdapter.notifyDataSetChanged();
		}
		
		playNextTranscript(viewAdapter);
	}
	
	public synchronized void setSelection() {
		SpeakingData.setAnimate(false);
		// A negative index is clamped to 0 for the list selection.
		context.setSelection(currentIndex > 0 ? currentIndex : 0);
	}
	
	public synchronized void cleanHighlight() {
		@SuppressWarnings("unchecked")
		ViewAdapter<ViewInfo> viewAdapter = (ViewAdapter<ViewInfo>) context.getListAdapter();
		// currentIndex may be -1 before any play or equal to the count after the last one, so only
		// an in-range row is unhighlighted.
		if (currentIndex >= 0 && currentIndex < viewAdapter.getCount()) {
			ViewInfoSpeaking vi = (ViewInfoSpeaking) viewAdapter.getItem(currentIndex);
			vi.highlight(false);
		}
	}
}
