// Stand-in for the device's display surface, a Robolectric shadow of SurfaceView: its holder's
// lockCanvas draws on a bitmap of the view's size, and unlockCanvasAndPost keeps the last frame
// posted and counts the frames. Only for runs that open no VideoView.
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView
{
	private final Display display = new Display();

	@Override
	@Implementation
	protected SurfaceHolder getHolder()
	{
		return display;
	}

	public class Display extends FakeSurfaceHolder
	{
		private Bitmap drawing;
		private Bitmap lastFrame;
		private int frames;

		@Override
		public synchronized Canvas lockCanvas()
		{
			drawing = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas)
		{
			lastFrame = drawing;
			frames++;
		}

		public synchronized Bitmap getLastFrame()
		{
			return lastFrame;
		}

		public synchronized int getFrames()
		{
			return frames;
		}
	}
}
