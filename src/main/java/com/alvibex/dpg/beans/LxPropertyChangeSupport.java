package com.alvibex.dpg.beans;

import com.alvibex.dpg.utility.LxHashtable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 *  LxPropertyChangeSupport is a delegate for sending property
 *  change events on behalf of a source object.
 *
 *  This implementation can register bound Listeners for broadcasting
 * various kinds of PropertyChangeEvents.  It is protected against 
 *  multi-threaded access.
 */
public class LxPropertyChangeSupport implements Serializable
{
    /**
     * Written by default serialization. A stream from an older layout may need this value to tell
     * it apart.
     */
    private int propertyChangeSupportSerializedDataVersion = 2;
    static final long serialVersionUID = 6401253773779951803L;

    /**
     * Never null, because the constructor rejects null. Every event fired from this object reports
     * this source, and so does every per-property helper.
     */
    final private Object m_eventSrc;

    //lint -esym( 1948, m_listenerVec )
    //  This is used as the prototype of cloned listener lists, which
    //  are needed in firePropertyChange() locking to avoid ever needing
    //  to lock when iterating through the listeners sent to the 
    //  PropertyChangeListeners.
    private transient Vector m_listenerVec;

    //lint -esym( 1948, m_hashPropNameToHelper )
    //  This is used for mapping names to delegates.  It's lazily
    //  created as needed.
    private LxHashtable m_hashPropNameToHelper;

    /**
     *  Constructs an object which delegates event sending for
     *  the given Object.
     */
    public LxPropertyChangeSupport( Object sourceBean )
        throws IllegalArgumentException
    {
        super();
        // A null source would make PropertyChangeEvent construction fail later, so it is rejected
        // here.
        if ( null == sourceBean ) {
            throw new IllegalArgumentException();
        }
        m_eventSrc = sourceBean;
    }

    /**
     *  Adds the given Listener to the bound Listener list.
     */
    synchronized public void addPropertyChangeListener( PropertyChangeListener l )
    {
        if ( null == l ) {
            return;
        }
        if ( null == m_listenerVec ) {
            m_listenerVec = new Vector();
        }
        // Duplicates are allowed, and a listener added twice is notified twice.
        m_listenerVec.addElement( l );
    }

    /**
     *  Removes the given Listeners from the bound Listener list.
     */
    synchronized public void removePropertyChangeListener( PropertyChangeListener l )
    {
        if ( null == l ) {
            return;
        }
        if ( null != m_listenerVec ) {
            // removeElement drops only the first matching entry, so a duplicate stays registered
            // once.
            m_listenerVec.removeElement( l );
        }
    }

    /**
     *  Adds the given Listener to the bound Listener list only for
     *  the specified Property.
     */
    synchronized public void addPropertyChangeListener(
        String propertyName,
        PropertyChangeListener l )
    {
        if ( null == propertyName ) {
            return;
        }
        if ( null == l ) {
            return;
        }
        if ( m_hashPropNameToHelper == null ) {
            m_hashPropNameToHelper        = new LxHashtable();
        }
        LxPropertyChangeSupport helper = (LxPropertyChangeSupport)
            m_hashPropNameToHelper.get( propertyName );
        if ( null == helper ) {
            // Each property name gets its own child support object with the same source. The
            // child's general listeners act as this property's listeners.
            helper = new LxPropertyChangeSupport( m_eventSrc );
            m_hashPropNameToHelper.put( propertyName, helper );
        }
        helper.addPropertyChangeListener( l );
    }

    /**
     *  Removes the given Listener from the bound Listener list 
     *  for the specified Property.
     */
    synchronized public void removePropertyChangeListener(
        String propertyName,
        PropertyChangeListener l )
    {
        if ( null == l ) {
            return;
        }
        if ( null == m_hashPropNameToHelper ) {
            return;
        }
        LxPropertyChangeSupport helper = (LxPropertyChangeSupport)
            m_hashPropNameToHelper.get( propertyName );
        if ( null != helper ) {
            helper.removePropertyChangeListener( l );
        }
    }

    /**
     *  Returns true if PropertyChangeListener support objects have been 
     *  registered for this EVENT, false otherwise in no listeners have
     *  been registered.
     */
    synchronized public boolean hasListeners( String propertyName )
    {
        // A general listener counts for every name, so this is true whenever one is registered,
        // whatever propertyName is.
        if ( null != m_listenerVec && !m_listenerVec.isEmpty() ) {
            return true;
        }
        if ( null != m_hashPropNameToHelper ) {
            LxPropertyChangeSupport helper = (LxPropertyChangeSupport)
                m_hashPropNameToHelper.get( propertyName );
            if ( ( null != helper ) && ( null != helper.m_listenerVec ) ) {
                return !helper.m_listenerVec.isEmpty();
            }
        }
        return false;
    }

