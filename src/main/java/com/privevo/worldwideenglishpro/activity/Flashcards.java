/*
 * Shows a deck of two-sided cards in a FlashcardFlipper, one page per card, with a row of radio
 * buttons marking the current page. onCreate hands the module path to FlashcardsLoader, and
 * showFlashcards builds the views once a card list is supplied. Tapping a face runs a two-half 3D
 * turn: applyRotation turns the current container edge-on, DisplayNextView catches its end and
 * posts SwapViews, which swaps the visible face and turns it back. onPause either stops audio or,
 * when finishing, tears everything down.
 */
package com.privevo.worldwideenglishpro.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.animation.Rotate3dAnimation;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.parser.Flashcard;
import com.privevo.worldwideenglishpro.screen.ScreenResolution;
import com.privevo.worldwideenglishpro.task.FlashcardsLoader;
import com.privevo.worldwideenglishpro.ui.FlashcardUtils;
import com.privevo.worldwideenglishpro.widget.FlashcardFlipper;

import java.util.ArrayList;

public class Flashcards extends Activity {
	private FlashcardFlipper flashcardFlipper;
	/**
	 * Parallel lists: entry i belongs to flipper child i, which is how applyRotation and SwapViews
	 * find the current card's views.
	 */
	private ArrayList<View> frontViews = new ArrayList<View>();
	private ArrayList<View> backViews = new ArrayList<View>();
	private ArrayList<View> containers = new ArrayList<View>();
	/**
	 * Passed to FlashcardUtils.getView for every face so onPause can recycle whatever it holds.
	 */
	private ArrayList<Bitmap> images = new ArrayList<Bitmap>();

