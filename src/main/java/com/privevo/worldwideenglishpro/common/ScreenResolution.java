/*
 * Chooses sizes by screen density: it picks from a pair of values or a per-density table, or
 * scales a dp length to pixels.
 */
package com.privevo.worldwideenglishpro.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenResolution {
	public static int getByDimension(Context context, int pixel, int resource_pixel){		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();		  
		float height = pixel;
		// resource_pixel is used only when density is exactly 2, otherwise pixel; the chosen dp
		// value is then converted to pixels.
		if(metrics.density == 2F){			
			height = resource_pixel;
		}	
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
	}
	
	public static int getByDimension(Context context, int ldpi, int mdpi, int hdpi, int xhdpi){			
		// Delegates to the float overload and truncates the result toward zero.
		return (int) getByDimension(context, (float)ldpi, (float)mdpi, (float)hdpi, (float)xhdpi);
	}
	
	public static float getByDimension(Context context, float ldpi, float mdpi, float hdpi, float xhdpi){
		float density = context.getResources().getDisplayMetrics().density;
		float result = 0;
		// Density 2 or more picks xhdpi, 1.5 or more picks hdpi and 1 or more picks mdpi; for
		// example, 1.33 gives mdpi and 0.75 gives ldpi.
		if(density >= 2){
			result = xhdpi;
		} else if(density >= 1.5){
			result = hdpi;
		} else if(density >= 1){
			result = mdpi;
		} else {
			result = ldpi;
		}				
		return result;		
	}
	
	public static float getByDimension(Context context, int length){		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();	    
	    // For example, a length of 10 at density 1.5 gives 15 pixels.
	    return length * metrics.density;	
	}
}
