package com.alvibex.dpg.storedInfo;

import java.io.InvalidClassException;
import java.io.ObjectStreamException;

/**
 * Provides read access to an input-only Stored Information topic. 
 * <p>
 * This is modelled after the <code>java.io.ObjectInput</code> interface.
 *   
 *              
 */
public interface LxiStoredInfoReader 
{
     //-----------------------------  SINGLE VALUE  ------------------------
    
    /** 
     * Returns the <code>String</code> value associated to the Stored 
     * Information topic.
     * 
     * @return value associated to the Stored Information topic.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            is not found
     */
    public String getStringValue() throws LxMissingConfigurationException;

    /** 
     * Returns the <code>String</code> value associated to the topic key.
     * 
     * @param key the topic key used to index into the configuration
     *            topic
     * 
     * @return value associated to the Stored Information topic.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found
     *        
     * @see #getStringValue() 
     */
    public String getStringValue(String key)
       throws LxMissingConfigurationException;

    /** 
     * Returns the <code>String</code> value associated to the topic key.
     * If this reference is not found or cannot be obtained the 
     * default value is returned.
     * 
     * @param key the topic key used to index into the configuration
     *            topic
     * @param defaultValue a known value to return if the real value can't 
     *                     be obtained
     * 
     * @return value associated to the Stored Information topic or the 
     *         default value if <code>null</code> is obtained .              
     *        
     * @see #getStringValue(String) 
     */
    public String getStringValue(String key, String defaultValue);

    /** 
     * Returns the <code>Class</code> associated to a given key
     * 
     * @param key key value to use to reference the specific value where this
     *            is actually stored.
     * 
     * @exception ObjectStreamException is thrown if the value can't be read.
     * @exception InvalidClassException is thrown if the value is not of the
     *            type <code>Class</code>.
     * 
     * @return value associated to the Stored Information topic.  
     */
    public Class getClassValue(String key)
       throws ObjectStreamException, InvalidClassException;
      
    /** 
     * Returns the <code>Class</code> associated to a given key.
     * If this reference is not found or cannot be obtained the 
     * default value is returned.
     * 
     * @param key key value used to index into the configuration
     *            topic
     * @param defaultValue the default Class value to return
     * 
     * @return value associated to the Stored Information topic or the 
     *         default value.
     *    
     * @see #getClassValue(String)
     */
    public Class getClassValue (String key, Class defaultValue);

    /** 
     * Returns an array of <code>Class</code> values associated to a given 
     * key.
     * 
     * @param key topic key used to index into the configuration
     *            topic
     * 
     * @exception ObjectStreamException is thrown if the values can't be read.
     * @exception InvalidClassException is thrown if the object in the stream
     *             is not of the expected type
     * 
     * @return array of values associated to the Stored Information topic.
     *    
     * @see #getClassValue(String key)
     */
    public Class[] getClassValues(String key)
       throws ObjectStreamException, InvalidClassException;
          
    /** 
     * Returns an array of <code>Class</code> values associated to a given 
     * key.   
     * If this reference is not found or cannot be obtained the 
     * default value is returned.
     * 
     * @param key topic key used to index into the configuration
     *            topic
     * @param defaultValues a known value to return if the real value can't 
     *                     be obtained
     * 
     * @return values associated to the Stored Information topic or the
     *                default value. 
     *    
     * @see #getClassValues(String key)
     */
     public Class[] getClassValues(String key, Class[] defaultValues);
        
    /** 
    * Returns the <code>String[]</code> values associated to the given key.
    * 
    * @param key topic key used to index into the configuration topic
    * 
    * @return value associated to the Stored Information topic.
    *    
    * @exception LxMissingConfigurationException is thrown if the value 
    *            associated to the key is not found
    */
      public String[] getStringValues(String key) 
         throws LxMissingConfigurationException;

    /** 
     * Returns the <code>String[]</code> value associated to the topic key.
     * If this reference is not found or cannot be obtained the 
     * default value is returned.
     * 
     * @param key topic key used to index into the configuration
     *            topic
     * @param defaultValue a known value to return if the real value can't 
     *                     be obtained
     * 
     * @return value associated to the Stored Information topic or the 
     *               default value. 
     *    
     * @see #getStringValues(String) 
     */
     public String[] getStringValues(String key, String[] defaultValue);
  
 
  
    /** 
     * Returns the <code>LxiExternalizable</code> object associated to 
     * this Stored Information topic.
     * 
     * @return value associated to the Stored Information topic.
     *    
     * @exception ObjectStreamException if the data can't be read
     * 
     * @see #getValue(String key)
     */
    public LxiExternalizable getValue() throws ObjectStreamException;

