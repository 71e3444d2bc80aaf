// Stand-in for the native game host's activity result listener.
package com.ideaworks3d.ixvitia.event;

public interface ActivityResultListener
{
	void onActivityResultEvent(ActivityResultEvent event);
}
