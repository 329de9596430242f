/*
 * Styles an already inflated speaking-bubble row in place: it finds the sentence, shadow, name and
 * tail views by id, aligns them to the right for the "you" speaker and to the left otherwise,
 * builds gradient backgrounds from color resources and sets the bubble text. The highlight flag
 * adds a stroke to the bubble and its tail. Together with the shared SpeakingData state, it also
 * decides whether the row fades in. Rules are added onto each view's current RelativeLayout params
 * and none are removed, so the row's layout must use RelativeLayout params.
 */
package com.privevo.worldwideenglishpro.viewholder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.SpeakingBubbleData;
import com.privevo.worldwideenglishpro.data.SpeakingData;
import com.privevo.worldwideenglishpro.screen.ScreenResolution;
import com.privevo.worldwideenglishpro.ui.ShapeUtils;

public class ViewHolderSpeakingFactory {
	public static void createViewHolder(
			View convertView, SpeakingBubbleData speakingBubbleData, boolean highlight, boolean isExampleInYours) {
		
		// The side is chosen by a case-insensitive match of the speaker name against
		// Constant.SPEAKING_YOU, so the name must be non-null here.
		boolean isYou = speakingBubbleData.name.equalsIgnoreCase(Constant.SPEAKING_YOU);
		
		// Resize sentence's bubble
		TextView tvSentence = ((TextView)convertView.findViewById(R.id.tvSentence));
		RelativeLayout.LayoutParams lpSentence = ((RelativeLayout.LayoutParams)tvSentence.getLayoutParams());
		// The small margin goes on the speaker's own side and the wide one on the far side, so
		// "you" bubbles sit near the right edge with the larger gap on the left, and other
		// speakers get the mirror image.
		int side1 = (int) ScreenResolution.getByDimension(convertView.getContext(), 10);
		int side2 = (int) ScreenResolution.getByDimension(convertView.getContext(), 60);
		lpSentence.rightMargin = isYou ? side1 : side2;
		lpSentence.leftMargin = isYou ? side2 : side1;
		lpSentence.addRule(isYou ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		tvSentence.setLayoutParams(lpSentence);

		// Resize shadow
		ImageView ivBubbleShadow = ((ImageView)convertView.findViewById(R.id.ivBubbleShadow));
		RelativeLayout.LayoutParams lpBubbleShadow = ((RelativeLayout.LayoutParams)ivBubbleShadow.getLayoutParams());
		// The shadow follows all four edges of the sentence bubble, and the -5 margins (raw
		// pixels, not scaled) push it 5 pixels beyond the bubble on every side.
		lpBubbleShadow.addRule(RelativeLayout.ALIGN_LEFT, R.id.tvSentence);
		lpBubbleShadow.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tvSentence);
		lpBubbleShadow.addRule(RelativeLayout.ALIGN_TOP, R.id.tvSentence);
		lpBubbleShadow.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tvSentence);
		lpBubbleShadow.setMargins(-5, -5, -5, -5);
		ivBubbleShadow.setLayoutParams(lpBubbleShadow);

		// Set color
		Resources res = convertView.getResources();
		// Both branches pick the same resources, so the shadow colors depend only on isYou. The
		// fill colors below do switch to the recording set when isExampleInYours is true.
		int colorShadowStart = isExampleInYours ? res.getColor(isYou ? R.color.speaking_bubble_you_shadow_start : R.color.speaking_bubble_shadow_start) : 
			res.getColor(isYou ? R.color.speaking_bubble_you_shadow_start : R.color.speaking_bubble_shadow_start);
		int colorShadowEnd = isExampleInYours ? res.getColor(isYou ? R.color.speaking_bubble_you_shadow_end : R.color.speaking_bubble_shadow_end) : 
			res.getColor(isYou ? R.color.speaking_bubble_you_shadow_end : R.color.speaking_bubble_shadow_end);
		int colorStart = isExampleInYours ? res.getColor(isYou ? R.color.speaking_bubble_you_start_recording : R.color.speaking_bubble_start_recording) : 
			res.getColor(isYou ? R.color.speaking_bubble_you_start : R.color.speaking_bubble_start);
		int colorEnd = isExampleInYours ? res.getColor(isYou ? R.color.speaking_bubble_you_end_recording : R.color.speaking_bubble_end_recording) : 
			res.getColor(isYou ? R.color.speaking_bubble_you_end : R.color.speaking_bubble_end);
		
