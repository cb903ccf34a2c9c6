package com.alvibex.dpg.nativex;

import com.alvibex.dpg.fnd.LxNowriteException;

/**
  * Represents a key in the Windows registry.
  * Keys are opened read-only; write access is requested on demand
  * before a value or subkey is modified, and an LxNowriteException
  * is thrown if it cannot be obtained.
  */

public class LxRegKey
{
   // private static data
	static {
		System.loadLibrary("LxNative");
	}

   /**
    * Every field stays at its default until open or create succeeds, and close clears them again.
    */
   private LxRegistry m_registry = null;
   private LxRegKey m_parentKey = null;
   /**
    * Read by the native open and create calls as the parent handle; this class never assigns it in
    * Java.
    */
   private int    m_keyHandle;
   private String m_keyName = null;
   private boolean m_writable = false;


   // private native methods
   native private String GetRegKeySeparator();    // gets the key path separator

   native private boolean  OpenRootKey(int rootKey, boolean readOnly);

   native private boolean  OpenSubKey(int keyHandle, String subkey, boolean readOnly);

   native private boolean  CreateRegKey(int keyHandle, String subkey);

   native private boolean  CloseRegKey();

   native private boolean  DeleteRegKey(String subkey);

   native private boolean  DeleteRegValue(String name);

   native private boolean  IsRegValueInt(String name);

   native private boolean  IsRegValueStr(String name);

   native private Integer  GetRegValueInt(String name);

   native private String  GetRegValueStr(String name);

   native private boolean SetRegValueInt(String name, int value);

   native private boolean SetRegValueStr(String name, String value);

   native private String GetLastErrorMsg();
   
   
   // package-private constructor: instances are obtained through LxRegistry
   //  or the subkey methods of this class.
   LxRegKey() { }

   /**
    * Try to open a read-only subkey of this registry key.
    * @param key the name of the subkey to open.
    * @return the LxRegKey object for the subkey or <b>null</b> if the subkey could not be opened.
    */
   public LxRegKey getSubkey(String key) {
      // try to open the specified key as a sub key of this one.
      LxRegKey subkey = new LxRegKey();
      
      // A failed open returns null; the new, unopened object is then dropped and its finalizer
      // still calls close.
      if (subkey.open(this, key)) 
    	 return subkey;
      else 
         return null;
   }


   /**
    * Try to create a subkey of this registry key.
    * @param key name of the subkey to create.
    * @return the LxRegKey object for the created subkey.
    * @throws LxNowriteException if this registry key does not exist
    *         or if the client does not have enough rights to create the subkey.
    */
   public LxRegKey createSubkey(String key) throws LxNowriteException {
      // try to create a writable subkey with the given name.
      LxRegKey regKey = new LxRegKey();
      if (regKey.create(this, key))  
    	 return regKey;
      
      // The message comes from GetLastErrorMsg on this parent key, not on the key that failed.
      throw new LxNowriteException("createSubkey: " + GetLastErrorMsg());
   }
   
   
   /**
    * Delete a subkey of this registry key.
    * @param subKey name of the registry key to delete
    * @return <b>true</b> if the key was deleted, <b>false</b> if it was not deleted.
    * @throws LxNowriteException if the key for the current instance is not writable.
    */
   public boolean deleteSubkey(String subKey) throws LxNowriteException {
      // Can reopen this key for writing before the delete, so the key stays writable afterwards.
      checkForWriteAccess();
      // try to delete the key (this can only succeed if the registry key is writable!) 
      return DeleteRegKey(subKey);
   }


   /**
    * Delete a value from the registry key.
    * @param name name of the registry value to be deleted.
    * @return <b>true</b> if the value was found and deleted. <b>false</b> if no such value
    *         was found or the value could not be deleted.
    * @throws LxNowriteException if this registry key is not opened for writing and the write access cannot be obtained.
 
    * @see com.alvibex.dpg.nativex.LxRegKey#deleteSubkey(java.lang.String)
    */
   public boolean deleteValue(String name) throws LxNowriteException {
      checkForWriteAccess();
	  return DeleteRegValue(name);
   }


   /**
    * Check if a named value exists and if its data field is a string.
    * @param valueName name of the value.
    * @return <b>true</b> if the named value exists and its data field is a string. <b>false</b> otherwise.
    */
   public boolean IsValueString(String valueName) {
      return IsRegValueStr(valueName);
   }


   /**
    * Get the string value of a registry value.
    * @param valueName name of the registry value.
    * @return the string value of the named registry value or <b>null</b> if the value does not exist
    *         or is not a string value.
    */
   public String getString(String valueName) {
      return GetRegValueStr(valueName);
   }


   /**
    * Like getString() but returns a defaultValue if the registry value could not be read.
    * @param valueName name of the registry value.
    * @return the string value of the registry value or the default value if the
    *         value could not be read.
    */
   public String getString(String valueName, String defaultValue) {
      String returnValue = getString(valueName);
      if (returnValue != null) {
         return returnValue;
      } else {
         return defaultValue;
      }
   }


   /**
    * Try to set the string value of a registry value.
    * @param valueName name of the registry value.
    * @param stringValue string value to set.
    * @return <b>true</b> if the value was changed or <b>false</b> if the value could not be set.
    * @throws LxNowriteException if this registry key does not have write access.
    */
   public boolean setString(String valueName, String stringValue) 
                       throws LxNowriteException {
      checkForWriteAccess();
      return SetRegValueStr(valueName, stringValue);
   }


