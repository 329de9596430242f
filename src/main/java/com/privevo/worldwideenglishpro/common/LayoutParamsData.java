/*
 * Builds a new RelativeLayout.LayoutParams on each call, for every mix of fill-parent and
 * wrap-content width and height plus a zero-by-zero size. Since no object is shared between calls,
 * a caller can add rules or margins to the result without changing the layout of other views.
 */
package com.privevo.worldwideenglishpro.common;

import android.widget.RelativeLayout;

public class LayoutParamsData {

    public static RelativeLayout.LayoutParams relativeLayoutFillParent() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
    }

    public static RelativeLayout.LayoutParams relativeLayoutWrapContent() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public static RelativeLayout.LayoutParams relativeLayoutFillParent_WrapContent() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    
    public static RelativeLayout.LayoutParams relativeLayoutWrapContent_FillParent() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
    }
    
    public static RelativeLayout.LayoutParams relativeLayoutCollapsed() {
        // Zero width and height make the view take no room while it stays in the layout.
        return new RelativeLayout.LayoutParams(0, 0);
    }
}
