/*
 * Loads the sounds, makes a PaintView the whole screen and plays the prologue in state 0. When the
 * view reports that the prologue has ended, this activity switches the view to the idle animation
 * in state 1.
 */
package com.obdera.times.trans.free;

import android.app.Activity;
import android.os.Bundle;

import com.obdera.times.trans.free.g2d.Animation;
import com.obdera.times.trans.free.g2d.PaintView;

/**
 * Plays the prologue, then loops the idle animation.
 */
public class MainActivity extends Activity implements PaintView.Listener
{
	private static final int STATE_PROLOGUE = 0;
	private static final int STATE_IDLE = 1;

	private PaintView mPaintView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// SoundMan.play uses the pool that init creates, so init must run before any animation
		// plays a sound.
		SoundMan.getMan().init(this);
		mPaintView = new PaintView(this, this);
		setContentView(mPaintView);
		mPaintView.playAnimation(Animation.get_Prologue(), STATE_PROLOGUE);
	}

	public void onAnimationEnd()
	{
		mPaintView.playAnimation(Animation.get_Idle1(), STATE_IDLE, true, false);
	}
}
