package com.alvibex.dpg.beans;

import com.alvibex.dpg.utility.LxHashtable;

/**
 *  Delegate implementation for transient properties.
 */
public class LxTransientPropertyOwnerHelper implements LxiTransientPropertyOwner
{

    //lint -esym( 1948, m_transientProperties )
    //  This is used in checking transient properties.
	private transient LxHashtable m_transientProperties;
    
    /**
     *  Returns the current value of the named transient property.
     */
    public Object getTransientProperty( String name )
    {
    	// A null name is ignored rather than rejected, since the hashtable would not accept it.
    	if (null == name) {
    	    return null;
    	}
    	if (null == m_transientProperties) {
    	    return null;
    	}
    	return m_transientProperties.get( name );
    }

    /**
     *  Sets the transient property to the given specification.  If the 
     *  specified value is null, then the property is removed from
     *  this object.
     */
    public void setTransientProperty( String name, Object value )
    {
    	if (null == name) {
    	    return;
    	}
    	if (null == m_transientProperties) {
    	    m_transientProperties = new LxHashtable( 7 );
    	}
    	// Storing null is how a property is removed, so a stored null and an absent key cannot be
    	// told apart.
    	if (null == value) {
    	    m_transientProperties.remove( name );
    	}
    	else {
    	    m_transientProperties.put( name, value );
    	}
    }
}
