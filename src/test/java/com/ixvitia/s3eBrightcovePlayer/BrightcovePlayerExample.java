/*
 * Plays one video from start to skip the way the host would. It starts the player, asks for the
 * video's information, sets the player type and plays the video. It then runs the main looper so
 * the catalog answers arrive, and builds the activity that the host was asked to start. It seeks
 * to the skip time, closes the activity with Back or the skip button, and hands the result back so
 * the native side hears of it.
 */
package com.ixvitia.s3eBrightcovePlayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.ideaworks3d.ixvitia.LoaderActivity;
import com.obdera.times.trans.free.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.NativeSide;

/**
 * Does the host's part: looks a video up, plays it to the skip time, presses skip (ad) or Back
 * (video) and hands the result back. -Dvideo.id and -Dplayer.type choose the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixvitia.s3eBrightcovePlayer", shadows = NativeSide.class)
public class BrightcovePlayerExample
{
	@Test
	public void run()
	{
		String videoId = System.getProperty("video.id", "2002");
		int type = Integer.getInteger("player.type", 1);
		LoaderActivity host = Robolectric.buildActivity(LoaderActivity.class).setup().get();
		s3eBrightcovePlayerX player = new s3eBrightcovePlayerX();
		player.s3eBrightcovePlayerStartup("token");
		player.s3eBrightcovePlayerGetVideoInformation(videoId);
		player.s3eBrightcovePlayerSetPlayerType(type);
		player.s3eBrightcovePlayerPlayVideo(videoId);
		// Catalog posts its answers to the main looper, so neither lookup finishes until the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(host).getNextStartedActivity();
		// Null when the id has no catalog file, because the player then starts no activity.
		if(started != null)
		{
			S3eBrightcoveActivity activity = Robolectric.buildActivity(S3eBrightcoveActivity.class, started).setup().get();
			VideoView view = activity.findViewById(R.id.brightcove_video_view);
			System.out.println("playing " + shadowOf(view).getVideoPath());
			view.seekTo(player.getTimeUntilSkipAdAllowedMs());
			// Gives the activity's timed update 200 ms to show the skip button.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// Back closes a plain video (type 0) but is ignored during an ad, so an ad is closed
			// with the skip button.
			if(type == 0)
				activity.onBackPressed();
			else
				activity.findViewById(R.id.skipButton).performClick();
			// LoaderActivity passes the result to every listener added through LoaderAPI, and only
			// then does the native side get its callbacks.
			shadowOf(host).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
		System.out.println("The native side received " + NativeSide.calls.size() + " callbacks.");
	}
}
