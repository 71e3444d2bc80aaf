/*
 * Drives Brightcove playback for the host app. It looks videos up in a catalog, hands a found
 * video to a separate playback activity, and passes completion, button, error and info events to
 * native code. Startup must run first, because both lookup calls use the catalog it creates.
 * playVideo stores this object in a static slot. The activity reads that slot in onCreate and,
 * through the observer interface, fetches the video, its id, the player type, the skip delay and
 * the labels. Results from that activity come back through the host's activity-result listener.
 */
package com.ixvitia.s3eBrightcovePlayer;

import android.content.Intent;
import android.util.Log;

import com.brightcove.player.media.Catalog;
import com.brightcove.player.media.VideoListener;
import com.brightcove.player.model.Video;
import com.ideaworks3d.ixvitia.LoaderAPI;
import com.ideaworks3d.ixvitia.LoaderActivity;
import com.ideaworks3d.ixvitia.event.ActivityResultEvent;
import com.ideaworks3d.ixvitia.event.ActivityResultListener;

import java.util.Map;

public class s3eBrightcovePlayerX implements S3eBrightcovePlayerObserver, ActivityResultListener
{
	private static final String LOG_TAG = "s3eBrightcovePlayer";

	/**
	 * Read once when the object is built; playVideo launches the playback activity from it.
	 */
	private LoaderActivity m_Activity = LoaderAPI.getActivity();
	private Catalog m_Catalog;
	private Video m_VideoToPlay;
	private String m_VideoIdOfVideoToPlay;
	/**
	 * Set by playVideo and cleared by every completion, button, error and shutdown path through
	 * closeActivity.
	 */
	private boolean m_Playing;
	/**
	 * 0 selects a plain video with media controls. Any other value shows the ad buttons, and only
	 * 1 also runs the skip countdown.
	 */
	private int m_PlayerType = 0;
	private int m_TimeUntilSkipAdAllowedMs = 5000;
	/**
	 * Index 0 is the visit label, 1 the skip label, and 2 the countdown format, which takes one
	 * integer of seconds. Ids outside 0 to 2 throw ArrayIndexOutOfBoundsException in both the
	 * getter and the setter.
	 */
	private String[] m_LocalisedStrings = new String[3];

	public s3eBrightcovePlayerX()
	{
		m_LocalisedStrings[0] = "Visit Site";
		m_LocalisedStrings[1] = "Skip";
		m_LocalisedStrings[2] = "You can skip the ad in %d";
		LoaderAPI.addActivityResultListener(this);
	}

	/**
	 * Clears the flag only; the playback activity calls finish on itself on its button, completion
	 * and error paths.
	 */
	private void closeActivity()
	{
		m_Playing = false;
	}

	//----------------------------------------------------------------------------------------------
	// The player that most recently started playback; read by the activity on creation.
	private static s3eBrightcovePlayerX g_LastPlayer = null;

	public static s3eBrightcovePlayerX lastPlayer()
	{
		return g_LastPlayer;
	}

	public String getLocalisedString(int id)
	{
		return m_LocalisedStrings[id];
	}

	public int getPlayerType()
	{
		return m_PlayerType;
	}

	public int getTimeUntilSkipAdAllowedMs()
	{
		return m_TimeUntilSkipAdAllowedMs;
	}

	public void onActivityResultEvent(ActivityResultEvent event)
	{
		Log.i(LOG_TAG, "onActivityResultEvent intent: " + event.m_intent + " request: " + event.m_requestCode + " result: " + event.m_resultCode);
		// The result belongs to the player that started playback; a shut down or older player stays
		// registered but reports nothing.
		if(g_LastPlayer != this)
			return;
		// After an error, the activity finishes without setting a result and the flag is already
		// cleared, so nothing more is reported. A skip or visit press sets the completed extra, so
		// both the button event and a completion reach native code.
		if(event.m_intent == null)
		{
			if(m_Playing)
			{
				Log.i(LOG_TAG, "Intent is null. Assuming back space of playing activity");
				onCompletion();
			}
		}
		else
		{
			if(event.m_intent.hasExtra("completed"))
				onCompletion();
		}
	}

	/**
	 * The button id is 0 for skip and 1 for visit site, as the activity passes them.
	 */
	public void onButtonPressed(S3eBrightcoveActivity activity, int id)
	{
		Log.i(LOG_TAG, "onButtonPressed:" + id);
		String videoId = activity.videoId();
		s3eBrightcoveButtonPressed button = new s3eBrightcoveButtonPressed(videoId, id);
		onButtonPressed(button);
	}

	public void onButtonPressed(s3eBrightcoveButtonPressed button)
	{
		closeActivity();
		s3eBrightcovePlayer.native_OnButtonPressed(button);
	}

	public void onCompletion()
	{
		Log.i(LOG_TAG, "onCompletion");

		closeActivity();
		s3eBrightcovePlayer.native_OnCompleted();
	}

	/**
	 * errorId is the MediaPlayer what value from the activity; catalog lookup failures use -1
	 * instead.
	 */
	public void onError(S3eBrightcoveActivity activity, int errorId)
	{
		String videoId = activity.videoId();
		s3eBrightcoveError error = new s3eBrightcoveError(true, videoId, errorId);
		onError(error);
	}

	public void onError(s3eBrightcoveError error)
	{
		closeActivity();
		s3eBrightcovePlayer.native_OnError(error);
	}

