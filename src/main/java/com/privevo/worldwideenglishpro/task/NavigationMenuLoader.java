/*
 * Builds a navigation menu in the background from parameters that the NavigationMenuBase screen
 * derives from a Bundle. It then sets the screen's title data and list adapter on the UI thread.
 */
package com.privevo.worldwideenglishpro.task;

import android.os.AsyncTask;
import android.os.Bundle;

import com.privevo.worldwideenglishpro.api.NavigationMenuAPI;
import com.privevo.worldwideenglishpro.data.NavigationMenuData;
import com.privevo.worldwideenglishpro.listactivity.NavigationMenuBase;
import com.privevo.worldwideenglishpro.viewinfo.ViewAdapter;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;

public class NavigationMenuLoader extends AsyncTask<Bundle, Void, NavigationMenuData> {
	
	private NavigationMenuBase context = null;
	
	public NavigationMenuLoader(NavigationMenuBase activity)  {
		context = activity;
	}

	@Override
	protected NavigationMenuData doInBackground(Bundle... bundle) {
		NavigationMenuData navigationMenuData = null;
		
		try{
			// The screen's getLoadData, getTitleData and loadFailed run on the background thread,
			// not the UI thread.
			String[] params = this.context.getLoadData(bundle[0]);
			
			navigationMenuData = NavigationMenuAPI.getNavigationMenuData(this.context, params);
			navigationMenuData.setTitleData(this.context.getTitleData(bundle[0]));	// get title data tag from a specific activity
		}catch(Exception ex){
			this.context.loadFailed(bundle[0]);
			// The null result also makes onPostExecute fail, so a failed load both reports to the
			// screen and leaves it.
			navigationMenuData = null;
		}
		
		return navigationMenuData;
	}

	@Override
	protected void onPostExecute(NavigationMenuData navigationMenuData) {
		try {
			this.context.setTitleData(navigationMenuData.getTitleData());
			ViewAdapter<ViewInfo> viewAdapter = new ViewAdapter<ViewInfo>(this.context, navigationMenuData.getRaws());
			this.context.setListAdapter(viewAdapter);
			viewAdapter.notifyDataSetChanged();
			this.context.setSelection(0);
		}
		catch (Exception ex) {
			// Any failure, including a null result, leaves the screen as if Back had been pressed.
			this.context.onBackPressed();
		}
	}
}
