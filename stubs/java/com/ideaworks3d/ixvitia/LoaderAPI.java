// Stand-in for the native game host's Java loader API (the host itself is not rebuilt): the
// loader's activity, and its list of activity result listeners.
package com.ideaworks3d.ixvitia;

import com.ideaworks3d.ixvitia.event.ActivityResultListener;

public class LoaderAPI
{
	static LoaderActivity s_Activity;

	public static LoaderActivity getActivity()
	{
		return s_Activity;
	}

	public static void addActivityResultListener(ActivityResultListener listener)
	{
		s_Activity.m_Listeners.add(listener);
	}
}
