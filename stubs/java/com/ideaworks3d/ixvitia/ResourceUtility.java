// Stand-in for the native game host's resource helper: looks resources up by name in the app.
package com.ideaworks3d.ixvitia;

public class ResourceUtility
{
	public static int getResId(String type, String name)
	{
		LoaderActivity activity = LoaderAPI.getActivity();
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}
}
