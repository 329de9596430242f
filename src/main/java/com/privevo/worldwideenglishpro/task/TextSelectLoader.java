/*
 * Shows a blocking progress dialog, loads text-select data for the first parameter in the
 * background, then fills the TextSelect list with its rows and writes two stored counters into
 * score labels. The dialog stays open until onPostExecute, which dismisses it whether the filling
 * succeeds or the screen is closed.
 */
package com.privevo.worldwideenglishpro.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.api.TextSelectAPI;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.data.TextSelectData;
import com.privevo.worldwideenglishpro.listactivity.TextSelect;
import com.privevo.worldwideenglishpro.ui.UIUtils;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;

import java.util.ArrayList;

public class TextSelectLoader extends AsyncTask<String, String, TextSelectData>{
	
	private TextSelect context;
	private ProgressDialog progressDialog;

	public TextSelectLoader(TextSelect context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		// The last argument makes the dialog indeterminate, so no percentage is shown. The dialog
		// must exist before onProgressUpdate or onPostExecute touch it.
		progressDialog = ProgressDialog.show(context, context.getString(R.string.pleaseWait), context.getString(R.string.retrievingData), true);
	}

	@Override
	protected TextSelectData doInBackground(String... params) {
		return TextSelectAPI.getTextSelectData(params[0]);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Runs only when doInBackground calls publishProgress, which it does not do here. The
		// first value replaces the dialog message.
		progressDialog.setMessage(values[0]);
	}

	@Override
	protected void onPostExecute(TextSelectData result) 
	{
		// Any exception while filling the list or labels closes the screen, and the dialog below is
		// still dismissed.
		try{
			ArrayList<ViewInfo> sentences = result.getRaws();
			ViewAdapter<ViewInfo> adapter = new ViewAdapter<ViewInfo>(context, sentences);
			context.setListAdapter(adapter);	
			adapter.notifyDataSetChanged();
			// Scrolls back to the first row after the new adapter is set.
			context.setSelection(0);
			
			TextView tvScoreCorrect = (TextView)context.findViewById(R.id.tvScoreCorrect);
			// The correct-count label is read from the "SelectedCorectText" app value and the
			// total label from "CorrectText", both as ints.
			String sTotal = String.valueOf(ApplicationData.getAppDataInt("SelectedCorectText"));
			tvScoreCorrect.setText(sTotal);
			
			TextView tvScoreAll = (TextView)context.findViewById(R.id.tvScoreAll);
			sTotal = String.valueOf(ApplicationData.getAppDataInt("CorrectText"));
			tvScoreAll.setText(sTotal);
		}
		catch(Exception e){
			context.finish();
		}
		UIUtils.dismissProgressDialog(progressDialog);
	}
}
