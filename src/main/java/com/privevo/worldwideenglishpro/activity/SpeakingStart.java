/*
 * Start screen of a speaking exercise, shown in portrait. SpeakingStartLoader is given the module
 * path, and setSpeakingRubric shows the rubric text. Two buttons open the Speaking list with the
 * same module path, one with SPEAKING_MODE true and one with it false.
 */
package com.privevo.worldwideenglishpro.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.listactivity.Speaking;
import com.privevo.worldwideenglishpro.task.SpeakingStartLoader;

public class SpeakingStart extends ActivityBase {
 	private String modulePath = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Any setup failure is printed and the screen closes instead of staying half built.
		try {
			super.onCreate(savedInstanceState);
	    	setContentView(R.layout.speaking_start);
	    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	Bundle bundle = getIntent().getExtras();
	    	modulePath = NavigationMenuUtils.getActivityModulePath(bundle);
	    	SpeakingStartLoader task = new SpeakingStartLoader(this);
	    	task.execute(new String[] { modulePath });
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
			finish();
		}
    }
	
    public void setSpeakingRubric(String rubric) {
		TextView tvSpeakingRubric = (TextView) findViewById(R.id.tvSpeakingRubric);
		// Removes every occurrence of the your-turn string and trims, so a prompt followed by that
		// string shows only the prompt.
		tvSpeakingRubric.setText(rubric.replace(getString(R.string.speaking_your_turn), "").trim());
		tvSpeakingRubric.invalidate();
    }

	/**
	 * Takes a View, so it overloads the lifecycle onStart() instead of overriding it.
	 */
	public void onStart(View v) {
		Bundle extras = new Bundle();
		extras.putBoolean(Constant.SPEAKING_MODE, true);	
		extras.putString(Constant.SPEAKING_MODULE, modulePath);
		Intent navigate2Target = new Intent(this, Speaking.class);
		navigate2Target.putExtras(extras);
		this.startActivity(navigate2Target);
	}

	public void onStartExample(View v) {
		Bundle extras = new Bundle();
		extras.putBoolean(Constant.SPEAKING_MODE, false);
		extras.putString(Constant.SPEAKING_MODULE, modulePath);
		Intent navigate2Target = new Intent(this, Speaking.class);
		navigate2Target.putExtras(extras);
		this.startActivity(navigate2Target);
	}
}
