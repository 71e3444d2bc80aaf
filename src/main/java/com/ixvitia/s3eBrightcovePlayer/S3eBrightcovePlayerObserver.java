/*
 * Lets the playback activity read its settings and video from the player that started it, and
 * report button presses and errors.
 */
package com.ixvitia.s3eBrightcovePlayer;

import com.brightcove.player.model.Video;

interface S3eBrightcovePlayerObserver
{
	int getPlayerType();
	int getTimeUntilSkipAdAllowedMs();
	String getLocalisedString(int id);
	
	Video videoToPlay();
	String videoIdOfVideoToPlay();
	
	void onButtonPressed(S3eBrightcoveActivity activity, int id);	
	void onError(S3eBrightcoveActivity activity, int errorId);	
}
