/*
 * Pairs a video id with the id of the button pressed during that video's playback.
 */
package com.ixvitia.s3eBrightcovePlayer;

// Do not rename this class!
public class s3eBrightcoveButtonPressed
{
	public s3eBrightcoveButtonPressed(String videoId, int buttonId)
	{
		m_VideoId = videoId;
		m_ButtonId = buttonId;
	}

	public int m_ButtonId;
	public String m_VideoId;
}