		// Set bubble drawable
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {colorStart, colorEnd});
		// Every gradient stop is colorShadowEnd, so the shadow paints as one flat color with the
		// same corner radius as the bubble.
		GradientDrawable gdShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {colorShadowEnd, colorShadowEnd, colorShadowEnd});
		gdShadow.setCornerRadius(res.getDimension(R.dimen.speaking_bubble_radius));
		gdShadow.setGradientCenter(0.0f, 29.0f);
		ivBubbleShadow.setBackgroundDrawable(gdShadow);

		// Without highlight the width is 0, which leaves the bubble without a visible stroke. The
		// scaled width is used for the bubble, while the tail at 103 receives the unscaled
		// resource value.
		int strokeWidth = highlight ? res.getInteger(R.integer.bubble_bottom_stroke) : 0;
		int strokeWidthByDimension = (int) ScreenResolution.getByDimension(convertView.getContext(), strokeWidth);
		int strokeColor = res.getColor(R.color.speaking_bubble_stroke);

		gd.setCornerRadius(res.getDimension(R.dimen.speaking_bubble_radius));
		gd.setStroke(strokeWidthByDimension, strokeColor);
		tvSentence.setBackgroundDrawable(gd);
		// In "yours" mode the user's own bubbles show the prompt instead of the text. Either
		// string is parsed as HTML.
		tvSentence.setText(Html.fromHtml(SpeakingData.isYours() && isYou ? speakingBubbleData.prompt : speakingBubbleData.text));

		// Resize name
		TextView tvName = ((TextView)convertView.findViewById(R.id.tvName));
		RelativeLayout.LayoutParams lpName = ((RelativeLayout.LayoutParams)tvName.getLayoutParams());
		lpName.addRule(isYou ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		tvName.setLayoutParams(lpName);
		tvName.setText(speakingBubbleData.name);
		
		// Resize bottom image
		ImageView ivBubbleBottom = ((ImageView)convertView.findViewById(R.id.ivBubbleBottom));
		RelativeLayout.LayoutParams lpBubbleBottom = ((RelativeLayout.LayoutParams)ivBubbleBottom.getLayoutParams());
		lpBubbleBottom.addRule(isYou ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		ivBubbleBottom.setLayoutParams(lpBubbleBottom);

		// Set bubble bottom drawable
		int bubbleBottomSide = convertView.getResources().getInteger(R.integer.bubble_bottom);
		// The tail is filled with colorEnd so that it matches the bottom of the bubble's gradient.
		// For example, a bubble_bottom value of 20 passes 10 and 20 as the two sizes.
		Drawable drawable = ShapeUtils.getBubbleBottom(isYou, bubbleBottomSide/2, bubbleBottomSide, colorEnd, strokeColor, strokeWidth);
		ivBubbleBottom.setBackgroundDrawable(drawable);

		// Resize bottom shadow image
		ImageView ivBubbleBottomShadow = ((ImageView)convertView.findViewById(R.id.ivBubbleBottomShadow));
		RelativeLayout.LayoutParams lpBubbleBottomShadow = ((RelativeLayout.LayoutParams)ivBubbleBottomShadow.getLayoutParams());
		lpBubbleBottomShadow.addRule(isYou ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		// The tail shadow is placed below the bubble shadow, so it lines up under the bubble's
		// shadowed outline.
		lpBubbleBottomShadow.addRule(RelativeLayout.BELOW, R.id.ivBubbleShadow);
		ivBubbleBottomShadow.setLayoutParams(lpBubbleBottomShadow);

		// Unlike the bubble tail, the shadow tail always gets the stroke resource and receives the
		// highlight flag to decide for itself.
		drawable = ShapeUtils.getBubbleBottomShadow(isYou, bubbleBottomSide/2, bubbleBottomSide, colorShadowEnd,
				res.getInteger(R.integer.bubble_bottom_stroke), highlight);
		ivBubbleBottomShadow.setBackgroundDrawable(drawable);
		
		// Add animation
		if (SpeakingData.getCurrentIndex() == speakingBubbleData.index && highlight && SpeakingData.isAnimate()) {
			Animation fadeInAnimation = AnimationUtils.loadAnimation(convertView.getContext(), R.anim.fade_in);
			convertView.startAnimation(fadeInAnimation);
		}
	}
}
