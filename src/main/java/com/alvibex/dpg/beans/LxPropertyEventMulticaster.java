package com.alvibex.dpg.beans;

import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  LxPropertyEventMulticaster is an adapter implementation of the 
 *  java.beans.PropertyChangeListener and java.beans.VetoableChangeListener
 *  interfaces.  In addition, it provides the ability to fire PropertyChange
 *  and VetoableChange events for any object (not just ones that implement 
 *  those interfaces).  This is useful for lightweight bean-like object that 
 *  want the services of the beans API without incurring the heaviness of the 
 *  complete interface implementation code, which is more appropriate for 
 *  serious composite beans.  This is also highly flexible with respect to 
 *  objects that want SOME but not ALL event support capabilities.
 */
public class LxPropertyEventMulticaster
    implements LxiConstrainable, Serializable, PropertyChangeListener,
        VetoableChangeListener
{
    /**
     * Defaults to this multicaster, and the no-argument constructor keeps that default.
     */
    private Object                      m_source   = this;

    /**
     * Transient, because writeObject deliberately skips listeners. readObject must recreate both
     * vectors, since they are null after deserialization.
     */
    private transient Vector            m_pcListeners  = new Vector();
    private transient Vector            m_vcListeners  = new Vector();
    
    /**
     *  Constructs an object which delegates (rebroadcasts) 
     *  all PropertyEventChangeS that pass thru it.
     *  This class is intended for easy inheritance.
     */
    public LxPropertyEventMulticaster()
    {
    }
    
    /**
     *  Constructs an object which delegates (rebroadcasts) 
     *  all PropertyEventChangeS that pass thru it.
     *  This class is intended for easy inheritance.
     */
    public LxPropertyEventMulticaster( Object source ) throws PropertyVetoException
    {
        m_source   = source;
    }

    public final VetoableChangeListener[] getVetoableChangeListeners()
    {
        return ( VetoableChangeListener[] ) LxCollectionUtility.toArray(
                vetoableChangeListenerClass == null ? vetoableChangeListenerClass =
                        classForName("java.beans.VetoableChangeListener")
                : vetoableChangeListenerClass, m_vcListeners );
    }

    /**
     *  Returns an enumeration of the vetoable Listener list.
     */
    final public synchronized Enumeration vetoableChangeListeners()
    {
        // The enumeration is live over the vector and is not protected once this method returns.
        return m_vcListeners.elements();
    }

    public final synchronized PropertyChangeListener[] getPropertyChangeListeners()
    {
        return (PropertyChangeListener[]) LxCollectionUtility.toArray(
                propertyChangeListenerClass == null? propertyChangeListenerClass =
                        classForName("java.beans.PropertyChangeListener") 
                : propertyChangeListenerClass, m_pcListeners );
    }
    
    /**
     *  Returns an enumeration of the bound Listener list.
     */
    final public synchronized Enumeration propertyChangeListeners()
    {
        return m_pcListeners.elements();
    }

    /**
     *  Adds the given Listener to the vetoable Listener list.
     */
    final public synchronized void addVetoableChangeListener(VetoableChangeListener l)
    {
        // Null and duplicate listeners are accepted. A null entry causes NullPointerException when
        // events are fired.
        m_vcListeners.addElement(l);
    }
    
    /**
     *  Removes the given Listeners from the vetoable Listener list.
     */
    final public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
    {
        m_vcListeners.removeElement(l);
    }

    /**
     *  Adds the given Listener to the bound Listener list.
     */
    final public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        m_pcListeners.addElement(l);
    }
    
    /**
     *  Removes the given Listeners from the bound Listener list.
     */
    final public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        m_pcListeners.removeElement(l);
    }

    /**
     *  Rebroadcasts the given PropertyChangeEvent to our 
     *  PropertyChangeListeners in a thread-safe fashion.
     *  This is a default implementation of the 
     *  propertyChange() call, so it is public access, and, minimally,
     *  synchronized; furthermore, it is not final since it is intended to
     *  be... um... well, modified for operation in an object -- especially a 
     *  lightweight object modeling "delegate" useage.
     */
    public synchronized void propertyChange(PropertyChangeEvent evt)
    {
        firePropertyChange(evt);
    }
    
    /**
     *  Rebroadcsts the given property changed event to our 
     *  PropertyChangeListeners in a thread-safe fashion.
     */
    final public synchronized void firePropertyChange(PropertyChangeEvent evt)
    {
        // Listeners run while both this object and the vector are locked. A listener that blocks
        // on another thread using this multicaster can deadlock, and an exception stops delivery
        // to the rest.
        synchronized (m_pcListeners) {
            Vector listeners = (Vector) m_pcListeners.clone();
            for ( int i = 0; i < listeners.size(); ++i ) {
                PropertyChangeListener eventListener =  
			(PropertyChangeListener) listeners.elementAt(i);
                eventListener.propertyChange(evt);
            }
        }
    }

    /**
     *  Rebroadcsts the given property changed event to our 
     *  PropertyChangeListeners in a thread-safe fashion.
     */
    final public void firePropertyChange(Object bean, String name,
	    Object oldValue, Object newValue)
    {
        // Skips firing only when oldValue is non-null and equal to newValue. A null old value
        // always fires, even when the new value is null too.
        if (oldValue == null || !oldValue.equals(newValue)) {
            firePropertyChange(new PropertyChangeEvent(bean, name, oldValue, newValue));
        }
    }

    /**
     *  Rebroadcsts the given property changed event to our 
     *  PropertyChangeListeners in a thread-safe fashion.
     */
    final public void firePropertyChange(String name, Object oldValue, Object newValue)
    {
	firePropertyChange(m_source,	name, oldValue, newValue);
    }

    /**
     *  Rebroadcsts the given property changed event to our 
     *  PropertyChangeListeners in a thread-safe fashion.
     */
    final public void firePropertyChange(String name, int oldV, int newV)
    {
	firePropertyChange( name, new Integer( oldV ), new Integer( newV ) );
    }

    /**
     *  Rebroadcasts the given VetoableChangeEvent to our 
     *  VetoableChangeListeners in a thread-safe fashion.
     *  This is a default implementation of the 
     *  vetoableChange() call, so it is public access, and, minimally,
     *  synchronized; furthermore, it is not final since it is intended to
     *  be... um... well, modified for operation in an object -- especially a 
     *  lightweight object modeling "delegate" useage.
     */
    public synchronized void vetoableChange(PropertyChangeEvent evt) 
        throws PropertyVetoException
    {
        fireVetoableChange(evt);
    }
    
    /**
     *  Rebroadcsts the given Vetoable changed event to our 
     *  VetoableChangeListeners in a thread-safe fashion.
     */
    public final synchronized void fireVetoableChange(PropertyChangeEvent evt)
        throws PropertyVetoException
    {
        synchronized (m_vcListeners) {
            Vector listeners = (Vector) m_vcListeners.clone();
            for ( int i = 0; i < listeners.size(); ++i ) {
                VetoableChangeListener eventListener =  
                    (VetoableChangeListener) listeners.elementAt(i);
                // The first PropertyVetoException stops the loop and propagates. Listeners already
                // notified are not told that the change was vetoed.
                eventListener.vetoableChange(evt);
            }
        }
    }

    /**
     *  Rebroadcsts the given Vetoable changed event to our 
     *  VetoableChangeListeners in a thread-safe fashion.
     */
    public final void fireVetoableChange(Object bean, String name,
    		Object oldValue, Object newValue)
    	throws PropertyVetoException
    {
        if (oldValue == null || !oldValue.equals(newValue)) {
            fireVetoableChange(new PropertyChangeEvent(bean, name, oldValue, newValue));
        }
    }

    /**
     *  Rebroadcsts the given Vetoable changed event to our 
     *  VetoableChangeListeners in a thread-safe fashion.
     */
    public final void fireVetoableChange(String name,
    		Object oldValue, Object newValue)
    	throws PropertyVetoException
    {
    	fireVetoableChange(m_source,
			name, oldValue, newValue);
    }

    public String toString()
    {
	String result =
	    getClass().getName()
		+ "(PCListeners=" + m_pcListeners
		+ ",VCListeners=" + m_vcListeners;
	// The source is appended only when it is not this object, which avoids printing itself
	// recursively.
	if (m_source != this) {
	    result += ",source=" + m_source;
	}
	result += ")";
	return result;
	
    }
    
    /**
     *  Writes the object state to the given output stream.
     */
    private void writeObject( ObjectOutputStream stream )
        throws IOException
    {
        //  Since we cannot allow deep-copies of all our listeners
        //  (we would deep copy our whole enclosing UI state!!),
        //  we make all our listeners transient and just serialize
        //  ourself as empty vectors and reconnect all the UI by
        //  programmers reconnecting listeners.
        stream.writeObject( m_source );
    }
    
    /**
     *  Reads the object state from the given input stream.
     */
    private void readObject( ObjectInputStream stream )
        throws IOException, ClassNotFoundException
    {
        m_pcListeners = new Vector();
        m_vcListeners = new Vector();

        m_source = stream.readObject();
    }
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // A missing core beans interface is treated as a fatal linkage error.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    static Class vetoableChangeListenerClass;
    static Class propertyChangeListenerClass;
    
}
