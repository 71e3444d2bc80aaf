/*
 * Plays one Animation at a time by decoding each frame's image from the app assets and stretching
 * it over the whole surface. A ViewThread calls advanceFrame and then doDraw on every tick. Other
 * threads swap the animation with playAnimation, and both sides lock on this view. A state number
 * and timestamp record which animation was last requested and when its timer was reset.
 */
package com.obdera.times.trans.free.g2d;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedInputStream;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback{

	/**
	 * Static, so every instance shares the last surface size reported to surfaceChanged.
	 */
	public static float mWidth;
	public static float mHeight;
	public static interface Listener
	{
		public void onAnimationEnd();
	}
	private Listener mListener = null;
	
	//Animation properties
	private Animation mAnimation = null;
	private Integer mCurrentFrame = 0;
	
	//other properties
	private Paint mPaint = new Paint();
	private ViewThread mThread;
	private AssetManager mAm;
	private boolean bRunning = false;
	private boolean bLoop = false;

	//State Management
	private int mState = -1;
	private long mLastPlay = 0;
	
	public PaintView(Context ctx, Listener listener) {
		super(ctx);

		mListener = listener;
		getHolder().addCallback(this);

		mThread = new ViewThread(this);

		mPaint.setColor(Color.WHITE);
		
		mAm = ctx.getAssets();
	}

	public void doDraw(Canvas canvas) {

		synchronized (this) {
			Bitmap bmp = loadImage(mCurrentFrame);
			
			if(bmp != null){
				canvas.drawBitmap(bmp, null, new RectF(0, 0, mWidth, mHeight), null);			
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once, so a fresh ViewThread replaces the unstarted one from
		// the constructor or the one that ended with an earlier surface.
		if (!mThread.isAlive()) 
		{
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mThread.isAlive()) {
			// Clears the flag and waits while the thread finishes its current frame, so the next
			// surfaceCreated finds it ended and starts a fresh one.
			mThread.setRunning(false);
			try {
				mThread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Plays any sound for the frame being left, then steps forward. For get_Prologue's 13 frames
	 * the end is reached on the 13th tick, about 975 ms, and the frame wraps to 0. bRunning stays
	 * true, so unless the listener calls playAnimation, the animation repeats. stopSound runs
	 * after the listener, on whatever mAnimation then holds.
	 */
	public void advanceFrame() {

		synchronized (this) {
			if(mAnimation != null
				&& bRunning)
			{
				mAnimation.playSound(mCurrentFrame);
				
				++mCurrentFrame;
			
				int totalFrames = mAnimation.getTotalFrames();
				
				if(mCurrentFrame >= totalFrames)
				{
					mCurrentFrame = 0;
					if(!bLoop){
						mListener.onAnimationEnd();
						mAnimation.stopSound();
					}
				}
			}
		}
	}

	public void playAnimation(Animation anim, int state) {
		synchronized (this) {
			this.mAnimation = anim;
			this.mCurrentFrame = 0;
			this.bRunning = true;
			this.bLoop = false;
			
			// The timer restarts only when the state changes, so replaying the same state keeps
			// its earlier start time.
			if(mState != state)
				mLastPlay = System.currentTimeMillis();
			
			mState = state;
		}
	}
	
	public void playAnimation(Animation anim, int state, boolean bLoop, boolean bResetTimer) {
		synchronized (this) {
			this.mAnimation = anim;
			this.mCurrentFrame = 0;
			this.bRunning = true;
			this.bLoop = bLoop;
			
			if(mState != state || bResetTimer)
				mLastPlay = System.currentTimeMillis();
			
			mState = state;
		}
	}
	
	/**
	 * mLastPlay starts at 0, so before the first play almost any span counts as expired.
	 */
	public boolean isExpired(long span){
		long curTime = System.currentTimeMillis();
		return (curTime - mLastPlay) > span;
	}
	
	public int getState(){return mState;}

	//Resource loading:
	private Bitmap loadImage(int no) {

		BufferedInputStream bis = null;
		Bitmap retval = null;
		try {
			String fname = mAnimation.getImagePath(no);

			bis = new BufferedInputStream(mAm.open(fname));
			retval = BitmapFactory.decodeStream(bis);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null)
				try {
					bis.close();
				} catch (Exception e) {

				}
		}

		return retval;
	}
}
