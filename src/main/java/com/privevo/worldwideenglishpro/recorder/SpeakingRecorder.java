/*
 * Records microphone audio to a 3GP file whose path is derived from a row's audio path, and
 * reports the peak amplitude for a level meter. start builds and starts a MediaRecorder and keeps
 * it only once it is running; stop ends and releases it and clears the field. All three methods
 * are synchronized on the instance, so the meter's thread never reads a recorder that stop is
 * releasing. Failures of the platform recorder are turned into IOException for the caller.
 */
package com.privevo.worldwideenglishpro.recorder;

import android.media.MediaRecorder;

import com.privevo.worldwideenglishpro.common.Constant;

import java.io.IOException;

/**
 * Records the microphone for one "You" row. The take is written next to the row's example audio,
 * with ".mp3" replaced by ".3gp", which is where SpeakingPlayerInfo plays it back from.
 */
public class SpeakingRecorder {
// ============================================================================
// Class Globals
    private MediaRecorder mediaRecorder = null;
    /**
     * Computed once in the constructor; every take of this row overwrites the same file.
     */
    private String recordPath = null;

// ============================================================================
// Constructor
    public SpeakingRecorder(String audioPath){
        // For example, ".../Speaking/a1.mp3" becomes ".../Speaking/a1.3gp".
        recordPath = audioPath.replace(Constant.EXT_MP3, ".3gp");
    }

// ============================================================================
// Class Functions
    public synchronized void start() throws IOException {
        // Kept local until start succeeds, so after a failed start mediaRecorder stays null and
        // stop does nothing while getAmplitude returns 0.
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start; a different order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (RuntimeException e) {
            // The microphone can be busy or missing; the caller handles an IOException.
            recorder.release();
            throw new IOException(e);
        } catch (IOException e) {
            // prepare can fail on the output file; the recorder is released before rethrowing so
            // the microphone is not held.
            recorder.release();
            throw e;
        }
        mediaRecorder = recorder;
    }

    public synchronized void stop() throws IOException {
        if (mediaRecorder != null){
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // A stop right after start has no audio to keep.
                throw new IOException(e);
            } finally {
                // Runs even when stop threw, so the next start always begins with a new recorder
                // and the meter sees 0.
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * The highest amplitude since the last call, or 0 while not recording. Called from the
     * record meter's thread.
     */
    public synchronized int getAmplitude(){
        return (mediaRecorder != null) ? mediaRecorder.getMaxAmplitude() : 0;
    }
}
