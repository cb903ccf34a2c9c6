/*
 * Relays message-box calls to a box created in a remote GUI process. Each method names the
 * matching method on the handle as a string, so renaming a method on the remote class breaks the
 * call only at run time.
 */
package com.alvibex.dpg.gui.proxy;

import com.alvibex.dpg.remoteObj.LxProxy;
import com.alvibex.dpg.remoteObj.LxProxyException;

import java.io.Serializable;

class LxFrameMessageBoxProxy extends LxProxyWrapper
        implements LxiProxyFrameMessageBox
{
   LxFrameMessageBoxProxy( LxProxy handle )
   {
      super( handle );
   }

   public void show()  throws InterruptedException, LxProxyException
   {
      getHandle().invoke("show");
   }

   public void dispose()  throws InterruptedException, LxProxyException
   {
      getHandle().invoke("dispose");
   }

   public int showAndWait() throws InterruptedException, LxProxyException
   {
      return ((Integer)getHandle().invoke("showAndWait").getValue()).intValue();
   }

   public void replaceMsg(String oldMsg, String newMsg)throws InterruptedException, LxProxyException
   {
      // Both strings travel as a Serializable array, in oldMsg then newMsg order.
      getHandle().invoke("replaceMsg", new Serializable[]{oldMsg, newMsg});
   }

   public int getButton()throws InterruptedException, LxProxyException
   {
      return ((Integer)getHandle().invoke("getButton").getValue()).intValue();
   }
}
