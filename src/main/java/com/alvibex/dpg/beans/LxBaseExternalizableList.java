package com.alvibex.dpg.beans;

import com.alvibex.dpg.storedInfo.LxNoChildListException;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.lang.reflect.Array;
import java.util.Vector;

/** 
 * The <code>LxBaseExternalizableList</code> class is an abstract data class that
 * implements the functionality to maintain a list of 
 * <code>LxiExternalizable</code> data objects.
 */


public abstract class LxBaseExternalizableList extends LxBaseExternalizableBean
         implements PropertyChangeListener, VetoableChangeListener {
    private                 Vector          m_childVec              = null;
    
    public                  static final
        String  CHILDLIST_PROPNAME              = "childList";
        
    private                 Class       m_elementClass;
    private                 String  m_collectionPropertyName;



    public LxBaseExternalizableList(
            Class   elementClass, 
            String  collectionPropertyName) {
        setElementClass(elementClass);
        setCollectionPropertyName(collectionPropertyName);
    } // LxBaseExternalizableList(Class, String)
    protected LxBaseExternalizableList(String name, Class elementClass) {
        super(name);
        setElementClass(elementClass);
        setCollectionPropertyName((String)null);
    } //  LxBaseExternalizableList(String, Class)
    protected LxBaseExternalizableList(
            String  name, 
            Class   elementClass, 
            String  collectionPropertyName) {
        super(name);
        setElementClass(elementClass);
        setCollectionPropertyName(collectionPropertyName);
    } // LxBaseExternalizableList(String, Class, String)
    
    private void setElementClass(Class elementClass) {
        if (null != elementClass) {
            m_elementClass = elementClass;
        } else if (null == externalizableClass) {
            // The default interface class is looked up once and cached in a static field shared by
            // all instances.
            m_elementClass = externalizableClass = 
                classForName("com.alvibex.dpg.storedInfo.LxiExternalizable");
        } else {
            m_elementClass = externalizableClass;
        } // if // else
    } // setElementClass(Class)
    private void setCollectionPropertyName(String collectionPropertyName) {
        // A null or empty name falls back to the default "childList" property name.
        if ((null != collectionPropertyName) && 
                (collectionPropertyName.length() >= 1)) {
            m_collectionPropertyName = collectionPropertyName;
        } else {
            m_collectionPropertyName = CHILDLIST_PROPNAME;
        } // if // else
    } // setCollectionPropertyName(String)
    
    /** 
     * Returns the number of children that this list contains
     */
    public int getChildCount() {
        return (null == m_childVec) ? 0 : m_childVec.size();
    } // getChildCount()

    /**
     * Returns null until the first child is added; callers must check for null before
     * synchronizing on it.
     */
    protected final Object getSyncLock() { return m_childVec; }
    
    

    public Object[] getChildArray() {
        return LxCollectionUtility.toArray(m_elementClass, m_childVec);
    } // getChildArray()
    /** 
     * Add an LxiExternalizable implementing object to this list
     *
     * this method does not fire any veto change event!
     */
    public boolean add(LxiExternalizable child) {
        if (null == child) return false;
        // Children must be instances of the element class given at construction; anything else is
        // silently rejected rather than thrown.
        if (! m_elementClass.isInstance(child)) return false;
        // Membership is by identity, so the same object is never added twice, but two equal
        // objects can both be present.
        if (isChild(child)) return false;
        // The vector is created lazily, so an empty list has a null vector and the lock object
        // returned by getSyncLock is null until the first add.
        if (null == m_childVec) {
            m_childVec = new Vector();
        } // if
        
        synchronized (m_childVec) {
            // The snapshot is taken before the change so listeners receive both the old and the
            // new child arrays.
            Object[] oldArray = LxCollectionUtility.toArray(
                m_elementClass, m_childVec
            ); // oldArray
            m_childVec.addElement(child);
            // The list registers itself on the child, but its own propertyChange and
            // vetoableChange do nothing.
            startObserving(child);
            fireChildListPropertyChange(oldArray);
        } // synchronized (m_childVec)
        return true;
    } // add(LxiExternalizable)
    /** 
     * If the control element exists as a child, this method will remove the 
     * control from the child list.
     *
     * this method does not fire any veto change event!
     */
    public boolean remove(LxiExternalizable child) {
        if (null == m_childVec) return false;
        synchronized (m_childVec) {
            int     childIndex  = indexOf(child);
            if (childIndex < 0) return false;
            else return removeAt(childIndex);
        } // synchronized (m_childVec)
    } // remove(LxiExternalizable)
    /**
     * Removes the child at the given index from the list.
     * this method does not throw an exception for an invalid index
     */
    public boolean removeAt(int childIndex) {
        if (null == m_childVec) return false;
        synchronized (m_childVec) {
            if ((childIndex < 0) || (childIndex >= m_childVec.size())) 
                    return false;
            Object[] oldArray = LxCollectionUtility.toArray(
                m_elementClass, m_childVec
            ); // oldArray
            // Listeners are detached before the element leaves the vector, while it can still be
            // looked up by index.
            stopObserving((LxiExternalizable)m_childVec.elementAt(childIndex));
            m_childVec.removeElementAt(childIndex);
            fireChildListPropertyChange(oldArray);
            return true;
        } // synchronized (m_childVec)
    } // removeAt(int)
    
    public void removeAll() throws PropertyVetoException {
        if (null == m_childVec) return;
        synchronized (m_childVec) {

            Object[] oldArray = LxCollectionUtility.toArray(
                    m_elementClass, m_childVec);
            Object[] zeroLengthArray = (Object[])Array.newInstance(
                    m_elementClass, 0);
                
            // A veto thrown here leaves the children and their listeners untouched because clear
            // runs only after the veto check passes.
            fireVetoableChange(
                m_collectionPropertyName, oldArray, zeroLengthArray);


            clear();

            fireChildListPropertyChange(oldArray);
        } // synchronized (m_childVec)
    } // removeAll()

    
    /**
     * Removes a child from this list.
     * If <b>elem</b> is <b>null</b> or has been already removed the method
     * does nothing.
     * @param elem The element which has to be removed.
     * @param deepCheck If <b>true</b> then child lists are also searched
     *                  recursively
     * @param classList If this array is specified then the deep search descends
     *                  only into children of the given classes, otherwise into every
     *                  child that is an LxBaseExternalizableList.
     * @return The number of elements that were removed.
     */
    public int removeChild(LxiExternalizable elem,boolean deepCheck,Class[] classList) {
        int i,removed=0;
        Object[] elements;
        Object syncLock;
        
        if (elem==null) return 0;
        syncLock=getSyncLock();
        if (syncLock==null) return 0;
        synchronized (syncLock) {
            elements=getChildArray();
            // Iterates backwards so removeAt on a higher index does not shift the positions of
            // elements still to be visited.
            for (i=elements.length-1;i>=0;i--) {
                // Recurse before calling "removeAt()"
                if ((deepCheck==true) && (checkForListClass(elements[i],classList)==true)) {
                    // Nested lists are searched before the identity check, so an element held both
                    // here and in a nested list is counted once per place it is removed from.
                    removed+=((LxBaseExternalizableList)elements[i]).removeChild(elem,deepCheck,classList);                
                } 
                if (elements[i]==elem) {
                    // can safely do this as array is a new object!
                    removeAt(i);
                    removed++;
                }
            }
        }
        return removed;
    }

    private boolean checkForListClass(Object obj,Class[] classList) {
        int i;
        // Without a class filter, recursion descends into every nested list.
        if (classList==null) return obj instanceof LxBaseExternalizableList;
        for (i=0;i<classList.length;i++) {
            if (classList[i].isInstance(obj)) {
                return true;
            }
        }
        return false;
    }    

    /**
     * Queries the list using the sub-script position value passed into the 
     * method. If no value is retrieved from the list, then the method returns 
     * <code>null</code>.
     */
    public LxiExternalizable get(int index) {
        if (null == m_childVec) return null;
        synchronized (m_childVec) {
            try {
                return (LxiExternalizable)m_childVec.elementAt(index);
            } catch (ArrayIndexOutOfBoundsException e) { }
            return null;
        } // synchronized (m_childVec)
    } // get(int)
    /**
     * Determines if the value passed into the method is a valid element of the
     * list. If the value is not a valid element of the list, then the method 
     * returns <code>false</code>.
     */
    public boolean isChild(LxiExternalizable elem) {
        if (null == m_childVec) return false;
        return indexOf(elem) >= 0;
    } // isChild(LxiExternalizable)
    /**
     * Determines the list index of the element passed into the method. If the
     * element is not an element of the list, then the method returns 
     * <code>-1</code>.
     */
    public int indexOf(LxiExternalizable elem) {
        // Works on a copied array, so a null vector gives length zero and -1.
        Object[] child = LxCollectionUtility.toArray(
            m_elementClass, m_childVec
        ); // child

        for (int index = 0; index < child.length; index++) {
            if (elem == child[index]) 
                return index;
        } // for
        return -1;
    } // indexOf(LxiExternalizable)
    private void clear() {
        LxiExternalizable   elem = null;
        Object[]            child = LxCollectionUtility.toArray(
                m_elementClass, m_childVec);
        for (int index = 0; index < child.length; index++) 
            if (null != (elem= (LxiExternalizable)child[index])) 
                stopObserving(elem);
        m_childVec.removeAllElements();
    } // clear()
    private void startObserving(LxiExternalizable elem) {
        // Children that are not observable are skipped quietly; only a cast failure or null is
        // ignored.
        try {
            ((LxiObservable)elem).addPropertyChangeListener(this);
        } catch (ClassCastException e) {
        } catch (NullPointerException e) {}
        try {
            ((LxiConstrainable)elem).addVetoableChangeListener(this);
        } catch (ClassCastException e) {
        } catch (NullPointerException e) {}
    } // startObserving(LxiExternalizable)
    private void stopObserving(LxiExternalizable elem) {
        try {
            ((LxiObservable)elem).removePropertyChangeListener(this);
        } catch (ClassCastException e) {
        } catch (NullPointerException e) {}
        try {
            ((LxiConstrainable)elem).removeVetoableChangeListener(this);
        } catch (ClassCastException e) {
        } catch (NullPointerException e) {}
    } // stopObserving(LxiExternalizable)
    private void fireChildListPropertyChange(Object[] oldArray) {
        Object[] newArray = LxCollectionUtility.toArray(
            m_elementClass, m_childVec
        );
        firePropertyChange(m_collectionPropertyName, oldArray, newArray);
    } // fireChildListPropertyChange(Object[])
    
    public void writeConfiguration(LxiStoredInfoWriter info) 
            throws IOException {
        info.setValue(m_collectionPropertyName);
        // Children are written when the element class differs from the default interface or when
        // the list is non-empty; an empty default-typed list writes only the property name.
        if (!((null == externalizableClass)
                    ? (externalizableClass = classForName("com.alvibex.dpg.storedInfo.LxiExternalizable"))
                    : externalizableClass).equals(m_elementClass)
                    || ((null != m_childVec) && (m_childVec.size() > 0))) {
            // An absent vector is replaced by an empty one so that an empty array is written.
            if (null == m_childVec) m_childVec = new Vector();
            info.setValue((LxiExternalizable[])LxCollectionUtility.toArray(
                m_elementClass, m_childVec
            )); // info.setValues()
        } // if
    } // writeConfiguration(LxiStoredInfoWriter)

    public void readConfiguration(LxiStoredInfoReader info) 
            throws PropertyVetoException, ObjectStreamException {
        // Any veto on clearing the old children aborts the read before anything is loaded.
        removeAll();
        m_collectionPropertyName = info.getStringValue();
        LxiExternalizable[]     values  = null;
        try {
            values = info.getValues();
        } catch (LxNoChildListException e) {
            // A missing child list is treated as empty only when the exception belongs to this
            // reader; one raised for a nested reader is passed on.
            if (e.getTopic() == info) values = new LxiExternalizable[0];
            else throw e;
        } // try // catch
        // The element class is taken from the runtime array type, so later adds accept only that
        // type.
        m_elementClass = values.getClass().getComponentType();
        for (int index = 0; index < values.length; index++) add(values[index]);
    } // readConfiguration(LxiStoredInfoReader)

    public void propertyChange(PropertyChangeEvent evt) {
    } // propertyChange(PropertyChangeEvent)
    public void vetoableChange(PropertyChangeEvent evt)
            throws PropertyVetoException {
    } // vetoableChange(PropertyChangeEvent)
    
    static Class    externalizableClass     = null;
    
    /**
     * Turns a missing class into an error, since the names passed in are expected to be on the
     * classpath.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } // try // catch
    } // classForName(String)
} //class LxBaseExternalizableList
