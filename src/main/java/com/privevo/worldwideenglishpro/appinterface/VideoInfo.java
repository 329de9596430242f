/*
 * Supplies a video path and view, play, pause and start images, and a PlayerInfo listener.
 */
package com.privevo.worldwideenglishpro.appinterface;

import android.graphics.drawable.Drawable;
import android.widget.VideoView;

public interface VideoInfo {
	String getVideoPath();
	Drawable getPauseImage();
	Drawable getPlayImage();
	Drawable getStartImage();
	VideoView getVideoView();
	PlayerInfo getPlayerInfo();
}
