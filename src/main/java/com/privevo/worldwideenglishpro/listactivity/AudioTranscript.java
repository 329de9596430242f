/*
 * Specializes MediaTranscript for audio: it locks the screen to portrait, starts a
 * MediaTranscriptLoader on the module path, and supplies the MP3 path and the button images. The
 * start and pause images each lay an overlay on top of the module's start picture. Each image is
 * built on first request and then cached in the fields inherited from MediaTranscript.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.common.DrawableReader;
import com.privevo.worldwideenglishpro.task.MediaTranscriptLoader;

public class AudioTranscript extends MediaTranscript
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        // Requested after super.onCreate, which has already set the layout and handed
        // getVideoPath's result to the VideoView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	

        // The loader gets the module path that super.onCreate read from the intent extras; if that
        // setup threw before reading it, the path is null here.
        MediaTranscriptLoader task = new MediaTranscriptLoader(this);
        task.execute(new String[] {getModulePath()});
    }
    
    @Override
	public String getVideoPath()
	{
    	// Appends Constant.AUDIO_MP3 to the module path, so the path must already be set;
    	// MediaTranscript.onCreate calls this right after setting it.
    	return  getModulePath() + Constant.AUDIO_MP3;
	}
    
    @Override
	public Drawable getStartImage()
	{
    	// Built once, after which later calls return the same LayerDrawable. Layer 0 is the play
    	// image and layer 1 the tap-to-listen overlay drawn on top of it.
    	if(startImage == null)
    	{
	    	Resources r = getResources();
			Drawable[] layers = new Drawable[2];
		    layers[0] = getPlayImage();
		    layers[1] = r.getDrawable(R.drawable.tap_listen);
			startImage = new LayerDrawable(layers);
    	}
    	
    	return startImage;
	}
    
    @Override
	public Drawable getPauseImage()
	{
    	// Same layering as the start image, but with the pause button as the top layer.
    	if(pauseImage == null)
    	{
			Resources r = getResources();
			Drawable[] layers = new Drawable[2];
		    layers[0] = getPlayImage();
		    layers[1] = r.getDrawable(R.drawable.pause_button);
			pauseImage = new LayerDrawable(layers);
    	}
    	
    	return pauseImage;
	}
    
    @Override
	public Drawable getPlayImage()
	{
    	// Loaded from the module folder once and used as the bottom layer of both the start and
    	// pause images, so all three refer to the same Drawable.
    	if(playImage == null)
    	{
    		playImage = DrawableReader.getDrawable(getModulePath(), Constant.STARTIMAGE_JPG);
    	}
    	
    	return playImage;
	}
}
