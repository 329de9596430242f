/*
 * Loads speaking data for a content string behind an indeterminate progress dialog. It shows the
 * data's bubbles in the Speaking list and starts playback of the data.
 */
package com.privevo.worldwideenglishpro.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.api.SpeakingAPI;
import com.privevo.worldwideenglishpro.data.SpeakingData;
import com.privevo.worldwideenglishpro.listactivity.Speaking;
import com.privevo.worldwideenglishpro.ui.UIUtils;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;

public class SpeakingLoader extends AsyncTask<String, Void, SpeakingData> {

	private Speaking context;
	private ProgressDialog progressDialog;

	public SpeakingLoader(Speaking context)  {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getString(R.string.pleaseWait), context.getString(R.string.retrievingData), true);
	}

	@Override
	protected SpeakingData doInBackground(String... content) {
		return SpeakingAPI.getSpeakingData(content[0]);
	}

	@Override
	protected void onPostExecute(SpeakingData speakingData) {
		try{
			ViewAdapter<ViewInfo> viewAdapter = new ViewAdapter<ViewInfo>(context, speakingData.getBubbles());
			context.setListAdapter(viewAdapter);
			viewAdapter.notifyDataSetChanged();
			context.setSelection(0);
		}catch(Exception ex){}
        
        // Playback starts whenever data arrived, even if building the list failed.
        if (speakingData != null) {
        	context.playSpeakingData(speakingData);
        }

        UIUtils.dismissProgressDialog(progressDialog);
	}
}
