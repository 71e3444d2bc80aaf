// Stand-in for the native game host's side of the extension, a Robolectric shadow of
// s3eBrightcovePlayer's natives. It prints each callback with its fields on one line and keeps the
// lines in order. Runs name it with @Config(instrumentedPackages = "com.ixvitia.s3eBrightcovePlayer",
// shadows = NativeSide.class).
package standin;

import com.ixvitia.s3eBrightcovePlayer.s3eBrightcoveButtonPressed;
import com.ixvitia.s3eBrightcovePlayer.s3eBrightcoveError;
import com.ixvitia.s3eBrightcovePlayer.s3eBrightcovePlayer;
import com.ixvitia.s3eBrightcovePlayer.s3eBrightcoveProperties;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(s3eBrightcovePlayer.class)
public class NativeSide
{
	public static final List<String> calls = new ArrayList<String>();

	private static void received(String line)
	{
		System.out.println(line);
		calls.add(line);
	}

	@Implementation
	protected static void native_HaveInfo(s3eBrightcoveProperties p)
	{
		received("native_HaveInfo id=" + p.m_VideoId + " title=" + p.m_Title + " description=" + p.m_Description
			+ " stillImageUri=" + p.m_StillImageUri + " duration=" + p.m_Duration);
	}

	@Implementation
	protected static void native_OnButtonPressed(s3eBrightcoveButtonPressed b)
	{
		received("native_OnButtonPressed videoId=" + b.m_VideoId + " buttonId=" + b.m_ButtonId);
	}

	@Implementation
	protected static void native_OnCompleted()
	{
		received("native_OnCompleted");
	}

	@Implementation
	protected static void native_OnError(s3eBrightcoveError e)
	{
		received("native_OnError isPlayError=" + e.m_IsPlayError + " videoId=" + e.m_VideoId + " error=" + e.m_Error);
	}
}
