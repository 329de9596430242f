/*
 * Fetches transcript data for a content string in the background and installs its rows as the list
 * adapter of the given ListActivity. It closes the activity when that fails.
 */
package com.privevo.worldwideenglishpro.task;

import android.app.ListActivity;
import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.api.MediaTranscriptAPI;
import com.privevo.worldwideenglishpro.data.MediaTranscriptData;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;

public class MediaTranscriptLoader extends AsyncTask<String, Void, MediaTranscriptData> {
	
	private ListActivity context = null;

	public MediaTranscriptLoader(ListActivity activity)  {
		context = activity;
	}

	@Override
	protected void onPreExecute() {
	}
	@Override
	protected MediaTranscriptData doInBackground(String... content) {
		return MediaTranscriptAPI.getTranscriptData(content[0]);
	}

	@Override
	protected void onPostExecute(MediaTranscriptData mediaTranscriptData) {
		try{
			ViewAdapter<ViewInfo> viewAdapter = new ViewAdapter<ViewInfo>(context, mediaTranscriptData.getRaws());
			context.setListAdapter(viewAdapter);
			viewAdapter.notifyDataSetChanged();
			context.setSelection(0);
		}catch(Exception ex){
			context.finish();
		}
	}
}
