/*
 * Exposes the stack's class context, which SecurityManager keeps protected, through one lazily
 * created instance that is never installed as the system security manager.
 */
package com.alvibex.dpg.debug;

/**
Security manager subclass that exposes the current class context.
*/
public class LxSecurityManager extends java.lang.SecurityManager
{

   protected static LxSecurityManager s_securityManager = null;

   public static Class[] classContext()
   throws SecurityException
   {
      // The array lists the classes of the methods on the current call stack, innermost first.
      return getJavaSecurityManager().getClassContext();
   }

   public static LxSecurityManager getJavaSecurityManager()
   throws SecurityException
   {
      if (null == s_securityManager)
      {
         s_securityManager = new LxSecurityManager();
      }
      return s_securityManager;
   }

   protected LxSecurityManager()
   throws SecurityException
   {
      super();
   }
}
