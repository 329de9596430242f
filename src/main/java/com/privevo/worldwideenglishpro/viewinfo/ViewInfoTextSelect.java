/*
 * Builds a text-selection row from raw data: an optional play toggle when a sound path is present,
 * then one view per text item. An item is selectable when its isCorrect is set and plain text
 * otherwise. The toggle and item views are collected in a holder that is attached as the row's
 * tag. One TextSelectPlayer per instance creates the toggle, and the toggle's click listener
 * switches that same player.
 */
package com.privevo.worldwideenglishpro.viewinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.data.TextSelectItemData;
import com.privevo.worldwideenglishpro.data.TextSelectRawData;
import com.privevo.worldwideenglishpro.player.TextSelectPlayer;
import com.privevo.worldwideenglishpro.ui.TextSelectUI;

import java.util.ArrayList;

public class ViewInfoTextSelect extends ViewInfo {

	private static class ViewHolder {
		private ArrayList<View> tvs = new ArrayList<View>();
	}

	private TextSelectPlayer player = new TextSelectPlayer();
	
	private ViewHolder holder = new ViewHolder();

	private TextSelectRawData rawData = null;

	public ViewInfoTextSelect(TextSelectRawData rawData) {
		this.rawData = rawData;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		// A new view is built on each call, with a new holder that lists only its own button and texts.
		holder = new ViewHolder();
		View view = inflater.inflate(R.layout.text_select, null);
		LinearLayout lViewInfo = (LinearLayout)view.findViewById(R.id.lViewInfo);
		Context context = view.getContext();

		float scale = context.getResources().getDisplayMetrics().density;
		
		int lrMargin = (int) (15*scale);
		// These are raw pixels: 20 when density is at least 2, otherwise -7. Adding the value to
		// the top margin and subtracting it from the bottom shifts the toggle down 20 or up 7
		// while keeping the total vertical margin the same.
		int tbMargin = (scale >= 2) ? 20 : -7;
		// This left padding replaces the toggle's space when there is no sound; at density 2 it is
		// 34 pixels.
		int lPadding = (int) (17*scale);

		if (rawData.getSoundPath().length() > 0) {
			ToggleButton tb = player.createPlayButton(context, rawData.getSoundPath(), 
					createPlayButtonListener(context));
			lViewInfo.addView(tb);

			LinearLayout.LayoutParams  tbLayoutParams = 
					(LinearLayout.LayoutParams)tb.getLayoutParams();
			tbLayoutParams.setMargins(lrMargin, tbLayoutParams.topMargin+tbMargin, lrMargin,
					tbLayoutParams.bottomMargin-tbMargin);
			tb.setLayoutParams(tbLayoutParams);
			
			holder.tvs.add(tb);
		} else {
			// サウンドがない場合は補正
			lViewInfo.setPadding(lViewInfo.getPaddingLeft()+lPadding, lViewInfo.getPaddingTop(), 
					lViewInfo.getPaddingRight(), lViewInfo.getPaddingBottom());
		}
		
		for (TextSelectItemData value : rawData.getTexts()) {
			View tv = null;

			if (value.isCorrect != null) {
				Drawable selectDrawable = view.getResources().getDrawable(
						R.drawable.select_unselect);
				tv = TextSelectUI.createTextSelectView(context, value, 
						selectDrawable);
			} else {
				tv = TextSelectUI.createTextOnlyView(context, value);
			}
			
			lViewInfo.addView(tv);
			holder.tvs.add(tv);
		}

		view.setTag(holder);

		return view;
	}
	
	private View.OnClickListener createPlayButtonListener(final Context context) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Every click hands control to the shared player, which switches its own playback
				// state using the captured context.
				player.switchPlayer(context);
			}
		};
	}
}
