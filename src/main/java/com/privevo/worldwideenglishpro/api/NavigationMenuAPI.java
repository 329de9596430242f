/*
 * Picks the source of a navigation menu XML, either an app asset or a file under a module path. It
 * parses that source with a NavigationMenuHandler built from the four strings passed in.
 */
package com.privevo.worldwideenglishpro.api;

import android.content.Context;
import android.content.res.AssetManager;

import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.SDCardIO;
import com.privevo.worldwideenglishpro.data.NavigationMenuData;
import com.privevo.worldwideenglishpro.parser.NavigationMenuHandler;
import com.privevo.worldwideenglishpro.parser.NavigationMenuXMLParser;

import java.io.InputStream;

public class NavigationMenuAPI {

	/**
	 * Expects at least four strings, all of which go to the handler. With fewer than four, or a
	 * null module path, the exception is caught and null is returned.
	 */
	public static NavigationMenuData getNavigationMenuData(Context context, String... data) {

		NavigationMenuData navigationMenuData = null;

		try {


			InputStream is;
			String modulePath = data[0];
			// An empty data[0] means the menu comes from the asset named by data[3]. Otherwise
			// Constant.MENU3_XML is read from the module path in data[0].
			if(modulePath.length() == 0) {
				String file = data[3];
				AssetManager am = context.getAssets();
				is = am.open(file);

			}else {
			// Load the XML
			 is = SDCardIO.file2InputStream(data[0], Constant.MENU3_XML);

			}

			// Parse the XML
			navigationMenuData = NavigationMenuXMLParser.parseXML(is,
					new NavigationMenuHandler(data[0], data[1], data[2], data[3]));

		} catch (Exception e) {
		}

		return navigationMenuData;
	}

}
