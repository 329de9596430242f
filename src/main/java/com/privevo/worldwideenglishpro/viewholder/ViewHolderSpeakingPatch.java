/*
 * Plain holder of public references to a bubble's name and sentence text views.
 */
package com.privevo.worldwideenglishpro.viewholder;

import android.widget.TextView;

public class ViewHolderSpeakingPatch{
	public TextView tvName;
	public TextView tvSentence;
}
