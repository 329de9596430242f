/*
 * Turns horizontal swipes into moves between the flipper's child cards, sliding in from the side
 * the finger moved toward. The constructor loads the four slide animations once, and each swipe
 * then picks a pair. A swipe needs two events: ACTION_DOWN records where the finger started and
 * ACTION_UP compares that with where it lifted. No wrap-around is allowed in either direction.
 */
package com.privevo.worldwideenglishpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.privevo.worldwideenglishpro.R;

public class FlashcardFlipper extends ViewFlipper {

	private float downXValue;

	private Animation right_out;
	private Animation right_in;
	private Animation left_out;
	private Animation left_in;

	public FlashcardFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.right_out = AnimationUtils.loadAnimation(context, R.anim.pg_push_right_out);
		this.right_in = AnimationUtils.loadAnimation(context, R.anim.pg_push_right_in);
		this.left_out = AnimationUtils.loadAnimation(context, R.anim.pg_push_left_out);
		this.left_in = AnimationUtils.loadAnimation(context, R.anim.pg_push_left_in);
	}

	/**
	 * Not an override of a View callback, so it runs only when other code hands it events. It
	 * returns true only for an ACTION_UP that counts as a swipe.
	 */
	public boolean onTouch(MotionEvent event) {
		// Get the action that was done on this touch event
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downXValue = event.getX();
			result = false;
			break;
		}
		case MotionEvent.ACTION_UP: {
			// finger was lifted
			float currentX = event.getX();

			// If there was enough movement
			if (Math.abs(downXValue - currentX) > 50) {
				result = true;
				// Going backwards: pushing stuff to the right
				if (downXValue < currentX) {
					// Set the correct animations to show
					setOutAnimation(right_out);
					setInAnimation(right_in);
					// ViewFlipper would wrap from the first card to the last, so going back on the
					// first card only sets the animations.
					if (getDisplayedChild() > 0) {
						this.showPrevious();
					}
				}

				// Going forwards: pushing stuff to the left
				if (downXValue > currentX) {
					// Set the correct animations to show
					setOutAnimation(left_out);
					setInAnimation(left_in);
					// Likewise, going forward on the last card does nothing rather than wrapping
					// to the first.
					if (getDisplayedChild() < getChildCount() - 1) {
						this.showNext();
					}
				}
			}
			break;
		}
		}
		return result;
	}

	@Override
	protected void onDetachedFromWindow() {
		// An exception from the superclass detach is swallowed, and automatic flipping is stopped
		// instead.
		try {
			super.onDetachedFromWindow();
		} catch (Exception ex) {
			stopFlipping();
		}
	}

}
