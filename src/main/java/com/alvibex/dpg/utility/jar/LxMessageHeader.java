package com.alvibex.dpg.utility.jar;

import java.util.jar.Attributes;

/**
 * One section of a JAR manifest: its "name: value" header lines.
 */
public final class LxMessageHeader
{
	private final Attributes m_attributes;

	LxMessageHeader(Attributes attributes)
	{
		m_attributes = attributes;
	}

	/**
	 * Returns the value of the header with the given name (case-insensitive), null if absent.
	 */
	public String findValue(String key)
	{
		// Attributes.getValue throws IllegalArgumentException for a key that is not a valid header
		// name.
		return m_attributes.getValue(key);
	}
}
