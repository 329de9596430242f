/*
 * Plays a module's media in a VideoView above a transcript list and sets up players and
 * controllers once the media is ready. onCreate reads the module path from the intent, shows a
 * progress dialog and gives getVideoPath's result to the VideoView. onPrepared then creates the
 * scroll, media, player-info and orientation controllers and the player, applies the orientation
 * and dismisses the dialog. Until onPrepared runs those fields are null, so the lifecycle methods
 * check for null first. Subclasses supply the media path and the three images, caching them in the
 * protected fields that onPause clears when the screen finishes.
 */
package com.privevo.worldwideenglishpro.listactivity;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.appinterface.PlayerInfo;
import com.privevo.worldwideenglishpro.appinterface.VideoInfo;
import com.privevo.worldwideenglishpro.common.NavigationMenuUtils;
import com.privevo.worldwideenglishpro.listview.ScrollController;
import com.privevo.worldwideenglishpro.orientation.OrientationController;
import com.privevo.worldwideenglishpro.player.VideoViewPlayer;
import com.privevo.worldwideenglishpro.playerinfo.MediaTranscriptPlayerInfo;
import com.privevo.worldwideenglishpro.ui.MediaController;
import com.privevo.worldwideenglishpro.ui.UIUtils;

public abstract class MediaTranscript extends ListBase implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, VideoInfo
{
	private ProgressDialog progressDialog;
	private VideoViewPlayer player = null;
	private ScrollController scrollController = null;
	private MediaController mediaController = null;
	private MediaTranscriptPlayerInfo playerInfo = null;
	private OrientationController orientationController = null;
	private String modulePath = null;
	
    protected Drawable startImage = null;
    protected Drawable pauseImage = null;
    protected Drawable playImage = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Any exception during setup is printed and swallowed, so the fields set after the failing
		// step stay unset.
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.media_transcript_list);
			// Makes the hardware volume keys adjust the music stream while this screen is in
			// front.
			setVolumeControlStream (AudioManager.STREAM_MUSIC);
			setHeadTitle(getString(R.string.listen_read));

			Bundle bundle = this.getIntent().getExtras();
			// Must be set before getVideoPath is called, since subclasses build the path from it.
			modulePath =  NavigationMenuUtils.getActivityModulePath(bundle);
			
			// The dialog is indeterminate and stays up until onPrepared or onError dismisses it.
			progressDialog = ProgressDialog.show(MediaTranscript.this,
												getString(R.string.pleaseWait),
												getString(R.string.retrievingData),
												true);
			
			VideoView videoView = getVideoView();
			String path = getVideoPath();
			// Setting the URI starts preparation; the result arrives through the onPrepared or
			// onError callback registered just below.
			videoView.setVideoURI(Uri.parse(path));
			videoView.setOnPreparedListener(this);
			videoView.setOnErrorListener(this);

			ImageView ivThumb = (ImageView)findViewById(R.id.ivThumb);
			// The thumbnail view is kept hidden on this screen.
			ivThumb.setVisibility(View.INVISIBLE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Orientation changes are ignored until onPrepared has created the controller; onPrepared
		// then applies the current orientation itself.
		if(orientationController != null)
		{
			setOrientation(newConfig.orientation);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// player is null until onPrepared, so nothing is paused or released before the media is
		// ready.
		if(player != null)
		{
			// When the screen is finishing, playback stops, every reference is dropped and the
			// cached images are released; otherwise the player is only paused so that onResume can
			// continue it.
			if(isFinishing())
			{
			    player.stop();
			    player = null;
				scrollController = null;
				mediaController = null;
				playerInfo = null;
				orientationController = null;
				modulePath = null;
				
				NavigationMenuUtils.clearDrawable(startImage);
				NavigationMenuUtils.clearDrawable(pauseImage);
				NavigationMenuUtils.clearDrawable(playImage);
				
				// Only asks the runtime for a collection; the call does not guarantee that one
				// happens.
				System.gc();
			}
			else
			{
				player.onPause();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(player != null)
			player.onResume();
	}

	/**
	 * Taps on transcript rows are deliberately ignored.
	 */
	@Override
	protected void onListItemClick(ListView l, View view, int position, long id)
	{

	}

	/**
	 * Called from the touch listener set in onPrepared; it does nothing before the player exists.
	 */
	public void onVideoClick()
	{
		if(player != null)
			player.switchPlayPause(this);
	}
	
	public PlayerInfo getPlayerInfo()
	{
		return playerInfo;
	}
	
	public MediaController getTranscriptMediaController()
	{
		return mediaController;
	}
	
	public ScrollController getScrollController()
	{
		return scrollController;
	}
	
	public VideoViewPlayer getPlayer()
	{
		return player;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		try
		{
			scrollController = new ScrollController(this);
			mediaController = new MediaController(this);
            playerInfo = new MediaTranscriptPlayerInfo(this);
			orientationController = new OrientationController(this);
			// The start image is set as the video view's background through the older deprecated
			// call, hence the suppression above.
			getVideoView().setBackgroundDrawable(getStartImage());
			player = new VideoViewPlayer();
			// The listener returns false, so the touch is not consumed and the view's own touch
			// handling still runs.
			getVideoView().setOnTouchListener(new View.OnTouchListener()
			{
		        public boolean onTouch(View v, MotionEvent event)
		        {
		        	onVideoClick();
		            return false;
		        }
		    });
			
			// Applies the current orientation once here, because onConfigurationChanged skipped
			// changes while the controller was null.
			int orientation = this.getResources().getConfiguration().orientation;
			setOrientation(orientation);
			UIUtils.dismissProgressDialog(progressDialog);
		}
		catch (Exception e)
		{
			// If any setup step throws, the screen is closed.
			MediaTranscript.this.finish();
		}
	}
	
	/**
	 * Returning true tells MediaPlayer that the error was handled, so the completion listener is
	 * not called afterwards.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		UIUtils.dismissProgressDialog(progressDialog);
		MediaTranscript.this.finish();

		return true;
	}
	
	@Override
	public VideoView getVideoView()
	{
		// Looked up on every call rather than cached.
		return (VideoView) findViewById(R.id.vvVideo);
	}
	
	/**
	 * Needs orientationController to be non-null; values other than portrait and landscape, such
	 * as undefined, are ignored.
	 */
	private void setOrientation(int orientation)
	{
		if(orientation == Configuration.ORIENTATION_PORTRAIT)
			orientationController.orientationChange2Portrait();
		else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
			orientationController.orientationChange2Landscape();
	}
	
    /**
     * Subclasses return the media location, which onCreate parses as a URI.
     */
    abstract public String getVideoPath();
    abstract public Drawable getStartImage();
    abstract public Drawable getPauseImage();
    abstract public Drawable getPlayImage();
    
    /**
     * Null before onCreate reads the intent, and null again after onPause on a finishing screen.
     */
    public String getModulePath()
    {
    	return modulePath;
    }
}
