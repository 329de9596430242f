/*
 * Describes a menu title: its text, and a background given either as a resource ID (zero when
 * unset) or as a Drawable (null when unset).
 */
package com.privevo.worldwideenglishpro.data;

import android.graphics.drawable.Drawable;

public class NavigationMenuTitleData
{
	public String title = "";
	public int titleBackgroundRes = 0;
	public Drawable titleBackgroundDrawable = null;
}
