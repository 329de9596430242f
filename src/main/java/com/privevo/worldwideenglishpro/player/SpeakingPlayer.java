/*
 * Plays one speaking clip at a time: play creates and starts a MediaPlayer, and stopTrack stops
 * and releases it. When a clip ends, the player is released first and only then is the
 * constructor's listener told. A play call made from that listener therefore finds no player and
 * creates a new one.
 */
package com.privevo.worldwideenglishpro.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class SpeakingPlayer implements MediaPlayer.OnCompletionListener {
// ============================================================================
// Class Globals
    private MediaPlayer mediaPlayer = null;
    /**
     * Must not be null, because onCompletion calls it without a check.
     */
    private MediaPlayer.OnCompletionListener completionListener = null;

// ============================================================================
// Overriding MediaPlayer.OnCompletionListener
    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        stopTrack();
        completionListener.onCompletion(mp);
    }

// ============================================================================
// Constructor
    public SpeakingPlayer(MediaPlayer.OnCompletionListener listener){
        completionListener = listener;
    }

// ============================================================================
// Class Functions
    public synchronized void play(Context context, String audioPath){
        // Ignored while a clip is loaded; call stopTrack first to switch clips.
        if (mediaPlayer == null){
            mediaPlayer = MediaPlayer.create(context, Uri.parse(audioPath));
            // create returns null when the source cannot be opened; nothing plays then.
            if (mediaPlayer != null) {
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(this);
            }
        }
    }

    /**
     * Once the player is released, further calls do nothing.
     */
    public synchronized void stopTrack(){
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