   /**
    * Check if a named value exists and if its data field is a integer.
    * @param valueName name of the value.
    * @return <b>true</b> if the named value exists and its data field is a integer. <b>false</b> otherwise.
    */
   public boolean IsValueInteger(String valueName) {
      return IsRegValueInt(valueName);
   }


   /**
    * Get the integer value of a registry value.
    * @param valueName name of the registry value.
    * @return the integer value of the named registry value or <b>null</b> if the value does not exist
    *         or is not an integer value.
    */
   public Integer getInteger(String valueName) {
      // returns null if the value could not be read
      return GetRegValueInt(valueName);
   }


   /**
    * Getter method the value of a registry value.
    * @param valueName name of the registry value.
    * @param defaultValue the default value to return if the value cannot be read.
    * @return the integer value of the registry value or the default value if it could not be read.
    */
   public Integer getInteger(String valueName, int defaultValue) {
      Integer returnValue = getInteger(valueName);
      if (returnValue != null) {
         return returnValue;
      } else {
         // Boxes the default value, so callers always get a non-null Integer.
         return new Integer(defaultValue);
      }
   }


   /**
    * Try to set the integer value of a registry value.
    * @param valueName name of the registry value.
    * @param integerValue the new value for the registry value.
    * @return <b>true</b> if the value could be written to the key, <b>false</b> otherwise.
    * @throws LxNowriteException if this registry key does not have write access.
    */
   public boolean setInteger(String valueName, int integerValue) 
                     throws LxNowriteException {
      checkForWriteAccess();
      return SetRegValueInt(valueName, integerValue);
   }
 

   /**
    * Get the registry instance of this registry key.
	* @return LxRegistry object of this registry key.
	*/
   public LxRegistry getRegistry() {
      return m_registry;
      }


   /**
    * returns the name of this registry key.
    *
    * For a root registry key this is "" (empty string).
    * For a registry key below the root level, this is the path of the key
    *   names joined by the registry key separator.
    */
   public String getName() {
      // Stops joining at a parent with an empty name, so the root's "" never adds a leading
      // separator: for example "A" under root and "B" under "A" give "A" + separator + "B".
      if (null == m_parentKey  ||  m_parentKey.m_keyName.equals(""))
         return m_keyName;
      else
         return m_parentKey.getName() + GetRegKeySeparator() + m_keyName;
   }


   public String toString() {
	   // Throws NullPointerException once the key is closed, because close sets m_registry to
	   // null.
	   return m_registry.toString() + "=>" + getName() + "[" + m_keyHandle + "], writable=" + m_writable;
   }



   /**
    * Class finalizer for LxRegKey classes. Closes the registry key.
    * @throws Throwable
    */
   protected void finalize() throws Throwable {
      close();
      super.finalize();
   }


   // private methods
   // open the registry key as a subkey of the parent.
   boolean open(LxRegKey parent, String subKey) {

	      // try to open the subkey with read-only access.
       boolean openSubKey = OpenSubKey(parent.m_keyHandle, subKey, true);
	   if (openSubKey) {
		   m_registry = parent.m_registry;
		   m_parentKey = parent;
		   m_keyName = subKey;
		   // set opened access rights to read-only
		   m_writable = false;
	   }      
	   return openSubKey;
   }


   // open the registry key as a root registry key
   boolean open(LxRegistry regist, int rootKey) {

       // try to open the root key with read-only access.
       boolean openSubKey = OpenRootKey(rootKey, true);
	   if (openSubKey) {
		   m_registry = regist;
		   // Refers to itself so that getName and checkForWriteAccess never find a null parent.
		   m_parentKey = this;        // the root key has no parent, so it refers to itself
	       m_keyName = "";
		   // set opened access rights to read-only
		   m_writable = false;
	   }      
	   return openSubKey;
   }


   // create a writable subkey of this registry key.
   boolean create(LxRegKey parent, String subKey) throws LxNowriteException {
      // The parent must be writable, or obtain write access, before a subkey can be created
      // beneath it.
      parent.checkForWriteAccess();
      boolean createSubKey = CreateRegKey(parent.m_keyHandle, subKey);	  
	  if (createSubKey) {
		  m_registry = parent.m_registry;
		  m_parentKey = parent;
		  m_keyName = subKey;
		  // set opened access rights to writable
		  m_writable = true;
	  }

	  return createSubKey;
   }


   /**
    * Close the registry key handle.
    * @return <b>true</b> if the key was closed, <b>false</b> otherwise.
    */
   boolean close() {
	   boolean closeRegKey = CloseRegKey();
	   // Fields are cleared only when the native close succeeds; otherwise the key keeps its
	   // state.
	   if (closeRegKey) {
	   	   m_registry = null;
		   m_parentKey = null;
		   // Set key name to null if it was closed
		   m_keyName = null;
		   // set opened access rights to readonly
		   m_writable = false;
	   }
	   return closeRegKey;
   }


   /**
    * Reopen the key for writing if it was only opened for read access.
    * @throws LxNowriteException if the write access could not be obtained for the registry.
    */
   private synchronized void checkForWriteAccess() throws LxNowriteException {
	   // Synchronized so that two writers do not both reopen the key; once the key is writable
	   // this returns at once.
	   if (m_writable)  return;
	   // try to reopen the key with write access
	   if (OpenSubKey(m_parentKey.m_keyHandle, m_keyName, false)) {
		   m_writable = true;
	   } else { 
		   throw new LxNowriteException("Unable to write to registry key " + m_keyName);
	   }
   }
}
