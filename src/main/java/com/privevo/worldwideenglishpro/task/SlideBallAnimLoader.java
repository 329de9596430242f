/*
 * Advances a SlideBall by one step after a 10 ms background pause; execute(4) calls
 * onChangePosition(5) on the UI thread.
 */
package com.privevo.worldwideenglishpro.task;

import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.listactivity.SlideBall;

public class SlideBallAnimLoader extends AsyncTask<Integer, Void, Integer> {

	private SlideBall context = null;

	public SlideBallAnimLoader(SlideBall slideBall)  {
		context = slideBall;
	}

	@Override
	protected Integer doInBackground(Integer... index) {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return index[0] + 1;
	}

	@Override
	protected void onPostExecute(Integer index) {
		context.onChangePosition(index);
	}
}
