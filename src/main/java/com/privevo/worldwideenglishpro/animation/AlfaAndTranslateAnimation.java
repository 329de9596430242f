/*
 * Builds horizontal slide animations measured in fractions of a view's own width. One plays on the
 * group itself at once; the other is installed as a layout animation for the group's children.
 */
package com.privevo.worldwideenglishpro.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class AlfaAndTranslateAnimation {
	
	/**
	 * Slides the group from fromX times its own width back to where it rests, over 400 ms. For
	 * example, fromX 1.0 starts one full width to the right.
	 */
	public static void translateAnimationFromX(float fromX ,ViewGroup vg) {
		Animation animation = new TranslateAnimation(
				 Animation.RELATIVE_TO_SELF, fromX, //fromXType fromXValue     
				 Animation.RELATIVE_TO_SELF, 0.0f, //toXType toXValue
				 Animation.RELATIVE_TO_SELF, 0.0f, //fromYType fromYValue
				 Animation.RELATIVE_TO_SELF, 0.0f);//toYType toYValue
				animation.setDuration(400);

		vg.startAnimation(animation);
	}
	public static void translateAnimationToX(float toX,ViewGroup vg) {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new TranslateAnimation(
				 Animation.RELATIVE_TO_SELF, 0.0f, //fromXType fromXValue
				 Animation.RELATIVE_TO_SELF, toX, //toXType toXValue
				 Animation.RELATIVE_TO_SELF, 0.0f, //fromYType fromYValue
				 Animation.RELATIVE_TO_SELF, 0.0f);//toYType toYValue
		animation.setDuration(800);
		set.addAnimation(animation);

		 //动画控制器
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
		 //设置控制器
		vg.setLayoutAnimation(controller);
	}
}
