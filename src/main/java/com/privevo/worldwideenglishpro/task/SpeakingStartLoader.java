/*
 * Fetches speaking start data for the first string passed to execute, off the UI thread, and hands
 * its rubric to the SpeakingStart screen.
 */
package com.privevo.worldwideenglishpro.task;

import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.activity.SpeakingStart;
import com.privevo.worldwideenglishpro.api.SpeakingAPI;
import com.privevo.worldwideenglishpro.data.SpeakingStartData;

public class SpeakingStartLoader extends AsyncTask<String, Void, SpeakingStartData>{
	
	private SpeakingStart context;

	public SpeakingStartLoader(SpeakingStart context) {
		this.context = context;
	}		
	
	@Override
	protected void onPreExecute() {}

	@Override
	protected SpeakingStartData doInBackground(String... params) {
		return SpeakingAPI.getSpeakingStartData(params[0]);
	}

	@Override
	protected void onPostExecute(SpeakingStartData result) {
		// Runs on the UI thread, so the screen can update its views directly.
		context.setSpeakingRubric(result.getRubric());
	}
}
