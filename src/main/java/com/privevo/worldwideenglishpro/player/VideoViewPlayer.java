package com.privevo.worldwideenglishpro.player;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.privevo.worldwideenglishpro.appinterface.PlayerInfo;
import com.privevo.worldwideenglishpro.appinterface.VideoInfo;

/**
 * Binds to the VideoView from VideoInfo on the first play. stopClear drops every reference, so the
 * next play binds again.
 */
public class VideoViewPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{
// ============================================================================
// Globals
    protected VideoView viewHolder = null;
    protected Drawable startImage = null;
    protected Drawable pauseImage = null;
    protected Drawable playImage = null;
    protected PlayerInfo playerInfo = null;
    private int onPausePosition = 0;

// ============================================================================
// Main Play Helpers
    public synchronized boolean isPlaying(){
        return (viewHolder != null) && viewHolder.isPlaying();
    }

    /**
     * A first play sets the URI and waits for onPrepared to start. With a view already bound, it
     * calls onPrepared directly to resume.
     */
    public synchronized void play(VideoInfo context) {
        if (!isPlaying()){
            if (viewHolder == null){
                startImage = context.getStartImage();
                pauseImage = context.getPauseImage();
                playImage = context.getPlayImage();

                viewHolder = context.getVideoView();
                playerInfo = context.getPlayerInfo();

                String path = context.getVideoPath();
                viewHolder.setVideoURI(Uri.parse(path));
                viewHolder.setOnPreparedListener(this);
                viewHolder.setOnCompletionListener(this);
            }
            else {
                // onPrepared never uses its MediaPlayer argument, so null is accepted.
                onPrepared(null);
            }
        }
    }

    public synchronized void stop(){
        if (isPlaying()){
            postStopClear();
        }
    }

    public synchronized void pause(){
        if (isPlaying()) {
            viewHolder.pause();
            viewHolder.setBackgroundDrawable(pauseImage);
            playerInfo.onPause();
        }
    }

    public synchronized void onPause(){
        if (viewHolder != null){
            pause();
            // Position is read after pausing so onResume can seek back to it.
            onPausePosition = viewHolder.getCurrentPosition();
        }
    }

    public synchronized void onResume(){
        if (viewHolder != null){
            // Restores the position but stays paused; playback resumes only on a later play.
            viewHolder.seekTo(onPausePosition);
            viewHolder.pause();
            viewHolder.setBackgroundDrawable(pauseImage);
            playerInfo.onPause();
        }
    }

    public synchronized void seekTo(int msec){
        if (viewHolder != null){
            viewHolder.seekTo(msec);
            viewHolder.invalidate();
        }
    }

    public synchronized void switchPlayPause(VideoInfo context){
        if (isPlaying()){
            pause();
        }
        else {
            play(context);
        }
    }

// ============================================================================
// Overriding MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        if (viewHolder != null){
            // A saved position means this prepare follows onPause. It is cleared and playback is
            // not started.
            if (onPausePosition != 0){
                onPausePosition = 0;
            }
            else {
                playerInfo.onStart();
                viewHolder.setKeepScreenOn(true);
                viewHolder.requestFocus();
                viewHolder.start();

                // give playback a moment to start before swapping the background
                int pos = viewHolder.getCurrentPosition();
                if (pos == 0){
                    try {
                        // Runs while holding this object's lock, so other synchronized calls wait
                        // up to 500 ms.
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException e) {e.printStackTrace();}
                }
                viewHolder.setBackgroundDrawable(playImage);
            }
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        if (viewHolder != null){
            postStopClear();
        }
    }

// ============================================================================
// Helper functions

    protected void postStopClear(){
        try{
            playerInfo.onStop();
            viewHolder.setBackgroundDrawable(startImage);
            viewHolder.invalidate();
            viewHolder.post(new Runnable() {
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
        // stop and completion can both post a clear. The second run finds null and does nothing.
        if (viewHolder != null){
            try{
                viewHolder.stopPlayback();
                viewHolder.clearFocus();
                viewHolder.setKeepScreenOn(false);

                // Dropping the references makes isPlaying false and forces play to rebind from
                // VideoInfo.
                viewHolder = null;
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
