// Stand-in for the Brightcove player SDK's video view: a VideoView that plays a catalog video's url.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.brightcove.player.model.Video;

public class BrightcoveVideoView extends VideoView
{
	public BrightcoveVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void add(Video video)
	{
		setVideoPath(video.getStringProperty("url"));
	}

	public void clear()
	{
		stopPlayback();
	}
}
