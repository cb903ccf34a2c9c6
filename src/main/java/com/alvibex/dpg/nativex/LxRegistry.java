package com.alvibex.dpg.nativex;

import com.alvibex.dpg.fnd.LxNowriteException;

/**
 * Encapsulates access to the Windows Registry for the LiebMLTray
 * program.  Provides access to a user and a system registry root.
 */
public class LxRegistry
{
   // private static data
   private static final int  NO_REGISTRY         = 0x0;
   public static final int USER_REGISTRY        = 0x1;
   public static final int SYSTEM_REGISTRY      = 0x2;

   // private members
   private  int    m_rootKey         = NO_REGISTRY;
   
   /**
    * An LxRegKey instance for this registry object,
    * with the name "" (empty string).
    */
   private LxRegKey m_rootRegKey;
      
	   
   /**
    * @param rootKeyIndex the root key of this registry object.
    * @return <b>true</b> if the registry object  root key could be opened, <b>false</b> if not.
    */
   public boolean open(int rootKeyIndex) {
	  // Replaces any root key already open without closing it first.
	  m_rootRegKey = new LxRegKey();
      boolean openRootKey = m_rootRegKey.open(this, rootKeyIndex);
      // m_rootKey changes only on success, so a failed open leaves the registry in its previous
      // state.
      if (openRootKey)  {
      	m_rootKey = rootKeyIndex;
      }
      return openRootKey;
   }
   

   /**
    * Closes the current Registry connection.
    */
   public void close() { 
       // Does nothing if the registry was never opened or is already closed, so calling close
       // twice is allowed.
       if (NO_REGISTRY == m_rootKey)  return;
       m_rootRegKey.close();
	   m_rootRegKey = null;
	   m_rootKey = NO_REGISTRY;
   }


   /**
    * Get an LxRegKey instance for the specified subkey.
    * @param subKey the name of the subkey to open.
    * @return the LxRegKey object for the requested subkey or <b>null</b> if that subkey
    *               could not be opened.
    */
   public LxRegKey getRegKey(String subKey) {
	   checkIfOpen();
       return m_rootRegKey.getSubkey(subKey);
   }


   /**
    * Create a new subkey of the root registry key.
    * @param key name of the new subkey.
    */
   public LxRegKey createRegKey(String key) throws LxNowriteException {
      checkIfOpen();
      return m_rootRegKey.createSubkey(key);	  
   }


   /**
    * Delete a subkey of the root registry key.
    * @param subKey name of the subkey to delete.
    */
   public boolean deleteRegKey(String subKey) throws LxNowriteException {
      checkIfOpen();
      return m_rootRegKey.deleteSubkey(subKey);
   }


   /**
    * Return a String representation of the Registry object state.
    * @return "USER", "SYSTEM", "CLOSED" or "???" for an unknown root key.
    */
   public String toString() {
      String rootKey;
      switch (m_rootKey) { 
      case USER_REGISTRY   : rootKey = "USER";   break;
      case SYSTEM_REGISTRY : rootKey = "SYSTEM"; break;
      case NO_REGISTRY     : rootKey = "CLOSED"; break;
      default              : rootKey = "???";
      }
      return rootKey;
    }
 
	
	/**
	 * Class finalizer method: Unconditionally closes an open registry connection.
	 * @throws Throwable
	 */
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}


	/**
	 * Every key operation needs a successful open first; otherwise it throws
	 * IllegalStateException.
	 */
	private void checkIfOpen() {
		if (m_rootKey == NO_REGISTRY) {
			throw new IllegalStateException("The registry is closed.");
		}
	}
	
}
