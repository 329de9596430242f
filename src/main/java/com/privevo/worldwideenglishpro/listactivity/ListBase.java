/*
 * Base list screen with helpers that set the text and background of the title view whose id is
 * tvTitle. Each helper looks that view up with findViewById and uses it without a null check. The
 * helpers therefore work only after setContentView has loaded a layout containing it.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;

public abstract class ListBase extends ListActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    protected void setHeadTitle(String title)
    {
        TextView txtListTitle = (TextView) findViewById(R.id.tvTitle);
        txtListTitle.setText(title);
    }

	protected void setTitleBackground(int res)
	{
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setBackgroundResource(res);
	}
	
	/**
	 * Uses the older setBackgroundDrawable call, hence the suppression; passing null removes the
	 * background.
	 */
	@SuppressWarnings("deprecation")
	protected void setTitleBackground(Drawable d)
	{
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setBackgroundDrawable(d);
	}

}
