/*
 * Base for list items; each subclass builds its own row view from an inflater.
 */
package com.privevo.worldwideenglishpro.viewinfo;

import android.view.LayoutInflater;
import android.view.View;

abstract public class ViewInfo {
	abstract public View getView(LayoutInflater inflater, View container);
}
