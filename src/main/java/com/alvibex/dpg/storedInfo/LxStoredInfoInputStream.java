package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxHashtable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * A Stored Information, input-only topic abstraction built on top of a basic
 * input stream.	
 * 
 */

final class LxStoredInfoInputStream implements LxiStoredInfoReader, 
                                               LxiStoredInfoUtilityConstants 
{
   // human-readable error messages
   
   private final static String UNSUPPORTED_OPERATION = 
      "Unsupported Operation";
      
   /** The actual data this memory data source is wrapping. */
   private final Hashtable m_data;
   
    //-----------------------------  SINGLE VALUE  -----------------------------

    /**
     * Returns a <code>String</code> associated to the Stored Information topic 
     * or a <code>null</code> reference if a <code>null</code> value was
     * stored.
     * 
     * @return value associated to the Stored Information topic.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found
     */
    public final String getStringValue() throws LxMissingConfigurationException
    {
        // Single-value getters read the entry under a reserved key constant, so they cannot
        // collide with an ordinary caller key that differs from those constants.
        return (String) unwrapNull(m_data.get(STRING_KEY));
    }

    /** 
     * Returns a <code>String</code> associated to a given key or a 
     * <code>null</code> reference if a <code>null</code> value was stored.
     * 
     * @param key key of the requested value
     * 
     * @return value associated to the key.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found
     */
    public final String getStringValue(String key) 
       throws LxMissingConfigurationException
    {
        // A missing key and a stored null are told apart here: no entry throws
        // LxMissingConfigurationException, while the stored NULL marker comes back as null.
        return (String) unwrapNull(m_data.get(key));
    }
    
    /** 
     * Returns a <code>String</code> associated to a given key or a default 
     * value if the value associated to the key could not be obtained.
     * An <code>INFO</code> message is written to the log if the 
     * default is used.
     * 
     * @param key          key of the requested value
     * @param defaultValue value to return if the real value can't
     *                     be obtained
     * 
     * @return value associated to the key or default if the value could not 
     *                be obtained
     *    
     * @see #getStringValue(String key)
     */
    public final String getStringValue(String key, String defaultValue)
    {
        // Starts at null so that a failed lookup and a stored null both fall through to the
        // default below.
        String value=null;
        
        try
        {
            // Any exception is caught, not only the missing-entry one, so a ClassCastException
            // from a value of another type also yields the default.
            value = getStringValue(key);
        }
        catch( Exception e )
        {
            // write a log indication that the default is used.
            String logMsg;
            
            logMsg = "INFO: Unable to get value for key = " + key + 
                     ", continuing with default value of ";   
                     
            // The default is shown as the text "null" when it is null, so the log line always
            // states what was used.
            logMsg += ( defaultValue != null )? defaultValue : "null";
                     
            LxLogMgr.log(logMsg,
                         "LxExternalizableUtility.LxStoredInfoInputStream.getStringValue()");   
        }
        
        // A stored null also yields the default, but only the missing or failed cases are logged.
        return (value != null ? value : defaultValue);
    }

    /**
     * Returns a <code>String[]</code> associated to a given key or a 
     * <code>null</code> reference if a <code>null</code> value was stored.
     * 
     * @param key key of the requested value
     * 
     * @return value associated to the key.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found
     */
    public final String[] getStringValues(String key) 
       throws LxMissingConfigurationException
    {
        // The array elements are unwrapped in place, so each call rewrites the array held in
        // m_data; a second read sees elements already converted.
        return (String[]) unwrapNullArray(m_data.get(key));
    }
    
    /** 
     * Returns a <code>String[]</code> associated to a given key or a default 
     * value if the value associated to the key could not be obtained.
     * An <code>INFO</code> message is written to the log if the 
     * default is used.
     * 
     * @param key          key of the requested value
     * @param defaultValue value to return if the real value can't
     *                     be obtained
     * 
     * @return value associated to the key or default if the value could not 
     *                be obtained
     *    
     * @see #getStringValues(String key)
     */
    public final String[] getStringValues(String key, String[] defaultValue)
    {
        String[] value=null;
        
        try
        {
            // Exceptions from the cast of a non-String[] array are caught here as well and turn
            // into the default.
            value = getStringValues(key);
        }
        catch( Exception e )
        {
            // write a log indication that the default is used.
            String logMsg;
            
            logMsg = "INFO: Unable to get value for key = " + key + 
                     ", continuing with default values";   
                     
            LxLogMgr.log(logMsg,
                         "LxExternalizableUtility.LxStoredInfoInputStream.getStringValues()");   
        }
        
        // A stored null array is replaced by the default without a log entry.
        return (value != null ? value : defaultValue);
    }

    /**
     * Returns a <code>Class</code> associated to a given key or a 
     * <code>null</code> reference if a <code>null</code> value was stored.
     * 
     * @param key key of the requested value
     * 
     * @return value associated to the Stored Information topic.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found.
     */
    public final Class getClassValue(String key) 
       throws LxMissingConfigurationException
    {
        // The cast fails with ClassCastException if another type is stored under the key; only the
        // defaulting overload absorbs it.
        return (Class)unwrapNull(m_data.get(key));
    }

    /** 
     * Returns a <code>Class</code> associated to a given key or a default 
     * value if the value associated to the key could not be obtained.
     * An <code>INFO</code> message is written to the log if the 
     * default is used.
     * 
     * @param key          key of the requested value
     * @param defaultValue value to return if the real value can't
     *                     be obtained
     * 
     * @return value associated to the key or default if the value could not 
     *                be obtained
     *    
     * @see #getClassValue(String key)
     */
    public final Class getClassValue(String key, Class defaultValue)
    {
        Class value=null;
        
        try
        {
            value = getClassValue(key);
        }
        catch( Exception e )
        {
            // write a log indication that the default is used.
            String logMsg;
            
            logMsg = "INFO: Unable to get value for key = " + key + 
                     ", continuing with default value of ";
                     
            // toString() is called only when the default is non-null, so a null default cannot
            // throw while the message is built.
            logMsg += ( defaultValue != null )? defaultValue.toString () : "null";
                     
            LxLogMgr.log(logMsg,
                         "LxExternalizableUtility.LxStoredInfoInputStream.getClassValue()");   
        }

        
        // Same rule as the other defaulting getters: a stored null and a failed read both give the
        // default.
        return (value != null ? value : defaultValue);
    }
     
    /**
     * Returns an array of <code>Class</code> values associated to a given key 
     * or a <code>null</code> reference if a <code>null</code> value was 
     * stored.
     * 
     * @param key key of the requested values
     * 
     * @return values associated to the Stored Information topic.
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found.
     */
    public final Class[] getClassValues(String key) 
       throws LxMissingConfigurationException
    {
        // The cast works only when the stored array's runtime type is Class[]; an Object[] of
        // Class elements would not cast.
        return (Class[]) unwrapNullArray(m_data.get(key));
    }

    /** 
     * Returns an array of <code>Class</code> values associated to a given 
     * key or a default value if the value associated to the key could not be
     * obtained.
     * An <code>INFO</code> message is written to the log if the 
     * default is used.
     * 
     * @param key          key of the requested values
     * @param defaultValue values to return if the real values can't
     *                     be obtained
     * 
     * @return values associated to the key or default if the value could not 
     *                be obtained
     *    
     * @see #getClassValues(String key)
     */
    public final Class[] getClassValues(String key, Class[] defaultValue)
    {
        Class[] value=null;
        
        try
        {
            value = getClassValues(key);
        }
        catch( Exception e )
        {
            // write a log indication that the default is used.
            String logMsg;
            
            logMsg = "INFO: Unable to get value for key = " + key + 
                     ", continuing with default values";
                     
            LxLogMgr.log(logMsg,
                         "LxExternalizableUtility.LxStoredInfoInputStream.getClassValues()");   
        }
        
        return (value != null ? value : defaultValue);
    }
     
   /** 
    * Returns an <code>LxiExternalizable</code> object associated to 
    * the Stored Information topic.  If a <code>null</code> value was stored,
    * a <code>null</code> reference is returned.
    * 
    * @return value associated to the Stored Information topic.
    *     
    * @exception LxMissingConfigurationException is thrown if no value is
    *            associated to this topic.
    * @see com.alvibex.dpg.storedInfo.LxiExternalizable
    * @see com.alvibex.dpg.storedInfo.LxNullReference
    */
   public final LxiExternalizable getValue() 
      throws LxMissingConfigurationException
   {
      // Reads the reserved topic-level key, matching setValue(LxiExternalizable) in the output
      // stream.
      return (LxiExternalizable) unwrapNull(m_data.get(EXTERNALIZABLE_KEY));
   }
   
   /** 
    * Returns an array of <code>LxiExternalizable</code> objects associated to 
    * the Stored Information topic.  If a <code>null</code> value was stored,
    * a <code>null</code> reference is returned.
    * 
    * @return values associated to the Stored Information topic.
    *     
    * @exception LxMissingConfigurationException is thrown if no values are
    *            associated to this topic.
    * @see com.alvibex.dpg.storedInfo.LxiExternalizable
    * @see com.alvibex.dpg.storedInfo.LxNullReference
    */
   public final LxiExternalizable[] getValues()
      throws LxMissingConfigurationException
   {
      // Reads the reserved array key, matching setValue(LxiExternalizable[]) in the output stream.
      return (LxiExternalizable[]) unwrapNullArray(m_data.get(EXTERNALIZABLES_KEY));
   }
   
   /** 
    * Return an externalizable associated to a key.
    * 
    * @param key       The key of the desired value.
    *                  
    * @return Externalizable value associated to <code>key</code>.
    * 
    * @exception ClassCastException is thrown if the value of the requested
    *            key does not implement <code>LxiExternalizable</code>.
    * @exception LxMissingConfigurationException is thrown if there is no 
    *			 entry associated to <code>key</code>.
    * 
    * @see com.alvibex.dpg.storedInfo.LxiExternalizable
    * @see com.alvibex.dpg.storedInfo.LxNullReference
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValue
    */  
   public LxiExternalizable getValue(String key) 
      throws LxMissingConfigurationException
   {
      // Any stored type that does not implement LxiExternalizable causes a ClassCastException,
      // which is not declared and reaches the caller.
      return (LxiExternalizable) unwrapNull(m_data.get(key));
   } 

   /** 
    * Return an externalizable associated to a key or <code>defaultValue</code>
    * if the value associated to the key could not be obtained.
    * An <code>INFO</code> message is written to the log if the 
    * default is used.
    * 
    * 
    * @param key       The key of the desired value.
    * @param defaultValue value to return if the real value can't be obtained
    * 
    * @return Externalizable value associated to <code>key</code> or the 
    *         <code>defaultValue</code> if the actual value can't be obtained.
    * 
    * @see #getValue(String key)    
    * @see com.alvibex.dpg.storedInfo.LxiExternalizable
    * @see com.alvibex.dpg.storedInfo.LxNullReference
    */  
   public final LxiExternalizable getValue(String key, 
                                           LxiExternalizable defaultValue)
   {
      LxiExternalizable value=null;
        
      try
      {
         // Both a missing entry and a ClassCastException end up here and give the default.
         value = getValue(key);
      }
      catch( Exception e )
      {
         // write a log indication that the default is used.
         String logMsg;
            
         logMsg = "INFO: Unable to get value for key = " + key + 
                  ", continuing with default value";
                     
         LxLogMgr.log(logMsg,
                      "LxExternalizableUtility.LxStoredInfoInputStream.getValue()");   
      }
        
      return (value != null ? value : defaultValue);                                    
   }

   /** 
    * Return an externalizable array associated to a key.
    * 
    * @param key       The key of the desired value.
    * 
    * @return Externalizable values associated to <code>key</code> or 
    *         <code>null</code> if a <code>null</code> value was stored.
    * 
    * @exception ClassCastException is thrown if the value of the requested
    *            key is not an <code>LxiExternalizable[]</code>.
    * @exception LxMissingConfigurationException is thrown if there is no 
    *			 entry associated to <code>key</code>.
    * 
    * @see com.alvibex.dpg.storedInfo.LxiExternalizable
    * @see com.alvibex.dpg.storedInfo.LxNullReference
    * @see com.alvibex.dpg.storedInfo.LxiStoredInfoReader#getValue    
    */  
   public final LxiExternalizable[] getValues(String key)
       throws LxMissingConfigurationException
   {
      // Elements are unwrapped in place before the cast, so a failed cast still leaves the array
      // changed.
      return (LxiExternalizable[]) unwrapNullArray(m_data.get(key));      
   }
   
   /** 
    * Return an externalizable array associated to a key or 
    * <code>defaultValue</code>
    * if the value associated to the key could not be obtained.
    * An <code>INFO</code> message is written to the log if the 
    * default is used.
    * 
    * 
    * @param key          the key of the desired value.
    * @param defaultValue values to return if the real values can't be obtained
    * 
    * @return Externalizable values associated to <code>key</code> or the 
    *         <code>defaultValue</code> if the actual values can't be obtained.
    * 
    * @see #getValues(String key)    
    * @see com.alvibex.dpg.storedInfo.LxiExternalizable
    * @see com.alvibex.dpg.storedInfo.LxNullReference
    */  
   public final LxiExternalizable[] getValues(String key, 
                                              LxiExternalizable[] defaultValue)
   {
      LxiExternalizable[] values=null;
        
      try
      {
         values = getValues(key);
      }
      catch( Exception e )
      {
         // write a log indication that the default is used.
         String logMsg;
            
         logMsg = "INFO: Unable to get values for key = " + key + 
                  ", continuing with default values";
                     
         LxLogMgr.log(logMsg,
                      "LxExternalizableUtility.LxStoredInfoInputStream.getValues()");   
      }
        
      // A stored null array and a failed read both return the default.
      return (values != null ? values : defaultValue);                                    
   }

    //------------------------------  TOPICS  -----------------------------
    
    /**
     * Returns an <code>int</code> value associated to the Stored Information 
     * topic.
     * 
     * @return int value associated to the Stored Information topic
     * 
     *    
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found
     */
    public final int getIntValue()
       throws LxMissingConfigurationException
    {
        // The value must have been stored as an Integer; int values are written boxed by the
        // output stream.
        return ((Integer)unwrapNull(m_data.get(INT_KEY))).intValue();
    }

    /**
     * Returns an <code>int</code> value associated to a given key.
     * 
     * @param key key of the requested value
     * 
     * @return int value associated to the key
     * 
     * @exception LxMissingConfigurationException is thrown if the value 
     *            associated to the key is not found
     */
    public final int getIntValue(String key)
       throws LxMissingConfigurationException
    {
        // A value of another type stored under the key causes a ClassCastException.
        return ((Integer)unwrapNull(m_data.get(key))).intValue();
    }

    /** 
     * Returns an <code>int</code> value associated to a given key or a default 
     * value if the value associated to the key could not be obtained.
     * An <code>INFO</code> message is written to the log if the 
     * default is used.
     * 
     * @param key          key of the requested value
     * @param defaultValue value to return if the real value can't
     *                     be obtained
     * 
     * @return value associated to the key or default if the value could not 
     *                be obtained
     *    
     * @see #getIntValue(String key)
     */
     public final int getIntValue(String key, int defaultValue)
     {
         // Starts at the default because a primitive has no null; the value is overwritten only
         // when the read succeeds.
         int value=defaultValue;
            
         try
         {
             // Any exception, including a type mismatch, keeps the default.
             value = getIntValue(key);
         }
         catch( Exception e )
         {
             // write a log indication that the default is used.
             String logMsg;
                
             logMsg = "INFO: Unable to get value for key = " + key + 
                      ", continuing with default value of ";   
            
             logMsg += defaultValue;
                         
              LxLogMgr.log(logMsg,
                     "LxExternalizableUtility.LxStoredInfoInputStream.getIntValue()");   
          }
            
          return value;  
     }

     /**
      * Returns an array of <code>int</code> values associated to a given key
      * or a <code>null</code> reference if a <code>null</code> value was 
      * stored.
      * 
      * @param key key of the requested values
      * 
      * @return array of int values associated to the key
      * 
      *    
      * @exception LxMissingConfigurationException is thrown if the value 
      *            associated to the key is not found
      */
     public int[] getIntValues(String key) 
        throws LxMissingConfigurationException
     {
         // An int[] is not an Object[], so it is stored whole by the single-object wrapNull and
         // unwrapped here with unwrapNull instead of unwrapNullArray.
         return (int[]) unwrapNull(m_data.get(key));
     }

     /** 
      * Returns an array of <code>int</code> values associated to a given key 
      * or a default value if the value associated to the key could not be 
      * obtained. An <code>INFO</code> message is written to the log if the 
      * default is used.
      * 
      * @param key          key of the requested value
      * @param defaultValue value to return if the real value can't
      *                     be obtained
      * 
      * @return value associated to the key or default if the value could not 
      *                be obtained
      *    
      * @see #getIntValues(String key)
      */
      public final int[] getIntValues(String key, int[] defaultValue)
      {
         int[] values=null;
            
         try
         {
            // Failures, including a stored array of another type, fall back to the default below.
            values = getIntValues(key);
         }
         catch( Exception e )
         {
            // write a log indication that the default is used.
            String logMsg;
                
            logMsg = "INFO: Unable to get values for key = " + key + 
                     ", continuing with default values";   
                         
            LxLogMgr.log(logMsg,
                         "LxExternalizableUtility.LxStoredInfoInputStream.getIntValues()");   
         }
            
         return (values != null ? values : defaultValue);  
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
       // This stream is a flat table with no topic hierarchy, so it has no parent.
       throw new RuntimeException (UNSUPPORTED_OPERATION);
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
       // It has no root for the same reason.
       throw new RuntimeException (UNSUPPORTED_OPERATION);
    }


    /**
     * Unwraps a possible <code>LxNullReference</code>.
     * 
     * @param value value to check for null reference
     * 
     * @return the value, or <code>null</code> if <code>value</code> is the
     *         null reference wrapper.
     *         
     * @exception LxMissingConfigurationException if <code>value</code> is
     *            <code>null</code>, i.e. no entry was stored.
     */    
    private Object unwrapNull (Object value) 
       throws LxMissingConfigurationException 
    {
      // A null from the table means the key was never written; stored nulls are always held as the
      // NULL marker.
      if (value == null)
      {
         throw new LxMissingConfigurationException();
      }
      else if (NULL.equals(value))
      {
         value = null;
      }
      else
      {
         // The cast fails with ClassCastException if the stored value is not Serializable.
         value = (Serializable) value;
      }
      
      return value;
    }

   /**
    * Unwraps possible <code>LxNullReference</code> values embedded in an 
    * array, in place.
    * 
    * @param value value to check for null reference
    * 
    * @return the array with its elements unwrapped, or <code>null</code> if
    *         <code>value</code> is the null reference wrapper.
    *         
    * @exception LxMissingConfigurationException if <code>value</code> is
    *            <code>null</code>, i.e. no entry was stored.
    */    
   private Object unwrapNullArray (Object value) 
      throws LxMissingConfigurationException
   {
    
      if (value == null)
      {
         throw new LxMissingConfigurationException();
      }
      else if (NULL.equals(value))
      {
         value = null;
      }
      else
      {
         // Needs an Object[]; a primitive array stored under the key causes a ClassCastException.
         Object[] array = (Object[]) value;        
         for (int i = 0; i < array.length; i++)
         {
            // Each element was wrapped on write, so each is unwrapped here; a null element stays
            // null.
            if (array[i] != null)
               array[i] = unwrapNull(array[i]);
         }
      
         value = array;
      }
      
      return value;
   }

   //------------------------------  INTERNAL  -------------------------------

   /**
    * Constructor.
    */  
   LxStoredInfoInputStream(ObjectInput objIn) 
      throws IOException, ClassNotFoundException
   {
    // The whole table is read at once in the constructor; later getters only look it up and never
    // touch the stream.
    m_data = (LxHashtable) objIn.readObject();
   }
}
