/*
 * Base activity that sets a header title for subclasses through one shared view id.
 */
package com.privevo.worldwideenglishpro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;

public abstract class ActivityBase extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The subclass's content view must contain tvTitle, so call this after setContentView.
	 */
	public void setHeadTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
	}
}
