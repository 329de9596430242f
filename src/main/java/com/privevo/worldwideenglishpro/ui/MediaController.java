/*
 * Drives a custom seek bar for the MediaTranscript video by mapping a draggable thumb image
 * linearly onto the video duration. On creation it reads the duration, resets the labels and the
 * progress bar maximum, and measures the thumb against the display width. Each drag moves the
 * thumb, seeks the player, updates the time label, and scrolls the transcript to the matching row.
 * Releasing the thumb plays again. showThumb places the thumb from the progress bar's current
 * value.
 */
package com.privevo.worldwideenglishpro.ui;

import android.content.res.Configuration;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.Converter;
import com.privevo.worldwideenglishpro.listactivity.MediaTranscript;
import com.privevo.worldwideenglishpro.task.MediaTranscriptHighlighter;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;

public class MediaController implements OnTouchListener{
	
	private MediaTranscript context = null;
	/**
	 * The largest left margin the thumb may take and still stay on screen: display width minus
	 * thumb width.
	 */
	private int maxThumbLeftPosition = 0;
	private int duration = 0;
	private int widthThumb = 0;
	/**
	 * STOP_DRAGGING means idle. START_DRAGGING means a touch began on the thumb, so moves drag it.
	 */
	private int statusDragging = Constant.STOP_DRAGGING;	
	
	public MediaController(MediaTranscript context) {
		this.context = context;
		
		// Read once here. getThumbPosition divides by this value, so it must be positive before
		// showThumb runs.
		duration = context.getVideoView().getDuration();
		
		TextView tvProgress = (TextView)context.findViewById(R.id.tvProgress);			
		tvProgress.setText("0:00");
		
		TextView tvDuration = (TextView)context.findViewById(R.id.tvDuration);
		tvDuration.setText(Converter.msec2mmss(duration));
		
		ProgressBar pbController = (ProgressBar)context.findViewById(R.id.pbController);
		pbController.setMax(duration);
		
		Display display = context.getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		
		initThumb(displayWidth);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			statusDragging = Constant.START_DRAGGING;			
		} 
		else if(event.getAction() == MotionEvent.ACTION_UP) 
		{
			if(statusDragging == Constant.START_DRAGGING) 
			{
				// A release after a touch that began on the thumb resumes playback, whether or not
				// the thumb moved.
				context.getPlayer().play(context);
			}
			statusDragging = Constant.STOP_DRAGGING;
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE) 
		{
		    if(statusDragging == Constant.START_DRAGGING) 
		    {
		    	// Raw screen x minus half the thumb width centres the thumb under the finger. For
		    	// example, x 300 with a 40-pixel thumb gives a left margin of 280.
		    	int dragPosition = (int)event.getRawX() - (widthThumb / 2);
		    	moveTo(dragPosition);
		    }
		}
		// Consuming every event, including DOWN, keeps the MOVE and UP events of the same gesture
		// coming to this listener.
		return true;
	}
	
	public void initThumb(int widthDisplay) {
		ImageView ivThumb = (ImageView)context.findViewById(R.id.ivThumb);
		// getWidth returns 0 if the thumb has not been laid out yet, and maxThumbLeftPosition
		// would then equal the full display width.
		widthThumb = ivThumb.getWidth();
		maxThumbLeftPosition = widthDisplay - widthThumb;
		ivThumb.setOnTouchListener(this);
	}
	
	public void showThumb() {
		
		int playerPosition = ((ProgressBar)context.findViewById(R.id.pbController)).getProgress();
		int thumbPosition = getThumbPosition(playerPosition);
		
		ImageView ivThumb = (ImageView)context.findViewById(R.id.ivThumb);
        LayoutParams lp = (LayoutParams) ivThumb.getLayoutParams();
        lp.setMargins(thumbPosition, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        ivThumb.setLayoutParams(lp);
        ivThumb.setVisibility(View.VISIBLE);
        
        // In landscape the whole controller bar is shown along with the thumb. In other
        // orientations only the thumb changes.
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {        	
        	RelativeLayout lController = (RelativeLayout)context.findViewById(R.id.lController);
        	lController.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideThumb() {
		ImageView ivThumb = (ImageView)context.findViewById(R.id.ivThumb);
		ivThumb.setVisibility(View.INVISIBLE);
		
		int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {        	
        	RelativeLayout lController = (RelativeLayout)context.findViewById(R.id.lController);
        	lController.setVisibility(View.INVISIBLE);
		}
	}		
	
	private int getThumbPosition(int playerPosition) 
	{
		// Long multiplication keeps margin times milliseconds from overflowing an int. For
		// example, max 600 and progress 90000 of a 180000 ms duration give a margin of 300.
		return (int) ((long) maxThumbLeftPosition * playerPosition / duration);
	}
	
	private int getPlayerPosition(int thumbPosition) 
	{
		// The inverse mapping: margin 300 of max 600 on a 180000 ms video gives 90000.
		// maxThumbLeftPosition must be non-zero.
		return (int) ((long) duration * thumbPosition / maxThumbLeftPosition);
	}
	
	private void moveTo(int dragPosition) {
		// Clamps the margin into 0..maxThumbLeftPosition, so a drag to -15 becomes 0.
		if(dragPosition < 0) 
		{
			dragPosition = 0;
		} 
		else if(dragPosition > maxThumbLeftPosition) 
		{
			dragPosition = maxThumbLeftPosition;
		}
		int currentPosition = getPlayerPosition(dragPosition);
				
		ProgressBar pbController = (ProgressBar)context.findViewById(R.id.pbController);
		pbController.setProgress(currentPosition);
		
		TextView tvProgress = (TextView)context.findViewById(R.id.tvProgress);			
		tvProgress.setText(Converter.msec2mmss(currentPosition));
		
		ImageView ivThumb = (ImageView)context.findViewById(R.id.ivThumb);			
	    LayoutParams lp = (LayoutParams)ivThumb.getLayoutParams();
	    lp.setMargins(dragPosition, lp.topMargin, lp.rightMargin, lp.bottomMargin);
	    ivThumb.setLayoutParams(lp);
	    
	    context.getPlayer().seekTo(getPlayerPosition(dragPosition));
	    
	    // The returned row is used for scrolling, and -1 means no scroll. The adapter is refreshed
	    // in either case so the list redraws.
	    int position = MediaTranscriptHighlighter.getHighlightPosition(context, getPlayerPosition(dragPosition));
	    
		ViewAdapter<?> adapter = (ViewAdapter<?>) context.getListAdapter();
		adapter.notifyDataSetChanged();
	    
	    if(position != -1){	    	
	    	context.getScrollController().scrollToHighlight(position);
	    }
	}

}
