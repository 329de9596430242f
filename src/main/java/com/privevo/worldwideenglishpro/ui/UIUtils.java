/*
 * Dialog helpers for activities: one hides a progress dialog only if it is showing, the other
 * shows a title and message with a single OK button that just closes the dialog.
 */
package com.privevo.worldwideenglishpro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.privevo.worldwideenglishpro.R;

public class UIUtils {

	/**
	 * Safe when the dialog is null or already gone.
	 */
	public static void dismissProgressDialog(ProgressDialog progressDialog) {
		// dismiss on a dialog whose activity window has gone throws; the error is only printed, so
		// callers can dismiss from any callback.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAlertWindow(String title, String message, Activity activity) {
		// The null listener means OK only closes the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.show();
	}
}