    /**
     *  Sends the given property changed event to our 
     *  PropertyChangeListeners and to those of the named property.
     */
    public void firePropertyChange(  String propertyName, Object oldValue, Object newValue)
    {
        LxPropertyChangeSupport helper        = null;
        Vector            snapshot = null;
        // The listener list is cloned and the helper is looked up under the lock, then listeners
        // are called outside it. A listener can therefore add or remove listeners without deadlock
        // or concurrent modification, and changes made during a fire take effect only on the next
        // fire.
        synchronized ( this ) {
            if ( null != m_listenerVec ) {
                snapshot = (Vector) m_listenerVec.clone();
            }
            if ( null != m_hashPropNameToHelper && propertyName != null ) {
                helper = ( LxPropertyChangeSupport ) m_hashPropNameToHelper.get( propertyName );
            }
        }

        if ( null != snapshot ) {
            PropertyChangeEvent evt = new PropertyChangeEvent( m_eventSrc, propertyName, oldValue, newValue );
            for ( int i = 0; i < snapshot.size(); ++i ) {
                PropertyChangeListener eventListener =
                    ( PropertyChangeListener ) snapshot.elementAt( i );
                // An exception from one listener is swallowed so the remaining listeners still get
                // the event.
                if ( null != eventListener ) {
                    try {
                        eventListener.propertyChange( evt );
                    }
                    catch ( Throwable t ) {
                        //  Do nothing on bogus listeners
                    }
                }
            }
        }

        // Property-specific listeners are notified after the general ones. The helper makes its
        // own snapshot.
        if (null != helper) {
            helper.firePropertyChange( propertyName, oldValue, newValue );
        }
    }

    /**
     *  Sends the given property changed event to our 
     *  PropertyChangeListeners.
     */
    public void firePropertyChange( String propertyName, int oldValue, int newValue )
    {
        // Unlike java.beans.PropertyChangeSupport, nothing here skips firing when the old and new
        // values are equal.
        firePropertyChange( propertyName, new Integer( oldValue ), 
                new Integer( newValue ) );
    }
    
    public void firePropertyChange( String propertyName, boolean oldValue, boolean newValue)
    {
        firePropertyChange( propertyName, new Boolean( oldValue ),
        								  new Boolean( newValue ));
    }
    
    /**
     *  Sends the given property changed event to our 
     *  PropertyChangeListeners.
     */
    public void firePropertyChange( PropertyChangeEvent evt )
    {
        firePropertyChange( evt.getPropertyName(), evt.getOldValue(), evt.getNewValue() );
    }

    /**
     *  Writes our state to the given output stream.
     */
    private void writeObject( ObjectOutputStream stream )
        throws IOException
    {
        // Only per-property helpers are written by default serialization, because the general list
        // is transient.
        stream.defaultWriteObject();
        
        //  Clone our container object while locked, so we don't 
        //  have to lock for the entirety of writing each listener.
        Vector listeners = null;
        synchronized ( this ) {
            if ( null != m_listenerVec ) {
                listeners = ( Vector ) m_listenerVec.clone();
            }
        }

        if ( null != listeners ) {
            for ( int i = 0; i < listeners.size(); ++i ) {
                PropertyChangeListener eventListener = ( PropertyChangeListener )
                    listeners.elementAt( i );
                // Listeners that are not Serializable are dropped silently. A null terminator ends
                // the list, which is why null listeners are never stored.
                if ( eventListener instanceof Serializable ) {
                    stream.writeObject( eventListener );
                }
            }
        }
        //  Indicate that we've finished writing our listeners.
        stream.writeObject( null );
    }

    /**
     *  Reads our state from the given input stream.
     */
    private void readObject( ObjectInputStream stream )
        throws ClassNotFoundException, IOException
    {
        stream.defaultReadObject();
        // Reads listeners until the null marker that writeObject appends. Listeners are re-added
        // in their written order.
        for ( ;; ) {
            Object listener = stream.readObject();
            if ( null != listener ) {
                addPropertyChangeListener( ( PropertyChangeListener ) listener );
            }
            else {
                //  We've reached the end of the listeners.
                break;
            }
        }
    }
}
