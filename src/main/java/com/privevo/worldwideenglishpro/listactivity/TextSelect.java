/*
 * Runs a portrait text-selection exercise for a module. onCreate clears the playing flag and
 * starts a TextSelectLoader with the module path. onCheckSelectedText scores the learner's
 * selection from counters held in ApplicationData. dispatchTouchEvent blocks scrolling while audio
 * plays. "CheckIndex" is the only counter this class changes; the others are only read.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.common.TextSelectUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.task.TextSelectLoader;
import com.privevo.worldwideenglishpro.ui.UIUtils;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;

public class TextSelect extends ListBase {

	private boolean isScrolling = false;
	/**
	 * Counts consecutive move events swallowed during playback; any other event resets it to zero.
	 */
	private int moveEvents = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.text_select_list);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setHeadTitle(getString(R.string.text_select_title));
		
		// Cleared at start so that touches are not blocked before any audio has played.
		TextSelectUtils.setPlaying(false);

		Bundle bundle = getIntent().getExtras();
		String modulePath = NavigationMenuUtils.getActivityModulePath(bundle);

		TextSelectLoader task = new TextSelectLoader(this);
		task.execute(modulePath);
	}

	public void onCheckSelectedText(View v) {
		
		// Increase index of checked because user clicked in check button
		ApplicationData.setAppDataInt("CheckIndex", ApplicationData.getAppDataInt("CheckIndex") + 1);

		ViewAdapter viewAdapter = (ViewAdapter)getListAdapter();
		viewAdapter.notifyDataSetChanged();	// Update view adapter because text style will be changed
		
		TextView tvScoreCorrect = (TextView)findViewById(R.id.tvScoreCorrect);
		// Both counts are turned into strings and compared as strings below.
		String sSelectedCorrect = String.valueOf(ApplicationData.getAppDataInt("SelectedCorectText"));
		tvScoreCorrect.setText(sSelectedCorrect);

		TextView tvScoreAll = (TextView)findViewById(R.id.tvScoreAll);
		String sAllCorrect = String.valueOf(ApplicationData.getAppDataInt("CorrectText"));
		tvScoreAll.setText(sAllCorrect);
		
		int iSelectedIncorrect = ApplicationData.getAppDataInt("SelectedIncorectText");
		
		Resources res = getResources();
		// For example, 5 of 5 found with 0 wrong gives well done, and 5 of 5 with 2 wrong gives
		// try again showing 5, 5 and 2. With 3 of 5 found, no dialog appears.
		if (iSelectedIncorrect == 0 && sSelectedCorrect.equalsIgnoreCase(sAllCorrect)) {
			String alertTitle = getResources().getString(R.string.text_select_well_done_title);
			String alertDescription = String.format(res.getString(R.string.text_select_well_done), sAllCorrect);
			UIUtils.setAlertWindow(alertTitle, alertDescription, this);
		} else {
			if (sSelectedCorrect.equalsIgnoreCase(sAllCorrect)) {
				String alertTitle = getResources().getString(R.string.text_select_try_again_title);
				String alertDescription = String.format(res.getString(R.string.text_select_try_again), sSelectedCorrect, sAllCorrect, iSelectedIncorrect);
				UIUtils.setAlertWindow(alertTitle, alertDescription, this);
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Swallow move events while audio is playing and warn the user once
		if (ev.getAction() == MotionEvent.ACTION_MOVE && TextSelectUtils.isPlaying()) {
			++moveEvents;
			// The toast fires only on the tenth move. The counter keeps growing past 10 during the
			// same gesture, so it warns once per run of moves.
			if (moveEvents == 10) Toast.makeText(TextSelect.this, R.string.text_select_audio_playing, Toast.LENGTH_SHORT).show();
			// Returning without calling super drops the event, so the list cannot scroll while
			// audio plays.
			return false;
		} else {
			moveEvents = 0;
		}
		
		return super.dispatchTouchEvent(ev);
	}
}
