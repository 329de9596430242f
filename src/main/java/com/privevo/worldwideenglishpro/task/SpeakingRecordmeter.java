/*
 * Polls the recorder's amplitude every half second on a background thread and passes each reading
 * to the Speaking screen on the UI thread, until the task is cancelled.
 */
package com.privevo.worldwideenglishpro.task;

import android.os.AsyncTask;

import com.privevo.worldwideenglishpro.listactivity.Speaking;
import com.privevo.worldwideenglishpro.recorder.SpeakingRecorder;

public class SpeakingRecordmeter extends AsyncTask<Void, Integer, Integer>{
	
	private Speaking context = null;
	private SpeakingRecorder speakingRecorder = null;

	public SpeakingRecordmeter(Speaking context, SpeakingRecorder speakingRecorder) {
		this.context = context;
		this.speakingRecorder = speakingRecorder;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {		
		// The loop ends only through cancel(). An interrupt from cancel(true) is swallowed, and
		// the isCancelled check right after the sleep then stops the task.
		while(true) {
			try {
				Thread.sleep(500);
			}
			catch (InterruptedException ie) {}
			if(isCancelled()) return null;
			
			int amp = speakingRecorder.getAmplitude();
			publishProgress(amp);
		}
	}	
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		context.showRecordAmplitude(progress[0]);
	}
}
