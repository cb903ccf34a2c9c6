package com.alvibex.dpg.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *  LxPropertyChangeSupportUser delegates its property change
 *  work to a LxPropertyChangeSupport object, which is lazily created.
 */
public class LxPropertyChangeSupportUser
{
    /**
     * The delegate reports this object as the event source. The field is never reassigned, so the
     * source is fixed.
     */
    private Object m_sourceBean = this;

    private LxPropertyChangeSupport m_propertyChangeDelegate;

    /**
     *  Adds the given Listener to the bound Listener list.
     */
    public void addPropertyChangeListener( PropertyChangeListener l )
    {
        if ( null == l ) {
            return;
        }
        getPropertyChangeDelegate().addPropertyChangeListener( l );
    }

    /**
     *  Removes the given Listeners from the bound Listener list.
     */
    public void removePropertyChangeListener( PropertyChangeListener l )
    {
        if ( null == l ) {
            return;
        }
        if ( null == m_propertyChangeDelegate ) {
            return;
        }
        m_propertyChangeDelegate.removePropertyChangeListener( l );
    }

    /**
     *  Adds the given Listener to the bound Listener list only for
     *  the specified Property.
     */
    public void addPropertyChangeListener(
        String propertyName,
        PropertyChangeListener l )
    {
        if ( null == propertyName ) {
            return;
        }
        if ( null == l ) {
            return;
        }
        getPropertyChangeDelegate().addPropertyChangeListener( propertyName,
                l );
    }

    /**
     *  Removes the given Listener from the bound Listener list 
     *  for the specified Property.
     */
    public void removePropertyChangeListener(
        String propertyName,
        PropertyChangeListener l )
    {
        if ( null == propertyName ) {
            return;
        }
        if ( null == l ) {
            return;
        }
        if ( null == m_propertyChangeDelegate ) {
            return;
        }
        m_propertyChangeDelegate.removePropertyChangeListener( propertyName, l );
    }

    /**
     *  Returns true if any PropertyChangeListeners have been registered for this
     *  propertyName, false otherwise
     */
    public boolean hasPropertyChangeListeners( String propertyName )
    {
        if ( null == m_propertyChangeDelegate ) {
            return false;
        }
        return m_propertyChangeDelegate.hasListeners( propertyName );
    }

    /**
     *  Sends the given property changed event to our 
     *  PropertyChangeListeners.
     */
    protected void firePropertyChange(
        String propertyName,
        Object oldValue,
        Object newValue )
    {
        if ( null == propertyName ) {
            return;
        }
        // Firing before any listener has been added is a no-op, because the delegate is created
        // only on the first add.
        if ( null == m_propertyChangeDelegate ) {
            return;
        }
        m_propertyChangeDelegate.firePropertyChange( propertyName,
            oldValue, newValue );
    }

    /**
     *  Sends the given property changed event to our 
     *  PropertyChangeListeners.
     */
    protected void firePropertyChange(
            String propertyName,
            int oldValue,
            int newValue)
    {
        if ( null == propertyName ) {
            return;
        }
        if ( null == m_propertyChangeDelegate ) {
            return;
        }
        m_propertyChangeDelegate.firePropertyChange( propertyName, oldValue, newValue );
    }
    
    protected void firePropertyChange( String propertyName, boolean oldValue, boolean newValue )
    {
        if ( null == propertyName ) {
            return;
        }
        if ( null == m_propertyChangeDelegate ) {
            return;
        }
        m_propertyChangeDelegate.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     *  Sends the given property changed event to our 
     *  PropertyChangeListeners.
     */
    private void firePropertyChange( PropertyChangeEvent evt )
    {
        if ( null == evt ) {
            return;
        }
        // Unlike the other fire methods, this does not check for a missing delegate.
        m_propertyChangeDelegate.firePropertyChange( evt );
    }

    /**
     *  Accessor to our delegate for firing
     */
    synchronized private LxPropertyChangeSupport getPropertyChangeDelegate()
    {
        if ( null == m_propertyChangeDelegate ) {
            m_propertyChangeDelegate = new LxPropertyChangeSupport( m_sourceBean );
        }
        return m_propertyChangeDelegate;
    }

}
