// Stand-in for the native game host's activity: the one LoaderAPI.getActivity returns once it is
// created. It hands each activity result to every listener that was added through LoaderAPI.
package com.ideaworks3d.ixvitia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ideaworks3d.ixvitia.event.ActivityResultEvent;
import com.ideaworks3d.ixvitia.event.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

public class LoaderActivity extends Activity
{
	final List<ActivityResultListener> m_Listeners = new ArrayList<ActivityResultListener>();

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		LoaderAPI.s_Activity = this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		ActivityResultEvent event = new ActivityResultEvent(requestCode, resultCode, intent);
		for(ActivityResultListener listener : m_Listeners)
			listener.onActivityResultEvent(event);
	}
}
