/*
 * Builds a filled-and-stroked Paint in a resource colour, with a stroke width of 1.9
 * density-independent pixels; on a density-2 screen that is 3.8 pixels.
 */
package com.privevo.worldwideenglishpro.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class PaintUtils {

	public static Paint getPaint(Context context, int colorId) {
		
		Paint paint = new Paint();
		int color = context.getResources().getColor(colorId);
		
		paint.setColor(color);
		paint.setStyle(Style.FILL_AND_STROKE);
		float scaleFactor = 1.9f;
		float density = context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(scaleFactor * density);
		
		return paint;
	}
}
