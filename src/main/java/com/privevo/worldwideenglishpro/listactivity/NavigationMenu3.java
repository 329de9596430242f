/*
 * Shows the lessons inside one downloaded unit and launches the lesson chosen. The title uses the
 * unit's name, and the banner is read from that unit's folder on external storage. A click records
 * progress for the unit through NavigationMenuUtils before starting the lesson activity mapped
 * from the row's target name. Back and loadFailed both rely on the bundle NavigationMenu2 stored
 * earlier: back relaunches NavigationMenu2 with it, and loadFailed writes the refresh keys that
 * NavigationMenu2 reads on its next load.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.DrawableReader;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.NavigationMenuTitleData;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;

public class NavigationMenu3 extends NavigationMenuBase {

	/**
	 * Kept so onPause can release the same drawable the title uses.
	 */
	Drawable menu3_banner = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String[] getLoadData(Bundle bundle) {
		return new String[] {
				bundle.getString(Constant.ID),
				bundle.getString(Constant.LEVEL),
				bundle.getString(Constant.ITEM),
				bundle.getString(Constant.EXTRA) };
	}

	@Override
	public void setTitleData(NavigationMenuTitleData titleData) {
		setHeadTitle(titleData.title);
		setTitleBackground(titleData.titleBackgroundDrawable);
	}

	@Override
	public NavigationMenuTitleData getTitleData(Bundle bundle) {
		NavigationMenuTitleData titleData = new NavigationMenuTitleData();
		// The folder is external storage root, then Constant.AMES, then the unit ID and a slash;
		// the banner file name is fixed.
		menu3_banner = DrawableReader.getDrawable(Environment.getExternalStorageDirectory() + Constant.AMES
				+ bundle.getString(Constant.ID) + "/", "menu3_banner.png");
		titleData.title = bundle.getString(Constant.ITEM);
		titleData.titleBackgroundDrawable = menu3_banner;
		return titleData;
	}

	@Override
	protected void onItemClick(ViewInfoNavigationMenu viewInfo) {
		// navigate to target
		String itemName = viewInfo.getItemName();
		String itemID = viewInfo.getId();
		// The row count of this list is passed as the unit's number of tasks when recording
		// completion.
		int taskAmount = getListAdapter().getCount();
		NavigationMenuUtils.updateMenu2Completion(itemID, itemName, taskAmount);

		Class<?> targetLesson = NavigationMenuUtils.getMenu3TargetClass(viewInfo.getTargetName());
		
		Intent navigate2Target = new Intent(this, targetLesson);
		Bundle bundle = NavigationMenuUtils.getNavigationMenuBundle(viewInfo);
		navigate2Target.putExtras(bundle);
		startActivity(navigate2Target);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released only when finishing, since a paused screen that comes back still shows the
		// banner.
		if (isFinishing()) {
			NavigationMenuUtils.clearDrawable(menu3_banner);
		}
	}

	@Override
	public void onBackPressed() {
		// If relaunching NavigationMenu2 from the stored bundle throws, NavigationMenu1 is opened
		// instead; this screen finishes either way.
		try {
			Intent navigate2Target = new Intent(this, NavigationMenu2.class);
			Bundle bundle = NavigationMenuUtils.getMenu2Bundle();
			navigate2Target.putExtras(bundle);
			startActivity(navigate2Target);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent i = new Intent(this, NavigationMenu1.class);
				startActivity(i);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		finish();
		overridePendingTransition(R.anim.menu_push_right_in, R.anim.menu_push_right_out);
	}

	@Override
	public void loadFailed(Bundle bundle) {
		// Assumes NavigationMenu2 has stored its bundle; the ID and item written here make
		// NavigationMenu2.setTitleData show a refresh dialog for this unit.
		Bundle bundleMenu2 = NavigationMenuUtils.getMenu2Bundle();
		bundleMenu2.putString(Constant.MENU2_REFRESH_ID,
				bundle.getString(Constant.ID));
		bundleMenu2.putString(Constant.MENU2_REFRESH_ITEM,
				bundle.getString(Constant.ITEM));
		NavigationMenuUtils.setMenu2Bundle(bundleMenu2);
	}
}
