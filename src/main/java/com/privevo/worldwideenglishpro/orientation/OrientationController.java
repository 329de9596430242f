/*
 * Rearranges a MediaTranscript screen when the device turns between portrait and landscape. Each
 * orientation method first resizes the timeline thumb to the new screen width. When playback is
 * paused partway through, it then resyncs the transcript highlight and the progress bar. Finally
 * it resizes the video area through adjustVideoView and shows or hides the transcript list.
 * Portrait restores the controller and the list with sizes based on screen density, while
 * landscape gives the video nearly the full display height and hides the list.
 */
package com.privevo.worldwideenglishpro.orientation;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.listactivity.MediaTranscript;
import com.privevo.worldwideenglishpro.screen.ScreenResolution;
import com.privevo.worldwideenglishpro.task.MediaTranscriptHighlighter;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;

/**
 * A helper class to handle orientation change of a MediaTranscript activity
 */
public class OrientationController {

	private MediaTranscript context = null;
	
	public OrientationController(MediaTranscript videoTranscript) {
	    this.context = videoTranscript;
	}
	
	public void orientationChange2Portrait() {
        // The thumb is rebuilt for the new width before updateTranscriptAndThumb runs, and that
        // method ends with showThumb.
        context.getTranscriptMediaController().initThumb(context.getWindowManager().getDefaultDisplay().getWidth());
	    
        int currentPosition = context.getVideoView().getCurrentPosition();
        // Position 0 or active playback skips the resync; only a paused video that is past its
        // start is resynced here.
        if (currentPosition != 0 && !context.getPlayer().isPlaying()) {
            updateTranscriptAndThumb(currentPosition);
        }
        
        RelativeLayout lController = (RelativeLayout) context.findViewById(R.id.lController);
        // Landscape hides the controller while playing, so portrait always makes it visible again.
        lController.setVisibility(View.VISIBLE);
        
        // get pixels for the current density
        int pxVideoHeight = (int) ScreenResolution.getByDimension(context, 157, 208, 312, 461, 690, 476);
        int pxMarginTop = (int) ScreenResolution.getByDimension(context, -11, -14, -21, -28, -41);
        int pxPaddingBottom = (int) ScreenResolution.getByDimension(context, 14);
        
        adjustVideoView(pxVideoHeight, pxMarginTop, pxPaddingBottom);
        
        setTitleAndTranscriptVisibility(View.VISIBLE);
	}
	
	public void orientationChange2Landscape() {
	    Display display = context.getWindowManager().getDefaultDisplay();
	    
	    context.getTranscriptMediaController().initThumb(display.getWidth());
	    
	    int currentPosition = context.getVideoView().getCurrentPosition();
        if (currentPosition != 0 && !context.getPlayer().isPlaying()) {
	        updateTranscriptAndThumb(currentPosition);
	    }
	    else if (context.getPlayer().isPlaying()) {
	        // hide controller
	        RelativeLayout lController = (RelativeLayout) context.findViewById(R.id.lController);
	        // A paused or not yet started video keeps the controller visible in landscape.
	        lController.setVisibility(View.INVISIBLE);
	    }
	    
	    // set controller height to 14 dp for landscape
	    int pxPaddingBottom = (int) TypedValue.applyDimension(
	            TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
	    
        Rect rect= new Rect();
        Window window= context.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int pxMarginTop = rect.top;
        
        int pxMarginBottom = 0;
        // Example: a 720 px tall display at density 2.0 gives 28 px of padding and a video height
        // of 692 px.
        int pxVideoHeight = display.getHeight() - pxMarginBottom - pxPaddingBottom;

        // no top margin
        pxMarginTop = 0;
        
        // set video height, margins, etc.
        adjustVideoView(pxVideoHeight, pxMarginTop, 0);
        
        // GONE, unlike INVISIBLE, means the list takes no layout space in landscape.
        setTitleAndTranscriptVisibility(View.GONE);
	}
	
    /**
     * Builds fresh RelativeLayout params, so lVideo gets full parent width, the given height and
     * top margin, and none of the positioning rules from its earlier params.
     */
    private void adjustVideoView(int videoHeight, int marginTop, int paddingBottom) {
        // update video height
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
        lp.setMargins(0, marginTop, 0, 0);
        
        RelativeLayout lVideo = (RelativeLayout) context.findViewById(R.id.lVideo);
        lVideo.setPadding(0, 0, 0, paddingBottom);
        lVideo.setLayoutParams(lp);   
        // postInvalidate queues a redraw and can be called from any thread.
        lVideo.postInvalidate();
    }
    
    /**
     * Only the view with android.R.id.list is changed.
     */
    private void setTitleAndTranscriptVisibility(int visibility) {
        context.findViewById(android.R.id.list).setVisibility(visibility);
        context.findViewById(android.R.id.list).postInvalidate();
    }

    /**
     * Puts the playback position, in milliseconds, straight into pbController, so the bar's
     * maximum must be on the same scale.
     */
    private void updateTranscriptAndThumb(int currentPosition) {
        // need to sync transcript
        int updatedTranscriptPosition = MediaTranscriptHighlighter.getHighlightPosition(
                            context, currentPosition);
        ProgressBar pbController = (ProgressBar) context.findViewById(R.id.pbController);
        pbController.setProgress(currentPosition);
        
        // A negative highlight position means no transcript line matched the time, and the list,
        // the scroll and the thumb are left as they are.
        if (updatedTranscriptPosition >= 0) {
            @SuppressWarnings("rawtypes")
            ViewAdapter viewAdapter = (ViewAdapter) context.getListAdapter();
            // Refreshing the adapter redraws the rows with the new highlight; scrollToHighlight
            // then does nothing if the user dragged the list within the last second.
            viewAdapter.notifyDataSetChanged();
            context.getScrollController().scrollToHighlight(updatedTranscriptPosition);

            // need to sync timeline
            context.getTranscriptMediaController().showThumb();
        }
    }
}
