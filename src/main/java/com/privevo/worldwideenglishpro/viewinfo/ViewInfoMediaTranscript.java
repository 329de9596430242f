/*
 * Holds one transcript line, made of a speaker name, an HTML sentence and a timeout, and inflates
 * a fresh row for it on every getView call without using the passed view. The flag set by
 * highlight() only takes effect on the next getView, which colors the name and sentence white when
 * it is set and gray otherwise. getTimeout just returns the stored value.
 */
package com.privevo.worldwideenglishpro.viewinfo;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;

public class ViewInfoMediaTranscript extends ViewInfo {

	private int timeout;
	private String name;
	private String sentence;
	private boolean highlight;

	public ViewInfoMediaTranscript(String name, String sentence, int timeout) {
		this.name = name;
		this.sentence = sentence;
		this.timeout = timeout;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		
		View view = inflater.inflate(R.layout.media_transcript, null);
		
		TextView tvSentence = (TextView) view.findViewById(R.id.tvSentence);
		tvSentence.setText(Html.fromHtml(this.sentence));
		int color = highlight ? Color.WHITE : Color.GRAY;
		tvSentence.setTextColor(color);

		TextView tvName = (TextView) view.findViewById(R.id.tvName);

		// An empty name hides the name view altogether; a null name would throw here.
		if (name.length() == 0) {
			tvName.setVisibility(View.GONE);
		} else {
			tvName.setText(name);
			color = highlight ? Color.WHITE : Color.GRAY;
			tvName.setTextColor(color);
		}
		
		return view;
	}

	public int getTimeout() {
		return timeout;
	}

	public void highlight(boolean highlight) {
		this.highlight = highlight;
	}
}
