package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxJarPlugInMgr;
import com.alvibex.dpg.io.LxObjectInputStream;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxHashtable;
import com.alvibex.dpg.utility.LxStringUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.StreamCorruptedException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* <P>This class is the base class for all stored info topics.  It 
* implements the element tree behavior and the storing and loading
* of <code>LxiExternalizable</code> objects.</P>
*
* <p>Loaded objects are cached by path in the root topic until the
* next flush.</p>
*/

public abstract class LxBaseStoredInfoTopic extends LxBaseStoredInfoSource
implements LxiStoredInfoTopic, LxiStoredInfoReader, LxiStoredInfoWriter
{
    
    /***************************************************************************
    *
    *   Public Methods
    *
    **************************************************************************/
    
    /** Creates top level LxBaseStoredInfoTopic with name. */
    protected LxBaseStoredInfoTopic(String name)
    throws IOException
    {
        super(name);
    }
    
    
    /**
     * Removes this StoredInfoTopic from its parent (i.e. delete).  If this
     * is the root, the object caches are cleared.
     * <br>Recursively removes child topics and removes the
     * topic from the parent's topic list.
     */
    public final void deleteTopic()
    throws IOException
    {
        // Don't recurse into this method
        if (m_beingDeleted)
            return;
        // Set before the work because the children and the parent call deleteTopic back on this
        // topic; the finally block resets the flag even when a step throws.
        m_beingDeleted = true;
        
        try {
            // Only do this on the root of a tree since it applies to all
            if (getRoot() == this) {
                // The object caches are kept only on the root, so only deleting the root clears
                // them.
                clearCachedObjects();
                
                // if we deleted this root, then clear the set of cached topics
                // because the set of topics is now invalid
                getCachedObjects().clear();
            }
            
            // remove this topic and all its children
            for (Enumeration topics = topics(); topics.hasMoreElements();)
                ((LxiStoredInfoTopic)topics.nextElement()).deleteTopic();
            deleteImplementation();
            // Empties the topic list after the children are deleted, so later lookups find
            // nothing.
            setTopics(EMPTY_TOPIC_LIST);
            
            // Remove topic from parents list if still connected
            LxiStoredInfoTopic parent = getParent();
            // The non-short-circuit & still keeps a null parent out of the call, because the call
            // runs only when both sides are true. The root is its own parent and is skipped.
            if ((parent != null) & (parent != this))
                parent.deleteTopic(getName());	
        }
        finally {
            m_beingDeleted = false;
        }
    }				
    
    /**
    * Returns the object stored at this topic. See <code>getValue(String)</code>.
    */
    public final LxiExternalizable	getValue()
    throws ObjectStreamException
    {
        return getValue("");
    }
    
    /**
    * Returns the object list stored at this topic. See <code>getValues(String)</code>.
    */
    public final LxiExternalizable[]	getValues()
    throws ObjectStreamException
    {
        return getValues("");
    }
    
    /**
     * Clears the cached objects, so that objects are reloaded from the
     * topics when they are looked up next.
     */
    public void flush()
    throws IOException
    {
        getCachedObjects().clear();
        clearCachedObjects();
    }
    
    /**
    * Stores the class name at this topic.
    */
    public final void			setValue(Class pfClass)
    throws IOException
    {
        setValue("", pfClass);
    }
    
    /** See <code>LxiStoredInfoTopic.setValue()</code>. */
    public void				setValue(Class[] values)
    throws IOException
    {setValue("", values);}
    
    
    public final void 	    setValue(String path, LxiExternalizable[] value)
    throws IOException
    {
        LxBaseStoredInfoTopic self = this;
        // Compared by reference: only the literal "" means this topic itself.
        if (path != "")
            self = (LxBaseStoredInfoTopic)createTopic(path);
        // The element class is stored once, so every element is read back as that array component
        // type.
        self.setValue("class", getClassName(value.getClass().getComponentType()));
        String[] objectNames = new String[value.length];
        for (int i=0; i<value.length; i++) {
            // Null entries are written as the "null" marker; getValues turns the marker back into
            // null.
            if (value[i] == null)
                objectNames[i] = NULL_OBJECT;
            else
                objectNames[i] = setObject(value[i]);
        }
        self.setValue("elements", objectNames);
    }
    
    /**
    * Stores the object under its own key in the root topic and writes a
    * reference to that key at this topic.
    */
    public final void 		setValue(LxiExternalizable value)
    throws IOException
    {setValue("", value);}					
    
    /** See <code>LxiStoredInfoTopic.setValue()</code>. */
    public final void 		setValue(LxiExternalizable[] value)
    throws IOException
    {
        setValue("", value);
    }
    
    /** See <code>LxiStoredInfoTopic.setValue(key,value)</code>. */
    public final void 		setValue(String path, LxiExternalizable value)
    throws IOException
    {
        // Null values go in as the "null" marker string, which getValue turns back into null.
        if (value == null)
            setValue(path, NULL_OBJECT);
        else
            setValue(path, setObject(value));	// store the object
    }
    
    public final Class		getClassValue()
    throws ObjectStreamException, java.io.InvalidClassException
    {
        return getClassValue("");
    }
    
    public final Class[]		getClassValues()
    throws ObjectStreamException, java.io.InvalidClassException
    {
        return getClassValues("");
    }
    
    /** See <code>LxiStoredInfoTopic.getClassValue(path)</code>. */
    public final Class		getClassValue(String path)
    throws ObjectStreamException, java.io.InvalidClassException
    {
        // A missing or empty string shows up as IllegalArgumentException or NullPointerException,
        // and both are reported as missing configuration.
        try {
            return createClass(getStringValue(path));
        }
        catch (IllegalArgumentException e) {
            throw new LxMissingConfigurationException(this, path);
        }
        catch (ClassNotFoundException e) {
            throw new java.io.InvalidClassException(getStringValue(path), e.toString());
        }
        catch (NullPointerException e) {
            throw new LxMissingConfigurationException(this, path);
        }
    }
    
    
    /**
    * This method will never throw an exception. If a key value does not
    * exist or has a bad value, the default is used. See
    * <code>LxMissingConfigurationException</code> for an explanation
    * of the conditions under which this will return the default.
    */
    public final Class 	    getClassValue(String key, Class defValue)
    {
        Class returnVal = defValue;
        try {
            // Any failure, including a class that cannot be loaded, falls back to defValue and is
            // logged.
            returnVal = getClassValue(key);
        } catch (Exception lcompEx) {
            String defStr = "null";
            if (defValue != null)
                defStr = defValue.toString();
            LxLogMgr.log("INFO: Unable to get value for key = " + key +
                    ", continuing with default value of " + defStr,
                    "LxBaseStoredInfoTopic.getClassValue()");
        }
        return returnVal;
    }
    
    /**
    * Returns the classes named in the list stored under the given path.
    * Throws <code>InvalidClassException</code> if one of the classes cannot be loaded.
    */
    public final Class[] getClassValues(String path)
    throws ObjectStreamException, java.io.InvalidClassException
    {
        Class[] result;
        
        // The stored value is a single string that holds the list of class names.
        String[] names = LxStringUtility.toStrings(getStringValue(path));
        result = new Class[names.length];
        for (int i=0; i<names.length; i++) {
            try {
                result[i] = createClass(names[i]);
            }
            catch (ClassNotFoundException e) {
                throw new java.io.InvalidClassException(names[i], e.toString());
            }
        }
        // result was already assigned above, so it is never null at this point.
        if (result == null)
            throw new LxMissingConfigurationException (this, path);
        
        return result;
    }
    
    /**
    * This method will never throw an exception. If a key value does not
    * exist, the default is used. See <code>LxMissingConfigurationException</code>
    * for an explanation of the conditions under which this will return the
    * default.
    */
    public final Class[] getClassValues(String key, Class[] defValues)
    {
        Class[] returnVals = defValues;
        try {
            returnVals = getClassValues(key);
        } catch (Exception lcompEx) {
            LxLogMgr.log("INFO: Unable to get value for key = " + key +
                    ", continuing with default values",
                    "LxBaseStoredInfoTopic.getClassValues()");
        }
        return returnVals;
    }
    
    
    /** See <code>LxiStoredInfoTopic.getValue(path)</code>. */
    public final LxiExternalizable[] getValues(String path)
    throws ObjectStreamException
    {
        
        // This variable keeps track of the last activity
        // it is useful for debugging exceptions since it shows in
        // the exception text where it was.
        String lastOperation = " loading list of elements from key \"" + path + "\"";
        try {
            LxBaseStoredInfoTopic schild = this;
            // Reference comparison again; any path other than the literal "" is looked up as a
            // child topic.
            if (path != "") {
                try {
                    schild = (LxBaseStoredInfoTopic)getTopic(path);
                }
                catch (IOException e) {
                    throw new StreamCorruptedException(getFullName() + " : "+ e.toString() + " reading " + path);
                }
            }
            // check if we already loaded this object
            LxiExternalizable[] elements = (LxiExternalizable[])getSavedObject(schild.getPath());
            if (elements != null)
                return elements;
            
            String[] objectNames;
            try {
                objectNames = schild.getStringValues("elements");
            }
            catch (NullPointerException e) {
                throw new LxNoChildListException(getFullName() +" : Error in " + this + lastOperation + ", element list not found", this, path);
            }
            lastOperation = "reading element class name from " + path + getDelimiter() + "class";
            String className = schild.getStringValue("class");
            lastOperation = "instantiating class " + className;
            Class childClass = createClass(className);
            lastOperation = "instantiating array " + className + "[]";
            elements = (LxiExternalizable[])java.lang.reflect.Array.newInstance(childClass, objectNames.length);
            // The array is cached before its elements load, so an element that refers back to this
            // list gets this same array and the load does not loop.
            putSavedObject(schild.getPath(), elements);
            for (int i=0; i<objectNames.length; i++) {
                if (NULL_OBJECT.equals(objectNames[i]))
                    elements[i] = null;
                else {
                    lastOperation = "loading " + objectNames[i];
                    // Elements are stored under root-level keys, so they are resolved from the
                    // root, which also shares the root cache.
                    elements[i] = getRoot().getTopic(objectNames[i]).getValue();
                }
            }
            return elements;
        } catch (Exception e) {
            // Missing-configuration and stream exceptions pass through unchanged; all others are
            // wrapped with the last step for context.
            if (e instanceof LxMissingConfigurationException) throw (LxMissingConfigurationException)e;
            if (e instanceof ObjectStreamException) throw (ObjectStreamException)e;
            throw new java.io.InvalidObjectException(getFullName()+" : "+e+" "+lastOperation);
        }
    }
    
    
    /** 
    * This method will never throw an exception. If a key value does not
    * exist or has a bad value, the default is used. See
    * <code>LxMissingConfigurationException</code> for an explanation
    * of the conditions under which this will return the default.
    */
    public final LxiExternalizable[] getValues(String key, LxiExternalizable[] defaultI)
    {
        LxiExternalizable[] returnVals = defaultI;
        try {
            returnVals = getValues(key);
        } catch (Exception lcompEx) {
            LxLogMgr.log("INFO: Unable to get values for key = " + key +
                    ", continuing with default values",
                    "LxBaseStoredInfoTopic.getValues()");
        }
        return returnVals;
    }
    
    
    /**
    * <P>See <code>LxiStoredInfoTopic.getValue()</code>.</P>
    *
    * <p>If the value under the given path is a reference key, the object
    * is loaded from the referenced topic of the root. Otherwise the object
    * is looked up in the cache by path; if not found, its class is
    * instantiated, its name and pfVersion are set, it reads its
    * configuration from the "data" sub-topic and, if the class declares a
    * <code>readResolve</code> method, the resolved object is cached and
    * returned instead.</p>
    */
    public final LxiExternalizable getValue(String path)
    throws ObjectStreamException
    {
        LxDebug.ASSERT(path != null);
        LxBaseStoredInfoTopic root = getRootTopic();
        LxBaseStoredInfoTopic schild = this;	// default
        LxiExternalizable child;
        String lastOperation;
        
        lastOperation = "parse ref key";
        
        try {
            String refKey = null;
            
            // Check if value has a reference key entry
            try {
                // A string value that differs from path is taken as a reference key into the root.
                refKey = getStringValue(path);		// may throw an exception...
            }
            catch (LxMissingConfigurationException e) {}
            
            // The refKey.equals(path) check keeps a key that names itself from resolving to itself
            // forever.
            if ((refKey != null) && (refKey.length() > 0) && (!refKey.equals(path))) {
                if (NULL_OBJECT.equals(refKey))
                    return null;
                // resolve the reference key through the root so that
                // the cached value is used
                else
                    return root.getTopic(refKey).getValue();
            }
            
            // Load the value.
            child = (LxiExternalizable)getSavedObject(schild.getPath());
            if (child == null) {
                
                lastOperation = "load object name"; 	// Error message if missed name
                String name, className;
                try {
                    // The name, pfVersion and class are read from this topic itself, not from
                    // path.
                    name = getStringValue("name");
                }
                catch (LxMissingConfigurationException e) {
                    // An object written without a name gets "", matching setObject, which skips
                    // the name when it is empty.
                    name = "";
                }
                
                lastOperation = "load object pfVersion"; 	// Error message if missed pfVersion
                int pfVersion;
                try {
                    pfVersion = getIntValue("pfVersion");
                }
                catch (LxMissingConfigurationException e) {
                    // A missing pfVersion means 1, because setObject writes it only when it is
                    // above 1.
                    pfVersion = 1;
                }
                
                lastOperation = "load class name"; 	// Error message if missed className
                className = getStringValue("class");
                
                lastOperation = "define class \"" + className + "\"";
                
                // Create new object
                Class childClass = createClass(className);
                LxBaseStoredInfoTopic data = (LxBaseStoredInfoTopic)getTopic("data");
                child = (LxiExternalizable)childClass.newInstance();
                
                // Cache the shell of the object before it reads its data
                putSavedObject(getPath(), child);
                try {
                    lastOperation = "invoke setName";
                    child.setName(name);
                }
                catch (PropertyVetoException e) {	}
                try {
                    lastOperation = "invoke setPFVersion";	
                    child.setPFVersion(pfVersion);
                }
                catch (PropertyVetoException e) {	}
                lastOperation = "invoke readConfiguration";
                // Now read the data for the object
                child.readConfiguration(data);
                
                Method readResolveMethod = LxObjectInputStream.getReadResolveMethod(childClass, getReadResolveCache());
                // Replace the cached object with the one returned by readResolve
                if (readResolveMethod != null) {
                    child = (LxiExternalizable)LxObjectInputStream.invokeReadResolveMethod(child, readResolveMethod);
                    // The resolved object replaces the cached shell, so later lookups get the
                    // replacement.
                    putSavedObject(getPath(), child);
                }
            }
            return child;
        }
        catch (Throwable e) {
            // Throwable is caught so that errors from instantiating or loading the class are also
            // turned into StreamCorruptedException.
            if (e instanceof LxMissingConfigurationException) throw (LxMissingConfigurationException)e;
            if (e instanceof ObjectStreamException) throw (ObjectStreamException)e;
            String message = getFullName() + " : Could not " + lastOperation + " from key \"" + path + "\" : " + e;
            throw new StreamCorruptedException(message);
        }
    }
    
    
    /**
    * See <code>LxiStoredInfoTopic.getValue(String path, LxiExternalizable defaultI)</code>.
    */
    public final LxiExternalizable getValue(String key, LxiExternalizable defaultI)
    {
        LxiExternalizable returnVal = defaultI;
        try {
            returnVal = getValue(key);
        }
        catch (Exception lcompEx) {
            LxLogMgr.log("INFO: Unable to get value for key = " + key +
                    ", continuing with default value",
                    "LxBaseStoredInfoTopic.getValue()");
        }
        return returnVal;
    }

    
    /** See <code>LxiStoredInfoTopic.getIntValue(path)</code>. */
    public final int						getIntValue(String path)
    throws NumberFormatException, LxMissingConfigurationException
    {
        String intStr = getStringValue(path);
        try {
            // Integer.valueOf returns an Integer that is unboxed to int. A null string throws
            // NumberFormatException, which is reported as missing.
            return Integer.valueOf(intStr);
        }
        catch (NumberFormatException e) {
            throw new LxMissingConfigurationException(getFullName() +" : Value "+ intStr +
                    " of key " + path +" cannot be parsed as an int.", this, path);
        }
    }
    
    /**
    * This method will never throw an exception. If a key value does not
    * exist or has a bad value, the default is used. See
    * <code>LxMissingConfigurationException</code> for an explanation
    * of the conditions under which this will return the default.
    */
    public final int getIntValue(String key, int defValue)
    {
        int returnVal = defValue;
        try {
            returnVal = getIntValue(key);
        } catch (Exception lcompEx) {
            LxLogMgr.log("INFO: Unable to get value for key = " + key +
                    ", continuing with default value of " +
                    defValue, "LxBaseStoredInfoTopic.getIntValue()");
        }
        return returnVal;
    }
    
    
    
    /**
    * See <code>LxiStoredInfoTopic.getIntValues()</code>.
    * Throws LxMissingConfigurationException if there is no element with the specified path.
    */
    public int[]	getIntValues(String path)
    throws LxMissingConfigurationException
    {
        try {
            String[] elements = getStringValues(path);
            int[] values = new int[elements.length];
            for (int i=0; i<elements.length; i++) {
                // A parse failure here is not caught and escapes as NumberFormatException.
                values[i] = Integer.parseInt(elements[i]);
            }
            return values;
        }
        catch (NullPointerException e) {
            throw new LxMissingConfigurationException(this, path);
        }
    }
    
    /**
    * This method will never throw an exception. If a key value does not
    * exist or has a bad value, the default is used. See
    * <code>LxMissingConfigurationException</code> for an explanation
    * of the conditions under which this will return the default.
    */
    public final int[] 	getIntValues(String key, int[] defValues)
    {
        int[] returnVals = defValues;
        try {
            returnVals = getIntValues(key);
        }
        catch (Exception lcompEx) {
            LxLogMgr.log("INFO: Unable to get values for key = " + key +
                    ", continuing with default values",
                    "LxBaseStoredInfoTopic.getIntValues()");
        }
        return returnVals;
    }
    
    
    /** See <code>LxiStoredInfoTopic.setValue(string path, int value)</code>.*/
    public final void					setValue(String path, int value)
    throws IOException
    {
        setValue(path, Integer.toString(value));
    }
    
    
    /** See <code>LxiStoredInfoTopic.setValue()</code>. */
    public final void 		setValue(String path, Class pfClass)
    throws IOException
    {
        setValue(path, getClassName(pfClass));
    }
    
    /** See <code>LxiStoredInfoTopic.setValue()</code>. */
    public final void					setValue(String path, Class[] values)
    throws IOException
    {
        String[] classNames = new String[values.length];
        for (int i=0; i<values.length; i++)
            classNames[i] = getClassName(values[i]);
        setValue(path, LxStringUtility.toString(classNames));
    }
    
    public						void setValue(String path, int[] value)
    throws IOException
    {
        String[] valueStr = new String[value.length];
        for (int i=0; i<valueStr.length; i++)
            valueStr[i] = Integer.toString(value[i]);
        setValue(path, valueStr);
    }
    
    /***************************************************************************
    *
    *   Protected Methods
    *
    ***************************************************************************/
    
	/**
	* Called while deleting this topic to do the implementation specific
	* work, such as releasing resources held by the topic.
    */
    protected abstract void						deleteImplementation()
    throws IOException;

    /**
    * Returns the root's table of objects already written, with their hash codes.
    */
    protected final Hashtable	getCachedObjects()
    {
        LxBaseStoredInfoTopic root = getRootTopic();
        if (root.m_savedObjectHashes == null) {
            root.m_savedObjectHashes = new LxHashtable();
        }
        return root.m_savedObjectHashes;
    }
    
    protected final Hashtable	getReadResolveCache()
    {
        // A cache set on this topic wins; otherwise the root's shared cache is created on first
        // use.
        if (m_readResolveCache != null)
            return m_readResolveCache;
        
        LxBaseStoredInfoTopic root = getRootTopic();
        if (root.m_readResolveCache == null) {
            root.m_readResolveCache = new LxHashtable();
        }
        return root.m_readResolveCache;
    }
    
    /**
    * Path is the tree of source names using the delimeters as separator. This
    * guarantees a unique name for the source within the tree.
    * The root has an empty path; its children have a path equal to their name.
    */
    protected final String getPath()
    {
        // The root is its own parent, and a direct child of the root has its bare name as path.
        // For child "c" of "b", with delimiter '/', the path is "b/c".
        LxBaseStoredInfoTopic parent = (LxBaseStoredInfoTopic)getParent();
        if (parent != this) {
            if (parent == getRoot())
                return getName();
            else
                return parent.getPath() + getDelimiter() + getName();
        }
        else
            return "";
    }
    
    protected ClassLoader getClassLoader()
    throws java.io.FileNotFoundException
    {
        return LxJarPlugInMgr.getLocalPlugInClassLoader();
    }
    
    protected final LxBaseStoredInfoTopic getRootTopic()
    {return (LxBaseStoredInfoTopic)getRoot();}
    
    /***************************************************************************
    *
    *   Package/Private Methods
    *
    ***************************************************************************/
    
    /**
    * Returns the name used in error messages, which is the path of this topic.
    */
    String getFullName()
    {
        return getPath();
    }
    
    private final Hashtable getCachedObjectHashtable()
    {
        LxBaseStoredInfoTopic root = getRootTopic();
        if (root.m_savedObjects == null) {
            root.m_savedObjects = new LxHashtable(7);
        }
        return root.m_savedObjects;
    }
    
    private final void clearCachedObjects()
    {getCachedObjectHashtable().clear();}
    
    private final Object getSavedObject(String savedObjectKey)
    {
        return getCachedObjectHashtable().get(savedObjectKey);
    }
    
    private final void putSavedObject(String savedObjectKey,Object object)
    {
        getCachedObjectHashtable().put(savedObjectKey, object);
    }
    
    /** Loads a class through the plug-in class loader; names starting
    * with '.' are relative to the common class prefix.
    */
    private final Class createClass(String className)
    throws ClassNotFoundException
    {
        // A leading '.' marks a name shortened by getClassName, so ".x.Y" becomes the prefix plus
        // ".x.Y". An empty name throws StringIndexOutOfBoundsException.
        if (className.charAt(0) == '.')	// relative reference
        {
            // prefix with baseClassName
            className = COMMON_CLASS_PREFIX + className;
        }
        
        try {
            return getClassLoader().loadClass(className);
        } catch (java.io.FileNotFoundException fnfEx) {
            LxLogMgr.logError("Could not create Classloader",
                    "LxBaseStoredInfoTopic.createClass",
                    null, fnfEx);
            throw (new ClassNotFoundException(fnfEx.toString()));
        }
    }
    
    /** Returns the class name, made relative if it starts with the common class prefix. */
    private final String getClassName(Class pfClass)
    {
        String className = pfClass.getName();
        // Removes only the prefix and keeps the following '.', so a name under the prefix is
        // stored with a leading '.' that createClass uses to restore it.
        if (className.startsWith(COMMON_CLASS_PREFIX))
            className = className.substring(COMMON_CLASS_PREFIX_LENGTH);
        return className;
    }
    
    /** Writes the object under its own key in the root topic and returns the key.
    */
    private String setObject(LxiExternalizable object)
    throws IOException
    {
        LxDebug.ASSERT(object != null);
        String name = object.getName();
        
        if (name == null)
        {
            name = "";
        }
        
        int pfVersion = object.getPFVersion();
        if (pfVersion <= 0)
            pfVersion = 1;
        
        // generate key that we will store this object's structure under
        String key = getObjectKey(object);
        if (key.equals("30271")) {
        }
        Integer hashCode = new Integer(object.hashCode());
        // The table is keyed by the object and holds its hash code, so an object is written again
        // only if it is new or its hash code has changed.
        if (!hashCode.equals(getCachedObjects().get(object))) // find out if we've already written this object out
        {
            // remember that we've written this object out
            getCachedObjects().put(object, hashCode);
            
            // Write an entry for the object under the key
            LxBaseStoredInfoTopic rootTopic = getRootTopic();
            // Objects are written under the root, not under this topic; this topic holds only the
            // returned key.
            LxBaseStoredInfoTopic objectTopic = (LxBaseStoredInfoTopic)rootTopic.createTopic(key);
            if (name.length() > 0) // if our object has a name, write it out
                objectTopic.setValue("name", name);
            if (pfVersion > 1)
                objectTopic.setValue("pfVersion", pfVersion);
            objectTopic.setValue("class", getClassName(object.getClass()));
            
            // Have the object write its data into the "data" sub-topic of its key
            LxBaseStoredInfoTopic dataTopic = (LxBaseStoredInfoTopic)rootTopic.createTopic(key + getDelimiter() + "data");
            object.writeConfiguration(dataTopic);
        }
        
        return key;
    }
    
    /**
     * Generate the key for object storage. It combines a text representation
     * of the class of the object and the name of the object, if present,
     * and appends a number if needed to make the key unique.
     */
    private String getObjectKey(LxiExternalizable object)
    {
        String name = object.getName();
        if (name == null)
            name = "";
        
        // create baseKey object's class name and key of external object
        String baseKey = getClassName(object.getClass());
        // Drops the leading '.' that getClassName leaves, so keys do not start with the
        // delimiter-like character.
        if (baseKey.charAt(0) == '.')
            baseKey = baseKey.substring(1);
        
        if (name.length() > 0)
            baseKey += "." + name;
        
        // Generate a unique sub-name for the object
        String key = baseKey;
        // When the key is taken by another object a number is added: base "x.Y" becomes "x.Y1",
        // then "x.Y2".
        int keyExtension = 1;
        Object currObject = getSavedObject(key);
        while ((currObject != null ) && (currObject != object)) // key used by another object, try the next one
        {
            if (key.indexOf("3027") != -1) {
            }
            key = baseKey + keyExtension++;
            currObject = getSavedObject(key);
        }
        // Claims the key in the path cache, so another object asking next gets a different key.
        putSavedObject(key, object);
        
        return key;
    }
    
    
    /***************************************************************************
    *
    *   Private/Constant Data Members
    *
    ***************************************************************************/

    private static final String NULL_OBJECT = "null"; 
	private final String KEY_OBJECT_NAME	= "name";
    private final String KEY_OBJECT_PF_VERSION = "pfVersion";
    private final String KEY_OBJECT_CLASS = "class";
    private final String KEY_OBJECT_DATA = "data";
    private final String KEY_OBJECT_ELEMENTS = "elements";						
    
    /**
     * Class names under this package are stored relative to it.
     */
    private static final String COMMON_CLASS_PREFIX = "com.alvibex.dpg";
    private static final int COMMON_CLASS_PREFIX_LENGTH = COMMON_CLASS_PREFIX.length();
    private static final LxiStoredInfoTopic[] EMPTY_TOPIC_LIST = new LxiStoredInfoTopic[0] ;

    /**
     * Used only on the root topic; it maps objects already written to their hash codes.
     */
    private Hashtable       m_savedObjectHashes; 
    private Hashtable       m_readResolveCache;
    private Hashtable       m_savedObjects;
    private boolean         m_beingDeleted;
    
} // end class LxBaseStoredInfoTopic
