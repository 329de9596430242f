/*
 * Gathers navigation menu rows as ViewInfoNavigationMenu items, plus an optional title block and
 * an amount title string. Rows keep the order of the addRaw calls. The title data starts null and
 * stays null until setTitleData is called, so readers must allow for null.
 */
package com.privevo.worldwideenglishpro.data;

import com.privevo.worldwideenglishpro.viewinfo.ViewInfo;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoNavigationMenu;

import java.util.ArrayList;

public class NavigationMenuData
{
	private ArrayList<ViewInfo> raws = new ArrayList<ViewInfo>();
	private NavigationMenuTitleData titleData = null;
	private String dataAmountTitle = "";
	
	/**
	 * Each call builds one menu row from the five strings as given; none of them is checked here.
	 */
	public void addRaw(String id, String level, String item, String target, String extra)
	{
		ViewInfoNavigationMenu navigationMenu = new ViewInfoNavigationMenu(id, level, item, target, extra);
		raws.add(navigationMenu);
	}
	
	public ArrayList<ViewInfo> getRaws()
	{
		return raws;
	}
	
	public NavigationMenuTitleData getTitleData()
	{
		return titleData;
	}
	public void setTitleData(NavigationMenuTitleData titleData)
	{
		this.titleData = titleData;
	}
	
	public String getDataAmountTitle()
	{
		return dataAmountTitle;
	}
	
	public void setDataAmountTitle(String dataAmountTitle)
	{
		this.dataAmountTitle = dataAmountTitle;
	}
}
