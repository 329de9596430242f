/*
 * Offers two ways to unlock an item: signing in or buying it. Both buttons first check for a
 * network connection. Sign-in opens a LoginDialog on the same NavigationMenu2, and purchase asks
 * the application object to buy the item by its id. Without a connection, either button only shows
 * a toast. The dialog is dismissed in every case.
 */
package com.privevo.worldwideenglishpro.widget;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.application.AmesVVApplication;
import com.privevo.worldwideenglishpro.common.Network;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu2;

public class LoginOrPurchaseDialog {

	private NavigationMenu2 context = null;

	private AlertDialog dialog;

	/**
	 * Passed to the purchase request in lower case; a null id would throw when Purchase is tapped.
	 */
	private String itemId = null;

	public LoginOrPurchaseDialog(NavigationMenu2 context, String itemId) {
		this.context = context;
		this.itemId = itemId;
	}

	public void showDialog() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.login_or_purchase_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.login_or_purchase_title));
		builder.setMessage(context.getResources().getString(R.string.login_message));
		builder.setView(dialogView);

		Button btnLogin = (Button) dialogView.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				{
					if (Network.isConnected(context)) {
						// NavigationMenu2 is accepted where LoginDialog expects a
						// NavigationMenuBase, so the host menu is both.
						LoginDialog mLogin = new LoginDialog(context);
						mLogin.showDialog();
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.network_connection_unavailable), Toast.LENGTH_LONG).show();
					}
					// Dismissed after the login dialog is shown, so the two dialogs briefly
					// overlap and this one closes beneath it.
					dialog.dismiss();
				}
			}
		});

		Button btnPurchase = (Button) dialogView.findViewById(R.id.btnPurchase);
		btnPurchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				{
					if (Network.isConnected(context)) {
						AmesVVApplication app = (AmesVVApplication) context.getApplication();
                        app.requestPurchase(itemId.toLowerCase());
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.network_connection_unavailable), Toast.LENGTH_LONG).show();
					}

					dialog.dismiss();
				}
			}
		});

		dialog = builder.create();
		dialog.show();
	}
}
