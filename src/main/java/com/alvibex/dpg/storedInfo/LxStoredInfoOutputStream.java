package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.utility.LxHashtable;

import java.io.IOException;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * A Stored Information, output-only topic abstraction built on top of a basic
 * output stream.	
 * <p>
 * This data source is not useful for reading from but is useful for creation
 * of other stored information data sources.
 * 
 */

final class LxStoredInfoOutputStream implements LxiStoredInfoWriter,
                                                LxiStoredInfoUtilityConstants
{
   /** The actual data this memory data source is wrapping. */
   private Hashtable m_data;

   // human-readable error messages
   
   private final static String UNSUPPORTED_OPERATION = 
      "Unsupported Operation";
   
   /**
    * Writes the collected values to the given output.
    */   
   void flush (ObjectOutput objOut) 
      throws IOException 
   {
      // The whole table is written as one object, which LxStoredInfoInputStream reads back in its
      // constructor.
      objOut.writeObject(m_data);
   }

    //------------------------------  VALUES  -------------------------------
    
    /** 
     * Deletes the value associated to the topic.
     * This is actually unsupported.
     * 
     * @exception IOException always
     */
    public void deleteValue(String key) 
       throws IOException
    {
        // This stream holds only a flat table of values, and deletion is reported as an
        // IOException as the source contract asks.
        throw new IOException(UNSUPPORTED_OPERATION);
    }

    /** 
     * Sets the <code>int</code> value associated to the topic.
     * 
     * @param newValue the new value to be associated to the topic
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getIntValue()
    */
    public void setValue(int newValue)
    {
        // Stored boxed because Hashtable holds objects only; the reader casts it back to Integer.
        m_data.put(INT_KEY, new Integer(newValue));
    }
    
   /** 
    * Sets the <code>String</code> value associated to the topic.
    * 
    * @param newValue the new value to be associated to the topic
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getStringValue()
    */
    public void setValue(String newValue)
    {
        // A null is stored as the NULL marker, because Hashtable rejects null values and the
        // reader uses absence to mean missing.
        m_data.put(STRING_KEY, wrapNull(newValue));
    }
    
   /** 
    * Sets the <code>LxiExternalizable</code> value associated to 
    * the topic.
    * 
    * @param newValue new value to be associated to this key.  It is up the
    *                 caller to deal with the references stored in the returned
    *                 object.  <code>null</code> is acceptable and will be
    *                 stored as a "null" value.
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValue
    */
   public void setValue(LxiExternalizable newValue) 
   {      
      m_data.put(EXTERNALIZABLE_KEY, wrapNull(newValue));
   }
   
   /** 
    * Sets the <code>LxiExternalizable[]</code> value associated to 
    * the topic.
    * 
    * @param newValue new value to be associated to this key.  It is up the
    *                 caller to deal with the references stored in the returned
    *                 object.  <code>null</code> is acceptable and will be
    *                 stored as a "null" value.
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValues
    */
   public void setValue(LxiExternalizable[] newValue) 
   {      
      m_data.put(EXTERNALIZABLES_KEY, wrapNull(newValue));
   }
      

    //------------------------------  TOPICS  -------------------------------

 
    /** 
     * Sets the <code>String[]</code> value associated to a topic.
     * 
     * @param newValue new String value to be associated to this key.  It is
     *                 up the caller to deal with the references stored in the 
     *                 returned object.  <code>null</code> is acceptable and 
     *                 will be stored as a "null" value.              
     * @param key topic key used to qualify which value is being written.
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getStringValues
     */
    public void setValue(String key, String[] newValue)
    {
        // String[] is an Object[], so this uses the array overload of wrapNull, which also wraps
        // each element.
        m_data.put(key, wrapNull(newValue));
    }
    
    /** 
    * Sets the <code>Class</code> value associated to a topic.
    * 
    * @param newValue  new Class value to be associated to this key.  It is
    *                 up the caller to deal with the references stored in the 
    *                 returned object.  <code>null</code> is acceptable and 
    *                 will be stored as a "null" value.
    * @param key topic key used to qualify which value is being written.
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getClassValue
    */
    public void setValue(String key, Class newValue)
    {
        // A Class is handled by the single-object overload, since Class is Serializable.
        m_data.put(key, wrapNull(newValue));
    }
    
    /** 
     * Sets the <code>Class[]</code> value associated to a topic.
     * 
     * @param newValue new Class values to be associated to this key.  It is
     *                 up the caller to deal with the references stored in the 
     *                 returned object.  <code>null</code> is acceptable and 
     *                 will be stored as a "null" value.              
     * @param key topic key used to qualify which value is being written.
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getClassValues
     */
     public void setValue(String key, Class[] newValue)
     {
         m_data.put(key, wrapNull(newValue));
     }
   
   /** 
    * Sets an <code>LxiExternalizable</code> value associated to a topic.
    * 
    * @param key topic key used to qualify which value is being written.
    * @param newValue new topic value.  It is up the caller to deal with the 
    *                 references stored in the returned object.  
    *                 <code>null</code> is acceptable and will be stored as a 
    *                 "null" value.
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValue
    */
   public void setValue(String key, LxiExternalizable newValue)
   {
      m_data.put(key, wrapNull(newValue));
   }
   
   /** 
    * Sets the <code>LxiExternalizable</code> array value associated to 
    * a topic.
    * 
    * @param key topic key used to qualify which value is being written.
    * @param newValue new topic values.  It is up the caller to deal with the 
    *                 references stored in the returned object.  
    *                 <code>null</code> is acceptable and will be stored as a 
    *                 "null" value.
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValues
    */
   public void setValue(String key, LxiExternalizable[] newValue)
   {
      m_data.put(key, wrapNull(newValue));
   }  
   
   /** 
    * Sets the <code>String</code> value associated to the topic specified
    * by key.
    * 
    * @param key topic key used to qualify which value is being written
    * @param newValue the new String value to be associated to the topic
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getStringValue(String)
    */
   public void setValue(String key, String newValue)
   {
      m_data.put(key, wrapNull(newValue));
   }

 
   /** 
    * Sets a specific <code>int</code> value to a specific topic.
    * 
    * @param key topic key used to qualify which value is being written.
    * @param newValue new value to be associated to this key
    * 
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getIntValue(String)
    */
   public void setValue(String key, int newValue)
   {
      // An int has no null, so it is boxed directly without wrapping.
      m_data.put(key, new Integer(newValue));
   }
   
    /** 
     * Sets the <code>int[]</code> value associated to a given key.
     * An existing <code>int[]</code> associated to the key is replaced.
     * 
     * @param key topic key used to qualify which value is being written
     * @param newValue array of new int values to be associated to the key
     * 
     * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getIntValues(String)
     */
    public void setValue(String key, int[] newValue)
    {
       // An int[] is not an Object[], so the single-object overload stores it whole and its
       // elements are not wrapped.
       m_data.put(key, wrapNull(newValue));
    }

    //---------------------------------  MISC.  ------------------------------

    /**
     * Not supported by this topic.
     * 
     * @return never returns
     * 
     * @exception RuntimeException always
     */
    public LxiStoredInfoTopic getParent()
    {
        throw new RuntimeException(UNSUPPORTED_OPERATION);
    }

    /**
     * Not supported by this topic.
     * 
     * @return never returns
     * 
     * @exception RuntimeException always
     */
    public LxiStoredInfoTopic getRoot()
    {
        throw new RuntimeException(UNSUPPORTED_OPERATION);
    }
     
    /**
     * Returns the wrapped value, or <code>NULL</code> if a  <code>null</code>
     * was passed in.
     * 
     * @param value value to wrap
     * 
     * @return wrapped value.
     */
    private Object wrapNull (Object value) 
    {
        if (value == null)
        {
            // The marker lets a stored null be told apart from a missing key when reading.
            value = NULL;
        }
        else
        {
            // Values that are not Serializable cause a ClassCastException here instead of later,
            // when the table is written.
            value = (Serializable) value;
        }
        
        return value;
    }

   /**
    * Returns a copy of the array with each element wrapped, or 
    * <code>NULL</code> if a <code>null</code> was passed in.
    * 
    * @param value value to wrap
    * 
    * @return wrapped value.
    */
   private Object wrapNull (Object[] value) 
   {
      Object result;

      if (value == null)
      {
         result = NULL;
      }
      else
      {
         // Works on a clone so the caller's array is not changed. The cast requires a
         // Serializable[] runtime type, and every array type listed above meets it.
         Object[] array = (Serializable[]) value.clone();     
           
         for (int i = 0; i < array.length; i++)
         {
            // Null elements stay null, as a typed array cannot hold the NULL marker; the read
            // keeps them null.
            if (array[i] != null)
               array[i] = wrapNull(array[i]);
         }

         result = array;
      }
      
      return result;
   }
   
   /**
    * Constructor.
    */  
   LxStoredInfoOutputStream()
   {
      // The table starts empty; values exist only after setValue calls, and flush writes whatever
      // is present.
      m_data = new LxHashtable(5);         
   } 
}
