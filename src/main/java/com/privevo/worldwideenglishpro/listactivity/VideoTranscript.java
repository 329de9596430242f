/*
 * Video variant of the media transcript screen. It starts a MediaTranscriptLoader for the module
 * path and supplies the video file path and player images. The start and pause images are built on
 * first request and cached in inherited fields. No play image is supplied.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.DrawableReader;
import com.privevo.worldwideenglishpro.task.MediaTranscriptLoader;

public class VideoTranscript extends MediaTranscript {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		MediaTranscriptLoader task = new MediaTranscriptLoader(this);
		task.execute(getModulePath());
	}

	@Override
	public String getVideoPath() {

		// The video path is the module path with the constant MP4 suffix appended directly.
		return getModulePath() + Constant.VIDEO_MP4;
	}
	
	@Override
	public Drawable getStartImage() {

		if(startImage == null) {
			Resources r = getResources();
			Drawable []layers = new Drawable[] 
			{
					DrawableReader.getDrawable(getModulePath(), Constant.STARTIMAGE_JPG),
					r.getDrawable(R.drawable.tap_watch)
			};
			// LayerDrawable draws layers in array order, so the tap_watch overlay sits on top of
			// the module's start picture.
			startImage = new LayerDrawable(layers);
		}
		
		return startImage;
	}

	@Override
	public Drawable getPauseImage() {
		
		if(pauseImage == null) {
			pauseImage = getResources().getDrawable(R.drawable.pause_button);
		}
		
		return pauseImage;
	}

	@Override
	public Drawable getPlayImage() {
		
		return null;
	}

}
