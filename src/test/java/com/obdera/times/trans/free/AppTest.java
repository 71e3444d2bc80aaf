/*
 * Starts MainActivity with the DisplaySurface shadow and checks what reaches the display: the
 * frame count, the view's state and sampled pixels. The view draws on its own thread at its own
 * pace, so the tests poll with waitFor instead of stepping frames. The surface is destroyed after
 * each test so that the drawing thread does not carry over.
 */
package com.obdera.times.trans.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.obdera.times.trans.free.g2d.PaintView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.DisplaySurface;

/**
 * The app as Android starts it, drawing on the display stand-in with the view's own thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplaySurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest
{
	private MainActivity activity;
	private PaintView view;
	private DisplaySurface.Display display;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = (PaintView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		display = (DisplaySurface.Display)view.getHolder();
	}

	@After
	public void destroySurface()
	{
		view.surfaceDestroyed(display);
	}

	private void createSurface()
	{
		// Robolectric creates no surface, so each callback is told of creation and size, which
		// starts the drawing thread.
		for(SurfaceHolder.Callback callback : display.getCallbacks())
		{
			callback.surfaceCreated(display);
			callback.surfaceChanged(display, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		}
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
	{
		// Checks every 10 ms for up to 10 s and fails with the given name once that time has
		// passed.
		for(long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10))
			if(System.currentTimeMillis() > end)
				fail("no " + what);
	}

	private void assertShows(String asset) throws Exception
	{
		// Compares the asset's pixel at (60, 80) with the centre of the last frame. Shifts 0, 8
		// and 16 take blue, green and red from the ARGB int, and each must differ by less than 16;
		// alpha is not compared.
		int expected = BitmapFactory.decodeStream(activity.getAssets().open(asset)).getPixel(60, 80);
		int shown = display.getLastFrame().getPixel(view.getWidth() / 2, view.getHeight() / 2);
		for(int shift = 0; shift < 24; shift += 8)
			assertTrue(asset, Math.abs((expected >> shift & 0xff) - (shown >> shift & 0xff)) < 16);
	}

	@Test
	public void startShowsThePrologueWithItsSoundThenLoopsIdle() throws Exception
	{
		long started = System.currentTimeMillis();
		createSurface();
		// Three frames must be drawn before the check; state 0 is the prologue.
		waitFor("prologue frames", () -> display.getFrames() >= 3);
		assertEquals(0, view.getState());
		assertShows("prologue/ru chang_002.jpg");

		waitFor("idle", () -> view.getState() == 1);
		int frames = display.getFrames();
		// Waits two more frames so that the last frame surely comes from the idle animation.
		waitFor("idle frames", () -> display.getFrames() >= frames + 2);
		assertShows("idle1/zhan li01_001.jpg");
		// The prologue plays sound10, as PaintViewTest also shows.
		assertTrue(shadowOf((SoundPool)ReflectionHelpers.getField(SoundMan.getMan(), "mPool")).wasResourcePlayed(R.raw.sound10));
		// At most the elapsed time over 75, plus 2: after 3000 ms that is 42 frames, one every 75
		// ms or more.
		assertTrue("about 13 frames a second", display.getFrames() <= (System.currentTimeMillis() - started) / 75 + 2);
	}

	@Test
	public void drawingStopsWithTheSurfaceAndANewThreadDrawsOnTheNext() throws Exception
	{
		createSurface();
		waitFor("frames", () -> display.getFrames() >= 2);
		view.surfaceDestroyed(display);
		int frames = display.getFrames();
		// No frame may be added in 200 ms, which shows that drawing stopped with the surface.
		Thread.sleep(200);
		assertEquals(frames, display.getFrames());

		createSurface();
		waitFor("frames on the new surface", () -> display.getFrames() > frames);

		view.surfaceDestroyed(display);
		createSurface(); // at once, while the old thread may still sleep out its frame
		int drawn = display.getFrames();
		// A frame past this count shows that some thread draws on the surface created straight
		// after the destroy.
		waitFor("frames on a surface created at once", () -> display.getFrames() > drawn);
	}
}
