package com.alvibex.dpg.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class LxBaseBean
	implements LxiValidatingBean, LxiTransientPropertyOwner, Serializable
{
	static final long serialVersionUID = 7776533340796518209L;
	/**
	 * Events report this object as their source unless a subclass passes another bean; the
	 * delegates capture it when created, so it must be set before any listener is added.
	 */
	private Object m_sourceBean = this;
	
	//
	// We wait until the user actually adds a listener before
	// creating the objects that help us fire change events.
	// Thus the purpose of m_createChangeDelegateLock is to
	// prevent two threads from competing to create the object.
	//
	// An object is needed in order to synchronize, thus use
	// an empty byte array and avoid unnecessary overhead - storage
	// and object creation.
	//
	private transient byte[] m_createChangeDelegateLock = new byte[0];

	
	/**
	 * Transient, so a deserialized bean always starts out unmodified whatever it was when written.
	 */
	private transient boolean m_bModified = false;

	/**
	 * Stays null until the first property listener is added; every fire method checks for null
	 * first, so a bean with no listeners pays nothing to fire.
	 */
	private LxPropertyChangeSupport m_propertyChangeDelegate;

	private LxVetoableChangeSupport m_vetoableChangeDelegate;
	
	
	public LxBaseBean()
	{
		super();
		return;
	}
	
	
	public LxBaseBean(Object sourceBean)
	{
		m_sourceBean = sourceBean;
		return;
	}


	// The lock is transient, so it has to be recreated after deserialization.
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Without this the lock would be null after deserialization and the first listener added
		// would throw a NullPointerException on synchronized.
		m_createChangeDelegateLock = new byte[0];
	}


	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		if (null == l) 
			return;
		
		getPropertyChangeDelegate().addPropertyChangeListener(l);
		return;
	}


	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		if (null == l) 
			return;

		// Removing before any add is a no-op rather than creating a delegate just to empty it.
		if(null == m_propertyChangeDelegate)
			return;

		m_propertyChangeDelegate.removePropertyChangeListener(l);
		return;
	}


	public void addPropertyChangeListener(String propName, PropertyChangeListener l)
	{
		if (null == propName) 
			return;
		
		if (null == l) 
			return;

		getPropertyChangeDelegate().addPropertyChangeListener(propName, l);
		return;
	}


	public void removePropertyChangeListener(String propName, PropertyChangeListener l)
	{
		if (null == propName) 
			return;
		
		if (null == l) 
			return;

		if(null == m_propertyChangeDelegate)
			return;

		m_propertyChangeDelegate.removePropertyChangeListener(propName, l);
		return;
	}


	/**
	 * Tells whether any listeners are registered for the given property.
	 */
	public boolean hasPropertyChangeListeners(String propName)
	{
		// No delegate means no listener was ever added, so false is the exact answer, not a guess.
		if(null == m_propertyChangeDelegate)
			return false;
		else
			return m_propertyChangeDelegate.hasListeners(propName);
	}


	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		if (null == propName) 
			return;
		
		if(null == m_propertyChangeDelegate)
			// Returning means we aren't firing but the caller
			// should not know and therefore not do stuff with the
			// result.
			return;

		m_propertyChangeDelegate.firePropertyChange(propName, oldValue, newValue);

		return;
	}


	protected void firePropertyChange(String propName, int oldValue, int newValue)
	{
		if (null == propName) 
			return;
		
		if(null == m_propertyChangeDelegate)
			// Returning means we aren't firing but the caller
			// should not know and therefore not do stuff with the
			// result.
			return;

		m_propertyChangeDelegate.firePropertyChange(propName, oldValue, newValue);

		return;
	}


	protected void firePropertyChange(String propName, boolean oldValue, boolean newValue)
	{
		if (null == propName) 
			return;
		
		if(null == m_propertyChangeDelegate)
			// Returning means we aren't firing but the caller
			// should not know and therefore not do stuff with the
			// result.
			return;

		m_propertyChangeDelegate.firePropertyChange(propName, oldValue, newValue);

		return;
	}


	protected void firePropertyChange(PropertyChangeEvent evt)
	{
		if (null == evt) 
			return;

		if(null == m_propertyChangeDelegate)
			return;

		m_propertyChangeDelegate.firePropertyChange(evt);

		return;
	}


	private LxPropertyChangeSupport getPropertyChangeDelegate()
	{
		// Double-checked creation: the outer test skips the lock once the delegate exists and the
		// inner test stops two racing threads from each creating one and losing the other's
		// listeners. The field is not volatile, so the unlocked read relies on the delegate's own
		// visibility.
		if(null == m_propertyChangeDelegate)
		{
			synchronized(m_createChangeDelegateLock)
			{
				if(null == m_propertyChangeDelegate)
					m_propertyChangeDelegate = new LxPropertyChangeSupport(m_sourceBean);
			}
		}

		return m_propertyChangeDelegate;
	}


	public void addVetoableChangeListener(VetoableChangeListener l)
	{
		if (null == l) 
			return;
		
		getVetoableChangeDelegate().addVetoableChangeListener(l);
		return;
	}


	public void removeVetoableChangeListener(VetoableChangeListener l)
	{
		if (null == l) 
			return;

		if(null == m_vetoableChangeDelegate)
			return;

		m_vetoableChangeDelegate.removeVetoableChangeListener(l);
		return;
	}


	public void addVetoableChangeListener(String propName, VetoableChangeListener l)
	{
		if (null == propName) 
			return;
		
		if (null == l) 
			return;

		getVetoableChangeDelegate().addVetoableChangeListener(propName, l);
		return;
	}


	public void removeVetoableChangeListener(String propName, VetoableChangeListener l)
	{
		if (null == propName) 
			return;
		
		if (null == l) 
			return;

		if(null == m_vetoableChangeDelegate)
			return;

		m_vetoableChangeDelegate.removeVetoableChangeListener(propName, l);
		return;
	}


	public boolean hasVetoableChangeListeners(String propName)
	{
		if(null == m_vetoableChangeDelegate)
			return false;
		else
			return m_vetoableChangeDelegate.hasListeners(propName);
	}


	public void fireVetoableChange(String propName, Object oldValue, Object newValue)
		throws PropertyVetoException
	{
		if (null == propName) 
			return;
		
		// With no vetoable listeners nothing can veto, so returning without exception lets the
		// caller go ahead with the change.
		if(null == m_vetoableChangeDelegate)
			// Returning means we aren't firing but the caller
			// should not know and therefore not do stuff with the
			// result.
			return;

		m_vetoableChangeDelegate.fireVetoableChange(propName, oldValue, newValue);

		return;
	}


	protected void fireVetoableChange(String propName, int oldValue, int newValue)
		throws PropertyVetoException
	{
		if (null == propName) 
			return;
		
		if(null == m_vetoableChangeDelegate)
			// Returning means we aren't firing but the caller
			// should not know and therefore not do stuff with the
			// result.
			return;

		m_vetoableChangeDelegate.fireVetoableChange(propName, oldValue, newValue);

		return;
	}


	protected void fireVetoableChange(String propName, boolean oldValue, boolean newValue)
		throws PropertyVetoException
	{
		if (null == propName) 
			return;
		
		if(null == m_vetoableChangeDelegate)
			// Returning means we aren't firing but the caller
			// should not know and therefore not do stuff with the
			// result.
			return;

		m_vetoableChangeDelegate.fireVetoableChange(propName, oldValue, newValue);

		return;
	}


	protected void fireVetoableChange(PropertyChangeEvent evt)
		throws PropertyVetoException
	{
		if (null == evt) 
			return;

		if(null == m_vetoableChangeDelegate)
			return;

		m_vetoableChangeDelegate.fireVetoableChange(evt);

		return;
	}


	private LxVetoableChangeSupport getVetoableChangeDelegate()
	{
		if(null == m_vetoableChangeDelegate)
		{
			synchronized(m_createChangeDelegateLock)
			{
				if(null == m_vetoableChangeDelegate)
					m_vetoableChangeDelegate = new LxVetoableChangeSupport(m_sourceBean);
			}
		}

		return m_vetoableChangeDelegate;
	}


	/**
	 * @return whether the bean has been modified.
	 */
	public boolean isModified()
	{
		return m_bModified;
	}


	/**
	 * @param bModified the modified state to set.
	 */
	public void setModified(boolean bModified)
	{
		m_bModified = bModified;
	}


	/**
	 * @see java.lang.Object#clone()
	 */
	protected Object clone()
		throws CloneNotSupportedException
	{
		// super.clone() is shallow, so the clone would share the delegates and the lock with this
		// bean; nulling the delegates stops listeners added on one from firing for the other. The
		// lock stays shared, which only serializes creation.
		LxBaseBean baseBean = (LxBaseBean)super.clone();
		
		// The clone does not retain registered listeners.
		baseBean.m_propertyChangeDelegate = null;
		baseBean.m_vetoableChangeDelegate = null;
		
		// A bean that is its own source must have the clone be its own source too.
		if (m_sourceBean == this)
			baseBean.m_sourceBean = baseBean;
		
		return baseBean;
	}

	
	/*
	 * TRANSIENT PROPERTY METHODS AND OBJECTS
	 */
	private transient LxTransientPropertyOwnerHelper m_transPropHelper = null;

	/**
	 * @see com.alvibex.dpg.beans.LxiTransientPropertyOwner#getTransientProperty(java.lang.String)
	 */
	public Object getTransientProperty(String propertyKey)
	{
		if (null == propertyKey)
			return null;

		// Absent helper means no transient property was ever set, so every key reads as null.
		if(null == m_transPropHelper)
			return null;
		else
		{
			return m_transPropHelper.getTransientProperty(propertyKey);
		}
	}
	
	
	/**
	 * @see com.alvibex.dpg.beans.LxiTransientPropertyOwner#setTransientProperty(java.lang.String, java.lang.Object)
	 */
	public void setTransientProperty(String propertyKey, Object newValue)
	{
		if (null == propertyKey)
			return;
		
		// The helper is created on the first non-null value; a null on a bean without a helper
		// would only store a null, so it is dropped.
		if(null == m_transPropHelper)
		{
			// We don't allow setting something to null on
			// an object that has no trans props yet.
			if(null == newValue)
				return;
			
			m_transPropHelper = new LxTransientPropertyOwnerHelper();
		}
		
		m_transPropHelper.setTransientProperty(propertyKey, newValue);
	}
}
