package com.alvibex.dpg.remoteObj;

import java.io.Serializable;

/**
 * Class invocation request on the remote object.
 */

class LxStaticMethodInvocationRequest
   extends LxMethodInvocationRequest
{
   /**
    * Constructor.
    *
    * @param objectClass Class of object on which to execute method.  Must not
    * be null.
    *
    * @param method Method to execute.  Must not be null.
    */

   LxStaticMethodInvocationRequest(Class objectClass, String method)
   {
      // An empty array, not null, stands for a call with no arguments, which keeps the rule that
      // parameters are never null.
      super(objectClass, method, new Serializable[0]);
   }

   /**
    * Constructor.
    *
    * @param objectClass Class of object on which to execute method.  Must not
    * be null.
    *
    * @param method Method to execute.  Must not be null.
    *
    * @param parameters Method arguments, could be empty but never null.
    * Values can be handles or primitive java objects.  Handles are replaced
    * on the server by the object they reference.
    */

   LxStaticMethodInvocationRequest
   (
      Class objectClass,
      String method,
      Serializable[] parameters
   )
   {
      // The array goes to the superclass unchanged; this constructor does no null check of its
      // own.
      super(objectClass, method, parameters);
   }
}
