/*
 * Tests PaintView and Animation without the display shadow: the test advances and draws each frame
 * itself on a bitmap canvas. Before each test, SoundMan's pool is set up with the application's
 * context, and its shadow's record and its private stream deque are cleared, so any sound played
 * or stream kept belongs to that test. A listener counts the end notices.
 */
package com.obdera.times.trans.free.g2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;

import com.obdera.times.trans.free.R;
import com.obdera.times.trans.free.SoundMan;

import java.lang.reflect.Method;
import java.util.ArrayDeque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintViewTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private ShadowSoundPool sounds;
	private ArrayDeque<Integer> streams;
	private int ends;
	private final PaintView.Listener listener = new PaintView.Listener()
	{
		public void onAnimationEnd()
		{
			ends++;
		}
	};

	@Before
	public void handSoundManItsContext()
	{
		// init loads only once, so later tests share the same pool, which is why its record is
		// cleared below.
		SoundMan.getMan().init(context);
		sounds = shadowOf((SoundPool)ReflectionHelpers.getField(SoundMan.getMan(), "mPool"));
		sounds.clearPlayed();
		streams = ReflectionHelpers.getField(SoundMan.getMan(), "mStreams");
		// Emptied so that the end check only sees streams this test started.
		streams.clear();
	}

	@Test
	public void keyFrameSoundPlaysThroughSoundMan()
	{
		Animation prologue = Animation.get_Prologue();
		// playSound(0) plays nothing, and playSound(1) plays sound10 through SoundMan.
		prologue.playSound(0);
		assertFalse(sounds.wasResourcePlayed(R.raw.sound10));
		prologue.playSound(1);
		assertTrue(sounds.wasResourcePlayed(R.raw.sound10));
	}

	@Test
	public void everyAnimationDrawsAllItsFramesPlaysItsSoundsAndStopsThemAtItsEnd() throws Exception
	{
		Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		int factories = 0;
		// Each public method whose name starts with get_ is taken as a static factory and invoked
		// with null. There are 27 of them.
		for(Method factory : Animation.class.getMethods())
		{
			if(!factory.getName().startsWith("get_"))
				continue;
			factories++;
			Animation animation = (Animation)factory.invoke(null);
			PaintView view = new PaintView(context, listener);
			// Sets a 40x40 size with no real surface, so doDraw can paint on the test's own
			// canvas.
			view.surfaceChanged(view.getHolder(), 0, 40, 40);
			view.playAnimation(animation, factories);
			ends = 0;
			sounds.clearPlayed();
			// Steps through every frame. After each advance and draw, the centre pixel must be
			// fully opaque.
			for(int frame = 0; frame < animation.getTotalFrames(); frame++)
			{
				screen.eraseColor(Color.TRANSPARENT);
				view.advanceFrame();
				view.doDraw(canvas);
				assertEquals(factory.getName() + " after frame " + frame, 255, Color.alpha(screen.getPixel(20, 20)));
			}
			// The private mSounds holds the sound ids the animation plays, and each must have been
			// played as the raw resource "sound" plus its id. Null means the animation plays no
			// sounds.
			int[] keySounds = ReflectionHelpers.getField(animation, "mSounds");
			for(int i = 0; keySounds != null && i < keySounds.length; i++)
			{
				int sound = context.getResources().getIdentifier("sound" + keySounds[i], "raw", context.getPackageName());
				assertTrue(factory.getName() + " sound " + keySounds[i], sounds.wasResourcePlayed(sound));
			}
			// Exactly one end notice, and SoundMan must hold no stream afterwards, so the
			// animation stopped its sounds by its end.
			assertEquals(factory.getName(), 1, ends);
			assertTrue(factory.getName() + " left sounds playing", streams.isEmpty());
		}
		assertEquals(27, factories);
	}

	@Test
	public void endNoticeStateAndTimer() throws Exception
	{
		PaintView view = new PaintView(context, listener);
		// Listen ends after a single advance and gives one notice. Replayed with the flags true
		// and false, it gives no further notice and keeps state 4.
		view.playAnimation(Animation.get_Listen(), 3);
		view.advanceFrame();
		assertEquals(1, ends);
		view.playAnimation(Animation.get_Listen(), 4, true, false);
		view.advanceFrame();
		assertEquals(1, ends);
		assertEquals(4, view.getState());

		// After 100 ms a 50 ms limit has passed. Replaying in the same state keeps the timer, a
		// true fourth argument restarts it, and a new state restarts it even when that argument is
		// false.
		Thread.sleep(100);
		assertTrue(view.isExpired(50));
		view.playAnimation(Animation.get_Idle1(), 4);
		assertTrue("the same state keeps the timer", view.isExpired(50));
		view.playAnimation(Animation.get_Idle1(), 4, true, true);
		assertFalse("bResetTimer restarts it", view.isExpired(50));
		Thread.sleep(100);
		view.playAnimation(Animation.get_Idle1(), 5, true, false);
		assertFalse("a new state restarts it", view.isExpired(50));
	}
}
