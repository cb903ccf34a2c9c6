package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.eclipse.LxiGuiActiveObjectProxy;
import com.alvibex.dpg.eclipse.LxiGuiSubscriber;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxChildSupport;
import com.alvibex.dpg.utility.LxExternalizableChildSupport;
import com.alvibex.dpg.utility.LxiParent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Internal class that holds and manages the master list of GUI workstations and devices.
 *
 * @see LxGuiWorkstation
 * @see LxGuiDevice
 */
public abstract class LxMasterList extends LxBaseExternalizableBean implements LxiParent, PropertyChangeListener {

/**
 * The constructors register this object as a listener on this helper. readConfiguration replaces
 * the helper with the stored one. Every method below treats a null helper as an empty list.
 */
private LxExternalizableChildSupport m_childSupportHelper = new LxExternalizableChildSupport();
private static final String CHILD_HELPER_KEY = "childHelper";
private String m_displayName;

public LxMasterList() {
	super();
	
	if (null != m_childSupportHelper)
		m_childSupportHelper.addPropertyChangeListener(this);
}	

public LxMasterList(String name) {
	super(name);
	
	if (null != m_childSupportHelper)
		m_childSupportHelper.addPropertyChangeListener(this);	
}

public LxMasterList(String name, String displayName) {
	super(name);
	
	if (null != m_childSupportHelper)
		m_childSupportHelper.addPropertyChangeListener(this);
	m_displayName = displayName;
}

/**
 * Notify each of the GUI active object proxy children that this application GUI is now up. This method starts the
 * subscription process.
 */
public void initializeAll() {	
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return;
		
	// Locks the helper so the walk over the child array cannot interleave with other code that
	// locks the same helper.
	synchronized (childHelper) {			
		// An ArrayStoreException from getting the array or from a child ends the walk silently.
		// Children after that point are not notified.
		try {				
			Object children[] = childHelper.getChildArray();
			for(int i = 0; i < children.length; ++i) {
				// if the child is an Lx GUI Node
				if (children[i] instanceof LxiGuiSubscriber) {
					((LxiGuiSubscriber)children[i]).initSubscriber();
				}
			} 
		}
		catch(ArrayStoreException ase) {}
	}
}

/**
 * Notify each of the GUI active object proxy children that this application GUI is now down. This method stops the
 * subscription process.
 */
public void shutdownAll() {	
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return;
		
	synchronized (childHelper) {			
		try {				
			Object children[] = childHelper.getChildArray();
			for(int i = 0; i < children.length; ++i) {
				// if the child is an Lx GUI Node
				if (children[i] instanceof LxiGuiSubscriber) {
					((LxiGuiSubscriber)children[i]).shutdownSubscriber();
				}
			} 
		}
		catch(ArrayStoreException ase) {}
	}
}

/**
 * Returns the chlild helper delcared in this instance.
 * 
 * @return this instance's child helper.
 */
protected LxChildSupport getChildSupportHelper() {
    return m_childSupportHelper;
}

/**
 * Checks if a child with the specified host definition is present.
 * 
 * @param hostDef holds the host definition to be compared.
 * @return true if this object is in the master list, false if not.
 */
public boolean isPresent(LxHostDef hostDef) {	
	// Only LxiGuiActiveObjectProxy children take part, compared through hostDef.equals. A null
	// hostDef throws NullPointerException as soon as one such child is reached.
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return false;
		
	synchronized (childHelper) {							
		Object children[] = childHelper.getChildArray();
		for(int i = 0; i < children.length; ++i) {
			// if the child is an Lx GUI node...
			if (children[i] instanceof LxiGuiActiveObjectProxy) {
				// and its host definition is equal to the one specified
				if (hostDef.equals(((LxiGuiActiveObjectProxy)children[i]).getHostDef()))
					return true;
			}
		} 

		// child is not in the master list
		return false;
	}	
}

/**
 * Notifies the children that they need to begin the subscription
 */
public void startSubscriptions() {	 	
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return;
		
	synchronized (childHelper) {			
		try {				
			Object children[] = childHelper.getChildArray();
			for(int i = 0; i < children.length; i++) {
				// if the child is an Lx GUI Node
				if (children[i] instanceof LxiGuiSubscriber) {
					((LxiGuiSubscriber)children[i]).startSubscriptions();
				}
			} 
		}
		catch(ArrayStoreException ase) {}
	}			 
}

/**
 * Notify the children that they may or should stop subscriptions.
 */
public void stopSubscriptions() {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return;
		
	synchronized (childHelper) {			
		try {				
			Object children[] = childHelper.getChildArray();
			for(int i = 0; i < children.length; i++) {
				// if the child is an Lx GUI Node
				if (children[i] instanceof LxiGuiSubscriber) {
					((LxiGuiSubscriber)children[i]).stopSubscriptions();
				}
			} 
		}
		catch(ArrayStoreException ase) {}
	}				 
}

/**
 * Convenience method that writes this object's configuration data to the specified storedInfoWriter.
 *
 * @param storedInfoWriter holds the stored info settings and values to be written to
 * @exception IOException
 */
public void writeConfiguration(LxiStoredInfoWriter storedInfoWriter) throws IOException {
	// The superclass writes its values first. The child helper is then stored under
	// CHILD_HELPER_KEY, the key readConfiguration reads back.
	super.writeConfiguration(storedInfoWriter);
	
	// set the values to represent this application's configuration
	storedInfoWriter.setValue(CHILD_HELPER_KEY, m_childSupportHelper);
}

/**
 * Convenience method that reads and applies this object's configuration
 * data from the specified storedInfoReader.
 *
 * @param storedInfoReader
 * @exception PropertyVetoException
 * @exception ObjectStreamException
 */
public void readConfiguration(LxiStoredInfoReader storedInfoReader) throws PropertyVetoException, ObjectStreamException {	
	// The superclass state is restored before the helper is replaced.
	super.readConfiguration(storedInfoReader);
		
	// read the values that represent this application's configuration
	m_childSupportHelper = (LxExternalizableChildSupport)storedInfoReader.getValue(CHILD_HELPER_KEY);
	if (null != m_childSupportHelper)
		m_childSupportHelper.addPropertyChangeListener(this);
}

/**
 * Returns the current number of children present.
 *
 * @return the number of children.
 */
public int getChildCount() {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return 0;
		
	return childHelper.getChildCount();
}

/**
 * Adds the specified child to the end of the list. Only children whose class is
 * of permitted type can be added.
 *
 * @param child identifies a child to add
 * @return true if the child was added; false if not added because the child was already
 * a member of the list, or child was not of one of the permitted child types.
 */
public boolean addChild(Object child) {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return false;
		
	// A child rejected with IllegalArgumentException reports false, the same result as a
	// duplicate.
	try {			
		return childHelper.addChild(child);
	}
	catch(IllegalArgumentException iae) {
		return false;
	}
}

/**
 * Adds the specified children to the end of the list. Only children whose class are
 * of permitted type can be added.
 *
 * @param children identifies children to add
 * @return number of children successfully added.
 */
public int addChildren(Object[] children) {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return 0;
		
	// If the helper throws IllegalArgumentException, the count returned is 0.
	try {			
		return childHelper.addChildren(children);
	}
	catch(IllegalArgumentException iae) {
		return 0;
	}
}

/**
 * Adds the specified child to the list at the same index of the specified object. Only children whose class is
 * of permitted type can be added.
 *
 * @param child identifies a child to add
 * @param atChild identifies the index to add child at
 * @return true if the child was added; false if not
 */
public boolean insertChildAt(Object child, Object atChild) {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return false;

	try {
		return childHelper.insertChildAt(child, atChild);
	}
	catch(IllegalArgumentException iae) {
		return false;
	}
}

/**
 * Adds the specified child to the list at the position following the specified object. Only children whose class is
 * of permitted type can be added.
 *
 * @param child identifies a child to add
 * @param afterThis identifies the child to add new child after
 * @return true if the child was added; false if not
 */
public boolean insertChildAfter(Object child, Object afterThis) {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return false;

	try {
		return childHelper.insertChildAfter(child, afterThis);
	}
	catch(IllegalArgumentException iae) {
		return false;
	}
}

/**
 * Returns the child at specified index
 *
 * @param index position of the child of interest
 * @return child found at the index position
 */
public Object getChild(int index) {
	// With no helper, any index yields null rather than an exception.
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return null;
		
	return childHelper.getChild(index);
}

/**
 * Returns an array containing all of this composite's children
 *
 * @return an array of composite children
 */
public Object[] getChildren() {
	// An empty array, never null, so callers can loop without a check.
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return new Object[0];
		
	return childHelper.getChildArray();
}

/**
 * Returns all the children of this composite that are instances of clazz.
 *
 * @param clazz requests objects of the specified class
 * @return an array of composite children of interest
 */
final public Object[] getChildren(Class clazz) {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return new Object[0];
		
	return childHelper.getChildren(clazz);
}

/**
 * Removes the specified child from the list. If this composite only allows certain type of children,
 * only those children whose class is of permitted type can be removed.
 *
 * @param child identifies a child to remove
 * @return true if the specified child was present and removed; false if otherwise
 */
public boolean removeChild(Object child) {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return false;
		
	try {			
		return childHelper.removeChild(child);
	}
	catch(IllegalArgumentException iae) {
		return false;
	}
}

/**
 * Removes all children.
 */
public void removeAll() {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return;
		
	childHelper.removeAll();
}

/**
 * Removes the first occurence of child for which matchChild returns true. When a match is found, that
 * child is removed from the composite. If the forwardFlag is true, processing start with the first
 * child of the list and continues toward last child, otherwise processing will start at the last
 * child and continue to the first child.
 *
 * @param match a matching object that implements matchChild
 * @param forwardFlag indicates a forward scan toward end of list
 * @return the index that was eliminated; -1 if no item was eliminated
 */
public int eliminateChild(Object match, boolean forwardFlag) {
	// With no helper the result is 0.
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return 0;
		
	return childHelper.eliminateChild(match, forwardFlag);	
}

/**
 * Removes the first occurence of child whose className is matched by matchClassName. When a match is found, that
 * child is removed from the composite. If the forwardFlag is true, processing start with the first
 * child of the list and continues toward last child, otherwise processing will start at the last
 * child and continue to the first child.
 *
 * @param clazz class of child to find
 * @param forwardFlag indicates a forward scan toward end of list
 * @return the index that was eliminated; -1 if no item was eliminated
 */
public int eliminateChildByClass(Class clazz, boolean forwardFlag) {
	// With no helper the result is 0.
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return 0;
		
	return childHelper.eliminateChildByClass(clazz, forwardFlag);	
}

/**
 * Determines if the specified child is a member of the list
 *
 * @return true if the child is present; false otherwise
 */
public boolean isChild(Object child) {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return false;
		
	return childHelper.isChild(child);
}

/**
 * Determines if the specified child is allowed under this composite by checking if the class of the
 * child is of permitted children class type.
 *
 * @return true if the child is permitted; false otherwise
 */
public boolean isPermittedChild(Object child) {
	LxChildSupport childHelper = getChildSupportHelper();
	if (null == childHelper)
		return false;
		
	return childHelper.isPermittedChild(child);
}

/**
 * Callback method called when property(s) are changed on child(ren)
 *
 * @param evt
 */
public void propertyChange(PropertyChangeEvent evt) {
    // handle change in the child list
	if (evt.getPropertyName().equals("childList") && evt.getSource() == getChildSupportHelper()) {
        // Re-fires the helper's childList change as this bean's own event, so listeners on the
        // master list see membership changes. Only events whose source is the current helper are
        // forwarded.
        firePropertyChange("childList", (Object[])evt.getOldValue(), (Object[])evt.getNewValue());
        // Any change in membership marks the configuration as needing to be saved.
        setModified(true);
	}
}


} //end class LxMasterList
