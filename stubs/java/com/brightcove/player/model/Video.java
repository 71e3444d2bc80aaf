// Stand-in for the Brightcove player SDK's video model: a video is its map of catalog properties.
package com.brightcove.player.model;

import java.util.Map;

public class Video
{
	private final Map<String, Object> m_Properties;

	public Video(Map<String, Object> properties)
	{
		m_Properties = properties;
	}

	public String getId()
	{
		return getStringProperty("id");
	}

	/**
	 * Null where the value is missing or is not a String.
	 */
	public String getStringProperty(String key)
	{
		Object value = m_Properties.get(key);
		return value instanceof String ? (String)value : null;
	}

	public Map<String, Object> getProperties()
	{
		return m_Properties;
	}

	public int getDuration()
	{
		Object duration = m_Properties.get("duration");
		return duration instanceof Integer ? (Integer)duration : 0;
	}

	@Override
	public String toString()
	{
		return "Video" + m_Properties;
	}
}
