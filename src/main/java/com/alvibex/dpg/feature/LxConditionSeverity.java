package com.alvibex.dpg.feature;

import com.alvibex.dpg.log.LxLogMgr;

import java.util.Enumeration;
import java.util.MissingResourceException;

/**  Condition severity is used to specify how serious a condition is.
  */
public final class LxConditionSeverity {
	//----------------------------------------------------------------------
	// Start of static declarations.
	//----------------------------------------------------------------------

	
    // The number of instantiated condition severities.
    private static int m_upperBound = 0;

    // The first instantiated LxConditionSeverity statically initialized.
    private static LxConditionSeverity m_first      = null;
    /**
     * m_first and m_last are the two ends of a linked list. The list is built by the constructor
     * in declaration order, so walking from m_first visits NORMAL, INFORMATIONAL, IMPAIRED, then
     * CRITICAL.
     */
    private static LxConditionSeverity m_last		= null;

    /**
     ** This condition is normal.
     */
    public static final LxConditionSeverity NORMAL = new LxConditionSeverity(1, "Normal");

    /**
     ** This condition is purely informational.
     */
    public static final LxConditionSeverity INFORMATIONAL = new LxConditionSeverity(2, "Informational");

    /**
     ** This condition impairs but does not prohibit normal functionality.
     */
    public static final LxConditionSeverity IMPAIRED = new LxConditionSeverity(3, "Impaired");

    /**
     ** This condition prohibits normal functionality.
     */
    public static final LxConditionSeverity CRITICAL = new LxConditionSeverity(4, "Critical");


	/**
	 * Returns an enumeration over all condition severities. 
	 */
    public static Enumeration elements()
    {
    	// The head of the list is captured once, so each enumeration walks the list from NORMAL
    	// forward, whatever other enumerations are doing.
    	final LxConditionSeverity first = first();
    	return new Enumeration()
    	{
    		private LxConditionSeverity curr = first;

    		public boolean hasMoreElements()
    		{
    			return curr != null;
    		}

    		public Object nextElement()
    		{
    			LxConditionSeverity ret = curr;
    			// Calling nextElement again after hasMoreElements has returned false throws
    			// NullPointerException here, because curr is null at that point.
    			curr = curr.next();
    			return ret;
    		}
    	};
    }


    /**
     * Get a string which describes the current object.
     */
    public final String toString()
    {
    	StringBuffer buf = new StringBuffer();
    	buf.append(getName()).append("[").append(getId()).append("]");
    	return buf.toString();
    }
    

    /**
     * Get the unique ID of this condition severity.
     */
    public final int getId()
    {
    	return m_id;
    }    

    /**
     * Get the name of this condition severity type.
     */
    public final String getName()
    {
    	return m_name;
    }
    

    /**
     * Get the name to be displayed to the user for this condition severity.
     */
    public final String getDisplayName()
    {
    	try
    	{
    		// The display text is found by the severity id, so ids 1 to 4 must stay equal to the
    		// CONDITION_SEVERITY_* indexes in LxConditionSeverityResources.
    		return LxConditionSeverityResources.rb.getString(getId());
    	}
    	catch (MissingResourceException e)
    	{
    		LxLogMgr.logError("WARNING: Display name cannot be retrieved for condition severity'"+
    						getName()+"'",
    			"LxConditionSeverity.getDisplayName()", null, e);
    		// Returning null here makes getDisplayNameFromId fall back to the "not defined" text
    		// instead of passing a missing name on.
    		return null;
    	}
    }  


    /**
     * Get the display name of the condition severity with the specified id.
     */
    public static String getDisplayNameFromId(int id)
    {
    	String name = null;
    	try { name = getFromId(id).getDisplayName(); }
    	catch (LxFeatureException e)
    	{
    		LxLogMgr.logError("WARNING: Condition severity is not defined.",
    			"LxConditionSeverity.getDisplayNameFromId()", null, e);
    	}
    	// This check covers both failure paths: an unknown id, which was caught above, and a known
    	// id whose resource string is missing.
    	if (name == null)
    		name = LxConditionSeverityResources.rb.getString(LxConditionSeverityResources.CONDITION_SEVERITY_NOT_DEFINED);
    	return name;
    }
    

    /**
     * Get the condition severity from the specified ID.
     */
    static LxConditionSeverity getFromId(int id)
    	throws LxFeatureException
    {
    	// Loop through enumeration to find id.
    	Enumeration it = elements();
    	while (it.hasMoreElements())
    	{
    		LxConditionSeverity conditionSeverity = (LxConditionSeverity)it.nextElement();
    		// A linear scan is enough because there are only four severities. An unknown id falls
    		// through to the exception below.
    		if (id == conditionSeverity.getId())
    		{
    			return conditionSeverity;
    		}
    	}

    	// 4 is the condition severity error code.
    	throw new LxFeatureException(4,
    			"Severity id:"+id+" is not supported.");
    }


    /**
     * Get the condition severity from the specified name.
     */
    static LxConditionSeverity getFromName(String name)
    	throws LxFeatureException
    {
    	// Loop through enumeration to find name.
    	Enumeration it = elements();
    	while (it.hasMoreElements())
    	{
    		LxConditionSeverity conditionSeverity = (LxConditionSeverity)it.nextElement();
    		// The match is exact and case-sensitive against the constant names such as "Critical".
    		// A null name throws NullPointerException before any comparison is made.
    		if (name.equals(conditionSeverity.getName()))
    		{
    			return conditionSeverity;
    		}
    	}

    	throw new LxFeatureException(4,
                "Severity '"+name+"' is not supported.");
    }

    /**
	 * Returns the number of elements in the container. 
	 */
    public static final int size()
    {
    	return m_upperBound;
    }


	/**
	 * Returns the first element in the container. 
	 */
    public static final LxConditionSeverity first()
    {
    	return m_first;
    }

		
	/**
	 * Returns the last element in the container. 
	 */
    public static final LxConditionSeverity last()
    {
    	return m_last;
    }

    
	/**
	 * Returns the previous element in the container. 
	 */
    public final LxConditionSeverity prev()
    {
    	return m_prev;
    }

       
	/**
	 * Returns the next element in the container. 
	 */
    public final LxConditionSeverity next()
    {
    	return m_next;
    }


    //----------------------------------------------------------------------
    // Start of instance declarations.
    //----------------------------------------------------------------------

    private int m_id;		// The unique id.
    private String m_name;	// The name of the severity.

    private LxConditionSeverity m_prev;	// The previous condition severity.
    private LxConditionSeverity m_next;	// The next condition severity.


    private LxConditionSeverity(int id, String name)
    {
    	m_id = id;
    	m_name = name;
    	
    	// Every construction counts towards size() and is appended to the tail. This only happens
    	// while the static constants are initialized, because the constructor is private.
    	m_upperBound++;
    	if (m_first == null)
        {
            m_first = this;
        }
    	
        // The first instance has no predecessor, so its m_prev stays null. Each later instance
        // links both ways with the current tail.
        if (m_last != null)
        {
            m_prev = m_last;
            m_last.m_next = this;
        }
    	m_last = this;
    }
}
