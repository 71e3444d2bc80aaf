// Stand-in for the Brightcove catalog server, which can't be had here. A video with id X is the file
// X.properties in a local catalog folder: the system property brightcove.catalog names it, and
// stubs/catalog is the default. Answers come later, on the main thread, as the server's would.
package com.brightcove.player.media;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.model.Video;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Catalog
{
	public Catalog(String token)
	{
	}

	public void findVideoByID(final String id, final VideoListener listener)
	{
		final File file = new File(System.getProperty("brightcove.catalog", "stubs/catalog"), id + ".properties");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				Properties values = new Properties();
				try(InputStream in = new FileInputStream(file))
				{
					values.load(in);
				}
				catch(IOException e)
				{
					listener.onError("Video " + id + " not found: " + e.getMessage());
					return;
				}
				Map<String, Object> properties = new HashMap<String, Object>();
				for(String key : values.stringPropertyNames())
					properties.put(key, values.getProperty(key));
				properties.put("id", id);
				if(values.containsKey("stillImageUri"))
					properties.put("stillImageUri", URI.create(values.getProperty("stillImageUri")));
				if(values.containsKey("duration"))
					properties.put("duration", Integer.valueOf(values.getProperty("duration").trim()));
				listener.onVideo(new Video(properties));
			}
		});
	}
}