	/**
	 * Runs from the catalog callback. It takes the static slot before starting the activity,
	 * because the activity reads its video and settings from that slot when it is created.
	 */
	public void playVideo(final String finalVideoId, Video video)
	{
		Log.i(LOG_TAG, "playVideo");
		g_LastPlayer = this;

		m_VideoToPlay = video;
		m_VideoIdOfVideoToPlay = finalVideoId;
		Log.i(LOG_TAG, "**About to create new intent");
		Intent viewIntent = new Intent(m_Activity, S3eBrightcoveActivity.class);
		m_Playing = true;
		// The result listener never checks this request code; it acts on any result while this
		// object holds the slot.
		m_Activity.startActivityForResult(viewIntent, 1);
	}

	public void processInfo(Video video)
	{
		Log.i(LOG_TAG, "processInfo:" + video.toString());
		s3eBrightcoveProperties p = new s3eBrightcoveProperties();
		p.m_VideoId = video.getId();
		p.m_Title = video.getStringProperty("name");
		p.m_Description = video.getStringProperty("shortDescription");
		p.m_StillImageUri = video.getStringProperty("stillImageUri");		
		// Fallback for when getStringProperty returns null but the raw property map has a value under
		// the key. The value is converted with toString().
		if(p.m_StillImageUri == null)
		{
			Map<String, Object> properties = video.getProperties();
			// The raw map is read only when the typed getter returned null.
			if(properties.get("stillImageUri") != null)
			{
				Log.w(LOG_TAG, "stillImageUri is null, try bypassing");
				p.m_StillImageUri = properties.get("stillImageUri").toString();
			}
		}
		p.m_Duration = video.getDuration();

		s3eBrightcovePlayer.native_HaveInfo(p);
	}

	/**
	 * Returns true as soon as the lookup is issued, before the catalog answers. Results arrive
	 * through processInfo, or through onError with isPlayError false. Calling it before startup
	 * fails because m_Catalog is still null.
	 */
	public boolean s3eBrightcovePlayerGetVideoInformation(final String finalVideoId)
	{
		final s3eBrightcovePlayerX player = this;

		m_Catalog.findVideoByID(finalVideoId, new VideoListener()
		{
			@Override
			public void onVideo(Video video)
			{
				player.processInfo(video);
			}

			@Override
			public void onError(String error)
			{
				Log.e(LOG_TAG, "s3eBrightcovePlayerGetVideoInformation:" + error);
				s3eBrightcoveError e = new s3eBrightcoveError(false, finalVideoId, -1);
				player.onError(e);
			}
		});

		return true;
	}

	/**
	 * Same lookup as above, but a found video starts playback and a failure counts as a play
	 * error.
	 */
	public boolean s3eBrightcovePlayerPlayVideo(final String finalVideoId)
	{
		Log.i(LOG_TAG, "s3eBrightcovePlayerPlayVideo:" + finalVideoId);
		final s3eBrightcovePlayerX player = this;

		m_Catalog.findVideoByID(finalVideoId, new VideoListener()
		{
			@Override
			public void onVideo(Video video)
			{
				player.playVideo(finalVideoId, video);
			}

			@Override
			public void onError(String error)
			{
				Log.e(LOG_TAG, "s3eBrightcovePlayerPlayVideo:" + error);
				s3eBrightcoveError e = new s3eBrightcoveError(true, finalVideoId, -1);
				player.onError(e);
			}
		});

		return true;
	}

	public boolean s3eBrightcovePlayerSetLocalisedString(int id, String string)
	{
		Log.i(LOG_TAG, "s3eBrightcovePlayerSetLocalisedString id:" + id + " string:" + string);
		// Button labels are read when the activity is created. The countdown format is also reread
		// on every timer tick.
		m_LocalisedStrings[id] = string;
		return true;
	}

	public boolean s3eBrightcovePlayerSetPlayerType(int type)
	{
		Log.i(LOG_TAG, "s3eBrightcovePlayerSetPlayerType type: " + type);
		m_PlayerType = type;
		return true;
	}

	/**
	 * Compared with the playback position in ms. The countdown shows whole seconds.
	 */
	public boolean s3eBrightcovePlayerSetTimeUntilSkipAdAllowed(int ms)
	{
		Log.i(LOG_TAG, "s3eBrightcovePlayerSetTimeUntilSkipAdAllowed ms:" + ms);
		// With 5000, playback at 2300 ms shows (5000 - 2300) / 1000 = 2. Integer division makes
		// the skip button appear only past 4000 ms, when the result drops to 0.
		m_TimeUntilSkipAdAllowedMs = ms;
		return true;
	}

	public boolean s3eBrightcovePlayerShutdown()
	{
		closeActivity();
		// Once cleared, this player ignores later activity results.
		if(g_LastPlayer == this)
			g_LastPlayer = null;
		return true;
	}

	public boolean s3eBrightcovePlayerStartup(String accountId)
	{
		// The catalog token is not written to the log.
		Log.e(LOG_TAG, "s3eBrightcovePlayerStartup");
		// Each startup replaces the catalog, so later lookups use the latest account id.
		m_Catalog = new Catalog(accountId);
		return true;
	}

	public String videoIdOfVideoToPlay()
	{
		return m_VideoIdOfVideoToPlay;
	}

	public Video videoToPlay()
	{
		return m_VideoToPlay;
	}
}
