package com.ixvitia.s3eBrightcovePlayer;

// Do not rename this class!
public class s3eBrightcoveProperties
{
	/**
	 * Filled by processInfo and passed to native_HaveInfo.
	 */
	public String m_Description;
	public int m_Duration;
	public String m_StillImageUri;
	public String m_Title;
	public String m_VideoId;
}
