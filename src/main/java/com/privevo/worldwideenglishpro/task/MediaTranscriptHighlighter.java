/*
 * Polls the video position of a MediaTranscript screen every half second in the background and
 * highlights the transcript line whose start time has passed. The loop runs until the task is
 * cancelled, publishing the line index to the player info only when it changes.
 */
package com.privevo.worldwideenglishpro.task;

import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.listactivity.MediaTranscript;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoMediaTranscript;

import java.util.ArrayList;

public class MediaTranscriptHighlighter extends AsyncTask<Void, Integer, Integer> {

	private MediaTranscript context;

	public MediaTranscriptHighlighter(MediaTranscript context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(Void... v) {
		int highlightPosition = -1;
		int position = -1;
		boolean search = false;
        
        while (true) {
        	try {
        		// Interrupts are ignored, so a cancellation is only noticed once a full sleep has
        		// ended.
        		Thread.sleep(500);
    		} catch (InterruptedException ie) {}
        	
        	if (isCancelled()) {
        		context = null;
        		return null;
        	}
        	highlightPosition = getHighlightPosition(context, context.getVideoView().getCurrentPosition());
        	// Only report a position when the highlighted line has changed
        	search = highlightPosition >= 0 && position != highlightPosition;
        	position = highlightPosition;
        	
        	// Publishes null when the line is unchanged or when nothing is highlighted.
        	publishProgress(search ? position : null);
        }
	}

	@Override
	protected void onProgressUpdate(Integer... position) {
		if (context != null) {
			context.getPlayerInfo().onUpdate(position[0]);
		}
	}


    /**
     * Assumes transcript items start at index 0 in ascending timeout order, because the count of
     * passed items minus one is used as the list index. For example, timeouts 0, 4000 and 9000 at
     * position 5000 give two passed items and index 1. Every item is unhighlighted first, so at
     * most one stays lit.
     */
    public static int getHighlightPosition(MediaTranscript context, int currentPosition){
        ViewAdapter<?> viewAdapter = (ViewAdapter<?>)context.getListAdapter();
        ArrayList<ViewInfo> vis = viewAdapter.getViews();
        int highlightPosition = -1;

        for (int i = 0; i < vis.size(); i++) {
        	ViewInfo vi = vis.get(i);
        	
            if(vi instanceof ViewInfoMediaTranscript){
            	// clears the highlighting of every transcript item
            	((ViewInfoMediaTranscript)vi).highlight(false);
            	if(((ViewInfoMediaTranscript)vi).getTimeout() <= currentPosition){
            		highlightPosition++;
            	}
            }
        }

        if (highlightPosition != -1) {
        	ViewInfo vi = vis.get(highlightPosition);
        	
            ((ViewInfoMediaTranscript)vi).highlight(true);
        }

        return highlightPosition;
    }
}
