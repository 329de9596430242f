/*
 * Plain holder of public view references for one speaking bubble: its name and sentence texts plus
 * three bubble images.
 */
package com.privevo.worldwideenglishpro.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderSpeaking{
	public TextView tvName;
	public TextView tvSentence;
	public ImageView ivBubbleShadow;
	public ImageView ivBubbleBottomShadow;
	public ImageView ivBubbleBottom;
}
