/*
 * Drives one toggle play button and its audio clip. createPlayButton builds the button through
 * TextSelectUI. play reads the audio path from the button's tag and starts a MediaPlayer. stop, or
 * the end of playback, releases the player and unchecks the button. The playing flag in
 * TextSelectUtils is set and cleared alongside, and switchPlayer reads it to refuse to start while
 * it is set.
 */
package com.privevo.worldwideenglishpro.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.common.TextSelectUtils;
import com.privevo.worldwideenglishpro.ui.TextSelectUI;

public class TextSelectPlayer {
// ============================================================================
// Globals
    private MediaPlayer mediaPlayer = null;
    /**
     * Set by createPlayButton, which must run before play or switchPlayer because both use it.
     */
    private ToggleButton tb = null;

// ============================================================================
    public synchronized ToggleButton createPlayButton(Context context, String soundPath,
                                                      View.OnClickListener playButtonListener){
        // isPlaying() gives the button its initial state, which is true only if this player's clip
        // is running.
        tb = TextSelectUI.createPlayButton(context, isPlaying(), soundPath, playButtonListener);
        return tb;
    }

// ============================================================================
// Media Player routine
    public synchronized boolean isPlaying(){
        return (mediaPlayer != null) && (mediaPlayer.isPlaying());
    }

    public synchronized void play(Context context){
        if (mediaPlayer == null){
            // The button and flag are set before create, and undone if create returns null because
            // the source cannot be opened.
            tb.setChecked(true);
            TextSelectUtils.setPlaying(true);

            String audio = (String) tb.getTag();
            mediaPlayer = MediaPlayer.create(context, Uri.parse(audio));
            if (mediaPlayer == null){
                tb.setChecked(false);
                TextSelectUtils.setPlaying(false);
                return;
            }
            mediaPlayer.start();
            // Completion goes through stop, so the button and flag are reset together with the
            // release.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
        }
    }

    public synchronized void stop(){
        if (mediaPlayer != null){
            tb.setChecked(false);
            TextSelectUtils.setPlaying(false);

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void switchPlayer(Context context){
        if (isPlaying()){
            stop();
        }
        else if (!TextSelectUtils.isPlaying()){
            play(context);
        }
        else {
            // another player is already playing: leave this button unchecked
            tb.setChecked(false);
        }
    }
}
