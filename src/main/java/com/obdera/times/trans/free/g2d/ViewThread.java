/*
 * Runs the render loop for a PaintView while mRun is set: it locks the canvas, advances and draws
 * a frame, posts it, then sleeps for whatever is left of a 75 ms budget.
 */
package com.obdera.times.trans.free.g2d;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread {
	private PaintView mPanel;
	private SurfaceHolder mHolder;
	private volatile boolean mRun = false;

	public ViewThread(PaintView panel) {
		mPanel = panel;
		mHolder = mPanel.getHolder();
	}

	public void setRunning(boolean run) {
		mRun = run;
	}

	@Override
	public void run() {

		while (mRun) {
			long startTime = System.currentTimeMillis();
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {

				mPanel.advanceFrame();
				mPanel.doDraw(canvas);				
				
				mHolder.unlockCanvasAndPost(canvas);
			}

			//try to keep 75ms for a frame
			int FRAME_TIME = 75;
			// If the work took 75 ms or more, delayTime is not positive and the next frame starts
			// at once.
			long delayTime = FRAME_TIME - (System.currentTimeMillis() - startTime);

			if (delayTime > 0) {

				try {
					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
