package com.alvibex.dpg.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

/**
 *  Thrown when setting a Property with 
 *  an illegal value occurs, and the PropertyVetoException wrapping
 *  needs to be silent (no error message rendered) rather than visible.
 */
public class LxSilentPropertyVetoException   extends PropertyVetoException
{

    /**
     * Copies the message and event of the wrapped exception but does not chain it as the cause.
     */
    public LxSilentPropertyVetoException( PropertyVetoException e )
    {
        super( e.getMessage(), e.getPropertyChangeEvent() );
    }
    
    public LxSilentPropertyVetoException( String msg, PropertyChangeEvent evt )
    {
        super( msg, evt );
    }
}
