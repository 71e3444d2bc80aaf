// Stand-in for the native game host's activity result event.
package com.ideaworks3d.ixvitia.event;

import android.content.Intent;

public class ActivityResultEvent
{
	public int m_requestCode;
	public int m_resultCode;
	public Intent m_intent;

	public ActivityResultEvent(int requestCode, int resultCode, Intent intent)
	{
		m_requestCode = requestCode;
		m_resultCode = resultCode;
		m_intent = intent;
	}
}
