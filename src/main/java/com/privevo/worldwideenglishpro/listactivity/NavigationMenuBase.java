/*
 * Supplies the shared setup for navigation list screens. Creation sets the layout, portrait
 * orientation and title font, then starts a NavigationMenuLoader on the intent extras; subclasses
 * provide the load, title, click and failure hooks. List clicks are turned into the adapter's row
 * object and passed to onItemClick. While resumed the screen registers itself with the
 * application; on pause it unregisters and clears NavigationMenuUtils' drawable cache.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.activity.Help;
import com.privevo.worldwideenglishpro.application.AmesVVApplication;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.common.Network;
import com.privevo.worldwideenglishpro.data.NavigationMenuTitleData;
import com.privevo.worldwideenglishpro.task.NavigationMenuLoader;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;
import com.privevo.worldwideenglishpro.widget.LoginDialog;

public abstract class NavigationMenuBase extends ListBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any failure during setup is only printed, so the activity stays open, possibly with no
		// list loaded.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.navigation_menu_list);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + "PT_Sans-Narrow-Web-Regular.ttf");
			tvTitle.setTypeface(typeFace);
			
			Bundle extras = getIntent().getExtras();
			NavigationMenuLoader task = new NavigationMenuLoader(this);
			task.execute(extras);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Every adapter item is assumed to be a ViewInfoNavigationMenu; another type makes the
		// cast throw.
		ViewInfoNavigationMenu viewInfo = (ViewInfoNavigationMenu) getListAdapter().getItem(
				position);
		onItemClick(viewInfo);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.navigation_menu, menu); 
	    return true;
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {  
	    case R.id.iLogIn:  
	    	// Login needs a network connection; without one only a toast is shown.
	    	if (!Network.isConnected(this)) {
	    		Toast.makeText(this, getResources().getString(R.string.network_connection_unavailable), 
	                    Toast.LENGTH_LONG).show();
	    	} else {
	    		LoginDialog mLogin = new LoginDialog(this);
	    		mLogin.showDialog();
	    	}
	        break;
	    case R.id.iHelp: {
	    	Intent navigate2Target = new Intent(this, Help.class);
			startActivity(navigate2Target);
	        break;
	    }
	    default:
	    	break;
	    }     
	    // Returns true for every item id, including unknown ones that do nothing.
	    return true; 
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Together with onResume, this leaves the application pointing at the resumed menu screen
		// or at null.
		NavigationMenuUtils.clearNavigationDrawableMap();
		((AmesVVApplication) getApplication()).setMenu(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		((AmesVVApplication) getApplication()).setMenu(this);
	}

	/**
	 * Receives the row object of the clicked list item.
	 */
	protected abstract void onItemClick(ViewInfoNavigationMenu viewInfo);

	/**
	 * Returns the values the loader needs from the intent extras.
	 */
	public abstract String[] getLoadData(Bundle bundle);

	public abstract NavigationMenuTitleData getTitleData(Bundle bundle);

	public abstract void setTitleData(NavigationMenuTitleData titleData);

	/**
	 * Called with the extras when loading fails.
	 */
	public abstract void loadFailed(Bundle bundle);
	
	@Override
	public void setHeadTitle(String title) {
		super.setHeadTitle(title);
	}
}
