package com.alvibex.dpg.utility;

import java.text.Collator;

/**
 * Compares the toString() values of two objects by the collation rules of the default locale.
 */
public final class LxI18NStringComparator
	implements LxiComparator
{
	/** Collator is not serializable; it is fetched again after deserialization. */
	private transient Collator m_collator;

	public int compare(Object objectA, Object objectB)
	{
		if (m_collator == null)
			m_collator = Collator.getInstance();
		// The collator uses the default locale at the time it is first fetched. A null argument
		// throws NullPointerException.
		return m_collator.compare(objectA.toString(), objectB.toString());
	}
}
