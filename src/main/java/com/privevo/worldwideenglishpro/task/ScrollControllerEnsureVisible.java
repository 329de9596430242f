/*
 * Waits for a delay and then asks a ScrollController to make a list index visible. execute takes
 * the delay in milliseconds first and the index second, so execute(300, 5) calls ensureVisible(5)
 * after 300 ms.
 */
package com.privevo.worldwideenglishpro.task;

import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.listview.ScrollController;

public class ScrollControllerEnsureVisible extends AsyncTask<Integer, Void, Integer> {
	
	private ScrollController context = null;

	public ScrollControllerEnsureVisible(ScrollController scrollController)  {
		context = scrollController;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		try {
			Thread.sleep(params[0]);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return params[1];
	}

	@Override
	protected void onPostExecute(Integer index) {
		try {
			context.ensureVisible(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
