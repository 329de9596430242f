/*
 * Wraps slide-ball raw data. Each getView inflates a new row, adds a SlideBallView sized from
 * Constant dimensions times screen density, then adds a black text view showing the data's text,
 * and tags the row with the holder. The holder field keeps the views from the latest getView, so
 * setPosition drives the ball view created last. The frame count sums the frames of every line,
 * and getFrameTimeout spreads a duration evenly over that total.
 */
package com.privevo.worldwideenglishpro.viewinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.SlideBallLineData;
import com.privevo.worldwideenglishpro.data.SlideBallRawData;
import com.privevo.worldwideenglishpro.screen.ScreenResolution;
import com.privevo.worldwideenglishpro.widget.SlideBallView;

import java.io.IOException;
import java.util.ArrayList;

public class ViewInfoSlideBall extends ViewInfo {

	private static class ViewHolder {
		TextView textView;
		SlideBallView slideBallView;
	}
	
	private ViewHolder holder = new ViewHolder();
	
	private SlideBallRawData rawData = null;
	
	public ViewInfoSlideBall(SlideBallRawData rawData) {
		this.rawData = rawData;
	}
	
	@Override
	public View getView(LayoutInflater inflater, View convertView) {

		View view = inflater.inflate(R.layout.slide_ball, null);

		LinearLayout lViewInfo = (LinearLayout)view.findViewById(R.id.lViewInfo);

		Context context = view.getContext();

		float scale = context.getResources().getDisplayMetrics().density;
		
		// ビューを表示
		int width = (int) (Constant.SLIDE_BALL_ITEM_W*scale);
		int height = (int) (Constant.SLIDE_BALL_ITEM_H*scale);
		ViewGroup.LayoutParams vgparams = new ViewGroup.LayoutParams(width, height);
		// If the SlideBallView constructor throws IOException, neither view is added, the row
		// comes back empty, and the holder keeps its earlier views, or null.
		try {
			SlideBallView vSlideBallView = new SlideBallView(context, rawData);
			holder.slideBallView = vSlideBallView;
			holder.slideBallView.setLayoutParams(vgparams);
			lViewInfo.addView(vSlideBallView);

			// テキストを表示
			ViewGroup.LayoutParams lparams = 
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(context);
			textView.setLayoutParams(lparams);
			textView.setText(rawData.getText());

			float scaleX = ScreenResolution.getByDimension(context, 0.7f, 1.0f, 1.7f, 2.0f, 3.9f);
			textView.setPadding((int)(Constant.SLIDE_BALL_PADDING_LEFT*scaleX), 0, 0, 0);
			
			float textSize = ScreenResolution.getByDimension(context, 14, 14, 15, 17, 17);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			textView.setTextColor(Color.BLACK);
			holder.textView = textView;
			lViewInfo.addView(textView);
		} catch (IOException e) {
			e.printStackTrace();
		}

		view.setTag(holder);

		return view;
	}
	
	public String getAudioPath() {
		// The directory and file name are joined directly, with no separator inserted between
		// them.
		return rawData.getAudioPath() + rawData.getFileName();
	}
	
	public double getFrameTimeout(int duration) {
		// Integer division happens before widening, so 1000 over 3 frames gives 333.0, not 333.33.
		// Zero frames returns 0 instead of dividing by zero.
		return (getFramesCount() == 0 ? 0 : duration/getFramesCount());
	}

	public int getFramesCount()
	{
		int count = 0;
		ArrayList<SlideBallLineData> lines = rawData.getLines();
		for(SlideBallLineData line : lines) {
			count += line.getFrames().size();
		}

		return count;
	}

	/**
	 * holder.slideBallView stays null until a getView call succeeds, so this needs a built view
	 * first.
	 */
	public void setPosition(int index) {
		holder.slideBallView.setPosition(index);
	}
}
