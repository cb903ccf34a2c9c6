package com.alvibex.dpg.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

/**
 *  Thrown when setting a Property with 
 *  an illegal value occurs.
 */
public class LxPropertyVetoException   extends PropertyVetoException
{

    /**
     * May be null. It is stored alongside the message but is not part of the PropertyVetoException
     * state.
     */
    final private String m_title;
    
    public LxPropertyVetoException( String msg, String title, PropertyChangeEvent evt )
    {
        super( msg, evt );
        m_title = title;
    }

    public final String getTitle()
    {
        return m_title;
    }
}
