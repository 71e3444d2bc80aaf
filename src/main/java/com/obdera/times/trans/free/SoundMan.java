package com.obdera.times.trans.free;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayDeque;

/**
 * Plays the app's 12 sounds, by sound id 0 to 11. The app hands it a Context when it starts.
 */
public class SoundMan
{
	private static final int[] SOUNDS = {
		R.raw.sound0, R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4, R.raw.sound5,
		R.raw.sound6, R.raw.sound7, R.raw.sound8, R.raw.sound9, R.raw.sound10, R.raw.sound11 };
	private static SoundMan sMan = null;

	private SoundPool mPool = null;
	private int[] mSoundIds = new int[SOUNDS.length];
	/**
	 * Streams started by play, the latest last.
	 */
	private ArrayDeque<Integer> mStreams = new ArrayDeque<Integer>();

	private SoundMan() { }

	public static synchronized SoundMan getMan()
	{
		if(sMan == null)
			sMan = new SoundMan();
		return sMan;
	}

	/**
	 * Loads the sounds once.
	 */
	public synchronized void init(Context ctx)
	{
		if(mPool != null)
			return;
		mPool = new SoundPool.Builder().setMaxStreams(4).build();
		for(int i = 0; i < SOUNDS.length; i++)
			mSoundIds[i] = mPool.load(ctx, SOUNDS[i], 1);
	}

	public synchronized void play(int id)
	{
		mStreams.push(mPool.play(mSoundIds[id], 1f, 1f, 1, 0, 1f));
	}

	/**
	 * Stops the latest stream that is still kept, and forgets it.
	 */
	public synchronized void stop()
	{
		if(!mStreams.isEmpty())
			mPool.stop(mStreams.pop());
	}
}
