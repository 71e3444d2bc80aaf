package com.ixvitia.s3eBrightcovePlayer;

// Do not rename this class!
/**
 * The extension's native side. s3eBrightcovePlayerX passes its results through these calls.
 */
public class s3eBrightcovePlayer
{
	public static native void native_HaveInfo(s3eBrightcoveProperties properties);
	public static native void native_OnButtonPressed(s3eBrightcoveButtonPressed button);
	public static native void native_OnCompleted();
	public static native void native_OnError(s3eBrightcoveError error);
}
