package com.ixvitia.s3eBrightcovePlayer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;

import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveVideoView;
import com.ideaworks3d.ixvitia.ResourceUtility;

/**
 * Full-screen player for one video or ad. It takes its video, type and strings from the player
 * that most recently called playVideo.
 */
public class S3eBrightcoveActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener 
{
	private static final String LOG_TAG = "s3eBrightcovePlayer";
    private BrightcoveVideoView m_BrightcoveVideoView;
    private S3eBrightcovePlayerObserver m_Observer;
    private boolean m_Started;
    private boolean m_Finished;
    private int m_PausedPosition;
    private String m_VideoId;
    
	/**
	 * Clears the view and drops the reference. Later calls see null and skip the clear, so close()
	 * may run more than once.
	 */
	public boolean close()
	{
		if(m_BrightcoveVideoView != null)
			m_BrightcoveVideoView.clear();
		m_BrightcoveVideoView = null;
		return true;
	}
	
    @Override
    public void finish()
    {
    	// Keep the finish as we want the Back button to call it!
    	m_Finished = true;
    	// m_Finished, set just above, stops the ad countdown from posting itself again.
    	close();
        super.finish();
    }
	
    /**
     * Back only closes the plain video player (type 0). For any other type this does nothing, so
     * the activity stays open.
     */
    @Override
    public void onBackPressed()
    {
    	// Only Activity can deal with Back presses if it is the video play
    	if(m_Observer.getPlayerType() == 0)
    	{
	    	Log.i(LOG_TAG, "onBackPressed()");
	    	if((m_BrightcoveVideoView != null) && m_Started)
	    	{
	    		m_BrightcoveVideoView.stopPlayback();
	    	}
	    	// Completion is reported before the default Back handling, so the caller gets the
	    	// "completed" result and not a cancelled one.
	    	onCompletion(null);
	        super.onBackPressed();
    	}
    }
	
	/**
	 * Called when playback of a video is completed.
	 */
    public void onCompletion(MediaPlayer mediaPlayer)
    {
    	// s3eBrightcovePlayerX.onActivityResultEvent checks for this extra. Every exit through
    	// here carries it, skip and visit site included.
    	Intent returnIntent = new Intent();
    	returnIntent.putExtra("completed", "ok");
    	setResult(RESULT_OK, returnIntent);
    	
    	finish();
    }
    
    /**
     * Called when playback fails. The error is reported and the activity closes with no
     * "completed" result.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
    	m_Observer.onError(this, what);
    	finish();
    	return true;
    }
    
    @Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
       
		// Layout and view ids are looked up by name, so these names must exist in the app's
		// resources.
		setContentView(ResourceUtility.getResId("layout", "s3ebrightcoveplayer"));
		
		// This is null if no player has called playVideo, and the getPlayerType call below would
		// then throw.
		m_Observer = s3eBrightcovePlayerX.lastPlayer();
		

        m_BrightcoveVideoView = (BrightcoveVideoView)findViewById(ResourceUtility.getResId("id", "brightcove_video_view"));
        m_BrightcoveVideoView.setOnPreparedListener(this);
        m_BrightcoveVideoView.setOnCompletionListener(this);
        m_BrightcoveVideoView.setOnErrorListener(this);
        m_Finished = false;
        
        // Type 0 is plain video with no skip, visit-site or countdown. Any other type takes the ad
        // branch.
        if(m_Observer.getPlayerType() == 0)
        {
        	MyMediaController mediaController = new MyMediaController(this);
        	m_BrightcoveVideoView.setMediaController(mediaController);
        	// For the video we do not need the buttons....
        	Button button = (Button)findViewById(ResourceUtility.getResId("id", "skipButton"));
        	button.setVisibility(View.INVISIBLE);
        	button = (Button)findViewById(ResourceUtility.getResId("id", "visitSiteButton"));
        	button.setVisibility(View.INVISIBLE);
        	TextView textView = (TextView)findViewById(ResourceUtility.getResId("id", "timeUntilSkipAdTextView"));
        	textView.setVisibility(View.INVISIBLE);
        }
        else	// Ad....
        {
        // Setup the listener for the skip button.
        	Button button = (Button)findViewById(ResourceUtility.getResId("id", "skipButton"));
        	// Set it to invisible as we will need to wait for a timeout before
        	// letting users skip.
        	button.setVisibility(View.INVISIBLE);
        	// Skip stays hidden here until the countdown started in play() makes it visible.
        	button.setOnClickListener(new View.OnClickListener()
        	{
        		public void onClick(View v)
        		{
        			skipVideo(v);
        		}
        	});
            
            button = (Button)findViewById(ResourceUtility.getResId("id", "visitSiteButton"));
            // If this is an ad only show the Visit Ad button
            button.setVisibility(View.VISIBLE);
        	button.setOnClickListener(new View.OnClickListener()
        	{
        		public void onClick(View v)
        		{
        			visitSite(v);
        		}
        	});
            
            // Set the visibility of the textview that shows the skip timeout.
            TextView textView = (TextView)findViewById(ResourceUtility.getResId("id", "timeUntilSkipAdTextView"));
            textView.setVisibility(View.VISIBLE);
            
            // button still refers to visitSiteButton here. String 0 is its label, string 1 the
            // skip label and string 2 the countdown format.
            button.setText(m_Observer.getLocalisedString(0));
            button = (Button)findViewById(ResourceUtility.getResId("id", "skipButton"));
            button.setText(m_Observer.getLocalisedString(1));
            
            // Whole seconds. The default of 5000 ms gives 5.
            int secondsUntilSkipIsPermitted = m_Observer.getTimeUntilSkipAdAllowedMs() / 1000;
	        // String 2 must take exactly one integer argument, such as %d.
	        String secondsInString = String.format(m_Observer.getLocalisedString(2), secondsUntilSkipIsPermitted);
	        textView.setText(secondsInString);
        }

        Video videoToPlay = m_Observer.videoToPlay();
        m_VideoId = m_Observer.videoIdOfVideoToPlay();
        play(videoToPlay);
        // This is set only after play(), so the pause, resume and stop calls act only once a video
        // has been added.
        m_Started = true;
	}
	
    @Override
    public void onPause()
    {
    	Log.i(LOG_TAG, "onPause()");
        super.onPause();
    	// The position is saved so onResume can seek back to it.
    	if((m_BrightcoveVideoView != null) && m_Started)
    	{
	    	m_PausedPosition = m_BrightcoveVideoView.getCurrentPosition();
	    	// Pause video and then leave the activity.
	    	m_BrightcoveVideoView.pause();
	    	Log.i(LOG_TAG, "After pause");
    	}
    }

    /**
     * Nothing happens on prepare; play() starts playback.
     */
    public void onPrepared(MediaPlayer mp)
    {
    }
    
