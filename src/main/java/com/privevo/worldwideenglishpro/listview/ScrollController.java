/*
 * Drives automatic scrolling of a ListActivity's list while giving way to the user's own touches.
 * The constructor registers this object as the list's touch listener. onTouch records whether a
 * finger is down and when the last drag ended. resetScroll, scrollToHighlight, setSelection and
 * ensureVisible all check that state first and do nothing while auto scroll is held off. On newer
 * platforms the scroll methods start a smooth scroll and then run a ScrollControllerEnsureVisible
 * task, giving it this controller, a duration and the target position.
 */
package com.privevo.worldwideenglishpro.listview;

import android.app.ListActivity;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.privevo.worldwideenglishpro.task.ScrollControllerEnsureVisible;

/**
 * A helper class handles scroll actions on the list view 
 */
public class ScrollController implements View.OnTouchListener {

    private static final int TOUCH_DOWN = 0;
    private static final int TOUCH_UP = 1;

	private ListActivity context;
	/**
	 * Starts as TOUCH_UP, so auto scroll is allowed before any touch has been seen.
	 */
	private int statusDragging = TOUCH_UP;
	/**
	 * Zero means no drag has ended yet, and any current clock time is then far more than 1000 ms
	 * past it.
	 */
	private long lastDragTime = 0;
	
	public ScrollController(ListActivity context) {
	    this.context = context;
	    ListView lv = (ListView) context.findViewById(android.R.id.list);
	    // The list must already be in the activity's layout here; otherwise findViewById returns
	    // null and this call throws.
	    lv.setOnTouchListener(this);
	}
	
	public void resetScroll() {
	    if (!isAutoScrollDisabled()) {
	        ListView lv = (ListView) context.findViewById(android.R.id.list);
	        // smooth scroll isn't available in lower version
	        // so use TOP instead
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    	        // Brings position 0 to the top edge over 2000 ms.
    	        lv.smoothScrollToPositionFromTop(0, 0, 2000);
    	        ScrollControllerEnsureVisible ensureVisibleTask = new ScrollControllerEnsureVisible(this);
    	        ensureVisibleTask.execute(2000, 0);   
	        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            // Scrolls up a fixed 3000 pixels over 2000 ms rather than to a position, so the
	            // distance does not depend on the list's length.
	            lv.smoothScrollBy(-3000, 2000);
	            ScrollControllerEnsureVisible ensureVisibleTask = new ScrollControllerEnsureVisible(this);
                ensureVisibleTask.execute(2000, 0);   
	        }
	        else {
	            // Below Froyo the list jumps straight to the first row with no animation.
	            context.setSelection(0);
	        }
	    }
	}
	
	/**
	 * Example: a drag that ends at t=5000 ms keeps this true until t=6000 ms.
	 */
	private boolean isAutoScrollDisabled() {
	    // disable auto scroll while the user is dragging or within 1000ms after a drag ended
        return statusDragging == TOUCH_DOWN
                || System.currentTimeMillis() - lastDragTime < 1000;
    }
	
	public void scrollToHighlight(int index) {
	    if (!isAutoScrollDisabled()) {
    		ListView lv = (ListView) context.findViewById(android.R.id.list);
    
    		// 18 dp converted to pixels for the current screen, for example 36 px at a density of
    		// 2.0, leaves a gap above the highlighted row.
    		final int offset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB 
    		        // this offset only applies to 3.0 beyond
    		        ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                    18, context.getResources().getDisplayMetrics())
    		        : 0;
    		final int duration = 2000;
    		
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                lv.smoothScrollToPositionFromTop(index, offset, duration);
                ScrollControllerEnsureVisible ensureVisibleTask = new ScrollControllerEnsureVisible(this);
                ensureVisibleTask.execute(duration, index);
            }
    		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // The bound position equals the target, so the scroll stops once the row is
                // visible instead of aligning it to the top.
                lv.smoothScrollToPosition(index, index);
                ScrollControllerEnsureVisible ensureVisibleTask = new ScrollControllerEnsureVisible(this);
                // Waits 1000 ms here, not the 2000 ms used on newer platforms.
                ensureVisibleTask.execute(1000, index);
    		} 
    		else {
                context.setSelection(index);
    		}
	    }
	}
	
	public void setSelection(int index) {
	    if (!isAutoScrollDisabled()) {
    	    context.setSelection(index);
	    }
	}

    /**
     * lastDragTime is only stamped on an UP or CANCEL that follows a DOWN. Returning false lets
     * the ListView handle the touch and scroll as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            statusDragging = TOUCH_DOWN;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (statusDragging == TOUCH_DOWN) {
                lastDragTime = System.currentTimeMillis();
            }
            statusDragging = TOUCH_UP;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            
        }

        return false;
    }
    
    /**
     * Moves the list only when pos is out of view and within 0..count-1. A row before the first
     * visible one becomes the top row. For a row at or past the last visible one, the top is
     * chosen so the row sits near the bottom: first=10, last=15, pos=20 gives setSelection(16).
     */
    public synchronized void ensureVisible(int pos) {
        if (!isAutoScrollDisabled()) {
            ListView mList = (ListView) context.findViewById(android.R.id.list);
    
            if ((mList != null) && (pos >= 0) && (pos < mList.getCount())) {
                int first = mList.getFirstVisiblePosition();
                int last = mList.getLastVisiblePosition();
    
                if (pos < first) {
                    mList.setSelection(pos);
                } else if (pos >= last) {
                    mList.setSelection(pos + 1 - (last - first));
                }
            }
        }
    }

}