	private MediaPlayer mediaPlayer = null;
	/**
	 * Milliseconds per rotation half, so a full flip takes 600 ms.
	 */
	private static final int animationDuration = 300;
	private String modulePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.flashcards);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

    	// init
    	flashcardFlipper = (FlashcardFlipper)findViewById(R.id.ffFlipContent);

    	Bundle bundle = getIntent().getExtras();
    	modulePath = NavigationMenuUtils.getActivityModulePath(bundle);
		FlashcardsLoader task = new FlashcardsLoader(this);
		task.execute(new String[] { modulePath });
    }

    public void showFlashcards(ArrayList<Flashcard> flashcards) {
		try {
			// An empty list builds nothing and keeps the default background; any failure is only
			// printed.
			if (flashcards.size() > 0) {
				setRadioButtons(flashcards.size());
				setFlashcards(flashcards);
				RelativeLayout fcLayout = (RelativeLayout)findViewById(R.id.lFlipContent);
				fcLayout.setBackgroundResource(R.drawable.fc_activity_background);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Only a finishing activity is torn down; a plain pause just stops any playing audio and
		// resets the play button.
		if (isFinishing()) {
			ArrayList<View> ts = flashcardFlipper.getTouchables();
			removeCallBacks(ts);
			flashcardFlipper.stopFlipping();
			flashcardFlipper.destroyDrawingCache();
			removeCallBacks(frontViews);
			removeCallBacks(backViews);
			removeCallBacks(containers);
			// Clean up the pager radio buttons
			RadioGroup rg = (RadioGroup)findViewById(R.id.rgPager);
			int n = rg.getChildCount();
			for (int i = 0; i < n; i++) {
				View ch = rg.getChildAt(i);
				removeCallBack(ch);
			}
			rg.removeAllViews();
			for (Bitmap image : images) {
				if (image != null) {
					image.recycle();
				}
			}
			flashcardFlipper.removeAllViews();
			// Nulling the fields leaves the activity holding no reference to the dropped views and
			// bitmaps.
			flashcardFlipper = null;
			frontViews = null;
			backViews = null;
			containers = null;
			images = null;
			stopMediaPlayer();
			System.gc();
		} else {
			ToggleButton b = (ToggleButton)findViewById(R.id.btnPlayPause);
			stop(b);
		}
	}

	private static void removeCallBacks(ArrayList<View> views) {
		for (View v : views) {
			removeCallBack(v);
		}
	}
	
	private static void removeCallBack(View v) {
		v.getHandler().removeCallbacksAndMessages(null); 	
	}

	/**
	 * Adds one unclickable dot per card, sized in pixels from the display density; at density 2.0
	 * that gives 28 px dots, a 4 px top margin and a 12 px (tablet) or 6 px right margin. The
	 * caller passes only a positive count, so child 0 exists to be checked.
	 */
	private void setRadioButtons(double layoutsCount) {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgPager);
		float scale = getResources().getDisplayMetrics().density;
		
		int tMargin = (int) (2 * scale);
		int rMargin;

		if (ScreenResolution.isTablet(getApplicationContext())) {
			rMargin = (int) (6 * scale);
		} else {
			rMargin = (int) (3 * scale);
		}

		int size = (int) (14 * scale);

		for (int i = 0; i < layoutsCount; i++) {
			RadioButton radioButton = new RadioButton(this);
			// Not clickable: the pager only follows the flipper through checkRadioButton.
			radioButton.setClickable(false);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setButtonDrawable(R.drawable.fc_round_background);
			radioButton.setBackgroundResource(0);
			
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					size, size);
			
			layoutParams.setMargins(0, tMargin, rMargin, 0);
			radioButton.setLayoutParams(layoutParams);
			radioGroup.addView(radioButton);
		}

		RadioButton button = (RadioButton) radioGroup.getChildAt(0);
		radioGroup.check(button.getId());
	}

    /**
     * Builds one page: a container holding the front face and a back face that starts GONE. The
     * back copies the front's width and height, and both get rlMargin added on left and right. Any
     * failure ends the activity.
     */
    private void addFlashcard(Flashcard flashcard) {
		try {
			RelativeLayout rl = new RelativeLayout(getApplicationContext());
			ViewGroup.MarginLayoutParams layout = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			rl.setLayoutParams(layout);
			rl.setGravity(Gravity.CENTER);
			int rlMargin = ScreenResolution.getByDimension(getApplicationContext(), 20, 20, 20, 40, 60, 40); 

			// Front
			View view1 = FlashcardUtils.getView(this, modulePath, flashcard.getFrontText(), flashcard.getFrontAudio(), flashcard.getFrontImage(), Constant.FLASHCARDS_IN_SAMPLE_SIZE, images);

			rl.addView(view1);

			RelativeLayout.LayoutParams viewlayout1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();
			viewlayout1.setMargins(viewlayout1.leftMargin + rlMargin, viewlayout1.topMargin, viewlayout1.rightMargin + rlMargin, viewlayout1.bottomMargin);
			view1.setLayoutParams(viewlayout1);
			// Front tap passes a positive position, so SwapViews reveals the back.
			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyRotation(1, 0, 90);
				}
			});
			
			// Back
			View view2 = FlashcardUtils.getView(this, modulePath, flashcard.getBackText(), flashcard.getBackAudio(), flashcard.getBackImage(), Constant.FLASHCARDS_IN_SAMPLE_SIZE, images);
			view2.setClickable(true);
			view2.setFocusable(true);

			RelativeLayout.LayoutParams viewlayout2 = new RelativeLayout.LayoutParams(viewlayout1.width, viewlayout1.height);
			viewlayout2.setMargins(layout.leftMargin + rlMargin, layout.topMargin, layout.rightMargin + rlMargin, layout.bottomMargin);
			view2.setLayoutParams(viewlayout2);
			// Back tap passes -1, so SwapViews reveals the front again.
			view2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyRotation(-1, 0, 90);
				}
			});

			rl.addView(view2);
			view2.setVisibility(View.GONE);

			// Added to all three lists together to keep their indexes aligned with the flipper's
			// children.
			containers.add(rl);
			this.frontViews.add(view1);
			this.backViews.add(view2);

			flashcardFlipper.addView(rl);
			rl.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			finish();
		}
	}

	private void setFlashcards(ArrayList<Flashcard> flashcards) {
		for (Flashcard flashcard : flashcards) {
			addFlashcard(flashcard);
		}
    }

    /**
     * The flipper sees every touch first; if it changed page the event stops there and the pager
     * dot follows, otherwise normal dispatch runs. The return value is the flip result, not
     * super's.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		boolean flipped = flashcardFlipper.onTouch(e);
		if (flipped) {
			checkRadioButton(flashcardFlipper.getDisplayedChild());
		} else {
			super.dispatchTouchEvent(e);
		}
		return flipped;
	}

	/**
	 * Works as a toggle: a live player means this tap stops it.
	 */
	public void onPlay(View v) {
		ToggleButton b = (ToggleButton)v;
		if (mediaPlayer == null) {
			play(b);
		} else {
			stop(b);
		}
	}

	/**
	 * The button is checked before the player is created and unchecked again if MediaPlayer.create
	 * returns null. The audio URI comes from the button's tag, and on completion stop resets the
	 * button.
	 */
	private synchronized void play(final ToggleButton b) {
		if (mediaPlayer == null) {
			b.setChecked(true);
			mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse((String)b.getTag()));
			if (mediaPlayer == null) {
				b.setChecked(false);
				return;
			}
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop(b);
				}
			});
			((View)b.getParent()).invalidate();
		}
	}

	/**
	 * Touches the button only if a player was actually released; a null button is allowed.
	 */
	private synchronized void stop(ToggleButton b) {
		if (stopMediaPlayer()) {
			if (b != null) {
				b.setChecked(false);
				((View)b.getParent()).invalidate();
			}
		}
	}

	/**
	 * True when a player existed and was stopped and released, false when there was nothing to
	 * stop.
	 */
	private synchronized boolean stopMediaPlayer() {
		boolean b = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			b = true;
		}
		return b;
	}

	/**
	 * Flipper child indexes match pager dot order; an out-of-range index leaves the selection
	 * unchanged.
	 */
	private void checkRadioButton(int id) {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rgPager);
	    RadioButton b = (RadioButton) radioGroup.getChildAt(id);
	    if (b != null) {
	    	radioGroup.check(b.getId());
	    }
	}
	
	/**
	 * First half of the flip: turns the current container from start to end degrees about its
	 * centre with depth 310, accelerating, and fill-after holds it edge-on until DisplayNextView
	 * takes over.
	 */
	private void applyRotation(int position, float start, float end) {
		View container = containers.get(flashcardFlipper.getDisplayedChild());
		float centerX = container.getWidth() / 2.0f;
		float centerY = container.getHeight() / 2.0f;

		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(animationDuration);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position, this));
		container.startAnimation(rotation);
	}

	/**
	 * Second half of the flip, run from the view's queue: hides one face, shows and focuses the
	 * other, then turns the container from 270 to 360 degrees so the new face returns from
	 * edge-on, decelerating to mirror the first half.
	 */
	private final static class SwapViews implements Runnable {
		private final int mPosition;
		private Flashcards context;

		public SwapViews(int position, Flashcards activity) {
			this.mPosition = position;
            this.context = activity;
		}

		@Override
		public void run() {
			FlashcardFlipper flashcardFlipper = (FlashcardFlipper)context.findViewById(R.id.ffFlipContent);
			
			View container = context.containers.get(flashcardFlipper.getDisplayedChild());
			float centerX = container.getWidth() / 2.0f;
			float centerY = container.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			View view1 = context.frontViews.get(flashcardFlipper.getDisplayedChild());
			View view2 = context.backViews.get(flashcardFlipper.getDisplayedChild());
			// The activity reference is dropped once the views are fetched, so the posted runnable
			// does not keep the activity alive.
			this.context = null;

			// A positive position (front tapped) shows the back; -1 shows the front.
			if (mPosition > -1) {
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
				view2.requestFocus();

				rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);
			} else {
				view2.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view1.requestFocus();

				rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);
			}

			rotation.setDuration(animationDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			container.startAnimation(rotation);
		}
	}

	/**
	 * Bridges the two halves: when the first rotation ends it posts SwapViews to the current view,
	 * then clears its own activity reference.
	 */
	private final static class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;
		private Flashcards context;

		private DisplayNextView(int position, Flashcards activity) {
			mPosition = position;
            this.context = activity;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			FlashcardFlipper flashcardFlipper = (FlashcardFlipper)context.findViewById(R.id.ffFlipContent);
			flashcardFlipper.getCurrentView().post(new SwapViews(mPosition, this.context));
            this.context = null;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
