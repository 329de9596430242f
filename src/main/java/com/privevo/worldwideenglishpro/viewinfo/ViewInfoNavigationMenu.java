/*
 * Represents one navigation menu entry (id, level, item label, target and extra strings) and
 * renders it into a reused or newly inflated row. Which of three menu kinds the entry is follows
 * from which strings are non-empty: level alone, level with id, or level with id and target. Each
 * kind gets its background from NavigationMenuUtils. Level-two entries also read a stored integer
 * state for their id and show a percentage while that state lies inside one of two progress
 * ranges. Any exception while filling the row is printed, and the row is returned as far as it was
 * built.
 */
package com.privevo.worldwideenglishpro.viewinfo;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.data.ApplicationData;
import com.privevo.worldwideenglishpro.screen.ScreenResolution;

public class ViewInfoNavigationMenu extends ViewInfo {
	private String id;
	private String level;
	private String item;
	private String target;
	private String extra;

	public ViewInfoNavigationMenu(String id, String level, String item, String target, String extra) {
		this.id = id;
		this.level = level;
		this.item = item;
		this.target = target;
		this.extra = extra;
	}

	public View getView(LayoutInflater inflater, View convertView) {
		try {
			
			// A recycled row is refilled rather than inflated again, which is why every field
			// below is overwritten, including the cleared completion text.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.navigation_menu, null);
			}
			setMenuItemView(convertView);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public void setMenuItemView(View convertView) {
		
		TextView tvItem = (TextView) convertView.findViewById(R.id.tvItem);
		
		// The font is loaded from assets on every call, for both text views.
		Typeface typeFace = Typeface.createFromAsset(
				convertView.getContext().getAssets(), "fonts/PT_Sans-Narrow-Web-Regular.ttf");
		
		TextView tvCompletion = (TextView) convertView.findViewById(R.id.tvCompletion);
		tvCompletion.setTypeface(typeFace);
		tvCompletion.setText("");
		
		tvItem.setTypeface(typeFace);
		tvItem.setText(item);
		
		Drawable bg = null;
		if(isMenu3())
		{
			// Level is parsed as an int; a non-numeric level throws NumberFormatException, which
			// getView catches and prints.
			bg = NavigationMenuUtils.getMenu3Background(convertView, Integer.parseInt(level), target, item);
		}
		else if(isMenu2())
		{
			bg = NavigationMenuUtils.getMenu2Background(convertView, Integer.parseInt(level), id);
			
			int state = ApplicationData.getAppDataInt(id);
			
			// Progress is the offset from the start of the matching range. For example, a state of
			// state_download_started + 42 shows 42%. A state exactly equal to
			// state_download_complete is in neither range and shows nothing.
			if(state >= Constant.state_download_started && state < Constant.state_download_complete)
			{
				showProgress(convertView, Constant.state_download_started, state);				
			}
			else if(state > Constant.state_download_complete && state < Constant.state_complete)
			{
				showProgress(convertView, Constant.state_download_complete, state);				
			}						
		}
		else if(isMenu1())
		{
			bg = NavigationMenuUtils.getMenu1Background(convertView, Integer.parseInt(level));
		}
		
		// When no kind matches (empty or null level), bg stays null and the background is cleared.
		tvItem.setBackgroundDrawable(bg);
		
		int pxLeftPadding = ScreenResolution.getByDimension(
				convertView.getContext(), 65, 85, 150, 200, 280, 200);
		
		tvItem.setPadding(pxLeftPadding, 0, 0, 0);	
	}
	
	private void showProgress(View convertView, int startState, int state) {
		TextView tvCompletion = (TextView) convertView.findViewById(R.id.tvCompletion);
		int progress = (state - startState);
		// Values under 10 get a small non-breaking space in front, padding single digits so that 7
		// renders as " 7%" next to two-digit values.
		String text = (progress < 10 ? "<small>&nbsp;</small>" : "");
		text += progress;
		text += "<small>%</small>";
		tvCompletion.setText(Html.fromHtml(text));
	}

	public String getId() {
		return id;
	}
	
	public String getExtra() {
		return extra;
	}

	public String getLevel() {
		return level;
	}

	public String getItemName() {
		return item;
	}

	public String getTargetName() {
		return target;
	}
	
	public boolean isNavigationMenu() {
		String targetName = getTargetName();
		// A null target would throw here.
		return targetName.contains("NavigationMenu");
	}
	
	/**
	 * The three kind checks are mutually exclusive and are tested in the order menu3, menu2, menu1
	 * by setMenuItemView.
	 */
	private boolean isMenu1() {
		return (level != null && level.length() != 0
				&& (id == null || id.length() == 0) 
				&& (target == null || target.length() == 0));
	}
	
	private boolean isMenu2() {
		return (level != null && level.length() != 0
				&& (id != null && id.length() != 0)
				&& (target == null || target.length() == 0));
	}
	
	private boolean isMenu3() {
		return (level != null && level.length() != 0
				&& (id != null && id.length() != 0)
				&& (target != null && target.length() != 0));
	}
}
