/*
 * Controls one VideoView and its background images through play, pause and stop, reporting each
 * change to a PlayerInfo. The first play copies the view, images and PlayerInfo from a VideoInfo
 * and sets the video URI; playback then begins in onPrepared. Stop, or the end of playback, shows
 * the start image and posts stopClear to the view. stopClear stops playback and drops every
 * reference, so the next play reads the VideoInfo again. onPause and onResume keep the position
 * across a pause of the hosting screen.
 */
package com.privevo.worldwideenglishpro.player;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.privevo.worldwideenglishpro.appinterface.PlayerInfo;
import com.privevo.worldwideenglishpro.appinterface.VideoInfo;

public class VideoViewPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{
// ============================================================================
// Globals
    protected VideoView videoView = null;
    protected Drawable startImage = null;
    protected Drawable pauseImage = null;
    protected Drawable playImage = null;
    protected PlayerInfo playerInfo = null;
    /**
     * Position saved by onPause. A nonzero value makes the next onPrepared skip starting once and
     * reset the value to 0.
     */
    private int onPausePosition = 0;

// ============================================================================
// Main Play Helpers
    public synchronized boolean isPlaying(){
        return (videoView != null) && videoView.isPlaying();
    }

    public synchronized void play(VideoInfo videoInfo) {
        if (!isPlaying()){
            // A held view means an earlier video is loaded but paused. Playback then resumes by
            // calling onPrepared directly instead of waiting for a new prepare.
            if (videoView == null){
                startImage = videoInfo.getStartImage();
                pauseImage = videoInfo.getPauseImage();
                playImage = videoInfo.getPlayImage();

                videoView = videoInfo.getVideoView();
                playerInfo = videoInfo.getPlayerInfo();

                String path = videoInfo.getVideoPath();
                videoView.setVideoURI(Uri.parse(path));
                // Playback starts in onPrepared once the view has loaded the URI.
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
            }
            else {
                onPrepared(null);
            }
        }
    }

    public synchronized void stop(){
        // A paused video is not cleared here, because isPlaying is false for it.
        if (isPlaying()){
            postStopClear();
        }
    }

    public synchronized void pause(){
        if (isPlaying()) {
            videoView.pause();
            videoView.setBackgroundDrawable(pauseImage);
            playerInfo.onPause();
        }
    }

    /**
     * pause acts only while playing, but the position is saved either way.
     */
    public synchronized void onPause(){
        if (videoView != null){
            pause();
            onPausePosition = videoView.getCurrentPosition();
        }
    }

    public synchronized void onResume(){
        if (videoView != null){
            // Seeks to the saved position and stays paused with the pause image; a later play or
            // switchPlayPause resumes it.
            videoView.seekTo(onPausePosition);
            videoView.pause();
            videoView.setBackgroundDrawable(pauseImage);
            playerInfo.onPause();
        }
    }

    public synchronized void seekTo(int msec){
        if (videoView != null){
            videoView.seekTo(msec);
            videoView.invalidate();
        }
    }

    public synchronized void switchPlayPause(VideoInfo videoInfo){
        if (isPlaying()){
            pause();
        }
        else {
            play(videoInfo);
        }
    }

// ============================================================================
// Overriding MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        if (videoView != null){
            // Example: onPause saved 12000 ms. The next onPrepared only resets the value to 0, and
            // the one after that starts playback.
            if (onPausePosition != 0){
                onPausePosition = 0;
            }
            else {
                playerInfo.onStart();
                videoView.setKeepScreenOn(true);
                videoView.requestFocus();
                videoView.start();

                // give playback a moment to start before swapping the background
                int pos = videoView.getCurrentPosition();
                // Sleeping here keeps this object's lock for the full 500 ms, so other
                // synchronized calls on this player wait meanwhile.
                if (pos == 0){
                    try {
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException e) {e.printStackTrace();}
                }
                videoView.setBackgroundDrawable(playImage);
            }
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        if (videoView != null){
            postStopClear();
        }
    }

// ============================================================================
// Helper functions

    protected void postStopClear(){
        try{
            playerInfo.onStop();
            videoView.setBackgroundDrawable(startImage);
            videoView.invalidate();
            // stopClear is posted to the view's message queue rather than called directly, so the
            // release runs later on the thread that handles the view, after the image and callback
            // changes above.
            videoView.post(new Runnable() {
                    public void run() {
                        stopClear();
                    }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    protected synchronized void stopClear(){
        if (videoView != null){
            try{
                // Afterwards every reference field is null, and isPlaying, pause, onPause and
                // seekTo do nothing until play sets them again.
                videoView.stopPlayback();
                videoView.clearFocus();
                videoView.setKeepScreenOn(false);

                videoView = null;
                startImage = null;
                pauseImage = null;
                playImage = null;
                playerInfo = null;
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
