package com.alvibex.dpg.utility;

import java.util.Hashtable;

/**
 * Keeps a set of keywords; the GUI classes share one per class to filter what they show.
 */
public class LxKeywordSupport
{
	private final Hashtable m_keywords = new Hashtable();

	public void addKeyword(String keyword)
	{
		// Each keyword is stored as its own value, since only its presence matters. A null keyword
		// throws NullPointerException.
		m_keywords.put(keyword, keyword);
	}

	public void removeKeyword(String keyword)
	{
		m_keywords.remove(keyword);
	}

	public boolean containsKeyword(String keyword)
	{
		return m_keywords.containsKey(keyword);
	}
}
