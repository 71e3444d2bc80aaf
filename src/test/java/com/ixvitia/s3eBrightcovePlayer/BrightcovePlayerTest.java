/*
 * Drives s3eBrightcovePlayerX as the host would and checks the lines that NativeSide records for
 * each native callback. Catalog answers come from the local property files in the catalog folder.
 * Each test begins with no recorded calls, a new LoaderActivity and a player that has been started
 * up. open sets the player type, plays a video, idles the looper so the catalog answer arrives,
 * and builds the S3eBrightcoveActivity from the intent the host started. Nothing reaches the
 * native side until handResultBack gives the activity's result to the host, whose listeners pass
 * it on.
 */
package com.ixvitia.s3eBrightcovePlayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.brightcove.player.model.Video;
import com.ideaworks3d.ixvitia.LoaderActivity;
import com.obdera.times.trans.free.R;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.NativeSide;

/**
 * The host's calls on s3eBrightcovePlayerX, through the real activity, and what reaches the native side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixvitia.s3eBrightcovePlayer", shadows = NativeSide.class)
public class BrightcovePlayerTest
{
	private static final String COMPLETED = "native_OnCompleted";
	private LoaderActivity host;
	private s3eBrightcovePlayerX player;
	private Intent started;
	private ActivityController<S3eBrightcoveActivity> lifecycle;
	private S3eBrightcoveActivity activity;

	@Before
	public void startUp()
	{
		// NativeSide.calls is static, so without clearing it would still hold the lines from
		// earlier tests.
		NativeSide.calls.clear();
		// Creating the host stores it in LoaderAPI, and the tests read started activities from
		// this host and hand results back to it.
		host = Robolectric.buildActivity(LoaderActivity.class).setup().get();
		player = new s3eBrightcovePlayerX();
		player.s3eBrightcovePlayerStartup("token");
	}

	private static void idle()
	{
		// Runs everything posted to the main looper, including Catalog's lookups.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private S3eBrightcoveActivity open(String videoId, int type)
	{
		player.s3eBrightcovePlayerSetPlayerType(type);
		player.s3eBrightcovePlayerPlayVideo(videoId);
		idle();
		started = shadowOf(host).getNextStartedActivity();
		// setup runs create, start and resume, so the video is already playing when a test first
		// looks at it.
		lifecycle = Robolectric.buildActivity(S3eBrightcoveActivity.class, started).setup();
		activity = lifecycle.get();
		return activity;
	}

	private void handResultBack()
	{
		// Robolectric finds the request code for this intent and calls the host's
		// onActivityResult, which LoaderActivity passes to every listener.
		shadowOf(host).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
	}

	private VideoView videoView()
	{
		return activity.findViewById(R.id.brightcove_video_view);
	}

	private int visibility(int id)
	{
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * A completed close: the activity is finishing, with RESULT_OK and a "completed" extra equal
	 * to "ok".
	 */
	private void assertCompletedResult()
	{
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("ok", shadowOf(activity).getResultIntent().getStringExtra("completed"));
	}

	@Test
	public void informationReachesTheNativeSide()
	{
		// Catalog reads the catalog file for 1001 and turns its still image into a URI and its
		// duration into an Integer, and both reach the native side in the recorded line.
		player.s3eBrightcovePlayerGetVideoInformation("1001");
		idle();
		assertEquals(asList("native_HaveInfo id=1001 title=Harbour at Dawn description=Boats leave the harbour as the sun comes up."
			+ " stillImageUri=file:///sdcard/Pictures/1001.jpg duration=30000"), NativeSide.calls);

		NativeSide.calls.clear();
		// This map has no title, description or duration, and a null still image.
		// getStringProperty then gives null and getDuration gives 0, and the line shows both
		// passing through processInfo unchanged.
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("id", "3003");
		properties.put("stillImageUri", null);
		player.processInfo(new Video(properties));
		assertEquals(asList("native_HaveInfo id=3003 title=null description=null stillImageUri=null duration=0"), NativeSide.calls);
	}

	@Test
	public void unknownIdReportsLookupErrorsForInformationAndPlay()
	{
		// The catalog has no file for 404, so both lookups fail. The info failure is reported with
		// isPlayError false and the play failure with true, both with error -1, and no activity
		// starts.
		player.s3eBrightcovePlayerGetVideoInformation("404");
		player.s3eBrightcovePlayerPlayVideo("404");
		idle();
		assertEquals(asList("native_OnError isPlayError=false videoId=404 error=-1",
			"native_OnError isPlayError=true videoId=404 error=-1"), NativeSide.calls);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void videoPlaysKeepsItsPositionAndBackCompletes()
	{
		// Type 0 is a plain video, so the skip button, the visit-site button and the countdown all
		// stay hidden.
		open("1001", 0);
		assertEquals(View.INVISIBLE, visibility(R.id.skipButton));
		assertEquals(View.INVISIBLE, visibility(R.id.visitSiteButton));
		assertEquals(View.INVISIBLE, visibility(R.id.timeUntilSkipAdTextView));
		assertEquals("file:///sdcard/Movies/1001.mp4", shadowOf(videoView()).getVideoPath());
		assertTrue(videoView().isPlaying());

		videoView().seekTo(4000);
		// The view is sent to position 0 while paused, so reading 4000 after resume shows that the
		// position is kept across pause and resume and not left in the view.
		lifecycle.pause();
		assertFalse(videoView().isPlaying());
		videoView().seekTo(0); // the surface goes while paused, and the player with it
		lifecycle.resume();
		assertTrue(videoView().isPlaying());
		assertEquals(4000, videoView().getCurrentPosition());

		// Back closes a plain video as completed, but the native side hears nothing until the
		// result is handed back.
		activity.onBackPressed();
		assertCompletedResult();
		handResultBack();
		assertEquals(asList(COMPLETED), NativeSide.calls);
	}

	@Test
	public void endOfVideoAndBackThroughTheControllerComplete()
	{
		open("1001", 0);
		// Calls the activity's completion listener directly, as if the video had reached its end;
		// the MediaPlayer argument is null.
		shadowOf(videoView()).getOnCompletionListener().onCompletion(null);
		assertCompletedResult();

		// The first result is never handed back, so the single completion line expected at the end
		// comes from this second open.
		open("1001", 0);
		// The controller is read from VideoView's private field. Back pressed on it must be
		// consumed and must close the activity with the same completed result.
		MediaController controller = ReflectionHelpers.getField(videoView(), "mMediaController");
		assertTrue(controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertCompletedResult();
		handResultBack();
		assertEquals(asList(COMPLETED), NativeSide.calls);
	}

	@Test
	public void adShowsLabelsAndCountsDownUntilSkipIsAllowed()
	{
		// Strings 0, 1 and 2 become the visit-site label, the skip label and the countdown format,
		// and skipping is allowed from 3000 ms.
		player.s3eBrightcovePlayerSetLocalisedString(0, "Go to site");
		player.s3eBrightcovePlayerSetLocalisedString(1, "Next");
		player.s3eBrightcovePlayerSetLocalisedString(2, "Skip in %d");
		player.s3eBrightcovePlayerSetTimeUntilSkipAdAllowed(3000);
		open("2002", 1);
		TextView countdown = activity.findViewById(R.id.timeUntilSkipAdTextView);
		assertEquals("Go to site", ((TextView)activity.findViewById(R.id.visitSiteButton)).getText().toString());
		assertEquals("Next", ((TextView)activity.findViewById(R.id.skipButton)).getText().toString());
		assertEquals(View.VISIBLE, visibility(R.id.visitSiteButton));
		assertEquals("Skip in 3", countdown.getText().toString());

		// 1500 ms remain, yet the label shows 1, so the countdown drops the part of a second. The
		// 200 ms idle lets the timed update run.
		videoView().seekTo(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Skip in 1", countdown.getText().toString());
		assertEquals(View.INVISIBLE, visibility(R.id.skipButton));
		assertEquals(View.VISIBLE, countdown.getVisibility());

		videoView().seekTo(2100); // 900 ms left: no whole second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, visibility(R.id.skipButton));
		assertEquals(View.INVISIBLE, countdown.getVisibility());

		// Back during an ad is ignored: the activity stays open and no callback is sent.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(Collections.emptyList(), NativeSide.calls);
	}

	@Test
	public void skipAndVisitSiteStopAndReportTheirButtonThenComplete()
	{
		// The index into this array is also the button id the native side receives: 0 for skip and
		// 1 for visit site.
		int[] buttons = { R.id.skipButton, R.id.visitSiteButton };
		for(int buttonId = 0; buttonId < buttons.length; buttonId++)
		{
			NativeSide.calls.clear();
			open("2002", 1);
			// Either button stops the video and closes the activity as completed. Once the result
			// is handed back, the button is reported first and the completion after it.
			activity.findViewById(buttons[buttonId]).performClick();
			assertFalse(videoView().isPlaying());
			assertCompletedResult();
			handResultBack();
			assertEquals(asList("native_OnButtonPressed videoId=2002 buttonId=" + buttonId, COMPLETED), NativeSide.calls);
		}
	}

	@Test
	public void playbackErrorIsReportedAndClosesWithoutCompletion()
	{
		open("1001", 0);
		// The listener reports the error as handled, closes the activity and passes the code 100
		// on as the error. No completion follows.
		assertTrue(shadowOf(videoView()).getOnErrorListener().onError(null, 100, 0));
		assertTrue(activity.isFinishing());
		handResultBack();
		assertEquals(asList("native_OnError isPlayError=true videoId=1001 error=100"), NativeSide.calls);
	}

	@Test
	public void resultWithNoIntentIsCompletionOnlyWhilePlaying()
	{
		open("1001", 0);
		// A cancelled result with no intent counts as completion while a plain video is open.
		shadowOf(host).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals(asList(COMPLETED), NativeSide.calls);

		NativeSide.calls.clear();
		open("2002", 1);
		activity.findViewById(R.id.skipButton).performClick();
		// After a skip press, the same bare result gives only the button line and no completion.
		shadowOf(host).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals(asList("native_OnButtonPressed videoId=2002 buttonId=0"), NativeSide.calls);
	}

	@Test
	public void shutdownEndsPlayingAndClearsOnlyItsOwnPlayer()
	{
		open("1001", 0);
		// This second player was never started up, and its shutdown must leave lastPlayer pointing
		// at the player in use.
		s3eBrightcovePlayerX other = new s3eBrightcovePlayerX();
		other.s3eBrightcovePlayerShutdown();
		assertSame(player, s3eBrightcovePlayerX.lastPlayer());

		// Once the real player shuts down, lastPlayer is null. Neither a bare result nor Back with
		// its result handed back then reaches the native side.
		player.s3eBrightcovePlayerShutdown();
		assertNull(s3eBrightcovePlayerX.lastPlayer());
		shadowOf(host).receiveResult(started, Activity.RESULT_CANCELED, null);
		activity.onBackPressed();
		handResultBack();
		assertEquals(Collections.emptyList(), NativeSide.calls);

		// A player started up after the shutdown reports completion as usual.
		player = new s3eBrightcovePlayerX();
		player.s3eBrightcovePlayerStartup("token");
		open("1001", 0);
		activity.onBackPressed();
		handResultBack();
		assertEquals(asList(COMPLETED), NativeSide.calls);
	}
}
