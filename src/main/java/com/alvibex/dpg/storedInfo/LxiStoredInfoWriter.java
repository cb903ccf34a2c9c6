package com.alvibex.dpg.storedInfo;

import java.io.IOException;

/**
 * Provides write access to a write-only topic instance.
 * <p>
 * Provides a common model for the <code>java.io.ObjectOutput</code> interface.
 * 
 * @see java.io.ObjectOutput
 * 
 */
public interface LxiStoredInfoWriter 
{
    //-----------------------------  VALUES  -------------------------------

    /** 
     * Deletes the value associated to the Stored Information topic key.
     * 
     * @param key key identifying the elements to be deleted
     * 
     * @exception IOException if an exception occurs while deleting the value
     *            or the operation is not supported
     */
    public void deleteValue(String key) 
       throws IOException;

    /** 
    * Sets the <code>int</code> value associated to the topic.
    * 
    * @param newValue the new value to be associated to the topic
    * 
    * @exception IOException is unable to cache the 
    *                        new value in non-volatile memory
    */
    public void setValue(int newValue) 
       throws IOException;

    /** 
     * Sets the <code>String</code> value associated to the topic.
     * 
     * @param newValue the new value to be associated to the topic
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getStringValue()
     * @exception IOException is unable to cache the 
     *                        new value in non-volatile memory
     */
     public void setValue(String newValue)
        throws IOException;
        
   /** 
    * Sets the <code>LxiExternalizable</code> value associated to 
    * the topic.
    * 
    * @param newValue new value to be associated to this key.  It is up the
    *                 caller to deal with the references stored in the returned
    *                 object.  <code>null</code> is acceptable and will be
    *                 stored as a "null" value.
    * 
    * @exception IOException is unable to cache the 
    *                        new value in non-volatile memory
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValue
    */
   public void setValue(LxiExternalizable newValue)
      throws IOException;
   
   /** 
    * Sets the <code>LxiExternalizable[]</code> value associated to 
    * the topic.
    * 
    * @param newValue new value to be associated to this key.  It is up the
    *                 caller to deal with the references stored in the returned
    *                 object.  <code>null</code> is acceptable and will be
    *                 stored as a "null" value.
    * 
    * @exception IOException is unable to cache the 
    *                        new values in non-volatile memory
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValues
    */
   public void setValue(LxiExternalizable[] newValue) 
      throws IOException;
  
    //-------------------------------  TOPICS  -------------------------------
 
    /** 
     * Sets the <code>String[]</code> value associated to a given key.
     * An existing <code>String[]</code> associated to the key is replaced.
     * 
     * @param newValue array of new String values to be associated to the key
     * @param key key value used to index into the stream. 
     * 
     * @exception IOException is unable to cache the 
     *                        new value in non-volatile memory
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getStringValues
     */
    public void setValue(String key, String[] newValue) 
       throws IOException ;
    
    /** 
    * Sets the <code>Class</code> value associated to a key.
    * 
    * @param key key value used to index into the stream.
    * @param newValue  new Class value to be associated to this key
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getClassValue
    */
    public void setValue(String key, Class newValue)
      throws IOException;
    
    /** 
     * Sets the <code>Class[]</code> value associated to this key.
     * An existing <code>Class[]</code> associated to the key is replaced.
     * 
     * @param key key value used to index into the stream.
     * @param newValue  the new Class[] value to be associated to this key
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getClassValues
     */
     public void setValue(String key, Class[] newValue)
        throws IOException;

   /** 
    * Sets an <code>LxiExternalizable</code> value associated to a topic.
    * 
    * @param key key used to reference the topic
    * @param newValue new topic value.  It is up the caller to deal with the 
    *                 references stored in the returned object.  
    *                 <code>null</code> is acceptable and will be stored as a 
    *                 "null" value.
    * 
    * @exception IOException is unable to cache the 
    *                        new value in non-volatile memory
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValue
    */
   public void setValue(String key, LxiExternalizable newValue)
      throws IOException;
   
   /** 
    * Sets the <code>LxiExternalizable</code> array value associated to 
    * a topic.
    * 
    * @param key key used to reference the topic
    * @param newValue new topic values.  It is up the caller to deal with the 
    *                 references stored in the returned object.  
    *                 <code>null</code> is acceptable and will be stored as a 
    *                 "null" value.
    * 
    * @exception IOException is unable to cache the 
    *                        new values in non-volatile memory
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValues
    */
   public void setValue(String key, LxiExternalizable[] newValue)
      throws IOException;   
   
   /** 
    * Sets the <code>String</code> value associated to this key.
    * 
    * @param key key value used to index into the stream. 
    * @param newValue the new String value to be associated to this key
    * 
    * @exception IOException is unable to cache the 
    *                        new String value
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getStringValue(String)
    */
    public void setValue(String key, String newValue)
       throws IOException;
   
    /** 
    * Sets an <code>int</code> value associated to key.  
    * 
    * @param key key used to index into the stream
    * @param newValue new value to be associated to this key
    * 
    * @exception IOException is unable to cache the 
    *                        new int value
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getIntValue(String)
    */
    public void setValue(String key, int newValue)
       throws IOException;

    /** 
     * Sets the <code>int[]</code> value associated to this key.
     * An existing <code>int[]</code> associated to the key is replaced.
     * 
     * @param newValue array of new int values to be associated to the key
     * @param key key value used to index into the stream. 
     * 
     * @exception IOException is unable to cache the 
     *                        new int array value in non-volatile memory
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getIntValues(String)
     */
    public void setValue(String key, int[] newValue)
       throws IOException;

    //---------------------------------  MISC.  ------------------------------

    /**
     * Returns the parent of this Stored Information topic.
     * 
     * @return the parent of this Stored Information topic
     * 
     */
    public LxiStoredInfoTopic getParent();

    /**
     * Returns the root of this Stored Information topic
     * 
     * @return the root of this Stored Information topic
     */
    public LxiStoredInfoTopic getRoot();   
}
