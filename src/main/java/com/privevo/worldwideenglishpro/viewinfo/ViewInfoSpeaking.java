/*
 * Caches one inflated speaking bubble per item and restyles it through ViewHolderSpeakingFactory
 * only on the first build or after the highlight flag changed. Repeated getView calls therefore
 * return the same view without redoing the layout or the fade-in. Visibility is recomputed on
 * every call, so bubbles after SpeakingData's current index stay invisible.
 */
package com.privevo.worldwideenglishpro.viewinfo;

import android.view.LayoutInflater;
import android.view.View;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.data.SpeakingBubbleData;
import com.privevo.worldwideenglishpro.data.SpeakingData;
import com.privevo.worldwideenglishpro.viewholder.ViewHolderSpeaking;
import com.privevo.worldwideenglishpro.viewholder.ViewHolderSpeakingFactory;

public class ViewInfoSpeaking extends ViewInfo {

	private SpeakingBubbleData speakingBubbleData = null;
	private boolean highlight = false;
	private boolean isHighlightChanged = false;
	private ViewHolderSpeaking holder = null;
	private View v = null;
	
	public ViewInfoSpeaking(SpeakingBubbleData speakingBubbleData) {
		this.speakingBubbleData = speakingBubbleData;
	}

	public View getView(LayoutInflater inflater, View convertView) {
		// The passed convertView is never used; this item always returns its own cached view.
		View previousView = v;
		
		if (previousView == null) {
			v = inflater.inflate(R.layout.speaking, null);
		}
		
		if (previousView == null || isHighlightChanged) {
			ViewHolderSpeakingFactory.createViewHolder(v, speakingBubbleData, highlight, false);
		}
		// The flag is cleared after any restyle, so for example highlight(true) followed by two
		// getView calls restyles only on the first call.
		isHighlightChanged = false;
		
		int visibility = SpeakingData.getCurrentIndex() < speakingBubbleData.index ? 
				View.INVISIBLE : View.VISIBLE;
		v.setVisibility(visibility);
		
		return v;
	}

	public void highlight(boolean highlight) {
		// A change stays marked until getView restyles the bubble.
		isHighlightChanged |= this.highlight != highlight;
		this.highlight = highlight;
	}

	public SpeakingBubbleData getSpeakingBubbleData() {
		return speakingBubbleData;
	}
}
