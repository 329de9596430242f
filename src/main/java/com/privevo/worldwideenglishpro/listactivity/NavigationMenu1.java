/*
 * Top navigation menu: it loads its items from menu_start.xml with no title data. A tap on an item
 * opens NavigationMenu2 with that item's bundle and closes this screen. Pressing back clears the
 * online item list, sets the billing-initialized flag to false, unbinds the billing service and
 * finishes.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.content.Intent;
import android.os.Bundle;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.application.AmesVVApplication;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.data.NavigationMenuTitleData;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;

public class NavigationMenu1 extends NavigationMenuBase
{
	    @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	    	super.onCreate(savedInstanceState);
			// Uses a fixed banner resource for the title background, since this menu supplies no
			// title data.
			setTitleBackground(R.drawable.menu1_banner);
	    }

    @Override
    public void onBackPressed()
    {
        // Each cleanup step runs before finish, so the flag already reads false when this screen
        // closes.
        NavigationMenuUtils.clearOnlineAvailableItems();
        ApplicationData.setAppDataBoolean(Constant.IN_APP_BILLING_DB_INITIALIZED, false);
        ((AmesVVApplication) this.getApplication()).unbindBillingService();

        finish();
    }
    
    @Override
	public String[] getLoadData(Bundle bundle)
	{
    	// Returns four strings where only the fourth, the menu file, is filled in; the bundle is
    	// not read.
    	return new String[]{"", "", "", "menu_start.xml"};
	}
    
    @Override
	public void setTitleData(NavigationMenuTitleData titleData)
	{
		
	}
    
    @Override
	public NavigationMenuTitleData getTitleData(Bundle bundle)
	{
		// No title block for the first menu; the banner is set in onCreate instead.
		return null;
	}
    
    @Override
	protected void onItemClick(ViewInfoNavigationMenu viewInfo)
    {
    	Intent navigate2Target = new Intent(this, NavigationMenu2.class);
    	Bundle bundle = NavigationMenuUtils.getNavigationMenuBundle(viewInfo);
        navigate2Target.putExtras(bundle); 
        
        startActivity(navigate2Target);
        // This screen finishes right after starting the next one, so it is not kept in the back
        // stack.
        NavigationMenu1.this.finish();
        
        // Called after startActivity and finish so that the slide-left animation replaces the
        // default transition.
        overridePendingTransition(R.anim.menu_push_left_in, R.anim.menu_push_left_out);
    }

	/**
	 * A load failure is ignored on this screen.
	 */
	@Override
	public void loadFailed(Bundle savedInstanceState)
	{
		
	}
}
