/*
 * Picks one of several caller-supplied values for the current screen, first by tablet size class
 * and then by display density, or scales a length by density. The public overloads fall through to
 * each other: the tablet check, then the xxhdpi test, then the private density ladder.
 */
package com.privevo.worldwideenglishpro.screen;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenResolution {

	/**
	 * True for both the large and xlarge size buckets, because the masked size value is compared
	 * with >=.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static float getByDimension(Context context, float ldpi, float mdpi, float hdpi, float xhdpi, float xxhdpi, float tablet) {
		return isTablet(context) ? tablet : getByDimension(context, ldpi, mdpi, hdpi, xhdpi, xxhdpi);
	}

	public static int getByDimension(Context context, int ldpi, int mdpi, int hdpi, int xhdpi, int xxhdpi, int tablet) {
		return isTablet(context) ? tablet : getByDimension(context, ldpi, mdpi, hdpi, xhdpi, xxhdpi);
	}

	public static float getByDimension(Context context, float ldpi, float mdpi, float hdpi, float xhdpi, float xxhdpi) {
		// For example, density 3.5 returns xxhdpi, while density 2.625 falls through to the ladder
		// and gets xhdpi.
		return context.getResources().getDisplayMetrics().density >= 3 ? xxhdpi : getByDimension(context, ldpi, mdpi, hdpi, xhdpi);
	}

	public static int getByDimension(Context context, int ldpi, int mdpi, int hdpi, int xhdpi, int xxhdpi) {
		// The helper returns one of the int arguments widened to float, so for magnitudes up to
		// 2^24 the cast gives it back unchanged.
		return context.getResources().getDisplayMetrics().density >= 3 ? xxhdpi : (int)getByDimension(context, ldpi, mdpi, hdpi, xhdpi);
	}

	private static float getByDimension(Context context, float ldpi, float mdpi, float hdpi, float xhdpi) {
		float result = ldpi;
		float density = context.getResources().getDisplayMetrics().density;

		// Thresholds are tested from highest down, so density 1.5 gives hdpi rather than mdpi, and
		// anything below 1.0 keeps ldpi.
		if (density >= 2.0f) {
			result = xhdpi;
		} else if (density >= 1.5) {
			result = hdpi;
		} else if (density >= 1.0f) {
			result = mdpi;
		}

		return result;
	}

	public static float getByDimension(Context context, int length) {
		float density = context.getResources().getDisplayMetrics().density;
		// Converts a dp length to pixels; for example, 10 at density 1.5 gives 15.0.
		return length * density;
	}
}