    @Override
    public void onResume()
    {
    	Log.i(LOG_TAG, "onResume()");
        super.onResume();
    	// On the first resume after onCreate, m_PausedPosition is still 0, so this starts and
    	// seeks to the beginning.
    	if(m_Started)
    	{
        	Log.i(LOG_TAG, "onResume() - seekTo - " + m_PausedPosition);
	    	m_BrightcoveVideoView.start();
	    	// Return the video position to the time when the
	    	// app was paused.
	    	m_BrightcoveVideoView.seekTo(m_PausedPosition);
    	}
    }
	
    /**
     * Adds the video and starts it. For ads (type 1) it also starts the skip countdown.
     */
    public void play(Video video)
    {
    	m_BrightcoveVideoView.add(video);
		m_BrightcoveVideoView.start(); // If playback did not begin, wait briefly and start once more.
        if(!m_BrightcoveVideoView.isPlaying())
        {
        	// This blocks the calling thread for 500 ms. There is only one retry, and play()
        	// continues whether or not playback began.
        	SystemClock.sleep(500);
            if(!m_BrightcoveVideoView.isPlaying())
        		m_BrightcoveVideoView.start();
        }
        
        // The skip countdown is only run for ads.
        if(m_Observer.getPlayerType() == 1)
        {
        // Check the current time the video is being played to allow time to be shown before we allow skipping.
        final Handler timerHandler = new Handler();
        Runnable timerRunnable = new Runnable() 
        {
        	@Override
        	public void run() 
        	{
        		// The view is looked up again here because close() sets m_BrightcoveVideoView to
        		// null.
        		int currentTimePlayed = ((BrightcoveVideoView)findViewById(ResourceUtility.getResId("id", "brightcove_video_view"))).getCurrentPosition();
        		// If the delay is complete (current time played is more than the m_TimeUntilSkipAdAllowedMs property)
        		// then set the visibility of the skip to true.
        		int secondsUntilSkipIsPermitted = (m_Observer.getTimeUntilSkipAdAllowedMs() - currentTimePlayed) / 1000;
        		
        		// The remaining time truncates to whole seconds. With 5000 ms allowed and 4100 ms
        		// played, 900 / 1000 gives 0 and skip is shown.
        		TextView textView = (TextView)findViewById(ResourceUtility.getResId("id", "timeUntilSkipAdTextView"));

        		// Generate format for text.
        		String secondsInString = String.format(m_Observer.getLocalisedString(2), secondsUntilSkipIsPermitted);
    		
        		textView.setText(secondsInString);
    		
        		// Once reached, the timer is not posted again. Until then it runs every 200 ms
        		// until the activity finishes.
        		if(secondsUntilSkipIsPermitted <= 0)
        		{
        			Button button = (Button)findViewById(ResourceUtility.getResId("id", "skipButton"));
        			// Turn Skip button visible
        			button.setVisibility(View.VISIBLE);
        			// Turn timer textview invisible
        			textView.setVisibility(View.INVISIBLE);
        		}
        		else if(!m_Finished)
        			// Rerun this method
        			timerHandler.postDelayed(this, 200);
        		}
        	};
    		// Start the timer for the run to be called immediately.
    		timerHandler.postDelayed(timerRunnable, 0);
        }
    }
    
    /**
     * Stops playback, finishes with the "completed" result, then reports button id 0 (skip).
     */
    public void skipVideo(View view)
    {
    	if((m_BrightcoveVideoView != null) && m_Started)
    	{
    		m_BrightcoveVideoView.stopPlayback();
    	}
    	onCompletion(null);
    	m_Finished = true;
    	m_Observer.onButtonPressed(this, 0);
    }
    
    /**
     * Id given to playVideo, used in button and error reports.
     */
    public String videoId()
    {
    	return m_VideoId;
    }
    
    /**
     * Same as skipVideo but reports button id 1 (visit site).
     */
    public void visitSite(View view)
    {
    	if((m_BrightcoveVideoView != null) && m_Started)
    	{
    		m_BrightcoveVideoView.stopPlayback();
    	}
    	onCompletion(null);
    	m_Finished = true;
    	m_Observer.onButtonPressed(this, 1);
    }

    /**
     * Passes Back to the activity instead of letting the controller consume it, so onBackPressed's
     * type rule still applies.
     */
    protected class MyMediaController extends MediaController 
    {
    	private S3eBrightcoveActivity m_Activity;
    	
    	MyMediaController(S3eBrightcoveActivity activity)
    	{
    		super(activity);
    		m_Activity = activity;
    	}
    	
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) 
        {
        	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        	{
        		m_Activity.onBackPressed();
        		return true;
        	}
        	else
        		return super.dispatchKeyEvent(event);
        }
    }
}
