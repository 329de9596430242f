/*
 * Runs a speaking-practice list screen with two modes: example playback and the learner's own
 * recording. The mode is chosen by an intent extra and then toggled by a radio group. onCreate
 * clears both modes' expired flags for the module and starts a SpeakingLoader. playSpeakingData
 * creates the scroll controller and both player objects; until then each player-facing handler
 * finds a null field and does nothing. isModeYours decides which player gets pause, start, replay
 * and switch calls, and yoursClicked and exampleClicked record whether each mode has been started.
 * The show* methods swap between the record bar, the start-over/replay bar and the record example
 * bubble.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.Constant;
import com.privevo.worldwideenglishpro.data.SpeakingBubbleData;
import com.privevo.worldwideenglishpro.data.SpeakingData;
import com.privevo.worldwideenglishpro.listview.ScrollController;
import com.privevo.worldwideenglishpro.playerinfo.SpeakingExamplePlayerInfo;
import com.privevo.worldwideenglishpro.playerinfo.SpeakingPlayerInfo;
import com.privevo.worldwideenglishpro.task.SpeakingLoader;
import com.privevo.worldwideenglishpro.viewholder.ViewHolderSpeakingFactory;

public class Speaking extends ListBase implements RadioGroup.OnCheckedChangeListener {
	
	private SpeakingExamplePlayerInfo	speakingExamplePlayerInfo	= null;
	private SpeakingPlayerInfo			speakingYoursPlayerInfo		= null;
	private ScrollController			scrollController			= null;
	/**
	 * True while the learner's own recording mode is active. onCheckedChanged flips it on each
	 * change instead of reading the checked id, so it stays correct only as long as every change
	 * alternates between the two modes.
	 */
	private boolean						isModeYours					= false;
	private String						modulePath					= null;
	
	/**
	 * Set once a mode has been started, so that returning to it switches or re-pauses rather than
	 * starting fresh.
	 */
	boolean								yoursClicked				= false;
	boolean								exampleClicked				= false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.speaking_list);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Bundle extras = getIntent().getExtras();
		// Missing extras default to example mode.
		isModeYours = extras != null ? extras.getBoolean(Constant.SPEAKING_MODE) : false;
		
		// The radio button is checked here, before the listener is attached below, so this initial
		// check does not reach onCheckedChanged and flip isModeYours.
		if(isModeYours) {
			yoursClicked = true;
			RadioButton rbModeYours = (RadioButton)findViewById(R.id.rbModeYours);
			rbModeYours.setChecked(true);
		} else {
			exampleClicked = true;
			RadioButton rbModeExample = (RadioButton)findViewById(R.id.rbModeExample);
			rbModeExample.setChecked(true);
		}

		RelativeLayout lRecord = (RelativeLayout)findViewById(R.id.lRecord);
		// The record bar starts visible only in yours mode.
		lRecord.setVisibility(isModeYours ? View.VISIBLE : View.GONE);

		Button btnRecord = (Button)findViewById(R.id.btnRecord);
		// Stays disabled until showRecordExample enables it.
		btnRecord.setEnabled(false);
			
		RadioGroup rgSpeakingMode = (RadioGroup)findViewById(R.id.rgSpeakingMode); 
		rgSpeakingMode.setOnCheckedChangeListener(this);
		
		modulePath = extras != null ? extras.getString(Constant.SPEAKING_MODULE) : null;
		// Both flags are cleared for this module, so a new visit starts with neither mode marked
		// expired.
		SpeakingData.setSpeakingYoursExpiredMode(getModulePath(), false);
		SpeakingData.setSpeakingExampleExpiredMode(getModulePath(), false);

		SpeakingLoader task = new SpeakingLoader(this);
		task.execute(modulePath);

		ProgressBar pbRecord = (ProgressBar)findViewById(R.id.pbRecord);
		// showRecordAmplitude passes raw amplitude as progress, and ProgressBar clamps it, so any
		// amplitude above 35000 draws a full bar.
		pbRecord.setMax(35000);
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Only the player of the active mode is paused.
		if (isModeYours) {
			if (speakingYoursPlayerInfo != null) {
				speakingYoursPlayerInfo.onPause();
			}
		} else {
			if (speakingExamplePlayerInfo != null) {
				speakingExamplePlayerInfo.onPause();
			}
		}
	}
	
	public void showRecordAmplitude(int recordAmplitude) {
		ProgressBar pbRecord = (ProgressBar)findViewById(R.id.pbRecord);
		pbRecord.setProgress(recordAmplitude);
	}

	/**
	 * Replaces any earlier controller and players, then starts the active mode. In yours mode an
	 * expired module gets onStop instead of onStart. The speakingData argument is not read.
	 */
	public void playSpeakingData(SpeakingData speakingData) {
		
		scrollController = new ScrollController(this);
		speakingExamplePlayerInfo = new SpeakingExamplePlayerInfo(this);
		speakingYoursPlayerInfo = new SpeakingPlayerInfo(this);

		if (isModeYours) {
			if(SpeakingData.getSpeakingYoursExpired(getModulePath())) {
				speakingYoursPlayerInfo.onStop();
			} else {
				speakingYoursPlayerInfo.onStart();
			}
		} else {
			speakingExamplePlayerInfo.onStart();
		}
	}

	@Override
	public void setSelection(int position) {

		super.setSelection(position);
	}

	/**
	 * Before playSpeakingData has run, this falls back to plain list selection; afterwards the
	 * controller scrolls to the highlighted row.
	 */
	public void scrollTo(int position) {

		if(scrollController == null) {
			super.setSelection(position);
		} else {
			scrollController.scrollToHighlight(position);
		}
	}

	public void resetScroll() {

		if(scrollController == null) {
			super.setSelection(0);
		} else {
			scrollController.resetScroll();
		}
	}

	public void onSwitchPlayer(View v) {

		// Testing only the example player is enough because playSpeakingData creates both players
		// together.
		if (speakingExamplePlayerInfo != null) {
			if (isModeYours) {
				speakingYoursPlayerInfo.switchPlayer();
			} else {
				speakingExamplePlayerInfo.switchPlayer();
			}
		}
	}

	public void onStartOver(View v) {

		if (speakingExamplePlayerInfo != null) {
			if (isModeYours) {
				// Starting over in yours mode sets the last index, clears the replay flag and
				// clears the expired flag before restarting, so the run is not stopped as expired.
				speakingYoursPlayerInfo.setLastIndex();
				speakingYoursPlayerInfo.setIsReplay(false);
				
				SpeakingData.setSpeakingYoursExpiredMode(getModulePath(), false);
				speakingYoursPlayerInfo.onStart();
			} else {
				speakingExamplePlayerInfo.onStart();
			}
		}
	}

	public void onReplay(View v) {
	
		if (speakingExamplePlayerInfo != null) {
			if (isModeYours) {
				// Replay differs from start over only in setting the replay flag and keeping the
				// index.
				speakingYoursPlayerInfo.setIsReplay(true);
				speakingYoursPlayerInfo.onStart();
			} else {
				speakingExamplePlayerInfo.onStart();
			}
		}
	}

	public void onSoundYours(View v) {

		if(speakingYoursPlayerInfo != null) {
			speakingYoursPlayerInfo.onSoundYours();
		}
	}

	public void onRecord(View v) {
	
		if(speakingYoursPlayerInfo != null) {
			speakingYoursPlayerInfo.onRecord();
		}
	}

	public void onCrossRecord(View v) {
	
		if(speakingYoursPlayerInfo != null) {
			speakingYoursPlayerInfo.onCrossRecord();
		}
	}

	public void onTickRecord(View v) {
	
		if(speakingYoursPlayerInfo != null) {
			speakingYoursPlayerInfo.onTickRecord();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// For example, opening in example mode gives false; tapping the yours button flips it to
		// true.
		isModeYours = !isModeYours;
		if(speakingExamplePlayerInfo == null) {
			// Not loaded yet: playSpeakingData starts the chosen mode.
			yoursClicked = isModeYours;
			exampleClicked = !isModeYours;
			return;
		}
		// Entering yours mode pauses the example player, clears its highlight and restores yours'
		// selection. The first visit starts the player; later visits call onSwitch.
		if(isModeYours) {
			speakingExamplePlayerInfo.onPause();
			speakingExamplePlayerInfo.cleanHighlight();
			speakingYoursPlayerInfo.setSelection();
			if(yoursClicked) {
				speakingYoursPlayerInfo.onSwitch();
			} else {
				speakingYoursPlayerInfo.onStart();
				yoursClicked = true;
			}
		} else {
			speakingYoursPlayerInfo.onPause();
			speakingYoursPlayerInfo.cleanHighlight();
			speakingExamplePlayerInfo.setSelection();
			// The example player is always started. If example mode was visited before, it is
			// paused straight away.
			speakingExamplePlayerInfo.onStart();
			if(exampleClicked) {
				speakingExamplePlayerInfo.onPause();
			}
			exampleClicked = true;
		}
	}

	/**
	 * Each show* method leaves exactly one of the record bar and the start-over/replay bar
	 * visible, or neither.
	 */
	public void showRecordBar() {
		setRecordVisibility(View.VISIBLE);
		setStartOverReplayRecordVisibility(View.GONE);
		setRecordExampleVisibility(View.GONE);
	}
	
	public void showStartOverReplayRecordBar() {
		setRecordVisibility(View.GONE);
		setStartOverReplayRecordVisibility(View.VISIBLE);
		// The example bubble fades out here, while showRecordBar hides it without animation.
		setRecordExampleVisibilityAnimated(View.GONE);
	}
	
	public void showPlayerBar() {
		setRecordVisibility(View.GONE);
		setStartOverReplayRecordVisibility(View.GONE);
		setRecordExampleVisibilityAnimated(View.GONE);
	}
	
	/**
	 * Builds the bubble view for the given data into iRecordExample, enables recording and
	 * unchecks the sound-yours toggle.
	 */
	public void showRecordExample(SpeakingBubbleData speakingBubbleData) {
		
		RelativeLayout iRecordExample = (RelativeLayout)findViewById(R.id.iRecordExample);
		ViewHolderSpeakingFactory.createViewHolder(iRecordExample, speakingBubbleData, true, true);
		iRecordExample.setVisibility(View.VISIBLE);
		
		Button btnRecord = (Button)findViewById(R.id.btnRecord);
		btnRecord.setEnabled(true);
		ToggleButton btnSoundYours = (ToggleButton)findViewById(R.id.btnSoundYours);
		btnSoundYours.setChecked(false);
	}
	
	public void setRecordExampleVisibilityAnimated(int nVisibility) {
		
		RelativeLayout iRecordExample = (RelativeLayout)findViewById(R.id.iRecordExample);
		iRecordExample.setVisibility(nVisibility);
        // The fade_out_you animation plays whatever visibility was passed, after the visibility
        // has already been set.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(iRecordExample.getContext(), R.anim.fade_out_you);
        iRecordExample.startAnimation(fadeOutAnimation);
	}
	
	public void setRecordExampleVisibility(int nVisibility) {
		
		RelativeLayout iRecordExample = (RelativeLayout)findViewById(R.id.iRecordExample);
		iRecordExample.setVisibility(nVisibility);
	}
	
	public void setRecordVisibility(int nVisibility) {
		
		RelativeLayout lRecord = (RelativeLayout)findViewById(R.id.lRecord);
		lRecord.setVisibility(nVisibility);
	}

	public void setStartOverReplayRecordVisibility(int nVisibility) {
		
		LinearLayout lStartOverReplayRecord = (LinearLayout)findViewById(R.id.lStartOverReplayRecord);
		lStartOverReplayRecord.setVisibility(nVisibility);
	}
	
	public String getModulePath() {
		return modulePath;
	}
}