    /** 
     * Returns an array of <code>LxiExternalizable</code> objects associated to 
     * this Stored Information topic.
     * 
     * @return values associated to the Stored Information topic.
     *    
     * @exception ObjectStreamException if the data can't be read
     * 
     * @see #getValues(String key)
     */
    public LxiExternalizable[] getValues() throws ObjectStreamException;
   
    /** 
     * Return an externalizable associated to a key.
     * 
     * @param key       The key of the desired value.
     *                  
     * @return Externalizable value associated to <code>key</code>.
     * 
     * @exception ObjectStreamException If thrown, there was a problem reading
     *			 the data from the stored information source.
     * @exception ClassCastException is thrown if the value of the requested
     *            key does not implement <code>LxiExternalizable</code>.
     * 
     * @see com.alvibex.dpg.storedInfo.LxNullReference
     */  
    public LxiExternalizable getValue(String key) throws ObjectStreamException;
    
    
    /** 
     * Return an externalizable array associated to a key.
     * 
     * @param key       The key of the desired value.
     * 
     * @return Externalizable values associated to <code>key</code>.
     * 
     * @exception ObjectStreamException If thrown, there was a problem reading
     *			 the data from the stored information source.
     * @exception ClassCastException is thrown if the value of the requested
     *            key is not an <code>LxiExternalizable[]</code>.
     * 
     * @see com.alvibex.dpg.storedInfo.LxNullReference
     */  
    public LxiExternalizable[] getValues(String key) 
       throws ObjectStreamException;
    
    /** 
     * Return an externalizable associated to a key.  An exception-safe 
     * wrapper to  getValue(String key).
     * If this reference is not found or cannot be obtained the 
     * default value is returned.
     * 
     * @param key          The key of the desired value.
     * @param defaultValue the default value to return
     *                  
     * @return externalizable value associated to <code>key</code>.
     * 
     * @see #getValue(String key)
     */ 
    public LxiExternalizable getValue(String key, LxiExternalizable defaultValue);

    /** 
     * Return an externalizable array associated to a key.  An exception-safe 
     * wrapper to getValues(String key).
     * If this reference is not found or cannot be obtained the 
     * default value is returned.
     * 
     * @param key          The key of the desired value.
     * @param defaultValue the default value to return
     *                  
     * @return externalizable values associated to <code>key</code> or 
     * <code>defaultValue</code> if no value is associated to <code>key</code>.
     * 
     * @see #getValues(String key)
     */ 
    public LxiExternalizable[] getValues(String key, LxiExternalizable[] defaultValue);


    
    //------------------------------  TOPICS  -----------------------------

    /**
     * Returns the <code>int</code> value associated to the Stored Information 
     * topic.
     * 
     * @return int value associated to the Stored Information topic.
     * 
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            is not found
     */
    public int getIntValue()
       throws NumberFormatException, LxMissingConfigurationException;

    /**
     * Returns the <code>int</code> value associated to this key.
     * 
     * @param key key value used to index into the stream. 
     * 
     * @return int value associated to the Stored Information topic.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found
     *        
     * @see #getIntValue()
     */
    public int getIntValue (String key)
       throws NumberFormatException, LxMissingConfigurationException;  

    /**
     * Returns the <code>int</code> value associated to this key.
     * If this value is not found or cannot be obtained the 
     * default value is returned.
     * 
     * @param key          key value used to index into the stream. 
     * @param defaultValue the default value to return
     * 
     * @return int value associated to the Stored Information topic.
     *        
     * @see #getIntValue(String)
     */
    public int getIntValue (String key, int defaultValue);  

    /**
     * Returns the <code>int[]</code> values associated to the given key.  
     * 
     * @param key key value used to index into the stream.
     * 
     * @return int values associated to the Stored Information topic.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found
     */
     public int[] getIntValues(String key)
        throws NumberFormatException, LxMissingConfigurationException;

    /**
     * Returns the <code>int[]</code> values associated to the topic key.
     * If this reference is not found or cannot be obtained the 
     * default value is returned.
     * 
     * @param key topic key used to index into the configuration
     *            topic
     * @param defaultValue a known value to return if the real value can't 
     *                     be obtained
     * 
     * @return value associated to the Stored Information topic or the 
     *               default value. 
     *    
     * @see #getIntValues(String) 
     */
      public int[] getIntValues(String key, int[] defaultValue);


    //---------------------------------  MISC.  ------------------------------

    /**
     * Returns the parent of this Stored Information topic.
     * 
     * @return the parent of this Stored Information topic
     */
    public LxiStoredInfoTopic getParent();

    /**
     * Returns the root of this Stored Information topic
     * 
     * @return the root of this Stored Information topic
     */
    public LxiStoredInfoTopic getRoot();   
}
