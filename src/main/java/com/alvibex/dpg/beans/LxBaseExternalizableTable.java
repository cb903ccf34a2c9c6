/*
 * Keeps a collection of externalizable elements keyed by each element's name, and reports changes
 * to both the element array and the array of keys ("indices") as vetoable and bound bean events.
 * Each mutator (putImpl, putAllImpl, removeImpl, removeAll) first fires vetoable changes for the
 * collection property and then for indices, changes m_elements only if no listener throws, and
 * then fires the matching property changes. Every stored element is watched by two listeners:
 * m_nameVetoer rejects renaming an element to a name held by another element, and
 * m_elementPCListener re-keys the table after a rename and forwards element events.
 * writeConfiguration writes the collection property name and then the element array, and
 * readConfiguration reads them back in the same order.
 */
package com.alvibex.dpg.beans;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;
import com.alvibex.dpg.utility.LxiNamedObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Like <code>LxBaseExternalizableList</code> an 
 * <code>LxBaseExternalizableTable</code> is in itself an 
 * <code>LxiExternalizable</code> data object, which contains a collection
 * of <code>LxiExternalizable</code> data objects.
 * <p>
 * Unlike a <code>LxBaseExternalizableList</code>, elements of 
 * a <code>LxBaseExternalizableTable</code> are identified by a unique 
 * string.  The <code>writeConfiguration</code> method writes out the
 * collection property name followed by the array of elements.  The
 * <code>readConfiguration</code> method reads them back and puts each
 * element into the table.  The <code>LxBaseExternalizableTable</code> acts as a
 * master table against which the uniqueness of the name of each of its
 * elements is verified.
 * @see         LxiConstrainable
 * @see         LxiExternalizable
 */

