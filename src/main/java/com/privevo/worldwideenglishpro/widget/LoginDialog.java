/*
 * Shows the sign-in dialog, sends the entered credentials to the web service, and applies the
 * answer. The username and password fields are prefilled from ApplicationData and written back on
 * every attempt. Pressing Enter in the password field or the OK button calls login, which locks
 * the controls and starts WebServiceConnector with this object. That connector is expected to call
 * onLoginResponse, which unlocks the controls. On failure it shows a toast. On success it
 * dismisses the dialog, registers online access and refreshes the host list. showDialog must run
 * first, because setEnabled and onLoginResponse use the dialog it creates.
 */
package com.privevo.worldwideenglishpro.widget;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.data.LoginData;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenuBase;
import com.privevo.worldwideenglishpro.task.WebServiceConnector;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;

public class LoginDialog {
	private NavigationMenuBase context = null;
	private AlertDialog dialog;

	public LoginDialog(NavigationMenuBase context) {
		this.context = context;
	}

	public void showDialog() {
		final View dialogView = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(dialogView);
		
		EditText username = (EditText) dialogView.findViewById(R.id.username);
		username.setText(ApplicationData.getAppDataString(Constant.USER_NAME, ""));
		
		// Final so the editor listener below can refer to it.
		final EditText password = (EditText) dialogView.findViewById(R.id.password);
		password.setText(ApplicationData.getAppDataString(Constant.PASSWORD, ""));
		password.setImeActionLabel(context.getResources().getString(R.string.login_title), KeyEvent.KEYCODE_ENTER);
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter reports both its down and its up; only one of them logs in.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					login(dialogView);
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});

		Button btnLoginOK = (Button) dialogView.findViewById(R.id.btnLoginOK);
		btnLoginOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(dialogView);
			}
		});
		
		Button btnLoginCancel = (Button) dialogView.findViewById(R.id.btnLoginCancel);
		btnLoginCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Assigned only after the listeners are attached, but before any click can happen, so the
		// Cancel and login handlers always find it set.
		dialog = builder.create();
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		dialog.show();
	}

	/**
	 * Set by login and read in onLoginResponse to tell demo accounts from full ones, so a response
	 * must follow a login call.
	 */
	String strUsername;
	public void login(View dialogView){
		// Locked before the request starts, so repeated taps cannot start a second request while
		// one is running.
		setEnabled(false);

		EditText username = (EditText) dialogView.findViewById(R.id.username);
		strUsername = username.getText().toString();
		ApplicationData.setAppDataString(Constant.USER_NAME,strUsername);

		EditText password = (EditText) dialogView.findViewById(R.id.password);
		String strPassword = password.getText().toString();
		ApplicationData.setAppDataString(Constant.PASSWORD,strPassword);
		
		WebServiceConnector taskWebServiceUserActivitiesConnector = new WebServiceConnector(LoginDialog.this);
		taskWebServiceUserActivitiesConnector.execute(strUsername, strPassword);
	}
	
	/**
	 * Turns both buttons and back-button cancelling on or off together, and shows the progress bar
	 * only while they are off.
	 */
	public void setEnabled(boolean isEnable) {
		Button btnLoginOK = (Button) dialog.findViewById(R.id.btnLoginOK);
		btnLoginOK.setEnabled(isEnable);
		Button btnLoginCancel = (Button) dialog.findViewById(R.id.btnLoginCancel);
		btnLoginCancel.setEnabled(isEnable);

		dialog.setCancelable(isEnable);
		
		ProgressBar pLogin = (ProgressBar) dialog.findViewById(R.id.pLogin);
		pLogin.setVisibility(isEnable?View.INVISIBLE:View.VISIBLE);

	}

	public void onLoginResponse(LoginData loginResponse) {
		try {
			// Only an exact "false" counts as failure; any other status, including null, takes the
			// success path.
			boolean isFail = "false".equals(loginResponse.loginstatus);
			System.out.println("loginResponse" + loginResponse);
			setEnabled(true);
			if (isFail) {
				Toast.makeText(context, R.string.login_failed, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG).show();
				dialog.dismiss();
				// The username check ignores case, so "WWE.Demo" also gets demo access; every
				// other account gets "original".
				if (strUsername.equalsIgnoreCase("wwe.demo"))
				{
					NavigationMenuUtils.addOnlineAvailable("demo");
				}
				else
				{
					NavigationMenuUtils.addOnlineAvailable("original");
				}
				((ViewAdapter) context.getListAdapter()).notifyDataSetChanged();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
