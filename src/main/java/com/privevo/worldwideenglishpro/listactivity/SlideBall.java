/*
 * Plays a row's audio and moves its highlight across frames in time with it. Rows are loaded by a
 * SlideBallLoader from the module path in the extras. A click stops any current run, prepares the
 * clip, derives a per-frame time from its length, then starts playback and a SlideBallAnimLoader.
 * onChangePosition reschedules itself with a new loader each step. startTime, frameTimeout and
 * viewInfoAnimating are the shared state, and stopSlideBall on pause resets it.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.player.SlideBallPlayer;
import com.privevo.worldwideenglishpro.task.SlideBallAnimLoader;
import com.privevo.worldwideenglishpro.task.SlideBallLoader;
import com.privevo.worldwideenglishpro.viewinfo.ViewInfoSlideBall;

public class SlideBall extends ListBase {

	private SlideBallPlayer player = new SlideBallPlayer();
	/**
	 * Milliseconds per frame for the current clip; zero means no animation is started.
	 */
	private double frameTimeout = 0;
	private long startTime = 0;
	/**
	 * Non-null only while a row is animating; onChangePosition ignores calls when it is null.
	 */
	private ViewInfoSlideBall viewInfoAnimating = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.slide_ball_list);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			setHeadTitle(getString(R.string.slide_ball_title));
			Bundle bundle = getIntent().getExtras();
			String modulePath = NavigationMenuUtils.getActivityModulePath(bundle);
			SlideBallLoader task = new SlideBallLoader(this);
			task.execute(modulePath);
		} catch (Exception e) {
			e.printStackTrace();
			// A screen that failed setup is closed rather than left empty.
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopSlideBall();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ViewInfoSlideBall viewInfo = (ViewInfoSlideBall) getListAdapter().getItem(
				position);
		// stop running task if exist
		if (player.isPlaying()) {
			// Only one row animates at a time, so the previous run stops before the new clip is
			// prepared.
			stopSlideBall();
		}
		player.prepare(getApplicationContext(), viewInfo.getAudioPath());
		int duration = player.getDuration();
		frameTimeout = viewInfo.getFrameTimeout(duration);
		// A zero frame time means the row has nothing to animate, so the clip is neither played
		// nor animated.
		if (frameTimeout != 0) {
			// start animation task and play audio
			player.play(getApplicationContext(), viewInfo.getAudioPath());
			startTime = System.currentTimeMillis();
			viewInfoAnimating = viewInfo;
			SlideBallAnimLoader al = new SlideBallAnimLoader(this);
			al.execute(0);
		}	
	}

	public synchronized void onChangePosition(int index) {
		if (viewInfoAnimating != null) {
			// Elapsed playback time in milliseconds, measured from when play was called.
			int position = (int) (System.currentTimeMillis() - startTime);
			// synchronize timeout
			if (index < viewInfoAnimating.getFramesCount() && player.isPlaying()){
				// The frame is taken from elapsed time rather than the passed index, so delays do
				// not drift: 1500 ms at 500 ms per frame gives 3 - 1 = 2, and early times clamp to
				// 0.
				index = (int) (position / frameTimeout) - 1;
				if (index < 0)
					index = 0;
			}
			if (index < viewInfoAnimating.getFramesCount() && player.isPlaying()) {
				viewInfoAnimating.setPosition(index);
				// continue next cycle task
				SlideBallAnimLoader al = new SlideBallAnimLoader(this);
				al.execute(index);
			} else {
				// Past the last frame or once playback stops, the highlight returns to the first
				// frame and no further step is scheduled.
				viewInfoAnimating.setPosition(0);
			}
		}
	}

	public synchronized void stopSlideBall() {
		player.stop();
		// Runs after stopping the player so, once it no longer reports playing, the row is reset
		// to frame 0 instead of advanced; the row is then released.
		onChangePosition(0);
		viewInfoAnimating = null;
	}

}
