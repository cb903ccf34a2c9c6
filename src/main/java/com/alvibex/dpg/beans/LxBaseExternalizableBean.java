package com.alvibex.dpg.beans;

import com.alvibex.dpg.storedInfo.LxBaseExternalizable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * Bean form of LxBaseExternalizable: an object stored through the stored info layer that also
 * sends bound and vetoable property change events (with itself as the source) and keeps a
 * modified flag. Renaming fires a vetoable, then a bound "name" change.
 */
public abstract class LxBaseExternalizableBean extends LxBaseExternalizable
	implements LxiConstrainable, LxiValidatingBean
{
	static final long serialVersionUID = -3209113586410725538L;

	/** Keeps the listeners and the modified flag on behalf of this bean. */
	private LxBaseBean m_beanSupport = new LxBaseBean(this);

	protected LxBaseExternalizableBean()
		{super();}

	protected LxBaseExternalizableBean(String name)
		{super(name);}

	/**
	 * The veto is asked before the name changes, so a PropertyVetoException leaves it as it was.
	 */
	public void setName(String name)
		throws PropertyVetoException
	{
		// The old name is read before the veto so both events carry the same pair of values.
		String old = getName();
		fireVetoableChange(NAME_PROPNAME, old, name);
		super.setName(name);
		// Fired after the name is set, so listeners such as a table rekeying its elements read the
		// new name from the source.
		firePropertyChange(NAME_PROPNAME, old, name);
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
		{m_beanSupport.addPropertyChangeListener(l);}

	public void removePropertyChangeListener(PropertyChangeListener l)
		{m_beanSupport.removePropertyChangeListener(l);}

	public void addVetoableChangeListener(VetoableChangeListener l)
		{m_beanSupport.addVetoableChangeListener(l);}

	public void removeVetoableChangeListener(VetoableChangeListener l)
		{m_beanSupport.removeVetoableChangeListener(l);}

	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
		{m_beanSupport.firePropertyChange(propName, oldValue, newValue);}

	protected void firePropertyChange(PropertyChangeEvent evt)
		{m_beanSupport.firePropertyChange(evt);}

	public void fireVetoableChange(String propName, Object oldValue, Object newValue)
		throws PropertyVetoException
		{m_beanSupport.fireVetoableChange(propName, oldValue, newValue);}

	public boolean isModified()
		{return m_beanSupport.isModified();}

	public void setModified(boolean bModified)
		{m_beanSupport.setModified(bModified);}

	/**
	 * The clone gets its own support with this bean's modified flag but no listeners.
	 */
	protected Object clone()
		throws CloneNotSupportedException
	{
		LxBaseExternalizableBean bean = (LxBaseExternalizableBean)super.clone();
		// Object.clone copies the field, which would leave the clone sharing the original's
		// support, whose event source is the original.
		bean.m_beanSupport = new LxBaseBean(bean);
		bean.m_beanSupport.setModified(isModified());
		return bean;
	}
}
