/*
 * Holds the remote handle shared by all GUI proxies. Subclasses call getHandle() to invoke methods
 * by name, and validity is answered by asking the handle itself.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.remoteObj.LxProxy;

/*==========================================================================
                             Base Class for Proxies
==========================================================================*/
/**
 * Base class for GUI remote objects.
 */
class LxProxyWrapper implements LxiProxyGui
{
   // ------------------------------------------------------------------------
   // CONSUMER INTERFACE
   // ------------------------------------------------------------------------

   public boolean isObjectValid() throws InterruptedException
   {
      return m_handle.isValid();
   }


   // ------------------------------------------------------------------------
   // IMPLEMENTATION (package access)
   // ------------------------------------------------------------------------

   LxProxyWrapper( LxProxy handle )
    {
       // A null handle is checked here, since every proxy method dereferences it.
       LxDebug.ASSERT( handle !=null );
       // The field is final, so a proxy stays bound to one remote object for its whole life.
       m_handle = handle;
    }

   LxProxy getHandle()  {  return m_handle;  }


   // ------------------------------------------------------------------------
   // MEMBERS
   // ------------------------------------------------------------------------

   protected final LxProxy m_handle;
}
