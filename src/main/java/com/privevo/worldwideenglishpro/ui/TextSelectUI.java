/*
 * Builds the views of a text-selection exercise: each item is a vertical column with a toggle
 * button above a text label, or the label alone. Toggling an item, by its button or by clicking
 * the column, stores isSelected and the current "CheckIndex" on the item's data. It also adds or
 * removes one point from a correct or incorrect selection counter in ApplicationData. The label's
 * background comes from isMarked, which copies isSelected only once the stored CheckIndex has
 * passed the index saved at the item's last toggle.
 */
package com.privevo.worldwideenglishpro.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.data.TextSelectItemData;
import com.privevo.worldwideenglishpro.screen.ScreenResolution;

public class TextSelectUI {
	
	/**
	 * Text size is set in dp from density and device type. A phone at density 2 gets
	 * (int)(14*1.75) = 24, and at density 1.5 gets (int)(14*1.5) = 21; tablets start from 28,
	 * giving 49 at density 2. The margins of 5 are raw pixels.
	 */
	private static TextView createTextView(Context context, final TextSelectItemData text) {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(0, 5, 0, 5);

		TextView tv = new TextView(context);
		tv.setLayoutParams(lparams);
		tv.setText(text.text);
		
		float scale = context.getResources().getDisplayMetrics().density;
		float scaleText;
		if (scale >= 2.0) {
			scaleText = 1.75f;
		} else {
			scaleText = 1.5f;
		}
		
		int txtSize;
		if (ScreenResolution.isTablet(context)) {
			txtSize = (int) (28 * scaleText);
		} else {
			txtSize = (int) (14 * scaleText);
		}
		
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
		tv.setTextColor(Color.BLACK);
		
		// An item toggled during the current CheckIndex has checkIndex equal to it, so isMarked
		// keeps its old value and the colour does not yet show the new choice. Once the stored
		// index is larger, isMarked takes the selection.
		boolean isNewIndex = true;
		if (text.checkIndex >= ApplicationData.getAppDataInt("CheckIndex")) {
			isNewIndex = false;
		}
		if (isNewIndex) {
			text.isMarked = text.isSelected;
		}

		tv.setBackgroundColor(getTextSelectColor(context, text.isMarked, text.isCorrect));
		
		return tv;
	}

	/**
	 * isCorrect is unboxed when isMarked is true, so it must be non-null then. Unmarked items are
	 * white whatever their correctness.
	 */
	private static int getTextSelectColor(Context context, boolean isMarked, Boolean isCorrect) {
		if (isMarked) {
			if (isCorrect) {
				return context.getResources().getColor(R.color.correct_green);
			}
			else {
				return context.getResources().getColor(R.color.incorrect_red);
			}
		} else {
			return context.getResources().getColor(R.color.white);
		}
	}

