package com.alvibex.dpg.utility;

/**
 * Objects implementing this interface can describe themself as human
 * readable text.
 */
public interface LxiDescriber
{
	/**
	 * Returns a human readable version of an object, ideally in
	 * the language of the end user.
	 * 
	 * @param object
	 */
	public String getLocalizedDescription(Object object);
}
