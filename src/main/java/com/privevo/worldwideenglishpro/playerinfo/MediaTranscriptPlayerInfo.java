/*
 * Mirrors a transcript screen's video playback onto its controller bar and transcript list.
 * onStart fills the bar's secondary progress, hides the thumb and launches a
 * MediaTranscriptHighlighter. onUpdate writes the current video position to the bar and the mm:ss
 * label and, given a row index, redraws the list and scrolls to that row. onPause cancels the
 * highlighter and shows the thumb again, while onStop also clears every row highlight and zeroes
 * the bar and label. The highlighter field is the state these callbacks share.
 */
package com.privevo.worldwideenglishpro.playerinfo;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.appinterface.PlayerInfo;
import com.privevo.worldwideenglishpro.common.Converter;
import com.privevo.worldwideenglishpro.listactivity.MediaTranscript;
import com.privevo.worldwideenglishpro.task.MediaTranscriptHighlighter;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoMediaTranscript;

import java.util.ArrayList;

public class MediaTranscriptPlayerInfo implements PlayerInfo {
	private MediaTranscriptHighlighter highlighter = null;
	private MediaTranscript context = null;
	
	public MediaTranscriptPlayerInfo(MediaTranscript context) {
		this.context = context;
	}
	
	@Override
	public void onUpdate(Integer index) {
		int currentPosition = context.getVideoView().getCurrentPosition();
		
		ProgressBar pbController = (ProgressBar) context.findViewById(R.id.pbController);
		pbController.setProgress(currentPosition);
		
		TextView tvProgress = (TextView) context.findViewById(R.id.tvProgress);
		tvProgress.setText(Converter.msec2mmss(currentPosition));
		
		// A null index updates only the progress display; the list is redrawn and scrolled only
		// when a row index is given.
		if (index != null) {			
			ViewAdapter<?> viewAdapter = (ViewAdapter<?>) context.getListAdapter();
			viewAdapter.notifyDataSetChanged();
			
			context.getScrollController().scrollToHighlight(index);
		}
	}

	@Override
	public void onStop() {
		cleanHighlight();
		
		TextView tvProgress = (TextView) context.findViewById(R.id.tvProgress);
		tvProgress.setText("0:00");
		
		ProgressBar pbController = (ProgressBar) context.findViewById(R.id.pbController);
		pbController.setSecondaryProgress(0);
		pbController.setProgress(0);
	}

	@Override
	public void onPause() {
		if (highlighter != null) {
			highlighter.cancel(false);
		}
		
		// Dropping the reference lets the next onStart create a fresh highlighter.
		highlighter = null;
		context.getTranscriptMediaController().showThumb();
	}

	@Override
	public void onStart() {
		ProgressBar pbController = (ProgressBar) context.findViewById(R.id.pbController);
		// Setting secondary progress to the maximum fills the whole bar while playing; onStop sets
		// it back to 0.
		pbController.setSecondaryProgress(pbController.getMax());
		
		context.getTranscriptMediaController().hideThumb();
		
		highlighter = new MediaTranscriptHighlighter(context);
		highlighter.execute((Void) null);
	}
	
	/**
	 * Cancels the highlighter but keeps its reference, then unhighlights every transcript row,
	 * redraws and resets scrolling; rows of other ViewInfo types are left as they are.
	 */
	private void cleanHighlight() {
		if (highlighter != null) {
			highlighter.cancel(false);
		}
		
		ViewAdapter<?> viewAdapter = (ViewAdapter<?>) context.getListAdapter();
		
		ArrayList<ViewInfo> vis = viewAdapter.getViews();
		
		for (ViewInfo vi : vis) {
			if (vi instanceof ViewInfoMediaTranscript) {
				ViewInfoMediaTranscript vimt =  (ViewInfoMediaTranscript) vi;
				vimt.highlight(false);
			} 
		}
		
		viewAdapter.notifyDataSetChanged();
		
		context.getScrollController().resetScroll();
	}

}