	/**
	 * Margins are 16 and 3 dp converted to pixels by density, for example 32 and 6 px at density
	 * 2.
	 */
	public static View createTextSelectView(Context context, final TextSelectItemData text, Drawable selectDrawable) {
		float scale = context.getResources().getDisplayMetrics().density;
		int tMargin = (int) (16 * scale);
		int bMargin = (int) (3 * scale);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		lparams.setMargins(0, tMargin, 0, bMargin);

		LinearLayout llTextSelect = new LinearLayout(context);
		llTextSelect.setLayoutParams(lparams);
		llTextSelect.setOrientation(LinearLayout.VERTICAL);
		final ToggleButton tb = createSelectButton(context, text, selectDrawable);
		llTextSelect.addView(tb);
		TextView tv = createTextView(context, text);
		llTextSelect.addView(tv);
		
		llTextSelect.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// A click on the column does not toggle the button by itself, so this flips the state
		// first and then records it, as the button's own listener does after its automatic toggle.
		llTextSelect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tb.setChecked(!tb.isChecked());
				onSelectUnselect(text, tb);
			}
		});

		return llTextSelect;

	}

	public static View createTextOnlyView(Context context, final TextSelectItemData text) {
		float scale = context.getResources().getDisplayMetrics().density;

		// The last candidate passed to getByDimension depends on density: 52 when it exceeds 1,
		// otherwise 46.
		int tMargin = ScreenResolution.getByDimension(context, 24, 32, 48, 72, 116, scale > 1 ? 52 : 46);
		int bMargin = (int) (3 * scale);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.setMargins(0, tMargin, 0, bMargin);

		LinearLayout llTextSelect = new LinearLayout(context);
		llTextSelect.setLayoutParams(lparams);
		llTextSelect.setOrientation(LinearLayout.VERTICAL);

		TextView tv = createTextView(context, text);
		llTextSelect.addView(tv);
		
		llTextSelect.setGravity(Gravity.CENTER_HORIZONTAL);
		
		return llTextSelect;

	}

	/**
	 * Runs once per toggle with the new state. Checking adds 1 and unchecking subtracts 1 from the
	 * counter chosen by isCorrect, so each counter tracks how many such items are selected as long
	 * as every change goes through here. The key strings are used exactly as spelled.
	 */
	private static void onSelectUnselect(final TextSelectItemData text,
			final ToggleButton tb) {
		text.isSelected = tb.isChecked();
		text.checkIndex = ApplicationData.getAppDataInt("CheckIndex");
		setSelectionScore(text.isCorrect ? "SelectedCorectText" : "SelectedIncorectText", tb.isChecked() ? 1 : -1);
	}
	
	private static void setSelectionScore(String scoreDataKey, int scoreChange) {
		ApplicationData.setAppDataInt(scoreDataKey, ApplicationData.getAppDataInt(scoreDataKey) + scoreChange);
	}

	
	/**
	 * The button is 52 dp on tablets and 36 dp otherwise, for example 104 or 72 px at density 2;
	 * the side margins of 7 are raw pixels. Its labels are emptied so only the background drawable
	 * shows, and soundPath is kept as the tag, where the given listener can read it from the
	 * clicked view.
	 */
	public static ToggleButton createPlayButton(Context context, boolean isPlaying, String soundPath, OnClickListener playButtonListener) {
		float scale = context.getResources().getDisplayMetrics().density;
		int size;
		if (ScreenResolution.isTablet(context)) {
			size = (int) (52 * scale);
		}
		else {
			size = (int) (36 * scale);
		}
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(size, size);  
		lparams.setMargins(7, ScreenResolution.getByDimension(context, 35, 40, 55, 55, 95, 65), 7, 0);  

		ToggleButton tb = new ToggleButton(context);
		tb.setText("");  
		tb.setTextOn("");  
		tb.setTextOff("");  
		tb.setLayoutParams(lparams);
		
		Drawable playerDrawable = context.getResources().getDrawable(R.drawable.play_pause);

		tb.setBackgroundDrawable(playerDrawable); 
		tb.setTag(soundPath);
		tb.setChecked(isPlaying);
		tb.setOnClickListener(playButtonListener);

		return tb;
	}
	
	/**
	 * setChecked runs before the listener is attached, and only clicks reach onSelectUnselect, so
	 * restoring the saved state changes no score.
	 */
	private static ToggleButton createSelectButton(Context context, final TextSelectItemData text, Drawable playerDrawable) {
		int btnSize = ScreenResolution.getByDimension(context, 8, 11, 17, 26, 42, 20);
		int bMargin = ScreenResolution.getByDimension(context, 4, 5, 7, 14, 24, 10);
		
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(btnSize, btnSize);
		lparams.setMargins(0, 0, 0, bMargin);

		final ToggleButton tb = new ToggleButton(context);
		tb.setText("");
		tb.setTextOn("");
		tb.setTextOff("");
		tb.setLayoutParams(lparams);
		
		tb.setBackgroundDrawable(playerDrawable);
		tb.setChecked(text.isSelected);
		tb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onSelectUnselect(text, tb);
			}
		});

		return tb;
	}
	
}
