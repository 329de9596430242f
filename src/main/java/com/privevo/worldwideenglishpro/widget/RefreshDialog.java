/*
 * Passes an item's id and name to the host menu's addDownloadData. showDialog builds no dialog of
 * its own, and the inflated layout is not kept. The only lasting effect is that call.
 */
package com.privevo.worldwideenglishpro.widget;

import android.app.AlertDialog;
import android.view.LayoutInflater;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenu2;

public class RefreshDialog {

	private NavigationMenu2 context = null;

	private AlertDialog dialog;

	private String itemId = null;
    private String itemName = null;

	public RefreshDialog(NavigationMenu2 context, String itemId,String itemName) {
		this.context = context;
		this.itemId = itemId;
		this.itemName = itemName;
	}

	public void showDialog() {
		LayoutInflater.from(context).inflate(R.layout.refresh_data_dialog, null);
        context.addDownloadData(itemId,itemName);
	}
}
