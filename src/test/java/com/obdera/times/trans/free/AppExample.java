/*
 * Runs MainActivity with native graphics, with DisplaySurface standing in for SurfaceView so that
 * the PaintView's holder is a Display that draws into bitmaps. The test sends the surface
 * callbacks itself, lets the view draw on its own thread for three seconds and then destroys the
 * surface. It prints the frame count, the view's state and which of the 12 sounds the SoundPool
 * shadow saw played, and saves the last frame as a PNG.
 */
package com.obdera.times.trans.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.obdera.times.trans.free.g2d.PaintView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import standin.DisplaySurface;

/**
 * Starts the app as Android would, lets it run for a few seconds and writes its last frame to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplaySurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppExample
{
	@Test
	public void run() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity passes its PaintView to setContentView, so the view is the first child of
		// the content frame.
		PaintView view = (PaintView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		DisplaySurface.Display display = (DisplaySurface.Display)view.getHolder();
		// Robolectric never creates the surface itself, so each registered callback is told that
		// it was created and given the view's size, and only then does drawing start.
		for(SurfaceHolder.Callback callback : display.getCallbacks())
		{
			callback.surfaceCreated(display);
			callback.surfaceChanged(display, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		}
		Thread.sleep(3000);
		// Drawing stops with the surface, so the counts below no longer change.
		view.surfaceDestroyed(display);

		// mPool is private and is read by reflection; onCreate has already built it through init.
		ShadowSoundPool sounds = shadowOf((SoundPool)ReflectionHelpers.getField(SoundMan.getMan(), "mPool"));
		StringBuilder played = new StringBuilder();
		// Sound ids 0 to 11 match the raw resources sound0 to sound11 that SoundMan loads.
		for(int id = 0; id < 12; id++)
			if(sounds.wasResourcePlayed(activity.getResources().getIdentifier("sound" + id, "raw", activity.getPackageName())))
				played.append(' ').append(id);
		Bitmap screen = display.getLastFrame();
		// FileOutputStream fails if the target folder is missing, so the run expects it to exist
		// in the working directory.
		try(OutputStream out = new FileOutputStream("target/screen.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("frames drawn: " + display.getFrames() + ", state: " + view.getState() + ", sounds played:" + played
			+ ", last frame (" + screen.getWidth() + "x" + screen.getHeight() + ") in target/screen.png");
	}
}
