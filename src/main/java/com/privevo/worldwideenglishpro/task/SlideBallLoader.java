/*
 * Loads slide data for a content string in the background behind an indeterminate progress dialog.
 * It installs the slides as the SlideBall list adapter, or finishes the activity when that fails.
 */
package com.privevo.worldwideenglishpro.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.api.SlideBallAPI;
import com.privevo.worldwideenglishpro.data.SlideBallData;
import com.privevo.worldwideenglishpro.listactivity.SlideBall;
import com.privevo.worldwideenglishpro.ui.UIUtils;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;

import java.util.ArrayList;

public class SlideBallLoader extends AsyncTask<String, String, SlideBallData> {
	
	private SlideBall context = null;
	private ProgressDialog progressDialog;

	public SlideBallLoader(SlideBall activity)  {
		context = activity;
	}
	
	@Override
	protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getString(R.string.pleaseWait), context.getString(R.string.retrievingData), true);
	}
	
	@Override
	protected SlideBallData doInBackground(String... content) {
		return SlideBallAPI.getSlideBallData(content[0]);
	}
	
	@Override
    protected void onProgressUpdate(String ... data) {
        // Replaces the dialog text with the first string passed to publishProgress.
        progressDialog.setMessage(data[0]);
    }
	
	@Override
	protected void onPostExecute(SlideBallData slideBallData) {
		try{
			ArrayList<ViewInfo> slides = slideBallData.getRaws();
			ViewAdapter<ViewInfo> viewAdapter = new ViewAdapter<ViewInfo>(context, slides);
			context.setListAdapter(viewAdapter);
			viewAdapter.notifyDataSetChanged();
			
			context.setSelection(0);
		}catch(Exception ex){
			context.finish();
		}
        // This sits outside the try, so the dialog is dismissed both when the slides loaded and
        // when the activity is finishing.
        UIUtils.dismissProgressDialog(progressDialog);
	}
}
