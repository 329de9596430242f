/*
 * Plays one audio clip at a time through a single MediaPlayer. prepare creates the player once
 * from a path, and play starts it. stop is called directly or when playback ends; it releases the
 * player and drops the reference, so a later play needs a new prepare first.
 */
package com.privevo.worldwideenglishpro.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class SlideBallPlayer implements MediaPlayer.OnCompletionListener {
// ============================================================================
// Class Globals
    private MediaPlayer mediaPlayer = null;

// ============================================================================
// Overriding MediaPlayer.OnCompletionListener
    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        stop();
    }

// ============================================================================
// Class Functions

    public synchronized void prepare(Context context, String audioPath){
        if (mediaPlayer == null){
            mediaPlayer = MediaPlayer.create(context, Uri.parse(audioPath));
        }
    }

    /**
     * Duration in milliseconds, or 0 when nothing is prepared.
     */
    public synchronized int getDuration(){
        return (mediaPlayer == null) ? 0 : mediaPlayer.getDuration();
    }

    public synchronized boolean isPlaying(){
        return (mediaPlayer == null) ? false : mediaPlayer.isPlaying();
    }

    /**
     * Starts the player made by prepare, and does nothing without one.
     */
    public synchronized void play(Context context, String audioPath){
        if (mediaPlayer != null){
            mediaPlayer.start();
            // With this listener registered, the end of playback runs stop, which releases the
            // player.
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    public synchronized void stop(){
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
