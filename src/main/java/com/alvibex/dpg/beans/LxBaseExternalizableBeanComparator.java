package com.alvibex.dpg.beans;

import com.alvibex.dpg.utility.LxI18NStringComparator;
import com.alvibex.dpg.utility.LxiComparator;
import com.alvibex.dpg.utility.LxiNamedObject;

/**
 * Orders named objects (such as externalizable beans) by their names, using the locale-aware
 * string comparison of the rest of the product.
 */
public class LxBaseExternalizableBeanComparator implements LxiComparator
{
	static final long serialVersionUID = 2931537370513466148L;

	private final LxiComparator m_nameComparator = new LxI18NStringComparator();

	public int compare(Object objectA, Object objectB)
	{
		// Both arguments must be LxiNamedObject or the cast throws ClassCastException; only the
		// names are compared.
		return m_nameComparator.compare(((LxiNamedObject)objectA).getName(),
			((LxiNamedObject)objectB).getName());
	}
}
