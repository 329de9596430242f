/*
 * Loads flashcards for a location string in the background behind an indeterminate progress
 * dialog. It then hands them to the Flashcards activity, or closes the activity when loading
 * failed.
 */
package com.privevo.worldwideenglishpro.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.activity.Flashcards;
import com.privevo.worldwideenglishpro.api.FlashcardAPI;
import com.privevo.worldwideenglishpro.parser.Flashcard;
import com.privevo.worldwideenglishpro.ui.UIUtils;

import java.util.ArrayList;

public class FlashcardsLoader extends AsyncTask<String, Void, ArrayList<Flashcard>> {

	private Flashcards context;
	private ProgressDialog progressDialog;

	public FlashcardsLoader(Flashcards context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, context.getString(R.string.pleaseWait), context.getString(R.string.retrievingData), true);
	}

	@Override
	protected ArrayList<Flashcard> doInBackground(String... location) {
		ArrayList<Flashcard> response = null;

		try {
			response = FlashcardAPI.getFlashcards(location[0]);
		} catch (Exception ex) {}

		return response;
	}

	@Override
	protected void onPostExecute(ArrayList<Flashcard> response) {
		if (response != null) {
			context.showFlashcards(response);
			// Drops the activity reference after use; the failure branch keeps it.
			context = null;
		} else {
			context.finish();
		}

		// Runs on both branches, so the dialog never outlives the load.
		UIUtils.dismissProgressDialog(progressDialog);
	}
}