public abstract class LxBaseExternalizableTable 
        extends LxBaseExternalizableBean implements Cloneable  {

    static final long                                   serialVersionUID        = 5348545901340155558L;
    protected                   static final    String  KEY_SIZE                = "count";

    /**
     * Maps each element's getName() to the element; every put and remove keys on that name, so an
     * element's name must not be null while it is stored.
     */
    Hashtable       m_elements = new LxHashtable(5);
    /**
     * Lazily loaded cache of the LxiExternalizable class, filled on first use by
     * getElementNames().
     */
    static Class    externalizableClass     = null;
    
    /**
     * Property name for events whose old and new values are String arrays of the table's keys.
     */
    public                  static final String INDICES_PROPNAME = "indices";
    
    private                 String  m_collectionPropertyName;
    private                 Class   m_elementClass;


    /**
     * Neither argument is defaulted: a null element class or property name is stored as given and
     * later used for array creation and event names.
     */
    protected LxBaseExternalizableTable(Class elementClass, String collectionPropertyName) {
        m_elementClass = elementClass;
        m_collectionPropertyName = collectionPropertyName;
    }
    
    protected LxBaseExternalizableTable(String name, Class elementClass, String collectionPropertyName) {
        super(name);
        m_elementClass = elementClass;
        m_collectionPropertyName = collectionPropertyName;
    }
    
    public Class getElementClass() {
        return m_elementClass;
    }
    
    /**
     * Vetoes name changes on stored elements so that names stay unique within the table; one
     * instance is attached to every element by startObserving.
     */
    class LxTableVetoableChangeListener 
            implements VetoableChangeListener, 
                    Serializable {

        public void vetoableChange(PropertyChangeEvent evt) 
                throws PropertyVetoException {
                    
            // Only "name" changes affect the table's keys; any other vetoable change passes at
            // once.
            if (!"name".equals(evt.getPropertyName())) return;
            
            String                  name = (String)evt.getNewValue();
            String                  oldName = (String)evt.getOldValue();
            LxiExternalizable     source = (LxiExternalizable)evt.getSource();
            // Looks up whoever already holds the proposed name, which may be the renamed element
            // itself.
            LxiExternalizable     obj  = getImpl(name);

            // A different element already uses the name, so the rename is refused; renaming an
            // element to the name it already holds passes, because obj equals source.
            if ((null != obj) && (obj != source)) {
                String          fmt = getDuplicateEntryErrorMsg(obj);
                // The pattern from getDuplicateEntryErrorMsg gets the proposed name as its {0}
                // argument.
                String          msg = MessageFormat.format(fmt,
                    new Object[] { name });
            
                throw new LxPropertyVetoException(
                    msg,
                    LxSwingResources.rb.getString(26), 
                    evt
                ); // PropertyVetoException
            } // if

            // The master-table hook is consulted only when the proposed name is free in this
            // table.
            if (null == obj) {
                vetoableChangeMasterTable(evt);
            } // if
            
            // Builds the key array as it would look after the rename, for example keys {a, b} with
            // b renamed to c gives {a, c}; a null oldName means nothing is removed first.
            String[] indices = getIndices();
            Vector indicesVector = LxCollectionUtility.toVector(indices);
                
            if(oldName != null)
                indicesVector.removeElement(oldName);
                
            indicesVector.addElement(name);

            String[] newIndices = (String[]) 
                LxCollectionUtility.toArray(
                    (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, 
                    indicesVector);
                
            // Listeners on indices can still veto the rename by throwing, which aborts the
            // element's name change.
            fireVetoableChange(INDICES_PROPNAME, indices, newIndices);
        } // vetoableChange(PropertyChangeEvent)
        
    } // class LxTableVetoableChangeListener

    /**
     * Empty hook; an override can throw PropertyVetoException to reject a name that is free here
     * but not allowed elsewhere.
     */
    public void vetoableChangeMasterTable(PropertyChangeEvent evt) throws PropertyVetoException {}

    /**
     * Returns a MessageFormat pattern; an override may pick a message from the clashing element.
     */
    public String getDuplicateEntryErrorMsg(LxiExternalizable dupValue) {
        return LxSwingResources.rb.getString(25);
    }
    
    /**
     * Key order follows the enumeration of m_elements, not the order of insertion.
     */
    public String[] getIndices() {
        Enumeration e = m_elements.keys();
        return (String[]) LxCollectionUtility.toArray(
            (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, e);
    }
        
    public Enumeration elements() { return m_elements.elements(); }
    
    public int size() { return m_elements.size(); }
            
    /**
     * Removes the element registered under the given name from this table.
     * @param name The name of the element which has to be removed.
     */
    public synchronized final void remove(String name) throws PropertyVetoException {
        LxiExternalizable elem = getImpl(name);
        if (elem != null)
            removeImpl(elem);
    }
    
    protected LxiExternalizable getImpl(String name) {
        return (LxiExternalizable)m_elements.get(name);
    }

    /** Add the specified LxiExternalizable to the table.  The element is
    *indexed by the result from <code>getName()</code>.
    */
    protected synchronized void putImpl(LxiExternalizable element) throws PropertyVetoException {
        // Asserts a non-null name up front, since the name is used as the hashtable key below.
        LxDebug.ASSERT(element.getName() != null, "element name is null");

        LxiConstrainable[] oldValueArray = getAllImpl();
        // Works on a copy so veto listeners see the proposed array while m_elements is still
        // untouched.
        Hashtable newObjs = (Hashtable) m_elements.clone();
        newObjs.put(element.getName(), element);
        Object[] newValueVector = LxCollectionUtility.toArray(m_elementClass, newObjs.elements());

        // Both vetoes run before any change, so a veto from either one leaves the table and its
        // listeners as they were.
        fireVetoableChange(m_collectionPropertyName, oldValueArray, newValueVector);

        String[] indices = getIndices();
        Vector indicesVector = LxCollectionUtility.toVector(indices);
        indicesVector.addElement(element.getName());
        String[] newIndices = (String[]) LxCollectionUtility.toArray(
            (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, indicesVector);
        fireVetoableChange(INDICES_PROPNAME, indices, newIndices);

        // The element is stored and observed only after both vetoes have passed.
        m_elements.put(element.getName(), element);
        startObserving((LxiConstrainable) element);
        
        firePropertyChange(m_collectionPropertyName, oldValueArray, newValueVector);
        firePropertyChange(INDICES_PROPNAME, indices, newIndices);
    }

    /**
     * Replace the contents of the table with the elements in <code>elementArray</code>.
     */
    protected synchronized void putAllImpl(LxiConstrainable elementArray[]) throws PropertyVetoException {
        LxiConstrainable[] oldValueArray = getAllImpl();
        
        fireVetoableChange(m_collectionPropertyName, oldValueArray, elementArray);

        String[] indices = getIndices();
        String newIndices[] = new String[elementArray.length];
        for( int i=0; i<newIndices.length; i++ )
            newIndices[i] = ((LxiExternalizable)elementArray[i]).getName();

        fireVetoableChange(INDICES_PROPNAME, indices, newIndices);

        // clear() fires nothing itself; the two bound events below report the whole replacement.
        clear();
        
        for( int i=0; i<elementArray.length; i++ ) {
            LxiExternalizable arrayElement = (LxiExternalizable)elementArray[i];
            m_elements.put(arrayElement.getName(), arrayElement);
            startObserving(elementArray[i]);
        }

        firePropertyChange(m_collectionPropertyName, oldValueArray, elementArray);
        firePropertyChange(INDICES_PROPNAME, indices, newIndices);
    }

    /**
     * The cast succeeds only when m_elementClass is LxiConstrainable or a subtype of it, because
     * the array is built with that component type.
     */
    protected synchronized LxiConstrainable[] getAllImpl() {
        return (LxiConstrainable[]) LxCollectionUtility.toArray(m_elementClass, m_elements.elements());
    }
    
    
    /**
     * Removes an element from this table.
     * @param elem The element which has to be removed.
     * @param fireEvent If <b>true</b> then vetoable change events are fired
     *                  before the element is removed.
     */
     
    protected synchronized void removeImpl(LxiExternalizable elem,boolean fireEvent) throws PropertyVetoException {
        LxiConstrainable[] oldValueArray = getAllImpl();
        
        Hashtable newObjs = (Hashtable) m_elements.clone();
        newObjs.remove(elem.getName());
            
        Object[] newValueArray = LxCollectionUtility.toArray(m_elementClass, newObjs.elements());
        // The old key array is taken before the removal; the event at the end reads the keys again
        // afterwards.
        String[] indices = getIndices();
        
        if (fireEvent) {
            fireVetoableChange(m_collectionPropertyName, oldValueArray, newValueArray);

            Vector indicesVector = LxCollectionUtility.toVector(indices);
            indicesVector.removeElement(elem.getName());

            String[] newIndices = (String[]) LxCollectionUtility.toArray(
                (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, indicesVector);

            fireVetoableChange(INDICES_PROPNAME, indices, newIndices);
        }
        
        // Listeners are detached before the entry is dropped, so the removed element no longer
        // reaches this table.
        stopObserving((LxiConstrainable) elem);
        m_elements.remove(elem.getName());

        firePropertyChange(m_collectionPropertyName, oldValueArray, newValueArray);

        firePropertyChange(INDICES_PROPNAME, indices, getIndices());
    }
    
    protected final synchronized void removeImpl(LxiExternalizable elem) throws PropertyVetoException {
        removeImpl(elem,true);
    }

    /**
     * Detaches both listeners from every element and empties the map without firing events;
     * callers fire them.
     */
    private synchronized void clear() {
        for (Enumeration e = elements(); e.hasMoreElements();) {
            stopObserving((LxiConstrainable) e.nextElement());
        }
        
        m_elements.clear();
    }
    
    /**
     * Also fires its events when the table is already empty, with empty old and new arrays.
     */
    public synchronized void removeAll() throws PropertyVetoException {
        LxiConstrainable[] oldArray = getAllImpl();
        
        Object[] zeroLengthArray = (Object[])Array.newInstance(m_elementClass, 0);
            
        String[] zeroLengthStringArray = new String[0];

        String[] indices = getIndices();
        
        // The two vetoes come before clear(), so a veto keeps all elements in place.
        fireVetoableChange(m_collectionPropertyName, oldArray, zeroLengthArray);
        fireVetoableChange(INDICES_PROPNAME, indices, new String[0]);

        clear();
        
        firePropertyChange(m_collectionPropertyName, oldArray, zeroLengthArray);
        firePropertyChange(INDICES_PROPNAME, indices, zeroLengthStringArray);
    }
    
    public synchronized void writeConfiguration(LxiStoredInfoWriter info) throws IOException {

        info.setValue(m_collectionPropertyName);

        info.setValue((LxiExternalizable[]) LxCollectionUtility.toArray(m_elementClass, m_elements.elements()));
    } // writeConfiguration(LxiStoredInfoWriter) 

    /**
     * removeAll() runs first and may throw a veto before anything is read from info.
     */
    public synchronized void readConfiguration(LxiStoredInfoReader info) 
            throws PropertyVetoException, ObjectStreamException {

        removeAll();
        m_collectionPropertyName = info.getStringValue();

        // read in the elements
        LxiExternalizable[]     values      = info.getValues();
        // The element class becomes the runtime component type of the array returned by the
        // reader, replacing the one given to the constructor.
        m_elementClass = values.getClass().getComponentType();
        // Each element goes through putImpl, so each one is checked by veto listeners and
        // observed.
        for (int index = 0; index < values.length; index++) {
            putImpl(values[index]);
        } // for
    } // readConfiguration(LxiStoredInfoReader)

    public void dumpConfiguration() {
    }
    
    // nameVetoer:  this is a vetoableChangeListener that implements
    //      the master index test for the table
    private final LxTableVetoableChangeListener m_nameVetoer = new LxTableVetoableChangeListener();
    /**
     * The element must be non-null; it gets the forwarding listener for bound changes and the name
     * vetoer for vetoable ones.
     */
    public synchronized void startObserving(LxiConstrainable element) {

        element.addPropertyChangeListener(m_elementPCListener);
        element.addVetoableChangeListener(m_nameVetoer);
    }   
        
    public synchronized void stopObserving(LxiConstrainable element) {

        element.removePropertyChangeListener(m_elementPCListener);
        element.removeVetoableChangeListener(m_nameVetoer);
    }

    /**
    *Standard response for propertyChanges in the child list, with the exception
    *of name changes, which indicate that the master table should be updated.
    */
    private final LxPropertyEventMulticaster m_elementPCListener = new LxPropertyEventMulticaster () {
        // Forwards the event to every listener registered through addElementPropertyChangeListener
        // before any re-keying is done.
        public void propertyChange(PropertyChangeEvent evt) {

            super.propertyChange(evt);

            if (!"name".equals(evt.getPropertyName())) return;

            String oldName = (String) evt.getOldValue();
            LxiExternalizable element = (LxiExternalizable) evt.getSource();
            // The new key is read from the element itself rather than taken from the event's new
            // value.
            String newName = element.getName();
            
            // Keys are captured before the rename so the indices event can carry old and new
            // arrays.
            String[] indices = getIndices();

            synchronized (m_elements) {

                // Re-keys only when the old name maps to this very element; an event from an
                // element stored under another name changes nothing.
                LxiExternalizable raw = (LxiExternalizable) m_elements.get(oldName);
                
                // check to see if the source object in the event matches the 
                // object in the list
                if((raw != null) && (raw == element)) {
                    m_elements.remove(oldName);
                    m_elements.put(newName, element);

                    firePropertyChange(INDICES_PROPNAME, indices, getIndices());
                }
            }
        } // propertyChange(PropertyChangeEvent)

        // Prefixes the owning table's string form so this listener can be told apart in
        // diagnostics.
        public final String toString() {
            return LxBaseExternalizableTable.this + "." + super.toString();
        } // toString()
    };

    /**
     * Listeners added here receive every bound property change of every element currently in the
     * table.
     */
    public final void addElementPropertyChangeListener(PropertyChangeListener l) {
        m_elementPCListener.addPropertyChangeListener(l);
    }
    
    public final void removeElementPropertyChangeListener(PropertyChangeListener l) {
        m_elementPCListener.removePropertyChangeListener(l);
    }

    /**
     * Asserts that elementClass is LxiNamedObject or a subtype, since every element returned is
     * cast to LxiNamedObject to read its name.
     */
    public synchronized String[] getElementNames(Class elementClass) {
        
        LxDebug.ASSERT((namedObjectClass == null ? (namedObjectClass = classForName("com.alvibex.dpg.utility.LxiNamedObject")) : namedObjectClass).isAssignableFrom(elementClass));

        LxiNamedObject[] namedObjects = (LxiNamedObject[]) LxCollectionUtility.toFilteredArray(elementClass, elements());
        
        String[] names = new String[namedObjects.length];
        
        for (int i=0; i<namedObjects.length; i++) {
            names[i] = namedObjects[i].getName();
        }
        
        return names;
    } // getElementNames(Class)

    /**
     * Uses LxiExternalizable as the class, which is loaded and cached on first call.
     */
    public synchronized String[] getElementNames() {
        return getElementNames(
            ((externalizableClass == null ?
                (LxBaseExternalizableTable.externalizableClass = 
                    classForName("com.alvibex.dpg.storedInfo.LxiExternalizable")) : 
                LxBaseExternalizableTable.externalizableClass)));
    } // getElementNames()

    /**
     * Shallow copy: the clone gets its own key map but shares the element objects, and its
     * listener fields are copied by reference, so they still belong to this table.
     */
    public synchronized Object clone() {
        
        LxBaseExternalizableTable clone = null;
        
        try {
            clone = (LxBaseExternalizableTable) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice because this class implements Cloneable, so super.clone()
            // does not throw here.
            LxDebug.ASSERT(false);
            return null;
        }
        
        clone.m_elements = (Hashtable) m_elements.clone();
        
        return clone;
    } // clone()

    static Class    namedObjectClass        = null;
    static Class    stringClass             = null;
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
     * message.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } // try // catch
    } // classForName(String)
} // class LxBaseExternalizableTable
