/*
 * Records a failure: whether it came from playback or from a lookup, the video id, and the error
 * code.
 */
package com.ixvitia.s3eBrightcovePlayer;

// Do not rename this class!
public class s3eBrightcoveError
{
	public s3eBrightcoveError(boolean isPlayError, String videoId, int error)
	{
		m_IsPlayError = isPlayError;
		m_VideoId = videoId;
		m_Error = error;
	}

	public boolean m_IsPlayError;
	public String m_VideoId;
	public int m_Error;
}
